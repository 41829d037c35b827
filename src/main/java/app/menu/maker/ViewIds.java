/*
 * Copies the editor screen's generated R.id values into constants under app.menu.maker, so code
 * there, such as RateCheckListener, finds views and compares checked radio ids through ViewIds.
 * Each constant holds the same int as its R.id entry, so the two can be used interchangeably.
 */
package app.menu.maker;

import in.renrero.menu_maker.R;

/** The editor's view ids. */
public final class ViewIds {
    public static final int fr_root = R.id.fr_root;
    public static final int ll_menu_edit_cat = R.id.ll_menu_edit_cat;
    public static final int ll_menu_edit_items = R.id.ll_menu_edit_items;
    public static final int ll_action_buttons = R.id.ll_action_buttons;
    public static final int et_cat_name = R.id.et_cat_name;
    public static final int et_itm_name = R.id.et_itm_name;
    public static final int et_itm_p_half = R.id.et_itm_p_half;
    public static final int et_itm_p_full = R.id.et_itm_p_full;
    public static final int rg_itm_rates = R.id.rg_itm_rates;
    /**
     * The rate group reports one of these two ids as checkedId; rbt_itm_single is the one-price
     * choice.
     */
    public static final int rbt_itm_single = R.id.rbt_itm_single;
    public static final int rbt_itm_multi = R.id.rbt_itm_multi;
    public static final int rv_cat_As_tags = R.id.rv_cat_As_tags;
    public static final int tv_add_category = R.id.tv_add_category;
    public static final int tv_add_item = R.id.tv_add_item;
    public static final int tv_save_item_or_cat = R.id.tv_save_item_or_cat;
    public static final int tv_delete_item_or_cat = R.id.tv_delete_item_or_cat;
}
