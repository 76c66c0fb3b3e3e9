/*
 * Opens a bottom-style popup listing subscriptions when a template click event arrives.
 * handleEvent debounces clicks and stores the context, then getSubcribeListData asks a lazily made
 * repository for data with this handler as callback. On success, onSubscribeListRestult sizes the
 * dialog from the item count and each item's kind, and showListDialog hosts a
 * SearchSubscribeListView in a PopPageWindow on the top activity; on failure a toast is shown.
 * Every method, including those of the anonymous classes, first hands the call to surgeon$dispatch
 * when InstrumentAPI.support accepts its id.
 */
package com.alibaba.wireless.newsearch.result.dxhandler;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.popwindow.adapter.DefaultPopPageAdapter;
import com.alibaba.wireless.popwindow.container.DefaultPageContainer;
import com.alibaba.wireless.popwindow.core.IPageContainer;
import com.alibaba.wireless.popwindow.core.PopPageWindow;
import com.alibaba.wireless.popwindow.core.PopWindowConfig;
import com.alibaba.wireless.search.aksearch.inputpage.request.SubscribeDetailCallBack;
import com.alibaba.wireless.search.aksearch.inputpage.request.SubscribeDetailRepository;
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.SearchSubscribeListView;
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.SubscribeBean;
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.SubscribeListData;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.application.common.ApmManager;

import java.util.List;

public class DXSearch_subscribe_list_dialogEventHandler extends DXAbsEventHandler implements SubscribeDetailCallBack {
    private static transient ISurgeon $surgeonFlag;
    public static final long DX_EVENT_SEARCH_SUBSCRIBE_LIST_DIALOG = -719710614353950307L;
    /**
     * Replaced on every handleEvent, even a debounced one; showListDialog builds its view with it,
     * so a dialog only works after at least one event has arrived.
     */
    private Context mContext;
    private SubscribeDetailRepository repository;
    /**
     * Epoch milliseconds of the last accepted click; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;
    /**
     * Minimum gap in milliseconds; a click passes only when strictly more than this has elapsed.
     */
    private long CLICK_INTERVAL = 1000;

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, args, runtimeContext});
            return;
        }
        super.prepareBindEventWithArgs(args, runtimeContext);
    }

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, event, args, runtimeContext});
            return;
        }
        this.mContext = runtimeContext.getContext();
        // ignore repeated clicks within the interval
        if (System.currentTimeMillis() - this.lastClickTime > this.CLICK_INTERVAL) {
            // Only accepted clicks move the window: clicks at 5000, 5800 and 6001 ms run at 5000
            // and 6001, since 800 is not above 1000 but 1001 is.
            this.lastClickTime = System.currentTimeMillis();
            getSubcribeListData();
        }
    }

    private void getSubcribeListData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // Made on the first accepted click and reused by later ones.
        if (this.repository == null) {
            this.repository = new SubscribeDetailRepository();
        }
        // The answer comes back to this handler through onSubscribeListRestult or
        // onSubscribeListFailed.
        this.repository.getSubscribeDetailData(0, this);
    }

    public void showListDialog(List<SubscribeBean> list, boolean hasMore, int height) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, list, Boolean.valueOf(hasMore), Integer.valueOf(height)});
            return;
        }
        // The view is built before the top-activity check, so with no activity it is simply
        // dropped and nothing appears.
        final SearchSubscribeListView searchSubscribeListView = new SearchSubscribeListView(this.mContext);
        searchSubscribeListView.setData(list, hasMore);
        Activity topActivity = ApmManager.getTopActivity();
        if (topActivity == null) {
            return;
        }
        // Height is the value from getDialogHeightByData; the content URL is empty because the
        // body comes from the custom container built below.
        PopWindowConfig build = new PopWindowConfig.Builder().setHeight(height, false).setWidth(1.0f, true).setShowNow(true).setWindowMaskColor("#000000").setWindowMaskAlpha("0.267").setContentUrl("").build();
        new PopPageWindow.WindowBuilder(topActivity, build).setPopPageAdapter(new DefaultPopPageAdapter() {
            // Each anonymous class keeps its own $surgeonFlag and method ids, separate from the
            // outer handler's.
            private static transient ISurgeon $surgeonFlag;

            @Override
            public IPageContainer onCreateCustomContainer(Activity activity, Handler handler, PopWindowConfig popWindowConfig) {
                ISurgeon surgeon = $surgeonFlag;
                if (InstrumentAPI.support(surgeon, "1")) {
                    return (IPageContainer) surgeon.surgeon$dispatch("1", new Object[]{this, activity, handler, popWindowConfig});
                }
                // The list view gets the window's Handler before the container exists.
                searchSubscribeListView.setHandler(handler);
                return new DefaultPageContainer(popWindowConfig.getContentUrl(), handler, popWindowConfig) {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public int getEventHash() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "3")) {
                            return ((Integer) surgeon.surgeon$dispatch("3", new Object[]{this})).intValue();
                        }
                        return 0;
                    }

                    @Override
                    public Object getRenderHand() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "4")) {
                            return surgeon.surgeon$dispatch("4", new Object[]{this});
                        }
                        return null;
                    }

                    @Override
                    public ViewGroup contentContainerView() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "1")) {
                            return (ViewGroup) surgeon.surgeon$dispatch("1", new Object[]{this});
                        }
                        ViewGroup contentContainerView = super.contentContainerView();
                        // A View may have only one parent and addView throws IllegalStateException
                        // otherwise, so the list view is detached from any earlier container
                        // first.
                        if (searchSubscribeListView.getParent() != null) {
                            ((ViewGroup) searchSubscribeListView.getParent()).removeView(searchSubscribeListView);
                        }
                        contentContainerView.addView(searchSubscribeListView);
                        return contentContainerView;
                    }

                    @Override
                    public void onDismiss() {
                        ISurgeon surgeon = $surgeonFlag;
                        if (InstrumentAPI.support(surgeon, "2")) {
                            surgeon.surgeon$dispatch("2", new Object[]{this});
                        }
                    }
                };
            }
        }).create().start();
    }

    /**
     * Picks the height by item count: one or two items give HeadHeight plus their item heights
     * plus 12 dp through DisplayUtil.dipToPixel; three or four give HeadHeight plus item heights
     * with no padding; five give that sum capped at MaxHeight; zero or six and more give
     * MaxHeight. The list must be non-null, since size() is called first.
     */
    private int getDialogHeightByData(List<SubscribeBean> list) {
        int bottomPaddingDp;
        int height;
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Integer) surgeon.surgeon$dispatch("5", new Object[]{this, list})).intValue();
        }
        int maxHeight = SearchSubscribeListView.MaxHeight;
        if (list.size() == 1) {
            // If HeadHeight were 100 and the item 80, this gives 180 plus 12 dp in pixels.
            height = SearchSubscribeListView.HeadHeight + getItemHeight(list.get(0));
            bottomPaddingDp = 12;
        } else if (list.size() == 2) {
            height = SearchSubscribeListView.HeadHeight + getItemHeight(list.get(0)) + getItemHeight(list.get(1));
            bottomPaddingDp = 12;
        } else {
            if (list.size() != 3 && list.size() != 4) {
                // With five items of 80 under a head of 100 the sum is 500, returned only when
                // below MaxHeight.
                if (list.size() == 5) {
                    int totalHeight = SearchSubscribeListView.HeadHeight;
                    for (int index = 0; index < list.size(); index++) {
                        totalHeight += getItemHeight(list.get(index));
                    }
                    if (totalHeight < maxHeight) {
                        maxHeight = totalHeight;
                    }
                }
                // Also reached for an empty list or more than five items, which get the full
                // MaxHeight.
                return maxHeight;
            }
            maxHeight = SearchSubscribeListView.HeadHeight;
            for (int index = 0; index < list.size(); index++) {
                maxHeight += getItemHeight(list.get(index));
            }
            return maxHeight;
        }
        return height + DisplayUtil.dipToPixel((float) bottomPaddingDp);
    }

    private int getItemHeight(SubscribeBean subscribeBean) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Integer) surgeon.surgeon$dispatch("6", new Object[]{this, subscribeBean})).intValue();
        }
        int itemHeight = SearchSubscribeListView.SmallItemHeight;
        // An item is tall only when its first description entry has a non-empty background colour;
        // later entries are not checked, and a null or empty description keeps it small.
        if (subscribeBean.getDescription() != null && !subscribeBean.getDescription().isEmpty() && !TextUtils.isEmpty(subscribeBean.getDescription().get(0).getSubscribeBgColor())) {
            itemHeight = SearchSubscribeListView.BigItemHeight;
        }
        // ItemSpace is added to every item, tall or small.
        return SearchSubscribeListView.ItemSpace + itemHeight;
    }

    @Override
    public void onSubscribeListRestult(SubscribeListData subscribeListData) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, subscribeListData});
            return;
        }
        // getDialogHeightByData calls size() on this list before the dialog is built, so a null
        // list throws here.
        List<SubscribeBean> subscriptionList = subscribeListData.getSubscriptionList();
        showListDialog(subscriptionList, subscribeListData.isHasMore(), getDialogHeightByData(subscriptionList));
    }

    @Override
    public void onSubscribeListFailed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        // Shows a fixed network-error toast asking the user to retry.
        ToastUtil.showToast("网络异常，请重试");
    }

    @Override
    public void onCancleSubscribe(boolean success, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, Boolean.valueOf(success), Integer.valueOf(position)});
        }
    }
}
