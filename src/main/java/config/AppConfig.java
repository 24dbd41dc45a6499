package config;

import android.content.Context;

/**
 * The chosen store, which names the store's files on the server (snacks-, mineral-, info-,
 * config-).
 */
public class AppConfig {

    /**
     * The "TargetStore" of the "MinPriceValue" preferences, written when a postcode or a store is
     * picked; "" before any choice.
     */
    public static String getRegion(Context context) {
        return context.getSharedPreferences("MinPriceValue", Context.MODE_PRIVATE).getString("TargetStore", "");
    }
}
