/*
 * Shows a centered, 255dp-wide popup where a streamer turns an offer into a group-buy deal. The
 * streamer enters a price, a minimum group size and a duration in minutes, and chooses whether
 * postage is free. Text watchers copy the three text fields into string fields and call check,
 * which enables submit only when all three are non-empty; the radio group sets isFreePostage on
 * its own. showPackage stores the ids and offer, fills in the original price and title, and clears
 * only the price before showing. submit validates price, group size and duration, converts the
 * price to cents and sends the start request, whose callback closes the popup and logs analytics
 * or shows an error toast.
 */
package com.alibaba.wireless.anchor.live.offer;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.core.LiveDataManager;
import com.alibaba.wireless.anchor.live.offer.mtop.CreateSecKillResponse;
import com.alibaba.wireless.anchor.mtop.AnchorBusiness;
import com.alibaba.wireless.anchor.util.AnchorAnalytics;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.livecore.mtop.LiveOfferData;
import com.alibaba.wireless.livecore.mtop.NetDataListenerAdapter;
import com.alibaba.wireless.livecore.util.AndroidUtils;
import com.alibaba.wireless.livecore.util.KeyboardUtils;
import com.alibaba.wireless.livecore.view.popwindow.BasePopupWindow;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.util.ToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;

public class GroupOnSalePopWindow extends BasePopupWindow {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private EditText salePrice;
    private EditText saleCount;
    private EditText saleTimeDuration;
    private RadioGroup freePostage;
    private EditText saleStock;

    private TextView submit;

    /**
     * The last text of the price, group-size and duration fields. check requires all three to be
     * non-empty, and submit parses them.
     */
    private String salePriceStr;
    private String saleCountStr;
    private String saleDurationStr;
    private String saleStockStr;
    /**
     * Stays null until rb_1 or rb_2 is checked. check does not look at it, and submit passes it to
     * the request as it stands.
     */
    private Boolean isFreePostage;

    private LiveOfferData.Offer offer;
    private String liveId;
    private String feedId;

    private TextView price;
    private TextView content;

    public GroupOnSalePopWindow(Context context) {
        super(context);
        // Centers the window and fixes its width at 255dp converted to pixels, letting the height
        // follow the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = AndroidUtils.dipToPixel(255);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
    }

    /**
     * Inflates the group-buy layout, binds the views and installs the listeners. submit is bound
     * first, before any watcher can call check.
     */
    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goods_pop_group_on_sale, null);
        view.findViewById(R.id.group_on_sale_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit = (TextView) view.findViewById(R.id.group_on_sale_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        content = (TextView) view.findViewById(R.id.group_on_sale_content);
        saleCount = (EditText) view.findViewById(R.id.group_on_sale_count);
        saleTimeDuration = (EditText) view.findViewById(R.id.group_on_sale_time_duration);
        price = (TextView) view.findViewById(R.id.group_on_sale_market_price);
        freePostage = (RadioGroup) view.findViewById(R.id.group_on_sale_free_postage);
        salePrice = (EditText) view.findViewById(R.id.group_on_sale_price);
        salePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each correcting setText below re-enters this watcher with the corrected text.
                // That is why each branch returns and leaves recording salePriceStr to that second
                // call.
                String temp = s.toString();
                if (TextUtils.isEmpty(temp)) {
                    salePriceStr = "";
                    check();
                    return;
                }
                // keep at most two decimal places
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    // For "9.999" the dot is at 1 and 5 - 1 - 1 = 3 digits follow it, so the text
                    // is cut to "9.99" with the cursor at the end.
                    if (temp.length() - 1 - posDot > 2) {
                        s = temp.subSequence(0, posDot + 3);
                        salePrice.setText(s);
                        salePrice.setSelection(s.length());
                        return;
                    }
                }
                // ".8" becomes "0.8", and the cursor is placed at index 2, just after the dot.
                if (temp.trim().startsWith(".")) {
                    temp = "0" + temp;
                    salePrice.setText(temp);
                    salePrice.setSelection(2);
                    return;
                }
                // no leading zero unless followed by the decimal point
                if (temp.startsWith("0") && temp.trim().length() > 1) {
                    // "07" is cut back to "0", while "0.7" passes because its second character is
                    // the dot.
                    if (!temp.substring(1, 2).equals(".")) {
                        salePrice.setText(temp.subSequence(0, 1));
                        salePrice.setSelection(1);
                        return;
                    }
                }
                salePriceStr = temp;
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The hint is drawn at 0.55 of the field's text size. The watcher below stores the raw
        // text, empty included.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("2件以上成团");
        builder.setSpan(new RelativeSizeSpan(0.55f), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        saleCount.setHint(builder);
        saleCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                saleCountStr = s.toString();
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        saleTimeDuration.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored as typed; it is parsed and range-checked only in submit.
                saleDurationStr = s.toString();
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        freePostage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // rb_1 means free postage and rb_2 means not; any other id leaves the previous
                // value.
                if (checkedId == R.id.rb_1) {
                    isFreePostage = true;
                } else if (checkedId == R.id.rb_2) {
                    isFreePostage = false;
                }
            }
        });

        // A failure to load the bold font asset is only printed, and the default typeface stays.
        try {
            price.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf"));
            salePrice.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf"));
            saleCount.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf"));
            saleTimeDuration.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Rejects a price that cannot be parsed, that exceeds offer.minPrice, or that is zero or
     * negative. With minPrice "20.00", "20.00" passes and "20.01" is refused; a bad minPrice also
     * ends in the input-error toast.
     */
    private void submit() {
        try {
            double price = Double.parseDouble(salePriceStr);
            double offerPrice = Double.parseDouble(offer.minPrice);
            if (price > offerPrice) {
                ToastUtil.showToast("价格不可大于原价");
                return;
            } else if (price <= 0) {
                ToastUtil.showToast("价格不可小于0");
                return;
            }
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            ToastUtil.showToast("价格输入错误");
            return;
        }

        // Declared final outside the try so the reply callback can read them once they are
        // assigned.
        final int count;
        final int duration;

        // Non-numeric or overflowing input shows a message and returns here.
        try {
            count = Integer.valueOf(saleCountStr);
            duration = Integer.valueOf(saleDurationStr);

            // Rules are checked in order and only the first failure shows its toast. A group size
            // under 2 is refused and focus moves to the count field. The duration must then lie in
            // 60..200 inclusive, so "60" and "200" pass while "59" and "201" fail.
            if (count < 2) {
                ToastUtil.showToast("成团数量不可小于2件");
                saleCount.requestFocus();
                return;
            } else if (duration < 60) {
                ToastUtil.showToast("拼团时间不可小于60分钟");
                return;
            } else if (duration > 200) {
                ToastUtil.showToast("拼团时间不可大于200分钟");
                return;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUtil.showToast("成团数量或拼团时间输入错误");
            return;
        }

        // price in cents
        final long finalPrice = new BigDecimal(salePriceStr).multiply(new BigDecimal(100)).longValue();
        // Sends the price in cents ("19.90" gives 1990), the parsed group size and duration as
        // ints, and isFreePostage as it currently stands.
        AnchorBusiness.groupOnSaleStart(
                offer.offerId,
                feedId,
                liveId,
                finalPrice,
                count,
                duration,
                isFreePostage,
                new NetDataListenerAdapter() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Success needs the transport and API flags, a non-null body and the inner
                        // success flag. The analytics event uses the same event name as the flash
                        // sale, told apart by action start_group_buying and carrying the group
                        // size and duration.
                        if (netResult.isApiSuccess() && netResult.isSuccess() && netResult.data != null && ((CreateSecKillResponse) netResult.data).data.success()) {
                            ToastUtil.showToast("拼团商品设置成功");
                            dismiss();
                            HashMap<String, String> param = new HashMap<>();
                            param.put("offerId", offer.offerId);
                            param.put("feedId", feedId);
                            param.put("liveId", liveId);
                            param.put("activityId", ((CreateSecKillResponse) netResult.data).data.data);
                            String userId = LiveDataManager.getInstance().getUserId();
                            if (!TextUtils.isEmpty(userId)) {
                                param.put("streamerUserId", userId);
                            }
                            param.put("action", "start_group_buying");
                            param.put("fixedPrice", String.valueOf(finalPrice));
                            param.put("grouponBeginQuantity", String.valueOf(count));
                            param.put("durationMinutes", String.valueOf(duration));
                            AnchorAnalytics.pageButtonClick("LiveAnchorSecKillClick", param);
                        } else if (netResult.data != null && !TextUtils.isEmpty(((CreateSecKillResponse) netResult.data).data.errorMsg())) {
                            ToastUtil.showToast(((CreateSecKillResponse) netResult.data).data.errorMsg());
                        } else {
                            ToastUtil.showToast("拼团商品设置失败");
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        // Hides the owner activity's soft keyboard before closing, since any edit field may still
        // hold focus.
        KeyboardUtils.hideKeyboard(getOwnerActivity());
        super.dismiss();
    }

    /**
     * The postage choice is not part of this check; value ranges are left to submit.
     */
    private void check() {
        if (TextUtils.isEmpty(salePriceStr) || TextUtils.isEmpty(saleCountStr) || TextUtils.isEmpty(saleDurationStr)) {
            submit.setEnabled(false);
        } else {
            submit.setEnabled(true);
        }
    }

    /**
     * Needs the views bound in onCreateContentView. Only the price is cleared, so the group size,
     * duration and postage choice keep whatever they held from an earlier showing.
     */
    public void showPackage(String liveId, String feedId, LiveOfferData.Offer offer) {
        this.liveId = liveId;
        this.feedId = feedId;
        this.offer = offer;

        price.setText(offer.minPrice);
        content.setText(offer.subject);

        salePrice.setText("");
        salePriceStr = "";
        show();
    }
}
