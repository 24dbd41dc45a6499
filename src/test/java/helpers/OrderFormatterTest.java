/*
 * Checks OrderFormatter's text output: date and time strings built from a Calendar, and the order
 * message whose header lines are followed by one line per cart.
 */
package helpers;

import static org.junit.Assert.assertEquals;

import com.fendarex.gigatacos.entity.Cart;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderFormatterTest {

    @Test
    public void dateAndTimeArePaddedMonthDayYearAnd24Hour() {
        // A single-digit month and day and an afternoon hour bring out the padding and the 24-hour
        // clock.
        Calendar calendar = new GregorianCalendar(2024, Calendar.MARCH, 7, 18, 5);

        // Month comes before day, each padded to two digits.
        assertEquals("03/07/2024", OrderFormatter.formatDate(calendar));
        assertEquals("18:05", OrderFormatter.formatTime(calendar));
    }

    @Test
    public void orderTextHoldsCustomerOrderAndOneLinePerCart() {
        // The unit price of 24 with quantity 2 is shown as given, not multiplied.
        Cart taco = new Cart(1, "t1", "c1", "Tacos M", "", "24", 2, "Poulet", null, null, null, null,
                "Algérienne", null, null, null, null, "Salade, Oignons", "tacos-m");
        Cart drink = new Cart(2, "d1", "c2", "Coca", "", "3.5", 1, null, null, null, null, null,
                null, null, null, null, null, "", "mineral");

        // The sixth argument is null and adds no line to the text.
        String text = OrderFormatter.buildSmsMessage("CHF", "Anna", "0791234567", "Rue du Lac 4 ", "Twint",
                null, "19:30", "CHF 27.50", Arrays.asList(taco, drink));

        // Each cart line is quantity x name, then the price with two decimals, then meat, sauce
        // and extras after a colon; a line with none of these has no colon.
        assertEquals("Nom: Anna\nTéléphone: 0791234567\nAdresse: Rue du Lac 4 \nPaiement: Twint\nHeure: 19:30"
                + "\nPrix: CHF 27.50\n2 x Tacos M (CHF 24.00): Poulet, Algérienne, Salade, Oignons"
                + "\n1 x Coca (CHF 3.50)", text);
    }
}
