// Stand-in for the key set library's encrypted key set message: the ciphertext and the key set info.
package internal;

import android.util.Base64;

import org.json.JSONObject;

public final class EncryptedKeyset extends ProtoMessage {
    EncryptedKeyset(JSONObject json) {
        super(json);
    }

    @Override
    ProtoMessage with(JSONObject json) {
        return new EncryptedKeyset(json);
    }

    /**
     * Reads UTF-8 JSON text, where the real message parses the binary wire format.
     */
    public static EncryptedKeyset parseFrom(byte[] bytes, ExtensionRegistry registry) throws InvalidProtoException {
        return new EncryptedKeyset(parse(bytes));
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new EncryptedKeyset(null));
    }

    public Bytes encryptedKeyset() {
        return new LiteralBytes(Base64.decode(json.optString("encryptedKeyset"), Base64.DEFAULT));
    }

    /**
     * Changes the message in place; a real message is immutable once built and set through its
     * builder.
     */
    public static void setEncryptedKeyset(EncryptedKeyset encryptedKeyset, Bytes ciphertext) {
        encryptedKeyset.set("encryptedKeyset", Base64.encodeToString(ciphertext.bytes, Base64.NO_WRAP));
    }

    public static void setKeysetInfo(EncryptedKeyset encryptedKeyset, KeysetInfo info) {
        encryptedKeyset.set("keysetInfo", info.json);
    }
}
