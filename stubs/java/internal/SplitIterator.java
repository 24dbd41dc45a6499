// Stand-in for a text library's iterator over the pieces of a text between its splitter's separators.
package internal;

import java.util.Iterator;
import java.util.NoSuchElementException;

import text.Splitter;

/**
 * Yields each stretch of text between separator characters, empty stretches included, so an empty
 * text gives one empty piece.
 */
public final class SplitIterator implements Iterator<String> {
    private final char separator;
    private final CharSequence text;
    private int start;

    public SplitIterator(Splitter splitter, CharSequence text) {
        this.separator = splitter.separator;
        this.text = text;
    }

    @Override
    public boolean hasNext() {
        return start >= 0;
    }

    @Override
    public String next() {
        if (start < 0) {
            throw new NoSuchElementException();
        }
        int end = start;
        while (end < text.length() && text.charAt(end) != separator) {
            end++;
        }
        String piece = text.subSequence(start, end).toString();
        start = end < text.length() ? end + 1 : -1;
        return piece;
    }
}
