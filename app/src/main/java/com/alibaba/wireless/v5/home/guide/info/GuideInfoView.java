/*
 * A full-screen form shown during home guidance that gathers a buyer's identity details and
 * agreement consent, then submits them. Callers set the primary identity with setIdentity, usually
 * also the header and callback, then call loadData. loadData fetches detail items for the
 * identity's three main-business ids and hands them to GuideInfoAdapter. Each pick in the adapter
 * calls checkSubmit, which restyles the submit button from the checkbox state and the adapter's
 * completeness; the click handler re-checks the same condition before calling the static submit.
 * submit sends the params and records them in InitDataPre under TRADE_TMP, keeping them on failure
 * and posting HomeRefreshRocEvent on success.
 */
package com.alibaba.wireless.v5.home.guide.info;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.wireless.InitDataPre;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopApiManager;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.v5.home.fragment.HomeRefreshRocEvent;
import com.alibaba.wireless.v5.home.guide.GuideView;
import com.alibaba.wireless.v5.home.guide.SubmitModel;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.view.AlibabaNoView;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.widget.view.CommonViewContexts;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class GuideInfoView extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "Guide";
    /**
     * The key under which submission params are kept in InitDataPre; submit writes it on failure
     * and on saved success, and blanks it on unsaved success.
     */
    public static final String TRADE_TMP = "trade_sub_tmp";

    private CommonAssembleView rootView;
    private AlibabaImageView head;
    private TextView name;
    private CheckBox check;
    private TextView submit;
    private AliRecyclerView list;
    private GuideInfoAdapter adapter;
    /**
     * Built eagerly so setIdentity and onClick can write into it without a null check; loadData
     * reads its identity.mainBiz ids, so setIdentity must come first.
     */
    private SubmitSubModel submitSubModel = new SubmitSubModel();
    /**
     * Notified only by dismiss; removeView alone detaches the view without calling it.
     */
    private GuideView.OverGuideCallBack callBack;

    public GuideInfoView(@NonNull Context context) {
        this(context, null);
    }

    public GuideInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideInfoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.home_guide_info, this);
        rootView = (CommonAssembleView) findViewById(R.id.commonview);
        rootView.setLoadingStyle(2);
        name = (TextView) findViewById(R.id.guide_name);
        name.setOnClickListener(this);
        head = (AlibabaImageView) findViewById(R.id.guide_head);
        check = (CheckBox) findViewById(R.id.guide_check);
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkSubmit();
            }
        });
        View checkLayout = findViewById(R.id.guide_check_layout);
        checkLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards taps on the whole row to the checkbox, whose change listener then
                // refreshes the submit button.
                check.performClick();
            }
        });
        TextView checkText = (TextView) findViewById(R.id.guide_check_text);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan below; without
        // it the span would not react.
        checkText.setMovementMethod(LinkMovementMethod.getInstance());
        String tipStr = "启用《采购名片服务》，授权上述信息及在平台的采购金额、频次、偏好、价格档位等";
        // Indices 2 to 10, end exclusive, cover the bracketed service title in tipStr, which is
        // the only clickable part.
        checkText.setText(getClickableSpan(tipStr, 2, 10, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page at a fixed URI.
                Nav.from(null).to(Uri.parse("https://agreement.example/cms/mobile/shouquan.html"));
            }
        }));
        list = (AliRecyclerView) findViewById(R.id.guide_list);
        // The adapter keeps this view so it can call checkSubmit and use it as the context and
        // anchor for its popups.
        adapter = new GuideInfoAdapter(this);
        list.setAdapter(adapter);
        submit = (TextView) findViewById(R.id.guide_submit);
        submit.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.guide_cancel);
        cancel.setOnClickListener(this);

        // Swallow touches so they don't reach the views underneath
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_submit) {
            // The same condition as checkSubmit is checked again because the button stays
            // clickable when it only looks disabled.
            if (check.isChecked() && adapter.hasInputAll()) {
                submitSubModel.identity.detail = adapter.getSelected();
                // save is true, so on success the params stay stored under TRADE_TMP.
                submit(submitSubModel.pramString(), true);
                // The view closes right away; the request finishes in the background, and its
                // outcome only touches InitDataPre and the event bus.
                dismiss();
            } else {
                // A missing field is reported before the agreement: if all rows are filled but the
                // box is unchecked, getUnInputName returns null and the agreement prompt is shown.
                String name = adapter.getUnInputName();
                if (!TextUtils.isEmpty(name)) {
                    ToastUtil.showToast("请填写" + name);
                } else {
                    ToastUtil.showToast("请勾选协议条款后提交");
                }
            }
        } else if (v.getId() == R.id.guide_cancel) {
            dismiss();
        } else if (v.getId() == R.id.guide_name) {
            // Tapping the name detaches the view without notifying the callback, unlike cancel.
            removeView();
        }
    }

    /**
     * Changes only the look of the button, white text on the pressed background when ready and
     * grey text otherwise; it does not enable or disable clicks.
     */
    void checkSubmit() {
        if (check.isChecked() && adapter.hasInputAll()) {
            submit.setBackgroundResource(R.drawable.guide_btn_pressed);
            submit.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            submit.setBackgroundResource(R.drawable.guide_btn_normal);
            submit.setTextColor(Color.parseColor("#999999"));
        }
    }

    public void setCallBack(GuideView.OverGuideCallBack callBack) {
        this.callBack = callBack;
    }

    public void setIdentity(SubmitModel primaryIdentity) {
        submitSubModel.setIdentity(primaryIdentity);
    }

    /**
     * An empty name falls back to a fixed label, and an empty image URL leaves head as it is.
     */
    public void setHead(String name, String readHeadImg) {
        if (!TextUtils.isEmpty(name)) {
            this.name.setText(name);
        } else {
            this.name.setText("主营身份");
        }
        if (!TextUtils.isEmpty(readHeadImg)) {
            ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
            imageService.bindImage(head, readHeadImg);
        }
    }

    public void loadData() {
        if (PhoneInfo.checkNetWork(AppUtil.getApplication())) {
            rootView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView").handler("正在获取数据...");
            NetService netService = (NetService) ServiceManager.get(NetService.class);
            MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
            api.put("cid", "AccessDetailItemsService:AccessDetailItemsService");
            api.put("methodName", "execute");
            Map<String, String> params = new HashMap<>();
            // Unlike IdentityPopView, params is sent as a map built from the identity's first,
            // second and third main-business ids.
            params.put("firstId", submitSubModel.identity.mainBiz.firstId);
            params.put("secondId", submitSubModel.identity.mainBiz.secondId);
            params.put("thirdId", submitSubModel.identity.mainBiz.thirdId);
            api.put("params", params);
            NetRequest netRequest = new NetRequest(api, InfoResponse.class);
            netService.asynConnect(netRequest, new V5RequestListener<InfoData>() {
                @Override
                public void onUIDataArrive(Object tag, InfoData data) {
                    // Null data, null items or an empty item list all show the no-data overlay,
                    // whose retry calls loadData again.
                    if (data == null || data.result.items == null || data.result.items.size() <= 0) {
                        rootView.show(CommonViewContexts.NO_DATA).handler(new AlibabaNoView.OnNoViewCallBack() {
                            @Override
                            public void tryAgainHandler() {
                                loadData();
                            }
                        });
                    } else {
                        rootView.dismiss();
                        adapter.setData(data.result.items);
                        // The header text at the moment data arrives becomes the title of every
                        // row's popup, so setHead should run before loadData.
                        adapter.setName(name.getText().toString());
                    }
                }

                @Override
                public void onUIProgress(Object tag, String firstData, int completedlength, int totallength) {

                }
            });
        } else {
            rootView.show(CommonViewContexts.NO_NET).handler(new AlibabaNoView.OnNoViewCallBack() {
                @Override
                public void tryAgainHandler() {
                    loadData();
                }
            });
        }
    }

    /**
     * Static and independent of any view state, taking the params as a ready string. Success needs
     * transport success, API success and a true success flag in the response data; save then
     * decides whether the stored params are kept or cleared.
     */
    public static void submit(final String pram, final boolean save) {
        NetService netService = (NetService) ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "SaveBuyerIdentityService:SaveBuyerIdentityService");
        api.put("methodName", "execute");
        api.put("params", pram);
        NetRequest netRequest = new NetRequest(api, SubmitResponse.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult data) {
                if (data.isSuccess() && data.isApiSuccess()) {
                    SubmitResponse response = (SubmitResponse) data.getData();
                    if (response != null && response.getData() != null && response.getData().success) {
                        if (save) {
                            InitDataPre.getInstance().setString(TRADE_TMP, pram);
                            Log.d(TAG, "submit success store " + pram);
                        } else {
                            // Clears both the TRADE_TMP entry and the separate trade tmp value on
                            // InitDataPre.
                            InitDataPre.getInstance().setString(TRADE_TMP, "");
                            InitDataPre.getInstance().setTradeTmp("");
                            Log.d(TAG, "submit success clear");
                        }
                        // Posted only on full success; the return skips the failure branch below.
                        EventBus.getDefault().post(new HomeRefreshRocEvent(false, false));
                        return;
                    }
                }
                // Keep the params so the submission can be retried later
                InitDataPre.getInstance().setString(TRADE_TMP, pram);
                Log.d(TAG, "submit fail");
            }

            @Override
            public void onProgress(String curBytes, int completedLength, int totalLength) {
            }
        });
    }

    /**
     * Detaches first, then tells the callback, which is skipped when none was set.
     */
    private void dismiss() {
        removeView();
        if (callBack != null) {
            callBack.dismiss();
        }
    }

    /**
     * Returns true only if the view had a parent and was removed from it; a second call returns
     * false.
     */
    public boolean removeView() {
        ViewGroup vg = (ViewGroup) this.getParent();
        boolean hasSoFar = false;
        if (vg != null) {
            hasSoFar = true;
            vg.removeView(this);
        }
        return hasSoFar;
    }

    /**
     * Builds an unattached instance on the application context; the caller must add it to a parent
     * and supply the identity before loadData.
     */
    public static GuideInfoView showPopView() {
        return new GuideInfoView(AppUtil.getApplication());
    }

    /**
     * Colours the link text from feedback_line_bgcolor without an underline and forwards clicks to
     * the given listener.
     */
    class Clickable extends ClickableSpan {
        private final OnClickListener mListener;

        public Clickable(OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.feedback_line_bgcolor));
            ds.setUnderlineText(false);
        }
    }

    private SpannableString getClickableSpan(String textStr, int start, int end, OnClickListener l) {
        SpannableString spanableInfo = new SpannableString(textStr);
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span; end is
        // exclusive.
        spanableInfo.setSpan(new Clickable(l), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

}
