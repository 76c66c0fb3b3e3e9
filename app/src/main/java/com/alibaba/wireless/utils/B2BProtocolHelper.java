/*
 * Builds the agreement text shown at login or registration, with a link for each agreement name,
 * and renders it as clickable spans on a TextView. getProtocolModel assembles a ProtocolModel:
 * protocolTitle holds the "agree to" string followed by each agreement name, and protocolItems
 * maps each name to its URL. generateProtocol later finds each name inside protocolTitle and
 * attaches spans there, so every key must appear word for word in the title. Each method first
 * asks InstrumentAPI whether the static $surgeonFlag handles its id, and if so returns the
 * dispatched result instead of running its own body.
 */
package com.alibaba.wireless.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.app.dataprovider.StringOrangeResult;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.register.ProtocolModel;
import com.ali.user.mobile.register.TaoUrlSpan;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;

import java.util.HashMap;
import java.util.Map;

public class B2BProtocolHelper {
    /**
     * Static hook read at the top of each method; when InstrumentAPI.support accepts it for that
     * method's id, the body is replaced by surgeon$dispatch.
     */
    private static transient ISurgeon $surgeonFlag;

    public static ProtocolModel getProtocolModel(Context context, String mOneKeyProtocolTitle, String mOneKeyProtocolUrl){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (ProtocolModel) surgeon.surgeon$dispatch("1",
                new Object[]{context,
                    mOneKeyProtocolTitle,
                    mOneKeyProtocolUrl,
                });
        }
        // Same as the four-argument overload with autoReg false, so no auto-registration sentence
        // is appended.
        return getProtocolModel(context,mOneKeyProtocolTitle,mOneKeyProtocolUrl,false);
    }

    public static ProtocolModel getProtocolModel(Context context, String mOneKeyProtocolTitle, String mOneKeyProtocolUrl,boolean autoReg){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ProtocolModel) surgeon.surgeon$dispatch("2",
                new Object[]{context,
                    mOneKeyProtocolTitle,
                    mOneKeyProtocolUrl,autoReg
                });
        }

        ProtocolModel model = new ProtocolModel();
        // Names are appended after the "agree to" text, each followed by a space; e.g. config
        // [{"title":"A","url":"u"}] gives "<agree to>A " and items {A=u}.
        StringBuilder protocolTitle = new StringBuilder(context.getString(R.string.alimember_agree_to));
        Map<String,String> protocolItems = new HashMap<>();
        // The config value is read as a JSON array of objects with "title" and "url"; a repeated
        // title keeps only its last URL in the map but appears twice in the text.
        StringOrangeResult result = DataProviderFactory.getOrangeConfig().customProtocol();
        if(result.orangeExist){
            String protocolString = result.value;
            try {
                // If parsing throws partway, entries added before the failure stay, so the
                // defaults below apply only when no entry at all was read.
                JSONArray jsonArray = JSON.parseArray(protocolString);
                for(int i=0;i<jsonArray.size();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    protocolTitle.append(jsonObject.getString("title"));
                    protocolTitle.append(" ");

                    protocolItems.put(jsonObject.getString("title"),jsonObject.getString("url"));
                }
            }catch (Throwable e){
                // 配置解析失败时使用下面的默认协议
            }
        }
        // Four default agreements are used when the config is absent, empty or unreadable; the
        // Alipay URL is put after the text is built, which still leaves the map with the same four
        // keys.
        if(protocolItems.size() == 0){
            String alibabaProtocol = context.getString(R.string.alimember_alibaba_protocol);
            protocolItems.put(alibabaProtocol,context.getString(R.string.alimember_alibaba_protocol_url));
            String privacyProtocol = context.getString(R.string.alimember_privacy_protocol);
            protocolItems.put(privacyProtocol,context.getString(R.string.alimember_privacy_protocol_url));
            String taobaoProtocol = context.getString(R.string.alimember_taobao_protocol);
            protocolItems.put(taobaoProtocol,context.getString(R.string.alimember_taobao_protocol_url));
            String alipayProtocol = context.getString(R.string.alimember_alipay_protocol);

            protocolTitle.append(alibabaProtocol);
            protocolTitle.append(" ");
            protocolTitle.append(privacyProtocol);
            protocolTitle.append(" ");
            protocolTitle.append(taobaoProtocol);
            protocolTitle.append(" ");
            protocolTitle.append(alipayProtocol);

            protocolTitle.append(" ");
            protocolItems.put(alipayProtocol,context.getString(R.string.alimember_alipay_protocol_url));
        }
        // The one-key agreement is added only when both title and URL are non-empty; it is wrapped
        // in 《》 with no trailing space, while the map key stays the bare title so generateProtocol
        // still finds it inside the brackets, e.g. "T" and "v" add "《T》" and T=v.
        if(!TextUtils.isEmpty(mOneKeyProtocolTitle) && !TextUtils.isEmpty(mOneKeyProtocolUrl)){
            protocolTitle.append("《");
            protocolTitle.append(mOneKeyProtocolTitle);
            protocolTitle.append("》");
            protocolItems.put(mOneKeyProtocolTitle,mOneKeyProtocolUrl);
        }

        // The auto-registration notice is plain text with no map entry, so it gets no link.
        if(autoReg){
            String regProtocol = context.getString(R.string.aliuser_reg_protocol_autoreg);
            protocolTitle.append(regProtocol);
        }
        model.protocolTitle = protocolTitle.toString();
        model.protocolItems = protocolItems;

        // A color resource id, not a color value; generateProtocol resolves it with
        // ContextCompat.getColor only when it is greater than zero.
        model.protocolItemColor = R.color.aliuser_new_edit_text_color;
        return model;
    }

    /**
     * For each item, the first place its name occurs in the title gets a TaoUrlSpan built from the
     * item URL, plus a ClickableSpan that sets color and underline and sends the "agreement"
     * control event for page and spm. Any Throwable is printed and the remaining rendering steps
     * are skipped.
     */
    public static void generateProtocol(final ProtocolModel protocolModel, Context mAttachedActivity, TextView mProtocolTV
        , final String page, final String spm, final boolean setUserLine) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{protocolModel,
                mAttachedActivity,
                mProtocolTV,
                page, spm, setUserLine
            });
            return;
        }
        // A missing view, model or title renders nothing; the TextView keeps its previous text and
        // visibility.
        if (mProtocolTV == null || protocolModel == null || TextUtils.isEmpty(protocolModel.protocolTitle)) {
            return;
        }
        try {

            // The spans capture the application context for color lookup rather than the passed-in
            // Context.
            final Context context = mAttachedActivity.getApplicationContext();

            SpannableString string = new SpannableString(protocolModel.protocolTitle);

            if (protocolModel.protocolItems != null) {

                // protocolItems is a HashMap, so items are visited in no fixed order; positions
                // come only from indexOf, so a name that also occurs earlier, e.g. inside another
                // name, links that earlier spot.
                for (String item : protocolModel.protocolItems.keySet()) {
                    int start = protocolModel.protocolTitle.indexOf(item);
                    int end = start + item.length();

                    // An empty name gives end equal to start, so it gets no link span.
                    if (end > start) {
                        TaoUrlSpan span = new TaoUrlSpan(protocolModel.protocolItems.get(item));

                        string.setSpan(span, start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        ClickableSpan clickableSpan = new ClickableSpan() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ISurgeon spanSurgeon = $surgeonFlag;
                                if (InstrumentAPI.support(spanSurgeon, "1")) {
                                    spanSurgeon.surgeon$dispatch("1", new Object[]{this,
                                        ds
                                    });
                                    return;
                                }

                                super.updateDrawState(ds);
                                // Item text is recolored only for a positive resource id;
                                // underline follows setUserLine.
                                if (protocolModel.protocolItemColor > 0) {
                                    ds.setColor(ContextCompat.getColor(context,
                                            protocolModel.protocolItemColor));
                                }
                                ds.setUnderlineText(setUserLine);
                            }

                            @Override
                            public void onClick(View widget) {
                                ISurgeon spanSurgeon = $surgeonFlag;
                                if (InstrumentAPI.support(spanSurgeon, "2")) {
                                    spanSurgeon.surgeon$dispatch("2", new Object[]{this,
                                        widget
                                    });
                                    return;
                                }

                                // A click on this span only records the "agreement" control event
                                // with page and spm.
                                UserTrackAdapter.sendControlUT(page, spm, "agreement");
                            }
                        };
                        string.setSpan(clickableSpan, start, end,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // When the name is not the last text, one more clickable span covers the
                    // single character right after it (the separating space, or 》 for the one-key
                    // item), in the item color and never underlined, so a tap just past a name is
                    // tracked too.
                    if (protocolModel.protocolTitle.length() != end) {

                        ClickableSpan clickableSpan = new ClickableSpan() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                ISurgeon spanSurgeon = $surgeonFlag;
                                if (InstrumentAPI.support(spanSurgeon, "1")) {
                                    spanSurgeon.surgeon$dispatch("1", new Object[]{this,
                                        ds
                                    });
                                    return;
                                }

                                super.updateDrawState(ds);
                                if (protocolModel.protocolItemColor > 0) {
                                    ds.setColor(ContextCompat.getColor(context,
                                        protocolModel.protocolItemColor));
                                }
                                ds.setUnderlineText(false);
                            }

                            @Override
                            public void onClick(View widget) {
                                ISurgeon spanSurgeon = $surgeonFlag;
                                if (InstrumentAPI.support(spanSurgeon, "2")) {
                                    spanSurgeon.surgeon$dispatch("2", new Object[]{this,
                                        widget
                                    });
                                    return;
                                }

                                UserTrackAdapter.sendControlUT(page, spm, "agreement");
                            }
                        };
                        string.setSpan(clickableSpan, end, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // LinkMovementMethod lets the TextView pass taps to the ClickableSpans; without it the
            // spans are drawn but do not react.
            mProtocolTV.setText(string);
            mProtocolTV.setMovementMethod(LinkMovementMethod.getInstance());
            mProtocolTV.setVisibility(View.VISIBLE);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
