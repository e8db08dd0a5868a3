/*
 * Robolectric tests of the Webview screen, which chooses what to load from the session value
 * webview and, for the feedback page, from premium. page opens the screen the way the app's
 * redirects do: it saves that value and calls showScreen directly. url reads the last URL the
 * shadowed WebView was asked to load. The tests cover the page each value selects, the feedback
 * form's toggle buttons and submit buttons, and where back and the header icon lead, which depends
 * on the sidepanel session flag.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.session;
import static com.torvalin.stylishtext.ResultTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the pages (Webview, also opened as "feature"). */
@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

    /**
     * Every page URL asserted below is this base followed by a path.
     */
    static final String SITE = "https://appsite.example/";

    /** Home, then the page screen opened the way the app's redirects open it. */
    static AppDriver page(String webview) {
        AppDriver driver = AppDriver.home();
        session("webview", webview);
        driver.app.showScreen("webview", driver.app.getFragmentFromLayout("webview"), false);
        AppDriver.idle();
        assertTrue(driver.top() instanceof Webview);
        return driver;
    }

    static String url(AppDriver driver, int id) {
        // This is the last URL the shadow recorded from a loadUrl call.
        return shadowOf((WebView) driver.view(id)).getLastLoadedUrl();
    }

    @Test
    public void homeFeatureButtonOpensTheFeaturePage() {
        AppDriver driver = AppDriver.home();
        driver.click(R.id.BUTTON3);
        assertTrue(driver.top() instanceof Webview);
        assertEquals("feature", driver.top().getTag());
        assertTrue(shown(driver, R.id.webview_1));
        // The feature page loads the contact-us path, as feedback and improve do while premium is
        // unset.
        assertEquals(SITE + "stylish-text-contact-us/", url(driver, R.id.webview_1));
        driver.back();
        assertTrue(driver.top() instanceof Other);
    }

    @Test
    public void sessionWebviewChoosesThePage() {
        // Each pair holds a session webview value and the path it must load. Three of the values
        // share the contact-us path.
        String[][] pages = {
                {"terms", "stylish-text-terms-of-use/"}, {"privacy", "stylish-text-privacy-policy/"},
                {"credit", "stylish-text-credits/"}, {"feedback", "stylish-text-contact-us/"},
                {"feature", "stylish-text-contact-us/"}, {"improve", "stylish-text-contact-us/"}};
        for (String[] page : pages) {
            AppDriver driver = page(page[0]);
            assertTrue(page[0], shown(driver, R.id.webview_1));
            assertEquals(page[0], SITE + page[1], url(driver, R.id.webview_1));
            // A finished page closes the loading dialog, also where no commit callback comes first.
            WebView web = driver.view(R.id.webview_1);
            // Robolectric's WebView loads nothing and never calls its client, so onPageFinished is
            // called here by hand.
            shadowOf(web).getWebViewClient().onPageFinished(web, SITE + page[1]);
            // The loading dialog is taken to be the latest dialog shown.
            assertFalse(page[0], ShadowDialog.getLatestDialog().isShowing());
        }
        // With premium set to "1", feedback loads st-pro instead of contact-us. The flag stays set
        // for the rest of this test.
        session("premium", "1");
        assertEquals(SITE + "st-pro/", url(page("feedback"), R.id.webview_1));

        AppDriver driver = page("about");
        // about hides webview_1 and puts local HTML into WEBVIEW1 through loadDataWithBaseURL
        // instead of loading a URL.
        assertEquals(View.GONE, driver.view(R.id.webview_1).getVisibility());
        assertTrue(shadowOf((WebView) driver.view(R.id.WEBVIEW1)).getLastLoadDataWithBaseURL().data
                .contains("Stylish Text styles your names"));
        // tandc loads the terms URL into WEBVIEW1, not into webview_1.
        assertEquals(SITE + "stylish-text-terms-of-use/", url(page("tandc"), R.id.WEBVIEW1));
    }

    @Test
    public void feedbackFormTogglesAndSubmits() {
        AppDriver driver = page("feedback");
        for (int id : new int[]{R.id.BUTTON7, R.id.BUTTON8, R.id.BUTTON9, R.id.BUTTON10, R.id.BUTTON11,
                R.id.BUTTON12, R.id.BUTTON13, R.id.BUTTON14, R.id.BUTTON15, R.id.BUTTON18, R.id.BUTTON20}) {
            // Each click flips the button's selected state, so two clicks must bring it back to
            // unselected.
            driver.click(id);
            assertTrue(driver.view(id).isSelected());
            driver.click(id);
            assertFalse(driver.view(id).isSelected());
        }
        // Submitting hides the form and shows a thank-you toast.
        driver.click(R.id.BUTTON16);
        assertEquals(View.GONE, driver.view(R.id.Feature_Request).getVisibility());
        assertEquals("Thanks for your feedback", ShadowToast.getTextOfLatestToast());

        driver = page("feature");
        // On the feature page, BUTTON19 hides the form and loads the nickname contact page into
        // webview_1.
        driver.click(R.id.BUTTON19);
        assertEquals(View.GONE, driver.view(R.id.Feature_Request).getVisibility());
        assertEquals(SITE + "nickname-contact-us/", url(driver, R.id.webview_1));
    }

    @Test
    public void backHonoursTheSidePanelFlag() {
        // With sidepanel "1", back must lead to Edit and reset the flag to "0".
        session("sidepanel", "1");
        AppDriver driver = page("privacy");
        driver.back();
        assertTrue(driver.top() instanceof Edit);
        assertEquals("0", session("sidepanel"));

        driver = page("privacy");
        // After that reset, the header icon leads to Other instead.
        driver.tap(R.id.IMAGE_VIEW2);
        assertTrue(driver.top() instanceof Other);
    }
}
