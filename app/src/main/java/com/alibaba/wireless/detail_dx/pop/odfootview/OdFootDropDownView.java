/*
 * Shows a drop-down dialog at the top of the screen that pages through the signed-in user's
 * recently viewed items. Callers set the current item id with setNowOfferId and then call
 * showDialog. showDialog shows either a loading state or a login prompt. When the user is logged
 * out, it registers loginListener so that a later login starts the fetch. doRequest loads one page
 * of up to 20 entries into the shared mList, and initViewPager then shows either the pager or the
 * empty-history text. Tapping a page opens that item and dismisses the dialog, while show and
 * dismiss also recolour the host activity's status bar.
 */
package com.alibaba.wireless.detail_dx.pop.odfootview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.detail_dx.pop.odfootview.transformer.ZoomPageTransformer;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.mvvm.support.mtop.POJOResponse;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.opentracing.report.OTReporter;
import com.alibaba.wireless.security.aopsdk.replace.android.util.DisplayMetrics;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.DetailUTHelper;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;

import java.util.ArrayList;
import java.util.HashMap;

public class OdFootDropDownView extends Dialog{
    private RelativeLayout otherRl;
    private TextView titleTv;
    private TextView noHistoryTv;
    private RelativeLayout noLoginBtnRl;
    private LinearLayout noLoginLl;
    private MultiViewPager pager;
    private Loading1688Layout loadingView;
    /**
     * Index of the last selected page, used as the suffix of the click tracking code. It is reset
     * to 0 whenever the adapter is set again.
     */
    private int currentIndex = 0;
    private Context mContext;
    /**
     * Empty until setNowOfferId runs, and only ever sent as the offerId tracking parameter.
     */
    private String nowOfferId = "";
    private static final String odTitleUrl = "http://detail.m.1688.com/page/index.html?spm=a262eq.8239380.footprint.0&offerId=";
    /**
     * Filled with the 1-based page number and the list size, so the third of 12 pages reads
     * (3/12).
     */
    private static final String odTitleContent = "我的足迹（%s/%s）"; //我的足迹（0/20）
    private static final String odDefaultTitle = "我的足迹";
    /**
     * Shared by the request callback, the adapter and the page listener. It is cleared and
     * refilled in place on every request rather than replaced.
     */
    private ArrayList<OdFootItemModel> mList = new ArrayList<>();
    private OdFootDropDownAdapter adapter;

    public OdFootDropDownView(Context context) {
        // R.style.DropDown serves as both the dialog theme and, further down, the window
        // animation.
        super(context, R.style.DropDown);
        mContext = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_dropdownfootprint, null);
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        final Window window = getWindow();
        if(window == null){
            return;
        }
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Copies the current attributes into a fresh object so that only width and height change.
        // If wlp is null, the platform defaults are kept.
        WindowManager.LayoutParams local = new WindowManager.LayoutParams();
        if (wlp != null) {
            local.copyFrom(wlp);
        }
        // Full screen width and a fixed 291dp height, combined with TOP gravity, make the dialog
        // hang from the top edge.
        local.width = DisplayMetrics.getwidthPixels(context.getResources().getDisplayMetrics());
        local.height = DisplayUtil.dipToPixel(291);
        window.setAttributes(local);
        window.setGravity(Gravity.TOP);
        window.setWindowAnimations(R.style.DropDown);

        // Translucent status and navigation bars let the dialog content extend beneath the system
        // bars.
        window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        pager = rootView.findViewById(R.id.pager);
        pager.setPageTransformer(true,new ZoomPageTransformer());
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page events can arrive while the list is empty, so the title and tracking only
                // update when there are items. Position 2 of 5 gives (3/5) and a tracking suffix
                // of .2.
                if(mList.size() > 0) {
                    titleTv.setText(String.format(odTitleContent, position + 1, mList.size()));
                    String spmCnt = "a262eq.8239380.footprint_pull_down." + position;
                    currentIndex = position;
                    DetailUTHelper.commitExposureOnceEvent(context, "od_footprint_expose", spmCnt, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        otherRl = rootView.findViewById(R.id.od_foot_other_rl);
        titleTv = rootView.findViewById(R.id.title_tv);
        noHistoryTv = rootView.findViewById(R.id.od_foot_no_history_tv);
        noLoginLl = rootView.findViewById(R.id.od_foot_login_ll);
        noLoginBtnRl = rootView.findViewById(R.id.od_foot_login_btn_rl);
        noLoginBtnRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the user logs in from here, the loginListener registered in showDialog
                // reloads the list.
                AliMemberHelper.getService().login(true);
                HashMap<String, String> params = new HashMap<>();
                params.put("offerId", nowOfferId);
                DetailUTHelper.commitClickEvent(v.getContext(), "od_footprint_popup_unlogin", params);
            }
        });
        // The loading view is built in code at 500x250dp and centred inside otherRl, on top of the
        // other states.
        loadingView = new Loading1688Layout(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dipToPixel(500), DisplayUtil.dipToPixel(250));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(layoutParams);
        otherRl.addView(loadingView);
    }

    private void doRequest(){
        MtopApi api = new MtopApi();
        // Always asks for the first page: pageSize 20 and lastId 0. Nothing here requests later
        // pages.
        api.API_NAME = "mtop.1688.buyertoos.footprint.offerlist";
        api.VERSION = "1.0";
        api.put("pageSize", 20);
        api.put("lastId", 0);
        NetService service = ServiceManager.get(NetService.class);
        NetRequest request = new NetRequest(api, POJOResponse.class);
        service.asynConnect(request, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                try {
                    // A missing result, a transport failure and an API failure are all handled
                    // alike: a toast, the loading view hidden and a report sent. The state views
                    // are left as showDialog set them.
                    if (result == null || !result.isSuccess() || !result.isApiSuccess()) {
                        ToastUtil.showToast("请求失败");
                        loadingView.hide();
                        OTReporter.getInstance().sopReport(null, "96", "足迹接口失败：mtop.1688.buyertoos.footprint.offerlist");
                        return;
                    }
                    final POJOResponse response = (POJOResponse) result.getData();
                    // An empty payload only hides the loading view, with no toast and no
                    // empty-history text.
                    if (response == null || response.getData() == null) {
                        loadingView.hide();
                        return;
                    }
                    final JSONObject obj = response.getData();

                    JSONArray modelJsonArray = obj.getJSONArray("modelList");
                    // Cleared before parsing so that results from earlier openings don't pile up.
                    // If modelList is absent, the list stays empty and initViewPager shows the
                    // no-history text.
                    mList.clear();
                    if(modelJsonArray != null){
                        for(int i = 0 ; i < modelJsonArray.size() ; i++){
                            // Maps imgUrl, title, price and id of each entry. A missing key yields
                            // a null field from getString rather than an error.
                            JSONObject itemJson = modelJsonArray.getJSONObject(i);
                            OdFootItemModel model = new OdFootItemModel();
                            model.setImageUrl(itemJson.getString("imgUrl"));
                            model.setTitle(itemJson.getString("title"));
                            model.setPrice(itemJson.getString("price"));
                            model.setOfferId(itemJson.getString("id"));
                            mList.add(model);
                        }
                    }
                    // The list is filled in this callback, but the view updates are deferred to a
                    // Runnable posted through Handler_.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            initViewPager();
                        }
                    });
                } catch (Exception e) {
                    ToastUtil.showToast("请求失败");
                    loadingView.hide();
                    OTReporter.getInstance().sopReport(null, "96", "足迹接口失败：mtop.1688.buyertoos.footprint.offerlist");
                }
            }

            @Override
            public void onProgress(String event, int total, int cur) {
            }
        });
    }

    /**
     * Hides the loading view, then switches between the pager and the no-history text based on
     * mList.
     */
    private void initViewPager() {
        loadingView.hide();
        if(mList.size() > 0){
            if(adapter == null) {
                // Created once with the click handler. Later loads reuse it through setData.
                adapter = new OdFootDropDownAdapter(mList, mContext, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {  //没有进入单个item，只响应全屏点击，跳转action记录点击埋点
                        // Only clicks on od_foot_all_ll act. The view's tag must hold the item's
                        // offer id as a String, or the cast throws.
                        if(view.getId() == R.id.od_foot_all_ll){
                            String offerId = (String) view.getTag();
                            // The item's offer id is appended to the fixed page address.
                            Navn.from(mContext).to(Uri.parse(odTitleUrl + offerId));
                            String spmCnt = "a262eq.8239380.footprint_pull_down." + currentIndex;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("offerId", nowOfferId);
                            params.put("footprintItemOfferId", offerId);
                            params.put("spm-cnt", spmCnt);
                            DetailUTHelper.commitClickEvent(view.getContext(), "od_footprint_item_click", params);
                            OdFootDropDownView.this.dismiss();
                        }
                    }
                });
            }else{
                adapter.setData(mList);
            }
            // Setting the adapter again on reuse makes the pager rebuild its pages from the
            // refreshed list. currentIndex is reset to match the title, which names page 1.
            pager.setAdapter(adapter);
            currentIndex = 0;
            titleTv.setText(String.format(odTitleContent, 1 , mList.size()));
            if (noLoginLl.getVisibility() == View.VISIBLE) {
                noLoginLl.setVisibility(View.GONE);
            }
            if (noHistoryTv.getVisibility() == View.VISIBLE) {
                noHistoryTv.setVisibility(View.GONE);
            }
            if(pager.getVisibility() == View.GONE){
                pager.setVisibility(View.VISIBLE);
            }

        }else{
            // Empty result: the pager and the login prompt are hidden and only the no-history text
            // is shown.
            loadingView.hide();
            if(pager.getVisibility() == View.VISIBLE){
                pager.setVisibility(View.GONE);
            }
            if (noLoginLl.getVisibility() == View.VISIBLE) {
                noLoginLl.setVisibility(View.GONE);
            }
            if (noHistoryTv.getVisibility() == View.GONE) {
                noHistoryTv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showDialog(){
        // Sends one exposure with index 0 per opening. The title drops the counter until data
        // arrives.
        DetailUTHelper.commitExposureOnceEvent(mContext, "od_footprint_expose", "a262eq.8239380.footprint_pull_down.0", true);//宿主进入详情页的曝光
        titleTv.setText(odDefaultTitle);
        // Logged in: shows loading, hides the pager, login prompt and no-history text, then
        // fetches.
        if(AliMemberHelper.getService().isLogin()){
            loadingView.show();
            if(pager.getVisibility() == View.VISIBLE){
                pager.setVisibility(View.GONE);
            }
            if (noLoginLl.getVisibility() == View.VISIBLE) {
                noLoginLl.setVisibility(View.GONE);
            }
            if (noHistoryTv.getVisibility() == View.VISIBLE) {
                noHistoryTv.setVisibility(View.GONE);
            }
            doRequest();
        } else {
            // Logged out: the listener lets a login from the prompt trigger the fetch. dismiss
            // removes it again.
            AliMemberHelper.getService().addLoginListener(loginListener);
            loadingView.hide();
            if(pager.getVisibility() == View.VISIBLE){
                pager.setVisibility(View.GONE);
            }
            if (noHistoryTv.getVisibility() == View.VISIBLE) {
                noHistoryTv.setVisibility(View.GONE);
            }
            if (noLoginLl.getVisibility() == View.GONE) {
                noLoginLl.setVisibility(View.VISIBLE);
            }
            HashMap<String,String> params = new HashMap<>();
            params.put("offerId", nowOfferId);

            DetailUTHelper.commitExposureEvent(getContext(), "od_footprint_unlogin", params);
        }
        // The overridden show also recolours the host status bar.
        show();
    }

    /**
     * On success it re-checks the login state, then hides the prompt, shows loading and fetches.
     * The pager and no-history text are already hidden by the logged-out branch of showDialog.
     */
    LoginListener loginListener = new LoginListener() {
        @Override
        public void success() {
            if (AliMemberHelper.getService().isLogin()) {
                if (noLoginLl.getVisibility() == View.VISIBLE) {
                    noLoginLl.setVisibility(View.GONE);
                }
                loadingView.show();
                doRequest();
            }
        }

        @Override
        public boolean isOnlyCallback() {
            return false;
        }

        @Override
        public void failured() {
        }

        @Override
        public void cancel() {
        }

        @Override
        public void weedout() {
        }
    };

    @Override
    public void show() {
        super.show();
        // mContext must be an Activity, or this cast throws. The status bar turns black, and
        // passing false clears dark status icons.
        fullScreen((Activity) mContext, false, Color.parseColor("#000000"));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removes the listener even if it was never added, such as when the dialog opened while
        // logged in. The status bar is then returned to transparent.
        AliMemberHelper.getService().removeLoginListener(loginListener);
        fullScreen((Activity) mContext, false, Color.TRANSPARENT);
    }

    /**
     * Reads the current system UI flags and sets or clears only the light-status-bar bit. It
     * always adds the layout-fullscreen bit, so the activity draws behind the status bar.
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
     */
    private void fullScreen(Activity activity, boolean lightStatusBar, int statusBarColor) {
        Window window = activity.getWindow();
        if(window == null){
            return;
        }
        View decorView = window.getDecorView();
        int option = decorView.getSystemUiVisibility();
        if (lightStatusBar) {
            option |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            option &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        option |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
    }
    /**
     * Only feeds the tracking parameters, so it should be called before showDialog for the
     * exposure events to carry the id.
     */
    public void setNowOfferId(String offerId) {
        nowOfferId = offerId;
    }
}
