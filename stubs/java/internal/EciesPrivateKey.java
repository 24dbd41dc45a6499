// Stand-in for the key set library's ECIES private key message: an EC key pair as X.509 and PKCS#8 encodings.
package internal;

import android.util.Base64;

import org.json.JSONObject;

public final class EciesPrivateKey extends ProtoMessage implements DecryptPrimitive {
    EciesPrivateKey(JSONObject json) {
        super(json);
    }

    @Override
    ProtoMessage with(JSONObject json) {
        return new EciesPrivateKey(json);
    }

    public static EciesPrivateKey parseFrom(Bytes value, ExtensionRegistry registry) throws InvalidProtoException {
        return new EciesPrivateKey(parse(value.bytes));
    }

    byte[] keyValue() {
        return Base64.decode(json.optString("keyValue"), Base64.DEFAULT);
    }

    public EciesPublicKey publicKey() {
        return new EciesPublicKey(Base64.decode(json.optString("publicKey"), Base64.DEFAULT));
    }
}
