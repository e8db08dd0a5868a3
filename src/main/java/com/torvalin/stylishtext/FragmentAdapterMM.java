/*
 * Supplies four pages to a ViewPager2 and creates a new fragment for each position it is asked
 * for.
 */
package com.torvalin.stylishtext;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

/**
 * Messagemaker's tab pages, in the order of its tabs: font, font colour, background colour,
 * wallpaper.
 */
public class FragmentAdapterMM extends FragmentStateAdapter {
    public FragmentAdapterMM(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 0, and any position outside 1 to 3, gives FontType; position 3 gives Wallpaper.
        switch (position) {
            case 1:
                return new FontColor();
            case 2:
                return new FontBG();
            case 3:
                return new Wallpaper();
            default:
                return new FontType();
        }
    }

    @Override
    public int getItemCount() {
        // Must match the cases in createFragment and the number of tabs.
        return 4;//Number of fragment
    }
}
