// Stand-in for the key set library's key message: key data, status, key id and output prefix type.
package internal;

import org.json.JSONObject;

public final class KeysetKey extends ProtoMessage {
    KeysetKey(JSONObject json) {
        super(json);
    }

    @Override
    ProtoMessage with(JSONObject json) {
        return new KeysetKey(json);
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new KeysetKey(null));
    }

    public boolean hasKeyData() {
        return json.has("keyData");
    }

    public KeyData keyData() {
        return new KeyData(json.optJSONObject("keyData"));
    }

    public int status() {
        return json.optInt("status");
    }

    public int keyId() {
        return json.optInt("keyId");
    }

    public int prefixType() {
        return json.optInt("outputPrefixType");
    }

    /**
     * Shares keyData's JSON object, so its later changes show here, unlike immutable real
     * messages.
     */
    public static void setKeyData(KeysetKey key, KeyData keyData) {
        key.set("keyData", keyData.json);
    }
}
