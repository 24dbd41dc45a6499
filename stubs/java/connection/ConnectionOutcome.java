// Stand-in for the result of connecting one side of an API client: a status code, 0 for success.
package connection;

public final class ConnectionOutcome {
    public static final ConnectionOutcome SUCCESS = new ConnectionOutcome(0);

    public final int code;

    public ConnectionOutcome(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
