// Stand-in for an API client's connection callbacks: a timeout, the local side's state and its extras.
package apiinternal;

import android.os.Bundle;

import connection.ConnectionOutcome;

public interface ConnectionListener {
    void onTimeout(int cause);

    void setState(ConnectionOutcome outcome);

    void setExtras(Bundle bundle);
}
