// Stand-in for the products that the app's page in the Google Play console holds, which the
// billing stand-in (IInAppBillingService) lists in its product details: the SKU, the price as
// Play shows it, the title and the description. Listing a product sells nothing.
package com.android.vending.billing;

final class ConsoleProducts {
    static final String[][] PRODUCTS = {
            {"ID01", "$0.99", "Item 1", "Placeholder item."},
            {"ID02", "$0.99", "Item 2", "Placeholder item."},
            {"ID03", "$2.99", "Remove Ads", "Banner ads stop when you return to the title."},
            {"ID04", "$0.99", "Continue Heart 1", "One more heart for continues."},
            {"ID05", "$0.99", "Continue Heart 2", "One more heart for continues."},
            {"ID06", "$1.99", "Continue Heart 3", "One more heart for continues."},
            {"ID07", "$1.99", "Continue Heart 4", "One more heart for continues."},
            {"ID08", "$2.99", "Continue Heart 5", "One more heart for continues."},
    };

    private ConsoleProducts() {
    }
}
