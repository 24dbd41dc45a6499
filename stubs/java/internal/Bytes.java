// Stand-in for the key set library's immutable byte string.
package internal;

public class Bytes {
    final byte[] bytes;

    Bytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public static LiteralBytes copyFrom(byte[] bytes) {
        return new LiteralBytes(bytes.clone());
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }
}
