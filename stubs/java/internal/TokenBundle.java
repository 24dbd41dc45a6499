// Stand-in for the auth library's tokens of a signed-in user: refresh and access token, expiry and token type.
package internal;

public final class TokenBundle {
    public final String refreshToken;
    public final String accessToken;
    public final Long expiresIn;
    public final String tokenType;

    public TokenBundle(String refreshToken, String accessToken, Long expiresIn, String tokenType) {
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }
}
