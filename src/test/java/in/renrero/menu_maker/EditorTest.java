/*
 * Drives EditorActivity through its views with Robolectric and reads the saved menu back through
 * Db. Each test starts from an empty database; open builds the editor from an intent carrying
 * either the show_category flag or an init_data entry, and save waits for the write and the live
 * lists before a test reads them.
 */
package in.renrero.menu_maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.menu.maker.data.Category;
import app.menu.maker.data.Item;
import in.renrero.menu_maker.models.CategoryWithItems;
import in.renrero.menu_maker.screens.edit_item_or_category.EditorActivity;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    private EditorActivity editor;

    @Before
    public void clear() throws Exception {
        // Nulls the cached database so this test gets a new, empty one.
        Db.clear();
    }

    private void open(String extra, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        // Any value that is neither Parcelable nor Boolean fails the cast.
        if (value instanceof Parcelable) intent.putExtra(extra, (Parcelable) value);
        else intent.putExtra(extra, (Boolean) value);
        // setup runs create, start and resume, so views and listeners are ready on return.
        editor = Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private TextView tag(int index) {
        // Runs pending main-thread work, such as a tag list update, before rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView tags = view(R.id.rv_cat_As_tags);
        // The RecyclerView has no child rows until measured and laid out; the box given fits the
        // few tags these tests make.
        tags.measure(0, 0);
        tags.layout(0, 0, 1000, 1000);
        // Children match adapter positions here only because every tag fits.
        return (TextView) tags.getChildAt(index);
    }

    private int drawable(Drawable background) {
        // Robolectric records the resource id a drawable was loaded from, so backgrounds compare
        // by id.
        return shadowOf(background).getCreatedFromResId();
    }

    private void save() throws Exception {
        view(R.id.tv_save_item_or_cat).performClick();
        Db.settle();
    }

    /** Save is refused with this toast, and the editor stays open. */
    private void refused(String toast) throws Exception {
        save();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void savesACategoryAndRefusesAnEmptyName() throws Exception {
        open("show_category", true);
        assertEquals("Save Category", ((TextView) view(R.id.tv_save_item_or_cat)).getText().toString());
        refused("Cannot Save empty category");

        type(R.id.et_cat_name, "Drinks");
        save();
        assertTrue(editor.isFinishing());
        assertEquals("Drinks", Db.menu().get(0).getCategory().name);
    }

    @Test
    public void savesAnItemWithTwoRatesInThePickedCategories() throws Exception {
        // By name the tags will be Drinks, Snacks and Sweets at 0, 1 and 2.
        Db.category("Drinks");
        Db.category("Snacks");
        Db.category("Sweets");
        open("show_category", false);
        type(R.id.et_itm_name, "Tea");
        // The item editor opens in one-rate mode with the half price hidden.
        assertEquals(View.GONE, view(R.id.et_itm_p_half).getVisibility());
        // Text typed into the hidden field must be gone after the next switch to one rate.
        type(R.id.et_itm_p_half, "40");
        ((RadioButton) view(R.id.rbt_itm_multi)).setChecked(true);
        assertEquals(View.VISIBLE, view(R.id.et_itm_p_half).getVisibility());
        ((RadioButton) view(R.id.rbt_itm_single)).setChecked(true);
        assertEquals(View.GONE, view(R.id.et_itm_p_half).getVisibility());
        assertEquals("", ((EditText) view(R.id.et_itm_p_half)).getText().toString());
        ((RadioButton) view(R.id.rbt_itm_multi)).setChecked(true);
        type(R.id.et_itm_p_half, "40");
        type(R.id.et_itm_p_full, "70");
        // Names and prices are in, but no tag is picked yet.
        refused("Please Select A Category First");

        // Picks Drinks and Sweets.
        tag(0).performClick();
        tag(2).performClick();
        assertEquals(R.drawable.bg_rect_curve4_solid_green_xmlocolor, drawable(tag(0).getBackground()));
        assertEquals(R.drawable.bg_rect_curve4_solid_white_xmlcolor, drawable(tag(1).getBackground()));
        // With tags picked, an empty name gives the empty-item toast instead.
        type(R.id.et_itm_name, "");
        refused("Cannot save an empty Item");

        type(R.id.et_itm_name, "Tea");
        save();
        assertTrue(editor.isFinishing());
        List<CategoryWithItems> menu = Db.menu();
        // Tea sits under Drinks and Sweets with both prices; Snacks stays empty.
        for (int i : new int[] {0, 2}) {
            Item tea = menu.get(i).getItems().get(0);
            assertEquals("Tea", tea.name);
            assertEquals(40, tea.halfPrice);
            assertEquals(70, tea.fullPrice);
        }
        assertTrue(menu.get(1).getItems().isEmpty());
    }

    @Test
    public void editsAnItemInPlaceAndDeletesIt() throws Exception {
        Db.category("Drinks");
        Db.category("Snacks");
        // halfPrice -1 makes Tea a one-rate item, linked only to Snacks.
        Item tea = Db.item("Tea", -1, 20, "Snacks");
        open("init_data", tea);
        assertEquals("Tea", ((EditText) view(R.id.et_itm_name)).getText().toString());
        assertEquals("20", ((EditText) view(R.id.et_itm_p_full)).getText().toString());
        assertTrue(((RadioButton) view(R.id.rbt_itm_single)).isChecked());
        assertEquals(View.GONE, view(R.id.et_itm_p_half).getVisibility());
        // Opening an existing entry hides the ll_action_buttons row.
        assertEquals(View.GONE, view(R.id.ll_action_buttons).getVisibility());
        assertEquals(R.drawable.bg_rect_curve4_solid_white_xmlcolor, drawable(tag(0).getBackground()));
        // Colors follow tagsOf: only Snacks, at 1, is selected.
        assertEquals(R.drawable.bg_rect_curve4_solid_green_xmlocolor, drawable(tag(1).getBackground()));

        type(R.id.et_itm_name, "Green tea");
        // Moves Tea from Snacks to Drinks.
        tag(0).performClick();
        tag(1).performClick();
        save();
        List<CategoryWithItems> menu = Db.menu();
        // Same id: saving an opened item replaces its row and links rather than adding one.
        assertEquals(tea.id, menu.get(0).getItems().get(0).id);
        assertEquals("Green tea", menu.get(0).getItems().get(0).name);
        assertTrue(menu.get(1).getItems().isEmpty());

        open("init_data", menu.get(0).getItems().get(0));
        view(R.id.tv_delete_item_or_cat).performClick();
        // The delete runs on the executor after the click; settle waits for it.
        Db.settle();
        assertTrue(editor.isFinishing());
        assertTrue(Db.menu().get(0).getItems().isEmpty());
    }

    @Test
    public void renamesACategoryKeepingItsItemsAndDeletesItLeavingTheirOtherLinks() throws Exception {
        Category drinks = Db.category("Drinks");
        Db.category("Snacks");
        // Tea is linked to both categories.
        Item tea = Db.item("Tea", 10, 20, "Drinks", "Snacks");
        open("init_data", drinks);
        assertEquals("Drinks", ((EditText) view(R.id.et_cat_name)).getText().toString());
        type(R.id.et_cat_name, "Beverages");
        save();
        assertTrue(editor.isFinishing());
        List<CategoryWithItems> menu = Db.menu();
        // The id survives the rename and so do the links, since the category row is replaced
        // without unlinking.
        assertEquals(drinks.id, menu.get(0).getCategory().id);
        assertEquals("Beverages", menu.get(0).getCategory().name);
        assertEquals(tea.id, menu.get(0).getItems().get(0).id);

        open("init_data", menu.get(0).getCategory());
        assertEquals("Delete Category", ((TextView) view(R.id.tv_delete_item_or_cat)).getText().toString());
        view(R.id.tv_delete_item_or_cat).performClick();
        Db.settle();
        assertTrue(editor.isFinishing());
        menu = Db.menu();
        // Only Snacks is left, still holding Tea: the delete dropped just the deleted category's
        // links.
        assertEquals(1, menu.size());
        assertEquals(tea.id, menu.get(0).getItems().get(0).id);
    }

    @Test
    public void switchesBetweenTheCategoryAndTheItemEditor() throws Exception {
        Db.category("Drinks");
        open("show_category", true);
        assertEquals(View.VISIBLE, view(R.id.ll_menu_edit_cat).getVisibility());
        // The item editor loads every category as a tag.
        view(R.id.tv_add_item).performClick();
        assertEquals(View.GONE, view(R.id.ll_menu_edit_cat).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_menu_edit_items).getVisibility());
        assertEquals("Drinks", tag(0).getText().toString());
        // Switching back shows the category editor again.
        view(R.id.tv_add_category).performClick();
        assertEquals(View.VISIBLE, view(R.id.ll_menu_edit_cat).getVisibility());
    }
}
