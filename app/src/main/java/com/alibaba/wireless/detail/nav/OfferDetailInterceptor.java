/*
 * Routes offer-detail links: intercept claims any URI matching OD_URL and copies its query and
 * fragment parameters into the intent. It picks an intent action from the show-type parameter,
 * then starts either the new detail flow through ODInterceptor or the older flow activity. A
 * SpaceX config group, read once at construction and again on every change, feeds parseConfig.
 * That method sets the flags intercept uses, so the flags are shared between the listener thread
 * and navigation.
 */
package com.alibaba.wireless.detail.nav;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.abtest.aaverify.AATestVerify;
import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.detail.core.monitor.ODPerformanceMonitor;
import com.alibaba.wireless.detail.netdata.OrderBO;
import com.alibaba.wireless.detail_dx.component.ODCouponListComponent;
import com.alibaba.wireless.detail_dx.dxui.CouponApplyEventHandler;
import com.alibaba.wireless.detail_dx.dxui.DXOd_on_clickEventHandler;
import com.alibaba.wireless.detail_dx.dxui.DXShowShareEventHandler;
import com.alibaba.wireless.detail_dx.dxui.InteractiveCouponApplyEventHandler;
import com.alibaba.wireless.detail_dx.dxui.coupon.CgCouponEventHandler;
import com.alibaba.wireless.detail_dx.dxui.coupon.CouponEventHandler;
import com.alibaba.wireless.detail_dx.dxui.share.ShareEventHandler;
import com.alibaba.wireless.detail_flow.OfferDetailFlowActivity;
import com.alibaba.wireless.detail_flow.mtopprefetch.ODMtopPrefetch;
import com.alibaba.wireless.detail_flow.util.NavOptUtils;
import com.alibaba.wireless.detail_ng.nav.ODInterceptor;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NTool;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.melvitro.entry.GlobalAIManager;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.exception.DinamicException;

public class OfferDetailInterceptor implements Interceptor {
    /**
     * Shared singleton used both for the first config read and for the change listener.
     */
    private final SpacexServiceSupport mSpacex = SpacexServiceSupport.instance();
    /**
     * Starts true and stays true until a config explicitly selects old_version.
     */
    private boolean                    mUseNewVersion = true;

    private boolean                    mUseMake2Url   = true;
    /**
     * Guards registerSpaceX so a repeat call neither parses nor registers a second listener.
     */
    private boolean                    mRegister = false;  //对spacex添加监听，只需要1次就ok
    private static final String            CONFIG_KEY = "alibaba_offerdetail_2018_switch";
    private static final String            MAKE2_KEY = "alibaba_make2_switch";
    private static final String TAG = OfferDetailInterceptor.class.getSimpleName();

    static {
        GlobalAIManager.INSTANCE.install();
    }

    public OfferDetailInterceptor() {
        registerSpaceX();
    }

    /**
     * Registration happens only when both keys are non-empty, and any exception is logged rather
     * than thrown, so building the interceptor never fails because of config.
     */
    protected void registerSpaceX() {
        try {
            final String bizGroupKey = getBizGroupKey();
            final String dataKey = getDataKey();
            if (!mRegister && !TextUtils.isEmpty(bizGroupKey) && !TextUtils.isEmpty(dataKey)) {
                // Set before the read so that a failure in parseConfig or registration still
                // prevents a retry.
                mRegister = true;
                // Applies the current config right away, so the flags are valid before the first
                // change event arrives.
                parseConfig(mSpacex.getData(bizGroupKey, dataKey));//首次获取配置
                mSpacex.registBizGroupListener(bizGroupKey, dataKey, new SpacexBizGroupListener() {
                    @Override
                    public void onDataChange(JSON json) {
                        NLog.dumpTime(TAG, "onDataChange "+ dataKey);
                        parseConfig(json);
                    }
                });
            }
        } catch (Exception e) {
            NLog.exception(e);
        }
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        // Only URIs matching the detail page address are handled; for any other URI the method
        // returns false without touching the intent.
        if (NTool.compareUrlWithOutSchema(uri.toString(), OD_URL)) {
            // Pushes the latest make2 flag on each navigation, so a config change takes effect on
            // the next link opened.
            OrderBO.instance().setUserNewUrl(mUseMake2Url);//添加灰度开关
            NTool.parseUrlParam(NTool.getQuery(uri.toString()), intent);
            NTool.parseFragmentParam(uri.getFragment(), intent);
            // __showType__ picks the target: videoDetail and menu set a dedicated action; anything
            // else, including absent, follows the normal detail path.
            String otherValue = uri.getQueryParameter(SHOW_TYPE);
            intent.setPackage(context.getPackageName());
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context such as an Application.
            if (!(context instanceof Activity)) {// 不是activity，添加newTask的flags
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if ("videoDetail".equals(otherValue)) {
                intent.setAction("android.alibaba.action.videooffer");
            } else if("menu".equals(otherValue)) {
                intent.setAction("android.alibaba.action.menuod");
            } else {
                // Nav timing and VM optimisation are recorded only for the normal detail type.
                ODPerformanceMonitor.getInstance().setNavTime();
                NavOptUtils.INSTANCE.doVMOpt();
            }

            // Defaults to false, so only an explicit force24v1=true takes the older flow.
            boolean useOldOD = uri.getBooleanQueryParameter("force24v1", false);
            if (!useOldOD) {
                //新od路由拦截器
                new ODInterceptor().intercept(context, uri, intent);
                // Handlers and the coupon component are registered after the new flow has been
                // started, on every interception.
                bindComponentAndEventToNgOD();
            } else {//兼容老od path
                intent.setClass(context, OfferDetailFlowActivity.class);

                IntentPackageAdapter.startActivity(context, intent);
                // Prefetch runs after the activity start, using the same uri and intent.
                ODMtopPrefetch.INSTANCE.navPrefetch(uri, intent);
            }
            AATestVerify.doVerify();
            // Returning true tells the caller this link was consumed.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Each registration sits in its own try block, so one failure does not stop the handlers after
     * it.
     */
    public static void bindComponentAndEventToNgOD(){
        try {
            RocPelritoManager.getInstance().getPelriToEngine().registerEventHandler(-4408432910960376705L, new DXOd_on_clickEventHandler());
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // The supplier builds a new coupon list component from the application context each
            // time it is asked.
            ComponentRegister.register("detail_promotion_list", new Supplier<RocUIComponent>(){
                @Override
                public RocUIComponent get() {
                    return new ODCouponListComponent(AppUtil.getApplication().getApplicationContext());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("od_coupon_apply", new CouponApplyEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("newShare_action", new DXShowShareEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }
        try {
            Dinamic.registerEventHandler("share_action", new ShareEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("od_interactive_coupon_apply", new InteractiveCouponApplyEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("chtCouponApply", new CouponEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

        try {
            Dinamic.registerEventHandler("cgCouponApply", new CgCouponEventHandler());
        } catch (DinamicException e) {
            e.printStackTrace();
        }

    }

    /**
     * Anything other than a JSONObject, including null, leaves both flags unchanged. Example:
     * {"alibaba_make2_switch":{"ab_data":"old_version"}} sets mUseMake2Url false, while a missing
     * key, an empty ab_data or any other value sets it true.
     */
    protected void parseConfig(JSON json){
        if (json instanceof JSONObject) {
            JSONObject data = (JSONObject) json;

            //ab配置
            String groupId = null;
            JSONObject odConfig = data.getJSONObject(CONFIG_KEY);
            if (Global.isDebug())
                Log.e(TAG, "AB od Config:" + odConfig);
            if (odConfig != null) {
                groupId = odConfig.getString("ab_data");
            }
            if (Global.isDebug())
                Log.e(TAG, "AB od data:" + groupId);
            // A missing config gives a null groupId, which is not old_version, so the flag becomes
            // true.
            mUseNewVersion = !"old_version".equals(groupId);

            //make2地址开关
            groupId = null;
            odConfig = data.getJSONObject(MAKE2_KEY);
            if (Global.isDebug())
                Log.e(TAG, "AB make2 Config:" + odConfig);
            if (odConfig != null) {
                groupId = odConfig.getString("ab_data");
            }
            if (Global.isDebug())
                Log.e(TAG, "AB make2 data:" + groupId);
            //默认开启，配置为old_version时关闭
            if(!TextUtils.isEmpty(groupId)){
                mUseMake2Url = !"old_version".equals(groupId);
            }else{
                mUseMake2Url = true;
            }
        }
    }
    /**
     * The two key methods name the config group read by registerSpaceX; they are protected, so a
     * subclass can point at different keys.
     */
    protected String getBizGroupKey(){
        return "alibaba_ab_group";
    }
    protected String getDataKey(){
        return "ab_biz";
    }

    @Override
    public String getKey() {
        return "od_interceptor";
    }

    /**
     * The config string is ignored; the flags come only from parseConfig.
     */
    @Override
    public void setConfig(String config) {

    }

    public final static String OD_URL = "http://native.m.market.example/detail/page/index.html";
    private static final String SHOW_TYPE = "__showType__";
    private static final String NO_NATIVE_REDIRECT = "__noNativeRedirect__";
}
