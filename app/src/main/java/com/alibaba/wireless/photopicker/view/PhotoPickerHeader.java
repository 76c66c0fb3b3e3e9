/*
 * A header bar for the photo picker with two layouts: in multi-select mode it shows a back-send
 * image button and a category text button, and otherwise it shows a cancel button and a title.
 * onFinishChildInflate looks up the four child views in the layout named by onCreateView. Every
 * other method dereferences those views, so it must run after them. The category button can carry
 * a fold or unfold arrow, or no arrow and no click handling.
 */
package com.alibaba.wireless.photopicker.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.R;
import com.alibaba.wireless.widget.view.AlibabaInflateView;

public class PhotoPickerHeader extends AlibabaInflateView {
	
	// 返回发送
	private ImageView btnBackSend;
	
	/**
	 * Category label button. Its right-hand icon and its clickability are changed by the fold
	 * methods below.
	 */
	private TextView btnCategorySend;
	
	// 取消
	private TextView btnCancelNormal;
	
	// 标题
	private TextView titleNormal;

    /**
     * The one- and two-argument constructors pass null attrs and defStyle 0 down the chain, so
     * every instance goes through the same three-argument super call.
     */
    public PhotoPickerHeader(Context context) {
        this(context, null);
    }

    public PhotoPickerHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoPickerHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageView getBtnBackSend() {
		return btnBackSend;
	}

	public TextView getBtnCancelNormal() {
		return btnCancelNormal;
	}
	
	public TextView getBtnCategorySend() {
		return btnCategorySend;
	}

	public TextView getTitleNormal() {
		return titleNormal;
	}

	/**
	 * One listener is shared by the three buttons, so it has to tell them apart by the clicked
	 * view. The title gets no listener.
	 */
	public void initUIMode(OnClickListener onClickListener, boolean isMultiSelectMode) {
        btnBackSend.setOnClickListener(onClickListener);
        btnCategorySend.setOnClickListener(onClickListener);
        btnCancelNormal.setOnClickListener(onClickListener);

        // With isMultiSelectMode true, the back and category buttons are visible and the cancel
        // button and title are gone. With false, the reverse holds.
        btnBackSend.setVisibility(isMultiSelectMode ? VISIBLE : GONE);
        btnCategorySend.setVisibility(isMultiSelectMode ? VISIBLE : GONE);
        btnCancelNormal.setVisibility(isMultiSelectMode ? GONE : VISIBLE);
        titleNormal.setVisibility(isMultiSelectMode ? GONE : VISIBLE);
    }

    @Override
    public int onCreateView() {
        return R.layout.ac_photopick_header;
    }

    @Override
    public void onFinishChildInflate() {
        super.onFinishChildInflate();
        // These fields stay null until this runs.
        btnBackSend     = (ImageView) findViewById(R.id.btn_back_send);
        btnCategorySend = (TextView) findViewById(R.id.btn_category_send);
        btnCancelNormal = (TextView) findViewById(R.id.btn_cancel_normal);

        titleNormal = (TextView) findViewById(R.id.title_normal);
    }
    
    public void showCategoryDrawableFold(boolean fold){
        Drawable drawable = null;
        if(fold){
            drawable = getResources().getDrawable(R.drawable.ic_fold);
        }else{
            drawable = getResources().getDrawable(R.drawable.ic_unfold);
        }
        // setCompoundDrawables, unlike its WithIntrinsicBounds variant, uses the bounds already
        // set on the drawable, so the bounds are set here to the drawable's minimum size.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        btnCategorySend.setCompoundDrawables(null, null, drawable, null);
    }
    
    public void showNoCategoryDrawableFold(){
        // Clears all four compound drawables and disables clicks. A later setOnClickListener, as
        // in initUIMode, makes the view clickable again, so this should be called after
        // initUIMode.
        btnCategorySend.setCompoundDrawables(null, null, null, null);
        btnCategorySend.setClickable(false);
    }
    
    /**
     * Only the text changes. Any fold arrow already set stays in place.
     */
    public void updateCategory(String category){
        btnCategorySend.setText(category);
    }
}
