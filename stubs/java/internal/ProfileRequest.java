// Stand-in for the auth library's profile request: the request and the user's id.
package internal;

public final class ProfileRequest {
    public final String request;
    public final String uid;

    public ProfileRequest(String request, String uid) {
        this.request = request;
        this.uid = uid;
    }
}
