/*
 * Reaches the one database through new ItemRepository objects, writes categories and items with
 * the editor's own Runnables on its executor, and waits for writes and live lists to settle before
 * returning.
 */
package in.renrero.menu_maker;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import app.menu.maker.data.Category;
import app.menu.maker.data.CategoryInsert;
import app.menu.maker.data.Item;
import app.menu.maker.data.ItemInsert;
import app.menu.maker.data.ItemRepository;
import in.renrero.menu_maker.db.MenuDB2;
import in.renrero.menu_maker.models.CategoryWithItems;

/** The tests' way into the one database: writes as the editor makes them, and waits for them. */
final class Db {
    static ItemRepository repository() {
        // Every repository built here shares the one cached database and executor.
        return new ItemRepository(RuntimeEnvironment.getApplication());
    }

    /** Opens a new, empty database in this test's Application: the process's one outlives it. */
    static void clear() throws Exception {
        // The companion's private instance is stored as a static field on MenuDB2; nulling it
        // makes the next getInstance build anew.
        Field instance = MenuDB2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Waits until the writes are done and the live lists have them. */
    static void settle() throws Exception {
        // More than one round, as a write can need several executor-then-main-thread hops before a
        // live list shows it.
        for (int i = 0; i < 4; i++) {
            // The empty task runs only after everything queued before it on the single thread, so
            // get returns once those writes are done.
            repository().queryExecutor.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Category category(String name) throws Exception {
        Category category = new Category(UUID.randomUUID().toString(), name);
        repository().queryExecutor.execute(new CategoryInsert(repository(), category, List.of()));
        settle();
        return category;
    }

    static Item item(String name, int half, int full, String... categories) throws Exception {
        Item item = new Item(UUID.randomUUID().toString(), name, half, full);
        repository().queryExecutor.execute(new ItemInsert(repository(), item, Arrays.asList(categories)));
        settle();
        return item;
    }

    static List<CategoryWithItems> menu() throws Exception {
        // A one-slot array lets the lambda store the value, since captured locals must be
        // effectively final.
        List<CategoryWithItems>[] menu = new List[1];
        repository().dao.groupedMenu().observeForever(value -> menu[0] = value);
        settle();
        return menu[0];
    }
}
