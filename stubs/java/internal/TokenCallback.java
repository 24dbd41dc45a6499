// Stand-in for the auth library's callback of a server request: an error code or the response.
package internal;

public interface TokenCallback {
    void onError(String error);

    void onTokenReceived(ApiResponse response);
}
