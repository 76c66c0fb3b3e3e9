/*
 * Shows the workbench page for a buyer or seller role and keeps a buyer-style top bar in step with
 * that role. onCreate registers with EventBus, takes the role from the arguments (or from
 * MyAliTools when there are none), sets up rendering and then runs loadPage on AliThreadPool. When
 * a page config arrives, onRenderPage may replace the role with the config's "identity" value,
 * update IdentityCenter and post setTopViewVisible. The top bar is added to or removed from
 * container by setTopViewVisible, which sets isTopViewShow; the scroll listener reads that flag to
 * fade the bar in. onResume registers feedback monitors that report the current page config and
 * diagnose module.
 */
package com.alibaba.wireless.workbench;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.model.DPath;
import com.alibaba.wireless.roc.diagnose.DiagnoseMonitor;
import com.alibaba.wireless.roc.model.PageConfigDO;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.v5.myali.MyAliTools;
import com.alibaba.wireless.voiceofusers.FeedbackMgr;
import com.alibaba.wireless.voiceofusers.monitor.IMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageDiagnoseMonitor;
import com.alibaba.wireless.voiceofusers.monitor.IPageMonitor;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestComponent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkManifestEvent;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.manifest.WorkmanifestUtils;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.fragment.BaseWorkbenchFragment;
import com.alibaba.wireless.workbench.fragment.Workbench_v_2_0Fragment;
import com.alibaba.wireless.workbench.topview.BuyerTopView;
import com.alibaba.wireless.workbench.util.WorkbenchUtils;
import com.taobao.login4android.constants.LoginConstants;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class IdentityFragment extends BaseWorkbenchFragment implements Workbench_v_2_0Fragment.IWorkbenchIdentity {
    /**
     * Stays null when the arguments carry no "selectType"; onRenderPage uses null to decide
     * whether IdentityCenter.pageEnter still has to be called.
     */
    private String mRole;
    private View mFooterView;
    protected RelativeLayout mTopView;
    /**
     * Written only by setTopViewVisible; while false the scroll listener keeps the bar invisible.
     */
    protected boolean isTopViewShow;
    /**
     * Replaced in initDiagnose; getLocalPageConfigKey marks a phase on it only when it exists.
     */
    protected DPath dpath;

    @Override
    public String getRole() {
        return mRole;
    }

    /**
     * With fromTAB true no role is stored, so the arguments are not null but lack "selectType":
     * onCreate leaves mRole null and the role comes later from the page config.
     */
    public static IdentityFragment newInstance(String role, boolean merge, boolean fromTAB) {
        Bundle b = new Bundle();
        b.putString("__rocSceneType__", "ROC_PAGE_GROUP-192");
        if (!fromTAB) {
            b.putString("selectType", role);
            b.putString("identity", role);
        }
        IdentityFragment fragment = new IdentityFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard means a second onCreate on the same instance does not register it again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle args = getArguments();
        // The fallback bundle is used only when no arguments were set.
        if (args == null) {
            args = defBundle();
        }
        if (args.containsKey("selectType")) {
            mRole = args.getString("selectType");
        }
        // Arguments and render setup are applied before loadPage is queued below.
        initBundle(args);
        initPageRender();

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                loadPage();
            }
        });
    }

    @Override
    public void initViews(ViewGroup container, LayoutInflater inflater) {
        super.initViews(container, inflater);
        // initTopView must follow super.initViews because addScrollListener attaches to
        // mRecyclerView.
        initTopView();
    }

    private Bundle defBundle() {
        Bundle b = new Bundle();
        b.putString("__rocSceneType__", "ROC_PAGE_GROUP-192");
        b.putString("selectType", MyAliTools.isSeller() ? "seller" : "buyer");
        return b;
    }

    @Override
    protected void addHeaderView() {
    }

    @Override
    protected void addFooterView() {
        if (mRecyclerView != null) {
            // The null check keeps repeated calls from adding the footer twice.
            if (mFooterView == null) {
                mFooterView = LayoutInflater.from(AppUtil.getApplication())
                        .inflate(R.layout.workbench_footer_layout, mRecyclerView, false);
                mRecyclerView.addFooterView(mFooterView);
            }
        }
    }

    @Override
    protected String getLocalPageConfigKey() {
        if (dpath != null) {
            dpath.startPhase("read_assets");
        }
        // Any role other than "buyer", including null and "seller_guide", gets the seller key.
        if ("buyer".equals(getRole())) {
            return "my1688_buyer";
        } else {
            return "my1688_seller";
        }
    }

    @Override
    public String getClassName() {
        return IdentityFragment.class.getName();
    }

    @Override
    public synchronized void onRenderPage(PageConfigDO pcdo) {
        super.onRenderPage(pcdo);
        final FragmentActivity activity = getActivity();
        if (pcdo != null && activity != null) {
            if (pcdo.getExtraInfo() != null) {
                try {
                    // The extra info is turned into a JSON string and parsed back so it can be
                    // read as a fastjson JSONObject whatever its runtime type.
                    String extraStr = JSON.toJSONString(pcdo.getExtraInfo());
                    //解析合并后的role切换
                    JSONObject extDO = JSON.parseObject(extraStr);
                    if (extDO.containsKey("identity")) {
                        String role = extDO.getString("identity");
                        //作卖家登录态处理
                        if ("seller".equals(role)) {
                            WorkbenchSettings.markLoginedSeller();
                        }
                        // pageEnter runs only when mRole was still null; mRole is set right after,
                        // so later role switches only update IdentityCenter.
                        IdentityCenter.setIdentity(role);
                        //整个切换过程只需要onpageenter一次
                        if (mRole == null) {
                            IdentityCenter.pageEnter(activity, role);
                        }
                        mRole = role;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (mRole != null) {
                // The runnable reads mRole when it runs, not when it is posted.
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        setTopViewVisible(mRole);
                    }
                });
            }
        }
        //debug
        if (Global.isDebug() && pcdo != null) {
            Log.d("IWorkbench", "pageId = " + pcdo.getPageId());
            String extraStr = JSON.toJSONString(pcdo.getExtraInfo());
            Log.d("IWorkbench", "extraInfo = " + extraStr);
        }
    }

    @Override
    protected void pullToRefresh(boolean manual) {
    	// Refresh reaches the base class only while the fragment is visible and the user is logged
    	// in.
    	if (isHidden()) {
    		Log.d("IWorkbench", "pullToRefresh, isHidden, 不刷新");
    	} else if (WorkbenchUtils.getInstance().notLoggedIn()) {
            Log.d("IWorkbench", "pullToRefresh, 未登录，不刷新");
        } else {
            Log.d("IWorkbench", "pullToRefresh");
            super.pullToRefresh(manual);
        }
    }
    
    @Override
    public void success() {
        super.success();
        Log.d("IWorkbench", "success");
        // Only for a logged-in seller: an existing lastWorkfestId means an event is posted to the
        // component, otherwise the data is requested afresh.
        if (WorkbenchSettings.isWorkbenchLoginedSeller()) {
            if (WorkManifestComponent.lastWorkfestId != null) {
                EventBus.getDefault().post(new WorkManifestEvent());
            } else {
                WorkmanifestUtils.requestData(AppUtil.getApplication());
            }
        }
    }

    @Override
    public void weedout() {
        Log.d("IWorkbench", "weedout");
        WorkbenchSettings.saveRole("");
    }

    @Override
    public void onCallback(int type, Bundle bundle) {
        // Only callback type 3 is acted on, and only while the fragment is visible. The saved role
        // is cleared unless the bundle's "logoutType" equals CHANGE_ACCOUNT (a null bundle clears
        // it), and the broadcast is sent in both cases.
        if (type == 3) {
            if (!isHidden()) {
                Log.d("IWorkbench", "发布退出登录广播");
                //切换账号时保留身份
                if (bundle == null || !LoginConstants.LogoutType.CHANGE_ACCOUNT.getType().equals(bundle.getString("logoutType"))) {
                    WorkbenchSettings.saveRole("");
                }
                Intent intent = new Intent();
                intent.setAction("com.alibaba.wireless.workbench.KEY_LOGOUT");
                LocalBroadcastManager.getInstance(AppUtil.getApplication()).sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy so no further events reach this fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        Log.d("IWorkbench", "onDestory : IdentiryFragment role = " + mRole);
    }

    @Override
    public void initDiagnose() {
        //设置dpath
        if (getRole() != null) {
            if ("seller".equals(getRole())) {
                dpathName = "workbench_roc_seller";
            } else if ("buyer".equals(getRole())) {
                dpathName = "workbench_roc_buyer";
            } else if ("seller_guide".equals(getRole())) {
                dpathName = "workbench_roc_seller_guide"; //seller_guide
            }
        } else {
            dpathName = "workbench_roc";
        }
        if (!TextUtils.isEmpty(positionId)) {  //若获得positionId
            dpathName += "_positionId_" + positionId;
        }
        if (!TextUtils.isEmpty(pageId)) {  //若获得pageId
            dpathName += "_pageId_" + pageId;
        }
        // The old dpath is cancelled before it is replaced.
        if (dpath != null) {
            dpath.cancel();
        }
        dpath = DiagnoseMonitor.instance().getDPath(dpathName, "module_roc_workbench");
        dpath.startPhase("workbenchfragment_create");
        Log.d("IWorkbench", "create diagnose , name = " + dpathName);
        dpath.d("pageUrl", "url = " + url);
    }

    @Override
    public void onResume() {
        super.onResume();
        //注册页面配置信息
        FeedbackMgr.addPageMonitor(new IPageMonitor() {
            @Override
            public Activity currentPage() {
                return getActivity();
            }

            @Override
            public void prepare() {

            }

            @Override
            public List<IMonitor.OutputItem> outputFile() {
                List<IMonitor.OutputItem> logs = new ArrayList<IMonitor.OutputItem>();
                if (mPageComponent != null && mPageComponent.getPageConfig() != null) {
                    logs.add(new IMonitor.OutputItem("workbench_" + getRole(), JSON.toJSONString(mPageComponent.getPageConfig())));
                }
                return logs;
            }

            @Override
            public List<IMonitor.OutputItem> outputDesc() {
                return null;
            }
        });
        //诊断
        FeedbackMgr.addPageMonitor(new IPageDiagnoseMonitor() {
            @Override
            public String[] diagnoseModule() {
                return new String[]{"module_roc_workbench"};
            }

            @Override
            public Activity currentPage() {
                return getActivity();
            }
        });
    }

    private void initTopView() {
        mTopView = new BuyerTopView(getContext());
        // The bar is shown at first only for a buyer; sellers get it later through
        // setTopViewVisible.
        if (MyAliTools.isBuyer()) {
            //若为买家，则显示顶部栏
            setTopViewVisible("buyer");
        }
        // Sets the fade distance to 200dp in pixels; on a density-3 screen this is 600.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getContext().getResources().getDisplayMetrics());
        addScrollListener(height);
        // On notched screens the spacer takes the status bar height, the header image grows by it,
        // and the wrapper is pushed down by it.
        if (NotchUtils.hasNotch(getContext()) && Build.VERSION.SDK_INT >= 21) {
            final int statusBarHeight = DisplayUtil.getStatusBarHeight();
            View view = mTopView.findViewById(R.id.header_top_relative);
            view.getLayoutParams().height = statusBarHeight;
            view.requestLayout();
            //防止没测量的
            final View header = mTopView.findViewById(R.id.header_image);
            // The header's height is not known until it has been measured, so the resize waits for
            // a layout pass.
            header.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first, so the added height is applied only once.
                    header.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int topnotch = statusBarHeight + header.getHeight();
                    header.getLayoutParams().height = topnotch;
                    header.requestLayout();
                }
            });
            View view2 = mTopView.findViewById(R.id.header_wrapper);
            if (view2.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) view2.getLayoutParams()).topMargin = statusBarHeight;
                view2.requestLayout();
            }

        }
    }

    private void addScrollListener(final int scrollHeight) {
        final BuyerTopView changeView = (BuyerTopView) mTopView;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // totalDy accumulates every dy, so it tracks how far the list has scrolled from the
            // top.
            private int totalDy = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                totalDy += dy;
                if (changeView != null && scrollHeight != 0 && isTopViewShow) {
                    // With scrollHeight 600, halfHeight is 180. A totalDy of 390 gives alpha
                    // (390-180)/420 = 0.5, anything past 600 gives 1, and 180 or less hides the
                    // bar.
                    int halfHeight = (int) (scrollHeight * 0.3f);
                    int scroll = totalDy;
                    if (scroll > halfHeight) {
                        changeView.setVisibility(View.VISIBLE);
                        if (scroll <= scrollHeight) {
                            float alpha = (scroll - halfHeight) / (float) (scrollHeight - halfHeight);
                            changeView.setAlpha(alpha);
                        } else {
                            changeView.setAlpha(1.0f);
                        }
                    } else {
                        changeView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    changeView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setTopViewVisible(String role) {
        if (mTopView != null && container != null) {
            // Seller removes the bar; any other role re-adds it. Removing first avoids adding a
            // view that already has a parent, which addView rejects.
            if (role.equals("seller")) {
                container.removeView(mTopView);
                isTopViewShow = false;
            } else {
                container.removeView(mTopView);
                container.addView(mTopView);
                isTopViewShow = true;
            }
        }
    }

    /**
     * Delivered on the main thread; events with an empty role are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(WorkbenchEvent event) {
        if (event != null && !TextUtils.isEmpty(event.role)) {
            setTopViewVisible(event.role);
        }
    }

}
