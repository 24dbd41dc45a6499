// Stand-in for the key set library's ECIES public key message: an EC public key as its X.509 encoding.
package internal;

public final class EciesPublicKey {
    final byte[] encoded;

    EciesPublicKey(byte[] encoded) {
        this.encoded = encoded;
    }

    public LiteralBytes toBytes() {
        return Bytes.copyFrom(encoded);
    }
}
