/*
 * Runs MenuDao.tagsOf for one item id when invoked; QueryCallable wraps it for the executor.
 */
package app.menu.maker.data

/** Every category as a tag, selected where the item belongs. */
class CategoryQuery(private val repository: ItemRepository, private val itemId: String) : () -> List<TagItem> {
    override fun invoke() = repository.dao.tagsOf(itemId)
}
