/*
 * Reports an offer click from a search-result template to tracking. handleEvent walks from the
 * runtime context's user context to its SearchRenderContext and that context's base Activity, and
 * acts only when this is an AISearchResultActivity. It fetches the page's ParentViewModel, cached
 * in a field after the first lookup, and the current fragment's ChildViewModel. It then passes the
 * page lifecycle id, keywords, the five event arguments and the child's click-tracking id, params
 * and extras to trackOfferClick. Any exception along the way is logged and swallowed.
 */
package com.alibaba.wireless.aisearch.dx.handler;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.aisearch.activity.AISearchResultActivity;
import com.alibaba.wireless.aisearch.utils.AISearchTrackUtils;
import com.alibaba.wireless.aisearch.viewmodel.ChildViewModel;
import com.alibaba.wireless.aisearch.viewmodel.ParentViewModel;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.newsearch.result.repository.FilterModelParser;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.alibaba.wireless.newsearch.result.view.filter.FilterModel;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import com.alibaba.wireless.newsearch.result.viewmodel.SearchViewModelProvider;
import factory.ChildViewModelArgs;
import factory.PageViewModelArgs;

public class DXAi_search_offer_clickEventHandler extends DXAbsEventHandler {

    public static final long DX_EVENT_AI_SEARCH_OFFER_CLICK = -1856036568045120630L;


    private static final String TAG = "AiSearchClickHandler";
    /**
     * Set on the first event that reaches an AISearchResultActivity and reused by every later
     * event; childViewModel, by contrast, is fetched again on each event that finds a current
     * fragment.
     */
    private ParentViewModel parentViewModel;
    private ChildViewModel childViewModel;


    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        if (args == null) {
            return;
        }
        try{
            if (dxRuntimeContext.getUserContext() instanceof CyberDXUserContext
                    && ((CyberDXUserContext) dxRuntimeContext.getUserContext()).getContext() instanceof SearchRenderContext) {
                Context activity = ((SearchRenderContext) (((CyberDXUserContext)dxRuntimeContext.getUserContext()).getContext())).getBaseContext();
                if (activity instanceof AISearchResultActivity){
                    AISearchResultActivity searchActivity = (AISearchResultActivity)activity;
                    // The page-level provider is scoped to the activity and built with the filter
                    // parsed from the activity's launch intent.
                    FilterModel parentFilterModel = new FilterModelParser().parse(searchActivity.getIntent());
                    ViewModelProvider parentProvider = new SearchViewModelProvider(searchActivity, new PageViewModelArgs(parentFilterModel, null));
                    if (parentViewModel == null) {
                        parentViewModel = parentProvider.get(ParentViewModel.class);
                    }

                    Fragment fragment = searchActivity.getCurrentFragment();
                    if (fragment != null) {
                        // Fragment-scoped provider built around the cached parent with an empty id
                        // and a fresh FilterModel; with no current fragment the previous
                        // childViewModel is kept.
                        ViewModelProvider provider = new SearchViewModelProvider(fragment, new ChildViewModelArgs(parentViewModel,"", new FilterModel()));
                        childViewModel = provider.get(ChildViewModel.class);
                    }

                    String pageLifecycleId = parentViewModel.getPageLifecycleId();
                    // Arguments are read by position: text, taskId, scene and offerId as strings,
                    // then pageNo as an Integer; fewer than five, a wrong type or a null pageNo
                    // throws, and the catch below absorbs it.
                    String text = (String)args[0];
                    String taskId = (String)args[1];
                    String scene = (String)args[2];
                    String offerId = (String)args[3];
                    int pageNo = (Integer)args[4];

                    AISearchTrackUtils.TrackingReporter.trackOfferClick(pageLifecycleId,parentViewModel.getKeyWords(), text, taskId, scene, offerId, childViewModel.clickTrackId, pageNo, childViewModel.clickTrackParams, childViewModel.clickTrackExtras);
                }

            }
        }catch (Exception e){
            // Failures only reach the log, so the click itself is never interrupted by a tracking
            // error.
            Log.e(TAG, e.getMessage());
        }

    }

}
