/*
 * Passes the constructor's testUnitId through unchanged as the read-only interstitialAdUnitId.
 */
package app.common.ads.admob

/** The app's ad credentials; the interstitial uses the test unit, as the real unit is a placeholder. */
class AdHelper(testUnitId: String, unitId: String, appId: String) {
    val interstitialAdUnitId = testUnitId
}
