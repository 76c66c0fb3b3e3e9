/*
 * Shows a panel listing subscribed search keywords, with paging by pulling up at the end, a cancel
 * button per row, tap-to-open and exposure logging. The host fills the first page through setData
 * and may supply a Handler through setHandler. A pull-up posts a LOAD_MORE event on a private
 * EventBus, which loadMore turns into a repository request; the repository answers through the
 * SubscribeDetailCallBack methods, which append rows or stop paging. mList mirrors the adapter's
 * rows and is indexed by the Integer position tags that clicked views carry. Closing the panel or
 * opening a keyword notifies the host handler and posts a refresh SearchEvent on the default bus.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view.subcribe;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.roc.track.ClickHelper;
import com.alibaba.wireless.search.aksearch.inputpage.request.SubscribeDetailCallBack;
import com.alibaba.wireless.search.aksearch.inputpage.request.SubscribeDetailRepository;
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.SubscribeBean;
import com.alibaba.wireless.search.aksearch.inputpage.view.subcribe.bean.SubscribeListData;
import com.alibaba.wireless.home.findfactory.framework.OnItemExposeListener;
import com.alibaba.wireless.home.findfactory.framework.RecyclerViewItemExposeManager;
import com.alibaba.wireless.search.refactor.event.SearchEvent;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.taobao.application.common.ApmManager;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchSubscribeListView extends RelativeLayout implements View.OnClickListener, SubscribeDetailCallBack, OnItemExposeListener {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Sizes are converted from dp to pixels once, when the class loads; within this file only
     * ItemSpace is used, as the gap under each row.
     */
    public static final int MaxHeight = DisplayUtil.dipToPixel(464);
    public static final int SmallItemHeight = DisplayUtil.dipToPixel(60);
    public static final int BigItemHeight = DisplayUtil.dipToPixel(76);
    public static final int HeadHeight = DisplayUtil.dipToPixel(56);
    public static final int ItemSpace = DisplayUtil.dipToPixel(12);
    private ImageView closeIv;
    private TRecyclerView mRecyclerView;
    private SubscribeAdapter mAdapter;
    private DragToRefreshFeature dragToRefreshFeature;
    private Context mContext;
    private View rootView;
    /**
     * Private bus that the list's drag-to-refresh feature posts to, separate from the default bus;
     * it is registered in initView and unregistered on detach.
     */
    private EventBus dragToRefreshEventBus = new EventBus();
    private SubscribeDetailRepository repository = new SubscribeDetailRepository();
    /**
     * Next page to request: setData resets it to 1 and each successful load adds one, so the first
     * pull after setData asks for page 1 and the next for page 2.
     */
    private int pageIndex;
    private Handler mHandler;
    /**
     * Holds the same rows, in the same order, as the adapter, so click tags and exposure positions
     * index into it; appends and resets are applied to both together.
     */
    private List<SubscribeBean> mList = new ArrayList<>();
    private View mFooterView;
    private RecyclerViewItemExposeManager mRecyclerViewItemExposeManager;

    public SearchSubscribeListView(Context context) {
        this(context, null);
    }

    public SearchSubscribeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSubscribeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        // When an instrumentation hook is installed for id "1", the call is forwarded to it with
        // this view and the rest of the method is skipped; every method below opens with the same
        // check under its own id.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        EventBus.getDefault().register(this);
        dragToRefreshEventBus.register(this);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.input_search_subscribe_list, this);
        setBackgroundResource(R.drawable.input_search_subscribe_list_bg);
        closeIv = (ImageView) rootView.findViewById(R.id.subscribe_list_close_iv);
        mRecyclerView = (TRecyclerView) rootView.findViewById(R.id.rv_subscribe);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new SubscribeItemDecoration(ItemSpace));
        // The adapter starts with its own empty list; rows arrive later through resetData and
        // addData.
        mAdapter = new SubscribeAdapter(new ArrayList<SubscribeBean>(), this);
        mRecyclerView.setAdapter(mAdapter);
        dragToRefreshFeature = mRecyclerView.findFeature(DragToRefreshFeature.class);
        // Pointing the feature at the private bus is what routes its drag events to onEvent here.
        dragToRefreshFeature.setEventBus(dragToRefreshEventBus);
        mRecyclerViewItemExposeManager = new RecyclerViewItemExposeManager(mRecyclerView);
        mRecyclerViewItemExposeManager.setRecyclerItemExposeListener(this);
        closeIv.setOnClickListener(this);
    }

    private void dismiss() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Message 2 goes to the host only if setHandler was called; the refresh event is posted
        // either way, carrying the current top activity.
        if (mHandler != null) {
            mHandler.sendEmptyMessage(2);
        }
        Activity curActivity = ApmManager.getTopActivity();
        SearchEvent event = new SearchEvent(curActivity, "SUBSCRIBE_REFRESH");
        EventBus.getDefault().post(event);
    }

    public void setHandler(Handler handler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, handler});
            return;
        }
        this.mHandler = handler;
    }

    @Override
    public void onClick(View v) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, v});
        } else if (v.getId() == R.id.subscribe_list_close_iv) {
            dismiss();
        } else if (v.getId() == R.id.subscribe_item_btn) {
            // Buttons and rows carry their adapter position as an Integer tag; a view without one
            // is ignored.
            if (v.getTag() instanceof Integer) {
                int position = (Integer) v.getTag();
                SubscribeBean item = mList.get(position);
                // Once an item is marked cancelled, further taps on its button do nothing.
                if (item.isCancleSubscribe()) {
                    return;
                }
                // The row is not marked here; onCancleSubscribe does that when the repository
                // reports back.
                repository.cancleSubcribeKeyword(position, item.getSubscribeWord(), this);
                ClickHelper.clickComponent("click_cancel", item.getTrackInfo());
            }
        } else if (v.getId() == R.id.subscribe_item_rl && (v.getTag() instanceof Integer)) {
            int position2 = (Integer) v.getTag();
            SubscribeBean item2 = mList.get(position2);
            // A cancelled keyword row no longer opens its URL.
            if (item2.isCancleSubscribe()) {
                return;
            }
            {
                // Opens the item's URL, records the click, then closes the panel through dismiss.
                Nav.from(null).to(Uri.parse(item2.getUrl()));
                ClickHelper.clickComponent("click_keyword", item2.getTrackInfo());
                dismiss();
            }
        }
    }

    @Override // android.view.ViewGroup
    protected void onDetachedFromWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        dragToRefreshEventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, event});
        } else if (event.getAction() == DragToRefreshFeatureEvent.Action.LOAD_MORE) {
            loadMore();
        }
    }

    private void loadMore() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // The answer comes back through onSubscribeListRestult or onSubscribeListFailed.
        repository.getSubscribeDetailData(pageIndex, this);
    }

    public void setData(List<SubscribeBean> beans, boolean canMore) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, beans, Boolean.valueOf(canMore)});
            return;
        }
        if (dragToRefreshFeature != null) {
            // canMore decides whether pulling past the end may request another page.
            dragToRefreshFeature.enableNegativeDrag(canMore);
        }
        pageIndex = 1;
        // Only ArrayList input is applied; null or any other List type leaves the current rows in
        // place, although pageIndex and the drag state above have already been reset.
        if (beans instanceof ArrayList) {
            if (mAdapter != null) {
                mList.clear();
                mList.addAll(beans);
                mAdapter.resetData((ArrayList) beans);
                // The first rows are reported as exposed right away rather than waiting for a
                // scroll.
                initExposeItem();
            }
        }
    }

    @Override // com.alibaba.wireless.search.aksearch.inputpage.request.SubscribeDetailCallBack
    public void onSubscribeListRestult(SubscribeListData subscribeBeans) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, subscribeBeans});
            return;
        }
        if (dragToRefreshFeature != null) {
            // The loading state is ended first; when there is no more data, pull-up is turned off
            // and the end footer is added, inflated once and then reused.
            dragToRefreshFeature.onDragRefreshComplete();
            if (!subscribeBeans.isHasMore()) {
                dragToRefreshFeature.enableNegativeDrag(false);
                if (mFooterView == null) {
                    mFooterView = View.inflate(mContext, R.layout.cybertron_recyclerview_footer_layout, null);
                }
                mRecyclerView.addFooterView(mFooterView);
            }
        }
        // Advanced after every result, even one whose list is empty or not an ArrayList.
        pageIndex++;
        List<SubscribeBean> beans = subscribeBeans.getSubscriptionList();
        if (beans instanceof ArrayList) {
            if (mAdapter != null) {
                mList.addAll(beans);
                mAdapter.addData((ArrayList) beans);
                if (mRecyclerViewItemExposeManager != null) {
                    // Rechecks on-screen rows so appended rows that are already visible get their
                    // exposure logged.
                    mRecyclerViewItemExposeManager.handleCurrentVisibleItems();
                }
            }
        }
    }

    @Override // com.alibaba.wireless.search.aksearch.inputpage.request.SubscribeDetailCallBack
    public void onSubscribeListFailed() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        } else {
            // Only the loading indicator is stopped; pageIndex is unchanged, so the next pull asks
            // for the same page again.
            dragToRefreshFeature.onDragRefreshComplete();
        }
    }

    @Override // com.alibaba.wireless.search.aksearch.inputpage.request.SubscribeDetailCallBack
    public void onCancleSubscribe(boolean isSuccess, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, Boolean.valueOf(isSuccess), Integer.valueOf(position)});
        } else if (mList.size() > position) {
            if (isSuccess) {
                mList.get(position).setCancleSubscribe(true);
                mAdapter.notifyDataSetChanged();
                return;
            }
            ToastUtil.showToast("网络异常，请重试");
        }
    }

    private void initExposeItem() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        int size = mList.size();
        // Capped at five: with 8 rows, positions 0 to 4 are reported; with 3 rows, positions 0 to
        // 2.
        if (size > 5) {
            size = 5;
        }
        for (int i = 0; i < size; i++) {
            onItemViewVisible(mRecyclerView, true, i);
        }
    }

    @Override // com.alibaba.wireless.search.aksearch.resultpage.component.OnItemExposeListener
    public void onItemViewVisible(RecyclerView listView, boolean toVisible, int position) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, listView, Boolean.valueOf(toVisible), Integer.valueOf(position)});
        } else if (toVisible && mList.size() > position) {
            SubscribeBean item = mList.get(position);
            if (item != null) {
                // The bean's exposed flag makes each item log at most once, however often it
                // scrolls back into view.
                if (!item.isExposed()) {
                    item.setExposed(true);
                    HashMap<String, String> utArgs = new HashMap<>();
                    if (item.getTrackInfo() != null) {
                        if (!TextUtils.isEmpty(item.getTrackInfo().expoData)) {
                            utArgs.put("expo_data", item.getTrackInfo().expoData);
                        }
                        if (!TextUtils.isEmpty(item.getTrackInfo().spmd)) {
                            utArgs.put("spm-cnt", item.getTrackInfo().spmd);
                        }
                    }
                    // position and word are always sent; expo_data and spm-cnt are added only when
                    // the track info has non-empty values.
                    utArgs.put("position", String.valueOf(position));
                    utArgs.put("word", item.getSubscribeWord());
                    // productNew is true only when the description list exists, is non-empty and
                    // its first entry has a non-empty background colour; a null or empty list
                    // gives false.
                    utArgs.put("productNew", String.valueOf(item.getDescription() == null ? false : item.getDescription().isEmpty() ? false : TextUtils.isEmpty(item.getDescription().get(0).getSubscribeBgColor()) ^ true));
                    UTLog.viewExpose("subscribe_list_item_expose", utArgs);
                }
            }
        }
    }
}
