// Stand-in for the key set library's parser extension registry; messages here have no extensions.
package internal;

public final class ExtensionRegistry {
    private static final ExtensionRegistry EMPTY = new ExtensionRegistry();

    public static ExtensionRegistry empty() {
        return EMPTY;
    }
}
