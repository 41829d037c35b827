/*
 * Swaps each new entry list into the screen's MenuEntriesAdapter, stores its size on the activity
 * as entryCount, and shows or hides the list.
 */
package `in`.renrero.menu_maker.screens.complete_menu_list

import android.os.Parcelable
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import `in`.renrero.menu_maker.R

/** Puts each new list of entries into the list, which shows only while the menu has entries. */
class MenuEntriesObserver(private val activity: ShowCompleteMenuActivity) : Observer<List<Parcelable>> {
    override fun onChanged(entries: List<Parcelable>) {
        val list = activity.findViewById<RecyclerView>(R.id.rv_menu_entries)
        (list.adapter as MenuEntriesAdapter).apply {
            this.entries = entries
            // The whole list is replaced without a diff, so every row is rebound.
            notifyDataSetChanged()
        }
        activity.entryCount = entries.size
        list.visibility = if (entries.isEmpty()) View.GONE else View.VISIBLE
    }
}
