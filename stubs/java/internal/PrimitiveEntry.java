// Stand-in for the key set library's primitive set entry: a key's primitive, output prefix, status and prefix type.
package internal;

public final class PrimitiveEntry<P> {
    public final P primitive;
    public final byte[] prefix;
    public final int status;
    public final int prefixType;

    public PrimitiveEntry(P primitive, byte[] prefix, int status, int prefixType) {
        this.primitive = primitive;
        this.prefix = prefix;
        this.status = status;
        this.prefixType = prefixType;
    }
}
