// Stand-in for the key set library's message builder: build() hands out its instance, which is copied before the next change.
package internal;

import java.util.Iterator;

import org.json.JSONObject;

public final class ProtoBuilder {
    public ProtoMessage instance;
    public boolean isBuilt;

    ProtoBuilder(ProtoMessage instance) {
        this.instance = instance;
    }

    public void copyOnWrite() {
        instance = instance.copy();
    }

    public ProtoMessage build() {
        isBuilt = true;
        return instance;
    }

    public void mergeFrom(ProtoMessage other) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        JSONObject fields = other.copy().json;
        for (Iterator<String> names = fields.keys(); names.hasNext(); ) {
            String name = names.next();
            instance.set(name, fields.opt(name));
        }
    }
}
