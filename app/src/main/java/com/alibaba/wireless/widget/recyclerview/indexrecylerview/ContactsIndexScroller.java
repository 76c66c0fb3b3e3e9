/*
 * Draws a touchable section index strip along the right edge of an AliRecyclerView, plus a
 * centered square preview of the touched section, and scrolls the list to that section. The host
 * forwards onSizeChanged, dispatchDraw and touch events, and onSizeChanged must come first because
 * it builds mIndexBarRectF, which drawing and hit tests read. setSectionIndexer supplies the
 * labels and the section-to-position lookup. Touch handling writes mIsIndexing and
 * mCurrentSection, and the draw methods read them to decide whether to paint the strip background
 * and the preview. Once a top icon is added, slot 0 belongs to the icon and every section moves
 * down one slot.
 */
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

public class ContactsIndexScroller implements IIndexScroller {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Value of mCurrentSection while no finger is indexing; drawCurrentPreview skips any negative
     * section.
     */
    static final int NO_SECTION = -1;

    private AliRecyclerView mRecyclerView = null;

    /**
     * Fetched from the list on the first touch that has an indexer, then reused.
     */
    private RecyclerView.LayoutManager mLayoutManage = null;

    private ISectionIndexer mIndexer = null;

    /**
     * Labels from the indexer; null until setSectionIndexer is called, and nothing is drawn while
     * it is null.
     */
    private String[] mSections = null;

    /**
     * Strip mIndexBarWidth wide at the right edge and as tall as the list; null until
     * onSizeChanged runs.
     */
    private RectF mIndexBarRectF;

    private boolean mIsHidden = false;

    private boolean mIsIndexing = false;

    /**
     * Slot under the finger, counting the top icon as slot 0 when hasTopIcon is set.
     */
    private int mCurrentSection = NO_SECTION;

    // Dimens
    private float mIndexBarWidth;
    /**
     * Strip background colour and alpha, painted only while indexing; 102 of 255 is 40% opacity.
     */
    private int mIndexBarBgColor;
    private int mIndexBarBgAlpha;
    private int mIndexBarTextColor;

    /**
     * Set by addTopIcon and never cleared, so the extra top slot stays once it is added.
     */
    private boolean hasTopIcon;
    private Bitmap topIcon;
    private String topWord;

    /**
     * The preview square uses alpha 63 of 255, about 25% opacity, behind white text.
     */
    private int mPreviewBgColor;
    private int mPreviewAlpha;
    private int mPreviewTextColor;

    private float mPreviewRadius;
    private float mPreviewPadding;

    /**
     * Last size from onSizeChanged, used to center the preview in the list.
     */
    private int mListViewWidth, mListViewHeight;

    private final Paint mIndexPaint = new Paint();
    private final Paint mPreviewPaint = new Paint();

    public ContactsIndexScroller(Context context, AliRecyclerView listView) {
        mRecyclerView = listView;

        mIndexPaint.setAntiAlias(true);
        mPreviewPaint.setAntiAlias(true);

        // init dimen
        {
            // index bar
            mIndexBarWidth = DisplayUtil.dipToPixel(16);
            // Every size goes through DisplayUtil.dipToPixel, so the 16 dp strip and the 10 dp
            // labels scale with screen density.
            mIndexPaint.setTextSize(DisplayUtil.dipToPixel(10));
            mIndexBarBgColor = Color.parseColor("#000000");
            mIndexBarBgAlpha = 102;
            mIndexBarTextColor = Color.parseColor("#000000");
            // preview
            mPreviewPaint.setTextSize(DisplayUtil.dipToPixel(50));
            mPreviewBgColor = Color.parseColor("#000000");
            mPreviewAlpha = 63;
            mPreviewTextColor = Color.parseColor("#ffffff");
            mPreviewRadius = DisplayUtil.dipToPixel(5);
            mPreviewPadding = DisplayUtil.dipToPixel(10);
        }
    }

    public void setIndexBarTextColor(String indexBarTextColor) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, indexBarTextColor});
            return;
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the
        // current colour then stays as it was.
        mIndexBarTextColor = Color.parseColor(indexBarTextColor);
    }

    @Override
    public void setSectionIndexer(ISectionIndexer indexer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, indexer});
            return;
        }
        mIndexer = indexer;
        // indexer must be non-null, and getSections must return a String[], or the cast throws
        // ClassCastException.
        mSections = (String[]) mIndexer.getSections();
    }

    @Override
    public ISectionIndexer getSectionIndexer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ISectionIndexer) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mIndexer;
    }

    @Override
    public void addTopIcon(Bitmap topIcon, String top) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, topIcon, top});
            return;
        }
        this.topIcon = topIcon;
        this.topWord = top;
        // From now on the strip has one more slot than there are sections, and a touch in slot 0
        // scrolls to position 0.
        hasTopIcon = true;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, canvas});
            return;
        }
        if (mIsHidden) {
            return;
        }
        // Draws only once an indexer has supplied sections.
        if (mSections != null && mSections.length >= 0) {
            drawIndexBar(canvas);
            drawCurrentPreview(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        mListViewWidth = w;
        mListViewHeight = h;
        // Example: w = 1080 with a 48 px strip gives a rectangle from x 1032 to 1080 spanning the
        // full height h.
        mIndexBarRectF = new RectF(w - mIndexBarWidth, 0, w, h);
    }

    @Override
    public void onHiddenChanged(boolean hide) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, hide});
            return;
        }
        mIsHidden = hide;
        // Invalidating makes the next dispatchDraw paint or skip the strip.
        mRecyclerView.invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, ev});
        }
        // Without an indexer, every event is left to the list.
        if (mIndexer == null) {
            return false;
        }
        if (mLayoutManage == null) {
            mLayoutManage = mRecyclerView.getLayoutManager();
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A press starts indexing only inside the visible strip; presses elsewhere fall
                // through to return false.
                if (!mIsHidden && contains(ev.getX(), ev.getY())) {
                    mIsIndexing = true;
                    // Determine which section the point is in, and move the list to that section
                    mCurrentSection = getSectionByPoint(ev.getY());

                    int position = 0;
                    // With a top icon, slot 0 scrolls to the very top and slot k asks the indexer
                    // for section k - 1, then adds one: if the indexer puts section 1 at position
                    // 10, slot 2 scrolls to 11.
                    if (hasTopIcon) {
                        if (mCurrentSection == 0) {
                            position = 0;
                        } else {
                            position = mIndexer.getPositionForSection(mCurrentSection - 1);
                            if (position == -1) {
                                return true;
                            }
                            position = position + 1;
                        }
                    } else {
                        position = mIndexer.getPositionForSection(mCurrentSection);
                    }

                    // -1 means the indexer has no position for the section; the event is still
                    // consumed, so the list does not scroll.
                    if (position == -1) {
                        return true;
                    }

                    // 1: linear layout manager
                    if (mRecyclerView.getLayoutManagerType() == 1) {
                        ((LinearLayoutManager) mLayoutManage).scrollToPositionWithOffset(position, 0);
                    } else {
                        // Other layout managers only bring the item into view, without pinning it
                        // to the top as the linear branch does with offset 0.
                        mLayoutManage.scrollToPosition(position);
                    }
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves count only after a press began inside the strip; a move that leaves the
                // strip returns false but keeps mIsIndexing, so coming back to the strip resumes
                // scrolling.
                if (mIsIndexing) {
                    // If this event moves inside index bar
                    if (contains(ev.getX(), ev.getY())) {
                        // Determine which section the point is in, and move the list to that section
                        mCurrentSection = getSectionByPoint(ev.getY());

                        // Same slot-to-position mapping as for ACTION_DOWN.
                        int position = 0;
                        if (hasTopIcon) {
                            if (mCurrentSection == 0) {
                                position = 0;
                            } else {
                                position = mIndexer.getPositionForSection(mCurrentSection - 1);
                                if (position == -1) {
                                    return true;
                                }
                                position += 1;
                            }
                        } else {
                            position = mIndexer.getPositionForSection(mCurrentSection);
                        }

                        if (position == -1) {
                            return true;
                        }

                        // 1: linear layout manager
                        if (mRecyclerView.getLayoutManagerType() == 1) {
                            ((LinearLayoutManager) mLayoutManage).scrollToPositionWithOffset(position, 0);
                        } else {
                            mLayoutManage.scrollToPosition(position);
                        }
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting or cancelling ends indexing and clears the section, which removes the
                // background and the preview on the next draw.
                if (mIsIndexing) {
                    mIsIndexing = false;
                    mCurrentSection = NO_SECTION;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (Boolean) surgeon.surgeon$dispatch("9", new Object[]{this, ev});
        }
        // Claiming every press inside the visible strip keeps the list from scrolling itself while
        // the finger is on the index.
        return !mIsHidden && contains(ev.getX(), ev.getY());
    }

    /**
     * Draw the index bar and the items along the bar
     *
     * @param canvas
     */
    private void drawIndexBar(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, canvas});
            return;
        }

        // draw index bar
        if (mIsIndexing) {
            // The dim background appears only while a finger is indexing.
            mIndexPaint.setColor(mIndexBarBgColor);
            mIndexPaint.setAlpha(mIndexBarBgAlpha);
            canvas.drawRect(mIndexBarRectF, mIndexPaint);
        }

        mIndexPaint.setColor(mIndexBarTextColor);
        // Labels are drawn fully opaque whatever alpha the background used above.
        mIndexPaint.setAlpha(255);

        mIndexPaint.setTextAlign(Paint.Align.CENTER);
        // Each slot gets an equal share of the strip height: 1000 px with 26 sections plus an icon
        // gives 1000 / 27, about 37 px.
        float singleIndexItemHeight = mIndexBarRectF.height() / (hasTopIcon ? mSections.length + 1 : mSections.length);

        // Half the slot space left after the text height; adding it and then subtracting ascent,
        // which is negative, places each baseline so the text sits vertically centered in its
        // slot.
        float lastMargin = (singleIndexItemHeight - (mIndexPaint.descent() - mIndexPaint.ascent())) / 2;
        float iconLeftMargin = mIndexBarWidth / 2;
        int i = 0;
        if (hasTopIcon) {
            // The icon is centered horizontally in the strip and vertically in slot 0, measured
            // from y 0, which matches the strip top that onSizeChanged sets.
            canvas.drawBitmap(topIcon, mIndexBarRectF.left + (mIndexBarWidth - topIcon.getWidth()) / 2f, (singleIndexItemHeight - topIcon.getHeight()) / 2, mIndexPaint);
            i++;
        }
        // With CENTER alignment the x at half the strip width is each label's center line, and i
        // already counts the icon slot.
        for (String section : mSections) {
            // Draw item text centered in the index bar
            canvas.drawText(section, mIndexBarRectF.left + iconLeftMargin, mIndexBarRectF.top + i * singleIndexItemHeight + lastMargin - mIndexPaint.ascent(), mIndexPaint);
            i++;
        }
    }

    /**
     * Preview section name
     *
     * @param canvas
     */
    private void drawCurrentPreview(Canvas canvas) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, canvas});
            return;
        }
        // The preview shows only while indexing over a real slot.
        if (mIsIndexing && mCurrentSection >= 0) {
            mPreviewPaint.setColor(mPreviewBgColor);
            mPreviewPaint.setAlpha(mPreviewAlpha);

            // The square's side is the text line height plus padding on both sides: 60 px of text
            // with 30 px padding gives 120 px.
            float previewContentWidth = mPreviewPaint.descent() - mPreviewPaint.ascent();
            float previewWidth = previewContentWidth + 2 * mPreviewPadding;

            float marginLeft = (mListViewWidth - previewWidth) / 2;
            // previewWidth is used for the vertical offset too, because the preview is square and
            // is centered in the list.
            float marginTop = (mListViewHeight - previewWidth) / 2;
            RectF previewRectF = new RectF(marginLeft, marginTop, marginLeft + previewWidth, marginTop + previewWidth);

            canvas.drawRoundRect(previewRectF, mPreviewRadius, mPreviewRadius, mPreviewPaint);

            mPreviewPaint.setColor(mPreviewTextColor);
            mPreviewPaint.setAlpha(255);
            // Slot 0 under a top icon has no section label, so the top word is shown instead.
            if (hasTopIcon && mCurrentSection == 0) {
                float wordWidth = mPreviewPaint.measureText(topWord);

                // The word is centered horizontally, its baseline set one padding below the top
                // minus ascent, then nudged one pixel left and one down.
                canvas.drawText(topWord, previewRectF.left + (previewWidth - wordWidth) / 2 - 1, previewRectF.top + mPreviewPadding - mPreviewPaint.ascent() + 1, mPreviewPaint);
            } else {
                // With a top icon, slot k shows mSections[k - 1].
                float charWidth = mPreviewPaint.measureText(mSections[hasTopIcon ? mCurrentSection - 1 : mCurrentSection]);

                canvas.drawText(mSections[(hasTopIcon ? (mCurrentSection - 1) : mCurrentSection)], previewRectF.left + (previewWidth - charWidth) / 2 - 1, previewRectF.top + mPreviewPadding - mPreviewPaint.ascent() + 1, mPreviewPaint);
            }
        }
    }

    /**
     * Holds the calculation if point is in index bar or not
     *
     * @param x
     * @param y
     * @return true if point is in index bar
     */
    private boolean contains(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Boolean) surgeon.surgeon$dispatch("12", new Object[]{this, x, y});
        }
        // There is no right-edge test: the strip ends at the view's right edge, so any x at or
        // past its left edge counts.
        return (x >= mIndexBarRectF.left) &&
                        (y >= mIndexBarRectF.top) &&
                        (y <= mIndexBarRectF.top + mIndexBarRectF.height())
                ;
    }

    /**
     * Get the selected section calculation by given point
     *
     * @param y
     * @return the index of the selected section
     */
    private int getSectionByPoint(float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this, y});
        }
        // Without sections every point maps to slot 0.
        if (mSections == null || mSections.length == 0) {
            return 0;
        }
        if (y < mIndexBarRectF.top) {
            return 0;
        }

        // Points at or below the bottom clamp to the last slot, which is mSections.length when the
        // icon adds a slot.
        if (y >= mIndexBarRectF.top + mIndexBarRectF.height()) {
            return hasTopIcon ? mSections.length : mSections.length - 1;
        }

        // The slot is the offset divided by the slot height, truncated: with 26 sections over 1000
        // px, slots are about 38.5 px, so y = 480 gives slot 12.
        return (int) ((y - mIndexBarRectF.top) / (mIndexBarRectF.height() / (hasTopIcon ? mSections.length + 1 : mSections.length)));
    }


}
