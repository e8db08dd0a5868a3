/*
 * Shows the prefix_number array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixNumberFragment extends SymbolPageFragment {
    public PrefixNumberFragment() {
        super(R.array.prefix_number);
    }
}
