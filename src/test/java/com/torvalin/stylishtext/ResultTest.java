/*
 * Drives the result screen, reached from the edit screen's done button, and checks its copy
 * overlay, sharing, saving, paywall prices and plans, rating prompt and help links. result() is
 * the shared entry point: it waits out the screen's timed build-up and its first premium broadcast
 * so later assertions see a settled screen. Most checks read back values the screen stored through
 * AppDriver.session. The helpers text, shown, shared and clipboard are also used by SavedTest.
 * StoreStandIn purchases are reset after every test, because several tests record one.
 */
package com.torvalin.stylishtext;

import static com.torvalin.stylishtext.AppDriver.session;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import billing.StoreStandIn;

/** Job 9: the result screen, reached from home's create button and the edit screen's done. */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

    /**
     * Every share from this screen is expected to be the shared text followed by this suffix.
     */
    static final String LINK = "\n\n\n via- https://share.example/app";

    @After
    public void clearStore() {
        // Several tests record purchases, and a leftover one would turn a later test's user
        // premium.
        StoreStandIn.reset();
    }

    /** Home -> create -> the name typed -> done; waits for the screen's build-up and its premium broadcast. */
    static AppDriver result(String name) throws InterruptedException {
        return result(AppDriver.home(), name);
    }

    static AppDriver result(AppDriver driver, String name) throws InterruptedException {
        // The premium receiver is registered just before done, so the wait below reacts only to
        // the broadcast this result screen sends.
        driver.click(R.id.create_nickname);
        ((EditText) driver.view(R.id.TEXT_FIELD)).setText(name);
        List<String> broadcasts = PurchasesTest.premiumBroadcasts();
        driver.click(R.id.BUTTON_DONE);
        assertTrue(driver.top() instanceof Result);
        // 1500 ms of looper time lets the screen's delayed setup run. Polling then continues up to
        // 100 times, 20 ms apart, until a premium broadcast arrives; the method returns even if
        // none came.
        AppDriver.idle(1500);
        for (int i = 0; i < 100 && broadcasts.isEmpty(); i++) {
            Thread.sleep(20);
            AppDriver.idle();
        }
        return driver;
    }

    static String text(AppDriver driver, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) driver.view(id)).getText().toString();
    }

    static boolean shown(AppDriver driver, int id) {
        // Only VISIBLE counts, so INVISIBLE and GONE both give false.
        return driver.view(id).getVisibility() == View.VISIBLE;
    }

    /** The intent the latest chooser offers. */
    static Intent shared(AppDriver driver) {
        // Consumes the next started activity, so successive calls return successive shares. A
        // NullPointerException or a failed assertion follows if nothing was started or the
        // activity was not a chooser.
        Intent chooser = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    static String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) AppDriver.context().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip and throws if nothing has been copied yet.
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void showsTheNameCopiesItAndSavesItIntoSaved() throws Exception {
        AppDriver driver = result("Nick");
        assertEquals("Nick", text(driver, R.id.welcome_text3));
        assertTrue(shown(driver, R.id.welcome_text3));

        // Copy puts the name on the clipboard, copies it into the overlay's welcome_text7 and
        // shows the overlay caption.
        driver.click(R.id.BUTTON_Copy);
        assertEquals("Nick", clipboard());
        assertEquals("Nick", text(driver, R.id.welcome_text7));
        assertTrue(shown(driver, R.id.welcome_text6));
        // The overlay's tick shows its animation from the assets.
        AppDriver.idle(750);
        // The tick's composition loads asynchronously. After the 750 ms overlay delay, the test
        // polls up to 50 times, 20 ms apart, until a composition is set.
        LottieAnimationView tick = driver.view(R.id.animation_view);
        for (int i = 0; i < 50 && tick.getComposition() == null; i++) {
            Thread.sleep(20);
            AppDriver.idle();
        }
        assertTrue(shown(driver, R.id.animation_view));
        assertNotNull(tick.getComposition());

        // Back closes the overlay. The save button then stores the name, toasts it and reveals the
        // button that opens Saved, which must list exactly that one row.
        driver.back().click(R.id.BUTTON_Edit4);
        assertEquals("Saved: Nick", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(driver, R.id.BUTTON_Edit5));
        driver.click(R.id.BUTTON_Edit5);
        assertTrue(driver.top() instanceof Saved);
        ViewGroup rows = driver.view(R.id.TABLEVIEW1);
        assertEquals(1, rows.getChildCount());
        assertEquals("Nick", ((TextView) rows.getChildAt(0).findViewWithTag("sd_title")).getText().toString());
    }

    @Test
    public void copyOverlaySharesToWhatsAppAndShareClosesIt() throws Exception {
        AppDriver driver = result("Nick");
        driver.click(R.id.BUTTON_Copy);
        // copynativeshown is "1" while the overlay is open, and share sets it back to "0" when it
        // closes the overlay.
        assertEquals("1", session("copynativeshown"));
        assertEquals("Copied to clipboard", text(driver, R.id.welcome_text6));
        // The banner of a non-premium user joins the overlay.
        assertTrue(shown(driver, R.id.ad_view));

        // learnMore2 wraps a share bound to a single package, while LearnMore's share is checked
        // only for its text.
        driver.click(R.id.learnMore2);
        Intent whatsApp = shared(driver);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("Nick" + LINK, whatsApp.getStringExtra(Intent.EXTRA_TEXT));
        driver.click(R.id.LearnMore);
        assertEquals("Nick" + LINK, shared(driver).getStringExtra(Intent.EXTRA_TEXT));

        // The plain share sets no package, so the chooser can offer any target. It also closes the
        // overlay, hiding its text and the banner.
        driver.click(R.id.BUTTON_Share);
        Intent share = shared(driver);
        assertEquals("Nick" + LINK, share.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(share.getPackage());
        assertEquals("0", session("copynativeshown"));
        assertEquals(View.GONE, driver.view(R.id.welcome_text7).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.ad_view).getVisibility());
    }

    @Test
    public void backClosesTheOverlayThenThePaywallThenLeaves() throws Exception {
        AppDriver driver = result("Nick");
        // Back works in layers: the first press closes the copy overlay and leaves the paywall
        // showing, the second hides the paywall's container, and the third leaves for Edit.
        driver.click(R.id.BUTTON_Copy).back();
        assertTrue(driver.top() instanceof Result);
        assertEquals(View.GONE, driver.view(R.id.welcome_text7).getVisibility());
        assertTrue(shown(driver, R.id.MAIN_VIEW_lock));

        driver.back();
        assertTrue(driver.top() instanceof Result);
        assertEquals(View.GONE, ((View) driver.view(R.id.MAIN_VIEW_lock).getParent()).getVisibility());

        // The pager is captured before leaving so its page can still be read once the screen is
        // gone.
        ViewPager carousel = driver.view(R.id.viewPager);
        driver.back();
        assertTrue(driver.top() instanceof Edit);
        // The carousel turns every 5 s while the screen lives; once left, it stays put.
        Thread.sleep(5500);
        // The test sleeps past one 5 s period and then idles, giving any pending page turn its
        // chance; item 0 shows none happened.
        AppDriver.idle();
        assertEquals(0, carousel.getCurrentItem());
    }

    @Test
    public void paywallShowsTheStorePricesAndItsPlansOpenTheStoreFlows() throws Exception {
        // A new user with no session values: language -> home -> create -> done -> copy -> back.
        AppDriver driver = result(AppDriver.start().click(R.id.BUTTON1), "Nick");
        // Copy followed by back is what leaves the paywall showing, so its labels can be read.
        driver.click(R.id.BUTTON_Copy).back();
        // The store's prices, micros to units.
        assertEquals("$29.99", text(driver, R.id.LABEL_Lifetime_offer_priceNew));
        assertEquals("$2.49", text(driver, R.id.LABEL_Monthly_offer_priceNew));
        assertEquals("$30/year", text(driver, R.id.LABEL_Yearly_original_priceNew));
        assertEquals("$1.25/month", text(driver, R.id.LABEL_Yearly_original_priceNew2));
        assertEquals("Save 50%", text(driver, R.id.LABEL_Yearly_highlightNew));
        assertEquals("$14.99", text(driver, R.id.LABEL_Yearly_offer_priceNew));
        assertEquals("Billed yearly $14.99", text(driver, R.id.LABEL_BuyNow));
        assertEquals("Monthly $2.49 or yearly $14.99, renews until cancelled.", text(driver, R.id.LABEL_Disclaimer2));

        // Yearly is preselected, so the first Buy Now launches subs:yearly. Choosing a plan
        // changes what Buy Now launches and its label, and the last plan chosen is kept in the
        // session as paywall_plan.
        driver.click(R.id.BUTTON_BuyNow);
        driver.click(R.id.BUTTON_MonthlyNew).click(R.id.BUTTON_BuyNow);
        driver.click(R.id.BUTTON_LifetimeNew);
        assertEquals("One-time payment", text(driver, R.id.LABEL_BuyNow));
        driver.click(R.id.BUTTON_BuyNow);
        assertEquals(Arrays.asList("subs:yearly", "subs:monthly", "inapp:lifetime"), StoreStandIn.launchedFlows());
        assertEquals("Lifetime", session("paywall_plan"));
        // Nothing was bought: the premium entries stay on show.
        assertEquals("0", session("premium"));
        assertTrue(shown(driver, R.id.BUTTON_Premium));
        assertTrue(shown(driver, R.id.IMAGE_VIEW_Premium));

        // Once the store owns lifetime, Buy Now sets premium to "1" and hides both premium entry
        // points.
        StoreStandIn.recordPurchase("lifetime");
        driver.click(R.id.BUTTON_BuyNow);
        assertEquals("1", session("premium"));
        assertEquals(View.GONE, driver.view(R.id.BUTTON_Premium).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.IMAGE_VIEW_Premium).getVisibility());
        assertTrue(shown(driver, R.id.IMAGE_VIEW_BG2));
    }

    @Test
    public void paywallNeedsPricesRatingdummy2AndNoPremium() throws Exception {
        // Each variant breaks one paywall condition: a missing lifetime price, ratingdummy "1", or
        // an owned subscription. In every case the paywall must not appear.
        for (String variant : new String[]{"no prices", "ratingdummy 1", "premium"}) {
            session("ratingdummy", variant.equals("ratingdummy 1") ? "1" : "2");
            if (variant.equals("premium")) StoreStandIn.recordPurchase("yearly");
            AppDriver driver = result("Nick");
            // Set after the screen is built and just before Copy, so the paywall check reads this
            // value.
            session("premium_lifetime_price_micros", variant.equals("no prices") ? "" : "29990000");
            driver.click(R.id.BUTTON_Copy);
            AppDriver.idle(750);
            driver.back();
            // A ViewStub can only be found by its id until it is inflated, so a non-null stub
            // means the paywall never appeared and the next back leaves the screen.
            assertNotNull(variant, driver.view(R.id.viewStubPaywall));
            driver.back();
            assertTrue(variant, driver.top() instanceof Edit);
            // Resetting inside the loop keeps the premium variant's purchase from carrying into a
            // later variant.
            StoreStandIn.reset();
        }
    }

    @Test
    public void premiumUserHasNoPremiumEntriesNorBanner() throws Exception {
        // Both the store purchase and the session flag are set, so the screen treats the user as
        // premium from the start.
        StoreStandIn.recordPurchase("lifetime");
        session("premium", "1");
        AppDriver driver = result("Nick");
        assertEquals(View.GONE, driver.view(R.id.BUTTON_Premium).getVisibility());
        assertEquals(View.GONE, driver.view(R.id.IMAGE_VIEW_Premium).getVisibility());
        driver.click(R.id.BUTTON_Copy);
        assertEquals("Nick", text(driver, R.id.welcome_text7));
        assertEquals(View.GONE, driver.view(R.id.ad_view).getVisibility());
        // The plain overlay carries the rating question.
        assertTrue(shown(driver, R.id.Feedback_2_1));
        // Leaving before the overlay's tick plays (750 ms).
        driver.back().back();
        assertTrue(driver.top() instanceof Edit);
    }

    @Test
    public void likeLeadsToRateOrLaterAndTheSharePopup() throws Exception {
        AppDriver driver = result("Nick");
        assertTrue(shown(driver, R.id.Feedback_2));
        // Like records apprating "1" and replaces the question with the rating panel, whose
        // buttons appear after the 750 ms delay.
        driver.click(R.id.BUTTON_2);
        assertEquals("1", session("apprating"));
        assertEquals(View.GONE, driver.view(R.id.Feedback_2).getVisibility());
        AppDriver.idle(750);
        assertTrue(shown(driver, R.id.GoToPlayStore));
        driver.click(R.id.GoToPlayStore);
        Intent store = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.torvalin.stylishtext", store.getDataString());
        assertEquals(View.GONE, driver.view(R.id.RATING).getVisibility());

        // Clearing apprating brings the question back on the next result screen.
        session("apprating", "");
        driver = result("Nick");
        driver.click(R.id.BUTTON_2);
        AppDriver.idle(750);
        driver.click(R.id.Later);
        assertEquals(View.GONE, driver.view(R.id.RATING).getVisibility());
        // The share popup takes its stub's place, just before the paywall's stub.
        ViewGroup stubs = (ViewGroup) driver.view(R.id.viewStubPaywall).getParent();
        // The popup is found by position, at childCount - 2, the slot just before the paywall stub
        // in the same parent.
        View popup = stubs.getChildAt(stubs.getChildCount() - 2);
        assertTrue(popup.isShown());
        popup.findViewById(R.id.GoToPlayStore).performClick();
        assertEquals("Style your text with Stylish Text" + LINK, shared(driver).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void dislikeAsksAndGoOpensTheFeedbackPage() throws Exception {
        AppDriver driver = result("Nick");
        // Dislike also records apprating. answerAlert(0) keeps the user on Result, while
        // answerAlert(1) opens the feedback web page.
        driver.click(R.id.BUTTON3_2);
        assertEquals("1", session("apprating"));
        AppDriver.answerAlert(0);
        assertTrue(driver.top() instanceof Result);

        driver.click(R.id.BUTTON3_2);
        AppDriver.answerAlert(1);
        assertTrue(driver.top() instanceof Webview);
        assertEquals("feedback", session("webview"));
    }

    @Test
    public void helpAndProblemOpenTheirPages() throws Exception {
        AppDriver driver = result("Nick");
        // Problem is driven with tap rather than click. It opens the fragment tagged "feature" and
        // records "problem" as the web page to show.
        driver.tap(R.id.Problem);
        assertEquals("feature", driver.top().getTag());
        assertEquals("problem", session("webview"));
        assertTrue(shown(driver, R.id.Feature_Request));
        driver.back();
        assertTrue(driver.top() instanceof Result);

        // The help view starts open. Got it hides it and resets copynativeshown. Need more help
        // records Result as previousscreen before opening the feedback page.
        assertEquals(View.VISIBLE, driver.view(R.id.HELPVIEW).getVisibility());
        driver.click(R.id.GotIt);
        assertEquals(View.GONE, driver.view(R.id.HELPVIEW).getVisibility());
        assertEquals("0", session("copynativeshown"));
        driver.click(R.id.NeedMoreHelp);
        assertTrue(driver.top() instanceof Webview);
        assertEquals("feedback", session("webview"));
        assertEquals("Result", session("previousscreen"));
    }
}
