/*
 * Records an offer click for tracking in the AI search results page. handleEvent walks from the
 * runtime context through CyberDXUserContext and SearchRenderContext to an AISearchResultActivity.
 * It gets a ParentViewModel from the activity's ViewModelStore and an AIChildViewModel from the
 * current fragment. It then passes five template arguments, plus values from both models, to
 * SortTracker.trackOfferClick. Clicks from any other context do nothing, and an exception along
 * the way is logged rather than thrown.
 */
package com.alibaba.wireless.aisearch.dxhandler;

import android.content.Context;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.aisearch.view.AISearchResultActivity;
import com.alibaba.wireless.cyber.v2.component.CyberDXUserContext;
import com.alibaba.wireless.newsearch.result.repository.RequestParamProvider;
import com.alibaba.wireless.newsearch.result.view.SearchRenderContext;
import com.alibaba.wireless.newsearch.result.view.filter.FilterManager;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import com.alibaba.wireless.aisearch.viewmodel.AIChildViewModel;
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModel;

import com.alibaba.wireless.newsearch.result.viewmodel.ChildViewModelFactory;
import com.alibaba.wireless.newsearch.result.viewmodel.ParentViewModelFactory;

import tracking.SortTracker;

public class DXAi_search_offer_clickEventHandler extends DXAbsEventHandler {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "AiSearchClickHandler";
    public static final long DX_EVENT_AI_SEARCH_OFFER_CLICK = -1856036568045120630L;

    /**
     * The parent model is cached on the first lookup and never replaced, so later events on this
     * handler instance reuse it, even from another activity. The child model is looked up again
     * from the current fragment on each click.
     */
    private ParentViewModel parentViewModel;
    private AIChildViewModel childViewModel;
    public DXAi_search_offer_clickEventHandler() {
        super();
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, dxRuntimeContext});
            return;
        }

        // Binding needs no preparation of its own; the arguments are read only when the event
        // fires.
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext context) {

        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, dxEvent, args, context});
            return;
        }

        // A null args array ends the handler at once. Fewer than five entries, or entries of other
        // types, throw further down and are only logged.
        if (args == null) {
            return;
        }
        try {
            // Both casts are guarded by instanceof, so a click rendered outside
            // SearchRenderContext or outside AISearchResultActivity is dropped without tracking.
            if (context.getUserContext() instanceof CyberDXUserContext &&
                    ((CyberDXUserContext) context.getUserContext()).getContext() instanceof SearchRenderContext){
                SearchRenderContext searchRenderContext = (SearchRenderContext) ((CyberDXUserContext) context.getUserContext()).getContext();
                Context baseContext = searchRenderContext.getBaseContext();
                if (baseContext instanceof AISearchResultActivity){
                    AISearchResultActivity activity = (AISearchResultActivity) baseContext;
                    // The filter model from the intent matters only when the store has no
                    // ParentViewModel yet. ViewModelProvider.get returns an existing instance
                    // without calling the factory.
                    FilterManager.FilterModel filterModel = new RequestParamProvider().getRequestParam(activity.getIntent());
                    ParentViewModelFactory model = new ParentViewModelFactory(filterModel);
                    ViewModelStore store = activity.getViewModelStore();
                    ViewModelProvider provider = new ViewModelProvider(store, model);
                    if (parentViewModel == null){
                        parentViewModel = provider.get(ParentViewModel.class);
                    }
                    // With no current fragment, childViewModel keeps the model from an earlier
                    // click. On the very first click it is still null, and the tracking call below
                    // throws into the catch block.
                    Fragment fragment = activity.getCurrentFragment();
                    if (fragment != null){
                        ParentViewModel parentViewModel1 = parentViewModel;
                        FilterManager.FilterModel filterModel1 = new FilterManager.FilterModel();
                        // The empty string and the new empty filter model are used only if the
                        // fragment's store has no AIChildViewModel yet; otherwise the existing
                        // model is returned with its own state.
                        ChildViewModelFactory childViewModelFactory = new ChildViewModelFactory(parentViewModel1, "", filterModel1);
                        ViewModelProvider childProvider = new ViewModelProvider(fragment, childViewModelFactory);
                        childViewModel = childProvider.get(AIChildViewModel.class);
                    }
                    // Argument order is fixed: four Strings, then an Integer for the offer
                    // position. A null or non-Integer fifth entry fails on the cast or on
                    // unboxing.
                    String repeatId = (String) args[0];
                    String repeatPos = (String) args[1];
                    String moduleId = (String) args[2];
                    String moduleSp = (String) args[3];
                    int mOfferPos = (Integer) args[4];

                    // Page lifecycle id and keywords come from the cached parent model; tracking
                    // tag, request id and group id come from the child model of the current
                    // fragment.
                    SortTracker.INSTANCE.trackOfferClick(parentViewModel.getPageLifecycleId(),
                            parentViewModel.getKeyWords(),
                            repeatId,
                            repeatPos,
                            moduleId,
                            moduleSp,
                            childViewModel.trackingTag,
                            mOfferPos,
                            childViewModel.requestId,
                            childViewModel.groupId

                    );

                }
            }
        } catch (Exception e){
            // Errors are logged under TAG and not rethrown, so a failed lookup or cast skips the
            // tracking call for this click.
            Log.e(TAG, e.getMessage());
        }
    }
}
