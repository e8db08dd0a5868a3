/*
 * Shows the prefix_arrow array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixArrowFragment extends SymbolPageFragment {
    public PrefixArrowFragment() {
        super(R.array.prefix_arrow);
    }
}
