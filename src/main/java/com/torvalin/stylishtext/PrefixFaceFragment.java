/*
 * Shows the prefix_face array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixFaceFragment extends SymbolPageFragment {
    public PrefixFaceFragment() {
        super(R.array.prefix_face);
    }
}
