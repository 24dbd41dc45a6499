// Stand-in for a task library's completion listener.
package tasks;

public interface CompleteListener {
    void handleUnsupported(Task task);
}
