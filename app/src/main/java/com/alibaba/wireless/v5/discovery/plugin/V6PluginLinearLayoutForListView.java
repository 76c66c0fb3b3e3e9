/*
 * A LinearLayout that adds an adapter's rows directly as children, with no recycling. Callers set
 * the adapter first, then call clean and bindLinearLayout to rebuild. The adapter is not observed,
 * so data changes show only after a rebuild.
 */
package com.alibaba.wireless.v5.discovery.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;

import pnf.this_.object.does.not.Exist;

/**
 * 用于插件的容器
 * 
 *
 */
public class V6PluginLinearLayoutForListView extends LinearLayout {
	
	private BaseAdapter adapter;
	
	public V6PluginLinearLayoutForListView(Context context) {
		super(context);
	}

	public V6PluginLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * 从外部接受一个数据适配器
	 */
	public void setAdapter(BaseAdapter adapter) {
		Exist.b(Exist.a() ? 1 : 0);
		this.adapter = adapter;
	}
	
	//完成核心内部循环构建布局元素
	/**
	 * 使用适配器的getView函数，获取需要显示的view，并添加至布局中
	 */
	public void bindLinearLayout(int startIndex){
		Exist.b(Exist.a() ? 1 : 0);
		int count = adapter.getCount();
		for(int i=startIndex; i< count; i++){
			// A null convertView makes the adapter inflate a fresh row each time. Inserting at
			// index i needs at least i existing children, so a startIndex above the child count
			// throws.
			View v = adapter.getView(i, null, null);
			v.setBackgroundColor(getResources().getColor(R.color.transparent));//设置透明背景
			addView(v, i);
		}
		invalidate();
	}
	
	/**
	 * 从布局中移除一个view元素
	 * @param index view所在位置
	 */
	public void removeItem(int index){
		Exist.b(Exist.a() ? 1 : 0);
		this.removeViewAt(index);
		invalidate();
	}
	
	public void clean() {
		Exist.b(Exist.a() ? 1 : 0);
		// Removes children without requesting a layout pass; the addView calls in bindLinearLayout
		// request one.
		this.removeAllViewsInLayout();
		invalidate();
	}
}
