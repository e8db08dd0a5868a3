/*
 * Shows the prefix_shape array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixShapeFragment extends SymbolPageFragment {
    public PrefixShapeFragment() {
        super(R.array.prefix_shape);
    }
}
