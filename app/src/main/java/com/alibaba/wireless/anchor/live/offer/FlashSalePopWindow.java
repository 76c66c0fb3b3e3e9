/*
 * Shows a centered, 255dp-wide popup where a streamer turns an offer into a timed flash sale by
 * entering a price and a count and picking a 5, 10 or 15 minute duration. showPackage must be
 * called after the content view is built. It stores the live, feed and offer ids, fills in the
 * original price and title, and resets the inputs before showing. Text watchers and the time
 * labels copy user input into three string fields, and each change runs check, which enables the
 * submit button only when all three are non-empty. submit validates the price, converts it to
 * cents and sends the start request; the reply callback either closes the popup and logs an
 * analytics click, or shows an error toast.
 */
package com.alibaba.wireless.anchor.live.offer;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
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

public class FlashSalePopWindow extends BasePopupWindow {
    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    private EditText salePrice;
    private EditText saleCount;

    private TextView time1;
    private TextView time2;
    private TextView time3;

    private TextView submit;

    /**
     * The last accepted count text, price text and chosen duration in minutes. check reads all
     * three and submit sends them, so an empty or null value in any of them keeps the submit
     * button disabled.
     */
    private String saleCountStr;
    private String salePriceStr;
    private String saleTimeStr;

    /**
     * Set by showPackage. submit and the reply callback read offerId and minPrice from it, so
     * submit cannot work before showPackage has run.
     */
    private LiveOfferData.Offer offer;
    private String liveId;
    private String feedId;

    private TextView price;
    private TextView content;

    public FlashSalePopWindow(Context context) {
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
     * Inflates the layout, binds every view to its field and installs the listeners. submit must
     * be bound before setTimeItems runs near the end, because setTimeItems calls check, which
     * enables or disables submit.
     */
    @Override
    public View onCreateContentView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.goods_pop_flash_sale, null);
        view.findViewById(R.id.flash_sale_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit = (TextView) view.findViewById(R.id.flash_sale_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        price = (TextView) view.findViewById(R.id.price);
        content = (TextView) view.findViewById(R.id.flash_sale_content);
        salePrice = (EditText) view.findViewById(R.id.flash_sale_price);
        salePrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each correcting setText below re-enters this watcher with the corrected text.
                // That is why each branch returns and lets the second call record salePriceStr;
                // only text that passes every rule reaches the assignment at the end.
                String temp = s.toString();
                if (TextUtils.isEmpty(temp)) {
                    salePriceStr = "";
                    check();
                    return;
                }
                // keep at most two decimal places
                if (temp.contains(".")) {
                    int posDot = temp.indexOf(".");
                    // Digits after the dot are length - 1 - posDot. For "12.345" that is 6 - 1 - 2
                    // = 3, so the text becomes "12.34" with the cursor at its end.
                    if (temp.length() - 1 - posDot > 2) {
                        s = temp.subSequence(0, posDot + 3);
                        salePrice.setText(s);
                        salePrice.setSelection(s.length());
                        return;
                    }
                }
                // A leading dot gets a zero prepended: ".5" becomes "0.5" and the cursor lands
                // after "0.", at index 2.
                if (temp.trim().startsWith(".")) {
                    temp = "0" + temp;
                    salePrice.setText(temp);
                    salePrice.setSelection(2);
                    return;
                }
                // no leading zero unless followed by the decimal point
                if (temp.startsWith("0") && temp.trim().length() > 1) {
                    // "05" is cut back to "0", while "0.5" passes because its second character is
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

        saleCount = (EditText) view.findViewById(R.id.flash_sale_count);
        saleCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text, empty included, is stored as is. The count is never parsed here or in
                // submit, so it reaches the request as a string.
                saleCountStr = s.toString();
                check();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        time1 = (TextView) view.findViewById(R.id.flash_sale_time1);
        time1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime(1);
            }
        });
        time2 = (TextView) view.findViewById(R.id.flash_sale_time2);
        time2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime(2);
            }
        });
        time3 = (TextView) view.findViewById(R.id.flash_sale_time3);
        time3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTime(3);
            }
        });
        // Draws the three duration labels with none selected and runs check, so the submit button
        // starts disabled until a time is selected.
        setTimeItems();

        // A failure to load the bold font asset is only printed, and the default typeface stays.
        try {
            price.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf"));
            salePrice.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf"));
            saleCount.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/ALIBABAFont-Bold.ttf"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Rejects a price that cannot be parsed, that exceeds offer.minPrice, or that is zero or
     * negative. With minPrice "10.00", "10.00" passes while "10.01" and "0" are refused. A
     * minPrice that fails to parse lands in the same catch and shows the input-error toast.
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

        // price in cents
        final long finalPrice = new BigDecimal(salePriceStr).multiply(new BigDecimal(100)).longValue();
        // BigDecimal keeps the decimal exact before scaling: "12.34" gives 1234. The count and the
        // duration go to the request as strings.
        AnchorBusiness.seckillStart(
                offer.offerId,
                feedId,
                liveId,
                saleCountStr,
                finalPrice,
                saleTimeStr,
                new NetDataListenerAdapter() {
                    @Override
                    public void onDataArrive(NetResult netResult) {
                        // Success needs the transport and API flags, a non-null body and the inner
                        // success flag. Only then does the popup close and the analytics event
                        // carry the returned id as activityId, along with the count, the price in
                        // cents and the minutes.
                        if (netResult.isApiSuccess() && netResult.isSuccess() && netResult.data != null && ((CreateSecKillResponse) netResult.data).data.success()) {
                            ToastUtil.showToast("秒杀商品设置成功");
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
                            param.put("action", "start_sec_kill");
                            param.put("seckillLimitCount", saleCountStr);
                            param.put("fixedPrice", String.valueOf(finalPrice));
                            param.put("seckillDurationMinutes", saleTimeStr);
                            AnchorAnalytics.pageButtonClick("LiveAnchorSecKillClick", param);
                        } else if (netResult.data != null && !TextUtils.isEmpty(((CreateSecKillResponse) netResult.data).data.errorMsg())) {
                            ToastUtil.showToast(((CreateSecKillResponse) netResult.data).data.errorMsg());
                        } else {
                            ToastUtil.showToast("秒杀商品设置失败");
                        }
                    }
                });
    }

    @Override
    public void dismiss() {
        // Hides the owner activity's soft keyboard before closing, since either edit field may
        // still hold focus.
        KeyboardUtils.hideKeyboard(getOwnerActivity());
        super.dismiss();
    }

    /**
     * Marks exactly one label selected and stores its minutes: 1 gives "5", 2 gives "10", and any
     * other value falls through to "15". It then redraws all labels from their selected state,
     * which also reruns check.
     */
    private void selectTime(int type) {
        if (type == 1) {
            time1.setSelected(true);
            time2.setSelected(false);
            time3.setSelected(false);
            saleTimeStr = "5";
        } else if (type == 2) {
            time1.setSelected(false);
            time2.setSelected(true);
            time3.setSelected(false);
            saleTimeStr = "10";
        } else {
            time1.setSelected(false);
            time2.setSelected(false);
            time3.setSelected(true);
            saleTimeStr = "15";
        }
        setTimeItems();
    }

    private void setTimeItems() {
        time1.setText(getTimeContent("5", time1.isSelected()));
        time2.setText(getTimeContent("10", time2.isSelected()));
        time3.setText(getTimeContent("15", time3.isSelected()));
        check();
    }

    /**
     * Builds "<minutes>分钟". A selected label is tinted #FD5050 over its whole text, an unselected
     * one tints only the number #333333, and the number is always drawn at 20dp.
     */
    private CharSequence getTimeContent(String content, boolean isSelected) {
        SpannableStringBuilder builder = new SpannableStringBuilder(content + "分钟");
        if (isSelected) {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FD5050")), 0, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        builder.setSpan(new AbsoluteSizeSpan(20, true), 0, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Only checks that the fields are non-empty; value ranges are checked later in submit.
     */
    private void check() {
        if (TextUtils.isEmpty(saleCountStr) || TextUtils.isEmpty(salePriceStr) || TextUtils.isEmpty(saleTimeStr)) {
            submit.setEnabled(false);
        } else {
            submit.setEnabled(true);
        }
    }

    /**
     * Needs the views bound in onCreateContentView. Stores the ids and offer, shows its minPrice
     * and subject, then resets the form to an empty price, count "2" and 5 minutes before showing.
     * Clearing the price fires its watcher, which also leaves salePriceStr empty.
     */
    public void showPackage(String liveId, String feedId, LiveOfferData.Offer offer) {
        this.liveId = liveId;
        this.feedId = feedId;
        this.offer = offer;

        price.setText(offer.minPrice);
        content.setText(offer.subject);

        salePrice.setText("");
        salePriceStr = "";
        saleCount.setText("2");
        saleCountStr = "2";
        selectTime(1);
        show();
    }
}
