/*
 * Adds page tracking to a CybertronFragment. Lifecycle and visibility callbacks (onResume,
 * onPause, onHiddenChanged, setUserVisibleHint) funnel into pageAppear and pageDisAppear, which
 * call DataTrack pageEnter and pageLeave. mIsEnter pairs the two so a leave needs an earlier
 * enter, and isSkipTrack from the bundle turns both off. Refresh and render results supply the
 * page spm and the pageLifecycleId property, and hidden and hint changes are pushed down to child
 * fragments.
 */
package com.alibaba.wireless.cybertron.bundle;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.cybertron.CTSDKInstance;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.spm.SpmDataCenter;

import java.util.Set;

/**
 * 支持UT,需要的话可以继承此Fragment
 */

public class CyberDataTrackFragment extends CybertronFragment {

    /**
     * Read from the "page_name" bundle key; when non-empty it takes priority over the scene name
     * in getPageName.
     */
    String pageName;

    // 表示外部通过URL 进来，可能存在intent 里面，也可能存在url 变量里面
    public String urlFromIntent = "";

    // 标识是否已经回调了pageEnter(...)
    private boolean mIsEnter = false;
    /**
     * Set from the "__isSkipTrack__" bundle flag; when true, pageAppear and pageDisAppear return
     * at once.
     */
    private boolean isSkipTrack = false;

    /**
     * Returns the sceneName query parameter of url, or the whole url when that parameter is absent
     * or empty; an empty or null url is returned as is.
     */
    private String getSceneName() {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String sceneName = uri.getQueryParameter("sceneName");

            return TextUtils.isEmpty(sceneName) ? url : sceneName;
        }
        return url;
    }

    /**
     * Copies the layout protocol's pageLifecycleId into the DataTrack page properties, skipping it
     * when the instance, protocol or id is missing.
     */
    private void updatePageProperty() {
        if (mInstance != null && mInstance.getLayoutProtocolDo() != null) {
            if (!TextUtils.isEmpty(mInstance.getLayoutProtocolDo().pageLifecycleId)) {
                DataTrack.getInstance().updatePageProperty(getActivity(),
                        "pageLifecycleId",
                        mInstance.getLayoutProtocolDo().pageLifecycleId);
            }
        }
    }

    /**
     * Appends to targeturl each query parameter only sourceurl has, except spm and sceneName,
     * using "?" if targeturl has no query yet; e.g. target "a?x=1" and source "b?x=2&y=3&spm=s"
     * give "a?x=1&y=3". Returns targeturl unchanged when either url is empty or an exception is
     * thrown.
     */
    private String urlParamCover(String targeturl, String sourceurl) {
        try {
            if (!TextUtils.isEmpty(sourceurl)) {
                if (!TextUtils.isEmpty(targeturl)) {
                    Uri uri = Uri.parse(targeturl);
                    Uri parentUri = Uri.parse(sourceurl);
                    Set<String> queryNames = uri.getQueryParameterNames();
                    Set<String> parentQueryNames = parentUri.getQueryParameterNames();
                    StringBuilder sb = new StringBuilder(targeturl);
                    for (String name : parentQueryNames) {
                        if (!queryNames.contains(name)) {
                            if ("spm".equals(name)) {
                                continue;
                            }
                            if ("sceneName".equals(name)) {
                                continue;
                            }
                            // 非spm参数的情况下，需要添加进去
                            if (sb.indexOf("?") >= 0) {
                                sb.append("&");
                            } else {
                                sb.append("?");
                            }
                            sb.append(name + "=" + parentUri.getQueryParameter(name));
                        }
                    }
                    return sb.toString();
                }
            }
        } catch (Exception e) {
        }

        // 直接返回原始的
        return targeturl;
    }

    /**
     * UT 埋点的key
     */
    @Override
    public String getPageName() {
        if (!TextUtils.isEmpty(pageName)) {
            return pageName;
        }
        return getSceneName();
    }

    @Override
    public void initBundle(Bundle bundle) {
        super.initBundle(bundle);

        // Fields are read only from a non-empty bundle; the intent's "nav_url" extra wins over
        // "URL" for urlFromIntent, and getActivity() is dereferenced, so the fragment must be
        // attached.
        if (bundle != null && bundle.size() != 0) {
            this.pageName = bundle.getString("page_name");
            isSkipTrack = bundle.getBoolean("__isSkipTrack__", false);
            if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("nav_url"))) {
                urlFromIntent = getActivity().getIntent().getStringExtra("nav_url");
            } else if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra("URL"))) {
                urlFromIntent = getActivity().getIntent().getStringExtra("URL");
            }
        }
    }

    /**
     * Visible only if every ancestor fragment is visible and not hidden; a non-CyberDataTrackFragment
     * ancestor ends the walk.
     */
    public boolean isParentVisible() {
        Fragment parent = getParentFragment();
        if (parent != null) {
            if (parent instanceof CyberDataTrackFragment) {
                CyberDataTrackFragment cyberDataTrackFragment = (CyberDataTrackFragment) parent;
                return parent.getUserVisibleHint() && !parent.isHidden()
                        && cyberDataTrackFragment.isParentVisible();
            } else {
                return parent.getUserVisibleHint() && !parent.isHidden();
            }
        } else {
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageContext.utInfo.useNewExpose = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            pageDisAppear(true);
        } else {
            pageAppear();
        }

        // Forwards the hidden change only to attached children whose user visible hint is true,
        // after this fragment has sent its own enter or leave.
        if (isAdded()) {
            if (getChildFragmentManager() != null) {
                if (getChildFragmentManager().getFragments() != null) {
                    for (Fragment child : getChildFragmentManager().getFragments()) {
                        if (child.getUserVisibleHint()) {
                            child.onHiddenChanged(hidden);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 1. 已经回调了pageEnter(...)后并且 2. 已经setUserVisibleHint(false)后，不需要再回调pageLeave(...)
        if (mIsEnter) {
            pageDisAppear(false);
        }
    }

    @Override
    public void onRefreshSuccess(CTSDKInstance instance, int pageIndex, int pageSize) {
        super.onRefreshSuccess(instance, pageIndex, pageSize);
        // pageSpm is taken from the protocol's spmb only when shouldSetSpm allows it; the
        // lifecycle id is refreshed either way.
        if (shouldSetSpm()) {
            if (instance != null && instance.getLayoutProtocolDo() != null) {
                pageSpm = instance.getLayoutProtocolDo().getSpmb();
            }
        }
        updatePageProperty();
    }

    @Override
    public void onRenderSuccess(CTSDKInstance instance, int pageIndex, int pageSize) {
        super.onRenderSuccess(instance, pageIndex, pageSize);
        if (shouldSetSpm()) {
            if (instance != null && instance.getLayoutProtocolDo() != null) {
                pageSpm = instance.getLayoutProtocolDo().getSpmb();
                if (!TextUtils.isEmpty(getPageSpm())) {
                    // Registers the spm under "Page_" plus the page name, e.g. "Page_home" for
                    // page name "home"; updatePagePropertyBeforeLeave repeats this before each
                    // leave.
                    String spmCnt = "Page_" + getPageName();
                    SpmDataCenter.getInstance().addSpm(spmCnt, getPageSpm(), "custom", "page");
                }
            }
        }
        updatePageProperty();
    }

    @Override
    public void onResume() {
        super.onResume();
        pageAppear();
    }

    public void pageAppear() {
        if (isSkipTrack) {
            return;
        }
        // Enter is sent only when this fragment is hinted visible, not hidden, and every tracked
        // ancestor agrees, so a tab page not on screen sends nothing.
        if (getUserVisibleHint() && !isHidden() && isParentVisible()) {
            if (getActivity() != null) {
                mIsEnter = true;

                // pageAppear时把初始化的URL信息，清空掉
                getActivity().getIntent().putExtra("URL", "");
                getActivity().getIntent().putExtra("nav_url", "");
                DataTrack.getInstance().pageEnter(getActivity(), getPageName());
                DataTrack.getInstance().updatePageName(getActivity(), getPageName());
                String realUrl = this.url;
                // Tab children merge query parameters from the "parentUrlFromIntent" argument into
                // their own url; getArguments() is dereferenced here, so arguments must be set.
                if ("true".equals(getArguments().getString("tabChild"))) {
                    // tab 里面最新的 参数
                    String parentUrl = getArguments().getString("parentUrlFromIntent");
                    realUrl = urlParamCover(url, parentUrl);
                }
                // The property is written only when this.url is non-empty, although the value
                // written may include merged parent parameters.
                if (!TextUtils.isEmpty(this.url)) {
                    DataTrack.getInstance().updatePageProperty(getActivity(), "url", realUrl);
                }
                updatePageProperty();
            }
        }

    }

    public void pageDisAppear(boolean force) {
        if (isSkipTrack) {
            return;
        }
        // force skips the visibility checks for hide and hint-off events, but mIsEnter is still
        // required and is cleared here, so two leaves always have an enter between them.
        if (mIsEnter && (force || getUserVisibleHint() && !isHidden() && isParentVisible())) {
            if (getActivity() != null) {
                mIsEnter = false;
                updatePagePropertyBeforeLeave();
                DataTrack.getInstance().pageLeave(getActivity());
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before attachment the hint is only stored by super: no tracking is sent and children are
        // not told.
        if (getActivity() == null) {
            return;
        }
        if (isVisibleToUser) {
            pageAppear();
        } else {
            pageDisAppear(true);
        }

        // 通知Child
        if (getChildFragmentManager() != null) {
            if (getChildFragmentManager().getFragments() != null) {
                for (Fragment child : getChildFragmentManager().getFragments()) {
                    // Unlike onHiddenChanged, every child gets the new hint whatever its current
                    // one is.
                    child.setUserVisibleHint(isVisibleToUser);
                }
            }
        }
    }

    /**
     * 在离开页面前把页面SPM信息更新，子类重写时要保证这里的逻辑可以走到。
     */
    public void updatePagePropertyBeforeLeave() {
        if (!TextUtils.isEmpty(getPageSpm())) {
            String spmCnt = "Page_" + getPageName();
            SpmDataCenter.getInstance().addSpm(spmCnt, getPageSpm(), "custom", "page");
        }
    }
}
