/*
 * A title bar view that inflates the top_bar layout into itself and keeps the title centred
 * between the left and right button areas. The title's left margin and width are recomputed from
 * the wider of those areas after each layout pass and each setTitle. setBackgroundColor paints the
 * inflated root instead of this view.
 */
package com.alibaba.security.rp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.security.rp.utils.ScreenUtils;
import com.alibaba.wireless.R;

public class TopBar extends RelativeLayout {
    private View mRootView;
    private Context mContext;

    /**
     * The last title width applied, starting at 0, compared to skip needless relayouts.
     */
    private int width;

    /**
     * 状态栏view
     */
    private View statusBar;

    /**
     * 左边ImageView的父容器
     */
    private ViewGroup ivLeftParent;
    /**
     * 标题
     */
    private TextView tvTitle;

    /**
     * Exposes the left button container so callers can put their own views into it.
     */
    public ViewGroup getIvLeftParent() {
        return ivLeftParent;
    }

    private View topbarLine;


    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }



    private void init() {
        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated with no parent and then added with MATCH_PARENT parameters so it
        // fills this bar.
        mRootView = inflater.inflate(R.layout.top_bar, null);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mRootView, layoutParams);
        statusBar = mRootView.findViewById(R.id.status_bar);
        ivLeftParent = (ViewGroup) mRootView.findViewById(R.id.iv_left_parent);
        tvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        topbarLine = mRootView.findViewById(R.id.topbar_line);

        //使能点击，为了消费事件
        setClickable(true);
    }

    @Override
    public void setBackgroundColor(int color) {
        // The colour goes onto the inflated root, which covers this view, so painting this view
        // itself would not show.
        mRootView.setBackgroundColor(color);
    }

    /**
     * 设置顶部栏的标题
     *
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
        adjustTitleWidth();//调整标题TextView的宽度和位置
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // After super.onLayout the side areas have been measured, so their widths are usable here.
        adjustTitleWidth();//调整标题TextView的宽度和位置
    }

    /**
     * 通过设置TextView的左margin值和宽度实现标题TextView的宽度和位置动态调整
     */
    private void adjustTitleWidth() {
        LinearLayout leftLayout = (LinearLayout) this.findViewById(R.id.left);
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.right);
        int leftWidth = leftLayout.getMeasuredWidth();//左边layout的宽度
        int rightWidth = rightLayout.getMeasuredWidth();//右边的layout的宽度
        // Using the wider side as space on both sides keeps the title centred: with left 120 and
        // right 48 on a 1080-pixel screen, the margin is 120 and the width is 1080 - 240 = 840.
        int maxWidth = Math.max(leftWidth, rightWidth);

        // 设置title的左margin，达到调整title的宽度和位置的目的
        final LayoutParams layoutParams = (LayoutParams) tvTitle.getLayoutParams();
        layoutParams.leftMargin = maxWidth;

        int w = ScreenUtils.getScreenWidth(mContext) - (maxWidth << 1);//title要填充的宽度:屏幕宽度-左右View宽度*2
        // A negative result, when the sides together exceed the screen, is clamped to 0.
        layoutParams.width = w > 0 ? w : 0;
        //避免重复设置宽度，导致调用requestLayout
        if (this.width != w) {
            this.width = w;
            tvTitle.requestLayout();
        }
    }
}
