/*
 * Keeps the editor's half-price field in step with the checked rate button, finding the field
 * through EditorActivity.findCachedView.
 */
package app.menu.maker.screens.editor

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import app.menu.maker.ViewIds
import `in`.renrero.menu_maker.screens.edit_item_or_category.EditorActivity

/** One rate hides the half price, and empties it, as saveItem reads it; two rates show it. */
class RateCheckListener(private val activity: EditorActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Does nothing if that view is missing or is not an EditText.
        val half = activity.findCachedView(ViewIds.et_itm_p_half) as? EditText ?: return
        val single = checkedId == ViewIds.rbt_itm_single
        if (single) half.setText("")
        half.visibility = if (single) View.GONE else View.VISIBLE
    }
}
