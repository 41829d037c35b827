/*
 * When run, starts ShowCompleteMenuActivity from the held StartActivity and then finishes that
 * activity, so Back from the menu list does not return to it.
 */
package app.menu.maker.screens;

import android.content.Intent;

import in.renrero.menu_maker.screens.StartActivity;
import in.renrero.menu_maker.screens.complete_menu_list.ShowCompleteMenuActivity;

/** Opens the menu list and closes the splash. */
public final class UiThreadRunner implements Runnable {
    private final StartActivity activity;

    public UiThreadRunner(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startActivity(new Intent(activity, ShowCompleteMenuActivity.class));
        activity.finish();
    }
}
