/*
 * Mutable holder of SKU quantity state: a selection flag, a quantity, all and selected SKU items,
 * quantity text, a Context and a web view, read and set directly by callers.
 */
package skuquantity;

import android.content.Context;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuItem;
import com.alibaba.wireless.detail_ng.commonlightoff.sku.bean.SkuQuantityTextData;

import java.util.ArrayList;

public final class SkuQuantityState {

    public boolean selected;

    public Context context;

    public int quantity;

    public ArrayList<SkuItem> skuItems;

    public ArrayList<SkuItem> selectedItems;

    public IWVWebView webView;

    public SkuQuantityTextData quantityText;
}
