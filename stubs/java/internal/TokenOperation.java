// Stand-in for the auth library's token operation: the executor and the callback that get its outcome.
package internal;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.Executor;

public final class TokenOperation {
    public interface Callback {
        void onSuccess(TokenBundle tokens);

        void onFailure(Status status);
    }

    public final Executor executor;
    public final Callback callback;

    public TokenOperation(Executor executor, Callback callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
