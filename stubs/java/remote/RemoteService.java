// Stand-in for a remote service that answers a call through its result callback.
package remote;

public interface RemoteService {
    void submit(ResultCallback callback);
}
