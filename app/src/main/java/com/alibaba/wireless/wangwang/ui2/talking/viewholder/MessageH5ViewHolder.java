/*
 * Row holder that keeps its whole item view as webView, with no child views looked up.
 */
package com.alibaba.wireless.wangwang.ui2.talking.viewholder;

import android.view.View;

import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerAdapter;

public class MessageH5ViewHolder extends AliRecyclerAdapter.AliViewHolder{
	/**
	 * Stays null until initViews runs.
	 */
	View webView;
	public MessageH5ViewHolder(View itemView) {
		super(itemView);
	}
	
	@Override
	public void initViews(View convertview) {
		this.webView = convertview;
	}

	
}
