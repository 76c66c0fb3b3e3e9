/*
 * Draws a horizontal row of level badges joined by connector lines, with an enlarged badge over
 * the chosen level and an arrow below it. initView builds every child once, in a fixed order that
 * the other methods find again by index. onMeasure sizes the group, onLayout places the badges and
 * lines, and setIndex moves the enlarged badge and arrow to one level. Clicking a badge calls
 * setIndex directly and then notifies the listener. initView must run before the view is measured.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.v5.myali.cardcouponpackage.listener.OnItemClickListener;

/**
 * Child order, used by every index lookup: connector lines at 0..btnCount-2, the enlarged badge at
 * btnCount-1, the level buttons at btnCount..2*btnCount-1, and the arrow last at 2*btnCount.
 */
public class GrowUpView extends ViewGroup{
    private int btnCount;
    /**
     * Height of the enlarged badge minus a normal button's height; half of it is added to the
     * button and line tops so they sit vertically centred on the enlarged badge.
     */
    private int betweenSize;
    /**
     * The level currently shown enlarged; onLayout re-applies it, so a clicked level survives
     * later layout passes.
     */
    private int selectedTag;
    /**
     * The user's own level, fixed by initView; it decides which badges and lines use the reached
     * style and which use the not-yet-reached style.
     */
    private int position;
    private static final String TAG = GrowUpView.class.getSimpleName();
    private Context mContext;
    private int screenWidth;
    private OnItemClickListener mOnItemClickListener;

    public GrowUpView(Context pContext, AttributeSet pAttrs){
        super(pContext, pAttrs);
        mContext = pContext;
    }

    /**
     * 初始化界面
     * @param selectPosition 当前第几个是用户的等级
     * @param count 等级总数
     */
    public void initView(int selectPosition,int count){
        selectedTag = selectPosition;
        position = selectPosition;
        btnCount = count;

        // One connector per gap between neighbouring buttons, so count-1 lines.
        for(int i = 0;i < count-1;i++){
            View view = new View(mContext);
            view.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_connect_line);
            addView(view);
        }

        // Added after the lines and before the buttons so it lands at index count-1.
        Button bigView = new Button(mContext);
        bigView.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_acquired_focus);
        addView(bigView);

        for(int i = 0;i<count;i++){
            Button button = new Button(mContext);

            if(i == count - 1){
                button.setText("V5");
            }else{
                button.setText("V" + (i + 1));
            }

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the button's zero-based level index, set below; storing it lets
                    // onLayout keep this selection.
                    selectedTag = (Integer)v.getTag();
                    setIndex((Integer)v.getTag());

                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onClick((Integer) v.getTag());
                    }
                }

            });
            button.setTag(i);
            button.setTextColor(Color.WHITE);
            button.setGravity(Gravity.CENTER);
            // Levels up to and including the user's level get the reached background, the rest get
            // the not-yet-reached one.
            if(i <= selectedTag){
                button.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_acquired);
            }else{
                button.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_can_acquired);
            }
            addView(button);
        }

        ImageView imageView = new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_arrow);
        addView(imageView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first because getBigViewHeigth and getButtonHeight read their
        // measured heights.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);//测量所有子控件
        View bigView = this.getChildAt(btnCount-1);
        View indexView = this.getChildAt(getChildCount()-1);

        int bigViewHeight = 0;
        int indexViewHeight = 0;

        if(bigView != null){
            bigViewHeight = bigView.getMeasuredHeight();
        }

        if(indexView != null){
            indexViewHeight = indexView.getMeasuredHeight();
        }

        betweenSize = getBigViewHeigth() - getButtonHeight();
		// The height is the parent's offered height, plus room for the enlarged badge, the arrow
		// and a 25dp gap between them.
		setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec)+bigViewHeight+indexViewHeight+DisplayUtil.dipToPixel(25));
    }

    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);// 得到模式
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);// 得到尺寸

        switch (widthMode) {
            // With no limit from the parent the size stays 0.
            case MeasureSpec.UNSPECIFIED:
                //无限制，表示子布局想要多大就多大
                break;
            case MeasureSpec.AT_MOST:
                //最大，基本等同于EXACTLY
                result = widthSize;
                break;
            case MeasureSpec.EXACTLY:
                //精确，父布局能确定多大就多打
                result = widthSize;
                break;
        }

        return result;
    }
    
    private int measureHeight(int pHeightMeasureSpec) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);

        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                break;
            case MeasureSpec.AT_MOST:
                result = heightSize;
                break;
            case MeasureSpec.EXACTLY:
                result = heightSize;
                break;
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int i = 1;

        screenWidth = DisplayUtil.getScreenWidth();

        // The first level button supplies the width and height used for every button.
        View commonButton = getChildAt(btnCount);
        if(commonButton != null){
            int btnWidth = commonButton.getMeasuredWidth();
            int btnHeight = commonButton.getMeasuredHeight();
            for(; i<=btnCount;i++){
                View button = getChildAt(btnCount+i-1);
                if(button != null){
                    // Centres button i (1-based) in slot i of btnCount equal slots across the
                    // screen, for example screenWidth 1080, 5 buttons of width 100: i=1 gives left
                    // 58 and i=2 gives left 274, centres 108 and 324.
                    int lb = btnWidth*(i-1) + (screenWidth - btnCount*btnWidth)*(i*2-1)/(2*btnCount);
                    button.layout(lb, 0 + betweenSize/2, lb + btnWidth, btnHeight + betweenSize/2);

                    if(i < btnCount){
                        View view = getChildAt(i-1);
                        int lv = lb + btnWidth;
                        // The line's right end is the next button's left edge, e.g. 274 for i=1 in
                        // the example above.
                        int rv = btnWidth*(i) + (screenWidth - btnCount*btnWidth)*(i*2+1)/(2*btnCount);
                        int tv = 0 + btnHeight/2;

                        // The line right after the user's level is drawn half length, lines
                        // further right get zero width, and earlier lines span the full gap.
                        if(position + 1 == i){
                            //已经点亮
                            view.layout(lv, tv-2 + betweenSize/2, lv+(rv-lv)/2, tv+2 + betweenSize/2);
                        }else if(position + 1 < i){
                            //在未点亮的后面
                            view.layout(lv, tv - 2 + betweenSize / 2, lv, tv + 2 + betweenSize / 2);
                        }else{
                            //在未点亮的前面
                            view.layout(lv, tv - 2 + betweenSize / 2, rv, tv + 2 + betweenSize / 2);
                        }
                    }
                }
            }
            // Re-applied on every layout pass because setIndex positions the enlarged badge and
            // arrow by hand.
            setIndex(selectedTag);
        }
    }

    public void setIndex(int index){
        View indexView = getChildAt(getChildCount()-1);
        if(indexView != null){
            int indexWidth = indexView.getMeasuredWidth();
            int indexHeight = indexView.getMeasuredHeight();
            // Arrow left edge is the slot centre minus half its width,
            // (2*index+1)*screenWidth/(2*btnCount) - indexWidth/2.
            int li = ((index*2+1)*screenWidth - btnCount*indexWidth)/(2*btnCount);

            indexView.layout(li, getBigViewHeigth() + DisplayUtil.dipToPixel(25), li + indexWidth, getBigViewHeigth() + indexHeight + DisplayUtil.dipToPixel(25));
        }

        Button bigView = (Button)getChildAt(btnCount-1);
        Button button = (Button)getChildAt(btnCount + index);
        if(bigView != null && button != null){
            bigView.setTextSize(20f);
            bigView.setTextColor(Color.WHITE);

            // The chosen level's small button hands its text to the enlarged badge and is hidden,
            // so only the enlarged one shows in that slot.
            button.setBackgroundResource(0);
            String text = button.getText().toString();
            bigView.setText(text);
            button.setVisibility(View.GONE);
        }

        if(bigView != null){
            int viewHeight = bigView.getMeasuredHeight();
            // Places the enlarged badge as a square, of side equal to its measured height, centred
            // on the chosen slot.
            int lb = ((index+1)*2-1)*screenWidth/(2*btnCount) - viewHeight/2;
            // A chosen level above the user's level takes the not-yet-reached focus style.
            if(index > position){
                bigView.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_can_acquired_focus);
            }else{
                bigView.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_acquired_focus);
            }

            //恢复上一个button
            for(int i=0;i<btnCount;i++){
                if(i != index){
                    Button btn = (Button)getChildAt(btnCount + i);
                    if(i > position){
                        btn.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_can_acquired);
                    }else{
                        btn.setBackgroundResource(R.drawable.v5_myali_card_market_hycz_acquired);
                    }
                    btn.setVisibility(View.VISIBLE);
                }
            }

            bigView.layout(lb, 0, lb + viewHeight, 0 + viewHeight);
        }
    }

    /**
     * Returns 0 when no child exists at that index.
     */
    private int getBigViewHeigth(){
        View bigView = this.getChildAt(btnCount-1);
        int bigViewHeight = 0;

        if(bigView != null){
            bigViewHeight = bigView.getMeasuredHeight();
        }

        return bigViewHeight;
    }

    private int getButtonHeight(){
        View view = this.getChildAt(btnCount);
        int viewHeight = 0;

        if(view != null){
            viewHeight = view.getMeasuredHeight();
        }

        return viewHeight;
    }

    public void setOnItemClicked(OnItemClickListener mOnItemClickListener){
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
