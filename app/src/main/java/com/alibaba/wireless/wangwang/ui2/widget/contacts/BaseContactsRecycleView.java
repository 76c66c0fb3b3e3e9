/*
 * A list view that lays an optional index scroller over its rows. The scroller is drawn after the
 * children, gets first claim on touches, follows size changes and receives the section indexer.
 * Enabling creates or unhides the scroller, and disabling hides it and drops the reference.
 */
package com.alibaba.wireless.wangwang.ui2.widget.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ContactsIndexScroller;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ContactsSectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.IIndexScroller;
import com.alibaba.wireless.wangwang.ui2.widget.contacts.index.ISectionIndexer;
import com.alibaba.wireless.wangwang.ui2.widget.recyclerview.AliRecyclerView;

/**
 * 通用的联系人列表RecycleView
 * 可以直接使用，也可以继承使用
 */

public class BaseContactsRecycleView extends AliRecyclerView {

	protected boolean mIsFastScrollEnabled = false;
	protected IIndexScroller mScroller;
	protected ISectionIndexer mIndexer;
	protected Context mContext;

	public BaseContactsRecycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseContactsRecycleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 获取是否使用索引扩展字母
	 * @return
	 */
	public boolean isFastScrollEnabled(){
		return mIsFastScrollEnabled;
	}

	/**
	 * 是否使用索引扩展字母
	 * @param enabled true 使用，false 不使用
	 */
	public void setFastScrollEnabled(boolean enabled) {
		mIsFastScrollEnabled = enabled;

		if (mIsFastScrollEnabled) {
			// The first enable builds a ContactsIndexScroller and hands it any indexer already
			// stored, so setSectionIndexer may be called before or after enabling.
			if (mScroller == null) {
				mScroller = new ContactsIndexScroller(getContext(), this);
				if (mIndexer != null) {
					mScroller.setSectionIndexer(mIndexer);
				}
				// The current size is passed as both new and old because layout may already have
				// happened. If it has not, both values are 0 and the onSizeChanged override later
				// supplies the real size.
				mScroller.onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
			} else {
				mScroller.onHiddenChanged(false);
			}
		} else {
			if (mScroller != null) {
				mScroller.onHiddenChanged(true);
				mScroller = null;
			}
		}
	}

	/**
	 * 添加索引头部标记
	 * @param bitmap
	 * @param text
	 */
	public void addScrollerTopIcon(Bitmap bitmap,String text){
		if(mIsFastScrollEnabled && mScroller != null){
			mScroller.addTopIcon(bitmap,text);
		}
	}

	/**
	 * 允许 自定义scroller 扩展字符
	 * @param enabled
	 * @param scroller
	 */
	public void setFastScrollEnabled(boolean enabled,IIndexScroller scroller) {
		mIsFastScrollEnabled = enabled;

		if (mIsFastScrollEnabled) {
			// The given scroller is used only when none exists. Otherwise the existing one is
			// unhidden and the argument is ignored, and this path passes on no stored indexer or
			// size.
			if (mScroller == null) {
				mScroller = scroller;
			} else {
				mScroller.onHiddenChanged(false);
			}
		} else {
			if (mScroller != null) {
				mScroller.onHiddenChanged(true);
				mScroller = null;
			}
		}
	}

	@Override
	public void dispatchDraw(@NonNull Canvas canvas) {
		super.dispatchDraw(canvas);

		if (mScroller != null) {
			mScroller.dispatchDraw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(@NonNull MotionEvent ev) {
		if (mScroller != null) {
			// When the scroller consumes the event, the view redraws its overlay and the list
			// underneath never sees the touch.
			if (mScroller.onTouchEvent(ev)) {
				invalidate();
				return true;
			}
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Without a scroller the list never intercepts child touches, and with one the scroller
		// alone decides.
		return mScroller != null ? mScroller.onInterceptTouchEvent(ev) : false;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (mScroller != null) {
			mScroller.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	protected void updateHelperDisplays() {
		// After the base update, the adapter's data is pushed into the scroller's indexer; the
		// cast requires the inner adapter to be a BaseContactsAdapter.
		super.updateHelperDisplays();
		((BaseContactsAdapter) getmRecyclerView().getAdapter()).notifyIndexerDataChanged(mScroller.getSectionIndexer());
	}

	/**
	 * 添加扩展字符
	 * @param indexer
	 */
	public void setSectionIndexer(ContactsSectionIndexer indexer) {
		// The newest indexer is kept here, and the scroller is given it too.
		mIndexer = indexer;
		if(mScroller !=null){
			mScroller.setSectionIndexer(indexer);
		}
	}

	public ISectionIndexer getSectionIndexer(){
		return mIndexer;
	}
}
