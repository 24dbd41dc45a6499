// Stand-in for the auth library's API call that sends a profile request for a user.
package internal;

public final class ProfileAuthCall extends DefaultAuthCall {
    public interface User {
        String getUid();
    }

    public final User user;

    public ProfileAuthCall(String request, User user, TokenCallback callbacks) {
        super(request, callbacks);
        this.user = user;
    }
}
