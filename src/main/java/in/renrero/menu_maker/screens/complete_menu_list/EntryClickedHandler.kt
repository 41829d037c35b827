/*
 * Puts the tapped Category or Item into the init_data Parcelable extra of an EditorActivity
 * intent; EditorTest opens the editor this same way.
 */
package `in`.renrero.menu_maker.screens.complete_menu_list

import android.content.Intent
import android.os.Parcelable
import `in`.renrero.menu_maker.screens.edit_item_or_category.EditorActivity

/** A tapped row opens the editor on its category or item. */
class EntryClickedHandler(private val activity: ShowCompleteMenuActivity) : MenuEntryHolder.OnEntryClickedListener {
    override fun onEntryClicked(entry: Parcelable) {
        activity.startActivity(Intent(activity, EditorActivity::class.java).putExtra("init_data", entry))
    }
}
