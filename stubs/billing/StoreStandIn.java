// Stand-in for the Play store's billing service (no registry serves it): it answers unpaid, and
// only a test's own call records a purchase.
package billing;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;

public final class StoreStandIn {

    private static final List<String> purchases = new ArrayList<>();
    private static final List<String> launchedFlows = new ArrayList<>();
    /** What the store sells, as its console holds it. */
    private static final List<ProductDetails> products = Arrays.asList(
            new ProductDetails("monthly", 2_490_000, "USD"),
            new ProductDetails("yearly", 14_990_000, "USD"),
            new ProductDetails("lifetime", 29_990_000, "USD"));

    /** A product's price in micros (millionths of the currency unit) and its currency code. */
    public static final class ProductDetails {
        public final String productId;
        public final long priceMicros;
        public final String currencyCode;

        ProductDetails(String productId, long priceMicros, String currencyCode) {
            this.productId = productId;
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }

        /** The price as the store shows it in the device's locale, e.g. "$2.49". */
        public String getFormattedPrice() {
            NumberFormat format = NumberFormat.getCurrencyInstance();
            format.setCurrency(Currency.getInstance(currencyCode));
            return format.format(priceMicros / 1_000_000.0);
        }
    }

    private StoreStandIn() {
    }

    /** The products the user owns: none unless a test recorded one. */
    public static synchronized List<String> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    /** The details of a product the store sells, or null. */
    public static ProductDetails queryProductDetails(String productId) {
        // The answer comes at once from a fixed list, and an unknown id gives null. The billing
        // library instead asks the store and answers through a callback.
        for (ProductDetails product : products) {
            if (product.productId.equals(productId)) {
                return product;
            }
        }
        return null;
    }

    /** Opens the store's purchase flow for a product ("subs" or "inapp"); no payment happens here. */
    public static synchronized void launchBillingFlow(String type, String productId) {
        launchedFlows.add(type + ":" + productId);
    }

    /** The flows opened so far, as "type:product", e.g. "subs:yearly". */
    public static synchronized List<String> launchedFlows() {
        return new ArrayList<>(launchedFlows);
    }

    /** Tests only: the user owns productId from now on. */
    public static synchronized void recordPurchase(String productId) {
        purchases.add(productId);
    }

    /** Tests only: no purchases and no flows. */
    public static synchronized void reset() {
        purchases.clear();
        launchedFlows.clear();
    }
}
