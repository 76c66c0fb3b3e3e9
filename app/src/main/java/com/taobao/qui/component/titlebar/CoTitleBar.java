/*
 * Builds a title bar from an inflated layout with left, center and right panels, a divider and a
 * title view added straight into the container. Styled attributes choose the title text and color,
 * whether a default back action is added, the divider color, top padding for the status bar and
 * the color given to actions. Actions sit in one list beside their views in the panels; the add
 * methods record each action's location and the remove methods use it to find the panel, so the
 * list and the panels must change together. The title action is kept apart from that list.
 */
package com.taobao.qui.component.titlebar;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.wireless.R;
import com.taobao.qui.QUI;

import java.util.ArrayList;
import java.util.Iterator;

public class CoTitleBar extends RelativeLayout {


    /**
     * Size handed to the default title TextAction; its unit is whatever TextAction.setTextSize
     * uses.
     */
    public static final float DEFAULT_TITLE_SIZE = 17;

    public static final int TITLE_TEXT_COLOR = Color.parseColor("#3d4145");

    public static final int ACTION_TEXT_COLOR = Color.parseColor("#5F646E");

    public static final int DIVIDER_DEF_COLOR = Color.parseColor("#dcdde3");
    public static final int LOCATION_LEFT = 1;
    public static final int LOCATION_RIGHT = 2;
    public static final int LOCATION_CENTER = 3;

    private Action mTitleAction;
    private DrawableAction mBackAction;
    /**
     * Color given to each action as it is added, and to all actions when setActionTextColor runs.
     */
    int mActionTextColor = ACTION_TEXT_COLOR;
    int mTitleTextColor = TITLE_TEXT_COLOR;
    /**
     * Left and center actions in the order added, with right actions put at the front; the title
     * action is never in this list.
     */
    private ArrayList<Action> mActions = new ArrayList<>(4);
    private ViewGroup rootView;

    private LinearLayout leftPanel;
    private LinearLayout centerPanel;

    private LinearLayout rightPanel;

    private View divider;

    public CoTitleBar(Context context) {
        this(context, null);
    }

    public CoTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.qui_title_bar, this, true);
        rootView = (ViewGroup) findViewById(R.id.titlebar_container);
        leftPanel = (LinearLayout) rootView.findViewById(R.id.left_panel);
        centerPanel = (LinearLayout) rootView.findViewById(R.id.center_panel);
        rightPanel = (LinearLayout) rootView.findViewById(R.id.right_panel);
        divider = rootView.findViewById(R.id.divider);

        // get style
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CoTitleBar, defStyleAttr, R.style.QUI_Component_TitleBar);

        // background
        final Drawable background = getBackground();
        // A background already set from XML is kept; only a missing one gets the default drawable.
        if (background == null) {
            setBackgroundResource(R.drawable.qui_titlebar_bg);
        }

        // get title text
        String title = ta.getString(R.styleable.CoTitleBar_title_text);
        // The title color is read before setTitle, so the first title view is built with it.
        mTitleTextColor = ta.getColor(R.styleable.CoTitleBar_title_text_color, TITLE_TEXT_COLOR);
        setTitle(title);

        // get back drawable
        boolean backAction = ta.getBoolean(R.styleable.CoTitleBar_back_action, true);
        // The back action is on unless the attribute turns it off; a missing drawable attribute
        // gives null, which selects the built-in return icon.
        if (backAction) {
            Drawable backDrawable = ta.getDrawable(R.styleable.CoTitleBar_back_action_drawable);
            buildDefaultBackAction(backDrawable, true);
        }

        // divider
        int dividerColor = ta.getColor(R.styleable.CoTitleBar_qui_divider_color, DIVIDER_DEF_COLOR);
        divider.setBackgroundColor(dividerColor);

        // consider the status bar height
        if (ta.getBoolean(R.styleable.CoTitleBar_use_immersive_padding, false)) {
            useImmersivePadding();
        }

        // Read after the back action was added, so that action was given the default
        // ACTION_TEXT_COLOR; actions added later get this value.
        mActionTextColor = ta.getColor(R.styleable.CoTitleBar_action_text_color, ACTION_TEXT_COLOR);
        // The TypedArray is recycled after its last read; no attribute can be read past this
        // point.
        ta.recycle();
    }

    public void useImmersivePadding() {
        // On API 19 and up only, the top padding is set to the status bar height rather than added
        // to, so calling this twice does not double it; the other paddings are kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = QUI.getStatusBarHeight(getContext());
            this.setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());
        }
    }


    /**
     * set title string ( when not exist title action, will create a TextAction as title)
     */
    public void setTitle(String title) {
        // The first call makes a centered TextAction; later calls only change its text, and do
        // nothing when the title was replaced by an action that is not a TextAction.
        if (mTitleAction == null) {
            TextAction titleAction = new TextAction(title);
            titleAction.setTextSize(DEFAULT_TITLE_SIZE);
            titleAction.setTextColor(mTitleTextColor);
            mTitleAction = titleAction;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    getResources().getDimensionPixelSize(R.dimen.qw_title_bar_height));
            // The 80dp side margins keep the title clear of the side panels, e.g. at 3px per dp
            // this is 240px on each side.
            int margin = QUI.dp2px(getContext(), 80);
            params.leftMargin = margin;
            params.rightMargin = margin;
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            View v = mTitleAction.buildContentView(getContext());
            v.setLayoutParams(params);
            rootView.addView(v);
        } else if (mTitleAction instanceof TextAction) {
            ((TextAction) mTitleAction).setText(title);
        }
    }

    public Action getTitleAction() {
        return mTitleAction;
    }

    /**
     * replace title action
     */
    public Action replaceTitleAction(Action title) {
        Action oldTitle;
        // Passing the current title back changes no views and returns that same action as the old
        // title.
        if (mTitleAction == title) {
            oldTitle = mTitleAction;
        } else {
            oldTitle = mTitleAction;
            // The old title's view is taken out of the container; passing null leaves no title,
            // and a later setTitle then builds a new TextAction.
            if (mTitleAction != null) {
                rootView.removeView(mTitleAction.getView());
            }

            mTitleAction = title;
            if (mTitleAction != null) {
                // Unlike the title built by setTitle, a replacement wraps its height and has no
                // side margins.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                View v = mTitleAction.buildContentView(getContext());
                v.setLayoutParams(params);
                rootView.addView(v);
            }
        }
        return oldTitle;
    }

    public void setTitleTextColor(int color) {
        if (mTitleAction != null) {
            mTitleAction.setTextColor(color);
        }
    }

    public void setTitleActionListener(OnClickListener listener) {
        if (mTitleAction != null) {
            mTitleAction.setActionListener(listener);
        }
    }

    public void setActionTextColor(@ColorInt int color) {
        mActionTextColor = color;
        if (mActions != null) {
            // Actions that do not override setTextColor ignore this, since the base method is
            // empty.
            for (Action action : mActions) {
                action.setTextColor(color);
            }
        }
    }

    public void setDividerColor(@ColorInt int color) {
        divider.setBackgroundColor(color);
    }

    private void buildDefaultBackAction(Drawable drawable, boolean iconVisiable) {
        // Only one back action can exist; a second call only logs an error.
        if (mBackAction == null) {
            if (drawable == null) {
                mBackAction = new DrawableAction(R.drawable.ic_mxdc_return);
            } else {
                mBackAction = new DrawableAction(drawable);
            }

            // Id and listener are set before addLeftAction because building the view applies both;
            // setVisible comes after it because DrawableAction ignores that call until its view
            // exists.
            mBackAction.setResId(R.id.titlebar_back);
            mBackAction.setActionListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing only works when the bar's context is an Activity; otherwise the
                    // click does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                }
            });
            addLeftAction(mBackAction);
            mBackAction.setVisible(iconVisiable);
        } else {
            Log.e("TitleBar", "already has back action, set invalidate");
        }
    }

    public void setBackActionVisible(boolean visilbe) {
        if (mBackAction != null) {
            mBackAction.setVisible(visilbe);
        }
    }

    public void setBackActionDrawable(Drawable drawable) {
        // Builds the back action if there is none, so setDrawable always finds a built view; a
        // null drawable keeps the current image.
        if (mBackAction == null) {
            buildDefaultBackAction(drawable, true);
        }
        mBackAction.setDrawable(drawable);
    }

    public void setBackActionListener(OnClickListener listener) {
        if (mBackAction != null) {
            mBackAction.setActionListener(listener);
        }
    }

    /**
     * does container action in actions
     */
    public boolean contains(Action action) {
        boolean has = false;
        // Matches by identity, not by equals.
        for (Action item : mActions) {
            if (item == action) {
                has = true;
                break;
            }
        }
        return has;
    }


    public void addLeftAction(Action action) {
        if (action != null) {
            // Location is set before the view is built so that removeAction later knows which
            // panel holds it.
            action.location = LOCATION_LEFT;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            leftPanel.addView(action.buildContentView(getContext()));
        }
    }

    public void addRightAction(Action action) {
        if (action != null) {
            action.location = LOCATION_RIGHT;
            action.setTextColor(mActionTextColor);
            // Right actions go to the front of both the list and the panel, so the newest comes
            // first, e.g. adding A then B gives the panel order B, A.
            mActions.add(0, action);
            rightPanel.addView(action.buildContentView(getContext()), 0);
        }
    }

    public void addCenterAction(Action action) {
        if (action != null) {
            action.location = LOCATION_CENTER;
            action.setTextColor(mActionTextColor);
            mActions.add(action);
            centerPanel.addView(action.buildContentView(getContext()));
        }
    }

    public void showAction(Action action) {
        if (action != null) {
            action.setVisible(true);
        }
    }

    public void hideAction(Action action) {
        if (action != null) {
            action.setVisible(false);
        }
    }

    /**
     * Drops the first entry identical to the action, from the list only, and forgets the back
     * action if it was that one; returns null when the action was never added, so removeAction
     * then touches no view.
     */
    private Action remove(Action action) {
        for (int i = 0; i < mActions.size(); i++) {
            Action item = mActions.get(i);
            if (item == action) {
                mActions.remove(i);
                if (mBackAction == action) {
                    mBackAction = null;
                }
                return item;
            }
        }

        return null;
    }

    private void removeAll(int loaction) {
        // The iterator's own remove drops entries mid-loop without skipping any or throwing
        // ConcurrentModificationException.
        for (Iterator<Action> iterator = mActions.listIterator(); iterator.hasNext(); ) {
            Action action = iterator.next();
            if (action.getLocation() == loaction) {
                iterator.remove();
                if (mBackAction == action) {
                    mBackAction = null;
                }
            }
        }
    }

    public void removeAction(Action action) {
        if (action != null) {
            Action item = remove(action);
            if (item != null) {
                // The location stored when the action was added picks the panel, and getView gives
                // the view to remove.
                switch (action.getLocation()) {
                    case LOCATION_LEFT:
                        leftPanel.removeView(action.getView());
                        break;
                    case LOCATION_RIGHT:
                        rightPanel.removeView(action.getView());
                        break;
                    case LOCATION_CENTER:
                        centerPanel.removeView(action.getView());
                        break;
                }
            }
        }
    }

    public void removeAllActions(int location) {
        // List entries go first, then every child view of that panel; the title view is not
        // affected, and an unknown location removes nothing.
        removeAll(location);

        switch (location) {
            case LOCATION_LEFT:
                leftPanel.removeAllViews();
                break;
            case LOCATION_RIGHT:
                rightPanel.removeAllViews();
                break;
            case LOCATION_CENTER:
                centerPanel.removeAllViews();
                break;
        }
    }
}
