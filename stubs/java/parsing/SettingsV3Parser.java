// Stand-in for a library's parser of version-3 settings files, which also reads a token's expiry.
package parsing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import responses.ResponseParser;
import settings.Settings;

public class SettingsV3Parser extends ResponseParser {
    /** The "exp" claim (seconds) of a JWT's payload, 0 when the token carries none. */
    public static long expiryOf(String token) {
        String[] parts = token.split("\\.");
        try {
            return parts.length < 2 ? 0L : new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), StandardCharsets.UTF_8)).optLong("exp");
        } catch (JSONException | IllegalArgumentException e) {
            return 0L;
        }
    }

    /** A version-3 file names its cache duration (seconds); the default applies when it doesn't. */
    @Override
    public Settings parse(ResponseParser owner, JSONObject json) {
        return new Settings(json.optLong("cache_duration", Settings.DEFAULT_CACHE_DURATION));
    }
}
