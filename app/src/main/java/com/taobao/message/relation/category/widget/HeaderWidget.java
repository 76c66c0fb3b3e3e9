/*
 * Builds a header bar from the msg_opensdk_header layout and fills its left, main title, subtitle,
 * right and more slots from DynamicViewVO descriptions. Each set method stores the VO, fills in
 * default style values, clears the slot, builds a child with DynamicView.convertToView and wires
 * clicks to dispatch, which forwards the VO's action value to the ActionDispatcher. The update
 * methods merge a partial VO into the stored one with diffVO and then rebuild the slot through the
 * matching set method. Font color is shared state: setFontColor recolors the text children already
 * built and saves the color, and later set calls copy it into VOs that have no fontColor of their
 * own.
 */
package com.taobao.message.relation.category.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicView;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;

public class HeaderWidget implements HeaderContract.Interface {

    private static final String TAG = "HeaderWidget";
    /**
     * The inflated layout; setActionBar installs this view as the bar's custom view, while
     * getCustomView hands out the inner mRootView instead.
     */
    private View mView;
    private Context mContext;
    /**
     * Non-null only after setActionBar received a bar; it switches setVisibility from toggling
     * mView to hiding or showing the whole bar.
     */
    private ActionBar mActivityBar;

    /**
     * Last color string that parsed in setFontColor; it stays null until then, so slots built
     * earlier, including the default back icon from the constructor, keep their own fontColor or
     * none.
     */
    private String mDefaultFontColor;

    /**
     * Last VO passed to each set method, kept by reference; diffVO merges into these same objects
     * and getItemVO returns them.
     */
    private DynamicViewVO mTitleVO;
    private DynamicViewVO mSubTitleVO;
    private DynamicViewVO mLeftVO;
    private DynamicViewVO mRightVO;
    private DynamicViewVO mMoreVO;

    private ViewGroup mRootView;
    private ViewGroup mMainTitleView;
    private ViewGroup mSubTitleView;
    private ViewGroup mLeftView;
    private ViewGroup mRightView;
    private ViewGroup mMoreView;
    /**
     * setFontColor recolors the TextView children of this slot's first child; getItemView has no
     * key for it.
     */
    private ViewGroup mExtendView;
    private ActionDispatcher mActionDispatcher;

    public HeaderWidget(Context context, ActionDispatcher actionDispatcher) {
        this.mContext = context;
        this.mActionDispatcher = actionDispatcher;
        // The constructor is the only writer of mView and it is still null here, so inflation runs
        // on every construction.
        if (mView == null) {
            mView = LayoutInflater.from(context).inflate(R.layout.msg_opensdk_header, null);
        }
        mRootView = (ViewGroup) mView.findViewById(R.id.root_view);
        mMainTitleView = (ViewGroup) mView.findViewById(R.id.main_title_item);
        mSubTitleView = (ViewGroup) mView.findViewById(R.id.sub_title_item);
        LinearLayout titleView = (LinearLayout) mView.findViewById(R.id.title_item);
        mLeftView = (ViewGroup) mView.findViewById(R.id.left_item);
        mRightView = (ViewGroup) mView.findViewById(R.id.right_item);
        mMoreView = (ViewGroup) mView.findViewById(R.id.more_item);
        mExtendView = (ViewGroup) mView.findViewById(R.id.extend_item);
        // The title row height is 100 width-scaled units from CompatWXViewUtil.getRealPxByWidth,
        // truncated to int; HeaderWidgetInstance uses the same value for the header's outer layout
        // params.
        titleView.getLayoutParams().height = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(100f)).intValue();
        titleView.requestLayout();
        // Runs after every lookup because setLeftItem writes into mLeftView; mDefaultFontColor is
        // still null here, so the back icon keeps its #000000 color.
        setDefaultView();
    }

    /**
     * Returns the inner root_view, not mView; HeaderWidgetInstance detaches this view from its
     * parent and adds it to its own layout.
     */
    public View getCustomView() {
        return mRootView;
    }

    /**
     * The custom view fills the bar, MATCH_PARENT in both directions and centered horizontally;
     * the home, up and title displays are turned off and the bar is shown. Passing null only
     * clears mActivityBar, which sends later setVisibility calls back to toggling mView.
     */
    public void setActionBar(ActionBar actionBar) {
        mActivityBar = actionBar;
        if (mActivityBar != null) {
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mActivityBar.setDisplayShowCustomEnabled(true);
            mActivityBar.setDisplayShowHomeEnabled(false);
            mActivityBar.setDisplayHomeAsUpEnabled(false);
            mActivityBar.setDisplayShowTitleEnabled(false);
            mActivityBar.setDisplayOptions(16);
            // After setCustomView, mView's parent is cast to Toolbar and its content insets are
            // set to zero, so the header reaches both edges of the bar.
            mActivityBar.setCustomView(mView, lp);
            ((Toolbar)mView.getParent()).setContentInsetsAbsolute(0, 0);
            mActivityBar.show();
        }
    }

    @Override
    public boolean isActionBar() {
        return mActivityBar != null;
    }

    /**
     * Installs a left back button: a size-48 black iconfont glyph whose action has the actionType
     * "back".
     */
    private void setDefaultView(){
        DynamicViewVO backDynamicViewVO = new DynamicViewVO();
        backDynamicViewVO.attr = new Attr();
        backDynamicViewVO.attr.viewType = "iconfont";
        backDynamicViewVO.attr.viewValue = "back_android_light";
        backDynamicViewVO.style = new Style();
        backDynamicViewVO.style.fontSize = 48;
        backDynamicViewVO.style.fontColor = "#000000";
        backDynamicViewVO.action = new Action();
        backDynamicViewVO.action.actionType = "back";
        setLeftItem(backDynamicViewVO);
    }

    /**
     * An unparsable string makes Color.parseColor throw, and the catch then applies the
     * open_page_head_title_bar_gb color resource.
     */
    @Override
    public void setBackgroundColor(String color) {
        try {
            if (null != mRootView) {
                mRootView.setBackgroundColor(Color.parseColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            mRootView.setBackgroundColor(mContext.getResources().getColor(R.color.open_page_head_title_bar_gb));
        }
    }

    @Override
    public void setBackgroundColorWithImmersive(String color) {
        MessageLog.e(TAG, "not impl !!!");
    }

    @Override
    public void setBackground(Drawable drawable) {
        ViewCompat.setBackground(mRootView, drawable);
    }

    @Override
    public void setBackgroundWithImmersive(Drawable drawable) {
        MessageLog.e(TAG, "not impl !!!");
    }

    /**
     * A value of 0 hides the header and 1 shows it; any other value is ignored. With an action bar
     * the whole bar is hidden or shown; without one, mView is set to GONE or VISIBLE.
     */
    @Override
    public void setVisibility(int visibilityType) {
        if (mActivityBar != null) {
            if (visibilityType == 0) {
                mActivityBar.hide();
            } else if (visibilityType == 1) {
                mActivityBar.show();
            }
        } else {
            if (visibilityType == 0) {
                mView.setVisibility(View.GONE);
            } else if (visibilityType == 1) {
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The color is saved once it parses, so that slots built later without their own fontColor inherit it.
     * One bad color string throws at the first parseColor, and every later slot keeps its old
     * color.
     */
    @Override
    public void setFontColor(String color) {
        try {
            Color.parseColor(color);
            mDefaultFontColor = color;
            // Only a TextView directly at index 0 is recolored, so slots built as other view types
            // keep their color. The stored VOs are left unchanged, so a later rebuild through an
            // update method uses the fontColor already saved in the VO.
            View leftChild = mLeftView.getChildAt(0);
            if (leftChild != null && leftChild instanceof TextView) {
                ((TextView) leftChild).setTextColor(Color.parseColor(color));
            }
            View mainTitleChild = mMainTitleView.getChildAt(0);
            if (mainTitleChild != null && mainTitleChild instanceof TextView) {
                ((TextView) mainTitleChild).setTextColor(Color.parseColor(color));
            }
            View subTitleChild = mSubTitleView.getChildAt(0);
            if (subTitleChild != null && subTitleChild instanceof TextView) {
                ((TextView) subTitleChild).setTextColor(Color.parseColor(color));
            }
            View rightChild = mRightView.getChildAt(0);
            if (rightChild != null && rightChild instanceof TextView) {
                ((TextView) rightChild).setTextColor(Color.parseColor(color));
            }
            View moreChild = mMoreView.getChildAt(0);
            if (moreChild != null && moreChild instanceof TextView) {
                ((TextView) moreChild).setTextColor(Color.parseColor(color));
            }
            // The extend slot is one level deeper: its first child is treated as a group, and each
            // direct TextView child of that group is recolored.
            View extendChild = mExtendView.getChildAt(0);
            if (extendChild != null && extendChild instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) extendChild;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View vgChild = vg.getChildAt(i);
                    if (vgChild != null && vgChild instanceof TextView) {
                        ((TextView) vgChild).setTextColor(Color.parseColor(color));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setStatusFontColor(String color) {
        MessageLog.e(TAG, "not impl !!!");
    }

    /**
     * Saves vo before any check, so getItemVO and updateTitle see it even when attr is null and
     * nothing is drawn. The vo itself is filled with defaults (fontSize 34 and maxLength 8 when
     * they are zero, fontColor from mDefaultFontColor when it is empty), so those values persist
     * in mTitleVO. When attr.show is false the slot is only hidden and its old child stays in it.
     */
    @Override
    public void setTitle(final DynamicViewVO vo) {
        mTitleVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (vo.style.fontSize == 0) {
                    vo.style.fontSize = 34;
                }
                if (vo.style.maxLength == 0) {
                    vo.style.maxLength = 8;
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    vo.style.fontColor = mDefaultFontColor;
                }
                mMainTitleView.setVisibility(View.VISIBLE);
                // Clearing first keeps at most one child per slot, which setFontColor relies on
                // when it reads index 0; if convertToView returns null, the slot stays visible but
                // empty.
                mMainTitleView.removeAllViews();
                View titleView = DynamicView.convertToView(vo, mContext);
                if (titleView != null) {
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // vo is captured by reference, so a click dispatches whatever action
                            // that object holds when the click happens.
                            dispatch("event.header.title.click", vo.action);
                        }
                    });
                    titleView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Passes a null action, so dispatch sends nothing for a long click;
                            // returning true consumes the long press, so no click follows it.
                            dispatch("event.header.title.longClick", null);
                            return true;
                        }
                    });
                    // The title and subtitle fill their slots and are centered, while the left,
                    // right and more children use WRAP_CONTENT centered in their slots.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    mMainTitleView.addView(titleView, params);
                }
            } else {
                mMainTitleView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows setTitle's flow, but with no fontSize or maxLength defaults and no long-click
     * handler.
     */
    @Override
    public void setSubTitle(final DynamicViewVO vo) {
        mSubTitleVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    vo.style.fontColor = mDefaultFontColor;
                }
                mSubTitleView.setVisibility(View.VISIBLE);
                mSubTitleView.removeAllViews();
                View subTitleView = DynamicView.convertToView(vo, mContext);
                if (subTitleView != null) {
                    subTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch("event.header.subTitle.click", vo.action);
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    mSubTitleView.addView(subTitleView, params);
                }
            } else {
                mSubTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setLeftItem(final DynamicViewVO vo) {
        mLeftVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    vo.style.fontColor = mDefaultFontColor;
                }
                mLeftView.setVisibility(View.VISIBLE);
                mLeftView.removeAllViews();
                View leftView = DynamicView.convertToView(vo, mContext);
                if (leftView != null) {
                    // The listener goes on the mLeftView container rather than on the built child,
                    // so the whole slot area is the touch target; it is replaced on every call.
                    mLeftView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch("event.header.left.click", vo.action);
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    mLeftView.addView(leftView, params);
                }
            } else {
                mLeftView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follows setTitle's flow without the size defaults; the click listener sits on the built
     * child.
     */
    @Override
    public void setRightItem(final DynamicViewVO vo) {
        mRightVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    vo.style.fontColor = mDefaultFontColor;
                }

                mRightView.setVisibility(View.VISIBLE);
                mRightView.removeAllViews();
                View rightView = DynamicView.convertToView(vo, mContext);
                if (rightView != null) {
                    rightView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch("event.header.right.click", vo.action);
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    mRightView.addView(rightView, params);
                }
            } else {
                mRightView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Follows setRightItem's flow for the more slot, dispatching a more-click event.
     */
    @Override
    public void setMoreItem(final DynamicViewVO vo) {
        mMoreVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    vo.style.fontColor = mDefaultFontColor;
                }
                mMoreView.setVisibility(View.VISIBLE);
                mMoreView.removeAllViews();
                View moreView = DynamicView.convertToView(vo, mContext);
                if (moreView != null) {
                    moreView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch("event.header.more.click", vo.action);
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    mMoreView.addView(moreView, params);
                }
            } else {
                mMoreView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void setTips(DynamicViewVO vo) {
    }

    /**
     * Merges sourceVO into targetVO in place and returns targetVO, creating a new one when it is
     * null. A source field counts as set when it is a non-empty string, a non-zero number or a
     * non-null object, and only set fields overwrite. For example, a stored style with fontSize 34
     * and maxLength 8, merged with a source style of fontSize 0 and maxLength 12, ends with
     * fontSize 34 and maxLength 12.
     */
    private DynamicViewVO diffVO(DynamicViewVO targetVO, DynamicViewVO sourceVO) {
        if (targetVO == null) {
            targetVO = new DynamicViewVO();
        }
        if (sourceVO == null) {
            return targetVO;
        }
        if (sourceVO.attr != null) {
            if (targetVO.attr == null) {
                // When the target has no attr, the source's attr object is taken over by
                // reference, so later merges write into that shared object.
                targetVO.attr = sourceVO.attr;
            } else {
                //检查属性
                if (targetVO.attr.show != sourceVO.attr.show) {
                    // show is a boolean with no unset state, so any source that has an attr copies
                    // its show value, and a show of false hides the slot on rebuild.
                    targetVO.attr.show = sourceVO.attr.show;
                }
                if (!TextUtils.isEmpty(sourceVO.attr.viewType)) {
                    targetVO.attr.viewType = sourceVO.attr.viewType;
                }
                if (!TextUtils.isEmpty(sourceVO.attr.viewValue)) {
                    targetVO.attr.viewValue = sourceVO.attr.viewValue;
                }

            }
        }
        if (sourceVO.action != null) {
            // The action is replaced as a whole, never merged field by field.
            targetVO.action = sourceVO.action;
        }
        if (sourceVO.style != null) {
            if (targetVO.style == null) {
                targetVO.style = sourceVO.style;
            } else {
                // Zero means unset, so a merge can never set width, height, sizes, radii, line
                // count or maxLength back to 0.
                if (sourceVO.style.width != 0) {
                    targetVO.style.width = sourceVO.style.width;
                }
                if (sourceVO.style.height != 0) {
                    targetVO.style.height = sourceVO.style.height;
                }
                if (sourceVO.style.fontSize != 0) {
                    targetVO.style.fontSize = sourceVO.style.fontSize;
                }
                if (!TextUtils.isEmpty(sourceVO.style.fontColor)) {
                    targetVO.style.fontColor = sourceVO.style.fontColor;
                }
                if (!TextUtils.isEmpty(sourceVO.style.fontFamily)) {
                    targetVO.style.fontFamily = sourceVO.style.fontFamily;
                }
                if (!TextUtils.isEmpty(sourceVO.style.bgColor)) {
                    targetVO.style.bgColor = sourceVO.style.bgColor;
                }
                if (sourceVO.style.bgGradientColor != null) {
                    targetVO.style.bgGradientColor = sourceVO.style.bgGradientColor;
                }
                if (sourceVO.style.bgCornerRadius != 0) {
                    targetVO.style.bgCornerRadius = sourceVO.style.bgCornerRadius;
                }
                if (sourceVO.style.cornerRadius != 0) {
                    targetVO.style.cornerRadius = sourceVO.style.cornerRadius;
                }
                if (sourceVO.style.numberOfLines != 0) {
                    targetVO.style.numberOfLines = sourceVO.style.numberOfLines;
                }
                if (sourceVO.style.maxLength != 0) {
                    targetVO.style.maxLength = sourceVO.style.maxLength;
                }
            }
        }
        return targetVO;
    }

    /**
     * Merges into the stored VO, then rebuilds the slot; if no set call came first, the stored VO
     * is null and a fresh VO carrying only the source's fields is built. If that result has no
     * attr, nothing is drawn.
     */
    @Override
    public void updateTitle(DynamicViewVO vo) {
        setTitle(diffVO(mTitleVO, vo));
    }

    @Override
    public void updateSubTitle(DynamicViewVO vo) {
        setSubTitle(diffVO(mSubTitleVO, vo));

    }

    @Override
    public void updateLeftItem(DynamicViewVO vo) {
        setLeftItem(diffVO(mLeftVO, vo));
    }

    @Override
    public void updateRightItem(DynamicViewVO vo) {
        setRightItem(diffVO(mRightVO, vo));
    }

    @Override
    public void updateMoreItem(DynamicViewVO vo) {
        setMoreItem(diffVO(mMoreVO, vo));
    }

    /**
     * Maps element names to the stored VOs; an empty, null or unknown name returns null, as does a
     * known name whose set method was never called.
     */
    @Override
    public DynamicViewVO getItemVO(String elementName) {
        if (!TextUtils.isEmpty(elementName)) {
            switch (elementName) {
                case "left":
                    return mLeftVO;
                case "title":
                    return mTitleVO;
                case "subtitle":
                    return mSubTitleVO;
                case "right":
                    return mRightVO;
                case "more":
                    return mMoreVO;
            }
        }
        return null;
    }

    /**
     * Returns the slot containers, not the children built inside them.
     */
    @Override
    public View getItemView(String elementName) {
        if (!TextUtils.isEmpty(elementName)) {
            switch (elementName) {
                case "left":
                    return mLeftView;
                case "title":
                    return mMainTitleView;
                case "subtitle":
                    return mSubTitleView;
                case "right":
                    return mRightView;
                case "more":
                    return mMoreView;
            }
        }
        return null;
    }


    /**
     * Only action.actionValue is forwarded: it is wrapped into a comfrm Action through
     * Action.Build and sent to the dispatcher, and a null action sends nothing.
     */
    public void dispatch(String eventName, Action action) {
        if(action != null){
            mActionDispatcher.dispatch(new com.taobao.message.lab.comfrm.core.Action.Build(action.actionValue).build());
        }
    }
}
