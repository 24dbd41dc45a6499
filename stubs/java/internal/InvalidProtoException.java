// Stand-in for the key set library's error for bytes that do not parse into a message.
package internal;

import java.io.CharConversionException;

public class InvalidProtoException extends CharConversionException {
    public InvalidProtoException(String message) {
        super(message);
    }
}
