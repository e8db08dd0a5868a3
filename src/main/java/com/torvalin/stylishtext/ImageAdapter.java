/*
 * ViewPager adapter with one page per entry of mImageIds, each showing that drawable and the
 * caption at the same index. Pages are built and attached in instantiateItem and removed in
 * destroyItem, and the page View itself is the key the pager passes back.
 */
package com.torvalin.stylishtext;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

public class ImageAdapter extends PagerAdapter {
    private Context mContext;
    private int[] mImageIds;
    /**
     * Captions by page index. It needs at least as many entries as mImageIds, which sets the page
     * count.
     */
    private String[] mImageTexts;

    public ImageAdapter(Context context, int[] imageIds, String[] imageTexts) {
        mContext = context;
        mImageIds = imageIds;
        mImageTexts = imageTexts;
    }

    @Override
    public int getCount() {
        return mImageIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // attachToRoot is false so the container's layout params are applied without attaching.
        // The page is added by hand below, and adding it a second time would throw.
        View view = inflater.inflate(R.layout.image_layout, container, false);

        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.imageTextView);

        imageView.setImageResource(mImageIds[position]);
        textView.setText(mImageTexts[position]);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the View as its key, so an identity comparison is enough.
        return view == object;
    }
}
