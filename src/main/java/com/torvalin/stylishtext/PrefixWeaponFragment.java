/*
 * Shows the prefix_weapon array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixWeaponFragment extends SymbolPageFragment {
    public PrefixWeaponFragment() {
        super(R.array.prefix_weapon);
    }
}
