package elbera;

import com.alibaba.wireless.divine_purchase.mtop.model.PCompanyModel;

import java.text.DecimalFormat;

/** The purchase list's figures: prices shown in yuan, and the kinds of goods checked for a seller. */
public final class ElbeRaUtil {
    private ElbeRaUtil() {
    }

    /** A price in fen as yuan with two decimals after the currency sign, e.g. 12345 gives "￥123.45". */
    public static String formatPrice(long priceInFen) {
        return new DecimalFormat("￥##0.00").format(priceInFen / 100.0);
    }

    /** How many kinds of goods (checked SKUs) of the seller are checked: the first figure of its checked quantities. */
    public static long getOfferKindCount(PCompanyModel model) {
        if (model == null) {
            return 0;
        }
        long[] quantities = model.getCheckedOfferSkuQuantityArray();
        return quantities == null || quantities.length == 0 ? 0 : quantities[0];
    }
}
