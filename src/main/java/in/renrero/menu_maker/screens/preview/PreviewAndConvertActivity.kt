/*
 * Turns the grouped menu into one HTML page, shows it in a WebView and prints that page as a PDF
 * on request. onStart observes the view model's grouped list, and every emission passes through
 * loadHtml, which writes the markup for each category and item into a fixed page template and
 * loads it. The floating button calls printPdf, which hands the WebView's current page to the
 * system print service under a name stamped with the time. Printing therefore uses whatever page
 * was loaded last.
 */
package `in`.renrero.menu_maker.screens.preview

import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.text.TextUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.floatingactionbutton.FloatingActionButton
import `in`.renrero.menu_maker.R
import `in`.renrero.menu_maker.models.CategoryWithItems
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PreviewAndConvertActivity : AppCompatActivity() {


    private var viewModel: PreviewViewModel?=null
    private var webView: WebView?=null
    private var pdfFab: FloatingActionButton?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_and_convert)
        supportActionBar?.apply{
            hide()
        }
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(PreviewViewModel::class.java)
        webView = findViewById(R.id.web_wiew_prev)
        pdfFab = findViewById(R.id.fab_pdf)

        // With a WebViewClient set, links open inside the WebView instead of in an outside
        // browser.
        webView?.webViewClient = WebViewClient()
        webView?.settings?.apply {
            // Allows pinch zoom while hiding the on-screen zoom buttons.
            builtInZoomControls=true
            displayZoomControls=false
        }
    }

    override fun onStart() {
        super.onStart()
        // Printing uses the page that is loaded at the moment of the tap.
        pdfFab?.setOnClickListener { printPdf() }
        // Each emission of the grouped menu rebuilds and reloads the whole page. The observer of an
        // earlier start is removed first, so the page loads once for each emission.
        val menuObserver = Observer<List<CategoryWithItems>> { loadHtml(it) }
        viewModel?.groupedMenu?.removeObservers(this)
        viewModel?.groupedMenu?.observe(this, menuObserver)

    }


    /**
     * Builds the whole document as one string and replaces the page with it, so the page never
     * keeps any earlier content.
     */
    private fun loadHtml(groupedList: List<CategoryWithItems>) {
        val htmlHead = "<section  class='section  columns is-multiline is-centered'>\n"

        val htmlTail = "</section>"


        // An empty list shows a loading heading in place of the menu, with no section wrapper.
        val entries =  if(groupedList.isEmpty())
        {
            "<h1>loading...</h1>"
        }else{
            // Each category becomes one column holding its own table. The columns are joined with
            // no separator and wrapped once in the section head and tail.
            groupedList.joinToString(separator = "", prefix = htmlHead, postfix = htmlTail) { group ->
                val catName = "\n<div class=' column is-5'> <table>\n\n<tr><th colspan=100 style='color: white;'>${TextUtils.htmlEncode(group.category.name)}</th></tr>\n"

                // Every item becomes a row, and the postfix closes the category's table and
                // column. A category with no items still prints its header row.
                group.items.joinToString(separator = "", prefix = catName, postfix = "\n</table></div>\n\n\n") { entry ->
                    val name = TextUtils.htmlEncode(entry.name)
                    val half: Int = entry.halfPrice
                    val full: Int = entry.fullPrice
                    // A half price of -1 means there is no half portion. With half -1 and full 120
                    // the cell holds one pr-tot badge, "Rs 120 /-". With half 60 and full 100 it
                    // holds a pr-half badge and then a pr-full badge.
                    val (htmlHalf,htmlFull)=
                        if(half==-1){
                            ""  to "<i class='pr-tot'>Rs $full /- </i>"

                        }else{
                            "<i class='pr-half'>Rs $half /- </i>" to "<i class='pr-full'>Rs $full /- </i>"
                        }

                    "<tr><td> $name</td><td>$htmlHalf$htmlFull</td></tr>"
                }
            }
        }


        // The template keeps its indentation because it is not trimmed, and HTML ignores that
        // whitespace. The CSS ::before rules add the TOTAL, HALF and FULL labels to the price
        // badges. The print style removes page margins. The stylesheets load from the network, so
        // without a connection the page shows unstyled.
        val html = """
            <!DOCTYPE html>
            <html>
                
            <head>
                <meta charset='UTF-8'>
                <meta name='viewport' content='width=device-width, initial-scale=1.0'>
                <title>menu maker</title>
                <link rel='stylesheet' href='https://cdn.jsdelivr.net/npm/bulma@0.8.2/css/bulma.min.css'>
                <link rel='stylesheet'
                      href='https://stackpath.bootstrapcdn.com/font-awesome/4.7.0/css/font-awesome.min.css'>
                <style type='text/css' media='print'>
                    
                    @page{size:  auto; margin: 0mm;}
                    html{background-color: #FFFFFF;margin: 0px;}
                
                </style>
                <style>
                    table{
                        border: 1px solid #ddd;
                        width: 100%;
                        border-collapse: separate;
                        border-radius: 8px;
                    }
                    
                    th{
                        padding: 12px;
                        text-align: left;
                        background-color: #502000;
                        border-radius: 8px;
                        
                        
                    }
                    
                    td{
                        padding: 8px;
                    }
            
            
            
                    [class*='pr-']{
                        font-style: normal;
                        border-radius: 25px;
                        padding: 4px;
                        font-size: 12px;
                        display: inline-block;
                        margin-right: 2px;
                    }
                    [class*='pr-']::before{
                        font-style: normal;
                        font-size: 8px;
                        display: inline-block;
                        vertical-align: middle;
                        font-weight: bold;
                        padding-right: 4px;
                        padding-left: 4px;
                        
                        
                    }
                    
                    .pr-tot{border: 1px solid rgb(0, 217, 255); }
            
                    .pr-tot::before{
                        content: 'TOTAL';
                        color:  rgb(0, 217, 255) ;
                    }
             
                    .pr-full{ border: 1px solid rgb(255, 136, 0); }
            
                    .pr-full::before{
                        content: 'FULL';
                        color:  rgb(255, 136, 0);
                    }
             
                    .pr-half{border: 1px solid rgb(255, 136, 0); }
            
                    .pr-half::before{
                        content: 'HALF';
                        color:  rgb(255, 136, 0) ;
                    }
                    
                
                </style>
            
            </head>
            
                <body>
                    
            <section class='has-background-success' style='padding: 8px;'>
                <div id='title_op' class='has-text-white ' style='padding: 8px;'>
                    <i class='fa fa-pie-chart fa-2x' aria-hidden='true'></i>
                    <span class='title has-text-white  is-3' id='sp_rest_name'>Menu</span>
                    <u><i>by MenuMaker for Android.</i></u>
            
                </div>
            </section>
            
                    $entries
                </body>
            </html> 
            """

        // No base URL is given, and the stylesheet links are absolute, so they do not need one.
        webView?.loadDataWithBaseURL(null, html, "text/html", "utf-8", null)


    }

    /**
     * Hands the loaded page to the system print dialog, where the user can save it as a PDF.
     */
    private fun printPdf() {
        val defaultFileName: String =
                run{
                    // The pattern gives day.month.two-digit year, then 12-hour time with an AM/PM
                    // marker. The root locale keeps the name the same whatever the device language
                    // is.
                    val simpleDateFormat = SimpleDateFormat("dd.MM.yy,h.mm a",Locale.ROOT)

                    "Menu ${simpleDateFormat.format(Calendar.getInstance().time)}.pdf"
                }


        val pm = (getSystemService(Context.PRINT_SERVICE) as PrintManager)
        // The file name also becomes the document name that the print adapter reports.
        val pda = webView?.createPrintDocumentAdapter(defaultFileName)
        // Zero minimum margins, together with the page's print CSS, let the menu reach the paper
        // edges.
        val printAttributes = PrintAttributes.Builder().setMinMargins(PrintAttributes.Margins.NO_MARGINS).build()
        // Without a WebView there is no adapter, and the tap does nothing.
        pda?.let{
            pm.print(defaultFileName, it, printAttributes)

        }

    }
}
