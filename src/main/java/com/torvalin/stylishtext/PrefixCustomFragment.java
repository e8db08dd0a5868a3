/*
 * Shows the prefix_custom array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixCustomFragment extends SymbolPageFragment {
    public PrefixCustomFragment() {
        super(R.array.prefix_custom);
    }
}
