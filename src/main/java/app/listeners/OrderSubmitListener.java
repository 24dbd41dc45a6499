/*
 * Validates the checkout form for the selected order type, delivery or pickup, and copies its
 * values onto the OrderActivity. When all checks pass, it builds the order payloads and hands them
 * to submitOrder. The order type comes from CartState and is compared with the order_home and
 * order_store strings, and each branch reads its own fragment, orderFragment or
 * orderStoreFragment. Each branch runs the same steps in order: field validation, required
 * choices, opening-hour check, minimum price, then JSON and SMS building. Any exception inside a
 * branch is only logged to Crashlytics, with no dialog or message from this method.
 */
package app.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.fendarex.gigatacos.R;
import com.fendarex.gigatacos.activities.OrderActivity;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

import helpers.CartState;
import helpers.OrderFormatter;
import i7.OrderDetails;

import androidx.appcompat.app.AlertDialog;

public final class OrderSubmitListener implements View.OnClickListener {

    public final OrderActivity orderActivity;

    public OrderSubmitListener(OrderActivity orderActivity) {
        this.orderActivity = orderActivity;
    }

    @Override
    public void onClick(View v) {
        // The two order-type checks are separate ifs, not if/else, and a type matching neither
        // string leaves the click without effect.
        if (CartState.getOrderType(orderActivity).equals(orderActivity.getResources().getString(R.string.order_home))) {
            try {

            // One Calendar instance feeds both the date and the time, so they describe the same
            // moment.
            Calendar calendar = Calendar.getInstance();
            String orderDate = OrderFormatter.formatDate(calendar);
            String orderTime = OrderFormatter.formatTime(calendar);
            // Each field is checked in its own statement rather than stopping at the first invalid
            // one, so isInvalid runs for all four.
            boolean nameResult = CartState.isInvalid(orderActivity.orderFragment.getFirstName(), orderActivity);
            boolean streetResult = CartState.isInvalid(orderActivity.orderFragment.getStreet(), orderActivity);
            boolean phoneResult = CartState.isInvalid(orderActivity.orderFragment.getTelefon(), orderActivity);
            boolean emailResult = CartState.isInvalid(orderActivity.orderFragment.getEmail(), orderActivity);
            // These choices are copied onto the activity before validation finishes, so they are
            // updated even when the order stops at a later check.
            orderActivity.orderHour = orderActivity.orderFragment.getOrderHour();
            orderActivity.paymentMethod = orderActivity.orderFragment.getPaymentMethod();
            orderActivity.blockNo = orderActivity.orderFragment.getBlockNo();
            orderActivity.blockNoEnabled = orderActivity.orderFragment.getIsBlockNoEnable();

            // orderType is set to the delivery string before validation, so it holds that value
            // even if the order is later rejected.
            orderActivity.orderType = orderActivity.getResources().getString(R.string.order_home);

            // Any invalid text field ends the click here, with no further step from this method.
            if (nameResult || streetResult|| phoneResult || emailResult) {

            } else {
              // Java binds & tighter than ||, so this reads: no hour, or no payment method, or a
              // block number required but missing. For example, blockNoEnabled true with blockNo
              // null opens the validation dialog even when hour and payment are set.
              if((orderActivity.orderHour == null || orderActivity.paymentMethod == null ) || orderActivity.blockNoEnabled & (orderActivity.blockNo == null)) {
                orderActivity.showValidationDialog();
              } else {
                    // A count of 0 or 1 available order hours is treated as closed, and the
                    // dialog's OK button returns to MainActivity through ClosedHomeDialogListener.
                    if(orderActivity.orderFragment.getOrderHourCount() <= 1) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(orderActivity);
                        alertDialog.setTitle(orderActivity.getResources().getString(R.string.restaurant_closed));
                        alertDialog.setMessage(orderActivity.getResources().getString(R.string.restaurant_closed_desc));
                        alertDialog.setPositiveButton(R.string.ok, new ClosedHomeDialogListener(orderActivity));
                        alertDialog.create().show();
                    } else {
                        // From here the form text is copied onto the activity; these fields feed
                        // OrderDetails, the JSON payloads and the SMS.
                        orderActivity.customerName = orderActivity.orderFragment.getFirstName().getText().toString();
                        // The block number is appended after a space only when one was chosen;
                        // otherwise the street keeps a trailing space, so "Main St" with no block
                        // gives "Main St ".
                        orderActivity.address = orderActivity.orderFragment.getStreet().getText().toString() + " " + (orderActivity.blockNo != null ? orderActivity.orderFragment.getBlockNo() : "");
                        // The post code is not typed in this form; it is read from the
                        // "MinPriceValue" preferences under the key "PostCode", with an empty
                        // default.
                        SharedPreferences prefs = orderActivity.getSharedPreferences("MinPriceValue", Context.MODE_PRIVATE);
                        orderActivity.postCode = prefs.getString("PostCode", "");
                        if (orderActivity.postCode == null) orderActivity.postCode = "";
                        orderActivity.phone = orderActivity.orderFragment.getTelefon().getText().toString();
                        orderActivity.email = orderActivity.orderFragment.getEmail().getText().toString();
                        orderActivity.comment = orderActivity.orderFragment.getComment().getText().toString();
                        orderActivity.orderHour = orderActivity.orderFragment.getOrderHour();
                        orderActivity.paymentMethod = orderActivity.orderFragment.getPaymentMethod();
                        // The date and time are joined with a colon, so date d and time t give
                        // "d:t".
                        String orderCompleteTime = orderDate + ":" + orderTime;
                        // The summaries, the JSON objects and the SMS are all derived from the
                        // same carts list, so they describe one cart snapshot.
                        String tacoSummary = OrderActivity.tacoSummary(orderActivity.carts);
                        String snackSummary = OrderActivity.snackSummary(orderActivity.carts);
                        String drinkSummary = OrderActivity.mineralSummary(orderActivity.carts);
                        // orderDetails is replaced before the minimum-price check, so it is
                        // updated even when the order is not sent.
                        double totalPrice = orderActivity.totalPrice();

                        orderActivity.orderDetails = new OrderDetails(orderActivity.customerName, orderActivity.address, totalPrice);

                        // Only totals accepted by checkMinimumPrice reach payload building and
                        // submitOrder.
                        if (orderActivity.checkMinimumPrice(totalPrice)) {

                            // tacosJson and snacksJson are passed alongside the full order objects
                            // and are built only after the minimum check passes.
                            JSONObject tacosJson = OrderActivity.tacosJson(orderActivity.carts);
                            JSONObject snacksJson = OrderActivity.snacksJson(orderActivity.carts);
                            // storeOrderJson and mailOrderJson differ only in the price. The store
                            // copy has the currency prefix and the mail copy has the bare amount;
                            // with currency "CAD" and a total of 12.5, they get "CAD 12.50" and
                            // "12.50". Locale.CANADA keeps the decimal point as "." whatever the
                            // device locale.
                            JSONObject storeOrderJson = OrderActivity.buildOrderJson(
                                    orderActivity.customerName, tacoSummary, drinkSummary, snackSummary, orderActivity.address, orderActivity.phone,
                                    orderActivity.email, orderActivity.postCode, orderActivity.currency + " " + String.format(Locale.CANADA, "%.2f", totalPrice), orderCompleteTime, orderActivity.orderHour, orderActivity.comment, orderActivity.paymentMethod);

                            JSONObject mailOrderJson = OrderActivity.buildOrderJson(
                                    orderActivity.customerName, tacoSummary, drinkSummary, snackSummary, orderActivity.address, orderActivity.phone,
                                    orderActivity.email, orderActivity.postCode, String.format(Locale.CANADA, "%.2f", totalPrice), orderCompleteTime, orderActivity.orderHour, orderActivity.comment, orderActivity.paymentMethod);

                            // The SMS text gets the currency-prefixed price, as the store JSON
                            // does, plus orderExtra, which neither JSON payload carries.
                            String smsMessage = OrderFormatter.buildSmsMessage(orderActivity.currency, orderActivity.customerName,
                                    orderActivity.phone, orderActivity.address,
                                    orderActivity.paymentMethod, orderActivity.orderExtra,
                                    orderActivity.orderHour, orderActivity.currency + " " + String.format(Locale.CANADA, "%.2f", totalPrice),
                                    orderActivity.carts);

                            // All five payloads go to submitOrder in one call; this listener does
                            // no network work itself.
                            orderActivity.submitOrder(tacosJson, snacksJson, storeOrderJson, smsMessage, mailOrderJson);
                        }
                    }
                }
            }

            } catch (Exception e) {
                // Write the error to the Crashlytics log
                // Only the localized exception message is recorded, not the stack trace.
                String message = "Order Home Exception Error. Message: " + e.getLocalizedMessage();
                // Crashlytics log lines are kept as breadcrumbs attached to a later crash or error
                // report, and this call alone raises no report.
                FirebaseCrashlytics.getInstance().log(message);
            }

        }

        // Store pickup mirrors the delivery branch, but it checks name, phone, email and boutique,
        // with no street or block number.
        if (CartState.getOrderType(orderActivity).equals(orderActivity.getResources().getString(R.string.order_store))) {
            try {
                Calendar calendar = Calendar.getInstance();
                String orderDate = OrderFormatter.formatDate(calendar);
                String orderTime = OrderFormatter.formatTime(calendar);
                boolean nameResult = CartState.isInvalid(orderActivity.orderStoreFragment.getName(), orderActivity);
                boolean phoneResult = CartState.isInvalid(orderActivity.orderStoreFragment.getTelefon(), orderActivity);
                boolean emailResult = CartState.isInvalid(orderActivity.orderStoreFragment.getEmail(), orderActivity);
                // The boutique field is validated like the text inputs and is later used as the
                // order's address.
                boolean boutiqueResult = CartState.isInvalid(orderActivity.orderStoreFragment.getBoutique(), orderActivity);
                orderActivity.orderHour = orderActivity.orderStoreFragment.getOrderHour();
                orderActivity.paymentMethod = orderActivity.orderStoreFragment.getPaymentMethod();

                orderActivity.orderType = orderActivity.getResources().getString(R.string.order_store);

                if (nameResult || phoneResult || emailResult || boutiqueResult) {

                } else {
                    // Pickup has no block-number rule; only the hour and the payment method are
                    // required.
                    if((orderActivity.orderHour == null || orderActivity.paymentMethod == null)) {
                       orderActivity.showValidationDialog();
                    } else {
                        // This is the same closed-restaurant test as delivery, but OK goes through
                        // ClosedStoreDialogListener.
                        if(orderActivity.orderStoreFragment.getOrderHourCount() <= 1) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(orderActivity);
                            alertDialog.setTitle(orderActivity.getResources().getString(R.string.restaurant_closed));
                            alertDialog.setMessage(orderActivity.getResources().getString(R.string.restaurant_closed_desc));
                            alertDialog.setPositiveButton(R.string.ok, new ClosedStoreDialogListener(orderActivity));
                            alertDialog.create().show();
                        } else {
                            orderActivity.customerName = orderActivity.orderStoreFragment.getName().getText().toString();
                            // For pickup the address passed to OrderDetails, the JSON payloads and
                            // the SMS is the boutique text.
                            orderActivity.address = orderActivity.orderStoreFragment.getBoutique().getText().toString();
                            SharedPreferences prefs = orderActivity.getSharedPreferences("MinPriceValue", Context.MODE_PRIVATE);
                            orderActivity.postCode = prefs.getString("PostCode", "");
                            if (orderActivity.postCode == null) orderActivity.postCode = "";
                            orderActivity.phone = orderActivity.orderStoreFragment.getTelefon().getText().toString();
                            orderActivity.email = orderActivity.orderStoreFragment.getEmail().getText().toString();
                            orderActivity.comment = orderActivity.orderStoreFragment.getComment().getText().toString();
                            orderActivity.orderHour = orderActivity.orderStoreFragment.getOrderHour();
                            orderActivity.paymentMethod = orderActivity.orderStoreFragment.getPaymentMethod();

                            String orderCompleteTime = orderDate + ":" + orderTime;
                            String tacoSummary = OrderActivity.tacoSummary(orderActivity.carts);
                            String snackSummary = OrderActivity.snackSummary(orderActivity.carts);
                            String drinkSummary = OrderActivity.mineralSummary(orderActivity.carts);
                            // totalPrice is read once and reused for OrderDetails, the minimum
                            // check and all three price strings, so they cannot disagree.
                            double totalPrice = orderActivity.totalPrice();

                            orderActivity.orderDetails = new OrderDetails(orderActivity.customerName, orderActivity.address, totalPrice);

                            if (orderActivity.checkMinimumPrice(totalPrice)) {

                                JSONObject tacosJson = OrderActivity.tacosJson(orderActivity.carts);
                                JSONObject snacksJson = OrderActivity.snacksJson(orderActivity.carts);
                                JSONObject storeOrderJson = OrderActivity.buildOrderJson(
                                        orderActivity.customerName, tacoSummary, drinkSummary, snackSummary, orderActivity.address, orderActivity.phone,
                                        orderActivity.email, orderActivity.postCode, orderActivity.currency + " " + String.format(Locale.CANADA, "%.2f", totalPrice), orderCompleteTime, orderActivity.orderHour, orderActivity.comment, orderActivity.paymentMethod);

                                JSONObject mailOrderJson = OrderActivity.buildOrderJson(
                                        orderActivity.customerName, tacoSummary, drinkSummary, snackSummary, orderActivity.address, orderActivity.phone,
                                        orderActivity.email, orderActivity.postCode, String.format(Locale.CANADA, "%.2f", totalPrice), orderCompleteTime, orderActivity.orderHour, orderActivity.comment, orderActivity.paymentMethod);

                                String smsMessage = OrderFormatter.buildSmsMessage(orderActivity.currency, orderActivity.customerName,
                                        orderActivity.phone, orderActivity.address,
                                        orderActivity.paymentMethod, orderActivity.orderExtra,
                                        orderActivity.orderHour, orderActivity.currency + " " + String.format(Locale.CANADA, "%.2f", totalPrice),
                                        orderActivity.carts);

                                // This is the same five-payload handoff as in the delivery branch.
                                orderActivity.submitOrder(tacosJson, snacksJson, storeOrderJson, smsMessage, mailOrderJson);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Write the error to the Crashlytics log
                String message = "Order Home Exception Error. Message: " + e.getLocalizedMessage();
                FirebaseCrashlytics.getInstance().log(message);
            }
        }
    }
}
