/*
 * Provides a fixed-size title bar that inflates its layout, wires the back button to finish the
 * hosting activity, and shows either a text title or an image title, never both. Background
 * setters also drive a divider line, which is shown only on an opaque white color and hidden for
 * other colors and for resource images. Custom views can be laid over the whole bar or its center
 * area, and menu visibility and selection are applied to center-layout children tagged with a
 * MenuInfo. onMeasure forces full screen width and a 48dp height, and getMeasureHeight reports
 * that same height.
 */
package com.alibaba.wireless.zenlarex.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.DensityUtil2;
import com.alibaba.wireless.widget.layout.IAliTitleBarView;
import com.alibaba.wireless.widget.layout.MenuInfo;

import java.util.ArrayList;

public class WingTitleView extends RelativeLayout implements IAliTitleBarView{

    /**
     * Divider line; its visibility follows the background setters rather than being set directly
     * by callers.
     */
    private View mLine;
    private ImageView mBackImage;
    private TextView mTitletext;
    private ImageView mMoreBtn;
    private RelativeLayout mCenterBaseLayout;
    private ImageView mTitleImg;
    private View mTitleImginterval;
    private View mArrowView;
    private LinearLayout mCenterLayout;

    /**
     * Converted to pixels once per instance, when the instance is created.
     */
    public final int IMAGE_HEIGHT_MAX = DensityUtil2.dipToPx(18);

    public final int IMAGE_WIDTH_MAX = DensityUtil2.dipToPx(100);

    @TargetApi(21)
    public WingTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @TargetApi(11)
    public WingTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WingTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public WingTitleView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Attaches the wing_title layout as children of this view; every findViewById below
        // depends on it, so it must come first.
        inflate(getContext(), R.layout.wing_title, this);
        mBackImage = (ImageView)findViewById(R.id.v5_common_return);
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Assumes the view was created with an Activity context; any other context fails
                // this cast on click.
                Activity act = (Activity)getContext();
                act.finish();
            }
        });
        mLine = findViewById(R.id.line);
        mCenterLayout = (LinearLayout)findViewById(R.id.layout_normal);
        mTitletext = (TextView)findViewById(R.id.v5_common_title);
        mTitleImg = (ImageView)findViewById(R.id.image_title);
        // Text title is the default mode, so the image and its spacer start hidden.
        mTitleImg.setVisibility(View.GONE);

        mTitleImginterval = findViewById(R.id.interverimage);
        mTitleImginterval.setVisibility(View.GONE);
        mCenterBaseLayout = (RelativeLayout) findViewById(R.id.centerbaselayout);
        mArrowView = findViewById(R.id.v5_favorite_arrow);


        // Starts on white, which makes the divider line visible.
        setBarBackgroundColor(Color.parseColor("#FFFFFF"));
    }

    private void setMenuImageView(MenuInfo info, ImageView imageView) {
        if(info == null || imageView == null) return;

        // A resource id wins over a bitmap; an id of zero or less falls through to the bitmap, and
        // a null info or view leaves the image unchanged.
        if (info.getIconResId() > 0) {
            imageView.setImageResource(info.getIconResId());
        } else if(info.getIconBitmap() != null){
            imageView.setImageBitmap(info.getIconBitmap());
        } else {
            TextUtils.isEmpty(info.getIconUrl());
        }
    }

    private boolean isMenusExits(ArrayList<MenuInfo> menus) {
        // Null and empty lists are both treated as having no menus.
        return !(null == menus || menus.size() == 0);
    }

    /**
     * The image and its spacer are shown together and the text is hidden; showTextTitle does the
     * reverse, keeping the two modes exclusive.
     */
    private void showImageTitle() {
        mTitletext.setVisibility(View.GONE);
        mTitleImg.setVisibility(View.VISIBLE);
        mTitleImginterval.setVisibility(View.VISIBLE);
    }

    private void showTextTitle() {
        mTitletext.setVisibility(View.VISIBLE);
        mTitleImg.setVisibility(View.GONE);
        mTitleImginterval.setVisibility(View.GONE);
    }


    @Override
    public void setBarMenu(MenuInfo info) {
        // Wraps one item in a new list and delegates to the list overload; a null info becomes a
        // one-element list holding null.
        ArrayList<MenuInfo> menus = new ArrayList<>();
        menus.add(info);
        setBarMenu(menus);
    }

    @Override
    public void setBarMenu(ArrayList<MenuInfo> menus) {
    }

    public void setBarMenuSelect(MenuInfo info, boolean select) {
        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            // Tags are compared by identity, so only the same MenuInfo instance matches, not an
            // equal copy; every matching child is updated.
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == info) {
                mCenterLayout.getChildAt(i).setSelected(select);
            }
        }
    }

    @Override
    public void setBarMenuVisibility(MenuInfo info, int visibility) {
        for (int i = 0; i < mCenterLayout.getChildCount(); i++) {
            if (mCenterLayout.getChildAt(i).getTag(R.id.tag) == info) {
                mCenterLayout.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    @Override
    public void setBarMoreMenu(MenuInfo info) {
        ArrayList<MenuInfo> menus = new ArrayList<>();
        menus.add(info);
        setBarMoreMenu(menus);
    }

    @Override
    public void setBarMoreMenu(ArrayList<MenuInfo> menus) {

    }

    @Override
    public void addMoreModel(MenuInfo info) {

    }

    @Override
    public void addMoreModelFront(MenuInfo info) {

    }

    @Override
    public void clearMoreMenu() {

    }

    @Override
    public void removeMoreModel(int location) {

    }

    @Override
    public void setBarBackgroundColor(int color) {
        setBackgroundColor(color);
        // parseColor of "#FFFFFF" gives opaque white, 0xFFFFFFFF, and the match is exact, so white
        // at half alpha, 0x80FFFFFF, hides the line.
        if (color == Color.parseColor("#FFFFFF")) {
            mLine.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the line's space, so the rest of the bar does not shift.
            mLine.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setBarBackgroundImage(int resId) {
        setBackgroundResource(resId);
        // Any background image hides the line.
        mLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setBarBackgroundImage(String url) {

    }

    @Override
    public void setBarBackgroundImage(Bitmap image) {
        // Unlike the other background setters, this leaves the line's visibility as it was.
        setBackgroundDrawable(new BitmapDrawable(image));
    }

    @Override
    public void setBarBackgroundAlpha(int value) {

    }

    public void setMoreBtnTextColor(int color) {
    }

    @Override
    public void setMoreBtnBackGround(int resId) {
        // Ids of zero or below are ignored, as is any id while mMoreBtn is unset. Note that mMoreBtn
        // is never assigned in initView.
        if (resId <= 0 || mMoreBtn == null) {
            return;
        }
        mMoreBtn.setImageResource(resId);
    }

    public void setMoreBtnVisibility(int visibility) {
        mMoreBtn.setVisibility(visibility);
    }

    @Override
    public void setAllCustomView(View customView) {
        if(customView != null){
            // Fills the whole bar and is added last, so it draws over the existing children;
            // earlier custom views are not removed, so repeated calls stack.
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(customView, params);
        }
    }

    @Override
    public void setCenterCustomView(View customView) {
        if(customView != null){
            RelativeLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Same fill and stacking behaviour as setAllCustomView, but inside the center base
            // layout only.
            mCenterBaseLayout.addView(customView, params);
        }
    }

    @Override
    public void setBarTitleImage(Bitmap image) {
        // A null bitmap is ignored and the current title mode is kept.
        if(image == null){
            return ;
        }
        showImageTitle();

        // RelativeLayout.LayoutParams, resolved through inheritance, sized to the bitmap's exact
        // pixel width and height.
        LayoutParams params = new LayoutParams(image.getWidth(), image.getHeight());

        mTitleImg.setLayoutParams(params);
        mTitleImg.setImageBitmap(image);
    }

    @Override
    public void setTitle(CharSequence resId) {
        // Switches to text mode before setting the text, hiding any image title.
        showTextTitle();
        mTitletext.setText(resId);
    }

    @Override
    public void setBarTitlePath(String path) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    // Always measures to the full screen width and a fixed 48dp height.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored, so the bar still measures to screen width inside a
        // narrower container.
        super.onMeasure(MeasureSpec.makeMeasureSpec(DensityUtil2.getScreenWidth(),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(DensityUtil2.dipToPx(48f), MeasureSpec.EXACTLY));
    }

    public static interface MenuInfoChangeCallBack{
        public void onMenuInfoChangeCallBack(MenuInfo info);
    }

    public static interface ImageLoadcallback{
        public void onBitmapLoad(Bitmap bitmap);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

    }

    @Override
    public int getMeasureHeight() {
        // Matches the 48dp height that onMeasure forces, so it can be read before layout.
        return DensityUtil2.dipToPx(48f);
    }

    public void setBackgroundColorStr(String bgcolor) {
        // Null or empty strings are ignored; any other string must be in a format Color.parseColor
        // accepts, or it throws IllegalArgumentException.
        if (TextUtils.isEmpty(bgcolor)) {
            return;
        }
        // Calls the plain View setter, so the divider line is not updated the way
        // setBarBackgroundColor updates it.
        super.setBackgroundColor(Color.parseColor(bgcolor));
    }


    @Override
    public void setReturnBtnBackGround(int resId) {
        // Ids of zero or below are ignored, so this cannot clear the back icon.
        if (resId <= 0) {
            return;
        }

        mBackImage.setImageResource(resId);
    }



    @Override
    public void setBarUIElementColorStyle(int style) {

    }

    public void setTitleType(int type) {
    }
}
