// Stand-in for an auth server's token exchange response: the access and refresh tokens.
package internal;

public final class TokenExchangeResponse implements ApiResponse {
    public final String accessToken;
    public final String refreshToken;

    public TokenExchangeResponse(String accessToken, String refreshToken) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }
}
