// Stand-in for the auth library's token delivery (shortened name g_2): hands the exchanged tokens to the callback on its executor.
package androidx.fragment.app;

import internal.TokenBundle;
import internal.TokenCallback;
import internal.TokenOperation;

import java.util.concurrent.Executor;

public final class g_2 {
    public static void j(Executor executor, TokenOperation.Callback callback, TokenCallback tokenCallback, TokenBundle tokens, Boolean isNewUser, Object extra) {
        executor.execute(() -> callback.onSuccess(tokens));
    }
}
