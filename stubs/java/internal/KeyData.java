// Stand-in for the key set library's key data message: type URL, key value and key material type.
package internal;

import android.util.Base64;

import org.json.JSONObject;

public final class KeyData extends ProtoMessage {
    KeyData(JSONObject json) {
        super(json);
    }

    @Override
    ProtoMessage with(JSONObject json) {
        return new KeyData(json);
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KeyData(null));
    }

    public String typeUrl() {
        return json.optString("typeUrl");
    }

    public Bytes value() {
        return new LiteralBytes(Base64.decode(json.optString("value"), Base64.DEFAULT));
    }

    public int materialType() {
        return json.optInt("keyMaterialType");
    }

    /**
     * Changes the message in place; a real message is immutable once built.
     */
    public static void setTypeUrl(KeyData keyData, String typeUrl) {
        keyData.set("typeUrl", typeUrl);
    }

    public static void setValue(KeyData keyData, Bytes value) {
        keyData.set("value", Base64.encodeToString(value.bytes, Base64.NO_WRAP));
    }

    public static void setMaterialType(KeyData keyData, int materialType) {
        keyData.set("keyMaterialType", materialType);
    }
}
