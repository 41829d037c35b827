/*
 * Shows TagItem rows as TextViews and hands taps to a TagCallback; the adapter never changes a tag
 * itself, the callback flips selected and asks for a rebind.
 */
package app.menu.maker.screens.editor

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.menu.maker.data.TagItem
import `in`.renrero.menu_maker.R

/** The categories as tags: green when selected, white when not. */
class TagAdapter(@JvmField var tags: List<TagItem>) : RecyclerView.Adapter<TagAdapter.TagHolder>() {
    /**
     * While null, taps do nothing.
     */
    @JvmField var listener: TagCallback? = null

    class TagHolder(val view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tag, parent, false) as TextView)

    override fun getItemCount() = tags.size

    override fun onBindViewHolder(holder: TagHolder, position: Int) {
        val tag = tags[position]
        holder.view.text = tag.name
        // Both background and text color are set on every bind, so a recycled row never keeps the
        // previous tag's look.
        holder.view.setBackgroundResource(
            if (tag.selected) R.drawable.bg_rect_curve4_solid_green_xmlocolor else R.drawable.bg_rect_curve4_solid_white_xmlcolor)
        holder.view.setTextColor(ContextCompat.getColor(holder.view.context, if (tag.selected) R.color.white_fff else R.color.black_000))
        // adapterPosition is read when tapped, giving the row's current index rather than the one
        // it was bound at.
        holder.view.setOnClickListener { listener?.onTagClicked(holder.adapterPosition) }
    }
}
