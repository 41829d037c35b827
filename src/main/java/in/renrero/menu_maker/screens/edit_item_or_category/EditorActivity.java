/*
 * Editor screen that either adds or edits a single category or menu item. onCreate reads the
 * intent's "init_data" parcelable (an Item, a Category, or neither plus the "show_category" flag),
 * shows the matching editor, then creates the click listeners and the EditorViewModel. onStart
 * loads the category tags for the item editor from the view model's ItemRepository, blocking on
 * its executor, and attaches the listeners to the views. saveItem and saveCategory read the form,
 * validate it, queue an insert on the repository's executor and finish the activity. Every view
 * lookup goes through findCachedView.
 */
package in.renrero.menu_maker.screens.edit_item_or_category;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import app.menu.maker.ViewIds;
import app.menu.maker.log.AppLogger;
import app.menu.maker.data.AllCategoriesQuery;
import app.menu.maker.data.Category;
import app.menu.maker.data.CategoryInsert;
import app.menu.maker.data.CategoryQuery;
import app.menu.maker.data.Item;
import app.menu.maker.data.ItemInsert;
import app.menu.maker.data.ItemRepository;
import app.menu.maker.data.QueryCallable;
import app.menu.maker.data.TagItem;
import app.menu.maker.screens.editor.EditorViewModel;
import app.menu.maker.screens.editor.RateCheckListener;
import app.menu.maker.screens.editor.TagAdapter;
import app.menu.maker.screens.editor.TagCallback;
import app.menu.maker.screens.editor.TagsListener;

import kotlin.collections.EmptyList;

import in.renrero.menu_maker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import listeners.ClickListener;

public final class EditorActivity extends AppCompatActivity {


    /**
     * Created last in onCreate; onStart, saveItem and saveCategory check it for null before
     * reaching the repository.
     */
    public EditorViewModel viewModel;
    /**
     * At most one of category and item is non-null, taken from the "init_data" extra; a non-null
     * one means editing, and its id is reused when saving.
     */
    public Category category = null;
    public Item item = null;
    /**
     * Starts empty; onStart fills it with the categories for the item editor, and saveItem reads
     * back the tags flagged selected.
     */
    public final TagAdapter tagAdapter = new TagAdapter(EmptyList.INSTANCE);
    /**
     * Set only when the intent carries neither an Item nor a Category; otherwise it stays false.
     */
    public boolean showCategory;
    /**
     * The listener fields are built in onCreate and attached to the tag adapter and views in
     * onStart.
     */
    public TagCallback tagsListener;
    public RadioGroup.OnCheckedChangeListener rateCheckListener;
    public View.OnClickListener addCategoryListener;
    public View.OnClickListener addItemListener;
    public View.OnClickListener saveListener;
    public View.OnClickListener deleteListener;
    public AppLogger logger;
    /**
     * Lazily created by findCachedView, keyed by view id.
     */
    public HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        logger = new AppLogger(this,"EditorAct>>");
        // A missing or unrecognised extra falls through to add mode, where "show_category"
        // (default true) picks the category or item editor.
        Parcelable parcelable =  getIntent().getParcelableExtra("init_data");
        boolean showCategory = getIntent().getBooleanExtra("show_category",true);
        logger.log(" recieved category intent: "+ showCategory);
        if(parcelable instanceof Item){
            item = (Item)parcelable;
            category = null;
        }
        else if(parcelable instanceof Category){
            category = (Category)parcelable;
            item = null;
        }
        else{
            category=null;
            item = null;
            // The branch choosing the editor below reads the local showCategory, while onStart and
            // showCategoryEditor read this field.
            this.showCategory = showCategory;
        }

        // set the flexbox layout properties of the tags list before attaching it
        FlexboxLayoutManager tagsAsFlexBoxManager = new FlexboxLayoutManager(this);
        // Tags are laid out in rows, packed toward the start of each line.
        if (tagsAsFlexBoxManager.getJustifyContent() != JustifyContent.FLEX_START) {
            tagsAsFlexBoxManager.setJustifyContent(JustifyContent.FLEX_START);
            tagsAsFlexBoxManager.requestLayout();
        }
        tagsAsFlexBoxManager.setFlexDirection(FlexDirection.ROW);
        // The list gets its layout manager here, but its adapter only in showItemEditor.
        RecyclerView tagsView = (RecyclerView) findCachedView(ViewIds.rv_cat_As_tags);
        if(tagsView!=null)tagsView.setLayoutManager(tagsAsFlexBoxManager);

        // The editor is shown before the listeners exist; they reach the views in onStart, which
        // runs after onCreate.
        if(category!=null){
            showCategoryEditor();
        }
        else if(item!=null){
            showItemEditor();
        }
        else{
            if(showCategory){
                logger.log("user wats to add new category. show ctegory editor");
                showCategoryEditor();
            }
            else{
                logger.log("user does not wats to add new category. show item editor");
                showItemEditor();
            }
        }

        // init listeners
        tagsListener = new TagsListener(this);
        rateCheckListener = new RateCheckListener(this);
        // Each ClickListener gets a distinct int code along with this activity, one per button
        // field.
        addCategoryListener = new ClickListener(0, this);
        addItemListener = new ClickListener(1, this);
        saveListener = new ClickListener(2, this);
        deleteListener = new ClickListener(3, this);

        // The EditorViewModel is kept in the activity's ViewModelStore, so a recreated editor gets
        // the same one.
        viewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(getApplication())).get(EditorViewModel.class);

    }

    @Override
    public void onStart() {
        try {
            super.onStart();
            // This condition holds only for the item editor: an Item passed in, or add mode with
            // show_category false; an edited category or add-category mode skips loading.
            if ((category == null) && !showCategory) {
                String itemId = item!=null?item.id:null;
                List cats;
                // A new item is offered every category; for an existing item the tags come from a
                // CategoryQuery run with its id.
                if(itemId==null){
                    if (viewModel != null) {
                        ItemRepository repository = viewModel.repository;
                        // With no dao the tag list is set empty and no query is submitted.
                        if (repository.dao == null) {
                            cats = EmptyList.INSTANCE;
                        } else {
                            AllCategoriesQuery query = new AllCategoriesQuery(repository);
                            // get() blocks the main thread until the query finishes on the
                            // repository's executor; an ExecutionException or InterruptedException
                            // from it reaches the catch below and is rethrown as is.
                            cats = repository.queryExecutor.submit(new QueryCallable(query)).get();
                        }
                    } else {
                        cats = EmptyList.INSTANCE;
                    }
                }
                else {
                    if (viewModel != null) {
                        ItemRepository repository = viewModel.repository;
                        if (repository.dao == null) {
                            cats = EmptyList.INSTANCE;
                        } else {
                            CategoryQuery query = new CategoryQuery(repository, itemId);
                            cats = repository.queryExecutor.submit(new QueryCallable(query)).get();
                        }
                    } else {
                        cats = EmptyList.INSTANCE;
                    }
                }
                tagAdapter.tags = cats;
                // notify the adapter that its data changed
                tagAdapter.notifyDataSetChanged();
            }
            // Runs for every editor on every start, so the adapter always holds the current
            // tagsListener.
            tagAdapter.listener = tagsListener;
            tagAdapter.notifyDataSetChanged();
            // Listeners are attached on each onStart; a missing view is skipped, and setting one
            // again replaces the earlier listener.
            RadioGroup ratesGroup = (RadioGroup) findCachedView(ViewIds.rg_itm_rates);
            if(ratesGroup!=null)ratesGroup.setOnCheckedChangeListener(rateCheckListener);
            TextView addItemView = (TextView) findCachedView(ViewIds.tv_add_item);
            if(addItemView!=null)addItemView.setOnClickListener(addItemListener);
            TextView addCategoryView = (TextView) findCachedView(ViewIds.tv_add_category);
            if(addCategoryView!=null)addCategoryView.setOnClickListener(addCategoryListener);
            TextView saveView = (TextView) findCachedView(ViewIds.tv_save_item_or_cat);
            if(saveView!=null)saveView.setOnClickListener(saveListener);
            TextView deleteView = (TextView) findCachedView(ViewIds.tv_delete_item_or_cat);
            if(deleteView!=null)deleteView.setOnClickListener(deleteListener);
        } catch (Throwable e) {
            // Any failure in onStart, including the checked ones from the blocking query, is
            // rethrown unchanged.
            throw sneakyThrow(e);
        }

    }
    public final void showCategoryEditor() {
        setEditorBackground(true);
        // Add mode when no category was passed or show_category asked for one; edit mode only when
        // a Category came in, since showCategory is then false.
        if (category == null || showCategory) {
            // add mode
            setActionButtonsState(true, true);
            // In add mode the add buttons stay visible with the category one highlighted and the
            // delete button hidden.
            configureSaveAndDelete("Save Category",View.GONE,"");
            EditText et = (EditText) findCachedView(ViewIds.et_cat_name);
            if(et!=null)et.setText("");
        }
        else {
            // edit mode
            setActionButtonsState(false, true);
            // In edit mode the add buttons are hidden, so the screen cannot switch to the item
            // editor, and delete is offered.
            configureSaveAndDelete("Save Category",View.VISIBLE,"Delete Category");
            EditText et = (EditText) findCachedView(ViewIds.et_cat_name);
            if(et!=null)et.setText(category != null ? category.name : null);
        }

    }
    public final void showItemEditor()
    {
        setEditorBackground(false);
        // A new item gets the add buttons with the item one highlighted; an existing item hides
        // them and offers delete.
        if(item==null){
            setActionButtonsState(true, false);
            configureSaveAndDelete("Save Item",View.GONE,"");
        }
        else{
            setActionButtonsState(false, false);
            configureSaveAndDelete("Save Item",View.VISIBLE,"Delete Items");
        }

        // A new item starts blank with single rate checked, so only the full-price field is shown.
        if(item==null){
            EditText nameView = (EditText) findCachedView(ViewIds.et_itm_name);
            if(nameView!=null)nameView.setText("");
            ((RadioButton) findCachedView(ViewIds.rbt_itm_single)).setChecked(true);
            ((RadioButton) findCachedView(ViewIds.rbt_itm_multi)).setChecked(false);
            EditText halfView = (EditText) findCachedView(ViewIds.et_itm_p_half);
            if(halfView!=null)halfView.setVisibility(View.GONE);
            EditText fullView = (EditText) findCachedView(ViewIds.et_itm_p_full);
            if(fullView!=null)fullView.setText("");

        }
        else{

            EditText nameView = (EditText) findCachedView(ViewIds.et_itm_name);
            if(nameView!=null)nameView.setText(item!=null?item.name:null);
            // A halfPrice of -1 marks a single-rate item: for halfPrice -1 and fullPrice 120 the
            // single button is checked, the half field hidden and the full field shows "120".
            boolean singleRateIsSelected =item!=null && (item.halfPrice == -1);
            String priceFull = String.valueOf(item!=null?item.fullPrice:null), priceHalf;
            // set rate rb and price
            ((RadioButton) findCachedView(ViewIds.rbt_itm_single)).setChecked(singleRateIsSelected);
            ((RadioButton) findCachedView(ViewIds.rbt_itm_multi)).setChecked(!singleRateIsSelected);
            if(singleRateIsSelected){
                EditText halfView = (EditText) findCachedView(ViewIds.et_itm_p_half);
                if(halfView!=null)halfView.setVisibility(View.GONE);
            }
            else{
                // A multi-rate item, say halfPrice 60, shows the half field filled with "60".
                priceHalf = String.valueOf(item!=null?item.halfPrice:null);
                EditText halfView = (EditText) findCachedView(ViewIds.et_itm_p_half);
                if(halfView!=null)halfView.setVisibility(View.VISIBLE);
                EditText halfTextView = (EditText) findCachedView(ViewIds.et_itm_p_half);
                if(halfTextView!=null)halfTextView.setText(priceHalf);
            }
            EditText fullView = (EditText) findCachedView(ViewIds.et_itm_p_full);
            if(fullView!=null)fullView.setText(priceFull);
        }

        // handle categoryTags layout
        RecyclerView tagsView = (RecyclerView) findCachedView(ViewIds.rv_cat_As_tags);
        // The tag list gets its adapter only here, so it is attached only after an item editor is
        // shown.
        if(tagsView!=null)tagsView.setAdapter(tagAdapter);
    }

    /**
     * Static entry point that forwards to setEditorBackground for code holding only the activity.
     */
    public static final void applyEditorBackground(EditorActivity activity, boolean isCategory) {
        activity.setEditorBackground(isCategory);
    }

    /**
     * Shows one of the two edit layouts, hides the other, and swaps the root background drawable
     * to match; true selects the category layout.
     */
    public final void setEditorBackground(boolean isCategory){
        FrameLayout root;
        if(isCategory){
            LinearLayout catLayout = (LinearLayout)findCachedView(ViewIds.ll_menu_edit_cat);
            if(catLayout!=null)catLayout.setVisibility(View.VISIBLE);
            LinearLayout itemsLayout = (LinearLayout)findCachedView(ViewIds.ll_menu_edit_items);
            if(itemsLayout!=null)itemsLayout.setVisibility(View.GONE);
            root = (FrameLayout)findCachedView(ViewIds.fr_root);
            if(root!=null)root.setBackgroundResource(R.drawable.bg_gradient_half_primary_white_xmlcolors);
        }
        else{
            LinearLayout catLayout = (LinearLayout)findCachedView(ViewIds.ll_menu_edit_cat);
            if(catLayout!=null)catLayout.setVisibility(View.GONE);
            LinearLayout itemsLayout = (LinearLayout)findCachedView(ViewIds.ll_menu_edit_items);
            if(itemsLayout!=null)itemsLayout.setVisibility(View.VISIBLE);
            root = (FrameLayout)findCachedView(ViewIds.fr_root);
            if(root!=null)root.setBackgroundResource(R.drawable.bg_rect_gradient_prim_primdark_xmlcolor);
        }
    }
    /**
     * Shows or hides the add-button row; when shown, the button for the current editor gets the
     * green background with white text and the other white with black text.
     */
    public final void setActionButtonsState(boolean visible, boolean isForCategory) {

        LinearLayout actionButtons = (LinearLayout)findCachedView(ViewIds.ll_action_buttons);
        if(actionButtons!=null)actionButtons.setVisibility( visible ? View.VISIBLE : View.GONE);

        // A hidden row keeps whatever styling it last had.
        if (!visible) return;

        if (isForCategory) {
            TextView addCategoryBg = (TextView) findCachedView(ViewIds.tv_add_category);
            if(addCategoryBg!=null)addCategoryBg.setBackgroundResource(R.drawable.bg_rect_curve4_solid_green_xmlocolor);
            TextView addCategoryText = (TextView) findCachedView(ViewIds.tv_add_category);
            if(addCategoryText!=null)addCategoryText.setTextColor(ContextCompat.getColor(this,R.color.white_fff));

            TextView addItemBg = (TextView) findCachedView(ViewIds.tv_add_item);
            if(addItemBg!=null)addItemBg.setBackgroundResource(R.drawable.bg_rect_curve4_solid_white_xmlcolor);
            TextView addItemText = (TextView) findCachedView(ViewIds.tv_add_item);
            if(addItemText!=null)addItemText.setTextColor(ContextCompat.getColor(this,R.color.black_000));

        } else {
            TextView addItemBg = (TextView) findCachedView(ViewIds.tv_add_item);
            if(addItemBg!=null)addItemBg.setBackgroundResource(R.drawable.bg_rect_curve4_solid_green_xmlocolor);
            TextView addItemText = (TextView) findCachedView(ViewIds.tv_add_item);
            if(addItemText!=null)addItemText.setTextColor(ContextCompat.getColor(this,R.color.white_fff));

            TextView addCategoryBg = (TextView) findCachedView(ViewIds.tv_add_category);
            if(addCategoryBg!=null)addCategoryBg.setBackgroundResource(R.drawable.bg_rect_curve4_solid_white_xmlcolor);
            TextView addCategoryText = (TextView) findCachedView(ViewIds.tv_add_category);
            if(addCategoryText!=null)addCategoryText.setTextColor(ContextCompat.getColor(this,R.color.black_000));

        }
    }
    /**
     * Both buttons are hidden first, then save is shown with saveText; delete reappears only for
     * View.VISIBLE, so with any other value deleteText is ignored.
     */
    public final void configureSaveAndDelete(String saveText, int deleteVisibility, String deleteText) {
        TextView saveHide = (TextView) findCachedView(ViewIds.tv_save_item_or_cat);
        if(saveHide!=null)saveHide.setVisibility(View.GONE);
        TextView deleteHide = (TextView) findCachedView(ViewIds.tv_delete_item_or_cat);
        if(deleteHide!=null)deleteHide.setVisibility(View.GONE);

        TextView saveShow = (TextView) findCachedView(ViewIds.tv_save_item_or_cat);
        if(saveShow!=null)saveShow.setVisibility(View.VISIBLE);
        TextView saveLabel = (TextView) findCachedView(ViewIds.tv_save_item_or_cat);
        if(saveLabel!=null)saveLabel.setText(saveText);

        if(deleteVisibility == View.VISIBLE){
            TextView deleteShow = (TextView) findCachedView(ViewIds.tv_delete_item_or_cat);
            if(deleteShow!=null)deleteShow.setVisibility(View.VISIBLE);
            TextView deleteLabel = (TextView) findCachedView(ViewIds.tv_delete_item_or_cat);
            if(deleteLabel!=null)deleteLabel.setText(deleteText);
        }
    }
    /**
     * Builds an Item from the form and the selected tags, then either toasts a validation message
     * and stays open or queues the insert and finishes.
     */
    public static final void saveItem(EditorActivity activity) {

        EditText nameView = (EditText) activity.findCachedView(ViewIds.et_itm_name);
        Editable nameText;
        String name;
        // A missing view or empty text gives an empty name, which the check below rejects.
        if (nameView == null || (nameText = nameView.getText()) == null || (name = nameText.toString()) == null) {
            name = "";
        }

        EditText halfView = (EditText) activity.findCachedView(ViewIds.et_itm_p_half);
        Editable halfEditable;
        String halfText = null;
        if (halfView != null && (halfEditable = halfView.getText()) != null) {
            halfText = halfEditable.toString();
        }
        int halfPrice;
        // An absent, empty or non-integer half price, such as "" or "12.5", becomes -1, the
        // single-rate marker that showItemEditor checks.
        if (halfText != null) {
            try {
                halfPrice = Integer.parseInt(halfText);
            } catch (Exception e) {
                halfPrice = -1;
            }
        } else {
            halfPrice = -1;
        }

        EditText fullView = (EditText) activity.findCachedView(ViewIds.et_itm_p_full);
        Editable fullEditable;
        String fullText = null;
        if (fullView != null && (fullEditable = fullView.getText()) != null) {
            fullText = fullEditable.toString();
        }
        // The full price falls back to -1 the same way; it is not validated, so an item can be
        // saved with full price -1.
        int fullPrice = -1;
        if (fullText != null) {
            try {
                fullPrice = Integer.parseInt(fullText);
            } catch (Exception e) {
                fullPrice = -1;
            }
        }

        // An existing item keeps its id; only a new item takes a random UUID.
        String id = activity.item != null?activity.item.id:null;if(id==null)id=UUID.randomUUID().toString();

        Item itemToInsert = new Item(id,name,halfPrice,fullPrice);
        // Only tags flagged selected contribute names: tags Starters (selected) and Drinks give
        // the list ["Starters"].
        List<TagItem> currentCategories = activity.tagAdapter.tags;
        ArrayList<String> newCategoryNames = new ArrayList<>();
        for (Iterator<TagItem> iterator = currentCategories.iterator(); iterator.hasNext(); ) {
            TagItem tag = iterator.next();
            if (tag.selected) {
                newCategoryNames.add(tag.name);
            }
        }

        // The name is checked before the categories, so an empty name with no category shows only
        // the empty-item toast.
        if (itemToInsert.name.equals("")) {
            activity.logger.toast ("Cannot save an empty Item" );
        }
        else if(newCategoryNames.isEmpty()){
            activity.logger.toast("Please Select A Category First");
        }
        else {
            EditorViewModel viewModel = activity.viewModel;
            if (viewModel != null) {
                ItemRepository repository = viewModel.repository;
                // prepareItemInsert runs on the calling thread before the ItemInsert is queued;
                // the activity then finishes without waiting for the insert.
                repository.prepareItemInsert(itemToInsert, newCategoryNames);
                repository.queryExecutor.execute(new ItemInsert(repository, itemToInsert, newCategoryNames));
            }
            // The activity finishes even when the view model is null and nothing was queued.
            activity.finish();
        }

    }

    /**
     * Saves the category name under the existing id or a new UUID, with an empty item list; an
     * empty name only toasts and keeps the screen open.
     */
    public static final void saveCategory(EditorActivity activity){
        Category category = activity.category;
        String id = category != null?category.id:null;if(id==null) id=UUID.randomUUID().toString();
        EditText nameView = (EditText) activity.findCachedView(ViewIds.et_cat_name);
        Editable nameText;
        String name;
        if (nameView == null || (nameText = nameView.getText()) == null || (name = nameText.toString()) == null) {
            name = "";
        }
        if(name.equals("")){
            activity.logger.toast("Cannot Save empty category");
        }
        else{
            Category categoryToInsert = new Category(id,name);
            EditorViewModel viewModel = activity.viewModel;
            if (viewModel != null) {
                ItemRepository repository = viewModel.repository;
                List noItems = EmptyList.INSTANCE;
                // As with items, prepareCategoryInsert runs first on this thread, and the queued
                // CategoryInsert may still be running when the activity finishes.
                repository.prepareCategoryInsert(categoryToInsert, noItems);
                repository.queryExecutor.execute(new CategoryInsert(repository, categoryToInsert, noItems));
            }
            activity.finish();
        }
    }

    /**
     * Looks each id up with findViewById once and reuses the view; a null result is stored but
     * still misses, so a missing view is looked up again on every call. The cache assumes the
     * content view is set once, in onCreate, before any lookup.
     */
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the original Throwable propagates; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

}
