// Stand-in for the key set library's primitive set: entries by output prefix, and the primary entry.
package internal;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class PrimitiveSet {
    public final Class primitiveClass;
    public final ConcurrentMap<PrefixKey, List<PrimitiveEntry>> entries = new ConcurrentHashMap<>();
    public PrimitiveEntry primary;

    public PrimitiveSet(Class primitiveClass) {
        this.primitiveClass = primitiveClass;
    }

    public List<PrimitiveEntry> getByPrefix(byte[] prefix) {
        List<PrimitiveEntry> list = entries.get(new PrefixKey(prefix));
        return list == null ? Collections.emptyList() : list;
    }
}
