/*
 * Creates one AdHelper when the application starts and keeps it in the public adHelper field.
 */
package in.renrero.menu_maker.secure;

import android.app.Application;

import app.common.ads.admob.AdHelper;

public final class MenuMakerMainApp  extends Application {

    //for admob

    public AdHelper adHelper;

    public final String appId = "ca-app-pub-0000000000000000~0000000000";
    public final String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    public final String testAdUnitId = "ca-app-pub-3940256099942544/1033173712";


    @Override
    public void onCreate() {
        super.onCreate();
        // Passes the test ad unit first, then the live unit, then the app ID.
        adHelper  =new AdHelper(testAdUnitId,adUnitId,appId);

    }
}
