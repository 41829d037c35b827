/*
 * Gives screens the process's one database: its DAO for reads and live lists, and its
 * single-thread executor for writes, which therefore run off the main thread and one after
 * another.
 */
package app.menu.maker.data

import android.app.Application
import android.os.Parcelable
import android.util.Log
import `in`.renrero.menu_maker.db.MenuDB2
import java.util.concurrent.ExecutorService

class ItemRepository(application: Application) {
    /**
     * The false flag only counts on the process's first getInstance call; later calls return the
     * cached database as it was built.
     */
    private val db = MenuDB2.getInstance(application, false)
    @JvmField val dao = db.menuDao()
    /** The database's one background thread: the menu's queries and writes run there in turn. */
    @JvmField val queryExecutor = db.queryExecutor as ExecutorService

    fun prepareItemInsert(item: Item, categoryNames: List<String>) {
        Log.d("ItemRepository", "saving item ${item.name} in $categoryNames")
    }

    fun prepareCategoryInsert(category: Category, items: List<Item>) {
        Log.d("ItemRepository", "saving category ${category.name} with ${items.size} items")
    }

    /** Deletes a Category or an Item, with its links. */
    fun delete(entry: Parcelable) = queryExecutor.execute {
        if (entry is Category) dao.delete(entry) else dao.delete(entry as Item)
    }
}
