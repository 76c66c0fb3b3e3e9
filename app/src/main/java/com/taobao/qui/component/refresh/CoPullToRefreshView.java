/*
 * Wraps the pull-to-refresh frame so one DefaultView header and one DefaultView footer are built
 * from XML attributes, and pull gestures reach either an OnRefreshHandler or an OnRefreshListener.
 * The PtrHandler2 decides whether a pull may start, gated by enableHeader and enableFooter, and
 * forwards the start event. The PtrUIHandler sends reset, begin, complete and position events to
 * header or footer by the indicator's isHeader flag. Callers start with setHeaderRefreshing or
 * setFooterRefreshing and end with a complete method, which stores the result text before calling
 * refreshComplete so the completion hook can see it.
 */
package com.taobao.qui.component.refresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.util.QuStringFormater;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler2;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新和上拉加载更多的基本组件
 * 同一时刻只能只能设置一种刷新事件
 * 通过{@link #setOnRefreshListener(OnRefreshListener)}来使用上下拉事件监听
 * 或者使用继承{@link OnRefreshHandler}的类来处理刷新问题。
 */
public class CoPullToRefreshView extends PtrFrameLayout {
    private boolean enableHeader = true;
    private boolean enableFooter = false;

    private OnRefreshHandler refreshHandler;
    private OnRefreshListener listener;

    private DefaultView header;
    private DefaultView footer;

    static {
        ReportUtil.addClassCallTime(-1062559407);
    }

    /**
     * A non-null refreshHandler decides both whether a pull may start and what runs when it does;
     * only when it is null does the listener get events, with the library's default scroll check
     * deciding whether pulling is possible.
     */
    private PtrHandler2 handler = new PtrDefaultHandler2() {
        @Override
        public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
            if (refreshHandler != null) {
                return enableFooter && refreshHandler.canPullUp();
            }

            return enableFooter && super.checkCanDoLoadMore(frame, content, footer);
        }

        @Override
        public void onLoadMoreBegin(PtrFrameLayout frame) {
            if (refreshHandler != null) {
                refreshHandler.onPullUp();
            } else if (listener != null) {
                listener.onPullUp();
            }
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            if (refreshHandler != null) {
                return enableHeader && refreshHandler.canPullDown();
            }

            return enableHeader && super.checkCanDoRefresh(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            if (refreshHandler != null) {
                refreshHandler.onPullDown();
            } else if (listener != null) {
                listener.onPullDown();
            }
        }
    };

    /**
     * Routes each UI event to the active indicator: isHeader true goes to header, which the
     * constructor always creates, otherwise to footer; events with no frame or indicator are
     * dropped.
     */
    private PtrUIHandler uiHandler = new PtrUIHandler() {
        @Override
        public void onUIReset(PtrFrameLayout frame) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHeader()) {
                    header.resetView();
                } else if (footer != null){
                    footer.resetView();
                }
            }
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout frame) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout frame) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHeader()) {
                    header.onRefreshBegin();
                } else if (footer != null){
                    footer.onRefreshBegin();
                }
            }
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout frame, boolean autoLoadMoreCalled) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHeader()) {
                    header.onRefreshComplete();
                } else if (footer != null){
                    footer.onRefreshComplete();
                }
            }
        }

        @Override
        public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator
                ptrIndicator) {
            if (frame != null && frame.getPtrIndicator() != null) {
                if (frame.getPtrIndicator().isHeader()) {
                    header.onPositionChange(status, ptrIndicator);
                } else if (footer != null){
                    footer.onPositionChange(status, ptrIndicator);
                }
            }
        }
    };

    /**
     * Dimensions and durations default to -1, which the DefaultView setters ignore because they
     * accept only positive values, so each view keeps its built-in 38 dp heights and 600 ms result
     * time.
     */
    public CoPullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CoPullToRefreshView);
        //header
        header = new DefaultView(context, this);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setRefreshDrawable(arr.getDrawable(R.styleable.CoPullToRefreshView_header_refresh_drawable));
        header.setRefreshHeight((int) arr.getDimension(R.styleable.CoPullToRefreshView_header_refresh_height, -1));
        header.setResultHeight((int) arr.getDimension(R.styleable.CoPullToRefreshView_header_result_height, -1));
        header.setResultDuration(arr.getInteger(R.styleable.CoPullToRefreshView_header_result_duration, -1));

        // A color of 0 is treated as not set and leaves the ripple text view's own color.
        int headerBgColor = arr.getColor(R.styleable.CoPullToRefreshView_header_result_bg_color, 0);
        if (headerBgColor != 0){
            header.setResultBgColor(headerBgColor);
        }

        setHeaderView(header);

        //footer
        enableFooter = arr.getBoolean(R.styleable.CoPullToRefreshView_enable_footer_refresh, false);
        // The footer is always built and attached, even when disabled; the XML flag only decides
        // its visibility here and, through the handler, whether a pull-up may start.
        footer = new DefaultView(context, this);
        footer.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        footer.setRefreshDrawable(arr.getDrawable(R.styleable.CoPullToRefreshView_footer_refresh_drawable));
        footer.setRefreshHeight((int) arr.getDimension(R.styleable.CoPullToRefreshView_footer_refresh_height, -1));
        footer.setResultHeight((int) arr.getDimension(R.styleable.CoPullToRefreshView_footer_result_height, -1));
        footer.setResultDuration(arr.getInteger(R.styleable.CoPullToRefreshView_footer_result_duration, -1));

        int fFooterBgColor = arr.getColor(R.styleable.CoPullToRefreshView_footer_result_bg_color, 0);
        if (fFooterBgColor != 0){
            footer.setResultBgColor(fFooterBgColor);
        }

        footer.setVisibility(enableFooter ? VISIBLE : GONE);
        setFooterView(footer);

        // Recycled only after both views have read their values, since the TypedArray can't be
        // used afterward.
        arr.recycle();


        //config
        setLoadingMinTime(300);
        // Refreshing lasts at least 300 ms, pull distance is resisted by a factor of 2.5, the
        // header stays visible while refreshing, and closing takes 200 ms.
        setResistance(2.5f);
        setKeepHeaderWhenRefresh(true);
        setDurationToClose(200);
        // Installed after header and footer exist, since uiHandler dereferences header without a
        // null check.
        setPtrHandler(handler);
        addPtrUIHandler(uiHandler);
    }

    /**
     * Only consulted when a pull starts, so disabling the header doesn't end a refresh already
     * running.
     */
    public void setEnableHeader(boolean enableHeader) {
        this.enableHeader = enableHeader;
    }

    /**
     * Also hides the footer view, unlike setEnableHeader which leaves the header visible.
     */
    public void setEnableFooter(boolean enableFooter) {
        this.enableFooter = enableFooter;
        if (footer != null){
            footer.setVisibility(this.enableFooter ? VISIBLE : GONE);
        }
    }

    /**
     * Starts a refresh from code; the second flag is true here and false in setFooterRefreshing,
     * selecting header or footer.
     */
    public void setHeaderRefreshing() {
        autoRefresh(true, true);
    }

    /**
     * Sets the header text even if the footer is the one refreshing; setRefreshComplete is the
     * variant that targets the active indicator.
     */
    public void setHeaderRefreshComplete(String resultInfo) {
        if (header != null){
            header.setResultInfo(resultInfo);
        }
        refreshComplete();
    }

    /**
     * 根据当前刷新的是头部还是底部设置结果信息并结束刷新
     * @param resultInfo
     */
    public void setRefreshComplete(String resultInfo){
        // Text is stored only while a refresh is running, yet refreshComplete is called in every
        // case.
        PtrIndicator indicator = getPtrIndicator();
        if (indicator != null && isRefreshing()){
            if (indicator.isHeader()){
                if (header != null){
                    header.setResultInfo(resultInfo);
                }
            }else {
                if (footer != null){
                    footer.setResultInfo(resultInfo);
                }
            }
        }
        refreshComplete();
    }

    /**
     * Does nothing unless a refresh is running. The header gets a result built from the current
     * time via QuStringFormater.formatHM; the footer gets null, which makes needShowResult false
     * so completion resumes without a result.
     */
    public void setRefreshCompleteWithTimeStr(){
        PtrIndicator indicator = getPtrIndicator();
        if (indicator != null && isRefreshing()){
            if (indicator.isHeader()){
                setHeaderRefreshComplete(getResources().getString(R.string.qui_def_pull_to_refresh_time_str, QuStringFormater.formatHM(System.currentTimeMillis())));
            }else {
                setFooterRefreshComplete(null);
            }
        }
    }

    public void setFooterRefreshing() {
        autoRefresh(true, false);
    }

    public void setFooterRefreshComplete(String resultInfo) {
        if (footer != null){
            footer.setResultInfo(resultInfo);
        }
        refreshComplete();
    }

    /**
     * 可以实现{@link OnRefreshListener}并实现下拉刷新
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        // Throws only when the other callback type is already set; calling the same setter again
        // replaces the earlier value, and passing null clears it so the other type can then be
        // set.
        if (refreshHandler != null){
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }

        this.listener = listener;
    }

    /**
     * 可以使用实现类{@link AbsOnRefreshHandler}处理下拉刷新情况
     */
    public void setOnRefreshHandler(OnRefreshHandler handler) {
        if (listener != null){
            throw new RuntimeException("OnRefreshListener and OnRefreshHandler can only be set once.");
        }

        this.refreshHandler = handler;
    }

    /**
     * Full control: canPullDown and canPullUp are asked before a pull starts, and onPullDown or
     * onPullUp runs when it begins; AbsOnRefreshHandler answers the can-methods from a content
     * view's scroll position.
     */
    public interface OnRefreshHandler {
        void onPullDown();

        boolean canPullDown();

        void onPullUp();

        boolean canPullUp();
    }

    /**
     * Event-only alternative; whether a pull can start is left to the library's default check.
     */
    public interface OnRefreshListener {
        void onPullDown();

        void onPullUp();
    }
}
