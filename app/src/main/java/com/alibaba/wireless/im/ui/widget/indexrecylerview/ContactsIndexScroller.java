/*
 * Draws a tappable index strip along the right edge of an AliRecyclerView, scrolls the list to the
 * section under the finger, and while dragging shows a large centred preview of that section's
 * title. onSizeChanged builds the strip rectangle and setSectionIndexer supplies the titles and
 * first-item positions; touch handling and drawing both need these first. A touch that starts
 * inside the strip sets mIsIndexing and mCurrentSection, later moves update them, and up or cancel
 * clears them; the two draw methods read this shared state. An optional top icon takes an extra
 * first slot, so bar slots and section indices then differ by one.
 */
package com.alibaba.wireless.im.ui.widget.indexrecylerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

public class ContactsIndexScroller implements IIndexScroller {

    private AliRecyclerView mRecyclerView = null;
    /**
     * Fetched from the list on the first touch handled after an indexer is set.
     */
    private RecyclerView.LayoutManager mLayoutManage = null;
    // 区段指引者
    private ISectionIndexer mIndexer = null;
    // 分区内容
    private String[] mSections = null;
    // 是否隐藏
    private boolean mIsHidden = false;
    // 是否正在导航滚动
    private boolean mIsIndexing = false;
    // 当前的区值
    private int mCurrentSection = -1;
    // listview的宽高
    private int mListViewWidth, mListViewHeight;
    // 导航的画笔
    private final Paint mIndexPaint = new Paint();
    // 预览的画笔
    private final Paint mPreviewPaint = new Paint();

    /**
     * Null until onSizeChanged runs, and touch and draw code reads it without a check, so a size
     * pass must come first.
     */
    private RectF mIndexBarRectF;

    //导航相关属性
    private float mIndexBarWidth;
    private int mIndexBarBgColor;
    private int mIndexBarBgAlpha;
    private int mIndexBarTextColor;

    //预览相关属性
    private int mPreviewBgColor;
    private int mPreviewAlpha;
    private int mPreviewTextColor;
    private float mPreviewRadius;
    private float mPreviewPadding;
    /**
     * Equals the -1 that ContactsSectionIndexer returns for empty or out-of-range sections, and is
     * the value of mCurrentSection when no slot is selected; mCurrentSection otherwise counts bar
     * slots, including the icon slot.
     */
    static final int NO_SECTION = -1;

    /**
     * When true, every section's slot index is one higher, because slot 0 belongs to the icon.
     */
    private boolean hasTopIcon;
    private Bitmap topIcon;
    private String topWord;

    /**
     * Sizes are converted from dp to pixels once here; the alpha fields are 0-255 values applied
     * after each setColor call.
     */
    public ContactsIndexScroller(Context context, AliRecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mIndexPaint.setAntiAlias(true);
        mPreviewPaint.setAntiAlias(true);

        mIndexBarWidth = DensityUtil2.dipToPx(16f);
        mIndexPaint.setTextSize(DensityUtil2.dipToPx(10f));
        mIndexBarBgColor = Color.parseColor("#000000");
        mIndexBarBgAlpha = 102;
        mIndexBarTextColor = Color.parseColor("#000000");

        mPreviewPaint.setTextSize(DensityUtil2.dipToPx(50f));
        mPreviewBgColor = Color.parseColor("#000000");
        mPreviewAlpha = 63;
        mPreviewTextColor = Color.parseColor("#ffffff");
        mPreviewRadius = DensityUtil2.dipToPx(5f);
        mPreviewPadding = DensityUtil2.dipToPx(10f);
    }

    /**
     * Maps a y coordinate to a slot by equal division of the bar height; e.g. height 270 with 27
     * titles and no icon gives 10 px slots, so y = 35 yields slot 3, while with an icon the height
     * is split into 28 slots.
     */
    private int getSectionByPoint(float y) {
        if (mSections == null || mSections.length == 0)
            return 0;

        if (y < mIndexBarRectF.top) {
            return 0;
        }

        // Points at or below the bottom clamp to the last slot, which is one higher when the icon
        // slot exists.
        if (y >= mIndexBarRectF.top + mIndexBarRectF.height()) {
            return hasTopIcon ? mSections.length : mSections.length - 1;
        }
        float itemHeight = hasTopIcon ? mIndexBarRectF.height() / (mSections.length + 1) : mIndexBarRectF.height() / mSections.length;
        return (int) ((y - mIndexBarRectF.top) / itemHeight);

    }

    /**
     * 判断点击位置是否在indexbar区域
     */
    private boolean contains(float x, float y) {
        // Only the left edge is tested horizontally, because the strip reaches the view's right
        // edge.
        return (x >= mIndexBarRectF.left
                && y >= mIndexBarRectF.top && y <= mIndexBarRectF.top + mIndexBarRectF.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false with no indexer leaves every event to the list until an indexer is set.
        if (mIndexer == null) {
            return false;
        }
        if (mLayoutManage == null) {
            mLayoutManage = mRecyclerView.getLayoutManager();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //注意首先判断当前点击位置是否在可触摸的区域
                if (!mIsHidden && contains(ev.getX(), ev.getY())) {
                    // Setting this makes drawIndexBar paint the strip background and lets
                    // drawCurrentPreview show the box.
                    mIsIndexing = true;
                    // Determine which section the point is in, and move the list to
                    // that section.
                    mCurrentSection = getSectionByPoint(ev.getY());
                    int position;
                    if(hasTopIcon) {
                        if(mCurrentSection == 0) {
                            position = 0;
                        } else {
                            // Slot k stands for section k-1, and the +1 shifts past list item 0,
                            // the item that the icon slot scrolls to.
                            int sectionPos = mIndexer.getPositionForSection(mCurrentSection - 1);
                            if (sectionPos == ContactsIndexScroller.NO_SECTION)
                                return true;
                            position = sectionPos + 1;
                        }
                    } else {
                        position = mIndexer.getPositionForSection(mCurrentSection);
                    }
                    // An empty section gives NO_SECTION; the event is still consumed, but the list
                    // does not move.
                    if(position == ContactsIndexScroller.NO_SECTION)
                        return true;
                    // Layout manager type 1 is cast to LinearLayoutManager so that offset 0 puts
                    // the section's first item at the top; other managers only scroll until the
                    // item is visible.
                    if(mRecyclerView.getLayoutManagerType() == 1) {
                        ((LinearLayoutManager)mLayoutManage).scrollToPositionWithOffset(position, 0);
                    } else {
                        mLayoutManage.scrollToPosition(position);
                    }
                    return true;
                }
                break;
            // Moves count only after a down inside the strip; sliding out returns false but keeps
            // mIsIndexing, so sliding back in selects again.
            case MotionEvent.ACTION_MOVE:
                // If this event moves inside index bar
                if (mIsIndexing && contains(ev.getX(), ev.getY())) {
                    // Determine which section the point is in, and move the list to
                    // that section.
                    mCurrentSection = getSectionByPoint(ev.getY());
                    int position;
                    if(hasTopIcon) {
                        if(mCurrentSection == 0) {
                            position = 0;
                        } else {
                            int sectionPos = mIndexer.getPositionForSection(mCurrentSection - 1);
                            if (sectionPos == ContactsIndexScroller.NO_SECTION)
                                return true;
                            position = sectionPos + 1;
                        }
                    } else {
                        position = mIndexer.getPositionForSection(mCurrentSection);
                    }
                    if(position == ContactsIndexScroller.NO_SECTION)
                        return true;
                    if(mRecyclerView.getLayoutManagerType() == 1) {
                        ((LinearLayoutManager)mLayoutManage).scrollToPositionWithOffset(position, 0);
                    } else {
                        mLayoutManage.scrollToPosition(position);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing both fields removes the background and preview on the next draw; true
                // is returned only when this scroller owned the gesture.
                if (mIsIndexing) {
                    mIsIndexing = false;
                    mCurrentSection = ContactsIndexScroller.NO_SECTION;
                    return true;
                }
                break;
            default:
                return false;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims any touch inside the visible strip so that the list does not scroll for it.
        return !mIsHidden && contains(ev.getX(), ev.getY());
    }

    @Override
    public void addTopIcon(Bitmap topIcon, String word) {
        // Takes effect on the next draw; the bitmap must be non-null, because drawIndexBar reads
        // its width and height.
        this.topIcon = topIcon;
        this.topWord = word;
        this.hasTopIcon = true;
    }

    public void setIndexBarTextColor(String indexBarTextColor) {
        // Color.parseColor throws IllegalArgumentException for strings it cannot parse; the new
        // colour is used from the next draw.
        mIndexBarTextColor = Color.parseColor(indexBarTextColor);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (mIsHidden)
            return;
        if (mSections != null && mSections.length >= 0) {
            // Draw the index bar
            drawIndexBar(canvas);
            // Draw preview at the center
            drawCurrentPreview(canvas);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        mIsHidden = hidden;
        // Redraws the list so that the strip appears or vanishes at once.
        mRecyclerView.invalidate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mListViewWidth = w;
        mListViewHeight = h;
        // Strip is mIndexBarWidth wide and full height, e.g. w = 1080 with a 48 px width gives
        // left = 1032.
        mIndexBarRectF = new RectF(w - mIndexBarWidth, 0, w, h);
    }

    @Override
    public void setSectionIndexer(ISectionIndexer sectionIndexer) {
        mIndexer = sectionIndexer;
        // The cast needs getSections to return an actual String[] at runtime, and the indexer must
        // not be null.
        mSections = (String[]) mIndexer.getSections();
    }

    @Override
    public ISectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    /**
     * 绘制索引栏
     */
    private void drawIndexBar(Canvas canvas) {
        // The translucent background is drawn only while a drag is in progress.
        if (mIsIndexing) {
            //绘制背景
            mIndexPaint.setColor(mIndexBarBgColor);
            mIndexPaint.setAlpha(mIndexBarBgAlpha);
            canvas.drawRect(mIndexBarRectF, mIndexPaint);
        }
        mIndexPaint.setColor(mIndexBarTextColor);
        mIndexPaint.setAlpha(255);
        mIndexPaint.setTextAlign(Paint.Align.CENTER);
        float sectionHeight = hasTopIcon ? mIndexBarRectF.height() / (mSections.length + 1) : mIndexBarRectF.height() / (mSections.length);
        // Centres the text vertically in its slot, e.g. a 40 px slot with 14 px of text leaves 13
        // px above.
        float paddingTop = (sectionHeight - (mIndexPaint.descent() - mIndexPaint.ascent())) / 2;
        float textX = mIndexBarWidth / 2;
        int offIndex = 0;
        if(hasTopIcon) {
            float topIconX = mIndexBarRectF.left + (mIndexBarWidth - topIcon.getWidth()) / 2;
            // The icon is centred across the strip and vertically within the first slot.
            canvas.drawBitmap(topIcon, topIconX, (sectionHeight - topIcon.getHeight()) / 2, mIndexPaint);
            offIndex++;
        }
        for (int i = 0; i < mSections.length; i++) {
            float x = mIndexBarRectF.left + textX;
            // Baseline = slot top + padding - ascent, since ascent is negative and drawText
            // positions by the baseline.
            canvas.drawText(mSections[i], x, mIndexBarRectF.top + (i + offIndex) * sectionHeight + paddingTop - mIndexPaint.ascent(), mIndexPaint);
        }
    }

    //绘制中间预览框
    private void drawCurrentPreview(Canvas canvas) {
        if (mIsIndexing && mCurrentSection >= 0) {
            mPreviewPaint.setColor(mPreviewBgColor);
            mPreviewPaint.setAlpha(mPreviewAlpha);

            float previewTextSize = mPreviewPaint.descent() - mPreviewPaint.ascent();

            // A square box whose side is the text height plus padding on both sides, e.g. 10 + 59
            // + 10 = 79 px, centred in the list.
            float previewSize = 2 * mPreviewPadding + previewTextSize;
            //绘制中心预览矩形
            RectF previewRectF = new RectF((mListViewWidth - previewSize) / 2
                    , (mListViewHeight - previewSize) / 2
                    , (mListViewWidth - previewSize) / 2 + previewSize
                    , (mListViewHeight - previewSize) / 2 + previewSize);

            canvas.drawRoundRect(previewRectF, mPreviewRadius, mPreviewRadius, mPreviewPaint);

            mPreviewPaint.setColor(mPreviewTextColor);
            mPreviewPaint.setAlpha(255);
            if(hasTopIcon && mCurrentSection == 0) {
                float previewTextWidth = mPreviewPaint.measureText(topWord);
                // The text is centred horizontally and placed at the padding below the box top,
                // then moved one pixel left and one pixel down.
                canvas.drawText(topWord, previewRectF.left + (previewSize - previewTextWidth) / 2 - 1, previewRectF.top + mPreviewPadding - mPreviewPaint.ascent() + 1, mPreviewPaint);
            } else {
                // Maps the slot back to a section index by removing the icon slot when present.
                float previewTextWidth = mPreviewPaint.measureText(mSections[hasTopIcon ? mCurrentSection - 1 : mCurrentSection]);
                canvas.drawText(mSections[hasTopIcon ? mCurrentSection - 1 : mCurrentSection], previewRectF.left + (previewSize - previewTextWidth) / 2 - 1, previewRectF.top + mPreviewPadding - mPreviewPaint.ascent() + 1, mPreviewPaint);
            }
        }
    }
}
