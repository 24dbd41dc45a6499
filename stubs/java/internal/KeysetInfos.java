// Stand-in for the key set library's helper that describes a key set without its key material.
package internal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KeysetInfos {
    public static KeysetInfo infoOf(Keyset keyset) {
        JSONArray keys = new JSONArray();
        try {
            for (KeysetKey key : keyset.keys()) {
                keys.put(new JSONObject().put("typeUrl", key.keyData().typeUrl()).put("status", key.status())
                        .put("keyId", key.keyId()).put("outputPrefixType", key.prefixType()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        KeysetInfo info = new KeysetInfo(null);
        info.set("primaryKeyId", keyset.primaryKeyId());
        info.set("keyInfo", keys);
        return info;
    }
}
