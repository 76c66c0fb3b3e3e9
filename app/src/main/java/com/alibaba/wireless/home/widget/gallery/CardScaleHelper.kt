/*
 * Scales the cards of a horizontal gallery on a SpeedRecyclerView as it scrolls: the current card
 * shrinks as it leaves, and its neighbours grow as they arrive. attachToRecyclerView resets the
 * geometry and registers a scroll listener. initWidth then posts the width measurement and the
 * jump to the start card. Each horizontal scroll updates mCurrentItemOffset, then
 * computeCurrentItemPos, then onScrolledChangedCallback, in that order. nowPosition passes the
 * current card to SpeedRecyclerView's auto-scroll task. Every method first asks
 * InstrumentAPI.support whether the shared ISurgeon takes its numbered key, and if it does, hands
 * it the call and skips its own body.
 */
package com.alibaba.wireless.home.widget.gallery

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.home.dinamic.banner.StartLinearSnapHelper
import com.alibaba.wireless.home.widget.gallery.model.BuyerTTModel
import com.alibaba.wireless.util.DensityUtil2

public class CardScaleHelper : CardToChangeInterface {
    private var mContext: Context? = null
    private var mRecyclerView: RecyclerView? = null
    /**
     * Index of the card treated as current; it becomes itemCount * 10000 in initWidth's post and
     * changes only when computeCurrentItemPos detects a page turn.
     */
    private var mCurrentItemPos = 0

    private var mLastItemPos = 0
    /**
     * Scale of a side card at rest, while the current card at rest is 1; onScrolledChangedCallback
     * moves between the two.
     */
    private var mScale = 0.8f
    /**
     * Gap and width of the peeking right card, in dp; each use converts them with
     * DensityUtil2.dipToPixel.
     */
    private var mPagePadding = 9
    private var mShowRightCardWidth = 30

    /**
     * These sizes are in pixels and stay 0 from attach until initWidth's posted block runs; one
     * page of scroll equals the card width.
     */
    private var mCardGalleryWidth = 0
    private var mCardWidth = 0
    private var mCardHeight = 0
    private var mOnePageWidth = 0
    /**
     * Absolute horizontal scroll offset in pixels, from computeHorizontalScrollOffset.
     */
    private var mCurrentItemOffset = 0

    //当前页面偏移超过页面的该比例则视为已翻页
    private var scrollTurnoverWidth = 0.7
    private var mList: List<BuyerTTModel>? = null
    private var mbView: View? = null

    private var itemCount = 0

    /**
     * Attached only inside attachToRecyclerView, so a helper passed to setStartLinearSnapHelper
     * after attach is not attached by this class.
     */
    private var startLinearSnapHelper = StartLinearSnapHelper()

    /**
     * Kept so that the next attach, on this helper or on a later one, can remove it.
     */
    private var mScrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Setting this changes only the stored index that the next scaling pass and nowPosition read;
     * it scrolls nothing.
     */
    var currentItemPos: Int
        get() {
            val surgeon = `$surgeonFlag`
            return if (InstrumentAPI.support(surgeon, "6")) surgeon!!.`surgeon$dispatch`(
                "6",
                arrayOf<Any?>(
                    this
                )
            ) as Int
            else mCurrentItemPos
        }
        set(pos) {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon!!.`surgeon$dispatch`(
                    "5",
                    arrayOf<Any?>(
                        this, pos
                    )
                )
                return
            }
            mCurrentItemPos = pos
        }

    fun getStartLinearSnapHelper(): StartLinearSnapHelper {
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeon, "1")) surgeon!!.`surgeon$dispatch`(
            "1",
            arrayOf<Any?>(
                this
            )
        ) as StartLinearSnapHelper
        else startLinearSnapHelper
    }

    fun setStartLinearSnapHelper(startLinearSnapHelper: StartLinearSnapHelper) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon!!.`surgeon$dispatch`(
                "2",
                arrayOf<Any?>(
                    this,
                    startLinearSnapHelper
                )
            )
            return
        }
        this.startLinearSnapHelper = startLinearSnapHelper
    }

    /**
     * SpeedRecyclerView.AutoPollTask reads this on each tick and scrolls to this value plus one.
     */
    override val nowPosition: Int
        get() {
            val surgeon = `$surgeonFlag`
            if (InstrumentAPI.support(surgeon, "13")) {
                return surgeon!!.`surgeon$dispatch`(
                    "13",
                    arrayOf<Any?>(
                        this
                    )
                ) as Int
            }
            return mCurrentItemPos
        }

    /**
     * 初始化宽度
     */
    private fun initWidth() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon!!.`surgeon$dispatch`(
                "4",
                arrayOf<Any?>(
                    this
                )
            )
            return
        }
        // Posted so that width and height are read after the view is laid out, since before layout
        // they can be 0.
        mRecyclerView!!.post {
            val postSurgeon = `$surgeonFlag`
            if (InstrumentAPI.support(postSurgeon, "14")) {
                postSurgeon!!.`surgeon$dispatch`(
                    "14",
                    arrayOf<Any?>(
                        this
                    )
                )
                return@post
            }
            mCardGalleryWidth = mRecyclerView!!.width
            mCardHeight = mRecyclerView!!.height

            // The card width is the gallery width minus the peek. With a 1080 px view and
            // dipToPixel(30) returning 90, a card and a page are both 990 px.
            mCardWidth = mCardGalleryWidth - DensityUtil2.dipToPixel(mShowRightCardWidth.toFloat())
            mOnePageWidth = mCardWidth
            // Starting far from 0 leaves many positions on both sides, and the start is a multiple
            // of itemCount: with 5 cards it is 50000.
            mCurrentItemPos = itemCount * 10000
            // Stored offset of the card before the start, shifted left by the peek width, so that
            // the first scaling pass works from there.
            mCurrentItemOffset = (mCurrentItemPos - 1) * mOnePageWidth - DensityUtil2.dipToPixel(mShowRightCardWidth.toFloat())
            // Jumps to the card before the start, then smooth-scrolls one card, so the scroll
            // listener fires while it moves onto the start card.
            mRecyclerView!!.scrollToPosition(mCurrentItemPos - 1)
            mLastItemPos = mCurrentItemPos - 1
            mRecyclerView!!.smoothScrollToPosition(mCurrentItemPos)

            // Scales the visible cards for the stored offset at once, without waiting for a scroll
            // event.
            onScrolledChangedCallback()
        }
    }

    /**
     * 计算mCurrentItemPos
     */
    private fun computeCurrentItemPos() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon!!.`surgeon$dispatch`(
                "8",
                arrayOf<Any?>(
                    this
                )
            )
            return
        }
        // Returns with no change until initWidth's post sets the page width, which also keeps the
        // division below from dividing by zero.
        if (mOnePageWidth <= 0) return
        var pageChanged = false
        //偏移超过翻页比例说明已翻页
        if (Math.abs(mCurrentItemOffset - mCurrentItemPos * mOnePageWidth) >= mOnePageWidth * scrollTurnoverWidth) {
            pageChanged = true
        }
        if (pageChanged) {
            // After a page turn, the new position is (offset + padding and peek in pixels) / page
            // width, rounded down. With page 990, position 3 and d 144, offset 3700 passes the 70%
            // check (730 ≥ 693) but gives 3844 / 990 = 3. Offset 3820 gives 3964 / 990 = 4.
            val d = DensityUtil2.dipToPixel((mPagePadding * 2 + mShowRightCardWidth).toFloat())
            mCurrentItemPos = (mCurrentItemOffset + d) / mOnePageWidth
        }
    }

    /**
     * 根据当前偏移比例缩放左、中、右三张卡片
     */
    private fun onScrolledChangedCallback() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon!!.`surgeon$dispatch`(
                "9",
                arrayOf<Any?>(
                    this
                )
            )
            return
        }
        // Distance from the current card's start, positive when scrolled past it toward the next
        // card.
        val offset = mCurrentItemOffset - mCurrentItemPos * mOnePageWidth
        if (mbView != null && mbView!!.visibility == View.VISIBLE) {
            // The extra view is hidden once the gallery rests exactly on a card start, and this
            // class never shows it again.
            if (offset == 0) mbView?.visibility = View.GONE
        }
        // Fraction of a page scrolled, with a floor of 0.0001 so it is never 0: offset 495 on a
        // 990 page gives 0.5.
        val percent = Math.max(Math.abs(offset) * 1.0 / mOnePageWidth, 0.0001).toFloat()
        var leftView: View?
        val rightView: View?
        var currentView: View?
        if (mCurrentItemPos - 1 >= 0) {
            // findViewByPosition returns null for positions that are not laid out, so any of the
            // three cards may be skipped.
            leftView = mRecyclerView?.layoutManager
                ?.findViewByPosition(mCurrentItemPos - 1)
        } else {
            leftView = null
        }
        currentView = mRecyclerView?.layoutManager?.findViewByPosition(mCurrentItemPos)

        //adapter为null时视为没有右侧item
        rightView = if (mCurrentItemPos + 1 <= (mRecyclerView?.adapter?.itemCount ?: 0) - 1)
        {
            mRecyclerView?.layoutManager
                ?.findViewByPosition(mCurrentItemPos + 1)
        } else {
            null
        }
        if (leftView != null) {
            // With the pivot at x = 0, each card keeps its left edge in place as it scales; the
            // pivot is written only when it differs.
            if (leftView.pivotX != 0f) leftView.pivotX = 0f
            // Neighbours grow from mScale toward 1 as percent rises: with mScale 0.8 and percent
            // 0.5, they reach 0.9.
            leftView.scaleY = (1 - mScale) * percent + mScale
            leftView.scaleX = (1 - mScale) * percent + mScale
        }
        if (currentView != null) {
            if (currentView.pivotX != 0f) currentView.pivotX = 0f
            // The current card shrinks from 1 toward mScale by the same fraction, so at percent
            // 0.5 it is also 0.9.
            currentView.scaleY = (mScale - 1) * percent + 1
            currentView.scaleX = (mScale - 1) * percent + 1
        }
        if (rightView != null) {
            if (rightView.pivotX != 0f) rightView.pivotX = 0f
            rightView.scaleY = (1 - mScale) * percent + mScale
            rightView.scaleX = (1 - mScale) * percent + mScale
        }
    }

    /**
     * Preconditions: recyclerView must be a SpeedRecyclerView whose adapter is already a
     * CardAdapter, or the casts throw. Geometry is zeroed so that computeCurrentItemPos does
     * nothing until initWidth's post measures the view.
     */
    fun attachToRecyclerView(recyclerView: RecyclerView, view: View) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon!!.`surgeon$dispatch`(
                "3",
                arrayOf<Any?>(
                    this,
                    recyclerView,
                    view
                )
            )
            return
        }
        // The listener of an earlier attach is removed, whether it came from this helper or from
        // the helper that the same gallery was attached to before (callers create one per render).
        mScrollListener?.let { mRecyclerView?.removeOnScrollListener(it) }
        ((recyclerView as? SpeedRecyclerView)?.getMCardToChangeInterface() as? CardScaleHelper)
            ?.mScrollListener?.let { recyclerView.removeOnScrollListener(it) }
        this.mRecyclerView = recyclerView
        this.mbView = view
        mContext = recyclerView.context
        val adapter = this.mRecyclerView?.adapter as CardAdapter

        itemCount = adapter.actItemCount
        mCardWidth = 0
        mCardHeight = 0
        mOnePageWidth = 0
        mCardGalleryWidth = 0
        mCurrentItemPos = 0
        mLastItemPos = 0
        mCurrentItemOffset = 0
        mList = adapter.getData()


        // Padding and peek reach the adapter only here, so later setter calls change this helper's
        // math but not the adapter until the next attach.
        adapter.setPagePadding(mPagePadding)
        adapter.setShowRightCardWidth(mShowRightCardWidth)
        (this.mRecyclerView as SpeedRecyclerView).setCardToChangeInterface(this)

        // Replaces the listener removed above.
        mScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only horizontal movement updates state; callbacks with dx 0 are ignored.
                if (dx != 0) {
                    mCurrentItemOffset = mRecyclerView?.computeHorizontalScrollOffset()!!
                    // The position must be recomputed before scaling, because scaling uses
                    // mCurrentItemPos to pick the three cards.
                    computeCurrentItemPos()
                    onScrolledChangedCallback()
                }
            }
        }
        // Added before initWidth so that the smooth scroll posted there reaches this listener.
        this.mRecyclerView?.addOnScrollListener(mScrollListener!!)
        initWidth()
        // The snap helper is attached next, and then the view's auto-scroll loop starts, which
        // asks this helper for nowPosition.
        startLinearSnapHelper.attachToRecyclerView(this.mRecyclerView)
        (this.mRecyclerView as SpeedRecyclerView).start()
    }

    /**
     * Scroll offset in pixels at which card destPos starts: card 4 with 990 px pages starts at
     * 3960.
     */
    private fun getDestItemOffset(destPos: Int): Int {
        val surgeon = `$surgeonFlag`
        return if (InstrumentAPI.support(surgeon, "7")) surgeon!!.`surgeon$dispatch`(
            "7",
            arrayOf<Any?>(
                this,
                destPos
            )
        ) as Int
        else mOnePageWidth * destPos
    }

    /**
     * Takes effect on the next scaling pass; cards keep their current scale until then.
     */
    fun setScale(mScale: Float) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon!!.`surgeon$dispatch`(
                "10",
                arrayOf<Any?>(
                    this,
                    mScale
                )
            )
            return
        }
        this.mScale = mScale
    }


    fun setPagePadding(mPagePadding: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon!!.`surgeon$dispatch`(
                "11",
                arrayOf<Any?>(
                    this,
                    mPagePadding
                )
            )
            return
        }
        this.mPagePadding = mPagePadding
    }

    fun setShowRightCardWidth(mShowRightCardWidth: Int) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon!!.`surgeon$dispatch`(
                "12",
                arrayOf<Any?>(
                    this,
                    mShowRightCardWidth
                )
            )
            return
        }
        this.mShowRightCardWidth = mShowRightCardWidth
    }

    private companion object {
        /**
         * One ISurgeon slot shared by all instances, checked at the start of every method.
         */
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
