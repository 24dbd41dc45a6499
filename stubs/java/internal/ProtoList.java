// Stand-in for the key set library's list of repeated message fields.
package internal;

import java.util.ArrayList;

public final class ProtoList<E> extends ArrayList<E> {
}
