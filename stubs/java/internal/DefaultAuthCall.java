// Stand-in for the auth library's API call: its request, the callbacks of its answer and the handle once it is pending.
package internal;

public class DefaultAuthCall {
    public ManagerHandle pendingCall;
    public final String request;
    public final TokenCallback callbacks;

    public DefaultAuthCall(String request, TokenCallback callbacks) {
        this.request = request;
        this.callbacks = callbacks;
    }
}
