/*
 * Builds a two-line list row by inflating qui_double_line_item into this RelativeLayout and
 * keeping its child views in fields, most of them public. The constructor inflates once and then
 * hides the optional parts: the check box, content text, right describe text, the four icon slots,
 * the button and the right container. Each setter then shows only the parts the caller gives a
 * value for. The describe text and describe icon setters work together: an icon goes to the right
 * slot when the describe text is visible and to the center slot otherwise. showCheckBox and
 * showDividerMargin share saved flags, so the divider indent is recomputed whenever the check box
 * state changes.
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
import com.taobao.qui.cell.CeBubble;
import com.taobao.qui.cell.CeButton;
import com.taobao.qui.cell.CeDivider;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.cell.CeIconFontTextView;

public class CoDoubleLineItemView extends RelativeLayout {
    public TextView mGroupTitleView;

    private RelativeLayout mItemView;

    /**
     * Inflated row layout. Once it is set, createItemView returns it instead of inflating again,
     * so the child view fields are assigned only once.
     */
    private View mView;

    private Context mContext;

    private CeBubble mUnreadBubble;

    private CeBubble mNotRemindBubble;

    public CheckBox mCheckBox;

    /**
     * 用户头像/icon
     */
    public CeHeadImageView mHeadImageView;

    /**
     * 提醒文本
     */
    public TextView mContentNotifyTextView;

    /**
     * 标题文本
     */
    public TextView mTitleTextView;

    /**
     * 自定义视图容器
     */
    public LinearLayout mCustomLayout;

    /**
     * 描述文本
     */
    public TextView mContentTextView;

    /**
     * 右侧描述文本
     */
    public TextView mRightTextView;

    /**
     * 右侧描述图标
     */
    public ImageView mRightImageView;

    /**
     * 中间描述图标
     */
    private ImageView mCenterImageView;

    /**
     * 右侧iconfont描述图标
     */
    public CeIconFontTextView mRightImageTextView;

    /**
     * 中间iconfont描述图标
     */
    private CeIconFontTextView mCenterImageTextView;

    /**
     * 右侧按钮
     */
    public CeButton mRightButtonView;

    /**
     * 底部分割线
     */
    public CeDivider mDividerView;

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

    /**
     * 最右侧描述容器
     */
    private RelativeLayout mRightContent;

    static {
        ReportUtil.addClassCallTime(-967800776);
    }

    public CoDoubleLineItemView(final Context context) {
        this(context, null);
    }

    public CoDoubleLineItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. The layout is inflated and added as this view's child
     * before any setter can run, so setters can rely on the view fields being assigned.
     */
    public CoDoubleLineItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        addView(createItemView(this));
    }

    private View createItemView(final ViewGroup root) {
        if (mView != null) {
            return mView;
        }

        // The layout is inflated with attachToRoot false, so root only supplies layout params; the
        // constructor adds the returned view itself.
        final LayoutInflater layoutInflater = (LayoutInflater)mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = layoutInflater.inflate(R.layout.qui_double_line_item, root, false);

        mItemView             = (RelativeLayout)mView.findViewById(R.id.item_layout);
        mGroupTitleView       = (TextView)mView.findViewById(R.id.group_title);
        mCheckBox             = (CheckBox)mView.findViewById(R.id.check_box);
        mHeadImageView        = (CeHeadImageView)mView.findViewById(R.id.head_icon);
        mTitleTextView        = (TextView)mView.findViewById(R.id.title);
        mCustomLayout         = (LinearLayout)mView.findViewById(R.id.custom_layout);
        mContentNotifyTextView= (TextView)mView.findViewById(R.id.content_notify);
        mContentTextView      = (TextView)mView.findViewById(R.id.content);
        mRightTextView        = (TextView)mView.findViewById(R.id.describe);
        mRightImageView       = (ImageView)mView.findViewById(R.id.describe_icon);
        mCenterImageView      = (ImageView)mView.findViewById(R.id.center_describe_icon);
        mRightImageTextView   = (CeIconFontTextView)mView.findViewById(R.id.iconfont_describe_icon);
        mCenterImageTextView  = (CeIconFontTextView)mView.findViewById(R.id.iconfont_center_describe_icon);
        mRightButtonView      = (CeButton)mView.findViewById(R.id.right_button);
        mDividerView          = (CeDivider)mView.findViewById(R.id.divider);
        mUnreadBubble         = (CeBubble)mView.findViewById(R.id.unread);
        mNotRemindBubble      = (CeBubble)mView.findViewById(R.id.not_remind);
        mRightContent         = (RelativeLayout)mView.findViewById(R.id.right_content);

        // Hides the optional parts, so a new row shows only what the layout leaves visible until
        // the setters turn more on.
        setViewVisibility();
        return mView;
    }

    /**
     * 设置背景色
     * @param backgroundColor
     */
    @Override
    public void setBackgroundColor(final int backgroundColor) {
        // Colors the inner item_layout, not this outer RelativeLayout, so only the area covered by
        // item_layout changes color.
        mItemView.setBackgroundColor(backgroundColor);
    }

    /**
     * 设置组首标题
     * @param groupTitle
     */
    public void setGroupTitle(final String groupTitle) {
        // There is no null check, so the group title becomes visible even when groupTitle is null;
        // a TextView shows null as empty text.
        mGroupTitleView.setText(groupTitle);
        mGroupTitleView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置标题文本
     * @param title
     */
    public void setTitleText(final CharSequence title){
        // A null title leaves the previous text and visibility unchanged, so this method cannot be
        // used to hide the title.
        if (checkNull(title)) {
            mTitleTextView.setText(title);
            mTitleTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 自定义视图布局
     * @param customView
     */
    public void addCustomView(final View customView) {
        if (checkNull(customView)) {
            // Clears the container first, so the container never holds more than one custom view
            // from this method and a second call replaces the first. A null view keeps the current
            // one.
            mCustomLayout.removeAllViews();
            mCustomLayout.addView(customView);
            mCustomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置名称下方的提示文本
     * @param text
     */
    public void setContentNotifyText(final CharSequence text) {
        // Unlike setContentText, a null or empty value hides the notify line instead of leaving it
        // unchanged.
        if(TextUtils.isEmpty(text)) {
            mContentNotifyTextView.setVisibility(View.GONE);
        } else {
            mContentNotifyTextView.setText(text);
            mContentNotifyTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置名称下方的提示文本颜色
     * @param contentTxtColor
     */
    public void setContentNotifyTextColor(final int contentTxtColor) {
        // A value of 0 falls back to the qui_content_text_color resource. Because of this, the
        // fully transparent color 0x00000000 cannot be set through this method.
        if(contentTxtColor == 0) {
            mContentNotifyTextView.setTextColor(getResources().getColor(R.color.qui_content_text_color));
        } else {
            mContentNotifyTextView.setTextColor(contentTxtColor);
        }

    }

    /**
     * 设置描述文本
     * @param contentTxt
     */
    public void setContentText(final CharSequence contentTxt){
        if (checkNull(contentTxt)) {
            mContentTextView.setText(contentTxt);
            mContentTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置描述文本
     * @param describeTxt
     */
    public void setDescribeText(final CharSequence describeTxt){
        if (checkNull(describeTxt)) {
            mRightTextView.setText(describeTxt);
            mRightTextView.setVisibility(View.VISIBLE);
            // Now that the describe text is visible, passing in the current drawable moves an icon
            // that was shown in the center slot over to the right slot. If no drawable was ever
            // set, getDrawable returns null and both image slots are hidden.
            setDescribeIcon(mRightImageView.getDrawable());
        }
    }

    /**
     * 设置描述图标(右侧Drawable)
     * @param image
     */
    public void setDescribeIcon(final Drawable image){
        // Both slots receive the same drawable, so the placement below only changes visibility.
        // For example, if the describe text is GONE, the center slot shows and the right slot
        // hides. A null image hides both slots but leaves mRightContent as it was.
        if (checkNull(image)) {
            mRightImageView.setImageDrawable(image);
            mCenterImageView.setImageDrawable(image);
            if (mRightTextView.getVisibility() == View.GONE) {
                mRightImageView.setVisibility(View.GONE);
                mCenterImageView.setVisibility(View.VISIBLE);
            } else {
                mRightImageView.setVisibility(View.VISIBLE);
                mCenterImageView.setVisibility(View.GONE);
            }
            mRightContent.setVisibility(RelativeLayout.VISIBLE);
        } else {
            mRightImageView.setVisibility(View.GONE);
            mCenterImageView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置描述图标(右侧Iconfont)
     * @param iconFont
     * @param iconfontColor
     */
    public void setDescribeIcon(final String iconFont, final int iconfontColor) {
        if (checkNull(iconFont)) {
            mRightImageTextView.setText(iconFont);
            // iconfontColor is a color resource id resolved through getResources().getColor, not
            // an ARGB value.
            mRightImageTextView.setTextColor(getResources().getColor(iconfontColor));
            mCenterImageTextView.setText(iconFont);
            mCenterImageTextView.setTextColor(getResources().getColor(iconfontColor));
            // Uses the same placement rule as the Drawable overload: the right slot when the
            // describe text is visible, the center slot when it is GONE.
            if (mRightTextView.getVisibility() == View.GONE) {
                mRightImageTextView.setVisibility(View.GONE);
                mCenterImageTextView.setVisibility(View.VISIBLE);
            } else {
                mRightImageTextView.setVisibility(View.VISIBLE);
                mCenterImageTextView.setVisibility(View.GONE);
            }
            mRightContent.setVisibility(RelativeLayout.VISIBLE);
        } else {
            mRightImageTextView.setVisibility(View.GONE);
            mCenterImageTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置用户头像
     * @param headImage
     */
    public void setHeadImageView(final Drawable headImage){
        // A null drawable leaves the current head image and its visibility unchanged.
        if (checkNull(headImage)) {
            mHeadImageView.setImageDrawable(headImage);
            mHeadImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置按钮
     * @param btnTxt
     * @param listener
     * @param isPositive
     */
    public void setButton(final String btnTxt, final OnClickListener listener, final boolean isPositive) {
        // A null label leaves the button as it was, hidden after construction. The listener is
        // passed on as given, even when it is null. Showing the button also shows mRightContent,
        // which setViewVisibility hid.
        if (checkNull(btnTxt)) {
            mRightButtonView.setIsPositive(isPositive);
            mRightButtonView.setText(btnTxt);
            mRightButtonView.setOnClickListener(listener);
            mRightButtonView.setVisibility(View.VISIBLE);
            mRightContent.setVisibility(RelativeLayout.VISIBLE);
        }
    }

    public void showCheckBox(final boolean show){
        if (show) {
            mCheckBox.setVisibility(View.VISIBLE);
            mIsCheckBoxShow = true;
        } else {
            mCheckBox.setVisibility(View.GONE);
            mIsCheckBoxShow = false;
        }
        // The check box adds to the divider indent, so the margin is recomputed with the last
        // value given to showDividerMargin.
        showDividerMargin(mIsShowDividerMargin);
    }

    public void setDividerColor(final int color){
        mDividerView.setBackgroundColor(color);
    }

    /**
     * Reads the head image visibility at the time of the call, so call it again after
     * setHeadImageView changes the head image, or the indent stays stale.
     */
    public void showDividerMargin(final boolean showDividerMargin){
        mIsShowDividerMargin = showDividerMargin;
        int margin = 0;
        if (showDividerMargin) {
            // The indent adds up only the parts that are showing. If the page padding resolves to
            // 16 px, the big margin to 12 px and the head size to 40 px, a visible head gives 16 +
            // 12 + 40 = 68 px. A visible check box then adds another big margin plus the icon
            // size.
            margin = getResources().getDimensionPixelSize(R.dimen.qui_padding_page_left_and_right);
            if (mHeadImageView.getVisibility() == View.VISIBLE) {
                margin += getResources().getDimensionPixelSize(R.dimen.qui_image_text_big_margin);
                margin += mHeadImageView.getHeadSize();
            }

            if (mIsCheckBoxShow) {
                margin += getResources().getDimensionPixelSize(R.dimen.qui_image_text_big_margin);
                margin += getResources().getDimensionPixelSize(R.dimen.qui_single_line_item_icon_size);
            }
        }
        // When the flag is off, 0 is passed, which undoes any earlier indent.
        mDividerView.setMargin(margin, 0);
    }

    public CeHeadImageView getHeadImageView() {
        return mHeadImageView;
    }

    public CeBubble getUnreadBubble() {
        return mUnreadBubble;
    }

    public CeBubble getNotRemindBubble() {
        return mNotRemindBubble;
    }

    public CeButton getButton() {
        return  mRightButtonView;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public TextView getContentTextView() {
        return mContentTextView;
    }

    public TextView getContentNotifyTextView(){
        return mContentNotifyTextView;
    }

    private void setViewVisibility() {
        // Guarded by the flag, so the hiding runs only once.
        if (mIsViewVisibilityInited) {
            return;
        }
        mIsViewVisibilityInited = true;

        // The group title, head image, title, custom layout and notify text are not touched here,
        // so they keep the visibility set in the layout.
        mCheckBox.setVisibility(View.GONE);
        mContentTextView.setVisibility(View.GONE);
        mRightTextView.setVisibility(View.GONE);
        mRightImageView.setVisibility(View.GONE);
        mCenterImageView.setVisibility(View.GONE);
        mRightImageTextView.setVisibility(View.GONE);
        mCenterImageTextView.setVisibility(View.GONE);
        mRightButtonView.setVisibility(View.GONE);
        mRightContent.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Returns true when the object is non-null, so callers act only on values that are present.
     */
    private boolean checkNull(final Object object) {
        if (object != null) {
            return true;
        }
        return false;
    }

}
