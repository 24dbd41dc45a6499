// Stand-in for the failure after which a token refresh is tried again.
package common;

public class RetryableException extends Exception {
    public RetryableException(String message) {
        super(message);
    }
}
