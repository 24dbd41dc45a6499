// Stand-in for the key set library's reader of a stored key set.
package storage;

import java.io.FileNotFoundException;

public interface KeysetReader {
    byte[] read() throws FileNotFoundException;
}
