/*
 * Binds one Category or Item to a row and routes row and options taps to listeners that may be
 * null.
 */
package `in`.renrero.menu_maker.screens.complete_menu_list

import android.os.Parcelable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.menu.maker.data.Category
import app.menu.maker.data.Item
import `in`.renrero.menu_maker.R

/** A row of the menu list: a category, or an item with its one price or its half and full prices. */
class MenuEntryHolder(view: View) : RecyclerView.ViewHolder(view) {
    interface OnEntryClickedListener {
        fun onEntryClicked(entry: Parcelable)
    }

    interface OnEntryOptionsClickedListener {
        fun onEntryOptionsClicked(entry: Parcelable)
    }

    /**
     * Found once per holder and reused on every bind.
     */
    private val name: TextView = view.findViewById(R.id.tv_entry_name)
    private val prices: TextView = view.findViewById(R.id.tv_entry_prices)
    private val options: View = view.findViewById(R.id.tv_entry_options)

    fun bind(entry: Parcelable, isEditable: Boolean, onClicked: OnEntryClickedListener?, onOptionsClicked: OnEntryOptionsClickedListener?) {
        if (entry is Category) {
            name.text = entry.name
            // Cleared so a recycled row does not keep an item's prices.
            prices.text = ""
        } else if (entry is Item) {
            // The three leading spaces indent items under their category.
            name.text = "   " + entry.name
            // halfPrice -1 and fullPrice 20 shows Rs 20; halfPrice 40 and fullPrice 70 shows Rs 40
            // / Rs 70.
            prices.text = if (entry.halfPrice == -1) "Rs ${entry.fullPrice}" else "Rs ${entry.halfPrice} / Rs ${entry.fullPrice}"
        }
        options.visibility = if (isEditable) View.VISIBLE else View.GONE
        // The listeners capture the entry bound now, so a recycled row reports its new entry; a
        // null listener makes the tap do nothing.
        itemView.setOnClickListener { onClicked?.onEntryClicked(entry) }
        options.setOnClickListener { onOptionsClicked?.onEntryOptionsClicked(entry) }
    }
}
