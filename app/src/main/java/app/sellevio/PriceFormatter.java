/*
 * Builds an order's price text from its SKU price type. "skuPrice" returns the given SKU price
 * string and "rangePrice" formats the price list as a range. Any other type, or a null model or
 * empty type, gives an empty string.
 */
package app.sellevio;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.offerdatanet.OrderParamModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.price.PriceModel;

import java.text.DecimalFormat;
import java.util.List;

public final class PriceFormatter {
    private static transient ISurgeon $surgeonFlag;

    public static String formatPrice(OrderParamModel orderParamModel, List<PriceModel> list, String skuPrice) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            return (String) $surgeonFlag.surgeon$dispatch("10", new Object[]{orderParamModel, list, skuPrice});
        }
        if (orderParamModel == null || TextUtils.isEmpty(orderParamModel.getSkuPriceType())) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        // Always prints two decimals, so 3.456 becomes "3.46" and 7 becomes "7.00".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");

        if (orderParamModel.getSkuPriceType().equals("skuPrice")) {
            stringBuilder.append(TextUtils.isEmpty(skuPrice) ? "" : skuPrice);
        } else if (orderParamModel.getSkuPriceType().equals("rangePrice") && list != null && list.size() > 0) {
            // The last list entry is printed first and the first entry follows after "-￥". Prices
            // [12.5, 9.0] give "￥9.00-￥12.50", and a one-entry list gives just "￥9.00".
            stringBuilder.append("￥").append(decimalFormat.format(list.get(list.size() - 1).getDoublePrice()));
            if (list.size() > 1) {
                stringBuilder.append("-￥").append(decimalFormat.format(list.get(0).getDoublePrice()));
            }
        }
        return stringBuilder.toString();
    }
}
