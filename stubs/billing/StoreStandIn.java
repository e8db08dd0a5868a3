// Stand-in for the Play store's billing service (no registry serves it): it answers unpaid, and
// only a test's own call records a purchase.
package billing;

import java.util.ArrayList;
import java.util.List;

public final class StoreStandIn {

    private static final List<String> purchases = new ArrayList<>();
    private static final List<String> launchedFlows = new ArrayList<>();

    private StoreStandIn() {
    }

    /** The products the user owns: none unless a test recorded one. */
    public static synchronized List<String> queryPurchases() {
        return new ArrayList<>(purchases);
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
