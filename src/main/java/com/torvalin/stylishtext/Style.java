/*
 * Shows the style array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class Style extends SymbolPageFragment {
    public Style() {
        super(R.array.style);
    }
}
