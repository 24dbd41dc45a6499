/*
 * Checks CartState helpers and AppConfig.getRegion: validation that marks an empty text field,
 * de-duplication that keeps order, and values read from shared preferences, with their defaults
 * when nothing is stored.
 */
package helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;

import com.fendarex.gigatacos.R;
import com.google.android.material.textfield.TextInputEditText;

import config.AppConfig;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CartStateTest {

    /**
     * The text fields are built under the app theme rather than under the bare application.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void emptyFieldIsFlaggedOnTheFieldAndFilledFieldPasses() {
        TextInputEditText empty = new TextInputEditText(context);
        TextInputEditText filled = new TextInputEditText(context);
        filled.setText("Anna");

        // isInvalid reports true and puts the error on the field itself.
        assertTrue(CartState.isInvalid(empty, context));
        assertNotNull(empty.getError());
        // validateField has the same sense: false means the field is filled, and no error is set.
        assertFalse(CartState.validateField(filled, context));
        assertNull(filled.getError());
    }

    @Test
    public void distinctKeepsFirstSeenOrder() {
        // Later repeats are dropped; the remaining items keep the order in which each first
        // appeared.
        assertEquals(Arrays.asList("Nachos", "Frites", "Onion rings"),
                CartState.distinct(Arrays.asList("Nachos", "Frites", "Nachos", "Onion rings", "Frites")));
    }

    @Test
    public void orderTypeBadgeCountAndChosenStoreComeFromTheirPreferences() {
        // With nothing stored, the strings default to empty and the count to 0.
        assertEquals("", CartState.getOrderType(context));
        assertEquals(0, CartState.getCount(context));
        assertEquals("", AppConfig.getRegion(context));

        // Written as StoreClickListener, MainActivity and PostcodeClickListener write them.
        context.getSharedPreferences("OrderTypeValue", 0).edit().putString("OrderType", "store").apply();
        context.getSharedPreferences("badge", 0).edit().putInt("badgeCount", 3).apply();
        context.getSharedPreferences("MinPriceValue", 0).edit().putString("TargetStore", "pontaise").apply();

        assertEquals("store", CartState.getOrderType(context));
        // getOrderStore reads the same OrderType value that getOrderType reads.
        assertEquals("store", CartState.getOrderStore(context));
        assertEquals(3, CartState.getCount(context));
        // The region is the TargetStore value.
        assertEquals("pontaise", AppConfig.getRegion(context));
    }
}
