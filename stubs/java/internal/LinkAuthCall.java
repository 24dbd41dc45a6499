// Stand-in for the auth library's API call that sends a request that links a credential.
package internal;

public final class LinkAuthCall extends DefaultAuthCall {
    public LinkAuthCall(String request, TokenCallback callbacks) {
        super(request, callbacks);
    }
}
