// Stand-in for the key set library's authenticated encryption with associated data, which the caller provides.
package internal;

import java.security.GeneralSecurityException;

public interface Aead {
    byte[] encrypt(byte[] plaintext, byte[] associatedData) throws GeneralSecurityException;

    byte[] decrypt(byte[] ciphertext, byte[] associatedData) throws GeneralSecurityException;
}
