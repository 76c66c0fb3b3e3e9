/*
 * Supplies rows for a draggable list of Payment entries. Each row's view is built once and cached
 * on its Payment, so later getView calls reuse it instead of convertView. The list is held by
 * reference from setList, and remove and insert change it in place while rows are dragged. Edit
 * mode only switches the drag handle's visibility, which getView applies again on every call.
 * clearAllViews detaches the cached rows from their parents.
 */
package com.alipay.android.app.template.view.widget.draglist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.template.util.UiUtil;
import com.alipay.android.app.template.view.widget.TemplateDragList.Payment;
import com.alipay.android.app.util.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class DragListAdapter extends BaseAdapter {
	protected ArrayList<Payment>	mList;
	protected	Activity				mContext;
	private boolean				mIsEditMode	= false;
	private int mImgId = -1; 

	public DragListAdapter(Context context) {
		// The context must be an Activity, since it is cast here.
		mContext	= (Activity) context;
		mImgId = ResUtils.getId("drag_handle");
	}
	
	public void setList(List<Payment> list) {
		// The list must be an ArrayList because of the cast. It is not copied, so remove and
		// insert change the caller's list.
		mList	= (ArrayList<Payment>) list;
	}

	public void setEditMode(boolean editMode) {
		this.mIsEditMode	= editMode;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mList == null ? 0 : mList.size();
	}

	public Payment getPayment(int position) {
		return this.mList.get(position);
	}

	@Override
	public Object getItem(int position) {
		return getPayment(position);
	}

	public void remove(Object obj) {
		mList.remove(obj);
	}

	public void insert(Object data, int position) {
		mList.add(position, ((Payment)data));
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so an item's id changes when it is moved.
		return (position);
	}
	
	public void clearAllViews(){
	    if(mList != null){
	        int length = mList.size();
            for (int i = 0; i < length; i++) {
                Payment payment = mList.get(i);
                  final View subView = payment.view;
                  // A cached view that is not attached has a null parent and is skipped.
                  if ( subView!= null && subView.getParent() != null) { 
                          ((ViewGroup) subView.getParent()).removeView(subView);
                  }
              }
	    }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Payment payment = this.mList.get(position);
		// Only the first call for a Payment builds its view. Every later call reuses the cached
		// view and ignores convertView.
		if (payment.view == null) {
			LinearLayout l		= new LinearLayout(this.mContext);
			// Each row is 43dp tall: a top divider, then the weighted item row, then a bottom
			// divider, as children 0, 1 and 2.
			AbsListView.LayoutParams	param	= new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (43 * UiUtil.DP));
			l.setLayoutParams(param);
			l.setOrientation(LinearLayout.VERTICAL);
		    l.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout itemLayout = new LinearLayout(this.mContext);
			itemLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
	        
			View divider1 = new View(this.mContext);
			divider1.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			divider1.setBackgroundColor(0xffcccccc);
			
			l.addView(divider1);
			l.addView(itemLayout);
			
			View divider2 = new View(this.mContext);
			divider2.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1));
			divider2.setBackgroundColor(0xffcccccc);
			l.addView(divider2);

			itemLayout.setGravity(Gravity.CENTER_VERTICAL);
			int padding = (int) (15 * UiUtil.DP);
			itemLayout.setPadding(padding, 0, 0, 0);

			TextView textView = new TextView(this.mContext);
			textView.setText(payment.payment);
			if(UiUtil.isOppoDevice()){
			    textView.setTextColor(Color.parseColor("#333333"));
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
			

			ImageView imgView = new ImageView(mContext);
			imgView.setPadding(padding, padding, padding, padding);
			imgView.setImageResource(ResUtils.getResourceId(mContext, "alipay_msp_item", "drawable", "com.alipay.android.app"));
			// The handle uses the same resource id that was stored in mImgId, so the findViewById
			// call below can find it in cached rows.
			imgView.setId(ResUtils.getId("drag_handle"));
			imgView.setVisibility(this.mIsEditMode ? View.VISIBLE : View.GONE);

			itemLayout.addView(textView);
			itemLayout.addView(imgView);

			payment.view	= l;
		}
		
		// Child 2 is the bottom divider, shown only on the last row.
		ViewGroup itemLayout = ((ViewGroup) (payment.view));
		View divider2 = itemLayout.getChildAt(2);
		View imgView = itemLayout.findViewById(mImgId);
		// The handle's visibility is set again here because cached rows keep the edit mode they
		// were built with.
		imgView.setVisibility(this.mIsEditMode ? View.VISIBLE : View.GONE);

		// With five rows, positions 0 to 3 hide the bottom divider and position 4 shows it. Each
		// line between rows then comes from the next row's top divider, and the list gets a
		// closing line at the end.
		if(position != getCount() - 1){
		    divider2.setVisibility(View.GONE);
		}
		else{
			divider2.setVisibility(View.VISIBLE);
		}
		
		return payment.view;
	}

}
