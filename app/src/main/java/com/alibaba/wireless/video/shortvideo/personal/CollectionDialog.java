/*
 * Shows a bottom sheet listing the videos of a collection and pages more into it on demand. The
 * constructor takes a CollectionDataSource from the ValueSpace, registers the callback on it and
 * builds the view, handing the adapter the source's video list. Drag gestures arrive in onEvent
 * over a private EventBus and call loadPage up or down; the callback then refreshes the list. The
 * onLoading flag keeps one page request in flight, set before loadPage and cleared in both
 * callback branches. Tapping a row updates TARGET_VIDEO_POSITION, and the observer on that key
 * closes the dialog.
 */
package com.alibaba.wireless.video.shortvideo.personal;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.video.ShortVideoConstant.CLASS_KEY;
import com.alibaba.wireless.video.ShortVideoConstant.PRIVATE_VIDEO_LIST;
import com.alibaba.wireless.video.base.ValueSpace;
import com.alibaba.wireless.video.shortvideo.model.VideoRecommendResponseData;
import com.alibaba.wireless.video.shortvideo.personal.data.CollectionDataSource;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.event.DragToRefreshFeatureEvent;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class CollectionDialog extends Dialog {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Feed id to highlight and scroll to, set by setTopFeedId.
     */
    String currentFeedId;
    CollectionAdapter mAdapter;
    private CollectionDataSource mDataSource;
    /**
     * A bus owned by this dialog, so drag events from its list reach only this dialog and its drag
     * feature.
     */
    private EventBus mEventBus = new EventBus();

    TRecyclerView mRecyclerView;
    private ViewGroup mRoot;
    private ValueSpace.ValueObserver<Integer> mStatusObserver;
    private TextView mTitleTv;
    private ValueSpace mValueSpace;
    /**
     * Set after the first successful load so the scroll to the current feed is posted only once.
     */
    private boolean locationInited = false;
    private Activity mActivity;
    /**
     * True while a loadPage call awaits its callback; onEvent ignores drags while it is set.
     */
    private boolean onLoading = false;
    private CollectionDataSource.Callback<VideoRecommendResponseData> callback = new CollectionDataSource.Callback() {
        private static transient ISurgeon $surgeonFlag;

        // Posts the same ON_DATA_LOAD_MORE event as a success does, so a failed load is signalled
        // on the bus like a finished one.
        public final void onFailed() {
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "2")) {
                iSurgeon.surgeon$dispatch("2", new Object[]{this});
                return;
            }
            CollectionDialog.this.onLoading = false;
            if (CollectionDialog.this.mEventBus != null) {
                CollectionDialog.this.mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
            }
        }

        public final void onSuccess(Object obj, CollectionDataSource.Direction direction) {
            VideoRecommendResponseData videoRecommendResponseData = (VideoRecommendResponseData) obj;
            ISurgeon iSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(iSurgeon, "1")) {
                iSurgeon.surgeon$dispatch("1", new Object[]{this, videoRecommendResponseData, direction});
                return;
            }
            CollectionDialog.this.onLoading = false;
            // The title takes the source's category name only when it is non-empty, so an empty
            // name keeps the current title.
            if (!TextUtils.isEmpty(CollectionDialog.this.mDataSource.getCategoryName())) {
                CollectionDialog.this.mTitleTv.setText(CollectionDialog.this.mDataSource.getCategoryName());
            }
            // Only notifies: the adapter keeps the list it got in initView, so new items show only
            // if the source put them into that same list.
            CollectionDialog.this.mAdapter.notifyDataSetChanged();
            if (CollectionDialog.this.mEventBus != null) {
                CollectionDialog.this.mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
            }
            if (CollectionDialog.this.mDataSource.isUpEnd()) {
                CollectionDialog.this.disablePositiveDrag();
            }
            // The ScrollToFeedRunnable is posted after the first successful page only, never
            // again.
            if (!CollectionDialog.this.locationInited) {
                CollectionDialog.this.mRecyclerView.post(new ScrollToFeedRunnable(CollectionDialog.this));
                CollectionDialog.this.locationInited = true;
            }
        }
    };

    public CollectionDialog(@NonNull Activity activity, ValueSpace valueSpace) {
        super(activity, R.style.collection_dialog);
        this.mActivity = activity;
        this.mValueSpace = valueSpace;
        // Any update of the target position, whatever its old or new value, closes the dialog;
        // CollectionItemClickListener writes this key when a row is tapped.
        this.mStatusObserver = this.mValueSpace.observer(PRIVATE_VIDEO_LIST.TARGET_VIDEO_POSITION);
        this.mStatusObserver.addCallback(new ValueSpace.ValueUpdateCallback() {
            private static transient ISurgeon $surgeonFlag;

            public final void onUpdated(Object obj, Object obj2) {
                Integer oldValue = (Integer) obj;
                Integer newValue = (Integer) obj2;
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, oldValue, newValue});
                    return;
                }
                CollectionDialog.this.dismiss();
            }
        });
        // The data source must already be stored in the ValueSpace, since it is dereferenced right
        // away; initView also reads its list, so this must come first.
        this.mDataSource = this.mValueSpace.get(CLASS_KEY.CLASS_CollectionDataSource);
        this.mDataSource.addCallback(this.callback);
        initView();
    }

    /**
     * Turns off upward (positive) drag loading; does nothing when the recycler view has no drag
     * feature.
     */
    private void disablePositiveDrag() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        DragToRefreshFeature dragToRefreshFeature = this.mRecyclerView.findFeature(DragToRefreshFeature.class);
        if (dragToRefreshFeature != null) {
            dragToRefreshFeature.enablePositiveDrag(false);
        }
    }

    private void initDragFeature() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            iSurgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // The check avoids a second registration, since show also registers the dialog.
        if (!this.mEventBus.isRegistered(this)) {
            this.mEventBus.register(this);
        }
        DragToRefreshFeature dragToRefreshFeature = this.mRecyclerView.findFeature(DragToRefreshFeature.class);
        if (dragToRefreshFeature != null) {
            EventBus eventBus = this.mEventBus;
            if (eventBus != null) {
                // The bus is handed to the feature only when the feature is not yet registered on
                // it, so repeated calls don't attach it twice.
                if (!eventBus.isRegistered(dragToRefreshFeature)) {
                    dragToRefreshFeature.setEventBus(this.mEventBus);
                }
                // Both directions start enabled; the upward one is turned off once the source
                // reports its upward end.
                dragToRefreshFeature.enablePositiveDrag(true);
                dragToRefreshFeature.enableNegativeDrag(true);
                dragToRefreshFeature.setCustomHeadViewResID(R.layout.collection_video_dark_header);
                dragToRefreshFeature.setCustomFooterResID(R.layout.video_dark_footer);
            }
        }
    }

    private void initView() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            iSurgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        this.mRoot = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.collection_dialog_layout, null);
        // The sheet is 500dp high and full width, set on the root view and on the window, anchored
        // to the bottom with no dimming behind it.
        this.mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil2.dip2px(500.0f)));
        setContentView(this.mRoot);
        setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = DensityUtil2.dip2px(500.0f);
        getWindow().setAttributes(attributes);
        getWindow().setDimAmount(0.0f);
        getWindow().setGravity(Gravity.BOTTOM);
        this.mRoot.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            private static transient ISurgeon $surgeonFlag;

            public void onClick(View view) {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this, view});
                    return;
                }
                CollectionDialog.this.dismiss();
            }
        });
        this.mTitleTv = (TextView) this.mRoot.findViewById(R.id.main_title);
        this.mRecyclerView = (TRecyclerView) this.mRoot.findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mAdapter = new CollectionAdapter(getContext(), this.mValueSpace);
        this.mAdapter.setData(this.mDataSource.getVideoList());
        this.mRecyclerView.setAdapter(this.mAdapter);
        initDragFeature();
    }

    /**
     * Unregisters from the bus first, so drag events stop even when the activity is finishing and
     * super.dismiss is skipped; show registers again.
     */
    public void dismiss() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        if (this.mEventBus.isRegistered(this)) {
            this.mEventBus.unregister(this);
        }
        if ((getContext() instanceof Activity) && ((Activity) getContext()).isFinishing()) {
            return;
        }
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(DragToRefreshFeatureEvent dragToRefreshFeatureEvent) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            iSurgeon.surgeon$dispatch("3", new Object[]{this, dragToRefreshFeatureEvent});
            return;
        }
        // REFRESH loads the page above unless a load is running, or just disables that drag if the
        // source is at its upward end. LOAD_MORE loads the page below, or at the downward end
        // posts ON_DATA_LOAD_MORE at once, answering the request on the bus with the event a
        // finished load produces.
        switch (dragToRefreshFeatureEvent.getAction()) {
            case REFRESH:
                if (!this.onLoading) {
                    if (!this.mDataSource.isUpEnd()) {
                        // Set before loadPage so a second drag event arriving before the callback
                        // is ignored.
                        this.onLoading = true;
                        this.mDataSource.loadPage(CollectionDataSource.Direction.up);
                        return;
                    }
                    disablePositiveDrag();
                    return;
                }
                return;
            case LOAD_MORE:
                if (!this.onLoading) {
                    if (!this.mDataSource.isDownEnd()) {
                        this.onLoading = true;
                        this.mDataSource.loadPage(CollectionDataSource.Direction.down);
                        return;
                    } else if (this.mEventBus != null) {
                        this.mEventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD_MORE));
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Records the feed to highlight, redraws the rows, then posts the scroll so it runs after work
     * already queued on the view. The target position adds the header count to the item index:
     * item 3 with one header scrolls to position 4, placed 97dp below the top; an unknown id falls
     * back to index 0.
     */
    public void setTopFeedId(String str) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            iSurgeon.surgeon$dispatch("4", new Object[]{this, str});
            return;
        }
        this.currentFeedId = str;
        this.mAdapter.setSelectedFeedId(this.currentFeedId);
        this.mAdapter.notifyDataSetChanged();
        this.mRecyclerView.post(new Runnable() {
            private static transient ISurgeon $surgeonFlag;

            public final void run() {
                ISurgeon iSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(iSurgeon, "1")) {
                    iSurgeon.surgeon$dispatch("1", new Object[]{this});
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) CollectionDialog.this.mRecyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(CollectionDialog.this.mAdapter.indexOfFeedId(CollectionDialog.this.currentFeedId) + CollectionDialog.this.mRecyclerView.getHeaderViewsCount(), DensityUtil2.dip2px(97.0f));
            }
        });
    }

    public void show() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            iSurgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Registers again because dismiss unregisters, so a dialog shown a second time still gets
        // drag events; this happens even if the activity is finishing and the show is skipped.
        if (!this.mEventBus.isRegistered(this)) {
            this.mEventBus.register(this);
        }
        if (this.mActivity != null && this.mActivity.isFinishing()) {
            return;
        }
        super.show();
        // The popup exposure is tracked only when super.show actually ran.
        DataTrack.getInstance().viewExpose("collection_popup_expose");
    }
}
