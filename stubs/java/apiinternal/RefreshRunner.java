// Stand-in for the token refresher's scheduled task, which holds its refresher.
package apiinternal;

import tokenrefresh.TokenRefresher;

public final class RefreshRunner {
    public final TokenRefresher refresher;

    public RefreshRunner(TokenRefresher refresher) {
        this.refresher = refresher;
    }
}
