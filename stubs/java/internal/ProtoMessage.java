// Stand-in for the key set library's message base: fields kept in an org.json object whose UTF-8 text is the serialised form.
package internal;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ProtoMessage {
    JSONObject json;

    ProtoMessage(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    abstract ProtoMessage with(JSONObject json);

    static JSONObject parse(byte[] bytes) throws InvalidProtoException {
        try {
            return new JSONObject(new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new InvalidProtoException(e.getMessage());
        }
    }

    final ProtoMessage copy() {
        try {
            return with(new JSONObject(json.toString()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    final void set(String name, Object value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Gives UTF-8 JSON text, not the binary wire format the real messages write, so the real
     * parser cannot read it.
     */
    public final byte[] toByteArray() {
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public final boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && other.toString().equals(toString());
    }

    @Override
    public final int hashCode() {
        return toString().hashCode();
    }

    @Override
    public final String toString() {
        return json.toString();
    }
}
