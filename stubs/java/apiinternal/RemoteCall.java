// Stand-in for an API call that runs on a client and completes a task source.
package apiinternal;

import com.google.android.gms.common.api.Api;

import tasks.TaskSource;

public interface RemoteCall {
    void doExecute(Api.AnyClient client, TaskSource source);
}
