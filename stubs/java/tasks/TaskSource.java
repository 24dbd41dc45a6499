// Stand-in for a task library's task completion source: Play services' TaskCompletionSource.
package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskSource<T> extends TaskCompletionSource<T> {
}
