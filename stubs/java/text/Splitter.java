// Stand-in for a text library's splitter: the separator between pieces.
package text;

public final class Splitter {
    public final char separator;

    public Splitter(char separator) {
        this.separator = separator;
    }
}
