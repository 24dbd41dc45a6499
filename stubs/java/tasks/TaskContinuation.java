// Stand-in for a task library's continuation that turns a successful task's result into another value.
package tasks;

public interface TaskContinuation {
    Object onSuccess(Task task);
}
