/*
 * Sets up the page container for the search main page. It shows loading when a request starts and
 * records the response's pageLifecycleId before the normal success handling runs. On teardown it
 * also destroys a search layout repertory. The activity is found by unwrapping a PageContext.
 */
package com.alibaba.wireless.search.aksearch.resultpage.frag;

import android.app.Activity;
import android.content.Context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.container.PageSDKInstance;
import com.alibaba.wireless.cybertron.datasource.IRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.resultpage.repertoty.SearchLayoutProtocolRepertory;
import com.alibaba.wireless.search.aksearch.util.PageLifecycleManager;
import com.alibaba.wireless.search.refactor.temp.StaticSceneManager;

public class SearchCTInstance extends PageSDKInstance {

    private static transient ISurgeon $surgeonFlag;

    public SearchCTInstance(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets mContainerType; the one-argument constructor keeps the inherited
     * value.
     */
    public SearchCTInstance(Context context, IRepertory repertory) {
        super(context, repertory);
        mContainerType = "SearchMainPage";
    }

    @Override
    public void requestStartImpl() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
            return;
        }

        onLoading();
    }

    @Override
    public boolean requestSuccessImpl(LayoutProtocolDO lpdo) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (Boolean) $surgeonFlag.surgeon$dispatch("2",  new Object[]{this, lpdo});
        }

        // The id goes to PageLifecycleManager and, when an activity is found, into that activity's
        // scene argument map under "pageId". Both happen before the superclass result is computed
        // and returned.
        PageLifecycleManager.setPageLifecycleId(lpdo.pageLifecycleId);

        Activity activity = getActivity();
        if (activity != null) {
            StaticSceneManager.getSearchResultSceneCommonArgsMap(activity).put("pageId", lpdo.pageLifecycleId);
        }

        return super.requestSuccessImpl(lpdo);
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }

        super.onDestroy();
        // Repertory cleanup runs after the superclass teardown, and only for a
        // SearchLayoutProtocolRepertory.
        if (mRepertory instanceof SearchLayoutProtocolRepertory) {
            ((SearchLayoutProtocolRepertory)mRepertory).onDestroy();
        }
    }

    private Activity getActivity() {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (Activity)$surgeonFlag.surgeon$dispatch("4", new Object[]{this});
        }

        // Returns the base context only when it is an Activity. An Activity passed directly as
        // mContext, without a PageContext, also yields null.
        if (mContext instanceof PageContext) {
            if (((PageContext)mContext).getBaseContext() instanceof Activity) {
                return (Activity)((PageContext)mContext).getBaseContext();
            }
        }
        return null;
    }
}
