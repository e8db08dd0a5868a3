/*
 * Shows the single_symbol array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class SingleSymbolFragment extends SymbolPageFragment {
    public SingleSymbolFragment() {
        super(R.array.single_symbol);
    }
}
