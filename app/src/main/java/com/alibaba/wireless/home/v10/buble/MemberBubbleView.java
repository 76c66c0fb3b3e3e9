/*
 * Fetches a member bubble over an mtop request and shows it in a host ViewGroup, choosing a layout
 * by the style type in the response. The constructor clears the container and starts the request.
 * The network callback builds a BubbleContext and posts handleData, which fills the view, reports
 * an expose event and schedules an auto-hide. parentView is the shared dismissal flag: the
 * auto-hide, the click handlers and removeView each hide it and set it to null, so the first path
 * to run wins and the later ones do nothing.
 */
package com.alibaba.wireless.home.v10.buble;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.home.v10.view.uikit.SearchAppBarLayout;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.MtopResponseData;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.report.UserActionReportHelper;
import com.alibaba.wireless.rhbinterface.report.EventType;
import com.alibaba.wireless.util.Handler_;

import java.util.HashMap;
import java.util.Map;

public class MemberBubbleView implements SearchAppBarLayout.Delegate {
    private static final String TAG = "MemberBubbleViewTAG";

    public static final String BUBBLE_STYLE_TYPE1 = "type1";
    public static final String BUBBLE_STYLE_TYPE2 = "type2";
    public static final String BUBBLE_STYLE_TYPE3 = "type3";
    public static final String BUBBLE_STYLE_TYPE4 = "type4";

    /**
     * Stays null until a response passes every check in onDataArrive. removeView tests it, so
     * scrolling before data arrives reports no close event.
     */
    protected BubbleContext bubbleContext;
    /**
     * Set to null on dismissal. Every handler checks it for null first, so each dismissal report
     * and action happens at most once.
     */
    protected ViewGroup parentView;
    protected Context context;

    static {
        Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
    }

    public MemberBubbleView(Context context, ViewGroup parentView) {
        this.parentView = parentView;
        this.context = context;
        initView();
    }

    private void initView() {
        // Clearing first means the layouts inflated later attach to an empty container.
        parentView.removeAllViews();
        getBubbleData();
    }

    @Override
    public void onAppBarOffsetChanged() {
        removeView();
    }

    /**
     * Sends the request asynchronously; the result arrives in onDataArrive. The params entry is a
     * nested map that carries only the spm value.
     */
    private void getBubbleData() {
        MtopApi mtopApi = new MtopApi();
        mtopApi.API_NAME = "mtop.taobao.widgetService.getJsonComponent";
        mtopApi.VERSION = "1.0";
        mtopApi.put("cid", "GetLaunchDataService:GetLaunchDataService");
        mtopApi.put("methodName", "execute");

        Map<String, String> map = new HashMap<>();
        map.put("spm", "home.bubble");
        mtopApi.put("params", map);

        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(mtopApi, MtopResponseData.class);
        service.asynConnect(request, new NetDataListener() {

            @Override
            public void onDataArrive(NetResult result) {
                // A null, failed or wrongly typed result is logged and dropped, and no bubble is
                // ever shown.
                if (result == null || !result.isApiSuccess() || result.getData() == null || !(result.getData() instanceof MtopResponseData)) {
                    Log.d(TAG, "netDataFailed");
                    return;
                }

                MtopResponseData responseData = (MtopResponseData) result.getData();
                Log.d(TAG, responseData.toString());
                if (responseData.getData() == null) {
                    return;
                }

                // bizData and trackInfo must both be JSON objects, or the response is dropped
                // silently.
                if (!(responseData.getData().get("bizData") instanceof JSONObject) || !(responseData.getData().get("trackInfo") instanceof JSONObject)) {
                    return;
                }

                JSONObject bizData = (JSONObject) responseData.getData().get("bizData");
                JSONObject dynamicData = bizData.getJSONObject("dynamicData");
                // A missing or empty dynamicData shows no bubble, and the container keeps the
                // visibility it already had.
                if (dynamicData == null || dynamicData.size() == 0) {
                    return;
                }
                // Re-serializes dynamicData and parses it again so fastjson can map its fields
                // onto BubbleBean.
                BubbleBean bubbleBean = JSONObject.parseObject(dynamicData.toJSONString(), BubbleBean.class);
                JSONObject trackInfo = (JSONObject) responseData.getData().get("trackInfo");
                bubbleContext = new BubbleContext(bizData, bubbleBean, trackInfo);
                // View work is posted to Handler_ instead of running inside the network callback.
                // The runnable reads the field bubbleContext at the moment it runs.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        handleData(bubbleContext);
                    }

                });
            }

            @Override
            public void onProgress(String arg0, int arg1, int arg2) {

            }

        });
    }

    private void handleData(final BubbleContext bubbleContext) {
        // If a dismissal already cleared parentView between the callback and this post, nothing is
        // shown or reported.
        if (parentView != null) {
            parentView.setVisibility(View.VISIBLE);
        } else {
            return;
        }
        String styleType = bubbleContext.bubbleBean.getExternalComponentType();
        if (TextUtils.isEmpty(styleType)) {
            Log.e(TAG, "type 为空");
            return;
        }

        // "type1" and "type2" have their own handlers. Every other non-empty value, including
        // "type3", "type4" and unknown strings, goes to handleType34.
        if (styleType.equals(BUBBLE_STYLE_TYPE1)) {
            handleType1(bubbleContext);
        } else if (styleType.equals(BUBBLE_STYLE_TYPE2)) {
            handleType2(bubbleContext);
        } else {
            handleType34(bubbleContext);
        }
        // After 5000 ms the bubble hides and autoDismiss is reported. This happens only if no
        // click or scroll has cleared parentView first.
        Handler_.getInstance().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                    parentView = null;
                    UserActionReportHelper.report("", EventType.autoDismiss,"UserIdentityDataUpstream", bubbleContext.bizData);
                }
            }

        }, 5000);
    }

    /**
     * Reports exposure only and inflates nothing, so the container is made visible with no new
     * content and is hidden by the 5-second timer.
     */
    private void handleType1(BubbleContext bubbleContext) {
        UserActionReportHelper.report("", EventType.expose,"UserIdentityDataUpstream", bubbleContext.bizData);
    }

    private void handleType2(final BubbleContext bubbleContext) {
        UserActionReportHelper.report("", EventType.expose,"UserIdentityDataUpstream", bubbleContext.bizData);
        // Passing parentView as root attaches the layout and returns parentView itself, so the
        // findViewById calls below search the whole container.
        ViewGroup type2View = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.v10_member_bubble_detail, parentView);
        TextView memberBubbleIconDetail = type2View.findViewById(R.id.member_bubble_icon_detail);
        memberBubbleIconDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check keeps navigation and the click_jump report to one time, even if
                // the timer or a scroll fires at about the same time.
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                    parentView = null;
                    Nav.from(null).to(Uri.parse(bubbleContext.bubbleBean.getLinkUrl()));
                    UserActionReportHelper.report("", EventType.click_jump,"UserIdentityDataUpstream", bubbleContext.bizData);
                }
            }

        });

        TextView tvMemberText = type2View.findViewById(R.id.member_bubble_main_text);
        String categoryTitle = bubbleContext.bubbleBean.getMainCate();
        String preTitle = bubbleContext.bubbleBean.getTitleDesc() == null ? "" : bubbleContext.bubbleBean.getTitleDesc();
        // The title comes first and the category second; only the category is bold. For example,
        // title "Are you " plus category "shoes" makes bold run from index 8 to 13. A null
        // category appears as the text "null", and a null title is shown as empty.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(preTitle + categoryTitle);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, preTitle.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMemberText.setText(spannableString);
    }

    private void handleType34(final BubbleContext bubbleContext) {
        UserActionReportHelper.report("", EventType.expose,"UserIdentityDataUpstream", bubbleContext.bizData);
        ViewGroup type34View = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.v10_member_bubble_pick, parentView);
        TextView tvMemberText = type34View.findViewById(R.id.member_bubble_main_text);
        // Here the category comes first and is bold from 0 to its length. For example, "shoes"
        // plus " buyer?" is bold from 0 to 5. A null category becomes empty, but a null
        // description appears as "null".
        String categoryTitle = bubbleContext.bubbleBean.getMainCate() == null ? "" : bubbleContext.bubbleBean.getMainCate();
        String endTitle = bubbleContext.bubbleBean.getTitleDesc();
        SpannableStringBuilder spannableString = new SpannableStringBuilder(categoryTitle + endTitle);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, 0, categoryTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvMemberText.setText(spannableString);

        TextView yes = type34View.findViewById(R.id.member_bubble_icon_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer (1 for yes, 0 for no) is written into bizData before the report, so
                // the click_only event carries userData.
                sendUserDataUp(bubbleContext, 1);
                UserActionReportHelper.report("", EventType.click_only,"UserIdentityDataUpstream", bubbleContext.bizData);
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                    parentView = null;
                }
            }
        });

        TextView no = type34View.findViewById(R.id.member_bubble_icon_no);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendUserDataUp(bubbleContext, 0);
                UserActionReportHelper.report("", EventType.click_only,"UserIdentityDataUpstream", bubbleContext.bizData);
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                    parentView = null;
                }
            }
        });
    }

    /**
     * Public entry used by onAppBarOffsetChanged. It needs both a visible container and loaded
     * data, and reports close only the first time it succeeds.
     */
    public void removeView() {
        if (parentView != null && null != bubbleContext) {
            parentView.setVisibility(View.GONE);
            parentView = null;
            UserActionReportHelper.report("", EventType.close,"UserIdentityDataUpstream", bubbleContext.bizData);
        }
    }


    /**
     * Changes the shared bizData in place, under the "userData" key. A later call replaces the
     * earlier map, and later reports that pass bizData carry it.
     */
    private void sendUserDataUp(BubbleContext bubbleContext, int confirmStatus) {
        Map<String, String> userData = new HashMap<>();
        userData.put("identityType", bubbleContext.bubbleBean.getIdentityType());
        userData.put("categoryId", bubbleContext.bubbleBean.getCategoryId());
        userData.put("confirmStatus", String.valueOf(confirmStatus));
        bubbleContext.bizData.put("userData", userData);
    }

    /**
     * Holds the three parts of one response, so the handlers and every report share the same
     * bizData object.
     */
    private static class BubbleContext {
        JSONObject bizData;
        BubbleBean bubbleBean;
        JSONObject trackInfo;

        static {
            Dog.watch(328, "com.alibaba.wireless:1688_android_homepage");
        }

        public BubbleContext(JSONObject bizData, BubbleBean bubbleBean, JSONObject trackInfo) {
            this.bizData = bizData;
            this.bubbleBean = bubbleBean;
            this.trackInfo = trackInfo;
        }

        public JSONObject getBizData() {
            return bizData;
        }

        public void setBizData(JSONObject bizData) {
            this.bizData = bizData;
        }

        public BubbleBean getBubbleBean() {
            return bubbleBean;
        }

        public void setBubbleBean(BubbleBean bubbleBean) {
            this.bubbleBean = bubbleBean;
        }

        public JSONObject getTrackInfo() {
            return trackInfo;
        }

        public void setTrackInfo(JSONObject trackInfo) {
            this.trackInfo = trackInfo;
        }
    }
}
