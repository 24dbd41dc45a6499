// Stand-in for a text library's split strategy: the iterator over a text's pieces.
package internal;

import java.util.Iterator;

import text.Splitter;

public interface SplitStrategy {
    Iterator splitIterator(Splitter splitter, CharSequence text);
}
