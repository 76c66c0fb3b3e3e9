/*
 * A FrameLayout that shows a title, a summary and a grid of items, binding them in initData to the
 * data and adapter a presenter supplies. Taps and long presses on grid items are forwarded to the
 * listener from setEventListener, with the tapped item's data when the adapter is a
 * GridOverviewContentListAdapter. initData also subscribes on the main thread to the member list,
 * the operation items placed after the members, the summary field and two button-visibility flags.
 * Each change becomes an adapter notification, a text update or a presenter call. destory disposes
 * those subscriptions, so initData must come first.
 */
package com.taobao.message.groupchat.component.groupjoin.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.messageflow.view.extend.specification.c3.SpacesItemDecoration;
import com.taobao.message.container.common.custom.appfrm.ObservableExArrayList;
import com.taobao.message.container.common.custom.appfrm.RxObservable;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.uikit.feature.view.TRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class GridOverviewWidget extends FrameLayout implements IEventHandler {

    public static final String TAG = "GridOverviewWidget";

    /**
     * Assigned only by initData; it supplies the list data, the adapter and the display settings.
     */
    protected GridOverviewWidgetPresenter widgetPresenter;

    /**
     * Observed list whose change events drive the first subscription in initData.
     */
    protected ObservableExArrayList<OverviewListItemDataObject> contentElements;

    /**
     * Holds every subscription made in initData so destory can release them together; once
     * disposed, anything added later is disposed at once.
     */
    private CompositeDisposable subscription = new CompositeDisposable();

    protected TextView titleView;

    protected TextView summaryView;

    protected RecyclerView.Adapter listAdapter;

    protected GridLayoutManager layoutManager;

    protected TRecyclerView contentRecyclerView;

    /**
     * Receives item click and long-click events; while null, taps are ignored.
     */
    private EventListener mListEventListener;

    /**
     * When false, onInterceptTouchEvent takes every touch so the grid and its items get none.
     */
    private boolean isChildEnable = true;

    public GridOverviewWidget(Context context) {
        super(context);
        initView();
    }

    public GridOverviewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Delegates with default style 0, so initView runs once through the three-argument
     * constructor.
     */
    public GridOverviewWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    protected void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View rootView = layoutInflater.inflate(R.layout.msg_widget_grid_overview, null);
        // Clears any earlier children so only one inflated root remains; the root is inflated
        // without a parent and gets its layout params here.
        removeAllViews();
        addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        titleView = (TextView) findViewById(R.id.overview_title);
        summaryView = (TextView) findViewById(R.id.overview_summary);

        contentRecyclerView = (TRecyclerView) findViewById(R.id.overview_content_list);
        //动画调为0
        contentRecyclerView.setItemAnimator(null);
        contentRecyclerView.setHasFixedSize(true);
        // With no view cache, items scrolled off screen go straight to the recycled pool and are
        // rebound when they return.
        contentRecyclerView.setItemViewCacheSize(0);
        contentRecyclerView.setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView parent, View itemView, int position, long id) {

                // Click events use type "1" and long clicks use type "2"; the data is null for any
                // other adapter, and arg1 carries the pressed item view.
                if (mListEventListener != null) {
                    Object obj = null;
                    if (listAdapter instanceof GridOverviewContentListAdapter) {
                        GridOverviewContentListAdapter adapter = (GridOverviewContentListAdapter) listAdapter;
                        obj = adapter.getDataAt(position);
                    }
                    Event event = Event.obtain("", "1", obj);
                    event.arg1 = itemView;
                    mListEventListener.onEvent(event);
                }
            }
        });

        contentRecyclerView.setOnItemLongClickListener(new TRecyclerView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(TRecyclerView parent, View view, int position, long id) {
                MessageLog.d(TAG, "onItemLongClick adjPosition=", position);
                if (mListEventListener != null) {
                    Object obj = null;
                    if (listAdapter instanceof GridOverviewContentListAdapter) {
                        GridOverviewContentListAdapter adapter = (GridOverviewContentListAdapter) listAdapter;
                        obj = adapter.getDataAt(position);
                    }
                    Event event = Event.obtain("", "2", obj);
                    event.arg1 = view;
                    mListEventListener.onEvent(event);
                }
                // Reports the long press as not consumed.
                return false;
            }
        });
    }

    public void setChildEnable(boolean enable) {
        isChildEnable = enable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Enabled: normal interception; disabled: returning true claims the whole gesture from the
        // children.
        if (isChildEnable) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    public void initData(GridOverviewWidgetPresenter presenter) {
        // A null presenter leaves the widget unbound; a null adapter returns after the presenter
        // and list are stored but before any view setup or subscription. Each further call adds
        // another item decoration and another set of subscriptions.
        if (null == presenter) {
            MessageLog.e(TAG, "initData: widget adapter is null");
            return;
        }

        widgetPresenter = presenter;
        // 拿到列表数据对象
        contentElements = widgetPresenter.getListData();

        // 拿到列表适配器对象
        listAdapter = widgetPresenter.getListAdapter();
        if (null == listAdapter) {
            MessageLog.e(TAG, "initData: list adapter is null");
            return;
        }

        // 初始化并填充数据视图
        titleView.setText(widgetPresenter.getData().overviewTitle);
        // Shows the summary's current value once; later changes arrive through the summary
        // subscription below.
        summaryView.setText(widgetPresenter.getData().overviewSummary.get());

        // Items fill rows of spanCount columns; with spanCount 5, positions 0 to 4 form the first
        // row.
        layoutManager = new GridLayoutManager(getContext(), widgetPresenter.getData().spanCount);
        contentRecyclerView.setLayoutManager(layoutManager);
        //用来处理分割线
        if (widgetPresenter.getData().itemSpaceInPixel >= 0) {
            contentRecyclerView.addItemDecoration(
                    new SpacesItemDecoration(
                            widgetPresenter.getData().itemSpaceInPixel
                            , widgetPresenter.getData().spanCount
                            , false));
        }

        if (listAdapter instanceof GridOverviewContentListAdapter) {
            GridOverviewContentListAdapter adapter = (GridOverviewContentListAdapter) listAdapter;
            adapter.setIsItemRoundRect(widgetPresenter.getData().isItemRoundRect);
        }

        // Attached after the layout manager so the first layout uses the grid.
        contentRecyclerView.setAdapter(listAdapter);

        // 订阅列表更新
        subscription.add(RxObservable.transform2(contentElements)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(evt -> { // 列表内容变化事件
                    // Type 2 marks a range changed, 3 removes a range, 0 marks every position
                    // changed and 1 moves one item; each case then invalidates and relayouts the
                    // grid.
                    MessageLog.d(TAG, "ListChangedEvent, evt.getType()=", evt.getType());

                    // Event indexes are shifted by the header count; with one header, a change at
                    // index 2 with count 3 notifies positions 3 to 5.
                    int offset = contentRecyclerView.getHeaderViewsCount();
                    MessageLog.d(TAG, "ListChangedEvent offset=", offset, " | count=", evt.getCount());

                    // Uses the adapter's count at the moment the event arrives, so the grid hides
                    // only when the adapter reports no items at all, operation items included.
                    contentRecyclerView.setVisibility(listAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

                    switch (evt.getType()) {
                        case 2:
                            if (null != listAdapter) {
                                listAdapter.notifyItemRangeChanged(evt.getFrom() + offset, evt.getCount());
                            }
                            contentRecyclerView.invalidate();
                            contentRecyclerView.requestLayout();
                            break;
                        case 3:
                            if (null != listAdapter) {
                                listAdapter.notifyItemRangeRemoved(evt.getFrom() + offset, evt.getCount());
                            }
                            contentRecyclerView.invalidate();
                            contentRecyclerView.requestLayout();
                            break;
                        case 0:
                            if (null != listAdapter) {
                                // Ignores the event's range and header offset, marking positions 0
                                // to count minus 1.
                                listAdapter.notifyItemRangeChanged(0, listAdapter.getItemCount());
                            }
                            contentRecyclerView.invalidate();
                            contentRecyclerView.requestLayout();
                            break;
                        case 1:
                            if (null != listAdapter) {
                                // Both positions get the header offset.
                                listAdapter.notifyItemMoved(evt.getFrom() + offset, evt.getTo() + offset);
                            }
                            contentRecyclerView.invalidate();
                            contentRecyclerView.requestLayout();
                            break;
                        default:break;
                    }
                }));

        // Operation items follow the member items, so each index gets the header count plus
        // listItems.size(); with one header and 6 members, operation index 0 maps to position 7.
        // Here type 0 is a single insertion, and the grid's visibility and layout are not touched.
        subscription.add(RxObservable.transform2(widgetPresenter.getData().operationItems)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(evt -> { // 列表内容变化事件
                    MessageLog.d(TAG, "ListChangedEvent, evt.getType()=", evt.getType());

                    int offset = contentRecyclerView.getHeaderViewsCount();
                    // Read at each event, so it reflects the member count at that time.
                    int dataOffset = widgetPresenter.getData().listItems.size();
                    MessageLog.d(TAG, "ListChangedEvent offset=", offset, " | dataOffset=", dataOffset);

                    switch (evt.getType()) {
                        case 0:
                            if (null != listAdapter) {
                                listAdapter.notifyItemInserted(evt.getFrom() + offset + dataOffset);
                            }
                            break;
                        case 2:
                            if (null != listAdapter) {
                                listAdapter.notifyItemRangeChanged(evt.getFrom() + offset + dataOffset, evt.getCount());
                            }
                            break;
                        case 3:
                            if (null != listAdapter) {
                                listAdapter.notifyItemRangeRemoved(evt.getFrom() + offset + dataOffset, evt.getCount());
                            }
                            break;
                        case 1:
                            if (null != listAdapter) {
                                listAdapter.notifyItemMoved(evt.getFrom() + offset + dataOffset, evt.getTo() + offset + dataOffset);
                            }
                            break;
                        default:break;
                    }
                }));

        // 订阅间介绍更新
        subscription.add(RxObservable.transform(widgetPresenter.getData().overviewSummary)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(evt -> {
                    // Replaces the summary text with the field's new value.
                    if (null != summaryView) {
                        summaryView.setText((CharSequence) ((ObservableField) evt.getField()).get());
                    }
                }));

        subscription.add(RxObservable.transform(widgetPresenter.getData().plusButtonVisible)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(evt -> {
                    // The field value is unboxed to boolean, so a null value throws inside this
                    // subscriber.
                    if ((Boolean) ((ObservableField) evt.getField()).get()) {
                        // Id 1 is the add button; showing or hiding it goes through the presenter.
                        widgetPresenter.addOperationButton(1, "添加");
                    } else {
                        widgetPresenter.removeOperationButton(1);
                    }
                }));

        subscription.add(RxObservable.transform(widgetPresenter.getData().minusButtonVisible)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(evt -> {
                    if ((Boolean) ((ObservableField) evt.getField()).get()) {
                        // Id 2 is the delete button, handled the same way as id 1.
                        widgetPresenter.addOperationButton(2, "删除");
                    } else {
                        widgetPresenter.removeOperationButton(2);
                    }
                }));

    }

    @Override
    public void setEventListener(EventListener listener) {
        // Read at tap time, so it may be set before or after initData.
        mListEventListener = listener;
    }

    public void destory() {
        // Repeated calls do nothing; after disposal, subscriptions from a later initData are
        // disposed immediately.
        if (!subscription.isDisposed()) {
            subscription.dispose();
        }
    }
}
