/*
 * A Runnable that saves an item and resets its category links by name, meant for queryExecutor.
 */
package app.menu.maker.data

class ItemInsert(private val repository: ItemRepository, private val item: Item, private val categoryNames: List<String>) : Runnable {
    override fun run() = repository.dao.saveItem(item, categoryNames)
}
