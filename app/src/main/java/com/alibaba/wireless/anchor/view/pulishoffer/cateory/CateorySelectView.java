/*
 * Layout for category search: an edit field, a close image and a list backed by a CateoryAdapter
 * that starts empty. It listens for the soft keyboard and moves the whole view up when the
 * keyboard would leave less than 120dp of list visible, then moves it back by the same amount when
 * the keyboard hides. The popup attaches its close listener and text watcher through setClose and
 * setEdit, and pushes search results through setData.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.cateory;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.wireless.R;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.DisplayUtil;

import java.util.List;

public class CateorySelectView extends LinearLayout {


    private EditText mTitleEdit;
    private ImageView mCloseImg;
    /**
     * Protected so that CateorySelectPopUp, in the same package, can reach the list directly.
     */
    protected ListView mListView;
    private CateoryAdapter mCateoryAdapter;
    private SoftKeyBoardListener softKeyBoardListener;
    private SoftKeyBoardListener.OnSoftKeyBoardChangeListener mKeyBoardChangeListener;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public CateorySelectView(Context context) {
        super(context);
        init(context);
    }

    public CateorySelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CateorySelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        inflate(context, R.layout.offerdata_cateory_input, this);
        mCloseImg = (ImageView) findViewById(R.id.close);
        mTitleEdit = findViewById(R.id.titleeditText);
        mListView = findViewById(R.id.listview);

        // The context must be an Activity; any other context throws ClassCastException here.
        softKeyBoardListener = new SoftKeyBoardListener((Activity)context);
        mKeyBoardChangeListener = new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                Rect r = new Rect();
                // Example: with a list 600px tall, a keyboard 500px tall and 120dp equal to 360px,
                // visibleBottom is 100 and diff is 260, so the view moves 260px up. A diff of zero
                // or less moves nothing.
                float visibleBottom = mListView.getHeight() - height;
                int diff = (int)(DisplayUtil.dipToPixel(120) - visibleBottom);
                actionScrollView(diff);
            }
            // The shift applied by the last keyBoardShow, kept so keyBoardHide can undo exactly
            // that amount. It is 0 when nothing is shifted.
            private int mDiff;
            // Shifts the view up when the keyboard leaves too little room for the list
            private void actionScrollView(int diff) {
                mDiff = diff;
                if (diff > 0) {
                    CateorySelectView.this.setY(CateorySelectView.this.getY() - diff);
                }
            }
            @Override
            public void keyBoardHide(int height) {
                // Undoes the stored shift and clears it, so a second hide, such as the one from
                // onVisibilityChanged, moves nothing.
                if (mDiff > 0) {
                    CateorySelectView.this.setY(CateorySelectView.this.getY() + mDiff);
                }
                mDiff = 0;
            }
        };
        softKeyBoardListener.setOnSoftKeyBoardChangeListener(mKeyBoardChangeListener);
        // Starts with a null list, which the adapter turns into an empty one until the first
        // search result arrives.
        mCateoryAdapter = new CateoryAdapter(context, null);
        mListView.setAdapter(mCateoryAdapter);
    }

    public void setEditText(String title) {
        mTitleEdit.setText(title);
    }

    /**
     * Forwards to the adapter, which keeps the list by reference and redraws.
     */
    public void setData(List<CateoryResponse.DataBean.CateoryItemData> list) {
        mCateoryAdapter.setData(list);
    }

    public void setClose(OnClickListener listener) {
        mCloseImg.setOnClickListener(listener);
    }

    /**
     * addTextChangedListener adds rather than replaces, so each call registers one more watcher.
     */
    public void setEdit(TextWatcher textWatcher) {
        mTitleEdit.addTextChangedListener(textWatcher);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Once the view is GONE any shift is undone and the keyboard callback is cleared; it is
        // set again when the view becomes visible.
        if(visibility == GONE){
            if(mKeyBoardChangeListener != null){
                mKeyBoardChangeListener.keyBoardHide(0);
            }
            if(softKeyBoardListener != null){
                softKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            }
        } else if(visibility == VISIBLE){
            if(softKeyBoardListener != null){
                softKeyBoardListener.setOnSoftKeyBoardChangeListener(mKeyBoardChangeListener);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
