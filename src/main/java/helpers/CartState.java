package helpers;

import android.content.Context;
import android.text.TextUtils;

import com.fendarex.gigatacos.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Cart state shared by the screens: the flags a detail screen raises after it adds or updates a
 * cart line, the stored order type and badge count, and the form field check.
 */
public class CartState {

    /** Raised after a product is added; MainActivity.onResume shows the notice and clears it. */
    public static boolean cartAdded;
    /** Raised after a cart line is rewritten; CartFragment.onResume reloads and clears it. */
    public static boolean cartUpdated;

    /**
     * The "OrderType" of the "OrderTypeValue" preferences (order_home or order_store, written when
     * a postcode or a store is picked), or "" before any choice.
     */
    public static String getOrderType(Context context) {
        return context.getSharedPreferences("OrderTypeValue", Context.MODE_PRIVATE).getString("OrderType", "");
    }

    public static String getOrderStore(Context context) {
        return getOrderType(context);
    }

    /**
     * Flags an empty field with an error shown on the field itself and returns true; a filled
     * field returns false and is left as it is.
     */
    public static boolean isInvalid(TextInputEditText field, Context context) {
        if (TextUtils.isEmpty(field.getText())) {
            field.setError(context.getString(R.string.fill_the_blanks));
            return true;
        }
        return false;
    }

    public static boolean validateField(TextInputEditText field, Context context) {
        return isInvalid(field, context);
    }

    /** The "badgeCount" of the "badge" preferences, 0 when never written. */
    public static int getCount(Context context) {
        return context.getSharedPreferences("badge", Context.MODE_PRIVATE).getInt("badgeCount", 0);
    }

    /** The names without repeats, each at its first position. */
    public static List<String> distinct(List<String> names) {
        return new ArrayList<>(new LinkedHashSet<>(names));
    }
}
