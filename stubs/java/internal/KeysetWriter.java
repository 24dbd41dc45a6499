// Stand-in for the key set library's writer of a key set in the clear or encrypted.
package internal;

import java.io.IOException;

public interface KeysetWriter {
    void write(Keyset keyset) throws IOException;

    void write(EncryptedKeyset encryptedKeyset) throws IOException;
}
