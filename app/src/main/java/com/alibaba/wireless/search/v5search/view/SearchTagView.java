/*
 * Shows a list of words as single-line tag TextViews that flow left to right and wrap onto new
 * rows, up to a set number of rows. setWord or setMaxLine rebuilds every child through initViews.
 * onMeasure then walks the children to add up row heights, hides the tags after the one that would
 * open a row past the cap, and tells the count-over listener whether the cap was reached. onLayout
 * uses the same wrap rule to place each child and, when it reaches the cap, reports how many tags
 * it placed. Tag clicks pass the tag's index and its word from mWords, so mWords and the child
 * order must stay in step.
 */
package com.alibaba.wireless.search.v5search.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class SearchTagView extends ViewGroup {
	private OnTagClickListener mTagClickListener;
	private OnTagLongClickListener mTagLongClickListener;
	private OnLayoutFinishListener mLayoutFinishListener;
	private OnCountOverListener mCountOverListener;
	
	/**
	 * Words shown as tags, in child order. It holds the caller's list itself, so clear() empties
	 * the caller's list, and the click handlers read from it when a tag is tapped.
	 */
	protected List<String> mWords;
	
	/**
	 * Vertical gap in pixels, added once each time the tags wrap to a new row.
	 */
	private float mLineSpace;
	/**
	 * Horizontal gap in pixels counted after every tag, including the last one on a row, when
	 * testing whether the next tag fits.
	 */
	private float mTagSpace;
	/**
	 * Largest number of rows; the one-argument setWord resets it to 2.
	 */
	private int mMaxLine = 2;
	
	static {
		ReportUtil.addClassCallTime(-1599348962);
	}
	
	public SearchTagView(Activity context) {
		super(context);
		init(null);
	}

	public SearchTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}
	
	private void init(AttributeSet attrs){
		TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.SearchTagView);
		// getDimension returns pixels, so the fallback of 16 is used as 16 raw pixels, not dp.
		mLineSpace = array.getDimension(R.styleable.SearchTagView_line_space, 16);
		mTagSpace = array.getDimension(R.styleable.SearchTagView_tag_space, 16);
		array.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int measureWidth = MeasureSpec.getSize(widthMeasureSpec);
		int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// 减去childView距离父控件左右padding的距离及子空件左右边距,可用的childView宽度 
        int actChildWidth = measureWidth - this.getPaddingLeft() - this.getPaddingRight();
        // 当前行已使用的宽度
        int usedChildWidth = 0;
        // layout组件高度
        int height = 0;
        
        // Height of the most recently measured child; it is added once after the loop for the
        // final row.
        int childHeight = 0;
       
        // Zero-based index of the current row; reaching mMaxLine means a tag would open a row past
        // the cap.
        int line = 0;
        boolean over = false;
        int childCount = getChildCount();
        // Each tag adds its width plus mTagSpace to the row, and a tag that would push the row
        // past actChildWidth starts a new row. Example: actChildWidth 300, mTagSpace 16, tags 120
        // wide: the first gives 136, the second 136+136=272 still fits, the third 272+136=408 >
        // 300 wraps to row 1.
        for(int index = 0; index < childCount; index++){
        	View child = getChildAt(index);
        	measureChild(child, widthMeasureSpec, heightMeasureSpec);
        	childHeight = child.getMeasuredHeight();
        	
        	// 判断是否超过整行宽度
        	if((usedChildWidth + child.getMeasuredWidth() + mTagSpace) > actChildWidth){
        		// A tag wider than the whole row on an empty row fills that row, so the next tag
        		// wraps and is counted as a new row.
        		if(usedChildWidth == 0){  // 如果当前个单View宽度已经超过了整行宽度
        			usedChildWidth = (int)(child.getMeasuredWidth() + mTagSpace); // 记录已使用的宽度
        		}else{
        			// 当前个单View宽度未超过整行宽度，则添加到下一行
        			line ++;
        			if(line >= mMaxLine){
        				// Hides only the tags after this one. This tag stays visible, but
        				// onLayout's matching wrap test stops before laying it out.
        				removeOtherView(index);
        				over = true;
        				if(mCountOverListener != null){
        					// Called on every measure pass, and a view can be measured several
        					// times, so either value may be reported repeatedly.
        					mCountOverListener.onCountOver(true);
        				}
        				break;
        			}else{
        				// Adds the finished row's height plus the gap. Every tag built by
        				// createTextView has the same fixed 30 dp height, so the new tag's height
        				// equals the previous row's.
        				height += child.getMeasuredHeight() + mLineSpace; // 累加视图高度
            			usedChildWidth = (int)(child.getMeasuredWidth() + mTagSpace); // 记录已使用的宽度
        			}
        		}
        	}else{
        		// 累加宽度
        		usedChildWidth += child.getMeasuredWidth() + mTagSpace;
        	}
        }
        
        // 未超过
        if(!over){
        	if(mCountOverListener != null){
        		mCountOverListener.onCountOver(false);
        	}
        }

        // Adds the last row, which no wrap has counted yet.
        if(usedChildWidth > 0){
        	height += childHeight;
        }
        
        // 模拟ScrollView的高度效果，自适应高度，如果没有内容，高度为0，有内容的时候则自适应（在ScrollView中可以完全显示）
		if(childCount == 0){
			// With no tags the view takes no space, whatever the spec asks for.
			setMeasuredDimension(0, 0);
		}else{
			// Wrap-content and unbounded heights get the summed rows plus vertical padding; for
			// example, two 30 px rows with a 16 px gap give 76 plus padding. An exact height is
			// kept as given.
			if(heightMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.AT_MOST){
				setMeasuredDimension(measureWidth, height + getPaddingTop() + getPaddingBottom());
			}else{
				setMeasuredDimension(measureWidth, measureHeight);
			}
		}
	}
	
	/**
	 * Sets the children after start, up to mWords.size(), to GONE without removing them; the next
	 * initViews replaces them all.
	 */
	private void removeOtherView(int start){
		int other = start + 1;
		if(other >= mWords.size()){
			return;
		}
		for(int index = other; index < mWords.size(); index++){
			View v = getChildAt(index);
			v.setVisibility(GONE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		if(childCount == 0){
			return;
		}
		int measureWidth = getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
		int top = getPaddingTop();
        int left = getPaddingLeft();
        int lines = 0;
        int index = 0;
        for(int i = 0; i < childCount; i++){
        	View child = getChildAt(i);
        	int childHeight = child.getMeasuredHeight();
        	int childWidth = child.getMeasuredWidth();
        	// Wraps when the tag plus its trailing gap would overflow the row, unless the row is
        	// still empty, so an over-wide tag gets a row to itself.
        	if(childWidth + left - getPaddingLeft() + mTagSpace > measureWidth && left != getPaddingLeft()){
    			left = getPaddingLeft();
    			top += (childHeight + mLineSpace);
                childHeight = child.getMeasuredHeight();
                // Hitting the row cap ends the pass: this tag and later ones are not laid out, and
                // index, the number placed so far, goes to the listener.
                if(++lines >= mMaxLine){
                	if(mLayoutFinishListener != null){
                		mLayoutFinishListener.onLayoutFinish(index);
                	}
                	return;
                }
        	}
            // Only this placed-tag count is passed on; margins from the layout params are not
            // applied.
            child.layout(left, top, left + childWidth,  top + childHeight);
            index++;
            left += childWidth + mTagSpace;
        }
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}
	
	public void setWord(List<String> words){
		setWord(words, 2);
	}
	
	public void setWord(List<String> words, int maxLine){
		mWords = words;
		mMaxLine = maxLine;
		initViews();
	}
	
	public void setMaxLine(int maxLine){
		mMaxLine = maxLine;
		initViews();
	}
	
	private void initViews(){
		removeAllViews();
		if(mWords == null){
			return;
		}
		final int size = mWords.size();
		for(int idx = 0; idx < size; idx++){
			// Captured per tag so each listener reports its own index, while the word is looked up
			// in mWords at click time.
			final int position = idx;
			View v = createTextView(mWords.get(idx));
			v.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mTagClickListener != null){
						mTagClickListener.onTagClick(position, mWords.get(position));
					}
				}
			});
			v.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					if(mTagLongClickListener != null){
						mTagLongClickListener.onTagLongClick(position, mWords.get(position));
					}
					// Returning true consumes the long press, so a click does not also fire when
					// the finger lifts.
					return true;
				}
			});
			addView(v);
		}
	}

	private View createTextView(String word) {
		TextView tagView = new TextView(getContext());
		// Two spaces on each side add to the 10 px horizontal padding; setTextSize(13) is in sp.
		tagView.setText("  " + word + "  ");
		tagView.setBackgroundColor(0xfff8f8f8);
		tagView.setPadding(10, 0, 10, 0);
		tagView.setGravity(Gravity.CENTER);
		tagView.setTextSize(13);
	    // Wrap-content width with a fixed 30 dp height, which the row-height sum in onMeasure
	    // depends on.
	    LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,DisplayUtil.dipToPixel(30));
	    tagView.setLayoutParams(layoutParams);
	    tagView.setTextColor(Color.parseColor("#333333"));
	    tagView.setSingleLine(true);
		return tagView;
	}
	
	public void clear(){
		// Empties the shared list in place and rebuilds, leaving no children. Does nothing if no
		// list was ever set.
		if(mWords != null){
			mWords.clear();
			initViews();
		}
	}
	
	public void setLayoutFinishListener(OnLayoutFinishListener l){
		mLayoutFinishListener = l;
	}
	
	public void setTagClickListener(OnTagClickListener l){
		mTagClickListener = l;
	}
	
	public void setTagLongClickListener(OnTagLongClickListener l){
		mTagLongClickListener = l;
	}
	
	public void setCountOverListener(OnCountOverListener l){
		mCountOverListener = l;
	}
	
	public static interface OnTagClickListener{
		public void onTagClick(int index, String word);
	}
	
	public static interface OnTagLongClickListener{
		public void onTagLongClick(int index, String word);
	}
	
	/**
	 * showCount is the number of tags laid out before the row cap was reached.
	 */
	public static interface OnLayoutFinishListener{
		public void onLayoutFinish(int showCount);
	}
	
	/**
	 * over is true when some tag would start a row past the cap, false otherwise.
	 */
	public static interface OnCountOverListener{
		public void onCountOver(boolean over);
	}

}
