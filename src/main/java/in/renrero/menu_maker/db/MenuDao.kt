/*
 * Room DAO for the menu. Reads give the grouped menu and tag lists; the open @Transaction methods
 * combine the abstract inserts, links and unlinks so each save or delete commits as a whole, with
 * links dropped before an entry's row.
 */
package `in`.renrero.menu_maker.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import app.menu.maker.data.Category
import app.menu.maker.data.CategoryItem
import app.menu.maker.data.Item
import app.menu.maker.data.TagItem
import `in`.renrero.menu_maker.models.CategoryWithItems

@Dao
abstract class MenuDao {
    @Transaction
    @Query("SELECT * FROM Category ORDER BY name")
    abstract fun groupedMenu(): LiveData<List<CategoryWithItems>>

    /**
     * Every tag comes back with selected false.
     */
    @Query("SELECT name, 0 AS selected FROM Category ORDER BY name")
    abstract fun allTags(): List<TagItem>

    /**
     * EXISTS gives 1 or 0 per category: with A and B and an item linked only to B, tagsOf returns
     * [A false, B true].
     */
    @Query("SELECT name, EXISTS(SELECT 1 FROM CategoryItem WHERE categoryId = Category.id AND itemId = :itemId) AS selected FROM Category ORDER BY name")
    abstract fun tagsOf(itemId: String): List<TagItem>

    // REPLACE deletes the old row first; the links have no foreign keys, so they outlive it.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(category: Category)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: Item)

    /**
     * Pairs already linked are skipped, so re-saving a category's items adds nothing twice.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun link(links: List<CategoryItem>)

    /**
     * One link per category of a matching name: an unknown name adds none, two categories sharing
     * a name both get one.
     */
    @Query("INSERT INTO CategoryItem SELECT id, :itemId FROM Category WHERE name IN (:categoryNames)")
    abstract fun link(itemId: String, categoryNames: List<String>)

    /** Drops the links of an item or a category: their ids are unique across both. */
    @Query("DELETE FROM CategoryItem WHERE itemId = :id OR categoryId = :id")
    abstract fun unlink(id: String)

    @Delete
    abstract fun deleteRow(category: Category)

    @Delete
    abstract fun deleteRow(item: Item)

    /** The item's links become exactly the categories of these names. */
    @Transaction
    open fun saveItem(item: Item, categoryNames: List<String>) {
        insert(item)
        // Must come before link, which has no conflict strategy, so an existing pair would break
        // the primary key.
        unlink(item.id)
        link(item.id, categoryNames)
    }

    @Transaction
    open fun saveCategory(category: Category, items: List<Item>) {
        insert(category)
        link(items.map { CategoryItem(category.id, it.id) })
    }

    @Transaction
    open fun delete(category: Category) {
        unlink(category.id)
        deleteRow(category)
    }

    @Transaction
    open fun delete(item: Item) {
        unlink(item.id)
        deleteRow(item)
    }
}
