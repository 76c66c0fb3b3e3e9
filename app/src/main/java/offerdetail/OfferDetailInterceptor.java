/*
 * Takes over navigations to the native offer detail page, rewrites the intent and sets up the
 * page's event handlers and components. On construction it reads AB data for a fixed group pair
 * and applies it through applyAbConfig. It then registers an AbGroupListener so later changes
 * reach applyAbConfig too. The resulting useNewOffer flag is what intercept hands to PlaceOrderBO
 * on each matching navigation. Most members first check the shared $surgeonFlag and, if it
 * supports their id, give the call to it and skip the local body.
 */
package offerdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.netdata.PlaceOrderBO;
import com.alibaba.wireless.detail_dx.dxui.CouponApplyEventHandler;
import com.alibaba.wireless.detail_dx.dxui.DXOd_on_clickEventHandler;
import com.alibaba.wireless.detail_dx.dxui.InteractiveCouponApplyEventHandler;
import com.alibaba.wireless.detail_dx.dxui.ShareEventHandler;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NLog;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.proxy.Supplier;
import com.alibaba.wireless.roc.component.RocUIComponent;
import com.alibaba.wireless.roc.pelrito.RocPelritoManager;
import com.alibaba.wireless.roc.register.ComponentRegister;
import com.alibaba.wireless.spacex.support.SpacexServiceSupport;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.melvitro.entry.EntryFloatHelper;
import com.taobao.android.dinamic.d;
import com.taobao.android.dinamic.exception.DinamicException;

import abtest.ZeusAbTestReporter;
import app.nav2.NavInterceptChecker;
import app.share6.OfferShareEventHandler;
import coupon2.CouponApplyHandler;
import coupon2.CouponClickHandler;
import logging.GlobalFlags;
import param.ParamIntercept;
import com.alibaba.wireless.detail_dx.component.ODCouponListComponent;

/**
 * 商品详情页的跳转拦截器，并按AB配置决定是否使用make2
 */
public final class OfferDetailInterceptor implements Interceptor {
    /**
     * Shared dispatch hook: when InstrumentAPI.support accepts it for a member's id string, that
     * member forwards its arguments (this first, for instance members) to the hook instead of
     * running its own code.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * Selects the make2 domain in intercept; it starts true and is recomputed by applyAbConfig, so
     * with no AB data the new offer path is used.
     */
    public boolean useNewOffer = true;
    public boolean initialized = false;

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{
                    this, context, uri, intent
            });
        }
        // Only the native detail page URL is handled, and any other URI returns false with the
        // intent untouched; on a match, PlaceOrderBO first receives the current useNewOffer, which
        // is whatever applyAbConfig last computed.
        if (NavIntentUtil.isUrlMatch(uri.toString(), "http://native.m.market.example/detail/page/index.html")) {
            // AB Test
            PlaceOrderBO.getInstance().setUseMake2Domain(useNewOffer);

            // The URI's query string and fragment are copied onto the intent so the target screen
            // sees the same parameters as the URL.
            String sandboxDataString = NavIntentUtil.getQueryString(uri.toString());
            NavIntentUtil.putQueryParams(intent, sandboxDataString);

            String h5NavPath = uri.getFragment(); // 获取fragment字符串
            NavIntentUtil.setFragment(intent, h5NavPath);

            String showType = uri.getQueryParameter("__showType__");

            // Pinning the package keeps the intent inside this app; a non-Activity context such as
            // the application needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // __showType__=videoDetail switches the intent to the video offer action; other values
            // keep the caller's action.
            if ("videoDetail".equals(showType)) {
                intent.setAction("android.alibaba.action.videooffer");
            }

            new ParamIntercept().intercept(context, uri, intent);

            // Handlers are set up again on every matching navigation, not once, and variations are
            // reported only after the intent is fully prepared.
            registerHandlers();
            ZeusAbTestReporter.reportVariations();

            // True tells the caller this navigation was handled here.
            return true;
        }
        return false;
    }

    @Override
    public boolean shouldIntercept(Context context, Uri uri, Intent intent) {
        // The decision is delegated entirely to NavInterceptChecker; no hook check happens here.
        return NavInterceptChecker.shouldIntercept(this, context, uri, intent);
    }

    @Override
    public String getKey() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{
                    this
            });
        }
        // Fixed key identifying this interceptor unless the hook overrides it.
        return "od_interceptor";
    }

    @Override
    public void setConfig(String config) {
        ISurgeon surgeon = $surgeonFlag;
        // The config string is only passed to the hook; without a supporting hook the call does
        // nothing.
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{
                    this, config
            });
        }
    }

    static {
        // Runs once when the class is loaded, before any instance is built.
        EntryFloatHelper.INSTANCE.pause();
    }

    public OfferDetailInterceptor() {
        // Fetched before the hook check, so this lookup happens even when the hook replaces the
        // constructor body.
        SpacexServiceSupport support = SpacexServiceSupport.instance();
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            try {
                ISurgeon groupSurgeon = $surgeonFlag;
                // Group and biz-group names default to alibaba_ab_group and ab_biz; ids 6 and 7
                // let the hook supply others, and an empty name from either skips all AB setup.
                String group = InstrumentAPI.support(groupSurgeon, "6")
                        ? (String) groupSurgeon.surgeon$dispatch("6", new Object[]{this})
                        : "alibaba_ab_group";
                ISurgeon bizSurgeon = $surgeonFlag;
                String bizGroup = InstrumentAPI.support(bizSurgeon, "7")
                        ? (String) bizSurgeon.surgeon$dispatch("7", new Object[]{this})
                        : "ab_biz";

                if (initialized || TextUtils.isEmpty(group) || TextUtils.isEmpty(bizGroup)) {
                    return;
                }
                initialized = true;
                // Current data is applied before the listener is registered, so useNewOffer is set
                // before any change callback; later changes flow through
                // AbGroupListener.onDataChange into applyAbConfig.
                applyAbConfig(support.getData(group, bizGroup));

                support.registBizGroupListener(group, bizGroup, new AbGroupListener(this, bizGroup));
            } catch (Exception e) {
                // A failure is only logged, and useNewOffer keeps whatever value it had at that
                // point, still true if no data was applied.
                NLog.exception(e);
            }
        }

    }

    /**
     * 注册详情页的事件处理器和组件
     */
    public static void registerHandlers() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
        } else {
            // Each registration sits in its own try so a failure in one does not skip the rest;
            // failures are only printed.
            try {
                RocPelritoManager.getInstance().getPelriToEngine()
                        .registerEventHandler(-4408432910960376705L, new DXOd_on_clickEventHandler());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The supplier builds a fresh ODCouponListComponent on the application context
                // each time get is called, unless its own hook answers id 1.
                ComponentRegister.register(
                        "detail_promotion_list",
                        new Supplier<RocUIComponent>() {
                            private static transient ISurgeon $surgeonFlag;

                            @Override
                            public RocUIComponent get() {
                                ISurgeon surgeon = $surgeonFlag;
                                if (InstrumentAPI.support(surgeon, "1")) {
                                    return (RocUIComponent) surgeon.surgeon$dispatch("1", new Object[]{
                                            this
                                    });
                                }
                                return new ODCouponListComponent(AppUtil.getApplication().getApplicationContext());
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Each d.g call pairs a name with a new handler instance and catches its own
                // DinamicException, so later pairs still run.
                d.g("od_coupon_apply", new CouponApplyEventHandler());
            } catch (DinamicException e) {
                e.printStackTrace();
            }
            try {
                d.g("newShare_action", new ShareEventHandler());
            } catch (DinamicException e) {
                e.printStackTrace();
            }
            try {
                d.g("share_action", new OfferShareEventHandler());
            } catch (DinamicException e) {
                e.printStackTrace();
            }
            try {
                d.g("od_interactive_coupon_apply", new InteractiveCouponApplyEventHandler());
            } catch (DinamicException e) {
                e.printStackTrace();
            }

            try {
                d.g("chtCouponApply", new CouponClickHandler());
            } catch (DinamicException e) {
                e.printStackTrace();
            }

            try {
                d.g("cgCouponApply", new CouponApplyHandler());
            } catch (DinamicException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads ab_data from the od switch and lets the make2 switch replace it whenever that object
     * exists; data that is not a JSONObject, including null, leaves useNewOffer unchanged.
     * Example: od old_version with no make2 object gives false; a make2 object without ab_data
     * yields null and so true.
     */
    public void applyAbConfig(JSON data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{
                    this, data
            });
            return;
        }
        if (data instanceof JSONObject) {
            JSONObject json = (JSONObject) data;

            JSONObject abGroup = json.getJSONObject("alibaba_offerdetail_2018_switch");
            // Debug logging only; it does not affect the result.
            if (GlobalFlags.isDebuggable()) {
                Log.e("b", "AB od Config:" + abGroup);
            }
            String value = abGroup != null ? abGroup.getString("ab_data") : null;
            if (GlobalFlags.isDebuggable()) {
                Log.e("b", "AB od data:" + value);
            }

            // 旧版本标记在这里不影响结果
            if ("old_version".equals(value)) {
            }

            abGroup = json.getJSONObject("alibaba_make2_switch");
            if (GlobalFlags.isDebuggable()) {
                Log.e("b", "AB make2 Config:" + abGroup);
            }
            // 没有make2配置时沿用od的值
            if (abGroup != null) {
                // Overwrites even with null when the make2 object lacks ab_data, discarding the od
                // value.
                value = abGroup.getString("ab_data");
            }
            if (GlobalFlags.isDebuggable()) {
                Log.e("b", "AB make2 data:" + value);
            }
            // An empty or missing value means the new offer; any non-empty value other than
            // old_version also means the new offer.
            if (!TextUtils.isEmpty(value)) {
                useNewOffer = !"old_version".equals(value);
            } else {
                useNewOffer = true;
            }
        }
    }
}
