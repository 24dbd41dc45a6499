package app.utils;

import android.content.Context;

import androidx.core.os.ConfigurationCompat;

/**
 * The language of the menu endpoints (menu-items-&lt;lang&gt;.php).
 */
public class LocaleHelper {

    /** The language code of the app's current locale, for example "fr". */
    public static String getLanguage(Context context) {
        return ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0).getLanguage();
    }
}
