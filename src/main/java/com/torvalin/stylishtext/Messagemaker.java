/*
 * Builds a message image: a movable text box over a background that the user restyles, then saves
 * to the gallery or shares. Pages in the pager send style changes as local broadcasts, and
 * mReceiver applies them to the text and the Message view. Choosing a gallery wallpaper goes from
 * the picker to a square crop and back through onActivityResult. Touch listeners drag the sticker
 * and the text box, and scale or rotate the box through its handles or a pinch. Download and share
 * both draw the Message view into a bitmap, insert it into MediaStore and log the "Yes"/"No"
 * change flags to analytics. onResume and onPause use pager2, which onScreenLoad assigns, so they
 * rely on it having run first.
 */
package com.torvalin.stylishtext;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.amplitude.api.Amplitude;
import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.flurry.android.FlurryAgent;
import com.google.android.material.tabs.TabLayout;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;
import com.onesignal.OneSignal;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class Messagemaker extends BaseFragment {
    final String TAG = getClass().getName();
    private final String TAG1 = "Messagemaker";
    View mainView;
    private final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImg";
    /**
     * Request code for the gallery picker. onActivityResult tells it apart from
     * UCrop.REQUEST_CROP, which carries the cropped result.
     */
    private final int CODE_IMAGE_GALLERY = 1;
    /**
     * Requested only below Android Q, the only case in which onClickEvent asks for them before
     * saving.
     */
    private final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    TranslateAnimation animate;
    TranslateAnimation animate1;
    TranslateAnimation animate2;
    LottieAnimationView lottieAnimationView;
    private Context mContext;
    private ImageView imageView;
    /**
     * Touch-down point shared by three gestures. The sticker and text drags store view-local
     * coordinates here, and the rotate handle stores raw screen coordinates. Each gesture
     * overwrites it on its own ACTION_DOWN, so none reads another's value.
     */
    private float xDown = 0, yDown = 0;
    private float xDownTextBox = 0, yDownTextBox = 0;
    private TextView textView;
    private View textBox;
    private ImageView imageViewClose;
    private ImageView imageViewScale;
    private ImageView imageViewRotate;
    private ImageView imageViewMove;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Current box scale, written by both the pinch detector (kept within 0.1 to 5) and the scale
     * handle (kept within 0.5 to 3).
     */
    private float mScaleFactor = 1.f;
    /**
     * 1 while the close, scale, rotate and move handles are shown, 0 while they are hidden. It is
     * always passed to setState(int).
     */
    private int setState = 1;
    /**
     * saved becomes 1 after a successful save and saveAlert becomes 1 once the exit alert has been
     * shown. onDeviceBack reads both, and the Edit button resets both to 0.
     */
    private int saved = 0;
    private int saveAlert = 0;
    private LinearLayout adView;
    private TabLayout tabLayout;
    private ViewPager2 pager2;
    private FragmentAdapterMM fragmentAdapter;
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;
    private Uri uri;
    /**
     * Each flag stays "No" until the first matching change and is then "Yes". They are sent with
     * the save and share analytics events.
     */
    private String fontChanged = "No", fontColorChanged = "No", BgChanged = "No", WpChanged = "No", scale = "No", rotate = "No", drag = "No";
    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private NativeAdLayout nativeAdLayout;
    private MediaView nativeAdMedia;
    /**
     * Current style values, sent to analytics. Every broadcast overwrites font, font_color,
     * bg_color and wallpaper, so a value missing from the latest broadcast becomes null here.
     */
    String font = "Lato", font_color = "Black", bg_color = "Cream", wallpaper = "0", wallpaper1 = "0";
    String font1 = "Lato", font_color1 = "Black", bg_color1 = "Cream";

    private double mCurrAngle = 0;
    private double mPrevAngle = 0;

    private int SELECT_PICTURE = 200;
    /**
     * Selects what save does after storing the image: "download" shows a toast, any other value
     * goes to share. Both checks ignore case.
     */
    private String type = "download";

    /**
     * Both attach overloads forward to _onAttach, so mContext is set whichever one the platform
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        _onAttach(context);
    }

    /**
     * mContext is used later for broadcasts, resources, the content resolver and starting the crop
     * and share activities.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // The cached view is read before super runs. Then only this view is removed from its
        // parent, so it can be attached again in onCreateView.
        mainView = getV();

        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }
    }

    /**
     * The view is cached through getV/setV and inflated only the first time. A cached view is
     * detached from any old parent before it is returned, because a view with a parent cannot be
     * added to another one.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();

        if (mainView == null) {
            /*
                Inflate your layout with the appropiate resourceID
            */
            mainView = inflater.inflate(R.layout.messagemaker, container, false);
            setV(mainView);
        } else {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }

        return mainView;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only broadcasts with this exact action reach mReceiver, so the senders must use the same
        // string. The receiver stays registered only from onResume to onPause.
        IntentFilter intentFilter = new IntentFilter("YOUR_CUSTOM_ACTION");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, intentFilter);

        FragmentManager fm = getChildFragmentManager();
        // A new adapter is built on each resume from the child fragment manager. onPause clears
        // it, so pages exist only while the screen is resumed.
        fragmentAdapter = new FragmentAdapterMM(fm, getLifecycle());
        pager2.setAdapter(fragmentAdapter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        pager2.setAdapter(null);
    }

    /**
     * Applies each extra that is present: "DATE" is a background colour, "COLOR" a text colour,
     * "FONT" an asset font name, "WALLPAPER" a drawable name or "gallery". Color.parseColor throws
     * IllegalArgumentException for a string it cannot parse.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bg_color = intent.getStringExtra("DATE");
            if (bg_color != null) {
                // background colour
                mainView.findViewById(R.id.Message).setBackgroundColor(Color.parseColor(bg_color));
                BgChanged = "Yes";
            }

            font_color = intent.getStringExtra("COLOR");
            if (font_color != null) {
                fontColorChanged = "Yes";
                textView.setHintTextColor(Color.parseColor(font_color));
                textView.setTextColor(Color.parseColor(font_color));
            }

            // font family
            font = intent.getStringExtra("FONT");
            if (font != null) {
                fontChanged = "Yes";
                // requireNonNull throws if the fragment is no longer attached when the broadcast
                // arrives.
                Context fragmentContext = Objects.requireNonNull(getContext());
                // The name gets ".ttf" added, so "Lato" loads the asset Lato.ttf. createFromAsset
                // throws if that file is not in the assets.
                Typeface typeface = Typeface.createFromAsset(fragmentContext.getAssets(), font + ".ttf");
                textView.setTypeface(typeface);
            }

            wallpaper = intent.getStringExtra("WALLPAPER");
            if (wallpaper != null) {
                WpChanged = "Yes";
                // "gallery" opens the image picker instead of setting a background. The picked
                // image comes back in onActivityResult under CODE_IMAGE_GALLERY.
                if (wallpaper.equalsIgnoreCase("gallery")) {
                    Intent intent1 = new Intent()
                            .setAction(Intent.ACTION_GET_CONTENT)
                            .setType("image/*");
                    startActivityForResult(intent1, CODE_IMAGE_GALLERY);
                } else {
                    // Any other value is looked up as a drawable resource name. getIdentifier
                    // returns 0 when no drawable has that name, and setBackgroundResource(0) then
                    // removes the background.
                    int id = mContext.getResources().getIdentifier(wallpaper, "drawable", context.getPackageName());
                    mainView.findViewById(R.id.Message).setBackgroundResource(id);
                }
            }

        }
    };

    /**
     * Read-increment-write of the OneSignal tag "mm_loaded". A missing tag counts as 0, so the
     * first load sends "1" and a stored 4 becomes "5".
     */
    public void updateScreenLoadCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject jsonObject) {
                try {
                    int load_count = jsonObject.optInt("mm_loaded", 0);
                    OneSignal.sendTag("mm_loaded", String.valueOf(load_count + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same counting scheme as updateScreenLoadCount, applied to the "share" tag.
     */
    private void updateShareCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    int share_count = tags.optInt("share", 0);
                    OneSignal.sendTag("share", String.valueOf(share_count + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        /*
            Initialize controls from CIT configure app here.
         */
        FlurryAgent.logEvent("Message -Screen Loaded");
        Log.d(TAG, "Message - Screen Loaded");
        updateScreenLoadCount();

        // Views and listeners are bound here rather than in onCreateView. pager2 is set here and
        // later used by onResume and onPause.
        tabLayout = (TabLayout) mainView.findViewById(R.id.TabLayout);
        pager2 = (ViewPager2) mainView.findViewById(R.id.viewPager2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("Pager", String.valueOf(tab.getPosition()));
                pager2.setCurrentItem(tab.getPosition());
                // For tab 0, setting the adapter to null and back discards that page's fragments
                // and builds them again.
                if(tab.getPosition()==0) {
                    pager2.setAdapter(null);
                    pager2.setAdapter(fragmentAdapter);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Swiping is off, so pages change only when a tab is selected.
        pager2.setUserInputEnabled(false);
        pager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The page callback keeps the selected tab in step with the page. For page 0 the
                // selection is posted to run 1 ms later on the current thread's looper instead of
                // running at once.
                if (position == 0) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {

                            if (tabLayout.getTabAt(position) != null) {
                                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                            }
                        }
                    }, 1);

                } else {
                    // requireNonNull throws if there is no tab at this position, so the tab count
                    // must be at least the page count.
                    Objects.requireNonNull(tabLayout.getTabAt(position)).select();
                }

            }
        });
        imageView = (ImageView) mainView.findViewById(R.id.IMAGE_VIEW_Sticker);
        imageViewClose = (ImageView) mainView.findViewById(R.id.IMAGE_VIEW_Close);
        imageViewScale = (ImageView) mainView.findViewById(R.id.IMAGE_VIEW_Scale);
        imageViewRotate = (ImageView) mainView.findViewById(R.id.IMAGE_VIEW_Rotate);
        imageViewMove = (ImageView) mainView.findViewById(R.id.IMAGE_VIEW_Move);

        textView = (TextView) mainView.findViewById(R.id.LABEL);
        // Starts in the shown state to match the initial setState value of 1.
        textView.setSelected(true);

        textBox = mainView.findViewById(R.id.TextBox);
        // Each pinch event multiplies the running factor by the step factor. For example, 1.0 ×
        // 1.2 gives 1.2, and 4.5 × 1.2 = 5.4 is clamped to 5.0.
        mScaleDetector = new ScaleGestureDetector(mContext, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                mScaleFactor *= detector.getScaleFactor();
                // Don't let the object get too small or too large.
                mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 5.0f));
                Log.d("Rotate", String.valueOf(mScaleFactor));
                textBox.setScaleX(mScaleFactor);
                textBox.setScaleY(mScaleFactor);
                mainView.invalidate();
                return true;
            }
        });


        // Moves the sticker by how far the finger has moved from its touch-down point in the
        // sticker's own coordinates. For example, down at x 40 and a move event at x 55 shifts it
        // 15 px right, after which the finger is again near x 40 in the sticker's coordinates.
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        xDown = motionEvent.getX();
                        yDown = motionEvent.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        imageView.setX(imageView.getX() + motionEvent.getX() - xDown);
                        imageView.setY(imageView.getY() + motionEvent.getY() - yDown);
                        break;
                }
                return true;
            }
        });

        imageViewScale.setOnTouchListener(new View.OnTouchListener() {
            // These fields live in this listener instance, so values set on ACTION_DOWN last for
            // the rest of the same gesture.
            float centerX, centerY, startX, startY, startScale, startR;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The scale handle sets the size from how far the finger is from a
                        // reference point fixed at touch-down. startR is the distance from that
                        // point to where the finger went down, and the new scale is the starting
                        // scale divided by the distance ratio. For example, with startR 100 and
                        // startScale 1.5, dragging to 200 px away gives 1.5 / 2 = 0.75.
                        centerX = (textBox.getLeft() + textBox.getRight()) / 2.0f;
                        centerY = (textBox.getTop() + textBox.getBottom()) / 2.0f;
                        startX = motionEvent.getRawX() - textBox.getX() + centerX;
                        startY = motionEvent.getRawY() - textBox.getY() + centerY;
                        startR = (float) Math.hypot(motionEvent.getRawX() - startX, motionEvent.getRawY() - startY);
                        startScale = textBox.getScaleX();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // For example, with startScale 1.5 and the finger at 0.4 times its
                        // starting distance, the scale would be 1.5 / 0.4 = 3.75, which is clamped
                        // to 3.0.
                        float r1 = (float) Math.hypot(motionEvent.getRawX() - startX, motionEvent.getRawY() - startY) / startR;
                        float inverseScale = r1 / startScale;
                        mScaleFactor = 1 / inverseScale;
                        mScaleFactor = Math.max(0.5f, Math.min(mScaleFactor, 3.0f));

                        textBox.setScaleX(mScaleFactor);
                        textBox.setScaleY(mScaleFactor);

                        // Recorded once per screen so analytics can report whether the handle was
                        // used.
                        if (scale.equalsIgnoreCase("No")) {
                            scale = "Yes";
                        }

                        break;
                }
                return true;
            }
        });

        imageViewRotate.setOnTouchListener(new View.OnTouchListener() {
            // In this listener startR holds the box rotation in degrees at touch-down, not a
            // distance.
            float centerX, centerY, startX, startY, startScale, startR;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // The angle swept since this touch-down is added to the rotation the box
                        // had then (startR). For example, sweeping a quarter turn from 90 gives 180.
                        // The angles are taken round the box's centre on screen, in the raw
                        // coordinates the finger reports.
                        int[] parentOnScreen = new int[2];
                        ((View) textBox.getParent()).getLocationOnScreen(parentOnScreen);
                        centerX = parentOnScreen[0] + textBox.getX() + textBox.getWidth() / 2.0f;
                        centerY = parentOnScreen[1] + textBox.getY() + textBox.getHeight() / 2.0f;
                        startX = motionEvent.getRawX() - textBox.getX() + centerX;
                        startY = motionEvent.getRawY() - textBox.getY() + centerY;
                        xDown = motionEvent.getRawX();
                        yDown = motionEvent.getRawY();
                        startR = textBox.getRotation();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // atan2 gives angles in radians in (-π, π]. Because screen y grows
                        // downward, a positive difference is a clockwise sweep, which matches the
                        // positive direction of setRotation. For example, moving from right of the
                        // centre to straight below it gives +90.
                        double angle1 = Math.atan2(motionEvent.getRawY() - centerY, motionEvent.getRawX() - centerX);
                        double angle2 = Math.atan2(yDown - centerY, xDown - centerX);
                        textBox.setRotation(startR + (float) Math.toDegrees(angle1 - angle2));

                        // Set once so analytics can report whether the rotate handle was used.
                        if (rotate.equalsIgnoreCase("No")) {
                            rotate = "Yes";
                        }
                        break;
                }

                return true;
            }
        });

        GestureDetector gestureDetector = new GestureDetector(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Focus must move to the text before showSoftInput, which acts on the focused
                // view. getActivity is null once the fragment is detached, and then no keyboard is
                // shown.
                textView.requestFocus();
                Log.d("DoubleTap", "1");
                if (getActivity() != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
                    Log.d("DoubleTap", "2");
                }

                return true;

            }
        });

        // Every event goes to the gesture detector so a double tap can focus the text and open the
        // keyboard, and to the scale detector so a pinch scales the box. Returning true consumes
        // the event, so the TextView's own touch handling never runs. Touching the text also
        // brings the handles back if they were hidden.
        textView.setOnTouchListener((view, motionEvent) -> {
            gestureDetector.onTouchEvent(motionEvent);
            mScaleDetector.onTouchEvent(motionEvent);
            if (setState == 0) {
                setState = 1;
                setState(setState);
            }
            // Uses the same delta scheme as the sticker but moves the whole textBox, so the
            // handles move with the text.
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    xDown = motionEvent.getX();
                    yDown = motionEvent.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    textBox.setX(textBox.getX() + motionEvent.getX() - xDown);
                    textBox.setY(textBox.getY() + motionEvent.getY() - yDown);
                    // Set once so analytics can report whether the text was dragged.
                    if (drag.equalsIgnoreCase("No")) {
                        drag = "Yes";
                    }
                    break;
            }
            return true;
        });

        // Tapping the close handle, the message background or the root view hides the handles.
        // Touching the text shows them again.
        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setState = 0;
                setState(setState);
            }
        });

        mainView.findViewById(R.id.Message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setState = 0;
                setState(setState);
            }
        });

        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setState = 0;
                setState(setState);
            }
        });

        // The on-screen back control leaves at once, with no unsaved-changes alert, unlike the
        // device back button.
        CITControl backControl2 = findControlByID("IMAGE_VIEW2");
        View IMAGE_VIEW2 = (View) backControl2.getControlAsObject();
        CITGesture backControl2Gestures = new CITGesture(this.getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View sender) {
                onBack("", false, true);
                FlurryAgent.logEvent("Message - Back");
            }
        };
        IMAGE_VIEW2.setOnTouchListener(backControl2Gestures);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("UCropLog", requestCode + "-" + resultCode);

        // A cancelled or failed result is ignored. A gallery pick starts the crop, and a crop
        // result becomes the background, so a wallpaper takes two passes through this method.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CODE_IMAGE_GALLERY) {
                Uri uri = data.getData();
                Log.d("UCropLog", uri + "- Image Uri");
                if (uri != null) {
                    /*actual image url*/
                    startCrop(uri);
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {

                final Uri resultUri = UCrop.getOutput(data);
                Log.d("UCropLog", resultUri + "- Uri");

                    if (resultUri != null) {
                        // The crop output is a file uri built by startCrop, and getRealPathFromURI
                        // turns it into a path for Drawable.createFromPath.
                        File file = new File(getRealPathFromURI(resultUri));
                        String imageUrl = file.getAbsolutePath();
                        Drawable myDrawable = Drawable.createFromPath(imageUrl);
                        mainView.findViewById(R.id.Message).setBackground(myDrawable);

                    }
            }
        }
    }

    /**
     * Returns the DATA column of the first row the resolver gives for the uri. When the query
     * gives no cursor, as for a uri without a content provider, the uri's own path is used.
     */
    private String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = mContext.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String realPath = cursor.getString(index);
            cursor.close();
            return realPath;
        }
    }


    /**
     * The crop writes to a fixed name in the cache directory, so each crop overwrites the last
     * one. It is square and at most 800 × 800, and UCrop delivers it to this fragment's
     * onActivityResult.
     */
    private void startCrop(Uri uri) {
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;
        destinationFileName += ".jpg";
        File destinationFile = new File(mContext.getCacheDir(), destinationFileName);
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(destinationFile));
        uCrop.withAspectRatio(1, 1);
        uCrop.withMaxResultSize(800, 800);
        uCrop.start(mContext, this);
        Log.d("UCropLog", "69- " + getActivity().getCacheDir());

    }


    /**
     * Crop options such as compression quality and toolbar colours.
     */
    private UCrop.Options getCropOptions() {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionQuality(70);

        options.setHideBottomControls(false);
        options.setFreeStyleCropEnabled(true);

        // UI
        options.setStatusBarColor(mContext.getResources().getColor(R.color.colorPrimaryDark));
        options.setToolbarColor(mContext.getResources().getColor(R.color.colorPrimary));
        options.setToolbarTitle("Toolbar Title");

        return options;
    }

    /**
     * 1 shows the four handles and selects the text; any other value hides them with GONE, so they
     * are skipped when the view is drawn, including in screenShot.
     */
    private void setState(int setState) {
        if (setState == 1) {
            textView.setSelected(true);
            imageViewClose.setVisibility(View.VISIBLE);
            imageViewScale.setVisibility(View.VISIBLE);
            imageViewRotate.setVisibility(View.VISIBLE);
            imageViewMove.setVisibility(View.VISIBLE);
        } else {
            textView.setSelected(false);
            imageViewClose.setVisibility(View.GONE);
            imageViewScale.setVisibility(View.GONE);
            imageViewRotate.setVisibility(View.GONE);
            imageViewMove.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        /*
            When the screen is about to appear, if there any action you would like to
            perform such as assign a value to a CITControl then perform that action in
            this event.
        */
        FlurryAgent.logEvent("Message -Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
        /*
            When the screen has completely appeared, if there any action you would like to
            perform such as consume a webservice then perform that action in
            this event.
        */
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
        /*
            When the screen is about to disappear, if there any action you would like to
            perform such as reset a value on a CITControl then perform that action in
            this event.
        */
    }

    /**
     * Only visible controls are handled. Input params are set before the handler runs, and only
     * MAIN_VIEW_home has a handler, matching isControlLoadEventConfigured.
     */
    @Override
    public void onLoad(String objectID, int eventID, ArrayList<Object> arrIP) {
        super.onLoad(objectID, eventID, arrIP);
        /*
            On Load working.
        */
        CITControl citControl = findControlByID(objectID);
        View controlView = (View) citControl.getControlAsObject();
        if (controlView.getVisibility() == View.VISIBLE) {
            setInputParams(arrIP);
            if (eventID == R.id.MAIN_VIEW_home) {
                handleMainViewLoadevent();
            }
        }
    }


    /*
        Controls Click Events.
        controlID - This is the ID of the Control.
        eventID - This is the eventID set on the control in CIT Configure. The same value is returned for all the controls if you call getEventID().
        controlView - View reference of the clicked Control.
        arrInputParams - To Access the Available Inputparams if any the available at the time of the Click Event.
     */
    @Override
    public void onClickEvent(CITControl citControl, int eventId, View controlView, ArrayList<Object> arrIP) {
        // The keyboard is hidden before any button action, so it is not open over the screen
        // afterwards.
        setInputParams(arrIP);
        hideSoftKeyboard(controlView);

        switch (eventId) {
            case R.id.BUTTON_Download:
                type = "download";
                // From Android Q on, inserting into MediaStore needs no storage permission, so the
                // save runs at once. Below Q without permission, the request uses code 1, and
                // onRequestPermissionsResult finishes the save with the type set here.
                if (!allPermissionsGranted() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    requestPermissions(REQUIRED_PERMISSIONS, 1);
                } else {
                    Bitmap bitmap = screenShot(mainView.findViewById(R.id.Message));
                    save(bitmap);
                }
                break;
            case R.id.BUTTON_Edit: {
                // Going back to editing clears the saved state, so the next back press shows the
                // exit alert again.
                saved = 0;
                saveAlert = 0;
                mainView.findViewById(R.id.Saved).setVisibility(View.GONE);
                mainView.findViewById(R.id.BUTTON_Shuffle).setVisibility(View.VISIBLE);
                mainView.findViewById(R.id.BUTTON_Edit).setVisibility(View.GONE);
                pager2.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                Amplitude.getInstance().logEvent("MM - Edit");
                break;
            }
            case R.id.BUTTON_Share1:
            case R.id.BUTTON_Share4: {
                // Both share buttons take the same path as download. Only type differs, and share
                // reads it to choose the target.
                type = eventId == R.id.BUTTON_Share4 ? "Whatsapp" : "share";
                if (!allPermissionsGranted() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    requestPermissions(REQUIRED_PERMISSIONS, 1);
                } else {
                    Bitmap bitmap = screenShot(mainView.findViewById(R.id.Message));
                    save(bitmap);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The handles are hidden first so they do not appear in the image. The view must already be
     * laid out: a width or height of 0 makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap screenShot(View view) {
        setState = 0;
        setState(setState);
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void save(Bitmap image_bitmap) {
        Calendar calendar = Calendar.getInstance();
        // insertImage returns null when it fails. Then nothing is saved, so the screen neither
        // counts it as saved nor reports or shares it.
        String url = MediaStore.Images.Media.insertImage(mContext.getContentResolver(), image_bitmap, "stylish_text_" + calendar.getTimeInMillis(), null);
        // uri is reset to an empty Uri on each save, so the uri of an earlier image is not kept.
        // If url is null, parsing it throws, the exception is caught and the empty uri stays.
        uri = Uri.parse("");
        try {
            uri = Uri.parse(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (url == null) {
            return;
        }
        saved = 1;

        // Records the change flags and the current style values, with the session's "ratingdummy"
        // value under "Case".
        JSONObject event = new JSONObject();
        try {
            event.put("FontChanged", fontChanged)
                    .put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                    .put("FontColorChanged", fontColorChanged)
                    .put("BgChanged", BgChanged).put("WpChanged", WpChanged)
                    .put("Font", font).put("FontColor", font_color).put("BgColor", bg_color).put("Wallpaper", wallpaper)
                    .put("Drag", drag).put("Rotate", rotate).put("Scale", scale);
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        // Only a download logs "MM - Save" here. Share types log their own event in share.
        if (type.equalsIgnoreCase("download")) {
            Toast.makeText(mContext, mContext.getResources().getString(R.string.mm_saved), Toast.LENGTH_SHORT).show();
            Amplitude.getInstance().logEvent("MM - Save", event);
        } else {
            share(type);
        }
    }

    /**
     * Adds one to the share tag count, then sends the saved image with a subject and text through
     * a chooser. For "Whatsapp" the intent is limited to a single package.
     */
    private void share(String type) {
        updateShareCount();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "Stylish Text App");
        share.putExtra(Intent.EXTRA_TEXT, "via- https://onelink.to/g7fzyx");
        // This is the uri from the last save.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        if (type.equalsIgnoreCase("Whatsapp")) {
            share.setPackage("com.whatsapp");
        }
        mContext.startActivity(Intent.createChooser(share, "hello hello"));

        // Same fields as the save event, plus the share type and the session's "onesignal_click"
        // value.
        JSONObject event = new JSONObject();
        try {
            event.put("FontChanged", fontChanged)
                    .put("Case", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"))
                    .put("FontColorChanged", fontColorChanged)
                    .put("oneSignalClick", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "onesignal_click"))
                    .put("BgChanged", BgChanged).put("WpChanged", WpChanged)
                    .put("Font", font).put("FontColor", font_color).put("BgColor", bg_color).put("Wallpaper", wallpaper)
                    .put("Type", type).put("Drag", drag).put("Rotate", rotate).put("Scale", scale);
        } catch (JSONException e) {
            System.err.println("Invalid JSON");
            e.printStackTrace();
        }
        Amplitude.getInstance().logEvent("MM - Share", event);
    }

    /**
     * Writes the bitmap to a fixed folder under external storage, creating the folder first if
     * needed. Failures are only logged, so the caller gets no signal.
     */
    public static void store(Bitmap bm, String fileName) {
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/StylishFonts/Screenshots";
        File dir = new File(dirPath);
        if (!dir.exists())
            dir.mkdirs();
        File file = new File(dirPath, fileName);
        Log.d("Store", dirPath);
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value 85 here.
            bm.compress(Bitmap.CompressFormat.PNG, 85, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("Store", String.valueOf(e));
        }
    }


    @Override
    public boolean isControlLoadEventConfigured(String strControlName) {
        /*
            For controls set the value of this variable to "true" in OLD CIT inside the CIT
            configure app.
         */
        boolean blnRetVal = false;

        // Only MAIN_VIEW_home, matched regardless of case, has a load event, which onLoad then
        // handles.
        if ("MAIN_VIEW_home".equalsIgnoreCase(strControlName)) {
            blnRetVal = true;
        }
        return blnRetVal;
    }

    /**
     * Populating controls with properties set at runtime. This method is called when the control is
     * to be populated before the control is displayed.
     */
    public void handleMainViewLoadevent() {
        /*
            Set other CITcontrol's properties here.
        */

    }

    /**
     * Returns false at the first permission not granted. With an empty list it would return true.
     */
    private boolean allPermissionsGranted() {

        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 1 matches the requests in onClickEvent. The permission state is checked again
        // instead of grantResults, and on success the pending download or share continues with the
        // type chosen at click time.
        if (requestCode == 1) {
            if (allPermissionsGranted()) {
                Bitmap bitmap = screenShot(mainView.findViewById(R.id.Message));
                save(bitmap);

            } else {
                FlurryAgent.logEvent("Home - Permission Denied");
                Amplitude.getInstance().logEvent("Home - Permission Denied");
                Toast.makeText(mContext, getResources().getString(R.string.permission_not_given), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * With nothing saved, the first back press shows the exit alert and sets saveAlert. The next
     * press, or any press after a save, leaves the screen. Returning true means the press is
     * always handled here.
     */
    @Override
    public boolean onDeviceBack() {

        if (saved == 0 && saveAlert == 0) {

            saveAlert = 1;
            showAlert(R.id.IMAGE_VIEW2, "", getResources().getString(R.string.exit_message_1), getResources().getString(R.string.yes_no));
        } else {
            FlurryAgent.logEvent("Message - Device Back");
            onBack("", false, true);
        }
        return true;
    }

    @Override
    public void alertButtonClicked(CITControl citControl, String alertID, String buttonText, int iButtonIndex, ArrayList<Object> arrIP) {
        setInputParams(arrIP);
        switch (alertID) {
            case "IMAGE_VIEW2":
                // The alert ID matches the one given to showAlert in onDeviceBack. Index "0", the
                // first button, leaves the screen; any other button keeps it open.
                String selectedIndex = getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex");
                if (selectedIndex.equalsIgnoreCase("0")) {
                    onBack("", false, true);
                    FlurryAgent.logEvent("LWS Yes");
                } else {
                    FlurryAgent.logEvent("LWS No");
                }
                break;
            default:
                break;
        }
    }

}
