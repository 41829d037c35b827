package app.menu.maker.data

import androidx.room.Entity

/** Links an item to one of its categories. */
@Entity(primaryKeys = ["categoryId", "itemId"])
class CategoryItem(val categoryId: String, val itemId: String)
