/*
 * Calls MenuDao.allTags when invoked; QueryCallable wraps it for the executor.
 */
package app.menu.maker.data

/** Every category as an unselected tag. */
class AllCategoriesQuery(private val repository: ItemRepository) : () -> List<TagItem> {
    override fun invoke() = repository.dao.allTags()
}
