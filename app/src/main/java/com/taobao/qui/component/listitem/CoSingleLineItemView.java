/*
 * Builds a one-line list row by inflating qui_single_line_item into this RelativeLayout and
 * keeping its child views in fields. After inflation, the group title, check box, right icons and
 * button are hidden once, and each setter shows a part only when it is given a value. setType
 * switches the row between the single-line and double-line heights and head types. showCheckBox
 * and showDividerMargin share saved flags, so the divider indent follows the check box and head
 * image state.
 */
package com.taobao.qui.component.listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.cell.CeButton;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.cell.CeIconFontTextView;

public class CoSingleLineItemView extends RelativeLayout {
    private static final String TAG = "CoSingleLineItem";

    private Context mContext;

    private LinearLayout mItemLayout;

    public TextView mGroupTitleView;

    public CheckBox mCheckBox;

    public CeHeadImageView mHeadImageView;

    public TextView mTitleTextView;

    public LinearLayout mCustomLayout;

    public ImageView mRightIconImageView;

    public CeIconFontTextView mRightIconTextView;

    public CeButton mRightButtonView;

    public CeDivider mDividerView;

    public TextView mRightTextView;

    /**
     * 是否在第一次显示组件时自动控制View的显隐状态
     */
    private boolean mIsViewVisibilityInited;

    /**
     * 底部分割线是否有margin
     */
    private boolean mIsShowDividerMargin = false;

    /**
     * 是否显示左侧check柱
     */
    private boolean mIsCheckBoxShow = false;

    static {
        ReportUtil.addClassCallTime(-47344081);
    }

    public CoSingleLineItemView(final Context context) {
        this(context, null);
    }

    public CoSingleLineItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoSingleLineItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        addView(createItemView(this));
    }

    /**
     * Row sizes accepted by setType. setType compares the constants directly rather than their int
     * values.
     */
    public enum ItemType {
        /**
         * 普通列表
         */
        NORMAL(1),

        /**
         * 双行列表
         */
        BIG(2);

        private int mType;

        private ItemType(int type) {
            this.mType = type;
        }
    }

    private View createItemView(final ViewGroup root) {
        final LayoutInflater layoutInflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new view on every call; only the constructor calls this method.
        View view = layoutInflater.inflate(R.layout.qui_single_line_item, root, false);

        mItemLayout       = (LinearLayout)view.findViewById(R.id.item_layout);
        mGroupTitleView   = (TextView)view.findViewById(R.id.group_title);
        mCheckBox         = (CheckBox)view.findViewById(R.id.check_box);
        mHeadImageView    = (CeHeadImageView)view.findViewById(R.id.left_icon);
        // Starts with head type 1, which matches ItemType.NORMAL before any call to setType.
        mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        mTitleTextView    = (TextView)view.findViewById(R.id.title);
        mCustomLayout     = (LinearLayout)view.findViewById(R.id.custom_layout);
        mRightIconImageView= (ImageView)view.findViewById(R.id.right_icon);
        mRightIconTextView = (CeIconFontTextView)view.findViewById(R.id.iconfont_right_icon);
        mRightButtonView  = (CeButton)view.findViewById(R.id.right_button);
        mRightTextView      = (TextView)view.findViewById(R.id.right_text);
        mDividerView      = (CeDivider)view.findViewById(R.id.divider);

        initViewVisibility();
        return view;
    }

    public void setType(final ItemType type) {
        // Changes the existing layout params object of item_layout in place. A null type leaves
        // the height and head type unchanged.
        ViewGroup.LayoutParams layoutParams = mItemLayout.getLayoutParams();
        if (type == ItemType.NORMAL) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_height);
            mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_1);
        } else if (type == ItemType.BIG) {
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.qui_double_line_item_height);
            mHeadImageView.setHeadType(CeHeadImageView.HeadType.HEAD_TYPE_3);
        }
    }

    /**
     * 设置组首标题
     * @param groupTitle
     */
    public void setGroupTitle(final String groupTitle) {
        mGroupTitleView.setText(groupTitle);
        mGroupTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * 自定义视图布局
     * @param customView
     */
    public void addCustomView(final View customView){
        // Replaces any earlier custom view; a null view keeps the current one.
        if (checkNull(customView)) {
            mCustomLayout.removeAllViews();
            mCustomLayout.addView(customView);
            mCustomLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(final String titleText){
        // A null title leaves the previous text and visibility unchanged.
        if (checkNull(titleText)) {
            mTitleTextView.setText(titleText);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setRightImageIcon(final Drawable image){
        // The image slot and the iconfont slot are handled separately, so both can be visible at
        // the same time. A null image hides only the image slot.
        if (checkNull(image)) {
            mRightIconImageView.setImageDrawable(image);
            mRightIconImageView.setVisibility(View.VISIBLE);
        } else {
            mRightIconImageView.setVisibility(View.GONE);
        }
    }

    public void setRightImageIcon(final String iconfont, final int iconfontColor){
        if (checkNull(iconfont)) {
            mRightIconTextView.setText(iconfont);
            // iconfontColor is a color resource id, not an ARGB value.
            mRightIconTextView.setTextColor(getResources().getColor(iconfontColor));
            mRightIconTextView.setVisibility(View.VISIBLE);
        } else {
            mRightIconTextView.setVisibility(View.GONE);
        }
    }

    public void setRightText(final String text){
        // Both null and empty text hide the right text. This differs from setTitleText, which
        // ignores null.
        if (checkNull(text) && !TextUtils.isEmpty(text)) {
            mRightTextView.setText(text);
            mRightTextView.setVisibility(View.VISIBLE);
        } else {
            mRightTextView.setVisibility(View.GONE);
        }
    }

    public void setHeadImageView(final Drawable headImage){
        if (checkNull(headImage)) {
            mHeadImageView.setImageDrawable(headImage);
            mHeadImageView.setVisibility(View.VISIBLE);
        }
    }

    public void setButton(final String btnTxt, final OnClickListener listener, final boolean isPositive) {
        // A null label leaves the button hidden. Unlike the double-line row, there is no right
        // container to reveal here.
        if (checkNull(btnTxt)) {
            mRightButtonView.setIsPositive(isPositive);
            mRightButtonView.setText(btnTxt);
            mRightButtonView.setOnClickListener(listener);
            mRightButtonView.setVisibility(View.VISIBLE);
        }
    }

    public void showCheckBox(final boolean show) {
        // initViewVisibility has already run in the constructor, so this call does nothing because
        // of the flag.
        initViewVisibility();
        if (show) {
            mCheckBox.setVisibility(View.VISIBLE);
        } else {
            mCheckBox.setVisibility(View.GONE);
        }
        mIsCheckBoxShow = show;
        // Recomputes the divider indent so it includes or drops the check box width.
        showDividerMargin(mIsShowDividerMargin);
    }

    public CeHeadImageView getHeadImageView() {
        return mHeadImageView;
    }

    public CeButton getButton() {
        return  mRightButtonView;
    }

    public void showDividerMargin(final boolean showDividerMargin){
        mIsShowDividerMargin = showDividerMargin;
        int margin = 0;
        if (showDividerMargin) {
            // The head image uses qui_image_text_margin here, while the check box uses the big
            // margin. If the padding resolves to 16 px, the margin to 8 px and the head size to 40
            // px, a visible head gives 16 + 8 + 40 = 64 px. Call this again after
            // setHeadImageView, because the head visibility is read only at call time.
            margin = getResources().getDimensionPixelSize(R.dimen.qui_padding_page_left_and_right);
            if (mHeadImageView.getVisibility() == View.VISIBLE) {
                margin += getResources().getDimensionPixelSize(R.dimen.qui_image_text_margin);
                margin += mHeadImageView.getHeadSize();
            }

            if (mIsCheckBoxShow) {
                margin += getResources().getDimensionPixelSize(R.dimen.qui_image_text_big_margin);
                margin += getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_icon_size);
            }
        }
        // Passing 0 when the flag is off removes any earlier indent.
        mDividerView.setMargin(margin, 0);
    }

    private void initViewVisibility() {
        if (mIsViewVisibilityInited) {
            return;
        }
        mIsViewVisibilityInited = true;

        // The group title is hidden here, unlike in the double-line row. The title, head image,
        // custom layout and right text keep the visibility set in the layout.
        mGroupTitleView.setVisibility(View.GONE);
        mCheckBox.setVisibility(View.GONE);
        mRightIconImageView.setVisibility(View.GONE);
        mRightIconTextView.setVisibility(View.GONE);
        mRightButtonView.setVisibility(View.GONE);
    }

    /**
     * Returns true when the object is non-null, so the setters act only on values that are
     * present.
     */
    private boolean checkNull(final Object object) {
        if (object != null) {
            return true;
        }
        return false;
    }
}
