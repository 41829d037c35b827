/*
 * Turns the live grouped menu into one flat list for the menu screen.
 */
package `in`.renrero.menu_maker.screens.complete_menu_list

import android.app.Application
import android.os.Parcelable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Transformations
import app.menu.maker.data.ItemRepository

/** The menu's entries, live from the database: each category followed by its items. */
class CompleteMenuViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Drinks holding Tea, then Snacks holding nothing, becomes [Drinks, Tea, Snacks]; an item in
     * two categories appears under each.
     */
    val hotliveKeepFullListWithoutDeletedOnes = Transformations.map(ItemRepository(application).dao.groupedMenu()) { menu ->
        menu.flatMap { listOf<Parcelable>(it.category) + it.items }
    }
}
