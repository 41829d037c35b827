/*
 * Shows the full menu as a vertical list and lets the user add entries, open a printable preview
 * or switch the list into edit mode. onCreate builds the list, adapter, click handlers, view model
 * and interstitial ad, in that order. onStart attaches the handlers to the add button and the
 * adapter, then observes the view model's list of entries that are not deleted. Each time an
 * interstitial ad closes, the next one is requested, so one load is always pending or ready.
 */
package `in`.renrero.menu_maker.screens.complete_menu_list

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import `in`.renrero.menu_maker.R
import `in`.renrero.menu_maker.screens.edit_item_or_category.EditorActivity
import `in`.renrero.menu_maker.screens.preview.PreviewAndConvertActivity
import `in`.renrero.menu_maker.secure.MenuMakerMainApp
import app.menu.maker.log.AppLogger

class ShowCompleteMenuActivity : AppCompatActivity() {
    lateinit var logger: AppLogger
    private var viewModel: CompleteMenuViewModel?=null
    private var menuAdapter: MenuEntriesAdapter?=null
    private lateinit var interstitialAdObj: InterstitialAd
    private var addEntryClickListener: View.OnClickListener?=null
    private var entryClickListener: MenuEntryHolder.OnEntryClickedListener?=null
    private var entryOptionsListener: MenuEntryHolder.OnEntryOptionsClickedListener?=null
    /**
     * While this is true, the back key does nothing.
     */
    var confirmExit=false
    var entryCount=0
    /**
     * Both getters call findViewById on every access, so they return null until setContentView has
     * run.
     */
    private val rv_menu_entries: RecyclerView? get() = findViewById(R.id.rv_menu_entries)
    private val tv_add_new_item_or_cat: View? get() = findViewById(R.id.tv_add_new_item_or_cat)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_comp_menu)

        supportActionBar?.apply {
            setElevation(0f)
        }


        logger = AppLogger(this, "ShowCompleteMenuAct>>")
        rv_menu_entries?.setHasFixedSize(true)
        rv_menu_entries?.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        menuAdapter=MenuEntriesAdapter(false, entryClickListener, entryOptionsListener )

        // Each handler holds this activity. onStart hands them to the adapter, not the constructor
        // call above.
        entryClickListener = EntryClickedHandler(this)
        entryOptionsListener = EntryOptionsClickedHandler(this)
        addEntryClickListener = View.OnClickListener { openEditor() }


        // The view model is keyed to this activity and built with the Application, so it outlives
        // rotation.
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(CompleteMenuViewModel::class.java)
        // Closing an ad triggers a fresh load, so the next interstitial is fetched in the
        // background.
        val initAdListener = object : AdListener() {
            override fun onAdClosed() {
                refreshInterstitialAd()
            }
        }

        MobileAds.initialize(this) {}
        interstitialAdObj = InterstitialAd(this).apply {
            // The cast needs the app's Application class to be MenuMakerMainApp, or it throws
            // here.
            adUnitId = (application as MenuMakerMainApp).adHelper.interstitialAdUnitId
        }

        interstitialAdObj.adListener = initAdListener

        loadInterstitialAd()
    }

    override fun onStart() {
        super.onStart()

        tv_add_new_item_or_cat?.setOnClickListener(addEntryClickListener)

        // The listeners are set again on every start, since the adapter was built before they
        // existed.
        menuAdapter?.apply {
            onEntryClicked = entryClickListener
            notifyDataSetChanged()
            onEntryOptionsClicked = entryOptionsListener
            notifyDataSetChanged()

        }
        rv_menu_entries?.adapter = menuAdapter

        val entriesObserver = MenuEntriesObserver(this)
        // Observers added with this owner stay until it is destroyed, so dropping them first keeps
        // repeated starts from stacking duplicates.
        viewModel?.hotliveKeepFullListWithoutDeletedOnes?.removeObservers(this)
        viewModel?.hotliveKeepFullListWithoutDeletedOnes?.observe(this, entriesObserver)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_entrylist, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {


        return when(item.itemId){
            R.id.menu_item_pdf -> {
                startActivity(
                    Intent(this, PreviewAndConvertActivity::class.java)
                )
                true
            }
            R.id.menu_item_edit -> {
                menuAdapter?.apply {
                    // Flips edit mode and redraws every row so each one picks up the new state.
                    isEditable = !isEditable
                    notifyItemRangeChanged(0, entries.size)
                }
                menuAdapter?.notifyDataSetChanged()
                true
            }
            else -> super.onOptionsItemSelected(item)

        }

    }

    override fun onBackPressed() {
        if (!confirmExit){
            super.onBackPressed()
        }
    }

    private fun openEditor() {
        // A missing list counts as not visible too, since null != View.VISIBLE is true, so the
        // editor then gets show_category = true.
        val onlyEditCategory = rv_menu_entries?.visibility != View.VISIBLE
        val intent = Intent(this, EditorActivity::class.java)
            .apply {
                putExtra("show_category", onlyEditCategory)
            }

        startActivity(intent)
    }

    fun loadInterstitialAd() {
        // A new request is built for each load. It runs from onCreate and after every ad close.
        val adRequest: AdRequest = AdRequest.Builder()
            .build()
        interstitialAdObj.loadAd(adRequest)
    }
    private fun refreshInterstitialAd() = loadInterstitialAd()

}
