// Stand-in for a library's server response parser: error codes as a Status, and the default settings of files in an unknown layout.
package responses;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

import settings.Settings;

public class ResponseParser {
    public static Status statusFor(String error) {
        return new Status(CommonStatusCodes.ERROR, error);
    }

    /** A settings file of a layout this parser doesn't know gives the default settings. */
    public Settings parse(ResponseParser owner, JSONObject json) {
        return new Settings(Settings.DEFAULT_CACHE_DURATION);
    }
}
