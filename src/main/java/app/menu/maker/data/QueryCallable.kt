/*
 * Adapts a tag query function to Callable, so ExecutorService.submit returns its list as a Future.
 */
package app.menu.maker.data

import java.util.concurrent.Callable

class QueryCallable(private val query: () -> List<@JvmWildcard TagItem>) : Callable<List<TagItem>> {
    override fun call() = query()
}
