package utils;

/**
 * What the retry dialog's retry button runs, usually the load that failed.
 */
public interface RetryCallback {
    void execute();
}
