// Stand-in for a task library's task, handing on to Play services' Task for its result.
package tasks;

public final class Task<T> {
    private final com.google.android.gms.tasks.Task<T> task;

    public Task(com.google.android.gms.tasks.Task<T> task) {
        this.task = task;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        return task.getResult(exceptionType);
    }
}
