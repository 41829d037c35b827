/*
 * Keeps one ItemRepository for the editor; as an AndroidViewModel it survives the activity's
 * recreation, and ClickListener reaches the repository through it.
 */
package app.menu.maker.screens.editor

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.menu.maker.data.ItemRepository

class EditorViewModel(application: Application) : AndroidViewModel(application) {
    @JvmField val repository = ItemRepository(application)
}
