/*
 * Robolectric tests of the TTActivity teletext screen, run against the HttpServer that Host.serve
 * starts. Each test opens a fresh screen and waits until its page label is filled. It then moves
 * with the buttons, the typed page field or the home-page menu, and checks the page label, the
 * HTML the WebView last loaded and the toasts shown. The server is stopped after every test.
 */
package com.talsarex.danhbai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import net.cylenex.android.tt2.TTActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeletextTest {
    private HttpServer server;
    private TTActivity activity;

    @Before
    public void setUp() throws Exception {
        server = Host.serve(RuntimeEnvironment.getApplication());
        activity = open();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Waits until the page label is no longer empty, so no step runs before the first page has
     * loaded, which the tests expect to be 100/1.
     */
    private TTActivity open() throws Exception {
        TTActivity screen = Robolectric.buildActivity(TTActivity.class).setup().get();
        Host.await(() -> !((TextView) screen.findViewById(R.id.page)).getText().toString().isEmpty());
        return screen;
    }

    private void tap(int button, String page) throws Exception {
        activity.findViewById(button).performClick();
        Host.await(() -> ((TextView) activity.findViewById(R.id.page)).getText().toString().equals(page));
        // The WebView's HTML must name the page with its slash changed to a dash, for example
        // "100/2" becomes "100-2".
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains(page.replace('/', '-')));
    }

    private void goTo(String page) {
        TextView field = activity.findViewById(R.id.gotopageview);
        field.setText(page);
        // Sends the Go action as the keyboard would, so the screen reads the typed number.
        field.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    private void goToAndWait(String page) throws Exception {
        goTo(page);
        // A typed page opens on its first subpage, for example "200" shows "200/1".
        Host.await(() -> ((TextView) activity.findViewById(R.id.page)).getText().toString().equals(page + "/1"));
    }

    @Test
    public void movesByPageAndSubpage() throws Exception {
        // From 100/1, next subpage gives 100/2, next page gives 101/1, and previous page gives
        // 100/1 again, back on subpage 1.
        tap(R.id.nextsubbuttonview, "100/2");
        tap(R.id.nextpagebuttonview, "101/1");
        tap(R.id.prevpagebuttonview, "100/1");
        goToAndWait("200");
    }

    @Test
    public void missingPageKeepsCurrentOne() throws Exception {
        // Two toasts are expected after these two steps, the last being "Page not found", and
        // neither step may move the screen off 100/1.
        activity.findViewById(R.id.prevsubbuttonview).performClick();
        goTo("555");
        Host.await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Page not found", ShadowToast.getTextOfLatestToast());
        assertEquals("100/1", ((TextView) activity.findViewById(R.id.page)).getText().toString());
    }

    @Test
    public void homePageIsSetAndUsed() throws Exception {
        goToAndWait("200");
        // The menu item, found by its string resource id, makes the current page 200 the home
        // page.
        shadowOf(activity).clickMenuItem(R.string.menu_homepage);
        assertEquals("Home page set", ShadowToast.getTextOfLatestToast());
        goToAndWait("101");
        tap(R.id.homebuttonview, "200/1");
        // A newly built screen must start on the saved home page, so the setting has to outlast
        // the activity that set it.
        activity = open();
        assertEquals("200/1", ((TextView) activity.findViewById(R.id.page)).getText().toString());
    }
}
