/*
 * Robolectric checks of the app's start and its menu list: a launch from the launcher intent goes
 * through the splash to the list, which requests an interstitial with the test unit; the list
 * closes on Back; and the cached database is returned whichever flag is passed.
 */
package in.renrero.menu_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import in.renrero.menu_maker.db.MenuDB2;
import in.renrero.menu_maker.screens.StartActivity;
import in.renrero.menu_maker.screens.complete_menu_list.ShowCompleteMenuActivity;
import in.renrero.menu_maker.screens.tmp_testing.TestActivity;
import in.renrero.menu_maker.secure.MenuMakerMainApp;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /** Starts the app as Android does and prints the screen it reaches: the README's start command. */
    @Test
    public void launch() throws Exception {
        // Starts from an empty database.
        Db.clear();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MenuMakerMainApp);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the intent's component, so the test follows the manifest
        // rather than a named class.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(splash instanceof StartActivity);
        // Sleeping and then idling the main looper lets the splash's delayed work run; afterwards
        // it must be finishing and must have started the list.
        Thread.sleep(1200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // Robolectric records started intents without launching them, so the list is built by hand
        // from this intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ShowCompleteMenuActivity.class.getName(), next.getComponent().getClassName());

        ShowCompleteMenuActivity list = Robolectric.buildActivity(ShowCompleteMenuActivity.class, next).setup().get();
        // Lets the list's first database query reach the screen before its texts are read.
        Db.settle();
        StringBuilder screen = new StringBuilder("Screen: " + list.getClass().getSimpleName() + " \"" + list.getTitle() + "\"");
        texts(list.getWindow().getDecorView(), screen);
        System.out.println(screen);

        // the interstitial is requested with the test unit at creation, and again after a close
        Field ad = ShowCompleteMenuActivity.class.getDeclaredField("interstitialAdObj");
        ad.setAccessible(true);
        InterstitialAd interstitial = (InterstitialAd) ad.get(list);
        assertEquals(((MenuMakerMainApp) app).testAdUnitId, interstitial.getAdUnitId());
        // Fires the close callback directly, without any ad being shown.
        interstitial.getAdListener().onAdClosed();
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    /**
     * Appends each visible TextView's text, depth-first; a view that is not visible hides its
     * whole subtree, since its children are skipped.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) out.append("\n  ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
    }

    @Test
    public void backClosesTheList() {
        ShowCompleteMenuActivity list = Robolectric.buildActivity(ShowCompleteMenuActivity.class).setup().get();
        // Runs without Db.clear, on whatever database the process already holds.
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void testActivityOpensTheDatabase() {
        Robolectric.buildActivity(TestActivity.class).setup();
        // The second call returns the cached instance, so its flag has no effect.
        assertSame(MenuDB2.Companion.getInstance(RuntimeEnvironment.getApplication(), true),
                MenuDB2.Companion.getInstance(RuntimeEnvironment.getApplication(), false));
    }
}
