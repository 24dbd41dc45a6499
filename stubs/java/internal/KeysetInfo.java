// Stand-in for the key set library's key set info message: the primary key id and each key's id, type URL, status and prefix type, without key material.
package internal;

import org.json.JSONObject;

public final class KeysetInfo extends ProtoMessage {
    KeysetInfo(JSONObject json) {
        super(json);
    }

    @Override
    ProtoMessage with(JSONObject json) {
        return new KeysetInfo(json);
    }
}
