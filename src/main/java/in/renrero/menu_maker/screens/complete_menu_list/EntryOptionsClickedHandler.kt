/*
 * Builds a repository from the activity's Application and hands it the entry, whose delete runs
 * later on the shared executor.
 */
package `in`.renrero.menu_maker.screens.complete_menu_list

import android.os.Parcelable
import app.menu.maker.data.ItemRepository

/** A row's options control deletes its entry; the live list then drops it. */
class EntryOptionsClickedHandler(private val activity: ShowCompleteMenuActivity) : MenuEntryHolder.OnEntryOptionsClickedListener {
    override fun onEntryOptionsClicked(entry: Parcelable) {
        ItemRepository(activity.application).delete(entry)
    }
}
