/*
 * Opens two screens that only appear when pushed, by calling redirect on the top fragment, then
 * checks what they render. The detail test builds the argument map the image detail screen is
 * given. It holds a data list of caption/img items, a start position under the position key, and
 * hbDetailImageData naming the item field that holds the image, all wrapped in a
 * PrevPageParcelable under cit_img_detail_data.
 */
package com.torvalin.stylishtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.configureit.screennavigation.CITCoreFragment;
import com.configureit.screennavigation.PrevPageParcelable;
import com.hiddenbrains.lib.uicontrols.HBViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Set;

/** Job 14: nothing in the app opens these screens, so the test pushes them the way a screen would. */
@RunWith(RobolectricTestRunner.class)
public class ImageDetailTest {

    /**
     * Pushes screen under name in push mode; idle() lets the transaction finish before the caller
     * reads driver.top().
     */
    private static void open(AppDriver driver, String name, CITCoreFragment screen) {
        ((CITCoreFragment) driver.top()).redirect(name, screen, "push", false, false, false, false);
        AppDriver.idle();
    }

    private static LinkedHashMap<String, Object> image(String name) {
        LinkedHashMap<String, Object> item = new LinkedHashMap<>();
        item.put("caption", "no image");
        // The img value is a drawable name, and hbDetailImageData below points the screen at this
        // field.
        item.put("img", name);
        return item;
    }

    @Test
    public void detailPagerShowsTheGivenImagesFromTheGivenPosition() {
        AppDriver driver = AppDriver.home();
        LinkedHashMap<String, Object> detail = new LinkedHashMap<>();
        detail.put("data", new ArrayList<Object>(Arrays.asList(image("notification_0"), image("notification_1"), image("notification_2"))));
        // The position is given as the string "1", and the pager must open on the second of the
        // three images.
        detail.put("##imageview_captionview_id_position##", "1");
        detail.put("hbDetailImageData", "img");
        CITCoreFragment screen = driver.app.getFragmentFromLayout("imageview_detailview");
        // The arguments are put on the fragment before open() pushes it.
        screen.requireArguments().putParcelable("cit_img_detail_data", new PrevPageParcelable(new ArrayList<Object>(Arrays.asList(detail))));
        open(driver, "imageview_detailview", screen);

        assertTrue(driver.top() instanceof ImageviewDetailview);
        HBViewPager pager = driver.view(R.id.pager_hb_imageview_detail);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        Set<Integer> shown = new HashSet<>();
        // Only the pager's attached children can be read and their order is not fixed, so a set is
        // compared. With three pages and position 1, all three images must be attached.
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown.add(shadowOf(((ImageView) pager.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(new HashSet<>(Arrays.asList(R.drawable.notification_0, R.drawable.notification_1, R.drawable.notification_2)), shown);
    }

    @Test
    public void browserScreenShowsItsLayout() {
        AppDriver driver = AppDriver.home();
        open(driver, "cit_ext_browser_screen", driver.app.getFragmentFromLayout("cit_ext_browser_screen"));

        assertTrue(driver.top() instanceof CitExtBrowserScreen);
        ViewGroup view = (ViewGroup) driver.top().requireView();
        assertEquals(R.id.MAIN_VIEW_cit_ext_browser_screen, view.getId());
        assertTrue(view.getChildAt(0) instanceof WebView);
    }
}
