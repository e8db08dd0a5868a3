/*
 * Shows the prefix_emoji array as a tappable symbol page.
 */
package com.torvalin.stylishtext;

public class PrefixEmojiFragment extends SymbolPageFragment {
    public PrefixEmojiFragment() {
        super(R.array.prefix_emoji);
    }
}
