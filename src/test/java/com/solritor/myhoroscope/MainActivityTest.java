/*
 * Drives the real screens under Robolectric against a local HTTP server that serves feed files
 * from a folder. Helpers open a sign by clicking its list row and starting the intent that was
 * recorded. Others wait for the shown page to finish loading and pick menu items. The tests cover
 * the list contents, the day pages, the offline toast, size and colour, the ero switch, a feed
 * missing signs, and settings that outlive a process.
 */
package com.solritor.myhoroscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import ignio.FeedServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Replaced in the short-feed test, so stopFeed always stops the current server.
     */
    HttpServer server;

    @Before
    public void startFeed() throws Exception {
        // Fragment keeps the chosen size and colour in static fields: each test starts as a new process.
        Fragment.SIZE_OF_TEXT = null;
        Fragment.COLOR_OF_TEXT = 0;
        server = FeedServer.start(new File("stubs/feed"));
    }

    @After
    public void stopFeed() {
        // A delay of 0 frees the port at once, before the next test starts its own server.
        server.stop(0);
    }

    // A row of the launcher's sign list tapped, and the horoscope screen that it opens.
    static ActivityController<HoroscopeActivity> open(int position) {
        // setup runs create, start and resume, so the list view exists before it is clicked.
        return open(Robolectric.buildActivity(MainActivity.class).setup().get(), position);
    }

    static ActivityController<HoroscopeActivity> open(MainActivity main, int position) {
        ((ListView) main.findViewById(android.R.id.list)).performItemClick(null, position, position);
        // Robolectric records started intents instead of launching them, so the new screen is
        // built from that intent and gets the "positi" extra.
        return Robolectric.buildActivity(HoroscopeActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    // Lets onRefresh's delay pass, then waits for the feed's task to end on the main looper.
    static Fragment load(HoroscopeActivity screen) throws InterruptedException {
        Fragment page = screen.shownPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The loop waits up to 400 × 25 ms = 10 s while the bar is visible, sleeping for the
        // background fetch and then idling to run the results it posted. It ends quietly on
        // timeout and leaves the asserts to fail.
        for (int i = 0; i < 400 && page.progressBar.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return page;
    }

    // Chooses a menu item as a tap on it would, and waits for the page to reload.
    static Fragment choose(HoroscopeActivity screen, int item) throws InterruptedException {
        // Goes through onOptionsItemSelected just as a real menu tap would.
        screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item, 0);
        return load(screen);
    }

    static String text(Fragment page) {
        return page.textView.getText().toString();
    }

    @Test
    public void listShowsTwelveSignsInZodiacOrder() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) main.findViewById(android.R.id.list);
        // One row per zodiac sign.
        assertEquals(12, list.getAdapter().getCount());
        // A null convertView makes the adapter inflate a fresh row.
        View aries = list.getAdapter().getView(0, null, list);
        assertEquals("Овен", ((TextView) aries.findViewById(R.id.znak)).getText().toString());
        assertEquals("21 марта - 20 апреля", ((TextView) aries.findViewById(R.id.data)).getText().toString());
        // The shadow remembers which resource the drawable came from.
        assertEquals(R.drawable.oven, shadowOf(((ImageView) aries.findViewById(R.id.picturs)).getDrawable()).getCreatedFromResId());
        assertEquals("Рыбы", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.znak)).getText().toString());
    }

    @Test
    public void tappedSignShowsItsHoroscopeForThePagesDay() throws Exception {
        // Position 4 is Лев: Овен, Телец, Близнецы and Рак come before it.
        HoroscopeActivity screen = open(4).get();
        Fragment page = load(screen);
        assertEquals("Лев, вчера.", text(page));
        assertEquals(View.GONE, page.progressBar.getVisibility());
        // load then reads the new current page, the fourth day.
        screen.viewPager.setCurrentItem(3);
        assertEquals("Лев, послезавтра.", text(load(screen)));
    }

    @Test
    public void withoutNetworkAToastAsksForItAndRefreshLoadsOnceItIsBack() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connection can be given back later in the test.
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, the page shows a toast instead of loading.
        shadowOf(manager).setActiveNetworkInfo(null);
        HoroscopeActivity screen = open(0).get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Проверьте соединение"));
        // Nothing was fetched, so the text stays empty.
        assertEquals("", text(screen.shownPage()));

        shadowOf(manager).setActiveNetworkInfo(network);
        // Nothing else reloads the page once the network returns, so refresh is called by hand.
        screen.shownPage().onRefresh();
        assertEquals("Овен, вчера.", text(load(screen)));
    }

    @Test
    public void chosenSizeAndColourShowOnThePage() throws Exception {
        HoroscopeActivity screen = open(1).get();
        load(screen);
        assertEquals(26f, choose(screen, R.id.size_26).textView.getTextSize(), 0.01f);
        Fragment page = choose(screen, R.id.pink);
        assertEquals(screen.getResources().getColor(R.color.pink), page.textView.getCurrentTextColor());
        assertEquals("Телец, вчера.", text(page));
    }

    @Test
    public void eroItemSwitchesTheFeedBothWays() throws Exception {
        HoroscopeActivity screen = open(2).get();
        load(screen);
        // The first choice turns ero on and saves 1. A fresh screen for the same sign reads it
        // too, and a second choice on the first screen turns it off.
        assertEquals("Эро. Близнецы, вчера.", text(choose(screen, R.id.ero)));
        assertEquals("Эро. Близнецы, вчера.", text(load(open(2).get())));
        assertEquals("Близнецы, вчера.", text(choose(screen, R.id.ero)));
    }

    @Test
    public void aFeedWithoutASignStillShowsTheSignsBeforeIt() throws Exception {
        // A feed folder holding only Aries, written so the request path
        // /r/export/utf/xml/daily/com.xml finds it.
        File daily = new File("target/short/r/export/utf/xml/daily");
        daily.mkdirs();
        Files.write(new File(daily, "com.xml").toPath(), "<aries><yesterday>Овен</yesterday></aries>".getBytes("UTF-8"));
        // The old server stops first, and the new one moves the proxy to its own port.
        server.stop(0);
        server = FeedServer.start(new File("target/short"));
        assertEquals("Овен", text(load(open(0).get())));
    }

    @Test
    public void chosenSizeAndColourAreKeptForANewProcess() throws Exception {
        ActivityController<HoroscopeActivity> screen = open(0);
        load(screen.get());
        choose(screen.get(), R.id.size_14);
        choose(screen.get(), R.id.green);
        screen.get().shownPage().onRefresh();
        // Ends the screen's lifecycle as leaving the app would.
        screen.pause().stop().destroy();
        // Clearing the statics mimics a new process, so the size and colour checked below can only
        // come from what was stored.
        Fragment.SIZE_OF_TEXT = null;
        Fragment.COLOR_OF_TEXT = 0;

        Fragment page = load(open(0).get());
        assertEquals(14f, page.textView.getTextSize(), 0.01f);
        assertEquals(page.getResources().getColor(R.color.green), page.textView.getCurrentTextColor());
    }
}
