// Stand-in for the app-builder's runtime: its image pager control.
package com.hiddenbrains.lib.uicontrols;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pages the images of its data: each item is an image name (a drawable) or address (a URI), or a
 * map holding one under the detail data key (else its first value). The caption view, when set,
 * shows "page/pages". Its data file (see getCommonHbControlDetails) is named by its android:tag.
 */
public class HBViewPager extends ViewPager {

    private int selectedPosition;
    private int captionViewResourceId;
    private String hbDetailData;

    public HBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCaption(position);
            }
        });
    }

    public void setData(final ArrayList<Object> data) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return data.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                Object item = data.get(position);
                if (item instanceof Map) {
                    Map<?, ?> map = (Map<?, ?>) item;
                    item = map.containsKey(hbDetailData) ? map.get(hbDetailData) : map.values().iterator().next();
                }
                int drawable = getResources().getIdentifier(String.valueOf(item), "drawable", getContext().getPackageName());
                if (drawable != 0) {
                    image.setImageResource(drawable);
                } else {
                    image.setImageURI(Uri.parse(String.valueOf(item)));
                }
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        setCurrentItem(selectedPosition);
        showCaption(getCurrentItem());
    }

    /** The page shown once the data is set. */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setHbCaptionViewResourceId(int captionViewResourceId) {
        this.captionViewResourceId = captionViewResourceId;
    }

    /** The key of each item map that holds its image. */
    public void setHbDetailData(String hbDetailData) {
        this.hbDetailData = hbDetailData;
    }

    public CommonHbControlDetails getCommonHbControlDetails() {
        return new CommonHbControlDetails();
    }

    /** The key of the data file's list for this pager: its id name. */
    public String getKeyToDataSource() {
        return getResources().getResourceEntryName(getId());
    }

    private void showCaption(int position) {
        View caption = getRootView().findViewById(captionViewResourceId);
        if (caption instanceof TextView && getAdapter() != null) {
            ((TextView) caption).setText((position + 1) + "/" + getAdapter().getCount());
        }
    }

    public class CommonHbControlDetails {

        /** The asset data file named by the pager's android:tag, or null. */
        public String getHbData() {
            return getTag() == null ? null : getTag().toString();
        }
    }
}
