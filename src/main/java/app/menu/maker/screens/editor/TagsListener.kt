/*
 * Flips the tapped TagItem in the adapter's list and rebinds only that row, which recolors it; the
 * selection is kept in the TagItem objects themselves.
 */
package app.menu.maker.screens.editor

import `in`.renrero.menu_maker.screens.edit_item_or_category.EditorActivity

/** A tapped tag is selected or unselected. */
class TagsListener(private val activity: EditorActivity) : TagCallback {
    override fun onTagClicked(position: Int) {
        val tag = activity.tagAdapter.tags[position]
        tag.selected = !tag.selected
        activity.tagAdapter.notifyItemChanged(position)
    }
}
