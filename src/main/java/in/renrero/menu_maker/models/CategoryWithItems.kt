/*
 * The row shape for groupedMenu: a category plus the items reached through CategoryItem,
 * categoryId matching Category.id and itemId matching Item.id.
 */
package `in`.renrero.menu_maker.models

import androidx.room.Embedded
import androidx.room.Junction
import androidx.room.Relation
import app.menu.maker.data.Category
import app.menu.maker.data.CategoryItem
import app.menu.maker.data.Item

class CategoryWithItems(
    @Embedded val category: Category,
    @Relation(parentColumn = "id", entityColumn = "id",
        associateBy = Junction(CategoryItem::class, parentColumn = "categoryId", entityColumn = "itemId"))
    val items: List<Item>
)
