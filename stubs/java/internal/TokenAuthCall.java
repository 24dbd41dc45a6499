// Stand-in for the auth library's API call that sends a token request.
package internal;

public final class TokenAuthCall extends DefaultAuthCall {
    public TokenAuthCall(String request, TokenCallback callbacks) {
        super(request, callbacks);
    }
}
