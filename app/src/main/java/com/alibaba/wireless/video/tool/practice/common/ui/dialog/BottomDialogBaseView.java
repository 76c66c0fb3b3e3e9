/*
 * Lays out the panel used inside bottom dialogs: a close button at the top-left, a centered title
 * chosen from the material type, a content view from the subclass below them, and loading and
 * empty overlays. Subclasses supply the content through getContentView() and handle closing in
 * onCloseClick(). They may override showRound() to choose the background. Each show or hide method
 * toggles only its own child, so the content stays visible under the loading or empty view.
 */
package com.alibaba.wireless.video.tool.practice.common.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.video.tool.practice.common.ui.DrawableBgUtil;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.alibaba.wireless.video.tool.practice.common.ui.ViewFactory;
import com.taobao.taopai.business.view.DefaultLoadingView;

/**
 * 底部弹出对话框的样式
 */
public abstract class BottomDialogBaseView extends FrameLayout {

    private TextView mTvTitle;
    private ImageView mIvClose;
    protected View mContentView;
    private DefaultLoadingView mLoadingView;
    private TextView mTvEmpty;

    public BottomDialogBaseView(@NonNull Context context, int materialType ) {
        super(context);
        // Runs from the constructor, so subclass overrides of getContentView and showRound execute
        // before the subclass's own fields are initialized.
        initView(getTitleText(materialType));
    }

    private String getTitleText(int materialType) {
        // 类型1为滤镜，其余为趣味模板
        if (materialType == 1){
            return getResources().getString(R.string.filter);
        }else{
            return getResources().getString(R.string.funny_template);
        }
    }

    protected void initView(String title ){
        // When true, the background comes from DrawableBgUtil with UIConst.dp16 as the radius;
        // otherwise it is a flat color_0F121D fill.
        if (showRound()){
            setBackground(DrawableBgUtil.getFullRectBg(UIConst.color_1E202B, UIConst.dp16));
        }else{
            setBackgroundColor(UIConst.color_0F121D);
        }

        initCloseView();
        iniTitleView(title );
        initContentView();
        initLoadingView();
        initEmptyView();
        // Keeps the panel at least UIConst.dp167 tall even when the content measures empty, which
        // leaves room for the loading and empty overlays.
        setMinimumHeight(UIConst.dp167);
    }

    private void initCloseView(){
        mIvClose = new ImageView(getContext());
        mIvClose.setImageResource(R.drawable.icon_close);
        mIvClose.setScaleType(ImageView.ScaleType.CENTER);
        LayoutParams layoutParams = new LayoutParams(UIConst.dp40, UIConst.dp40);
        layoutParams.leftMargin = UIConst.dp6;
        layoutParams.topMargin = UIConst.dp4;
        addView(mIvClose, layoutParams);
        // The close button always reports CLOSE_TYPE_NO; onCloseClick in the subclass decides how
        // the dialog closes.
        mIvClose.setOnClickListener(view -> onCloseClick(BaseBottomDialog.CLOSE_TYPE_NO));
    }

    protected boolean showRound(){
        return true;
    }

    private void iniTitleView(String title){
        mTvTitle = ViewFactory.createTextView(getContext(), Color.WHITE, 16);
        mTvTitle.setText(title);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = UIConst.dp14;
        addView(mTvTitle, layoutParams);
    }


    private void initContentView() {
        mContentView = getContentView();
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The top margin places the content under the close button and title rather than behind
        // them, since FrameLayout positions each child only by its own params.
        layoutParams.topMargin = UIConst.dp46;
        addView(mContentView, layoutParams);
    }

    private void initLoadingView() {
        mLoadingView = new DefaultLoadingView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Centered horizontally at UIConst.dp80 from the top, and drawn over the content because
        // it is added after it.
        layoutParams.topMargin = UIConst.dp80;
        addView(mLoadingView, layoutParams);
        hideLoadingView();
    }

    private void initEmptyView(){
        mTvEmpty = ViewFactory.createSingleTextView(getContext(), UIConst.color_74798D,14);
        mTvEmpty.setText(R.string.empty_hint);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Added last, so the empty hint draws above every other child.
        addView(mTvEmpty, layoutParams);
        hideEmptyView();
    }

    protected void setTitleText(String text){
        mTvTitle.setText(text);
    }


    public void showLoadingView(){
        mLoadingView.setVisibility(VISIBLE);
    }

    public void hideLoadingView(){
        mLoadingView.setVisibility(GONE);
    }

    public void showEmptyView(){
        mTvEmpty.setVisibility(VISIBLE);
    }

    public void hideEmptyView(){
        mTvEmpty.setVisibility(GONE);
    }

    /**
     * The other children keep their positions, because each one is placed by its own margins and
     * not relative to this button.
     */
    public void hideCloseBtn(){
        mIvClose.setVisibility(GONE);
    }


    protected abstract View getContentView();

    protected abstract void onCloseClick(int closeType);


}
