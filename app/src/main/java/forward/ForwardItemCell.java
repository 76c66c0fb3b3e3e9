/*
 * Binds a forwarded-offer list row: bind reads the row's ForwardItem, fills the observable and UI
 * fields (forward-count text, price-change icon, your-forward text) and links labelVisibility to
 * expanded. setForwardLabelVisible and setSelected later change the row's state through the same
 * observable fields. Each method first asks InstrumentAPI whether the class's static $surgeonFlag
 * supports that method's key; if it does, the call is dispatched there and the local body is
 * skipped. bind gets its data through getItem, which casts the base item to ForwardItem.
 */
package forward;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.IGetValue;
import com.alibaba.wireless.mvvm.OBField;
import com.alibaba.wireless.mvvm.util.UIField;
import com.alibaba.wireless.offersupply.main.data.ForwardBaseItem;
import com.alibaba.wireless.offersupply.main.data.ForwardItem;
import com.alibaba.wireless.util.DensityUtil2;

import app.bratarel.IndentSpan;
import app.shopcart.common.PriceFormatter;
import app.shopcart.common.RelativeTimeFormatter;

public final class ForwardItemCell extends ForwardBaseCell {
    private static transient ISurgeon $surgeonFlag;

    /**
     * These observable fields start at GONE or false and change only through set, in bind or in
     * the two setters below.
     */
    public final OBField<Integer> forwardLabelVisibility = new OBField<>(View.GONE);
    public final OBField<Integer> labelVisibility = new OBField<>(View.GONE);
    public final OBField<Boolean> selected = new OBField<>(false);
    public final OBField<Boolean> expanded = new OBField<>(false);
    public final OBField<String> forwardText = new OBField<>();
    /**
     * After bind this holds either the raw totalForward string or its formatted "有…人转发" form.
     */
    @UIField public String forwardCount;//转发数
    /**
     * Keeps the low-store drawable unless bind sees a price cut or rise with a non-empty
     * priceCutValue.
     */
    public final OBField<Integer> priceIcon = new OBField<>(R.drawable.forward_item_low_store);
    @UIField public String titleLabel;

    public ForwardItemCell(ForwardBaseItem item) {
        super(item);
    }

    /** The row's item as the ForwardItem it is; item cells are only built for NORMAL rows. */
    public ForwardItem getForwardItem() {
        // Reads getData directly without the key "1" dispatch check that getItem makes; data that
        // is not a ForwardItem throws ClassCastException.
        return (ForwardItem) getData();
    }

    @Override
    public void bind() {
        ISurgeon surgeon = $surgeonFlag;
        // A dispatch here replaces all of bind, including the link that keeps labelVisibility in
        // step with expanded.
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }

        // labelVisibility follows expanded: VISIBLE when expanded is true, GONE otherwise.
        labelVisibility.linkField(expanded, new IGetValue() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            public Object get() {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return surgeon.surgeon$dispatch("1", new Object[]{this});
                }
                // The value is worked out again on each call, so it tracks whatever expanded holds
                // at that moment.
                return (expanded.get()? View.VISIBLE : View.GONE);
            }
        });


        // Goes through getItem, so a dispatch for key "1" can supply the item.
        ForwardItem item = getItem();
        TextUtils.isEmpty(item.imgUrl);
        TextUtils.isEmpty(item.imgLabel);
        CharSequence offerTitle = item.title;
        titleLabel = item.titleLabel;
        // This pixel value is the target height that the title label is scaled to.
        int fontSize = DensityUtil2.dip2px(15.0F);
        int titleLabelW = item.getTitleLabelWidth();
        int titleLabelH = item.getTitleLabelHeight();
        if( !TextUtils.isEmpty(offerTitle) ) {
            SpannableStringBuilder sp = new SpannableStringBuilder(offerTitle);
            // Only indents when the label text and both dimensions are present; a zero height
            // would divide by zero.
            if( !TextUtils.isEmpty(titleLabel) && titleLabelW > 0 && titleLabelH > 0 ) {
                // Scales the label to the 15dp title font height, e.g. a 40x20 label gives zoom
                // 15/20 when 15dp is 15px, so width becomes round(40*0.75)=30.
                float zoom = fontSize / (titleLabelH*1.0f);
                titleLabelW = Math.round(titleLabelW*zoom);

                // 为title预留的小图标
                IndentSpan titleMarkSpan = new IndentSpan(titleLabelW + DensityUtil2.dip2px(3.0F));
                sp.setSpan(titleMarkSpan, 0, offerTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        PriceFormatter.formatPriceSpan(item.price);

        {
            long browseCount;
            forwardCount = item.totalForward;
            // Expired items skip the forward-count formatting and price-change icon.
            if( item.expire ) {
                // 已经失效
                if( !item.secret ) {
                    boolean pictureAuth = item.pictureAuth;
                }
            }
            else {
                // Empty or "0" leaves forwardCount raw, so no "有…人转发" text appears.
                if( !TextUtils.isEmpty(forwardCount) && !"0".equals(forwardCount)) {
                    try {
                        // Text that is not numeric throws here; the catch leaves forwardCount as
                        // the raw string.
                        browseCount = Long.parseLong(forwardCount);
                        // 10000 and up shows tens of thousands with one decimal, e.g. 12345 gives
                        // "有1.2万人转发".
                        if( browseCount >= 10000 ) {
                            // String.format uses the default locale, so the decimal separator can
                            // differ from a dot.
                            forwardCount = "有" + String.format("%.1f", browseCount/10000.0f) + "万人转发";
                        }
                        else {
                            forwardCount = "有" + forwardCount + "人转发";
                        }

                    } catch (Exception e) {
                    }
                }
                boolean hasFreeParcel = item.freePostage;
                CharSequence lowStoreCount = null;
                if( !TextUtils.isEmpty(item.lowStoreWarning) ) {
                    lowStoreCount = item.lowStoreWarning;
                }

                if( item.priceCut || item.priceRise) {
                    // 涨价、降价
                    if( !TextUtils.isEmpty(item.priceCutValue) ) {
                        String percent = item.priceCutValue;
                        // When priceCut and priceRise are both true, the price_down icon is chosen
                        // because priceCut is tested first.
                        priceIcon.set(item.priceCut?R.drawable.forward_item_price_down:R.drawable.forward_item_price_up);
                    }
                }

                if( !item.nonPublic && !item.secret ) {
                    boolean cannotViewPrice = (item.priceAuth || item.pictureAuth);
                }
            }
        }

        RelativeTimeFormatter.formatRelativeTime(item.actionTime);

        TextUtils.isEmpty(item.sellerCompanyName);


        // A null or non-numeric myForward makes parseLong throw; the catch leaves forwardText at
        // its earlier value.
        String actionCount = item.myForward;
        try {
            long count = Long.parseLong(actionCount);
            if( count >= 10000 ) {
                // e.g. 25000 gives "2.5万", then "您已转发2.5万次".
                CharSequence countStr = String.format("%.1f万", (count/10000.0f));
                actionCount = String.format("您已转发%s次", countStr);
            }
            else {
                // For example, a count of 42 gives "您已转发42次".
                actionCount = String.format("您已转发%d次", count);
            }
            // Reached only when parsing succeeds, so forwardText changes only for numeric counts.
            forwardText.set(actionCount);
        } catch (Exception e) {
        }

        boolean expire = item.expire;

    }

    public void setForwardLabelVisible(boolean visible) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, visible});
            return;
        }
        // forwardLabelVisibility and expanded are always set together, which also drives
        // labelVisibility.
        if (visible) {
            // forwardLabelVisibility is set before expanded, so it already holds its new value
            // when the linked labelVisibility updates.
            forwardLabelVisibility.set(View.VISIBLE);
            expanded.set(true);
        } else {
            forwardLabelVisibility.set(View.GONE);
            expanded.set(false);
        }

    }

    @Override
    public ForwardItem getItem() {
        ISurgeon surgeon = $surgeonFlag;
        // This key "1" belongs to the cell's own flag and is separate from the key "1" checked in
        // the linked getter inside bind.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ForwardItem) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        // Cast assumes this cell was built with a ForwardItem.
        return (ForwardItem) super.getItem();
    }

    public void setSelected(boolean selected) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, selected});
            return;
        }
        // The parameter shadows the field, so this. is needed to reach the observable.
        this.selected.set(selected);
    }
}
