// Stand-in for the key set library's key set message: the primary key id and the keys.
package internal;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Keyset extends ProtoMessage {
    Keyset(JSONObject json) {
        super(json);
    }

    @Override
    ProtoMessage with(JSONObject json) {
        return new Keyset(json);
    }

    public static Keyset parseFrom(byte[] bytes, ExtensionRegistry registry) throws InvalidProtoException {
        return new Keyset(parse(bytes));
    }

    public static ProtoBuilder newBuilder() {
        return new ProtoBuilder(new Keyset(null));
    }

    public int primaryKeyId() {
        return json.optInt("primaryKeyId");
    }

    /**
     * A new, modifiable list each call, so adding to it leaves the keyset as it was; the real key
     * list is unmodifiable.
     */
    public ProtoList<KeysetKey> keys() {
        ProtoList<KeysetKey> keys = new ProtoList<>();
        JSONArray array = json.optJSONArray("key");
        for (int i = 0; array != null && i < array.length(); i++) {
            keys.add(new KeysetKey(array.optJSONObject(i)));
        }
        return keys;
    }

    public int keyCount() {
        return keys().size();
    }

    public static void addKey(Keyset keyset, KeysetKey key) {
        JSONArray array = keyset.json.optJSONArray("key");
        if (array == null) {
            keyset.set("key", array = new JSONArray());
        }
        array.put(key.json);
    }

    public static void setPrimaryKeyId(Keyset keyset, int keyId) {
        keyset.set("primaryKeyId", keyId);
    }
}
