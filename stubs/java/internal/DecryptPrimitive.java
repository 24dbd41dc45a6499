// Stand-in for the key set library's hybrid decryption primitive; an ECIES private key provides it.
package internal;

public interface DecryptPrimitive {
}
