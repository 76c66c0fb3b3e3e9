/*
 * A dropdown made of a LinearLayout that shows the selected entry's text. Tapping it opens a
 * PopupWindow with a ListView of every entry's text, placed just under the view. Picking a row
 * stores the selection, dismisses the popup and notifies the OnItemChangeListener. A touch
 * listener on the parent view dismisses the popup on an ACTION_DOWN outside this view. setData
 * must run before taps do anything, and setParentView before the popup can be anchored.
 */
package com.alibaba.wireless.v5.widget.dropdownlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.Handler_;

import java.util.ArrayList;
import java.util.List;

public class DropdownListView extends LinearLayout implements View.OnClickListener,View.OnTouchListener, AdapterView.OnItemClickListener,PopupWindow.OnDismissListener {

		private TextView txt=null;
		/**
		 * setData appends, so a second call keeps the earlier entries and builds a new popup
		 * listing all of them.
		 */
		private ArrayList<DropdownListData> data=new ArrayList<DropdownListData>();
		/**
		 * Time of the last dismissal; -1 lets the first tap through the 300 ms check.
		 */
		private long time=-1;
		private PopupWindow pop=null;
		private ListView list=null;
		private View parentView=null;//set this value
		private boolean cancelOnTouchOutside=true;
		private DropdownListData selected=null;
		private OnItemChangeListener listener=null;

		public DropdownListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			LayoutInflater.from(context).inflate(R.layout.drop_down_list_view_layout, this);
			// isEnabled is checked only here, so enabling the view later does not add the click
			// listener.
			if(isEnabled())
				setOnClickListener(this);
			txt=(TextView)findViewById(R.id.drow_down_list_txt);
		}

		@Override
		public void onClick(View v) {
			long nowTime=System.currentTimeMillis();
			// A tap within 300 ms of a dismissal is ignored, so the touch that closed the popup
			// cannot reopen it at once.
			if(pop!=null && nowTime-time>300){
				int xy[]=new int[2];
				getLocationOnScreen(xy);
				// Places the popup 5 dp left of this view and 4 dp below its bottom edge; with the
				// view at (200,300) px, 40 px tall and 2 px per dp, the popup opens at (190,348).
				int x=xy[0]-DisplayUtil.dipToPixel(5);
				int y=xy[1]+getHeight()+DisplayUtil.dipToPixel(4);
				pop.setWidth(DisplayUtil.dipToPixel(100));
				// Requires setParentView to have run first; parentView is null until then. pop is
				// null until setData, so a tap before it is ignored.
				pop.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, x, y);
			}
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The row position indexes data directly because the adapter strings were built from
			// data in the same order.
			setSelected(position);
			pop.dismiss();	
			if(listener!=null)
				listener.onItemChange(selected);
		}

		@Override
		public void onDismiss() {
			time=System.currentTimeMillis();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the ACTION_DOWN of an outside touch is consumed; other events pass on to the
			// parent.
			if(pop!=null && pop.isShowing() && isCancelOnTouchOutside() && isOutOfBounds(event)){
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					pop.dismiss();
					return true;
				}
			}
			return false;
		}
		
	    private boolean isOutOfBounds(MotionEvent event) {
	        final int[] loc = new int[2];
	        getLocationOnScreen(loc);
	        // Raw screen coordinates minus this view's screen position give coordinates relative
	        // to the view, widened on every side by the window touch slop.
	        final int x = (int) event.getRawX() - loc[0];
	        final int y = (int) event.getRawY() - loc[1];
	        final int slop = ViewConfiguration.get(getContext()).getScaledWindowTouchSlop();
	        return (x < -slop) || (y < -slop)
	                || (x > (getWidth()+slop))
	                || (y > (getHeight()+slop));
	    }
		
		public void setSelected(int id){
			// An id outside data throws; the label is set later on the handler's thread and reads
			// selected at that moment, so quick repeated calls show the last one.
			selected=data.get(id);
			if(txt!=null){
				//Use Handler post instead of setText
				Handler_.getInstance().post(new Runnable(){
					
					@Override
					public void run() {
						txt.setText(selected.getTxt());	
					}
				
				});
			}
				
		}
		
		public DropdownListData getSelected() {
			return selected;
		}
		
		public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
			this.cancelOnTouchOutside = cancelOnTouchOutside;
		}
		
		public boolean isCancelOnTouchOutside() {
			return cancelOnTouchOutside;
		}

		public void setOnItemChangeListener(OnItemChangeListener l){
			listener=l;
		}
		
		public void setData(List<DropdownListData> list){
			data.addAll(list);
			// A new ListView and PopupWindow are created on each call, replacing the previous
			// popup.
			this.list=(ListView)LayoutInflater.from(getContext()).inflate(R.layout.drop_down_list, null);
			ArrayList<String> strList=new ArrayList<String>();
			for(DropdownListData dld:data){
				strList.add(dld.getTxt());
			}
			ArrayAdapter<String> adp=new ArrayAdapter<String>(getContext(), R.layout.drop_down_list_item, R.id.drow_down_list_item_txt,strList);
			this.list.setAdapter(adp);
			this.list.setOnItemClickListener(this);
			
			pop=new PopupWindow(this.list,LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			pop.setAnimationStyle(R.style.menu_pop_animation_style);
			// The background drawable together with setOutsideTouchable lets a touch outside the
			// popup dismiss it; focusable routes key events to the popup.
			pop.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.drop_down_list_empty_bg));
			pop.setOutsideTouchable(true);
			pop.setFocusable(true);
			pop.setOnDismissListener(this);
		}
		
		public void setParentView(View parentView) {
			this.parentView=parentView;
			// Replaces any touch listener already on the parent view.
			parentView.setOnTouchListener(this);
		}

		public static interface OnItemChangeListener{
			public void onItemChange(DropdownListData data);
		}
		
}
