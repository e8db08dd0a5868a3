/*
 * Supplies the pages of a ViewPager2 through FragmentStateAdapter. getItemCount fixes eleven
 * pages, and createFragment builds a new fragment for each page position as the pager requests it.
 */
package com.torvalin.stylishtext;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class FragmentAdapter extends FragmentStateAdapter {
    public FragmentAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }


    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions 1 to 10 map to the named fragments. Position 0, and any value outside 1 to 10,
        // falls through to Style. With a count of 11, the default case is reached only at position
        // 0.
        switch (position) {
            case 1:
                return new SingleSymbolFragment();
            case 2:
                return new PrefixArtFragment();
            case 3:
                return new PrefixSupremeFragment();
            case 4:
                return new PrefixEmojiFragment();
            case 5:
                return new PrefixCustomFragment();
            case 6:
                return new PrefixNumberFragment();
            case 7:
                return new PrefixFaceFragment();
            case 8:
                return new PrefixArrowFragment();
            case 9:
                return new PrefixShapeFragment();
            case 10:
                return new PrefixWeaponFragment();
            default:
                return new Style();

        }
    }

    @Override
    public int getItemCount() {
        // Must stay in step with the switch: raising it without adding a case gives the extra
        // pages a Style fragment.
        return 11;//Number of fragment
    }
}
