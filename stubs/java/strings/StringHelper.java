// Stand-in for a library's small helper: the ordinal of a 1-based enum value.
package strings;

public final class StringHelper {
    public static int ordinalOf(int value) {
        return value - 1;
    }
}
