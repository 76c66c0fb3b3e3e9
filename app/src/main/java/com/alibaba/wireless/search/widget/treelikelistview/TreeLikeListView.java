/*
 * Builds a collapsible filter group: a header row showing a title and the current choice, above a
 * container of child rows that each hold their own nested TreeLikeListView. Tapping the header
 * calls setExposed, which animates the container's scroll with SmoothScrollRunnable on the shared
 * Handler_ and hides it once a collapse ends. Every child tap goes through one shared
 * OnChildViewClickListener, which applies single- or multi-select rules, marks rows with
 * setItemSelect, keeps selectCount, rewrites the header text and reports each change to the
 * listener. Options read by initChildView must be set before that posted call runs.
 */
package com.alibaba.wireless.search.widget.treelikelistview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.Arrays;

public class TreeLikeListView extends LinearLayout {
	public static final String STR_DEFAULT_SELECT_TXT = "不限";
	public static final int PADDING_LEFT_DP = 10;
	
	private String titleTxt = null;
	private boolean hasChild = false;
	private boolean isExposed = false;
	private boolean isDefExposed = false;
	/**
	 * When true, each child tap collapses the group before the selection is applied.
	 */
	private boolean isAutoClose = true;
	private boolean isMutilSelect = false;
	/**
	 * When true, initChildView replaces this view's own layout params with 15dp side margins and a
	 * 16dp top margin.
	 */
	private boolean needLayout = false;
	/**
	 * Text shown in the header while no specific row is chosen; rows whose selection empties the
	 * choice fall back to it.
	 */
	private String defSelectStr = STR_DEFAULT_SELECT_TXT;
	/**
	 * Child titles to preselect. They are matched against each row's getTitleTxt in initChildView,
	 * so they only take effect if added before that posted call runs.
	 */
	private ArrayList<String> defValues = new ArrayList<String>();
	
	private TreeLikeListViewAdapter adapter = null;
	private LayoutInflater inflater = null;
	private LinearLayout headLayout = null;
	private LinearLayout childLayout = null;
	/**
	 * Payload passed back to the listener as userData when this view is selected or deselected
	 * inside its parent group.
	 */
	private Object itemData = null;
	/**
	 * Net count of setItemSelect(true) minus setItemSelect(false) calls since the last
	 * initChildView. Multi-select reads zero as "nothing chosen" and reselects the default row.
	 */
	private int selectCount = 0;
	
	private final Handler_ mHandler = Handler_.getInstance();
    /**
     * Kept so a new smoothScroll can stop the animation still in flight before starting another.
     */
    private SmoothScrollRunnable mCurrentSmoothScrollRunnable;
    
    private OnItemSelectChangeListener changeListener = null;
    
    /**
     * Attached to the header only by setHasChild(true). The listener receives the state after the
     * toggle.
     */
    private OnClickListener headClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			setExposed(!isExposed);
			if(changeListener != null){
				changeListener.onHeadClick(TreeLikeListView.this,isExposed);
			}
		}
    	
    };
	
    /**
     * 选项选择改变回调
     */
    public interface OnItemSelectChangeListener{
    	/**
    	 * 元素被选中
    	 */
    	public void onItemSelect(Object userData,TreeLikeListView itemView,TreeLikeListView groupView);
    	/**
    	 * 元素被取消选择
    	 */
    	public void onItemDisSelect(Object userData,TreeLikeListView itemView,TreeLikeListView groupView);
    	/**
    	 * 组件头部被点击
    	 * @param groupView
    	 * @param exposed
    	 */
    	public void onHeadClick(TreeLikeListView groupView,boolean exposed);
    }
	public TreeLikeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
		inflater = LayoutInflater.from(context);
		headLayout = (LinearLayout)inflater.inflate(R.layout.tree_like_list_view_item, null);
		setSelectedTxt(defSelectStr);
		// The header is fixed at 45dp tall; the child container below it takes the rest.
		this.addView(headLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dipToPixel(45F)));
		childLayout = (LinearLayout)inflater.inflate(R.layout.tree_like_list_view_child_can, null);
		this.addView(childLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// Must run after setSelectedTxt above, which makes tree_like_all visible; a leaf keeps it
		// hidden until setHasChild(true) shows it again.
		findViewById(R.id.tree_like_all).setVisibility(View.GONE);
		findViewById(R.id.tree_like_select).setVisibility(View.GONE);
	}

	protected final void smoothScroll(int fromY, int toY) {
        if (null != mCurrentSmoothScrollRunnable) {
            // If there is currently a smooth scroll going on, stop it.
            mCurrentSmoothScrollRunnable.stop();
        }

        // If the container already sits at toY no runnable starts, so expanding an open group does
        // nothing visible.
        if(childLayout.getScrollY() != toY){
	        mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(fromY, toY);
	        mHandler.post(mCurrentSmoothScrollRunnable);
        }
    }
	final class SmoothScrollRunnable implements Runnable {
        /**
         * Milliseconds between frames; integer division gives 16.
         */
        static final int ANIMATION_FPS = 1000 / 60;

        private final Interpolator mInterpolator;
        private final int mScrollToY;
        private final int mScrollFromY;
        /**
         * Matches the 200ms delay after which setExposed hides a collapsed container.
         */
        private final long mDuration = 200;

        private boolean mContinueRunning = true;
        private long mStartTime = -1;
        private int mCurrentY = -1;

        public SmoothScrollRunnable(int fromY, int toY) {
            mScrollFromY = fromY;
            mScrollToY = toY;
            mInterpolator = new AccelerateDecelerateInterpolator();
        }

        @Override
        public void run() {

            /**
             * Only set mStartTime if this is the first time we're starting,
             * else actually calculate the Y delta
             */
            if (mStartTime == -1) {
                // The first frame only records the start time; scrolling begins on the next frame.
                mStartTime = System.currentTimeMillis();
            } else {

                /**
                 * Elapsed time normalized to the range 0..1000 in long arithmetic
                 */
                long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
                // Clamped so a late frame past the duration lands exactly on the end position.
                normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

                // Example: from 300 to 0 after 100ms gives normalizedTime 500, interpolation 0.5,
                // deltaY 150 and mCurrentY 150.
                final int deltaY = Math.round((mScrollFromY - mScrollToY)
                        * mInterpolator.getInterpolation(normalizedTime / 1000f));
                mCurrentY = mScrollFromY - deltaY;
                childLayout.scrollTo(0, mCurrentY);
            }
                
            // If we're not at the target Y, keep going...
            if (mContinueRunning && mScrollToY != mCurrentY) {
                // if the animation is not finished, keep looping
                mHandler.postDelayed(this, ANIMATION_FPS);
            }
        }
        
        /**
         * Clearing the flag stops a running frame from reposting, and removeCallbacks drops one
         * already queued.
         */
        public void stop() {
        	mContinueRunning = false;
        	mHandler.removeCallbacks(this);
        }
    }
	
	/**
	 * Rebuilds all child rows from the adapter, resetting selection state; an empty or absent
	 * adapter turns this view into a leaf instead.
	 */
	private void initChildView(){
		if(adapter != null && adapter.getCount() > 0){
			setHasChild(true);
			childLayout.removeAllViews();
			selectCount = 0;
			childGroupClickListener.lastSelect = null;
			TreeLikeListView tllv = null;
			for(int i=0;i<adapter.getCount();i++){
				// Each row is preceded by a 1px divider, so childLayout alternates divider and
				// row; dividers carry no ids.
				View sLine = new View(this.getContext());
				sLine.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
				sLine.setBackgroundColor(0xffe5e5e5);
 				childLayout.addView(sLine);
				// Passing null as convertView makes the adapter inflate a fresh row on every call.
				final View view = adapter.getView(i, null, childLayout);
				// Each row must contain a TreeLikeListView with id tree_like_list_view; that
				// nested view is what gets marked selected.
				tllv = (TreeLikeListView)view.findViewById(R.id.tree_like_list_view);
				if(isMutilSelect){
					tllv.findViewById(R.id.tree_like_select).setVisibility(View.VISIBLE);
					tllv.findViewById(R.id.tree_like_select).setBackgroundResource(R.drawable.v5_checkbox_nor);
				}else{
					tllv.findViewById(R.id.tree_like_select).setVisibility(View.GONE);
				}
			
				// The first row is the default row. With no preset values it also becomes
				// lastSelect, so the first single-select tap first deselects it.
				if(i == 0){
					childGroupClickListener.defaultSelect = tllv;
					if(defValues.size() <= 0){
						childGroupClickListener.lastSelect = tllv;
					}
				}
				if(defValues.contains(tllv.getTitleTxt())){
					// A preset row is selected by simulating a tap; auto-close is held off when
					// the group is open by default so preselection does not collapse it.
					boolean tmp = isAutoClose;
					if(isDefExposed){
						isAutoClose = false;
					}
					// The row is not yet in childLayout here, so a multi-select clear pass sees
					// only rows added before it.
					childGroupClickListener.onClick(view);
 					isAutoClose = tmp;
				}
				view.setOnClickListener(childGroupClickListener);
				LinearLayout.LayoutParams para  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				para.leftMargin = DisplayUtil.dipToPixel(PADDING_LEFT_DP);
 				childLayout.addView(view,para);
			}
			if(needLayout){
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layout.setMargins(DisplayUtil.dipToPixel(15F), DisplayUtil.dipToPixel(16F), DisplayUtil.dipToPixel(15F), 0);
				this.setLayoutParams(layout);
			}
		}else{
			setHasChild(false);
		}
	}
	/**
	 * 是否在外部增加布局属性
	 * @param need
	 */
	public void setNeedLayout(boolean need){
		this.needLayout = need;
	}
	/**
	 * 设置选项选择改变监听
	 * @param l
	 */
	public void setOnItemSelectChangeListener(OnItemSelectChangeListener l){
		this.changeListener = l;
	}
	
	public void setItemData(Object data){
		this.itemData = data;
	}
	
	public Object getItemData(){
		return this.itemData ;
	}
	
	public void setTitleTxt(String title){
		this.titleTxt = title;
		((TextView)headLayout.findViewById(R.id.tree_like_title)).setText(this.titleTxt);
	}
	
	public void setSelectedTxt(String selected){
		
		// Null or empty text leaves the header unchanged.
		if(!TextUtils.isEmpty(selected)){
			headLayout.findViewById(R.id.tree_like_all).setVisibility(View.VISIBLE);
			TextView tv = (TextView)headLayout.findViewById(R.id.tree_like_all_txt);
 			if(tv != null){
				String showTxt = tv.getText().toString();
				// Choosing the default text always replaces whatever is shown and greys it.
				if(defSelectStr.equals(selected)){
					tv.setTextColor(0xff999999);
					tv.setText(selected);
				}else if(isMutilSelect){
					if(defSelectStr.equals(showTxt)){
						tv.setText(selected);
					}else{
						StringBuilder sb = new StringBuilder();
						// Multi-select toggles one name in a "+"-joined list: "A+B" with "B" gives
						// "A", with "C" gives "A+B+C".
						String[] strs = showTxt.split("\\+");
						ArrayList<String> list = new ArrayList<String>(Arrays.asList(strs));
						if(list.contains(selected)){ //若选中则取消
							list.remove(selected);
						}else{
							list.add(selected);
						}
						for(int i=0;i<list.size();i++){
							if(i<list.size()-1){
								sb.append(list.get(i)).append("+");
							}else
								sb.append(list.get(i));
						}
						tv.setText(sb);
					}
				}
				else
					tv.setText(selected);
			}
		}
	}
	public String getTitleTxt(){
		return this.titleTxt;
	}
	public void setHasChild(boolean hasChild){
		this.hasChild = hasChild;
		if(this.hasChild){
			findViewById(R.id.tree_like_all).setVisibility(View.VISIBLE);
			// Passing false later hides the arrow area but leaves this click listener attached.
			headLayout.setOnClickListener(headClickListener);
		}else{
			findViewById(R.id.tree_like_all).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置为默认展开
	 * @param ex
	 */
	public void setDefExposed(boolean ex){
		this.isDefExposed = ex;
		this.setExposed(ex);
	}
	
	public void setExposed(boolean ex){
		isExposed = ex;
		if(isExposed){
			headLayout.findViewById(R.id.tree_like_all_icon).setBackgroundResource(R.drawable.v5_search_icon_next_s_up);
			childLayout.setVisibility(View.VISIBLE);
			// Expanding scrolls from at most 500px down to 0, so the rows slide into place.
			this.smoothScroll(Math.min(childLayout.getMeasuredHeight(), 500), 0);
		}else{
			headLayout.findViewById(R.id.tree_like_all_icon).setBackgroundResource(R.drawable.v5_search_icon_next_s_down);
			// Collapsing scrolls the content up out of view, starting no more than 500px short of
			// the full height.
			this.smoothScroll(Math.max(childLayout.getMeasuredHeight()-500, 0), childLayout.getMeasuredHeight());
			// The 200ms delay matches the scroll duration; rechecking isExposed keeps a group
			// reopened within that time visible.
			mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					if(!isExposed){
						childLayout.setVisibility(View.GONE);
					}
				}	
			}, 200);
			
		}
	}
	
	/**
	 * 选择后是否自动折叠
	 * @param isAutoClose
	 */
	public void setAutoClose(boolean isAutoClose){
		this.isAutoClose = isAutoClose;
	}
	public void setMutilSelect(boolean isMutilSelect){
		this.isMutilSelect = isMutilSelect;
	}
	
	public void setDefSelectStr(String def){
		TextView tv = (TextView)headLayout.findViewById(R.id.tree_like_all_txt);
		// Compared before the field is overwritten, so a header still showing the old default
		// switches to the new one.
		if(tv != null && this.defSelectStr.equals(tv.getText().toString())){
			tv.setText(def);
		}
		this.defSelectStr = def;
	}
	/**
	 * 增加默认选中项
	 * @param def
	 */
	public void addDefSelectStr(String def){
		if(!defValues.contains(def)){
			defValues.add(def);
		}
	}
	/**
	 * 清理默认选中项
	 */
	public void clearDefSelectStr(){
		if(defValues != null){
			defValues.clear();
		}
	}
	
	public void setAdapter(TreeLikeListViewAdapter adapter){
		this.adapter = adapter;
		// The rows are built in a posted runnable rather than inline, so isMutilSelect, defValues
		// and isDefExposed are read when it runs.
		Handler_.getInstance().post(new Runnable(){
			@Override
			public void run() {
				initChildView();
			}
		});
	}
	
	private OnChildViewClickListener childGroupClickListener = new OnChildViewClickListener();
	/**
	 * One instance serves every row; lastSelect is the row the next single-select tap deselects,
	 * defaultSelect is the first row.
	 */
	private class OnChildViewClickListener implements OnClickListener{
		public TreeLikeListView lastSelect = null;
		public TreeLikeListView defaultSelect = null;
		@Override
		public void onClick(View v) {
			TreeLikeListView tllv = (TreeLikeListView)v.findViewById(R.id.tree_like_list_view);
			String txt = ((TextView)tllv.findViewById(R.id.tree_like_title)).getText().toString();
			// Captured before any change so the toggle below uses the state at tap time.
			boolean isSelect = isSelect(tllv);
			boolean newSelect = true;
			if(isAutoClose){
				setExposed(false);
			}
			if(isMutilSelect){ //多选
				
				if(tllv == defaultSelect){//选择不限项
					int size = childLayout.getChildCount();
					View cl = null;
					// Divider views return null from findViewById for this id, which the null
					// check skips.
					for(int i=0;i<size;i++){
						cl = childLayout.getChildAt(i);
						cl = cl.findViewById(R.id.tree_like_list_view);
						if(cl != null && isSelect((TreeLikeListView)cl)){
							setItemSelect((TreeLikeListView)cl,false);
						}
					}
					setItemSelect(defaultSelect,true);
				}else{
					if(isSelect(defaultSelect)){
						setItemSelect(defaultSelect,false);
					}
					setItemSelect(tllv, !isSelect);
					// Deselecting the last chosen row brings selectCount to zero; the default row
					// is then reselected and its text shown.
					if(selectCount == 0){ //已经没有选中项
						txt = defSelectStr;
						setItemSelect(defaultSelect,true);
					}
				}
			}else{ //单选
				if(lastSelect != null){
					setItemSelect(lastSelect,false);
				}
				// Example: with B selected, tapping B again deselects it, reselects the default
				// row and sets lastSelect back to it.
				if(lastSelect == tllv){
					txt = defSelectStr;
					setItemSelect(defaultSelect,true);
				}else{
					if(isSelect(defaultSelect)){
						setItemSelect(defaultSelect,false);
					}
					setItemSelect(tllv, isSelect?false:newSelect);
				}
			}
			setSelectedTxt(txt);
			// After a repeat tap on lastSelect the default row becomes lastSelect again.
			if(lastSelect == tllv){
				lastSelect = defaultSelect;
			}else{
				lastSelect = tllv;
			}
		}
	}
	
	private boolean isSelect(TreeLikeListView tllv){
		boolean isSelect = false;
		// A row with no flag stored under this key counts as unselected.
		if(tllv.getTag(R.id.tree_like_select) != null){
			isSelect = (Boolean) tllv.getTag(R.id.tree_like_select);
		}
		return isSelect;
	}
	
	/**
	 * Stores the flag, recolours the title orange or grey and updates the checkbox or check mark.
	 * It always adjusts selectCount and notifies the listener, even if the row already had that
	 * state.
	 */
	public void setItemSelect(TreeLikeListView v,boolean isSel){
		v.setTag(R.id.tree_like_select, isSel);
		View select = v.findViewById(R.id.tree_like_select);
		TextView tv = (TextView)v.findViewById(R.id.tree_like_title);
		boolean isCallBack = true;
	
		
		if(isSel){ // 当前选中
			selectCount++;
			tv.setTextColor(0xffff7200);
			if(isMutilSelect){
				select.setVisibility(View.VISIBLE);
				select.setBackgroundResource(R.drawable.v5_checkbox_selected);
			}else{
				select.setVisibility(View.VISIBLE);
			}
			if(isCallBack && changeListener != null){
				changeListener.onItemSelect(v.getItemData(),v,TreeLikeListView.this);
			}
		}else{
			selectCount--;
			tv.setTextColor(0xff666666);
			if(isMutilSelect){
				select.setVisibility(View.VISIBLE);
				select.setBackgroundResource(R.drawable.v5_checkbox_nor);
			}else{
				select.setVisibility(View.GONE);
			}
			if(isCallBack && changeListener != null){
				changeListener.onItemDisSelect(v.getItemData(), v, TreeLikeListView.this);
			}
		}
		v.setTag(null);
	}
	
}
