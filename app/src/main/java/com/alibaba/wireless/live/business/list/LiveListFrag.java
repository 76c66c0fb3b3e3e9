/*
 * A tab fragment for a live list page, built on a tab-tracking base class that loads its layout
 * protocol and hosts child tabs. onCreate subscribes it to login events on the default EventBus
 * and registers an insert-card action handler. onDestroy undoes both. onCreateView pads the root,
 * finds the workbench button and requests the button's settings when the session is valid; the
 * reply decides the button's visibility and click target. A successful login repeats the request,
 * and onInfo captures the page spm that getPageSpm later reports.
 */
package com.alibaba.wireless.live.business.list;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.alibaba.wireless.compute.interactive.InteractiveManager;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.live.business.list.cybert.ITabInfoChangeListener;
import com.alibaba.wireless.live.business.list.cybert.LiveTabInstance;
import com.alibaba.wireless.live.business.list.insertcard.InsertCardActionHandler;
import com.alibaba.wireless.live.business.list.mtop.WorkbenchButtonResponse;
import com.alibaba.wireless.live.common.CybertronTabTrackFragment;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetService;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.alibaba.wireless.user.LoginEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.V5RequestListener;
import com.taobao.login4android.session.SessionManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.HashMap;

public class LiveListFrag extends CybertronTabTrackFragment implements ITabInfoChangeListener {
    private InsertCardActionHandler insertCardActionHandler;

    /**
     * Copies the caller's bundle into a fresh one, so the caller's bundle is not changed.
     * sceneName is written last, so any sceneName the caller passed is replaced.
     */
    public static LiveListFrag newInstance(Bundle bundle) {
        Bundle arguments = new Bundle();
        if (bundle != null) {
            arguments.putAll(bundle);
        }
        arguments.putString("sceneName", "pegasus_588485");
        LiveListFrag frag = new LiveListFrag();
        frag.setArguments(arguments);
        return frag;
    }

    private View live_workbench;
    private String mSpmb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check keeps a second onCreate on the same instance from registering it
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Adds an entry to the parameter map inherited from the base class, before any layout
        // loading that may read it.
        mParamMap.put("LAYOUT_PROTOCOL_USE_CACHE_AFTER_FAIL", "true");

        // The handler holds this fragment, and it stays registered globally until onDestroy
        // unregisters the same instance.
        insertCardActionHandler = new InsertCardActionHandler(this);
        ActionHandlerRegister.register(insertCardActionHandler);
    }

    /**
     * Set from the arguments in onCreateView before loadWorkbenchIcon runs. The network callback
     * reads it to pick which show flag to use.
     */
    private boolean isFromLiveList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        int tabHeight = 0;
        if (args != null) {
            tabHeight = args.getInt("tabHeight", 0);
            isFromLiveList = args.getBoolean("fromLiveList", false);
        }
        if (rootView != null) {
            // The top padding is the tab height plus 48 dp, converted to pixels. For example,
            // tabHeight 44 gives 92 dp. Color 0 makes the background fully transparent.
            rootView.setPadding(0, DisplayUtil.dipToPixel(tabHeight + 48), 0, 0);
            rootView.setBackgroundColor(0);
            live_workbench = rootView.findViewById(R.id.live_workbench);
        }
        // Called even when rootView is null, in which case live_workbench stays null and a later
        // result leaves the button untouched.
        loadWorkbenchIcon();
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_list_tab_frag_layout;
    }

    @Override
    public int getSelectedTabIndex(String url) {
        // Returns -1 for every url, so no url is mapped to a tab index by this fragment.
        return -1;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // When the fragment becomes visible, the interactive manager is told before the base class
        // handles the change. Hiding it sends nothing.
        if (!hidden) {
            InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Removes the handler registered in onCreate. Without this it would keep this destroyed
        // fragment reachable.
        ActionHandlerRegister.unregister(insertCardActionHandler);
    }

    public Fragment getCurrentFragment() {
        // tabComponent comes from the base class. Until it exists, callers get null.
        if (tabComponent != null) {
            return tabComponent.getCurrentFragment();
        }
        return null;
    }

    private void loadWorkbenchIcon() {
        // Without a valid session no request is sent. The button keeps its layout state until a
        // LoginEvent with SUCCESS calls this again.
        if (SessionManager.getInstance(AppUtil.getApplication()).checkSessionValid()) {
            MtopApi api = new MtopApi();
            api.API_NAME = "mtop.alibaba.wireless.assistlive.workbenchButton";
            api.VERSION = "1.0";
            api.NEED_ECODE = true;
            api.NEED_SESSION = true;

            NetRequest request = new NetRequest(api, WorkbenchButtonResponse.class);
            NetService service = (NetService) ServiceManager.get(NetService.class);
            service.asynConnect(request, new V5RequestListener<WorkbenchButtonResponse.WorkbenchButtonData>() {
                @Override
                public void onUIDataArrive(Object tag, final WorkbenchButtonResponse.WorkbenchButtonData workbenchButtonData) {
                    // A null payload changes nothing, so a button shown earlier stays as it was.
                    if (workbenchButtonData == null) {
                        return;
                    }
                    // Screens opened from the live list use showButton, and all other screens use
                    // showButtonNew.
                    boolean result = isFromLiveList ? workbenchButtonData.showButton : workbenchButtonData.showButtonNew;
                    // The view is only touched inside the Runnable posted through Handler_. That
                    // also covers the case where this request was started from the
                    // background-thread login event.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            // The view can be missing if the root view was null when onCreateView
                            // ran.
                            if (live_workbench == null) {
                                return;
                            }
                            if (result) {
                                live_workbench.setVisibility(View.VISIBLE);
                                // A click first logs pageType. It then picks the target by
                                // comparing pageType without regard to case: two known page types
                                // open fixed pages, any other type opens pageUrl, and if pageUrl
                                // is empty the click only logs.
                                live_workbench.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HashMap<String, String> args = new HashMap<>();
                                        args.put("pageType", workbenchButtonData.pageType);
                                        UTLog.pageButtonClickExt("liveOnClickPublishBtn", args);
                                        if ("LIVE_WORKBENCH".equalsIgnoreCase(workbenchButtonData.pageType)) {
                                            Nav.from(null).to(Uri.parse("http://newLivePublish.m.1688.com/newLivePublish.htm"));
                                        } else if ("ASSIST_WORKBENCH".equalsIgnoreCase(workbenchButtonData.pageType)) {
                                            Nav.from(null).to(Uri.parse("http://liveassistworkbench.m.1688.com/liveassistworkbench.htm"));
                                        } else if (!TextUtils.isEmpty(workbenchButtonData.pageUrl)) {
                                            Nav.from(null).to(Uri.parse(workbenchButtonData.pageUrl));
                                        }
                                    }
                                });
                            } else {
                                // GONE rather than INVISIBLE, so a hidden button takes no space. A
                                // later reply can show it again.
                                live_workbench.setVisibility(View.GONE);
                            }
                        }
                    });
                }

                @Override
                public void onUIProgress(Object tag, String progressMessage, int percent, int total) {

                }
            });
        }
    }

    @Override
    public void createCtInstance() {
        // This fragment is passed to the instance, set as its root fragment and registered as its
        // render listener.
        mInstance = new LiveTabInstance(mPageContext, this);
        mInstance.setRootFragment(this);
        mInstance.registerRenderListener(this);
    }

    /**
     * Runs on a background thread. Only SUCCESS reloads the button; any other login status is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.BackgroundThread)
    public void onEvent(LoginEvent loginEvent) {
        switch (loginEvent.getLoginStatus()) {
            case SUCCESS:
                loadWorkbenchIcon();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean needBaseUt() {
        return false;
    }

    @Override
    protected void pageAppear() {
        // Sends the same notification as onHiddenChanged, before the base class's own page-appear
        // handling.
        InteractiveManager.getInstance().getFragmentInteractive().onFragmentResume(this);
        super.pageAppear();
    }

    @Override
    public String getPageSpm() {
        // Null until onInfo receives a non-empty spmb.
        return mSpmb;
    }

    @Override
    public void onInfo(LayoutProtocolDO pageTree) {
        // A null tree or an empty spmb keeps the previous value, so a later partial update cannot
        // clear it.
        if (pageTree != null && !TextUtils.isEmpty(pageTree.getSpmb())) {
            mSpmb = pageTree.getSpmb();
        }
    }

    @Override
    public String getPageName() {
        return "pegasus_1575560";
    }
}
