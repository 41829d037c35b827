/*
 * One listener for the editor's four buttons, chosen by code; it switches the editor's mode flag
 * and views, and saves or deletes through the view model's repository.
 */
package listeners

import android.view.View
import app.menu.maker.data.AllCategoriesQuery
import app.menu.maker.data.QueryCallable
import `in`.renrero.menu_maker.screens.edit_item_or_category.EditorActivity

/** The editor's buttons: 0 category editor, 1 item editor, 2 save, 3 delete. */
class ClickListener(private val code: Int, private val activity: EditorActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val repository = activity.viewModel.repository
        when (code) {
            0 -> {
                activity.showCategory = true
                activity.showCategoryEditor()
            }
            1 -> {
                activity.showCategory = false
                activity.showItemEditor()
                // get blocks the main thread until the single executor has run the query; every
                // tag starts unselected.
                activity.tagAdapter.tags = repository.queryExecutor.submit(QueryCallable(AllCategoriesQuery(repository))).get()
                activity.tagAdapter.notifyDataSetChanged()
            }
            // An opened category, or category mode, saves a category; otherwise an item is saved.
            2 -> if (activity.category != null || activity.showCategory) EditorActivity.saveCategory(activity)
                 else EditorActivity.saveItem(activity)
            3 -> {
                // Deletes the opened category, else the opened item; the delete runs later on the
                // executor while the editor finishes at once.
                repository.delete(activity.category ?: activity.item)
                activity.finish()
            }
        }
    }
}
