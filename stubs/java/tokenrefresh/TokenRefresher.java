// Stand-in for the auth library's token refresher: the refresh task, its handler, the current delay and the next deadline.
package tokenrefresh;

import android.os.Handler;
import android.util.Log;

public final class TokenRefresher {
    public static final class Logger {
        public void debug(String message) {
            Log.d("TokenRefresher", message);
        }
    }

    public static final Logger logger = new Logger();

    public final Handler handler;
    public final Runnable refreshTask;
    public long delaySeconds;
    public long nextRefreshMillis;

    public TokenRefresher(Handler handler, Runnable refreshTask) {
        this.handler = handler;
        this.refreshTask = refreshTask;
    }
}
