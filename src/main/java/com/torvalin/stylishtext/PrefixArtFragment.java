/*
 * Shows the prefix_art array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixArtFragment extends SymbolPageFragment {
    public PrefixArtFragment() {
        super(R.array.prefix_art);
    }
}
