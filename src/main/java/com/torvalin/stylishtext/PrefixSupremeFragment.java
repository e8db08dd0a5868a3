/*
 * Shows the prefix_supreme array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixSupremeFragment extends SymbolPageFragment {
    public PrefixSupremeFragment() {
        super(R.array.prefix_supreme);
    }
}
