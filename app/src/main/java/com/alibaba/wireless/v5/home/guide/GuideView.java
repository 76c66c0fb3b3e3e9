/*
 * Full-screen first-launch guide that swallows stray touches and lets the user pick an identity
 * and a trade through two lazily built popups. Each choice is copied into one SubmitModel, and the
 * submit button is enabled once canSubmit holds. Submitting either stacks a GuideInfoView over
 * this view in the same parent or removes this view, and in both cases sends the model's parameter
 * string through an mtop call. The call's result decides what InitDataPre keeps as pending trade
 * data. shouldShow registers a login listener that resends pending data after the next successful
 * login.
 */
package com.alibaba.wireless.v5.home.guide;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.DefaultLoginListener;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.AliBaseApplication;
import com.alibaba.wireless.v5.home.fragment.HomeRefreshRocEvent;
import com.alibaba.wireless.v5.home.guide.identity.IdentityPopView;
import com.alibaba.wireless.v5.home.guide.info.GuideInfoView;
import com.alibaba.wireless.v5.home.guide.trade.TradePopView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GuideView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "Guide";
    public static final String HAD_SHOW_GUIDE = "had_show_guide";

    private GuideInputView identity;
    private GuideInputView trade;
    private AlibabaImageView head;
    private TextView submit;
    private IdentityPopView identityPopView;
    private TradePopView tradePopView;

    /**
     * Single model shared by both popup callbacks and the submit click; it is never replaced, so
     * later picks overwrite earlier ones field by field.
     */
    private SubmitModel submitModel = new SubmitModel();
    /**
     * Set only when submit opens the second page; backPress consults it.
     */
    private GuideInfoView subView;

    /**
     * Last non-empty image chosen in the identity popup, handed to the second page; a later pick
     * without an image leaves the earlier one here.
     */
    private String headImg;

    public GuideView(@NonNull Context context) {
        this(context, null);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuideView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's views as children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.home_guide, this);
        head = (AlibabaImageView) findViewById(R.id.guide_head);
        identity = (GuideInputView) findViewById(R.id.guide_identity);
        identity.setOnClickListener(this);
        trade = (GuideInputView) findViewById(R.id.guide_trade);
        trade.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.guide_submit);
        submit.setOnClickListener(this);
        TextView cancel = (TextView) findViewById(R.id.guide_cancel);
        cancel.setOnClickListener(this);
        // Children receive touches first, so their clicks still work; only touches they leave
        // unhandled end here and are consumed instead of reaching views under the overlay.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;//截断点击事件
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.guide_submit) {
            // A second page is offered only when the identity popup exists and its latest pick was
            // not marked single; with no popup yet, submit just closes the guide.
            if (identityPopView != null && identityPopView.hasSecondPage()) {
                subView = GuideInfoView.showPopView();
                subView.setIdentity(submitModel);
                subView.setCallBack(new OverGuideCallBack() {
                    @Override
                    public void dismiss() {
                        GuideView.this.dismiss();
                    }
                });
                subView.setHead(identity.getName(), headImg);
                // The second page goes into the same parent, above this view, and loads its data
                // only when that parent exists.
                ViewGroup vg = (ViewGroup) (ViewGroup) getParent();
                if (vg != null) {
                    vg.addView(subView);
                    subView.loadData();
                }
                DataTrack.getInstance().customEvent("buyercard_identity_next");
            } else {
                dismiss();
                DataTrack.getInstance().customEvent("buyercard_identity_submit");
            }
            // Runs after either branch; shouldStore true means the parameters end up stored in
            // InitDataPre whatever the response.
            submit(submitModel.getPramString(), true);
        } else if (v.getId() == R.id.guide_cancel) {
            dismiss();
            UTLog.pageButtonClick("buyercard_new_skip");
        } else if (v.getId() == R.id.guide_identity) {
            // Built once and reused, so reopening keeps its earlier state; loadData still runs on
            // every open.
            if (identityPopView == null) {
                identityPopView = IdentityPopView.build(getContext());
                identityPopView.setFinishCallBack(new IdentityPopView.CheckFinishCallBack() {
                    @Override
                    public void onChecked(String name, List<SubmitModel.SubmitIdentityModel> list, String img) {
                        identity.setInputText(name);
                        submitModel.setIdentityInfo(list);
                        // An empty image leaves both the head picture and headImg at their
                        // previous values.
                        if (!TextUtils.isEmpty(img)) {
                            ImageService imageService = ServiceManager.get(ImageService.class);
                            imageService.bindImage(head, img);
                            headImg = img;
                        }
                        identityPopView.dismiss();
                        // The button is only ever enabled here and in the trade callback; this
                        // class never disables it again.
                        if (submitModel.canSubmit()) {
                            submit.setEnabled(true);
                        }
                    }
                });
            }
            identityPopView.show(this);
            identityPopView.loadData();
            UTLog.pageButtonClick("buyercard_newinstall_identity_click");
        } else if (v.getId() == R.id.guide_trade) {
            if (tradePopView == null) {
                tradePopView = TradePopView.build(getContext());
                tradePopView.setFinishCallBack(new TradePopView.CheckFinishCallBack() {
                    @Override
                    public void onChecked(String name, String result) {
                        trade.setInputText(name);
                        submitModel.setTradeInfo(result);
                        tradePopView.dismiss();
                        if (submitModel.canSubmit()) {
                            submit.setEnabled(true);
                        }
                    }
                });
            }
            tradePopView.show(this);
            UTLog.pageButtonClick("buyercard_new_industry_click");
        }
    }

    /**
     * Static so the login listener in shouldShow can call it without a view. Success with
     * shouldStore stores params; success without it clears the pending value to an empty string;
     * both post a HomeRefreshRocEvent. Any failure stores params, so a later login can resend
     * them. Example: a guide submit followed by a failed login resend leaves params stored, and a
     * later successful resend clears them.
     */
    private static void submit(final String params, final boolean shouldStore) {
        NetService netService = ServiceManager.get(NetService.class);
        MtopApi api = MtopApiManager.instance().getMtopRequest("mtop.taobao.widgetService.getJsonComponent");
        api.put("cid", "BuyerRecordOfNewService:BuyerRecordOfNewService");
        api.put("methodName", "execute");
        api.put("params", params);

        NetRequest netRequest = new NetRequest(api, MtopResponseData.class);
        netService.asynConnect(netRequest, new NetDataListener() {
            @Override
            public void onProgress(String desc, int cur, int total) {

            }

            @Override
            public void onDataArrive(NetResult data) {
                if (data.isSuccess() && data.isApiSuccess()) {
                    if (shouldStore) {
                        InitDataPre.getInstance().setTradeTmp(params);
                        Log.d(TAG, "submit success store " + params);
                    } else {
                        InitDataPre.getInstance().setTradeTmp("");
                        Log.d(TAG, "submit success clear");
                    }
                    EventBus.getDefault().post(new HomeRefreshRocEvent(false, false));
                } else {
                    InitDataPre.getInstance().setTradeTmp(params);
                    Log.d(TAG, "submit fail");
                }
            }
        });
    }

    /**
     * Removes this overlay from its parent if attached, then notifies the host callback even when
     * it was not attached.
     */
    private void dismiss() {
        ViewGroup vg = (ViewGroup) (ViewGroup) getParent();
        if (vg != null) {
            vg.removeView(this);
        }
        if (callBack != null) {
            callBack.dismiss();
        }
    }

    /**
     * For the host's back handling: returns subView.removeView()'s result, or false when no second
     * page was ever shown.
     */
    public boolean backPress() {
        if (subView != null) {
            if (subView.removeView()) {
                return true;
            }
        }
        return false;
    }

    private OverGuideCallBack callBack;

    public interface OverGuideCallBack {
        void dismiss();
    }

    public void setCallBack(OverGuideCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Besides answering, each call registers another login listener. On login success it first
     * resends the value stored under trade_sub_tmp through GuideInfoView.submit, and only when
     * that is empty resends the pending trade data through submit with shouldStore false. The
     * listener is registered even when the network check fails. The guide should show only when
     * the network is reachable and no first-enter version is recorded.
     */
    public static boolean shouldShow() {
        AliMemberHelper.getService().addLoginListener(new DefaultLoginListener() {
            @Override
            public void success() {
                String tmpSub = InitDataPre.getInstance().getString("trade_sub_tmp");
                if (!TextUtils.isEmpty(tmpSub)) {
                    GuideInfoView.submit(tmpSub, false);
                    Log.d(TAG, "submit after login success " + tmpSub);
                    DataTrack.getInstance().customEvent("buyercard_identity_bind");
                } else {
                    String tmp = InitDataPre.getInstance().getTradeTmp();
                    if (!TextUtils.isEmpty(tmp)) {
                        submit(tmp, false);
                        Log.d(TAG, "submit after login success " + tmp);
                        DataTrack.getInstance().customEvent("buyercard_identity_bind");
                    }
                }
            }
        });
        if (!PhoneInfo.checkNetWork(AliBaseApplication.getInstance())) {
            return false;
        }
        String ver = InitDataPre.getInstance().getFirstEnterAPPVer();
        return TextUtils.isEmpty(ver);
    }

    public static GuideView showPopView() {
        return new GuideView(AppUtil.getApplication());
    }

}
