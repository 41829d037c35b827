package app.menu.maker.data

import androidx.room.Entity
import androidx.room.Index

/** Links an item to one of its categories. */
@Entity(primaryKeys = ["categoryId", "itemId"], indices = [Index("itemId")])
class CategoryItem(val categoryId: String, val itemId: String)
