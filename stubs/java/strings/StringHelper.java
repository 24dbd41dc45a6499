// Stand-in for a library's small helpers: a two-part string built on a sized builder, and the ordinal of a 1-based enum value.
package strings;

public final class StringHelper {
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static int ordinalOf(int value) {
        return value - 1;
    }
}
