// Stand-in for the auth library's API call that sends a request of a second kind.
package internal;

public final class SecondaryAuthCall extends DefaultAuthCall {
    public SecondaryAuthCall(String request, TokenCallback callbacks) {
        super(request, callbacks);
    }
}
