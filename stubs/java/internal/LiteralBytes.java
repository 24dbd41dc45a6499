// Stand-in for the key set library's byte string backed by one array.
package internal;

public final class LiteralBytes extends Bytes {
    LiteralBytes(byte[] bytes) {
        super(bytes);
    }
}
