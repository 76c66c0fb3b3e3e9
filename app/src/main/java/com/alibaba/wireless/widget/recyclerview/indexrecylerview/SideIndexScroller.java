/*
 * Draws and drives a vertical index bar along the right edge of the list. It paints one evenly
 * spaced row per section, plus an optional top icon row. While the bar is touched it shades the
 * bar, shows a centered bubble with the current label, and scrolls the list to the touched
 * section's first item without animation. onSizeChanged must run before drawing or touch handling
 * because it sets indexBounds, and setSectionIndexer supplies the labels; without an indexer,
 * touches are ignored. Rows map to sections by index, shifted by one when a top icon is shown.
 */
package com.alibaba.wireless.widget.recyclerview.indexrecylerview;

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

/**
 * 快速滚动索引相关处理
 *
 */
public final class SideIndexScroller implements IIndexScroller {

    /**
     * The width of the bar in pixels; indexBounds takes a strip this wide at the view's right
     * edge.
     */
    public final float barWidth;  // 基数：16
    public final Paint textPaint;
    public final int textColor;
    public final int backgroundColor;
    public final int bubbleTextColor;
    public final Paint bubblePaint;
    public final int bubbleColor;
    public final float bubbleCornerRadius;  // 基数：5
    public final float bubblePadding;  // 基数：10
    /**
     * Alpha values out of 255: backgroundAlpha shades the bar while it is touched, and bubbleAlpha
     * is used for the bubble fill.
     */
    public final int backgroundAlpha;
    public final int bubbleAlpha;
    public AliRecyclerView recyclerView = null;
    /**
     * Fetched on the first touch that has an indexer, so a layout manager swapped in afterwards is
     * not picked up.
     */
    public RecyclerView.LayoutManager layoutManager = null;
    public ISectionIndexer sectionIndexer = null;
    public String[] sections = null;
    /**
     * The bar rectangle, null until onSizeChanged runs.
     */
    public RectF indexBounds;

    public boolean hasTopIcon;
    public Bitmap topIcon;
    public String topIconText;
    public int viewWidth;
    public int viewHeight;
    public boolean hidden = false;
    public boolean touching = false;
    /**
     * The row under the finger, with the top icon row counted as 0 when present; -1 when not
     * touching.
     */
    public int selectedIndex = -1;

    public SideIndexScroller(AliRecyclerView rv) {
        recyclerView = rv;

        // 配置项
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        barWidth = DensityUtil2.dp2px(16.0F);
        textPaint.setTextSize(DensityUtil2.dp2px(10.0F));
        backgroundColor = Color.parseColor("#000000");
        backgroundAlpha = 102;
        textColor = Color.parseColor("#000000");
        bubblePaint.setTextSize(DensityUtil2.dp2px(50.0F));
        bubbleColor = Color.parseColor("#000000");
        bubbleAlpha = 63;
        bubbleTextColor = Color.parseColor("#ffffff");
        bubbleCornerRadius = DensityUtil2.dp2px(5.0F);
        bubblePadding = DensityUtil2.dp2px(10.0F);
    }

    @Override
    public void setSectionIndexer(ISectionIndexer indexer) {
        sectionIndexer = indexer;
        // The labels are read once here, and later draws use this stored array.
        sections = (String[]) indexer.getSections();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (hidden) {
            return;
        }

        // draw index bar
        if (sections != null && sections.length >= 0) {

            // While the bar is touched, the whole bar is shaded behind the labels.
            if (touching) {
                textPaint.setColor(backgroundColor);
                textPaint.setAlpha(backgroundAlpha);
                canvas.drawRect(indexBounds, textPaint);
            }

            textPaint.setColor(textColor);
            textPaint.setAlpha(0xff);
            textPaint.setTextAlign(Paint.Align.CENTER);

            // The bar height is divided evenly among the rows; for example, a 540 px bar with 27
            // sections gives 20 px rows, or about 19.3 px with a top icon.
            float sectionHeight = indexBounds.height()
                    / (hasTopIcon ? sections.length + 1 : sections.length);  // 每项高度
            // This is half the space left in a row after the text height, which centers the text
            // vertically; with 20 px rows and a 12 px text height, the offset is 4 px.
            float sectionBaseY = (sectionHeight - (textPaint.descent() - textPaint.ascent())) / 2.0f;  // 计算 y 偏移之后，文字显示中间位置
            float sectionCenterX = barWidth / 2.0f;  // X 轴中间位置
            int pos = 0;
            if (hasTopIcon) {
                // The icon is centered in the first row; its y leaves out indexBounds.top, which
                // onSizeChanged always sets to 0.
                canvas.drawBitmap(topIcon,
                        indexBounds.left + (barWidth - topIcon.getWidth()) / 2.0f,
                        (sectionHeight - topIcon.getHeight()) / 2.0f,
                        textPaint);
                pos = 1;
            }

            /*参数说明：
             * 第一个参数：String text，需要绘制的文本
             * 第二个参数：float x，文本的X坐标
             * 第三个参数：float y，文本的Y坐标
             * 第四个参数：Paint paint，绘制时的画笔
             */

            for (String section : sections) {
                // drawText takes a baseline, so subtracting the negative ascent moves from the
                // row's text top down to the baseline.
                canvas.drawText(section,
                        indexBounds.left + sectionCenterX,
                        indexBounds.top + pos * sectionHeight + sectionBaseY - textPaint.ascent(),
                        textPaint);
                pos++;
            }

            // draw touch bubble
            if (touching && selectedIndex >= 0) {

                bubblePaint.setColor(bubbleColor);
                bubblePaint.setAlpha(bubbleAlpha);
                // The bubble is a square sized to the large text height plus padding on both
                // sides, and it is centered in the whole view, not in the bar.
                float bubbleSize = bubblePadding * 2 + bubblePaint.descent() - bubblePaint.ascent();
                float bubbleOffsetX = (viewWidth - bubbleSize) / 2;
                float bubbleOffsetY = (viewHeight - bubbleSize) / 2;

                RectF bubble = new RectF(bubbleOffsetX, bubbleOffsetY, bubbleOffsetX + bubbleSize, bubbleOffsetY
                        + bubbleSize);
                canvas.drawRoundRect(bubble,
                        bubbleCornerRadius, bubbleCornerRadius, bubblePaint);
                bubblePaint.setColor(bubbleTextColor);
                bubblePaint.setAlpha(0xff);
                float textWidth;

                // With a top icon, row 0 shows the icon text, and other rows subtract one to get
                // the section index.
                if (hasTopIcon && selectedIndex == 0) {
                    textWidth = bubblePaint.measureText(topIconText);
                    canvas.drawText(topIconText,
                            bubble.left + (bubbleSize - textWidth) / 2 - 1,
                            bubble.top + bubblePadding - bubblePaint.ascent() + 1,
                            bubblePaint);
                } else {
                    textWidth = bubblePaint.measureText(sections[hasTopIcon ? selectedIndex - 1
                            : selectedIndex]);
                    canvas.drawText(sections[hasTopIcon ? selectedIndex - 1 : selectedIndex],
                            bubble.left + (bubbleSize - textWidth) / 2 - 1,
                            bubble.top + bubblePadding - bubblePaint.ascent() + 1,
                            bubblePaint);
                }
            }
        }
    }

    @Override
    public ISectionIndexer getSectionIndexer() {
        return sectionIndexer;
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        this.hidden = isHidden;
        // Redraws so that the bar appears or disappears at once.
        recyclerView.invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The gesture is claimed only while the point is inside a visible bar, so the list keeps
        // normal scrolling elsewhere.
        return !hidden && isPointInIndexBar(event.getX(), event.getY());
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        // The bar spans the full height at the right edge; for example, a 1080 px wide view with a
        // 48 px bar gives a left edge of 1032.
        indexBounds = new RectF(w - barWidth, 0, w, h);
    }

    /**
     * 处理索引栏的触摸事件，按下或滑动时直接滚动到对应索引项的位置，不进行动画效果
     *
     * @see #getSectionIndexAt(float)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 如果索引类对象没有初始化，不进行初始索引类和对象处理
        if (sectionIndexer == null) {
            // Returns false without an indexer, so touches go on to the list.
            return false;
        }

        // 获得布局管理器
        if (layoutManager == null) {
            layoutManager = recyclerView.getLayoutManager();
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press sets touching only over a visible bar, and ACTION_MOVE requires
                // touching, so a drag that begins elsewhere never selects sections.
                if (!hidden && isPointInIndexBar(event.getX(), event.getY())) {
                    touching = true;
                    selectedIndex = getSectionIndexAt(event.getY());
                    int position;
                    if (hasTopIcon) {
                        if (selectedIndex == 0) {
                            // The icon row scrolls to the top of the list.
                            position = 0;
                        } else {
                            int scrollPosition = sectionIndexer.getPositionForSection(
                                    selectedIndex - 1);
                            if (scrollPosition == -1) {
                                return true;
                            }
                            // With a top icon, the section's start position is shifted by one, so
                            // a section starting at 5 scrolls to 6.
                            position = scrollPosition + 1;
                        }
                    } else {
                        position = sectionIndexer.getPositionForSection(selectedIndex);
                    }
                    // An empty section (-1) consumes the touch but leaves the list where it is;
                    // touching stays true, so the bubble still shows.
                    if (position == -1) {
                        return true;
                    }
                    // 1：线性布局
                    if (recyclerView.getLayoutManagerType() == 1) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                    } else {
                        // Other layout managers use plain scrollToPosition, which only brings the
                        // item into view instead of pinning it to the top as the linear offset
                        // call does.
                        layoutManager.scrollToPosition(position);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Moving repeats the press logic for the new row, but only after a press has set
                // touching.
                if (touching && isPointInIndexBar(event.getX(), event.getY())) {
                    selectedIndex = getSectionIndexAt(event.getY());
                    int position;
                    if (hasTopIcon) {
                        if (selectedIndex == 0) {
                            position = 0;
                        } else {
                            int scrollPosition = sectionIndexer.getPositionForSection(
                                    selectedIndex - 1);
                            if (scrollPosition == -1) {
                                return true;
                            }
                            position = scrollPosition + 1;
                        }
                    } else {
                        position = sectionIndexer.getPositionForSection(selectedIndex);
                    }
                    if (position == -1) {
                        return true;
                    }
                    // 1：线性布局
                    if (recyclerView.getLayoutManagerType() == 1) {
                        ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
                    } else {
                        layoutManager.scrollToPosition(position);
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Release or cancel ends the selection so the next draw drops the shading and
                // bubble; the host view calls invalidate when this returns true.
                if (touching) {
                    touching = false;
                    selectedIndex = -1;
                    return true;
                }
                break;
        }
        // Unhandled events return false, so the host falls back to the list's own touch handling.
        return false;
    }

    @Override
    public void addTopIcon(Bitmap resourceId, String iconText) {
        topIcon = resourceId;
        topIconText = iconText;
        // Adding an icon inserts an extra row at the top, which shifts every section row down by
        // one.
        hasTopIcon = true;
    }

    /**
     * 获取当前点中滚动索引项
     *
     * @param point 坐标
     * @return 索引项位置，和 {#indexBounds} 字体和图标结合在一起
     */
    public int getSectionIndexAt(float point) {

        // With no sections, row 0 is returned.
        if (sections == null || sections.length == 0) {
            return 0;
        }

        if (point < indexBounds.top) {
            return 0;
        } else if (point >= indexBounds.top + indexBounds.height()) {
            // Below the bar this returns the last row, which with a top icon is one past the last
            // section index.
            return hasTopIcon ? sections.length : sections.length - 1;
        } else {
            // For example, with the bar top at 0, a height of 540 and 27 sections, y = 95 gives 95
            // / 20, which is row 4.
            return (int) ((point - indexBounds.top ) / (indexBounds.height() / (hasTopIcon ? sections.length + 1 : sections.length)));
        }
    }

    /*检查点是否在突出的滚动条中*/
    public boolean isPointInIndexBar(float x, float y) {
        // Only the left edge is checked on x, since the bar runs to the view's right edge; y must
        // lie within the bar's height.
        return x >= indexBounds.left && y >= indexBounds.top && y <= indexBounds.top + indexBounds.height();
    }
}
