// Stand-in for a remote call's result callback, which completes the call's task.
package remote;

import tasks.TaskSource;

public final class ResultCallback {
    private final TaskSource source;

    public ResultCallback(TaskSource source) {
        this.source = source;
    }

    public void onResult(Object result) {
        source.setResult(result);
    }
}
