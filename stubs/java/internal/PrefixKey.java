// Stand-in for the key set library's map key for an output prefix, compared by content.
package internal;

import java.util.Arrays;

public final class PrefixKey {
    private final byte[] prefix;

    public PrefixKey(byte[] prefix) {
        this.prefix = prefix;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PrefixKey && Arrays.equals(prefix, ((PrefixKey) other).prefix);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(prefix);
    }
}
