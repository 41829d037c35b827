/*
 * A Runnable that saves a category and links it to the given items, meant for queryExecutor.
 */
package app.menu.maker.data

class CategoryInsert(private val repository: ItemRepository, private val category: Category, private val items: List<Item>) : Runnable {
    override fun run() = repository.dao.saveCategory(category, items)
}
