/*
 * Shows a non-cancelable quick-refund prompt whose message and action buttons are filled from JSON
 * after construction. setContentTv turns a JSON array of text fragments into colored text.
 * setActionList shows and labels the buttons and stores their target URLs as view tags. At click
 * time the agree and order buttons read those tags and navigate through Nav, while the
 * lift-agreement button calls the LiftAgreeListener passed to setListener. The close icon and each
 * button that acts dismiss the dialog.
 */
package com.alibaba.wireless.workbench.myali.quickrefund;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;

public class QuickRefundDialog extends Dialog {
    private FrameLayout agreeBtn;
    private FrameLayout toOrderBtn;
    private FrameLayout liftAgreeBtn;
    private TextView contentTv;
    private TextView agreeTv;
    private TextView toOrderTv;
    private TextView liftAgreeTv;
    private LiftAgreeListener listener;

    public QuickRefundDialog(final Context context) {
        super(context, R.style.quick_refund_dialog);
        requestWindowFeature(1);
        // Back press and outside touches cannot close it, so within this class only the close icon
        // and the action buttons dismiss it.
        setCancelable(false);
        View view = LayoutInflater.from(context).inflate(R.layout.quick_refund_dialog, null);
        setContentView(view);
        contentTv = (TextView) view.findViewById(R.id.quick_content_tv);
        agreeTv = (TextView) view.findViewById(R.id.quick_refund_agree_tv);
        toOrderTv = (TextView) view.findViewById(R.id.quick_refund_to_order_tv);
        liftAgreeTv = (TextView) view.findViewById(R.id.quick_refund_lift_agree_tv);
        view.findViewById(R.id.quick_refund_close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        agreeBtn = (FrameLayout) view.findViewById(R.id.quick_refund_agree_btn);
        // The URL is read from the tag at click time, so setActionList can supply it after
        // construction; with no String tag the click does nothing and the dialog stays open.
        agreeBtn.setOnClickListener(v -> {
            Object tag = v.getTag();
            if (tag instanceof String) {
                Nav.from(context).to(Uri.parse((String) tag));
                dismiss();
            }
        });
        toOrderBtn = (FrameLayout) view.findViewById(R.id.quick_refund_to_order_btn);
        // Uses the same tag-driven navigation as the agree button, with the URL taken from the
        // viewFastRefund entry.
        toOrderBtn.setOnClickListener(v -> {
            Object tag = v.getTag();
            if (tag instanceof String) {
                Nav.from(context).to(Uri.parse((String) tag));
                dismiss();
            }
        });
        liftAgreeBtn = (FrameLayout) view.findViewById(R.id.quick_refund_lift_agree_btn);
        liftAgreeBtn.setOnClickListener(v -> {
            // Expects setListener to have been called before this button can be clicked;
            // setActionList makes the button visible when liftAgreement is true.
            listener.clickLiftAgree();
            dismiss();
        });
    }

    /**
     * Joins the content string of each array element and gives each fragment its own color span;
     * elements without content, or with empty text, are skipped. For [{"content":"Pay
     * ","textColor":"#ff0000"},{"content":"now"}] the text is "Pay now", with span [0,4) in
     * #ff0000 and span [4,7) in the default color.
     */
    public void setContentTv(String content) {
        JSONArray contentArray = JSONObject.parseArray(content);
        String textColor;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < contentArray.size(); i++) {
            JSONObject object = contentArray.getJSONObject(i);
            if (object != null && object.containsKey("content")) {
                String text = object.getString("content");
                // The start is taken before appending, so the span covers exactly this fragment.
                int start = builder.length();
                if (!TextUtils.isEmpty(text)) {
                    builder.append(text);
                    int end = builder.length();
                    if (object.containsKey("textColor") && !TextUtils.isEmpty(object.getString("textColor"))) {
                        textColor = object.getString("textColor");
                    } else {
                        // This fallback is used when textColor is missing or empty;
                        // Color.parseColor throws IllegalArgumentException for a malformed color
                        // string.
                        textColor = "#de000000";
                    }
                    builder.setSpan(new ForegroundColorSpan(Color.parseColor(textColor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        contentTv.setText(builder);
    }

    /**
     * liftAgreement picks either the unbindAgreement button or the viewFastRefund button, and
     * whichever is shown hides the other. A button appears only if its entry has a desc key; an
     * empty desc keeps the layout's label.
     */
    public void setActionList(JSONObject actionList, boolean liftAgreement) {
        if (actionList == null) {
            return;
        }
        JSONObject itemObj;
        if (actionList.containsKey("viewAgreement")) {
            itemObj = actionList.getJSONObject("viewAgreement");
            if (itemObj.containsKey("desc")) {
                if (!TextUtils.isEmpty(itemObj.getString("desc"))) {
                    agreeTv.setText(itemObj.getString("desc"));
                }
                agreeBtn.setVisibility(View.VISIBLE);
            }
            // The URL tag is set whether or not desc exists, so a URL without desc is stored on a
            // button whose visibility is left as the layout set it.
            if (itemObj.containsKey("actionUrl") && !TextUtils.isEmpty(itemObj.getString("actionUrl"))) {
                agreeBtn.setTag(itemObj.getString("actionUrl"));
            }
        }
        if (liftAgreement) {
            // The unbind entry carries no URL, because its button reports to the listener instead
            // of navigating.
            if (actionList.containsKey("unbindAgreement")) {
                itemObj = actionList.getJSONObject("unbindAgreement");
                if (itemObj.containsKey("desc")) {
                    if (!TextUtils.isEmpty(itemObj.getString("desc"))) {
                        liftAgreeTv.setText(itemObj.getString("desc"));
                    }
                    liftAgreeBtn.setVisibility(View.VISIBLE);
                    toOrderBtn.setVisibility(View.GONE);
                }
            }
        } else {
            if (actionList.containsKey("viewFastRefund")) {
                itemObj = actionList.getJSONObject("viewFastRefund");
                if (itemObj.containsKey("desc")) {
                    if (!TextUtils.isEmpty(itemObj.getString("desc"))) {
                        toOrderTv.setText(itemObj.getString("desc"));
                    }
                    toOrderBtn.setVisibility(View.VISIBLE);
                    liftAgreeBtn.setVisibility(View.GONE);
                }
                if (itemObj.containsKey("actionUrl") && !TextUtils.isEmpty(itemObj.getString("actionUrl"))) {
                    toOrderBtn.setTag(itemObj.getString("actionUrl"));
                }
            }
        }
    }

    /**
     * Must be set before the lift-agreement button is clicked.
     */
    public void setListener(LiftAgreeListener listener) {
        this.listener = listener;
    }

}
