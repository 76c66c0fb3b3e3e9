/*
 * Collects the settings for an ExposeHelper: the RecyclerView and exposure callback fixed in the
 * constructor, plus optional distinct, filter, stay, visibility, delay and repeat settings set by
 * chained calls that each return this builder. build passes the builder to a new ExposeHelper,
 * which copies the stay, visibility, delay and repeat values at that moment, so changing them
 * afterwards does not reach that helper.
 */
package com.taobao.android.dinamicx.widget.recycler.expose;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeDistinctCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeFilterCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeStayCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IExposeViewVisibleCallback;
import com.taobao.android.dinamicx.widget.recycler.expose.listener.IRepeatExposeCallback;

public class ExposeHelperBuilder {

    /**
     * NONE, the default, turns off storing a repeat callback; CELL_REPEAT is the other mode.
     */
    public enum REPEAT_MODE {
        NONE,
        CELL_REPEAT,
    }

    private final RecyclerView rv;
    private final IExposeCallback mExposeCallback;
    private IExposeFilterCallback mFilterCallback;
    private IExposeStayCallback mStayCallback;
    private IExposeViewVisibleCallback mVisibleCallback;
    private IExposeDistinctCallback mDistinctCallback;
    /**
     * Minimum stay in milliseconds before a stay is reported; 500 unless timeFactor changes it.
     */
    private long delay = 500;

    private REPEAT_MODE repeatMode = REPEAT_MODE.NONE;
    private IRepeatExposeCallback mRepeatExposeCallback;

    /**
     * 初始化调用
     *
     * @param rv
     * @param exposeCallback
     */
    public ExposeHelperBuilder(final RecyclerView rv,
                               IExposeCallback exposeCallback) {
        this.rv = rv;
        this.mExposeCallback = exposeCallback;
    }

    public ExposeHelperBuilder distinct(final IExposeDistinctCallback distinctCallback) {
        this.mDistinctCallback = distinctCallback;
        return this;
    }

    /**
     * 重复曝光
     *
     * @return
     */
    public ExposeHelperBuilder repeatExposeCallback(REPEAT_MODE repeatMode, final IRepeatExposeCallback repeatExposeCallback) {

        this.repeatMode = repeatMode;

        // The callback is kept only for a mode other than NONE; a call with NONE leaves any
        // callback stored by an earlier call in place.
        if (this.repeatMode != REPEAT_MODE.NONE) {
            this.mRepeatExposeCallback = repeatExposeCallback;
        }

        return this;
    }

    /**
     * 数据返回回调处理
     *
     * @param stayCallback
     * @return
     */
    public ExposeHelperBuilder exposeStay(final IExposeStayCallback stayCallback) {
        this.mStayCallback = stayCallback;
        return this;
    }

    /**
     * 可见系数
     *
     * @param sorcePercent 展示几成
     * @return
     */
    public ExposeHelperBuilder spaceFactor(final float sorcePercent) {
        // The percentage is captured in a callback that always returns this fixed value; without
        // this call the visibility callback stays null.
        this.mVisibleCallback = new IExposeViewVisibleCallback() {
            @Override
            public float visiblePercent() {
                return sorcePercent;
            }
        };
        return this;
    }

    /**
     * 停留时间系数
     *
     * @param delay 毫秒
     * @return
     */
    public ExposeHelperBuilder timeFactor(final long delay) {
        // A measured stay must be at least this many milliseconds to be reported.
        this.delay = delay;
        return this;
    }

    public ExposeHelperBuilder filter(final IExposeFilterCallback filterCallback) {
        this.mFilterCallback = filterCallback;
        return this;
    }

    public ExposeHelper build() {
        // Each call builds a new helper that is not yet attached.
        ExposeHelper exposeHelper = new ExposeHelper(this.rv, this);
        return exposeHelper;
    }

    public long getDelay() {
        return this.delay;
    }

    public IExposeDistinctCallback getDistinctCallback() {
        return this.mDistinctCallback;
    }

    public IExposeCallback getExposeCallback() {
        return this.mExposeCallback;
    }

    public IExposeFilterCallback getFilterCallback() {
        return this.mFilterCallback;
    }

    public IRepeatExposeCallback getRepeatExposeCallback() {
        return this.mRepeatExposeCallback;
    }

    public REPEAT_MODE getRepeatMode() {
        return repeatMode;
    }

    public IExposeStayCallback getStayCallback() {
        return this.mStayCallback;
    }

    public IExposeViewVisibleCallback getVisibleCallback() {
        return this.mVisibleCallback;
    }
}
