/*
 * Drives the message maker from home. choose() taps a tab and then a grid cell in that tab's child
 * page to change font, colour, background or wallpaper. touch() sends MotionEvents to the box's
 * scale, rotate and drag handles. image() writes a 7 by 5 PNG into the cache for the gallery and
 * crop results. The tests check the styling, the MediaStore insert on download, the crop round
 * trip through UCrop, both share buttons and the unsaved-exit alert. choose() is shared with
 * EditTest, which passes its own TabLayout id.
 */
package com.torvalin.stylishtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

import java.io.File;
import java.io.FileOutputStream;

/** Job 7: the message maker. */
@RunWith(RobolectricTestRunner.class)
public class MessagemakerTest {

    /**
     * Tab indexes of the message maker's TabLayout, in the order its tabs appear.
     */
    private static final int FONT = 0, FONT_COLOR = 1, BACKGROUND = 2, WALLPAPER = 3;

    @Test
    public void theTabsRestyleTheMessageAndDownloadSavesIt() {
        AppDriver driver = AppDriver.home().click(R.id.message_maker);
        assertTrue(driver.top() instanceof Messagemaker);
        TextView text = driver.view(R.id.LABEL);
        View message = driver.view(R.id.Message);

        choose(driver, R.id.TabLayout, FONT_COLOR, 1);
        assertEquals(Color.parseColor("#E15140"), text.getCurrentTextColor());
        choose(driver, R.id.TabLayout, BACKGROUND, 3);
        assertEquals(Color.parseColor("#9131AB"), ((ColorDrawable) message.getBackground()).getColor());
        choose(driver, R.id.TabLayout, FONT, 1);
        // The family name is read back through Robolectric's typeface shadow.
        assertEquals("DejaVu.ttf", ((ShadowTypeface) Shadow.extract(text.getTypeface())).getFontDescription().getFamilyName());
        choose(driver, R.id.TabLayout, WALLPAPER, 1);
        // The wallpaper replaces the colour background set earlier, so the same view now has a
        // resource drawable.
        assertEquals(R.drawable.animal, shadowOf(message.getBackground()).getCreatedFromResId());

        driver.click(R.id.BUTTON_Download);
        assertEquals(TextListsTest.string(R.string.mm_saved), ShadowToast.getTextOfLatestToast());
        ShadowContentResolver resolver = shadowOf(driver.app.getContentResolver());
        // The first insert goes to the external images table, which is where the download is
        // saved.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
        // MediaStore removes the entry again when writing the image fails.
        assertTrue(resolver.getDeleteStatements().isEmpty());
        // Saved: back leaves at once.
        driver.back();
        // No dialog at all means the unsaved-exit alert was skipped, because the download counts
        // as saved.
        assertNull(ShadowAlertDialog.getLatestDialog());
        assertTrue(driver.top() instanceof Other);
    }

    @Test
    public void theTextBoxScalesRotatesAndDrags() {
        AppDriver driver = AppDriver.home().click(R.id.message_maker);
        View box = driver.view(R.id.TextBox);
        float x = box.getX(), y = box.getY(), w = box.getWidth(), h = box.getHeight();
        // The box's centre on screen, where the finger's raw coordinates are measured.
        int[] parentOnScreen = new int[2];
        ((View) box.getParent()).getLocationOnScreen(parentOnScreen);
        // cx, cy is the box's centre in screen coordinates: the parent's screen position, plus the
        // box's offset, plus half its size.
        float cx = parentOnScreen[0] + x + w / 2, cy = parentOnScreen[1] + y + h / 2;

        // The scale handle measures from a point half the box away from where it was pressed:
        // halving that distance doubles the box.
        View scale = driver.view(R.id.IMAGE_VIEW_Scale);
        touch(scale, MotionEvent.ACTION_DOWN, 10, 10);
        touch(scale, MotionEvent.ACTION_MOVE, 10 + w / 4, 10 + h / 4);
        assertEquals(2f, box.getScaleX(), 0.01f);
        assertEquals(2f, box.getScaleY(), 0.01f);
        // A second grab starts from the box's size: a quarter closer gives 2 / 0.75.
        touch(scale, MotionEvent.ACTION_DOWN, 10, 10);
        // A move back onto the press point must leave the scale at 2, showing the new grab starts
        // from the current size instead of 1.
        touch(scale, MotionEvent.ACTION_MOVE, 10, 10);
        assertEquals(2f, box.getScaleX(), 0.01f);
        touch(scale, MotionEvent.ACTION_MOVE, 10 + w / 8, 10 + h / 8);
        // 2 / 0.75 is about 2.67; the 0.01 tolerance absorbs float rounding.
        assertEquals(2f / 0.75f, box.getScaleX(), 0.01f);

        // A quarter turn round the box's centre, then 135 degrees more from a second grab.
        View rotate = driver.view(R.id.IMAGE_VIEW_Rotate);
        // Rotation is measured around cx, cy. A press 50 px right of centre moved to 50 px below
        // it is +90 degrees, because screen y grows downward.
        touch(rotate, MotionEvent.ACTION_DOWN, cx + 50, cy);
        touch(rotate, MotionEvent.ACTION_MOVE, cx, cy + 50);
        assertEquals(90f, box.getRotation(), 0.01f);
        touch(rotate, MotionEvent.ACTION_DOWN, cx + 50, cy);
        // Moving onto the press point keeps 90, so the second grab adds to the current angle.
        touch(rotate, MotionEvent.ACTION_MOVE, cx + 50, cy);
        assertEquals(90f, box.getRotation(), 0.01f);
        // The point (-50, +50) from centre lies 135 degrees from the press direction, so the angle
        // becomes 90 + 135 = 225.
        touch(rotate, MotionEvent.ACTION_MOVE, cx - 50, cy + 50);
        assertEquals(225f, box.getRotation(), 0.01f);

        View text = driver.view(R.id.LABEL);
        touch(text, MotionEvent.ACTION_DOWN, 5, 5);
        // Dragging the label moves the whole box by the finger's offset: 35 - 5 = 30 in x and 25 -
        // 5 = 20 in y.
        touch(text, MotionEvent.ACTION_MOVE, 35, 25);
        assertEquals(x + 30, box.getX(), 0.01f);
        assertEquals(y + 20, box.getY(), 0.01f);
    }

    @Test
    public void aGalleryWallpaperIsCroppedBeforeItBecomesTheBackground() throws Exception {
        AppDriver driver = AppDriver.home().click(R.id.message_maker);
        ShadowActivity activity = shadowOf(driver.app);
        choose(driver, R.id.TabLayout, WALLPAPER, 0);
        // Wallpaper cell 0 opens a gallery picker instead of applying a built-in image.
        Intent pick = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.fromFile(image("picked.png"));
        // receiveResult returns the picked file as the picker's result; the app must then start
        // the crop with that file as input.
        activity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        AppDriver.idle();
        Intent crop = activity.getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(picked, crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Uri cropped = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // A 7 by 5 PNG is written under the output file's name and returned as the crop result, so
        // a 7 by 5 background shows the cropped file was loaded.
        File file = image(new File(cropped.getPath()).getName());
        activity.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(file)));
        AppDriver.idle();
        Bitmap background = ((BitmapDrawable) driver.view(R.id.Message).getBackground()).getBitmap();
        assertEquals(7, background.getWidth());
        assertEquals(5, background.getHeight());
    }

    @Test
    public void shareAndWhatsAppShareTheMessageImage() {
        AppDriver driver = AppDriver.home().click(R.id.message_maker);
        driver.click(R.id.BUTTON_Share4);
        Intent sent = TextListsTest.shared(driver);
        // The first share button addresses one app package directly and sends the image as a
        // stream.
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals("image/*", sent.getType());
        assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        driver.click(R.id.BUTTON_Share1);
        sent = TextListsTest.shared(driver);
        // The general share names no package, and its stream URI starts with the MediaStore entry
        // the image was saved under.
        assertNull(sent.getPackage());
        Uri saved = shadowOf(driver.app.getContentResolver()).getInsertStatements().get(0).getUri();
        assertTrue(sent.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith(saved.toString()));
        assertEquals("via- https://onelink.to/g7fzyx", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void leavingUnsavedAsksOnce() {
        AppDriver driver = AppDriver.home().click(R.id.message_maker);
        driver.back();
        // Back on an unsaved message raises exit_message_1; answer 1 keeps the user on the message
        // maker.
        ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(TextListsTest.string(R.string.exit_message_1), alert.getMessage().toString());
        AppDriver.answerAlert(1);
        assertTrue(driver.top() instanceof Messagemaker);
        // Asked once: the next back leaves without asking again.
        driver.back();
        // The latest dialog is still the first one, so the second back raised nothing new.
        assertSame(alert, shadowOf(ShadowAlertDialog.getLatestAlertDialog()));
        assertTrue(driver.top() instanceof Other);

        driver.click(R.id.message_maker).back();
        // On a fresh visit the alert shows again, and answer 0 leaves for home.
        AppDriver.answerAlert(0);
        assertTrue(driver.top() instanceof Other);
    }

    /**
     * Taps a tab of the top screen, then the cell at position in that tab's page. Time passes
     * first as it does for a user: the message maker selects its first tab 1 ms after it shows.
     */
    static void choose(AppDriver driver, int tabsId, int tab, int position) {
        // 500 ms comfortably covers the 1 ms delayed tab selection before the tab is tapped.
        AppDriver.idle(500);
        TabLayout tabs = driver.view(tabsId);
        tabs.getTabAt(tab).view.performClick();
        AppDriver.idle(500);
        // The pages are child fragments tagged "f" plus the tab index, so tab 8 is found as f8.
        View page = driver.top().getChildFragmentManager().findFragmentByTag("f" + tab).requireView();
        GridView grid = page.findViewById(R.id.gridView);
        // getChildAt indexes the cells currently laid out, so position must fall among those.
        grid.performItemClick(grid.getChildAt(position), position, position);
        AppDriver.idle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static File image(String name) throws Exception {
        File file = new File(AppDriver.context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every file holds the same 7 by 5 bitmap, which is the size the background assertions
            // check.
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
