/*
 * Runs the app under Robolectric and prints it to standard output. First comes each list row with
 * its index, name and dates. When a sign index is set, it opens that screen, prints the first
 * page, and then chooses each comma-separated menu id in turn, printing the page after each. The
 * feed folder defaults to the one the tests use.
 */
package com.solritor.myhoroscope;

import static com.solritor.myhoroscope.MainActivityTest.choose;
import static com.solritor.myhoroscope.MainActivityTest.load;
import static com.solritor.myhoroscope.MainActivityTest.open;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import ignio.FeedServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The app's start under Robolectric, its host; README.md tells its settings -Dfeed, -Dsign and -Dmenu.
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        // The chosen feed folder is served for the whole run.
        HttpServer server = FeedServer.start(new File(System.getProperty("feed", "stubs/feed")));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            System.out.println(i + ". " + ((TextView) row.findViewById(R.id.znak)).getText()
                    + " (" + ((TextView) row.findViewById(R.id.data)).getText() + ")");
        }
        // Without a sign, only the list is printed.
        String sign = System.getProperty("sign");
        if (sign != null) {
            // A value that is not a number throws NumberFormatException, which ends the run.
            HoroscopeActivity screen = open(main, Integer.parseInt(sign)).get();
            print(screen, load(screen));
            // The default "" splits into one empty piece, and empty pieces from stray commas are
            // skipped, so an unset menu chooses nothing.
            for (String item : System.getProperty("menu", "").split(",")) {
                if (!item.isEmpty()) {
                    // Resolves a resource name such as pink or size_26 to its id in the app's
                    // package.
                    print(screen, choose(screen, screen.getResources().getIdentifier(item, "id", screen.getPackageName())));
                }
            }
        }
        server.stop(0);
    }

    static void print(HoroscopeActivity screen, Fragment page) {
        // Prints the current page's title, its text, its size in pixels and its colour as unpadded
        // ARGB hex.
        System.out.println(screen.viewPager.getAdapter().getPageTitle(screen.viewPager.getCurrentItem()) + ": "
                + page.textView.getText() + " (" + page.textView.getTextSize() + ", #"
                + Integer.toHexString(page.textView.getCurrentTextColor()) + ")");
    }
}
