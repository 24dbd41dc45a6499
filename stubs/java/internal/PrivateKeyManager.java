// Stand-in for the key set library's ECIES private key manager and the public key manager it holds.
package internal;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

public class PrivateKeyManager extends ManagerHandle {
    public static final class PublicKeyManager extends ManagerHandle {
        PublicKeyManager() {
            super(null, null);
        }

        public void validateKey(EciesPublicKey key) throws GeneralSecurityException {
            KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(key.encoded));
        }
    }

    public final PublicKeyManager publicKeyManager = new PublicKeyManager();

    PrivateKeyManager() {
        super(null, null);
    }
}
