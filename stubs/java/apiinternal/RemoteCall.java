// Stand-in for an API call that runs on a client and completes a task source.
package apiinternal;

import com.google.android.gms.common.api.a_2;

import tasks.TaskSource;

public interface RemoteCall {
    void doExecute(a_2.e_2 client, TaskSource source);
}
