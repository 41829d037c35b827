/*
 * Shows the start layout with the action bar hidden, then starts a worker thread that sleeps and
 * posts a UiThreadRunner for this activity to the main thread; the activity itself keeps no state.
 */
package in.renrero.menu_maker.screens;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.menu.maker.screens.UiThreadRunner;

import in.renrero.menu_maker.R;

/**
 * Start screen: waits one second on a background thread, then hands over to the UI thread.
 */
public final class StartActivity extends AppCompatActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.hide();
        }
        new Thread(new Runnable() {
            @Override
            public final void run() {
                try {
                    Thread.sleep(1000);
                    runOnUiThreadDelayed(StartActivity.this);
                } catch (Throwable e) {
                    // Any failure, an interrupted sleep included, is rethrown unchanged out of
                    // run() and so reaches the thread's uncaught-exception handler.
                    throw rethrowUnchecked(e);
                }
            }

            // rethrows checked exceptions without declaring them
            private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }).start();
    }

    /**
     * Called from the worker thread, so runOnUiThread queues the runner rather than running it
     * inline.
     */
    public static final void runOnUiThreadDelayed(StartActivity activity) {
        activity.runOnUiThread(new UiThreadRunner(activity));
    }
}
