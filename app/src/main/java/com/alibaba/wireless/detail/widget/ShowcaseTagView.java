/*
 * Is a FrameLayout that inflates cbu_layout_showcase_tag into itself and attaches a
 * ShowcaseTagViewHolder, which fills the inflated views. Callers supply data through
 * getViewHolder().bindData. The holder reads getContentView in its constructor, so init must
 * inflate before it creates the holder.
 */
package com.alibaba.wireless.detail.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.wireless.R;

public class ShowcaseTagView extends FrameLayout {
	private IViewHolder mHolder;
	private View mContent;
	
	public ShowcaseTagView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ShowcaseTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	private void init(Context ctx) {
		LayoutInflater layout = LayoutInflater.from(ctx); 
		// Because a root is passed, inflate attaches the layout to this view and returns this
		// view, so mContent is the tag view itself.
		mContent = layout.inflate(R.layout.cbu_layout_showcase_tag, this);
		IViewHolder holder = new ShowcaseTagViewHolder(this);
		setViewHolder(holder);
	}
	protected View getContentView() {
		return mContent;
	}
	
	protected void setViewHolder(IViewHolder iholder) {
		mHolder = iholder;
	}
	public IViewHolder getViewHolder() {
		return mHolder;
	}
	public interface IViewHolder {
		void bindData(Object data);
	}
}
