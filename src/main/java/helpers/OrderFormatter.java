package helpers;

import com.fendarex.gigatacos.entity.Cart;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The order's date and time as the order JSON carries them ("Arrive" is date + ":" + time), and
 * the order text that goes into OrderDto.userMailContent.
 */
public class OrderFormatter {

    /** Month/day/year, as OrderActivity stores its order date, for example "03/07/2024". */
    public static String formatDate(Calendar calendar) {
        return format("MM/dd/yyyy", calendar);
    }

    /** 24-hour time, for example "18:05". */
    public static String formatTime(Calendar calendar) {
        return format("HH:mm", calendar);
    }

    private static String format(String pattern, Calendar calendar) {
        SimpleDateFormat formatter = new SimpleDateFormat(pattern, Locale.CANADA);
        formatter.setTimeZone(calendar.getTimeZone());
        return formatter.format(calendar.getTime());
    }

    /**
     * One line each for the customer, phone, address, payment, hour, price (already with its
     * currency) and the extra when there is one, then one line per cart:
     * "2 x Taco M (CHF 24.00): Poulet, Algérienne, Salade". A cart's price is the line's total.
     */
    public static String buildSmsMessage(String currency, String name, String phone, String address, String paymentMethod,
                                         String extra, String hour, String price, List<Cart> carts) {
        StringBuilder message = new StringBuilder()
                .append("Nom: ").append(name)
                .append("\nTéléphone: ").append(phone)
                .append("\nAdresse: ").append(address)
                .append("\nPaiement: ").append(paymentMethod)
                .append("\nHeure: ").append(hour)
                .append("\nPrix: ").append(price);
        if (extra != null && !extra.isEmpty()) {
            message.append("\nExtra: ").append(extra);
        }
        for (Cart cart : carts) {
            message.append('\n').append(cart.getQuantity()).append(" x ").append(cart.getName())
                    .append(" (").append(currency).append(' ')
                    .append(String.format(Locale.CANADA, "%.2f", Double.parseDouble(cart.getPrice()))).append(')');
            StringBuilder choices = new StringBuilder();
            for (String choice : new String[]{cart.getViande1(), cart.getViande2(), cart.getViande3(), cart.getViande4(),
                    cart.getViande5(), cart.getSauce1(), cart.getSauce2(), cart.getSauce3(), cart.getSauce4(),
                    cart.getSauce5(), cart.getGarnitures()}) {
                if (choice != null && !choice.isEmpty()) {
                    choices.append(choices.length() == 0 ? ": " : ", ").append(choice);
                }
            }
            message.append(choices);
        }
        return message.toString();
    }
}
