/*
 * Robolectric tests of the preview screen. The first test fills the menu through Db and reads back
 * the HTML the activity loads into its WebView, checking escaping and how one or two prices are
 * rendered. The second test swaps in shadows for WebView and PrintManager and clicks the PDF
 * button. It then checks that the WebView's print adapter reached PrintManager.print under a
 * time-stamped file name.
 */
package in.renrero.menu_maker;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import in.renrero.menu_maker.screens.preview.PreviewAndConvertActivity;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    @Test
    public void rendersTheMenuAsHtml() throws Exception {
        Db.clear();
        Db.category("Drinks & more");
        Db.item("Tea <hot>", 40, 70, "Drinks & more");
        Db.item("Coffee", -1, 30, "Drinks & more");
        PreviewAndConvertActivity preview = Robolectric.buildActivity(PreviewAndConvertActivity.class).setup().get();
        Db.settle();
        WebView web = preview.findViewById(R.id.web_wiew_prev);
        // ShadowWebView records the last loadDataWithBaseURL call, so the page is read without
        // being rendered.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // The ampersand in the category name must come out as &amp; and the angle brackets in the
        // item name as &lt; and &gt;.
        assertTrue(html.contains(">Drinks &amp; more</th>"));
        // A half price of 40 and a full price of 70 give pr-half and pr-full, while Coffee's half
        // of -1 gives a single pr-tot.
        assertTrue(html.contains("<td> Tea &lt;hot&gt;</td><td><i class='pr-half'>Rs 40 /- </i><i class='pr-full'>Rs 70 /- </i></td>"));
        assertTrue(html.contains("<td> Coffee</td><td><i class='pr-tot'>Rs 30 /- </i></td>"));

    }

    /** The WebView's print adapter, which Robolectric's WebView lacks, and the PrintManager's jobs. */
    @Implements(WebView.class)
    public static class PrintingWebView extends ShadowWebView {
        /**
         * Calls neither callback, and the test only compares it by identity.
         */
        static final PrintDocumentAdapter ADAPTER = new PrintDocumentAdapter() {
            @Override
            public void onLayout(PrintAttributes o, PrintAttributes n, CancellationSignal s, LayoutResultCallback c, Bundle b) { }

            @Override
            public void onWrite(PageRange[] p, ParcelFileDescriptor d, CancellationSignal s, WriteResultCallback c) { }
        };

        @Implementation
        protected PrintDocumentAdapter createPrintDocumentAdapter(String name) {
            return ADAPTER;
        }
    }

    @Implements(PrintManager.class)
    public static class Printer {
        /**
         * Each print call overwrites these, and they are static so the test reads them without the
         * shadow instance.
         */
        static String job;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            job = name;
            adapter = documentAdapter;
            return null;
        }
    }

    @Test
    @Config(shadows = {PrintingWebView.class, Printer.class})
    public void printsThePageToAPdf() {
        PreviewAndConvertActivity preview = Robolectric.buildActivity(PreviewAndConvertActivity.class).setup().get();
        preview.findViewById(R.id.fab_pdf).performClick();
        assertSame(PrintingWebView.ADAPTER, Printer.adapter);
        // The name must be Menu, three dot-separated two-digit groups, a comma, then hour, minutes
        // and AM or PM, ending in .pdf; the name is passed as the message so it shows when the
        // match fails.
        assertTrue(Printer.job, Printer.job.matches("Menu \\d\\d\\.\\d\\d\\.\\d\\d,\\d+\\.\\d\\d [AP]M\\.pdf"));
    }
}
