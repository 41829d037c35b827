// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry here serves: the
// members the app calls, loading no ad. A request is only logged.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete()
}

object MobileAds {
    fun initialize(context: Context, listener: OnInitializationCompleteListener) = listener.onInitializationComplete()
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdClosed() {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    /**
     * Loads nothing and never calls adListener, unlike the real library, which reports results
     * through it.
     */
    fun loadAd(request: AdRequest) {
        Log.i("InterstitialAd", "ad requested for $adUnitId; none loaded")
    }
}
