/*
 * Builds a page header from a layout whose left, title, subtitle, tips, right, more and extend
 * containers are filled with views that DynamicView creates from DynamicViewVO descriptions, and
 * reports taps on them as BubbleEvents through dispatch. The layout is inflated asynchronously in
 * the constructor. init must run before any setter: it looks up the containers, inflates
 * synchronously if the async result has not arrived, and installs a default back item. Each set
 * method stores its VO, writes default style values into it, clears its container and adds the new
 * view, while each update method merges a partial VO into the stored one with diffVO and rebuilds
 * through the matching set method. setFontColor keeps a fallback text colour that later setters
 * copy into VOs lacking one, and setActionBar can host the header as an ActionBar custom view,
 * which changes how setVisibility acts.
 */
package com.taobao.message.container.ui.component.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.model.Action;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.common.model.Style;
import com.taobao.message.container.ui.component.dynamic.DynamicView;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.util.CompatWXViewUtil;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.util.MsgAsyncLayoutInflater;

/**
 * Taps become BubbleEvents sent through the dispatch method inherited from EventProcessor.
 */
public class HeaderWidget extends EventProcessor implements HeaderContract.Interface {
    private static final String TAG = "HeaderWidget";
    /**
     * Text colour of the divider placed between the tips and the subtitle.
     */
    private static final String DIVIDE_COLOR = "#DDDDDD";
    /**
     * Tips text colour that setTips applies when the VO gives none.
     */
    private static final String DEFAULT_SUBTITLE_TEXT_COLOR = "#878787";

    /**
     * The inflated header layout, set either by the preRender callback or by init, whichever comes
     * first, and kept after that.
     */
    private View mView;
    private Context mContext;
    /**
     * Read only by setTitle, to choose the default max length.
     */
    private boolean isTitleInCenter;

    private RelativeLayout mRootView;
    private FrameLayout mMainTitleView;
    private LinearLayout mSubTitleView;
    private FrameLayout mTipsView;
    private View mLine;
    private FrameLayout mLeftView;
    private FrameLayout mRightView;
    private FrameLayout mMoreView;
    private FrameLayout mExtendView;
    /**
     * A single separator created in init and moved in and out of mSubTitleView, so its parent is
     * checked before every add, since a view that already has a parent cannot be added again.
     */
    private TextView mDivideView;

    private ActionBar mActivityBar;
    /**
     * Set only by setFontColor, and only after the colour parses.
     */
    private String mDefaultFontColor;

    /**
     * The last VO given to each setter, including any defaults written into it; getItemVO returns
     * these and the update methods merge into them.
     */
    private DynamicViewVO mLeftVO;
    private DynamicViewVO mMoreVO;
    private DynamicViewVO mRightVO;
    private DynamicViewVO mSubTitleVO;
    private DynamicViewVO mTitleVO;

    public HeaderWidget(Context context) {
        preRender(context);
    }

    /**
     * Copies the set values of source onto target and returns target.
     */
    private DynamicViewVO diffVO(DynamicViewVO target, DynamicViewVO source) {
        // With nothing stored yet, the merge starts from an empty VO, so an update before any set
        // acts like a set of only the given fields.
        if (target == null) {
            target = new DynamicViewVO();
        }

        if (source == null) {
            return target;
        }

        // A target without attr takes the source's attr object itself, not a copy, so later edits
        // to it also show through the source.
        if (source.attr != null) {
            if (target.attr == null) {
                target.attr = source.attr;
            } else {
                // Because show is assigned whenever the values differ, the source's show always
                // wins once the source has attr.
                if (target.attr.show != source.attr.show) {
                    target.attr.show = source.attr.show;
                }
                // Empty strings count as unset, so an update cannot clear viewType or viewValue;
                // description is not merged at all.
                if (!TextUtils.isEmpty(source.attr.viewType)) {
                    target.attr.viewType = source.attr.viewType;
                }
                if (!TextUtils.isEmpty(source.attr.viewValue)) {
                    target.attr.viewValue = source.attr.viewValue;
                }
            }
        }

        if (source.action != null) {
            target.action = source.action;
        }

        if (source.style != null) {
            if (target.style == null) {
                target.style = source.style;
            } else {
                // Zero counts as unset for numeric style fields: a target with width 32 merged
                // with a source having width 0 and height 40 ends with width 32 and height 40, and
                // no update can set a field back to 0.
                if (source.style.width != 0) {
                    target.style.width = source.style.width;
                }
                if (source.style.height != 0) {
                    target.style.height = source.style.height;
                }
                if (source.style.fontSize != 0) {
                    target.style.fontSize = source.style.fontSize;
                }
                if (!TextUtils.isEmpty(source.style.fontColor)) {
                    target.style.fontColor = source.style.fontColor;
                }
                if (!TextUtils.isEmpty(source.style.fontFamily)) {
                    target.style.fontFamily = source.style.fontFamily;
                }
                if (!TextUtils.isEmpty(source.style.bgColor)) {
                    target.style.bgColor = source.style.bgColor;
                }
                if (source.style.bgGradientColor != null) {
                    target.style.bgGradientColor = source.style.bgGradientColor;
                }
                if (source.style.bgCornerRadius != 0) {
                    target.style.bgCornerRadius = source.style.bgCornerRadius;
                }
                if (source.style.cornerRadius != 0) {
                    target.style.cornerRadius = source.style.cornerRadius;
                }
                if (source.style.numberOfLines != 0) {
                    target.style.numberOfLines = source.style.numberOfLines;
                }
                if (source.style.maxLength != 0) {
                    target.style.maxLength = source.style.maxLength;
                }
            }
        }
        // The target is edited in place, so the stored VO already holds the merged values before
        // the update method passes it on.
        return target;
    }

    private void preRender(Context context) {
        // When the callback runs depends on MsgAsyncLayoutInflater, so init cannot count on it
        // having finished.
        MsgAsyncLayoutInflater msgAsyncLayoutInflater = new MsgAsyncLayoutInflater(context);
        long start = SystemClock.elapsedRealtime();
        msgAsyncLayoutInflater.inflate(R.layout.msg_opensdk_header, null, (view, i, viewGroup) -> {
            if(view == null){
                MessageLog.e("mdc_perf_tag", "header preRender null");
            }
            // The first view wins: if init has already inflated synchronously, a late async result
            // is dropped, so the containers init looked up stay the ones on screen.
            if(mView == null){
                mView = view;
            }
        });
    }

    /**
     * Installs a back item: a 32 by 32 local image with action type back, which init always puts
     * in place until setLeftItem or updateLeftItem replaces it.
     */
    private void setDefaultView() {
        DynamicViewVO defaultLeftVO = new DynamicViewVO();

        Attr attr = new Attr();
        defaultLeftVO.attr = attr;
        attr.viewType = "localImage";
        attr.viewValue = "im_chat_back";

        Style style = new Style();
        defaultLeftVO.style = style;
        style.width = 32;
        style.height = 32;

        Action left_action = new Action();
        defaultLeftVO.action = left_action;
        left_action.actionType = "back";
        setLeftItem(defaultLeftVO);
    }


    @Override
    public DynamicViewVO getItemVO(String type) {
        // Accepted keys are left, right, more, title and subtitle; any other key, including tips,
        // whose VO is never stored, gives null, as do null and empty strings.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        switch (type) {
            case "left":
                return mLeftVO;
            case "right":
                return mRightVO;
            case "more":
                return mMoreVO;
            case "title":
                return mTitleVO;
            case "subtitle":
                return mSubTitleVO;
            default:
                return null;
        }
    }

    @Nullable
    @Override
    public View getItemView(String type) {
        // Returns the containers, not the item views inside them; null before init or for unknown
        // keys.
        if (TextUtils.isEmpty(type)) {
            return null;
        }
        switch (type) {
            case "left":
                return mLeftView;
            case "right":
                return mRightView;
            case "more":
                return mMoreView;
            case "title":
                return mMainTitleView;
            case "subtitle":
                return mSubTitleView;
            default:
                return null;
        }
    }

    public void init(Context context, boolean isCenter, boolean showLine) {
        mContext = context;
        isTitleInCenter = isCenter;
        // Uses the view from preRender when the async inflation has already delivered one,
        // otherwise inflates the same layout here.
        if(mView==null) {
            mView = LayoutInflater.from(context).inflate(R.layout.msg_opensdk_header, null);
        }
        mRootView = (RelativeLayout) mView.findViewById(R.id.root_view);
        mMainTitleView = (FrameLayout) mView.findViewById(R.id.main_title_item);
        mSubTitleView = (LinearLayout) mView.findViewById(R.id.sub_title_item);
        mLine = mView.findViewById(R.id.line_item);
        mTipsView = (FrameLayout) mView.findViewById(R.id.tips_title_item);
        LinearLayout titleView = (LinearLayout) mView.findViewById(R.id.title_item);

        mLeftView = (FrameLayout) mView.findViewById(R.id.left_item);
        mRightView = (FrameLayout) mView.findViewById(R.id.right_item);
        mMoreView = (FrameLayout) mView.findViewById(R.id.more_item);
        mExtendView = (FrameLayout) mView.findViewById(R.id.extend_item);

        // Built once per init and reused by setSubTitle and setTips.
        mDivideView = new TextView(mContext);
        mDivideView.setText("  |  ");
        mDivideView.setGravity(Gravity.CENTER);
        mDivideView.setTextColor(Color.parseColor(DIVIDE_COLOR));
        mDivideView.setTextSize(11f);

        // The line is only ever hidden here; with showLine true it keeps whatever visibility the
        // layout gives it.
        if (mLine != null && !showLine) {
            mLine.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        // Float.intValue truncates the CompatWXViewUtil result, so for example 53.9 becomes a
        // height of 53.
        layoutParams.height = Float.valueOf(CompatWXViewUtil.getRealPxByWidth(100f)).intValue();
        titleView.requestLayout();

        // Runs last because setLeftItem needs mLeftView and mContext, which are set above.
        setDefaultView();

    }

    public void setActionBar(ActionBar actionBar) {
        mActivityBar = actionBar;
        if (mActivityBar != null) {
            // MATCH_PARENT in both directions lets the custom view fill the bar.
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mActivityBar.setDisplayShowCustomEnabled(true);
            mActivityBar.setDisplayShowHomeEnabled(false);
            mActivityBar.setDisplayHomeAsUpEnabled(false);
            mActivityBar.setDisplayShowTitleEnabled(false);
            mActivityBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            mActivityBar.setCustomView(mView, lp);
            // Expects the bar to have placed the custom view directly inside a Toolbar, as the
            // cast throws otherwise; zero absolute insets remove the toolbar's start and end
            // padding so the header reaches both edges.
            Toolbar parent = (Toolbar) mView.getParent();

            parent.setContentInsetsAbsolute(0,0);

            mActivityBar.show();

        }
    }

    @Override
    public void setBackground(Drawable image) {
        ViewCompat.setBackground(mRootView, image);
    }

    @Override
    public void setBackgroundColor(@Nullable String color) {
        // Color.parseColor throws on an unparsable string, and the catch then falls back to the
        // title bar colour resource.
        try {
            if (mRootView != null) {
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
    public void setBackgroundWithImmersive(Drawable image) {
        MessageLog.e(TAG, "not impl !!!");
    }

    @Override
    public void setFontColor(String color) {
        try {
            Color.parseColor(color);
            mDefaultFontColor = color;
            // The colour is stored once it parses so items set later pick it up, then applied to text
            // already shown. Only the first child of each container is recoloured (the last one in
            // the subtitle row, after the tips container), plus the direct TextView children of the
            // extend item's first child. An unparsable colour is caught before being stored, so later
            // items keep the earlier one.
            View childView = mLeftView.getChildAt(0);
            if (null != childView && childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            }

            childView = mMainTitleView.getChildAt(0);
            if (null != childView && childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            }

            // The subtitle's own view is last because setSubTitle adds the tips container, then
            // the optional divider, then the subtitle; the divider check keeps its fixed colour
            // when no subtitle view follows it.
            childView = mSubTitleView.getChildAt(mSubTitleView.getChildCount() - 1);
            if (null != childView && childView instanceof TextView && childView != mDivideView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            }

            childView = mRightView.getChildAt(0);
            if (null != childView && childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            }

            childView = mMoreView.getChildAt(0);
            if (null != childView && childView instanceof TextView) {
                ((TextView)childView).setTextColor(Color.parseColor(color));
            }
            childView = mExtendView.getChildAt(0);
            if (childView!=null && childView instanceof ViewGroup) {
               ViewGroup extend = (ViewGroup) childView;
               for(int i=0;i<extend.getChildCount();i++) {
                   childView = extend.getChildAt(i);
                   if (null != childView && childView instanceof TextView) {
                       ((TextView)childView).setTextColor(Color.parseColor(color));
                       continue;
                   }
               }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setLeftItem(final DynamicViewVO vo) {
        // vo must be non-null; it is stored before any checks, and when attr is null it is stored
        // but the container is left as it was.
        mLeftVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                // Defaults are written into the caller's VO, so getItemVO and later updates see
                // them.
                if (TextUtils.isEmpty(vo.attr.description)) {
                    vo.attr.description = "返回上一页";
                }

                if (vo.style == null) {
                    vo.style = new Style();
                }

                // The fallback colour is copied only into VOs without their own, so it affects
                // only items set after setFontColor.
                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    vo.style.fontColor = mDefaultFontColor;
                }

                mLeftView.setVisibility(View.VISIBLE);
                // Clearing first makes each call replace the previous view instead of stacking a
                // new one beside it.
                mLeftView.removeAllViews();

                View view = DynamicView.convertToView(vo, mContext);
                if (view != null) {
                    // This listener goes on the container, so the whole left area responds to
                    // taps, while the more, right, subtitle and title items listen on the created
                    // view; the captured vo means the event carries this call's action.
                    mLeftView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch(new BubbleEvent<>("event.header.left.click", vo.action));
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    mLeftView.addView(view, params);
                }
            } else {
                // Hiding leaves the old child in place; a later call with show true clears and
                // rebuilds it.
                mLeftView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setMoreItem(final DynamicViewVO vo) {
        mMoreVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                // Same flow as setLeftItem with its own default description, but the listener is
                // on the created view.
                if (TextUtils.isEmpty(vo.attr.description)) {
                    vo.attr.description = "设置";
                }

                if (vo.style == null) {
                    vo.style = new Style();
                }

                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    vo.style.fontColor = mDefaultFontColor;
                }

                mMoreView.setVisibility(View.VISIBLE);
                mMoreView.removeAllViews();

                View view = DynamicView.convertToView(vo, mContext);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch(new BubbleEvent<>("event.header.more.click", vo.action));
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    mMoreView.addView(view, params);
                }
            } else {
                mMoreView.setVisibility(View.GONE);
            }
        }
    }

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

                // Unlike left and more, the right item has no default description and also passes
                // this widget to convertToView.
                View view = DynamicView.convertToView(vo, mContext, this);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch(new BubbleEvent<>("event.header.right.click", vo.action));
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    mRightView.addView(view, params);
                }
            } else {
                mRightView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setStatusFontColor(String color) {
        MessageLog.e(TAG, "not impl !!!");
    }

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
                // removeAllViews also detaches the tips container and the shared divider, which is
                // why both are added again below and why the divider's parent is null at this
                // point.
                mSubTitleView.removeAllViews();

                mSubTitleView.addView(mTipsView);
                // The row is rebuilt in a fixed order: tips container, divider only if the tips
                // hold content, then the subtitle; with one tip the row is tips, divider,
                // subtitle, and with none it is tips, subtitle.
                if (mTipsView.getChildCount() > 0 && mDivideView.getParent() == null) {
                    mSubTitleView.addView(mDivideView);
                }

                View view = DynamicView.convertToView(vo, mContext);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch(new BubbleEvent<>("event.header.subTitle.click", vo.action));
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    mSubTitleView.addView(view, params);
                }
            } else {
                mSubTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTips(DynamicViewVO vo) {
        // Tips are not stored like the other items, so there is no update method or getItemVO
        // entry for them; a null VO or one not shown only hides the tips container.
        if (vo != null && vo.attr !=null && vo.attr.show) {
            if (vo.style == null) {
                vo.style = new Style();
            }

            // Unlike the other setters, tips ignore mDefaultFontColor and fall back to the fixed
            // grey and a font size of 20.
            if (TextUtils.isEmpty(vo.style.fontColor)) {
                vo.style.fontColor = DEFAULT_SUBTITLE_TEXT_COLOR;
            }

            if (vo.style.fontSize == 0) {
                vo.style.fontSize = 20;
            }

            mTipsView.removeAllViews();
            mSubTitleView.setVisibility(View.VISIBLE);
            mTipsView.setVisibility(View.VISIBLE);
            mTipsView.addView(DynamicView.convertToView(vo, mContext));

            // The divider is inserted at index 1 only when something follows the tips container: a
            // row of tips and subtitle becomes tips, divider, subtitle, while a row holding only
            // tips gets no divider until setSubTitle adds one.
            if (mSubTitleView.getChildCount() > 1 && mDivideView.getParent() == null) {
                mSubTitleView.addView(mDivideView, 1);
            }
        } else {
            mTipsView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(final DynamicViewVO vo) {
        mTitleVO = vo;
        if (vo.attr != null) {
            if (vo.attr.show) {
                if (vo.style == null) {
                    vo.style = new Style();
                }

                // Defaults are a font size of 34 and a max length of 8 for a centred title or 10
                // otherwise; a value of 0 from the caller counts as unset.
                if (vo.style.fontSize == 0) {
                    vo.style.fontSize = 34;
                }

                if (vo.style.maxLength == 0) {
                    vo.style.maxLength = isTitleInCenter ? 8: 10;
                }

                if (TextUtils.isEmpty(vo.style.fontColor) && !TextUtils.isEmpty(mDefaultFontColor)) {
                    vo.style.fontColor = mDefaultFontColor;
                }

                mMainTitleView.setVisibility(View.VISIBLE);
                mMainTitleView.removeAllViews();

                View view = DynamicView.convertToView(vo, mContext, this);
                if (view != null) {
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dispatch(new BubbleEvent<>("event.header.title.click", vo.action));
                        }
                    });
                    // The long click dispatches with no action and returns true, which consumes
                    // the gesture so no click event follows it.
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            dispatch(new BubbleEvent<>("event.header.title.longClick"));
                            return true;
                        }
                    });
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.gravity = Gravity.CENTER;
                    mMainTitleView.addView(view, params);
                }
            } else {
                mMainTitleView.setVisibility(View.GONE);
            }

        }

    }

    // 0 hides the header, 1 shows it
    @Override
    public void setVisibility(int type) {
        // With an ActionBar the whole bar is hidden or shown, otherwise only mView changes; values
        // other than 0 and 1 are ignored.
        if (mActivityBar != null) {
            if (type == 0) {
                mActivityBar.hide();
            } else if (type == 1) {
                mActivityBar.show();
            }
        } else {
            if (type == 0) {
                mView.setVisibility(View.GONE);
            } else if (type == 1) {
                mView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the container looked up as root_view in init, or null before init.
     */
    public View getCustomView() {
        return mRootView;
    }

    @Override
    public boolean isActionBar() {
        return mActivityBar != null;
    }

    @Override
    public void updateLeftItem(DynamicViewVO vo) {
        // With vo null, diffVO returns the stored VO unchanged, so the current left item is
        // rebuilt as it was.
        setLeftItem(diffVO(mLeftVO, vo));
    }

    @Override
    public void updateMoreItem(DynamicViewVO vo) {
        setMoreItem(diffVO(mMoreVO, vo));
    }

    @Override
    public void updateRightItem(DynamicViewVO vo) {
        setRightItem(diffVO(mRightVO, vo));
    }

    @Override
    public void updateSubTitle(DynamicViewVO vo) {
        setSubTitle(diffVO(mSubTitleVO, vo));
    }

    @Override
    public void updateTitle(DynamicViewVO vo) {
        // Defaults written by the earlier setTitle stay in the stored VO, so a merged update keeps
        // the earlier font size and max length unless the update gives non-zero values.
        setTitle(diffVO(mTitleVO, vo));
    }
}
