/*
 * Shows up to eight tag words in two rows of a lazily inflated stub and reports taps through a
 * LayoutModel callback. The text views are looked up only when the stub's onCreateInflateView hook
 * runs, so invalidate and the show methods depend on that having happened. invalidate copies the
 * model's items onto the text views in order and marks selected the one whose id matches
 * setSearchTagId. showTwoLine and showSigleLine toggle the second row.
 */
package com.alibaba.wireless.v5.topic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

import java.util.ArrayList;
import java.util.List;

public class V6TopicTagView extends AlibabaViewStub {

	/**
	 * Filled in textViewIds order by initViews; item i of a model goes to textViews[i], so a model
	 * may hold at most eight items.
	 */
	private TextView[] textViews = new TextView[8];
	private LinearLayout	linearLayout2;
	private int[] textViewIds = {R.id.v5_search_hotword01,R.id.v5_search_hotword02,
			R.id.v5_search_hotword03,R.id.v5_search_hotword04,
			R.id.v5_search_hotword05,R.id.v5_search_hotword06,
			R.id.v5_search_hotword07,R.id.v5_search_hotword08,};
	private String tagId;
	
	public V6TopicTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
    }
	
	 /**
     * 获得数据后, 刷新界面;
     */
    
    private LayoutModel mLayoutModel; 
    public void invalidate(Object obj) {
        if (obj != null) {
        	mLayoutModel = (LayoutModel) obj;
            validateLayout(mLayoutModel.items);
        }
    }
    
    protected List<LayoutModelItem> mCurrentDataItems = new ArrayList<LayoutModelItem>();
    private void validateLayout(final List<LayoutModelItem> list){
    	mCurrentDataItems.clear();
    	mCurrentDataItems.addAll(list);
    	if(mCurrentDataItems.size() > 0){
    		// Text views past the end of the list keep their earlier text, selection and
    		// listeners.
    		for (int i = 0; i < mCurrentDataItems.size(); i++) {
    			final LayoutModelItem item = mCurrentDataItems.get(i);
    			if(item.getObj()!= null && item.getObj() instanceof String){
    				String [] datas = ((String)item.getObj()).split(",");
    				if(datas.length == 2){
    					// Selection changes only for items whose payload is a two-part "text,id"
    					// string; the id part is compared with tagId.
    					if(datas[1].equals(tagId)){
    						textViews[i].setSelected(true);
    					}else{
    						textViews[i].setSelected(false);
    					}
    				}
    			}
    			
    			textViews[i].setText(item.getContent());
    			// The listener reads mLayoutModel when tapped, so it calls the callback of
    			// whichever model was set most recently.
    			textViews[i].setOnClickListener(new View.OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					if(mLayoutModel.layoutInterface != null){
    						mLayoutModel.layoutInterface.handler(item.obj);
    					}
    				}
    			});
    			
    		}
    	}
    }
    
    public void setSearchTagId(String tagid){
    	this.tagId = tagid;
    }
	
	@Override
	protected int onCreateView() {
		return R.layout.v6_topic_tag_view_layout;
	}

	
	
	@Override
	protected void onCreateInflateView() {
		super.onCreateInflateView();
		initViews();
	}
	
	private void initViews(){
		for (int i = 0; i < textViews.length; i++) {
			textViews[i] = (TextView) findViewByID(textViewIds[i]);
		}
		linearLayout2 = (LinearLayout) findViewByID(R.id.v6_topic_horizontal_tag_02);
	}
	
	public void showTwoLine(){
		linearLayout2.setVisibility(View.VISIBLE);
	}
	
	public void showSigleLine(){
		linearLayout2.setVisibility(View.GONE);
	}
	
	
	public static  class LayoutModel{
		private List<LayoutModelItem> items;
		private LayoutInterface layoutInterface;
		
		public LayoutModel(List<LayoutModelItem> items,
				LayoutInterface layoutInterface) {
			super();
			this.items = items;
			this.layoutInterface = layoutInterface;
		}

		public List<LayoutModelItem> getItems() {
			return items;
		}

		public void setItems(List<LayoutModelItem> items) {
			this.items = items;
		}
	}
	
	/**
	 * content is the displayed text; obj is the payload passed to LayoutInterface.handler on a
	 * tap.
	 */
	public static class LayoutModelItem{
		private String content;
		private Object obj;
		
		public LayoutModelItem(String content, Object obj) {
			this.content = content;
			this.obj = obj;
		}
		
		public String getContent() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public Object getObj() {
			return obj;
		}
		public void setObj(Object obj) {
			this.obj = obj;
		}
	}
	
	public static interface LayoutInterface{
		void handler(Object t); 
	}
}
