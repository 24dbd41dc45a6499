// Stand-in for a library's locale context, whose class also holds the shared empty output prefix.
package common;

public final class LocaleContext {
    public static final byte[] EMPTY_PREFIX = new byte[0];
}
