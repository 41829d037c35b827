/*
 * Robolectric tests of the complete-menu screen. Each test builds ShowCompleteMenuActivity and
 * adds categories and items through Db. It then lays out the RecyclerView by hand and checks the
 * row text, the visibility and the intents the activity starts. Rows are expected as each category
 * followed by its items. The options menu item menu_item_edit switches edit mode on and off, which
 * decides whether rows show their options view.
 */
package in.renrero.menu_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.menu.maker.data.Category;
import app.menu.maker.data.Item;
import in.renrero.menu_maker.screens.complete_menu_list.ShowCompleteMenuActivity;
import in.renrero.menu_maker.screens.edit_item_or_category.EditorActivity;
import in.renrero.menu_maker.screens.preview.PreviewAndConvertActivity;

@RunWith(RobolectricTestRunner.class)
public class MenuListTest {
    private ShowCompleteMenuActivity list;

    @Before
    public void start() throws Exception {
        Db.clear();
        list = Robolectric.buildActivity(ShowCompleteMenuActivity.class).setup().get();
        Db.settle();
    }

    private RecyclerView rows() {
        // Runs whatever is queued on the main looper, so the list shows the latest changes before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rows = list.findViewById(R.id.rv_menu_entries);
        // Robolectric does not lay views out by itself, and a RecyclerView only creates children
        // inside its laid-out area, so without this getChildAt finds nothing; the 2000-pixel
        // height leaves room for every row these tests add.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows;
    }

    private String row(int index) {
        View row = rows().getChildAt(index);
        // Joins the trimmed name and the prices with one space, so a category row, whose prices
        // text is empty here, reads as "Drinks " with a trailing space.
        return ((TextView) row.findViewById(R.id.tv_entry_name)).getText().toString().trim() + " "
                + ((TextView) row.findViewById(R.id.tv_entry_prices)).getText();
    }

    @Test
    public void showsEachCategoryWithItsItemsLive() throws Exception {
        Db.category("Drinks");
        Db.item("Tea", 10, 20, "Drinks");
        // The expected "Coffee Rs 30" shows that a half price of -1 leaves only the full price,
        // while Tea's 10 and 20 give "Rs 10 / Rs 20".
        Db.item("Coffee", -1, 30, "Drinks");
        Db.category("Snacks");
        assertEquals(4, rows().getChildCount());
        assertEquals("Drinks ", row(0));
        // Exclusive-or accepts Tea in row 1 or row 2 but not both, so the order of items within a
        // category is left open.
        assertTrue(row(1).equals("Tea Rs 10 / Rs 20") ^ row(2).equals("Tea Rs 10 / Rs 20"));
        assertTrue(row(1).equals("Coffee Rs 30") ^ row(2).equals("Coffee Rs 30"));
        assertEquals("Snacks ", row(3));
        assertEquals(4, list.getEntryCount());
    }

    @Test
    public void addOpensTheCategoryEditorOnAnEmptyMenuElseTheItemEditor() throws Exception {
        assertEquals(View.GONE, rows().getVisibility());
        list.findViewById(R.id.tv_add_new_item_or_cat).performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.getBooleanExtra("show_category", false));

        Db.category("Drinks");
        list.findViewById(R.id.tv_add_new_item_or_cat).performClick();
        // The default here is true, so this passes only when the extra is present and false once a
        // category exists.
        assertFalse(shadowOf(list).getNextStartedActivity().getBooleanExtra("show_category", true));
    }

    @Test
    public void editModeShowsTheOptionsThatDeleteAnEntry() throws Exception {
        Db.category("Drinks");
        Item tea = Db.item("Tea", 10, 20, "Drinks");
        View options = rows().getChildAt(1).findViewById(R.id.tv_entry_options);
        assertEquals(View.GONE, options.getVisibility());

        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_edit));
        options = rows().getChildAt(1).findViewById(R.id.tv_entry_options);
        assertEquals(View.VISIBLE, options.getVisibility());
        // Clicking the options view on Tea, the first row under Drinks, removes the item and
        // leaves Drinks as the only row.
        options.performClick();
        Db.settle();
        assertEquals(1, rows().getChildCount());
        assertTrue(Db.menu().get(0).getItems().isEmpty());
        assertEquals("Drinks ", row(0));

        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_edit));
        assertEquals(View.GONE, rows().getChildAt(0).findViewById(R.id.tv_entry_options).getVisibility());
    }

    @Test
    public void aTappedRowOpensTheEditorOnIt() throws Exception {
        Category drinks = Db.category("Drinks");
        rows().getChildAt(0).performClick();
        Intent editor = shadowOf(list).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(drinks.id, ((Category) editor.getParcelableExtra("init_data")).id);
    }

    @Test
    public void pdfOpensThePreview() {
        list.onOptionsItemSelected(new RoboMenuItem(R.id.menu_item_pdf));
        assertEquals(PreviewAndConvertActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
