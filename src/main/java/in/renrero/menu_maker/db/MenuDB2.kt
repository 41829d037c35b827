/*
 * Room database of categories, items and their links, built once per process and handed to every
 * repository.
 */
package `in`.renrero.menu_maker.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.menu.maker.data.Category
import app.menu.maker.data.CategoryItem
import app.menu.maker.data.Item
import java.util.concurrent.Executors

@Database(entities = [Category::class, Item::class, CategoryItem::class], version = 1, exportSchema = false)
abstract class MenuDB2 : RoomDatabase() {
    abstract fun menuDao(): MenuDao

    companion object {
        /**
         * Reset to null by reflection in tests, which makes the next call build a fresh database.
         */
        private var instance: MenuDB2? = null

        /** The process's one database; the first call's flag says whether the main thread may query it. */
        fun getInstance(context: Context, allowMainThreadQueries: Boolean): MenuDB2 = synchronized(MenuDB2::class.java) {
            // The class lock keeps two first calls from building two databases; getInstance(ctx,
            // true) then getInstance(ctx, false) return the same object.
            instance ?: Room.databaseBuilder(context.applicationContext, MenuDB2::class.java, "menu.db")
                .setQueryExecutor(Executors.newSingleThreadExecutor())
                .apply { if (allowMainThreadQueries) allowMainThreadQueries() }
                .build().also { instance = it }
        }
    }
}
