/*
 * Draws a vertical index strip along the right edge of an AliRecyclerView and turns touches on it
 * into list scrolls. onSizeChanged builds the strip's rectangle, setSectionIndexer supplies the
 * labels, and dispatchDraw paints the labels plus, during a drag, a centered preview of the
 * touched label. Touch handling maps the finger's y coordinate to a slot with getSectionByPoint,
 * asks the indexer for that slot's list position and scrolls the layout manager there. An optional
 * top icon takes slot 0, which moves every section down one slot in drawing, hit testing and the
 * preview. onSizeChanged must run before any draw or touch, since every geometry method reads the
 * rectangle it builds.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts.index;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.MotionEvent;

import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

/**
 * 联系人侧滑索引条
 */
public class ContactsIndexScroller implements IIndexScroller{
    private AliRecyclerView mRecyclerView = null;
    private RecyclerView.LayoutManager mLayoutManage = null;
    private ISectionIndexer mIndexer = null;
    /**
     * Labels read once from the indexer in setSectionIndexer; drawing and the preview use this
     * array, not the indexer.
     */
    private String[] mSections = null;
    private boolean mIsHidden = false; // 索引条是否隐藏
    private boolean mIsIndexing = false; //索引条是否正在被使用
    final static int NO_SECTION = -1;
    /**
     * Slot under the finger while indexing, counted on the bar including the top icon slot;
     * NO_SECTION means no preview is drawn.
     */
    private int mCurrentSection = NO_SECTION;
    /**
     * Full-height strip at the right edge, built in onSizeChanged; it stays null until then.
     */
    private RectF mIndexBarRectF;
    private float mIndexBarWidth;
    private int mListViewWidth, mListViewHeight;
    private final Paint mIndexPaint = new Paint();
    private final Paint mPreviewPaint = new Paint();
    private Bitmap topIcon;
    /**
     * Text shown in the preview when slot 0 is touched while a top icon is present.
     */
    private String topWord;
    /**
     * When true, slot 0 of the bar is the icon and section i sits in slot i + 1.
     */
    private boolean hasTopIcon; // 是否有顶部图标项

    private int mIndexBarBgColor, mIndexBarBgAlpha, mIndexBarTextColor;
    private int mPreviewBgColor, mPreviewAlpha, mPreviewTextColor;
    private float mPreviewRadius;
    private float mPreviewPadding;

    public ContactsIndexScroller(Context context, AliRecyclerView listView) {
        mRecyclerView = listView;
        // Set up paints
        mIndexPaint.setAntiAlias(true);
        mPreviewPaint.setAntiAlias(true);

        // Bar width, label sizes and colors are fixed here; alpha values use the 0 to 255 scale,
        // so 102 is about 40% and 63 about 25% opacity.
        mIndexBarWidth = DisplayUtil.dipToPixel(16);
        mIndexPaint.setTextSize(DisplayUtil.dipToPixel(10));
        mIndexBarBgColor = Color.parseColor("#000000");
        mIndexBarBgAlpha = 102;
        mIndexBarTextColor = Color.parseColor("#000000");

        mPreviewPaint.setTextSize(DisplayUtil.dipToPixel(50));
        mPreviewBgColor = Color.parseColor("#000000");
        mPreviewAlpha = 63;
        mPreviewTextColor = Color.parseColor("#ffffff");
        mPreviewRadius = DisplayUtil.dipToPixel(5);
        mPreviewPadding = DisplayUtil.dipToPixel(10);
    }

    @Override
    public void setSectionIndexer(ISectionIndexer indexer) {
        mIndexer = indexer;
        // The cast needs getSections to return an actual String[], as ContactsSectionIndexer does.
        mSections = (String[]) mIndexer.getSections();
    }

    @Override
    public ISectionIndexer getSectionIndexer() {
        return mIndexer;
    }

    @Override
    public void addTopIcon(Bitmap bitmap, String word) {
        this.topIcon = bitmap;
        this.topWord = word;
        // From here on every slot-to-section mapping subtracts one, so this should be called
        // before the bar is drawn or touched.
        hasTopIcon = true;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!mIsHidden) {
            if (mSections == null || mSections.length < 0)
                return;

            // Draw the index bar
            drawIndexBar(canvas);

            // Draw the preview
            drawCurrentPreview(canvas);
        }

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mListViewWidth = w;
        mListViewHeight = h;
        // The strip spans the full height and the rightmost mIndexBarWidth pixels; for example w =
        // 1080 with a bar width of 48 gives left = 1032.
        mIndexBarRectF = new RectF(w - mIndexBarWidth, 0, w, h);
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        mIsHidden = hide;
        // Forces a redraw so dispatchDraw shows or drops the bar.
        mRecyclerView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With no indexer every event is left to the list until one is set.
        if (mIndexer == null)
            return false;

        // Fetched on the first touch and kept; later scrolls use this cached manager.
        if (mLayoutManage == null)
            mLayoutManage = mRecyclerView.getLayoutManager();

        int position;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only with a down inside the visible bar; returning true claims the
                // gesture so the following moves arrive here.
                if (!mIsHidden && contains(ev.getX(), ev.getY())) {
                    mIsIndexing = true;
                    mCurrentSection = getSectionByPoint(ev.getY());
                    // With a top icon, slot 0 jumps to position 0 and slot k uses section k - 1
                    // plus one; for example slot 3 whose section 2 starts at 10 scrolls to 11. An
                    // empty section (-1) consumes the touch without scrolling.
                    if (hasTopIcon) {
                        if (mCurrentSection == 0) {
                            position = 0;
                        } else {
                            position = mIndexer.getPositionForSection(mCurrentSection - 1);
                            if (position == -1) return true;
                            else position += 1;
                        }
                    } else {
                        position = mIndexer.getPositionForSection(mCurrentSection);
                    }
                    if (position == -1)
                        return true;
                    // 1: linear layout manager
                    if (mRecyclerView.getLayoutManagerType() == 1) {
                        ((LinearLayoutManager)mLayoutManage).scrollToPositionWithOffset(position, 0);
                    }else {
                        // For type 1 the offset of 0 pins the item to the top edge; other managers
                        // use scrollToPosition, which only brings the item into view.
                        mLayoutManage.scrollToPosition(position);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves act only while a drag is active; a finger that leaves the bar keeps the
                // drag alive but scrolls nothing until it is back inside.
                if (mIsIndexing) {
                    // Check if we are already within the bounds of the section index bar
                    if (contains(ev.getX(), ev.getY())) {
                        mCurrentSection = getSectionByPoint(ev.getY());
                        if (hasTopIcon) {
                            if (mCurrentSection == 0) {
                                position = 0;
                            } else {
                                position = mIndexer.getPositionForSection(mCurrentSection - 1);
                                if (position == -1) return true;
                                else position += 1;
                            }
                        } else {
                            position = mIndexer.getPositionForSection(mCurrentSection);
                        }
                        if (position == -1)
                            return true;
                        if (mRecyclerView.getLayoutManagerType() == 1) {
                            ((LinearLayoutManager)mLayoutManage).scrollToPositionWithOffset(position, 0);
                        }else {
                            mLayoutManage.scrollToPosition(position);
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag and clears the slot so the bar background and preview stop
                // drawing; when no drag was active it returns false and the list keeps the event.
                if (mIsIndexing) {
                    mIsIndexing = false;
                    mCurrentSection = -1;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claims any event inside the visible bar before the list handles it, so touches on the
        // bar do not scroll the list directly.
        return !mIsHidden && contains(ev.getX(), ev.getY());
    }

    /**
     * Paints the translucent background only while dragging, then the icon and labels, one per
     * equal-height slot.
     */
    private void drawIndexBar(Canvas canvas) {
        // Draw the background
        if (mIsIndexing) {
            mIndexPaint.setColor(mIndexBarBgColor);
            mIndexPaint.setAlpha(mIndexBarBgAlpha);
            canvas.drawRect(mIndexBarRectF, mIndexPaint);
        }

        // setColor also replaces the alpha, so alpha is set after it and reset to opaque for the
        // labels.
        mIndexPaint.setColor(mIndexBarTextColor);
        mIndexPaint.setAlpha(255);
        mIndexPaint.setTextAlign(Paint.Align.CENTER);

        int index = 0;
        float sectionHeight;
        // Slot height matches getSectionByPoint; for example a 540-pixel bar with 26 labels and a
        // top icon gives 27 slots of 20 pixels.
        if (hasTopIcon)
            sectionHeight = mIndexBarRectF.height() / (mSections.length + 1);
        else
            sectionHeight = mIndexBarRectF.height() / mSections.length;

        // Centers the text height in its slot: with a 20-pixel slot and 12-pixel text the padding
        // is 4, and subtracting the negative ascent puts the baseline at slot top + 4 + |ascent|.
        float textPadding = (sectionHeight - (mIndexPaint.descent() - mIndexPaint.ascent())) / 2;
        float textMiddleX = mIndexBarWidth / 2;
        if (hasTopIcon) {
            // The icon is centered in slot 0; its y uses no bar offset because onSizeChanged
            // places the bar's top at 0.
            canvas.drawBitmap(topIcon, mIndexBarRectF.left + (mIndexBarWidth - topIcon.getWidth()) / 2, (sectionHeight - topIcon.getHeight()) / 2, mIndexPaint);
            index ++;
        }
        for (String section : mSections) {
            canvas.drawText(section, mIndexBarRectF.left + textMiddleX,
                            mIndexBarRectF.top + (sectionHeight * index) + textPadding - mIndexPaint.ascent(),
                            mIndexPaint);
            index++;
        }
    }

    /**
     * Draws only while dragging on a valid slot: a translucent rounded square centered in the
     * view, then the label in the text color.
     */
    private void drawCurrentPreview(Canvas canvas) {
        if (mIsIndexing) {
            if (mCurrentSection >= 0) {
                mPreviewPaint.setColor(mPreviewBgColor);
                mPreviewPaint.setAlpha(mPreviewAlpha);
                // Square side is one line of preview text plus padding above and below.
                float previewSize = mPreviewPadding * 2 + mPreviewPaint.descent() - mPreviewPaint.ascent();
                RectF previewRectF = new RectF((mListViewWidth - previewSize) / 2, (mListViewHeight - previewSize) / 2,
                                (mListViewWidth - previewSize) / 2 + previewSize, (mListViewHeight - previewSize) / 2 + previewSize);
                float previewTextWidth;
                canvas.drawRoundRect(previewRectF, mPreviewRadius, mPreviewRadius, mPreviewPaint);
                mPreviewPaint.setColor(mPreviewTextColor);
                mPreviewPaint.setAlpha(255);
                // With a top icon, slot 0 shows topWord and slot k shows section k - 1.
                if (hasTopIcon) {
                    if (mCurrentSection == 0) {
                        previewTextWidth = mPreviewPaint.measureText(topWord);
                        // The text is centered horizontally and sits one padding below the box
                        // top, nudged one pixel left and down.
                        canvas.drawText(topWord, previewRectF.left + (previewSize - previewTextWidth) / 2 - 1,
                                        previewRectF.top + mPreviewPadding - mPreviewPaint.ascent() + 1, mPreviewPaint);
                    } else {
                        previewTextWidth = mPreviewPaint.measureText(mSections[mCurrentSection - 1]);
                        canvas.drawText(mSections[mCurrentSection - 1], previewRectF.left + (previewSize - previewTextWidth) / 2 - 1,
                                        previewRectF.top + mPreviewPadding - mPreviewPaint.ascent() + 1, mPreviewPaint);
                    }
                } else {
                    previewTextWidth = mPreviewPaint.measureText(mSections[mCurrentSection]);
                    canvas.drawText(mSections[mCurrentSection], previewRectF.left + (previewSize - previewTextWidth) / 2 - 1,
                                    previewRectF.top + mPreviewPadding - mPreviewPaint.ascent() + 1, mPreviewPaint);
                }
            }
        }
    }

    /**
     * Only the left edge is checked horizontally, so any x at or right of the bar's left counts as
     * inside.
     */
    private boolean contains(float x, float y) {
        // Determine if the x, y is within the index bar region
        return x >= mIndexBarRectF.left && y >= mIndexBarRectF.top
                        && y <= mIndexBarRectF.top + mIndexBarRectF.height();
    }

    /**
     * Maps a y coordinate to a bar slot, using the same slot height as drawIndexBar so touches
     * match the drawn labels; points above the bar give 0 and points at or below its bottom give
     * the last slot.
     */
    private int getSectionByPoint(float y) {
        if (mSections == null || mSections.length == 0)
            return 0;
        if (y < mIndexBarRectF.top)
            return 0;
        if (y >= mIndexBarRectF.top + mIndexBarRectF.height())
            return hasTopIcon ? mSections.length : mSections.length - 1;
        float sectionHeight;
        if (hasTopIcon)
            sectionHeight = mIndexBarRectF.height() / (mSections.length + 1);
        else
            sectionHeight = mIndexBarRectF.height() / mSections.length;

        // For example 20-pixel slots and y = 45 give slot 2, which is section 1 when a top icon is
        // present.
        return (int) ((y - mIndexBarRectF.top) / sectionHeight);
    }
}
