// Stand-in for a library handle: an auth call pending on its task source, and the base of the key managers.
package internal;

import tasks.TaskSource;

public class ManagerHandle {
    public final Object call;
    public final TaskSource source;

    public ManagerHandle(Object call, TaskSource source) {
        this.call = call;
        this.source = source;
    }
}
