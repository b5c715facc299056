// Stand-in for the billing library's product details (outside code that can't be had here).
package com.buongiorno.wrapper.billing;

public class SkuDetail {

    public final String productId;
    public final String type;
    public final String title;

    public SkuDetail(String productId, String type, String title) {
        this.productId = productId;
        this.type = type;
        this.title = title;
    }

    /** A list shows the title. */
    @Override
    public String toString() {
        return title;
    }
}
