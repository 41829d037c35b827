/*
 * Feeds a flat list of Category and Item entries to MenuEntryHolder rows, with the editable flag
 * and both listeners passed on each bind.
 */
package `in`.renrero.menu_maker.screens.complete_menu_list

import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import `in`.renrero.menu_maker.R

class MenuEntriesAdapter(
    var isEditable: Boolean,
    var onEntryClicked: MenuEntryHolder.OnEntryClickedListener?,
    var onEntryOptionsClicked: MenuEntryHolder.OnEntryOptionsClickedListener?
) : RecyclerView.Adapter<MenuEntryHolder>() {
    /**
     * Starts empty, so no rows show before the first value; MenuEntriesObserver replaces it whole.
     */
    var entries: List<Parcelable> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        MenuEntryHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_menu_entry, parent, false))

    override fun getItemCount() = entries.size

    /**
     * Flag and listeners are read at bind time, so changing them only affects rows bound
     * afterwards.
     */
    override fun onBindViewHolder(holder: MenuEntryHolder, position: Int) =
        holder.bind(entries[position], isEditable, onEntryClicked, onEntryOptionsClicked)
}
