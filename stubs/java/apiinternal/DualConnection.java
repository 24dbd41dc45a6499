// Stand-in for an API client connection made of a local and a remote side, whose results it joins for its listener.
package apiinternal;

import android.os.Bundle;

import connection.ConnectionOutcome;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class DualConnection {
    public interface Listener {
        void onSuspended(int cause);

        void onConnected(Bundle connectionHint);

        void onConnectionFailed(ConnectionOutcome outcome);
    }

    public interface Remote {
        void suspend(int cause);
    }

    public final Lock lock = new ReentrantLock();
    public final Listener listener;
    public final Remote remote;
    public ConnectionOutcome localResult;
    public ConnectionOutcome remoteResult;
    public boolean remoteSuspended;
    public Bundle connectionHint;

    public DualConnection(Listener listener, Remote remote) {
        this.listener = listener;
        this.remote = remote;
    }

    /** Once both sides have a result, tells the listener the connection or the first failure. */
    public static void update(DualConnection connection) {
        if (connection.localResult == null || connection.remoteResult == null) {
            return;
        }
        if (!connection.localResult.isSuccess()) {
            connection.listener.onConnectionFailed(connection.localResult);
        } else if (!connection.remoteResult.isSuccess()) {
            connection.listener.onConnectionFailed(connection.remoteResult);
        } else {
            connection.listener.onConnected(connection.connectionHint);
        }
    }
}
