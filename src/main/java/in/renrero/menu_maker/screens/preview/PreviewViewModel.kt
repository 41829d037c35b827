/*
 * Exposes the DAO's live grouped menu, categories by name each with its items, to the preview
 * screen.
 */
package `in`.renrero.menu_maker.screens.preview

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.menu.maker.data.ItemRepository

class PreviewViewModel(application: Application) : AndroidViewModel(application) {
    val groupedMenu = ItemRepository(application).dao.groupedMenu()
}
