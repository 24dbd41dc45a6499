// Stand-in for the key set library's key checks: an ECIES private key's two halves decode and lie on one curve.
package internal;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public final class KeyValidation {
    public static void validate(EciesPrivateKey key) throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance("EC");
        ECPrivateKey privateKey = (ECPrivateKey) factory.generatePrivate(new PKCS8EncodedKeySpec(key.keyValue()));
        ECPublicKey publicKey = (ECPublicKey) factory.generatePublic(new X509EncodedKeySpec(key.publicKey().encoded));
        if (!privateKey.getParams().getCurve().equals(publicKey.getParams().getCurve())) {
            throw new GeneralSecurityException("public and private key are on different curves");
        }
    }
}
