/*
 * Hosts the workbench screen as a container that puts one role child fragment (buyer, seller or
 * seller_guide) into R.id.content, keeping the other role children hidden rather than removed.
 * onCreateView registers with EventBus, shows the default role from WorkbenchSettings and starts a
 * background warm-up of order-list page protocols. EventBus events then drive role switches
 * (TextWrapper), scroll-to-top or refresh (ValueHolder), order-list cache clearing on login
 * changes (LoginStatusHolder) and a delayed full-screen cover (StateProvider). Children are found
 * again only by a tag built from the role, and orderListTabSize is shared by the warm-up and
 * clearing tasks.
 */
package com.alibaba.wireless.workbench.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.h;
import android.taobao.windvane.jsbridge.api.e;
import android.taobao.windvane.jsbridge.b_2;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.cyber.model.ComponentProtocol;
import com.alibaba.wireless.cyber.model.PageProtocol;
import com.alibaba.wireless.cyber.repository.ILocalCache;
import com.alibaba.wireless.sharelibrary.BundleBaseFragment;
import com.alibaba.wireless.sharelibrary.workbenchbundle.IWorkbench;
import com.alibaba.wireless.user.LoginStatusHolder;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.workbench.IWorkbenchFragment;
import com.alibaba.wireless.workbench.IndentifyFragmentV2;
import com.alibaba.wireless.workbench.WorkbenchSettings;
import com.alibaba.wireless.workbench.WorkbenchUtils;
import com.alibaba.wireless.workbench.newcyber.MyWorkbenchFragment;
import com.alibaba.wireless.workbench.v2.fragment.WorkbenchFragmentV2;
import com.alibaba.wireless.workbench.v3.fragment.WorkbenchFragmentV3;
import com.ali.user.mobile.login.ui.a_2;
import com.taobao.message.datasdk.facade.dataCompose.d;
import com.taobao.orange.OrangeConfig;

import app.cyber.render.ComponentCacheManager;
import app.event2.TextWrapper;
import app.model3.ValueHolder;
import app.state.StateProvider;
import app.util.core.AppListReporter;
import app.util.core.OrderSettings;
import app.workbench2.WorkbenchConfig;
import app.sydalio.PowerfulSellerCoverHandler;
import service.ServiceLocator;
import role.RoleState;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import logging.AppLog;
import logging.TaskExecutor2;

import java.util.Map;
import java.util.Objects;

public class Workbench_v_2_0Fragment extends BundleBaseFragment {
    /**
     * When InstrumentAPI reports support for a method's id, that method forwards its arguments to
     * $surgeonFlag.surgeon$dispatch and skips its own body; ids are distinct per method in this
     * class, while each anonymous Runnable has its own flag using id "1".
     */
    private static transient ISurgeon $surgeonFlag;
    public static final String DIAGNOSE_MODULE_NAME = "module_roc_workbench";
    private static final int REQUEST_CODE_QUERY_ALL_PACKAGES = 1;
    /**
     * Set by a TextWrapper role switch so setFragment slides an already-existing child in;
     * setFragment clears it at the end whether or not it was used.
     */
    private boolean animationsFlag = false;
    /**
     * Set when setFragment receives an empty role and falls back to buyer; while set, page-enter
     * tracking is skipped, and it is cleared only when setFragment creates a new child.
     */
    private boolean ignore = false;
    /**
     * Number of order_list_ pages warmed and cleared; stays 6 unless the Orange
     * order_list_tab_list config has a non-empty tabList, e.g. a tabList of 4 entries makes both
     * loops cover indices 0 to 3.
     */
    private int orderListTabSize = 6;
    Map<String, String> param;
    /**
     * The child made visible by the last setFragment; getPrefixPageName reads it.
     */
    private Fragment mTargetFragment;

    public interface IWorkbenchIdentity {
        String getRole();
    }

    public static Workbench_v_2_0Fragment newInstance() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (Workbench_v_2_0Fragment) $surgeonFlag.surgeon$dispatch("1", new Object[0]);
        }
        return new Workbench_v_2_0Fragment();
    }

    public void setParam(Map<String, String> map) {
        if (!InstrumentAPI.support($surgeonFlag, "22")) {
            this.param = map;
        } else {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, map});
        }
    }

    public Map<String, String> getParam() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return (Map) $surgeonFlag.surgeon$dispatch("21", new Object[]{this});
        }
        return this.param;
    }

    @Override
    public String getBundleLocation() {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            return (String) $surgeonFlag.surgeon$dispatch("24", new Object[]{this});
        }
        return "com.alibaba.wireless.workbench";
    }

    @Override
    public String getClassName() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
        return Workbench_v_2_0Fragment.class.getName();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, bundle});
            return;
        }
        super.onCreate(bundle);
        // App-list reporting starts once the stored start count reaches the Orange threshold minus
        // one and the stored app-list status is 0; with the default threshold of 3, a start count
        // of 2 or more qualifies.
        if (OrderSettings.getStartTime() >= getOrangeConfigCount() - 1 && hasQueryAllPackagesPermission() == 0) {
            getInstalledApps();
        }
    }

    private int getOrangeConfigCount() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("3", new Object[]{this})).intValue();
        }
        try {
            // A missing namespace, missing key or non-numeric text throws inside this try and
            // yields the default 3.
            return Integer.parseInt(OrangeConfig.getInstance().getConfigs("order_goods_config").get("appListStartCount"));
        } catch (Exception e) {
            return 3;
        }
    }

    public int hasQueryAllPackagesPermission() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return ((Integer) $surgeonFlag.surgeon$dispatch("4", new Object[]{this})).intValue();
        }
        // The stored status is returned unchanged; onCreate treats 0 as the state that allows
        // reporting.
        return OrderSettings.getAppListStatus();
    }

    private void getInstalledApps() {
        if (!InstrumentAPI.support($surgeonFlag, "5")) {
            // Reporting is delegated entirely to AppListReporter; this fragment only registers its
            // config listener.
            AppListReporter.registerConfigListener();
        } else {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        }
    }

    @Override
    public void onHiddenChanged(boolean z) {
        if (!InstrumentAPI.support($surgeonFlag, "6")) {
            super.onHiddenChanged(z);
            // The framework does not call onHiddenChanged on children when a parent is hidden, so
            // it is forwarded by hand; isAdded comes first because getChildFragmentManager throws
            // on a detached fragment.
            if (isAdded() && getChildFragmentManager() != null && getChildFragmentManager().getFragments() != null) {
                for (Fragment fragment : getChildFragmentManager().getFragments()) {
                    fragment.onHiddenChanged(z);
                }
            }
        } else {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, Boolean.valueOf(z)});
        }
    }

    private void preLoadOrderListData() {
        if (!InstrumentAPI.support($surgeonFlag, "7")) {
            // Runs on TaskExecutor2, off the main thread, writing orderListTabSize and the shared
            // ComponentCacheManager maps.
            TaskExecutor2.getInstance().execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    String customConfig = OrangeConfig.getInstance().getCustomConfig("order_list_tab_list", "");
                    // An empty config keeps the current size; a missing tabList throws inside the
                    // try and is ignored, and an empty tabList also keeps the previous value.
                    if (!TextUtils.isEmpty(customConfig)) {
                        try {
                            JSONArray jSONArray = JSON.parseObject(customConfig).getJSONArray("tabList");
                            if (!jSONArray.isEmpty()) {
                                Workbench_v_2_0Fragment.this.orderListTabSize = jSONArray.size();
                            }
                        } catch (Exception unused) {
                        }
                    }
                    AppLog.logDebug("cyberCache", "preLoadOrderListData map size " + ComponentCacheManager.INSTANCE.getPageProtocols().size());
                    // For each tab index, the page name and cache key are built by helper calls,
                    // and the stored page protocol for that pair is loaded.
                    for (int i = 0; i < Workbench_v_2_0Fragment.this.orderListTabSize; i++) {
                        String buildIndexedName = d.a("order_list_", i);
                        String buildCacheKey = e.c(buildIndexedName, "pegasus_3271198");
                        AppLog.logDebug("cyberCache", "preLoadOrderListData " + buildIndexedName);
                        PageProtocol loadPageProtocol = ComponentCacheManager.INSTANCE.loadPageProtocol(buildIndexedName, buildCacheKey);
                        AppLog.logDebug("cyberCache", "preLoadOrderListData pageProtocol " + loadPageProtocol);
                        if (loadPageProtocol != null) {
                            // A found protocol goes into the in-memory protocol map under the
                            // cache key; a null result leaves that page untouched.
                            ComponentCacheManager.INSTANCE.getPageProtocols().put(buildCacheKey, loadPageProtocol);
                            if (loadPageProtocol.getComponents() != null) {
                                for (ComponentProtocol next : loadPageProtocol.getComponents()) {
                                    ComponentCacheManager instance = ComponentCacheManager.INSTANCE;
                                    ILocalCache localCache = instance.getLocalCache(buildIndexedName);
                                    // Cached JSON is copied into the component data map under the
                                    // page name followed by the component type, except for
                                    // v8_guess_prefer_tab, and only when the page has a local
                                    // cache and the JSON exists.
                                    if (localCache != null && !Objects.equals(next.getComponentType(), "v8_guess_prefer_tab")) {
                                        JSONObject jsonObject = localCache.getJsonObject(b_2.d(buildIndexedName).append(next.getComponentType()).toString(), null);
                                        if (jsonObject != null) {
                                            instance.getComponentDataMap().put(b_2.d(buildIndexedName).append(next.getComponentType()).toString(), jsonObject);
                                        }
                                    }
                                    // Every component, including v8_guess_prefer_tab, is
                                    // pre-rendered whether or not cached data was found.
                                    instance.preRenderTemplateDefault(buildIndexedName, next);
                                }
                            }
                        }
                    }
                }
            });
        } else {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (View) $surgeonFlag.surgeon$dispatch("9", new Object[]{this, layoutInflater, viewGroup, bundle});
        }
        IWorkbench iWorkbench = ServiceLocator.getInstance().getService(IWorkbench.class);
        if (iWorkbench != null) {
            // A missing IWorkbench service just skips component registration; it still runs before
            // the first child is created below.
            iWorkbench.registerComponents();
        }
        // The isRegistered check keeps a recreated view from registering again, which EventBus
        // would reject; onDestroyView undoes this.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Inflated with the application's inflater and not attached to the container, which the
        // fragment framework does on return.
        View inflate = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.workbench_fragment, viewGroup, false);
        // An empty default role falls back to buyer inside setFragment, with page-enter tracking
        // skipped.
        setFragment(WorkbenchSettings.getDefaultRole());
        // The warm-up task is started again each time the view is created.
        preLoadOrderListData();
        return inflate;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            $surgeonFlag.surgeon$dispatch("25", new Object[]{this, bundle});
            return;
        }
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onResume() {
        if (!InstrumentAPI.support($surgeonFlag, "8")) {
            super.onResume();
        } else {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(ValueHolder valueHolder) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, valueHolder});
            return;
        }
        // Only the BAR_MYALI value acts; null holders and other values are ignored.
        if (valueHolder != null && "BAR_MYALI".equals(valueHolder.getValue())) {
            dotDoubleClick();
        }
    }

    private void dotDoubleClick() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            $surgeonFlag.surgeon$dispatch("11", new Object[]{this});
        } else {
            refreshOrTop();
        }
    }

    public void refreshOrTop() {
        if (!InstrumentAPI.support($surgeonFlag, "12")) {
            String defaultRole = WorkbenchSettings.getDefaultRole();
            if (TextUtils.isEmpty(defaultRole)) {
                defaultRole = "buyer";
            }
            // Resolves the child for the current default role, buyer when empty; with no child
            // under that tag nothing happens, and getFragment returns only the four types checked
            // below.
            Fragment fragment = getFragment(defaultRole);
            if (fragment instanceof MyWorkbenchFragment) {
                ((MyWorkbenchFragment) fragment).scrollBackTopOrRefresh();
            } else if (fragment instanceof IndentifyFragmentV2) {
                ((IndentifyFragmentV2) fragment).scrollBackTopOrRefresh();
            } else if (fragment instanceof WorkbenchFragmentV2) {
                ((WorkbenchFragmentV2) fragment).scrollBackTopOrRefresh();
            } else if (fragment instanceof WorkbenchFragmentV3) {
                ((WorkbenchFragmentV3) fragment).scrollBackTopOrRefresh();
            }
        } else {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this});
        }
    }

    public String getPrefixPageName() {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            return (String) $surgeonFlag.surgeon$dispatch("28", new Object[]{this});
        }
        // Delegates to the current child when it implements IWorkbenchFragment; otherwise,
        // including before any child is set, the prefix is an empty string.
        Fragment fragment = this.mTargetFragment;
        if (fragment instanceof IWorkbenchFragment) {
            return ((IWorkbenchFragment) fragment).getPrefixPageName();
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            $surgeonFlag.surgeon$dispatch("13", new Object[]{this});
            return;
        }
        // Mirrors the registration in onCreateView so events stop reaching a fragment without a
        // view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    private void setFragment(String str) {
        Fragment fragment;
        if (!InstrumentAPI.support($surgeonFlag, "14")) {
            // An empty role becomes buyer and marks the call as a fallback.
            if (TextUtils.isEmpty(str)) {
                this.ignore = true;
                str = "buyer";
            }
            String[] strArr = {"buyer", "seller", "seller_guide"};
            // Captured before child creation can reset ignore, so even the fallback call that
            // creates the buyer child skips tracking.
            boolean z = this.ignore;
            FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
            Fragment fragment2 = getFragment(str);
            // With no child under the role's tag, a new one is built: IndentifyFragmentV2 for any
            // non-buyer role, and for buyer WorkbenchFragmentV3 when the experiment bucket is
            // "new" (case-insensitive) or WorkbenchFragmentV2 otherwise.
            if (fragment2 == null) {
                if (!str.equals("buyer")) {
                    fragment = IndentifyFragmentV2.newInstance(str);
                } else if ("new".equalsIgnoreCase(WorkbenchConfig.INSTANCE.getExperimentBucket())) {
                    fragment = WorkbenchFragmentV3.newInstance(str);
                } else {
                    fragment = WorkbenchFragmentV2.newInstance(str);
                }
                fragment2 = fragment;
                this.ignore = false;
                // Added under the role tag so later getFragment calls find this child instead of
                // creating another.
                beginTransaction.add(R.id.content, fragment2, makeFragmentTag(str));
            } else {
                // The slide animation applies only when switching to an existing child; a newly
                // added one never animates.
                if (this.animationsFlag) {
                    beginTransaction.setCustomAnimations(R.anim.in_from_right2, R.anim.out_from_left2);
                    this.animationsFlag = false;
                }
                // The seller dialog appears only when an existing seller child goes from hidden to
                // shown, never on its first creation.
                if (fragment2.isHidden()) {
                    beginTransaction.show(fragment2);
                    if (str.equals("seller")) {
                        showDialog();
                    }
                }
            }
            // Hides each other role child found by tag, so after commit only the target among the
            // three role tags is visible.
            for (int i = 0; i < 3; i++) {
                Fragment fragment3 = getFragment(strArr[i]);
                if (!(fragment3 == null || fragment3 == fragment2)) {
                    beginTransaction.hide(fragment3);
                }
            }
            // Allowing state loss lets a switch triggered after onSaveInstanceState go through,
            // though the transaction may be lost if state is restored.
            beginTransaction.commitAllowingStateLoss();
            // Page-enter tracking is skipped for the empty-role fallback.
            if (!z) {
                WorkbenchUtils.trackPageEnter(getActivity(), str);
            }
            this.mTargetFragment = fragment2;
            // Cleared on every path, so an animation requested for one switch never carries over
            // to the next.
            this.animationsFlag = false;
            return;
        }
        $surgeonFlag.surgeon$dispatch("14", new Object[]{this, str});
    }

    private void showDialog() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
            return;
        }
        // Inflated with no parent because the dialog window hosts the view.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.workbench_daerwen_user_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(inflate);
        AlertDialog create = builder.create();
        a_2.b(0, create.getWindow());
        TextView textView = (TextView) inflate.findViewById(R.id.seller_dialog_text);
        ((TextView) inflate.findViewById(R.id.seller_dialog_open_app_text)).setOnClickListener(new SellerAppPromoClickListener());
        ((ImageView) inflate.findViewById(R.id.seller_dialog_close)).setOnClickListener(new DismissDialogClickListener(create));
        create.show();
    }

    private Fragment getFragment(String str) {
        Fragment fragment2 = null;
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (Fragment) $surgeonFlag.surgeon$dispatch("17", new Object[]{this, str});
        } else if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            // Any fragment under the tag that is not one of the four workbench child types is
            // treated as absent, and setFragment would then create a new child.
            Fragment findFragmentByTag = getChildFragmentManager().findFragmentByTag(makeFragmentTag(str));
            if (findFragmentByTag instanceof IndentifyFragmentV2) {
                fragment2 = (IndentifyFragmentV2) findFragmentByTag;
            } else if (findFragmentByTag instanceof MyWorkbenchFragment) {
                fragment2 = (MyWorkbenchFragment) findFragmentByTag;
            } else if (findFragmentByTag instanceof WorkbenchFragmentV2) {
                fragment2 = (WorkbenchFragmentV2) findFragmentByTag;
            } else if (findFragmentByTag instanceof WorkbenchFragmentV3) {
                fragment2 = (WorkbenchFragmentV3) findFragmentByTag;
            }
            return fragment2;
        }
    }

    private String makeFragmentTag(String str) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            return (String) $surgeonFlag.surgeon$dispatch("16", new Object[]{this, str});
        }
        // setFragment and getFragment both build tags here, so their lookups match.
        return h.a("WorkbenchFragment-", str);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this});
            return;
        }
        super.onDestroy();
        AppLog.logDebug("IWorkbench", "onDestory : WorkbenchFragment");
        // Resets the shared role state to "0" after the container itself is destroyed.
        RoleState.current = "0";
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(LoginStatusHolder loginStatusHolder) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, loginStatusHolder});
            return;
        }
        // Both WEEDOUT and SUCCESS clear the order-list cache; every other status does nothing.
        switch (loginStatusHolder.getLoginStatus()) {
            case WEEDOUT:
            case SUCCESS:
                clearOrderListCache();
                return;
            default:
                return;
        }
    }

    private void clearOrderListCache() {
        if (!InstrumentAPI.support($surgeonFlag, "19")) {
            TaskExecutor2.getInstance().execute(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    // Empties the whole in-memory protocol map first, not only the order-list
                    // entries.
                    ComponentCacheManager.INSTANCE.getPageProtocols().clear();
                    // Walks the same page indices as the warm-up, using the current
                    // orderListTabSize.
                    for (int i = 0; i < Workbench_v_2_0Fragment.this.orderListTabSize; i++) {
                        String buildIndexedName = d.a("order_list_", i);
                        AppLog.logDebug("cyberCache", "clearOrderListCache " + buildIndexedName);
                        ILocalCache localCache = ComponentCacheManager.INSTANCE.getLocalCache(buildIndexedName);
                        String buildCacheKey = e.c(buildIndexedName, "pegasus_3271198");
                        if (localCache != null) {
                            // Reads the stored protocol JSON for the page and removes each
                            // component entry by its component type; a parse failure is logged and
                            // the page is still wiped below.
                            String string = localCache.getString(buildCacheKey, "");
                            try {
                                if (!TextUtils.isEmpty(string)) {
                                    PageProtocol pageProtocol = JSON.parseObject(string, PageProtocol.class);
                                    if (!(pageProtocol == null || pageProtocol.getComponents() == null)) {
                                        for (ComponentProtocol componentProtocol : pageProtocol.getComponents()) {
                                            localCache.remove(componentProtocol.getComponentType());
                                            AppLog.logDebug("cyberCache", "clearOrderListCache  remove " + componentProtocol.getComponentType());
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                AppLog.logDebug("cyberCache", "clearOrderListCache  err " + ex.toString());
                            }
                            // The protocol key is removed, then memory and storage are cleared,
                            // before the page's cache object is dropped from
                            // ComponentCacheManager.
                            localCache.remove(buildCacheKey);
                            localCache.clearMemory();
                            localCache.clear();
                        }
                        ComponentCacheManager instance = ComponentCacheManager.INSTANCE;
                        // Removal happens even when the page had no local cache.
                        instance.removeLocalCache(buildIndexedName);
                        AppLog.logDebug("cyberCache", "after clearOrderListCache memory map size " + instance.getPageProtocols().size());
                        AppLog.logDebug("cyberCache", "after clearOrderListCache memory ContainerCache" + instance.getLocalCache(buildIndexedName));
                    }
                }
            });
        } else {
            $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(TextWrapper textWrapper) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, textWrapper});
            return;
        }
        if (textWrapper != null) {
            String str = textWrapper.text;
            // A non-empty text names the target role; empty or null input leaves everything
            // unchanged.
            if (!TextUtils.isEmpty(str)) {
                // The leave of the current page is logged before the switch, which then animates
                // because animationsFlag is set.
                UTLog.pageLeave(getActivity());
                this.animationsFlag = true;
                setFragment(str);
                Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                intent.putExtra("event", "poplayer://changeWorkBenchUI");
                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                RoleState.onRoleChanged(str);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(StateProvider stateProvider) {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            $surgeonFlag.surgeon$dispatch("27", new Object[]{this, stateProvider});
        } else {
            // The cover check runs 300 ms later, so the hidden state and the activity are checked
            // inside the Runnable rather than now.
            Handler_.b().postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public final void run() {
                    if (InstrumentAPI.support($surgeonFlag, "1")) {
                        $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }
                    FragmentActivity activity = Workbench_v_2_0Fragment.this.getActivity();
                    // Does nothing when the fragment is hidden, no activity is attached, or a view
                    // with the cover id is already in the window.
                    if (!Workbench_v_2_0Fragment.this.isHidden() && activity != null && activity.getWindow().findViewById(R.id.workbench_cover_id) == null) {
                        PowerfulSellerCoverHandler powerfulSellerCoverHandler = null;
                        // Only a state value of 0 produces a cover handler; any other value leaves
                        // the screen unchanged.
                        if (stateProvider.getValue() == 0) {
                            powerfulSellerCoverHandler = new PowerfulSellerCoverHandler();
                        }
                        if (powerfulSellerCoverHandler != null) {
                            View findViewById = activity.getWindow().findViewById(R.id.workbench_cover_id);
                            if (!(findViewById == null || findViewById.getParent() == null)) {
                                ((ViewGroup) findViewById.getParent()).removeView(findViewById);
                            }
                            // The handler receives a CoverViewRemoveCallback so the cover can
                            // later remove itself by the same id.
                            View coverView = powerfulSellerCoverHandler.getCoverView(activity, new CoverViewRemoveCallback(activity));
                            if (coverView != null) {
                                // The id set here is what the presence check above and
                                // CoverViewRemoveCallback look up; a null view adds nothing.
                                coverView.setId(R.id.workbench_cover_id);
                                activity.addContentView(coverView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            }
                        }
                    }
                }
            }, 300);
        }
    }
}
