/*
 * A collapsible row for a publish form: a header with icon, title, description and arrow above a
 * content container that is shown or hidden. The header is inflated by onCreate on attach.
 * Subclasses override onCreate, canOpen, onArrowClick, onActivityResult_2 and getResult to fill
 * the container, decide whether a tap expands the row, handle picker results and report what the
 * row holds. Result carries the row's type code plus the id and path lists that a caller collects.
 */
package com.alibaba.wireless.v5.pick.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class   BaseItemView extends LinearLayout implements View.OnClickListener {
    /**
     * These codes are stored through setViewType, and subclasses copy them into Result.setType so
     * a reader can tell which kind of row produced a result.
     */
    public static final int TYPE_IMG = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_OFFER = 3;
    public static final int TYPE_COUPON = 4;

    private ImageView mIcon;
    private TextView mTitle;
    private TextView mDesc;
    private ImageView mArrow;

    private int mViewType;
    private RelativeLayout mContent;
    /**
     * close and expand check this flag, so calling either one twice changes nothing the second
     * time.
     */
    private boolean mExpand = false;

    public BaseItemView(Context context) {
        super(context);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setViewType(int type) {
        mViewType = type;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * 折叠
     */
    public void close() {
        // Before onCreate has inflated the container this returns at once, so a call made before
        // the first attach has no effect.
        if (mExpand == false || mContent == null) {
            return;
        }
        mExpand = false;
        mContent.setVisibility(GONE);
        mArrow.setImageResource(R.drawable.feed_arrow_down);
    }

    /**
     * 展开
     */
    public void expand() {
        if (mExpand || mContent == null) {
            return;
        }
        mExpand = true;
        mContent.setVisibility(VISIBLE);
        mArrow.setImageResource(R.drawable.feed_arrow_up);
    }

    /**
     * The base row never expands on a tap; a tap on a collapsed row always goes to onArrowClick.
     */
    protected boolean canOpen() {
        return false;
    }

    protected void onArrowClick() {
    }

    /**
     * Unlike the layout-id overload, this does not check mContent, so onCreate must already have
     * run.
     */
    protected void addChild(View view, FrameLayout.LayoutParams lp) {
        if (view != null) {
            mContent.removeAllViews();
            mContent.addView(view, lp);
        }
    }

    /**
     * Returns null if the container is missing. Otherwise it inflates with the container as parent
     * only for layout params, without attaching, then makes the view the container's only child.
     */
    protected View addChild(int layoutId) {
        View view = null;
        if (mContent != null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, mContent, false);
            mContent.removeAllViews();
            mContent.addView(view);
        }
        return view;
    }

    /**
     * This setter and the three below do nothing until onCreate has found the header views.
     */
    public void setIcon(int res) {
        if (mIcon != null) {
            mIcon.setImageResource(res);
        }
    }

    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (mDesc != null) {
            mDesc.setText(desc);
        }
    }

    public void setArrow(int res) {
        if (mArrow != null) {
            mArrow.setImageResource(res);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the description and the arrow toggle the row. An expanded row always closes; a
        // collapsed one expands when canOpen is true and otherwise calls onArrowClick. Subclasses
        // call this first and then handle their own views.
        if (view == mDesc || view == mArrow) {
            if (mExpand) {
                close();
            } else {
                if (canOpen()) {
                    expand();
                } else {
                    onArrowClick();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The header is built on the first attach, not in the constructor. A row that is detached
        // and attached again keeps the header it already has.
        onCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A hook for subclasses; the base does nothing, and this runs on every detach.
        onDestory();
    }

    protected void onCreate() {
        setOrientation(VERTICAL);
        if (mContent != null) {
            return;
        }

        // With this row as root the header layout is attached to it and the row itself is
        // returned, so the lookups below search the whole row.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.bar_item_publish_feed, this);
        mIcon = (ImageView) view.findViewById(R.id.icon);
        mTitle = (TextView) view.findViewById(R.id.title);
        mDesc = (TextView) view.findViewById(R.id.desc);
        mArrow = (ImageView) view.findViewById(R.id.arrow);
        mContent = (RelativeLayout) view.findViewById(R.id.content);

        mDesc.setOnClickListener(this);
        mArrow.setOnClickListener(this);
    }

    protected void setContentMargin(int left, int top, int right, int bottom) {
        // Needs onCreate to have run, and the container's layout params must be MarginLayoutParams
        // or the cast fails.
        MarginLayoutParams margins = (MarginLayoutParams) mContent.getLayoutParams();
        margins.leftMargin = left;
        margins.topMargin = top;
        margins.rightMargin = right;
        margins.bottomMargin = bottom;
        mContent.setLayoutParams(margins);
    }

    protected void onDestory() {
    }

    /**
     * A false return means not handled; subclasses return true for their own request codes.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return false;
    }
    public void startActivityForResult(Intent intent, int requestCode) {
        Context context = getContext();
        // With a non-Activity context nothing starts and no error is reported.
        if (context != null && context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The base row reports null, so callers must handle null as well as a Result whose hasResult
     * is false.
     */
    public Result getResult() {
        return null;
    }

    /**
     * A mutable holder for what one row contributes: a has-result flag, a type code, and id and
     * path lists that are created lazily on first add.
     */
    public static class Result {
        private boolean mHasResult;
        private int type;
        private List<String> ids;
        private List<String> paths;

        /**
         * Clears the lists in place instead of replacing them, so lists a caller got earlier from
         * getIds or getPaths are emptied too.
         */
        public void reset() {
            mHasResult = false;
            type = 0;
            if (ids != null) {
                ids.clear();
            }
            if (paths != null) {
                paths.clear();
            }
        }

        public boolean hasResult() {
            return mHasResult;
        }

        public void setResult(boolean result) {
            mHasResult = result;
        }

        /**
         * Skips duplicates: adding "a" twice leaves ["a"]. Like addPath, this creates the list
         * even when nothing new is added.
         */
        public void addId(String id) {
            if (ids == null) {
                ids = new ArrayList<String>();
            }
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }

        /**
         * The bulk add keeps duplicates, unlike the single-path add; a null list only makes sure
         * an empty list exists.
         */
        public void addPath(List<String> list) {
            if (paths == null) {
                paths = new ArrayList<String>();
            }
            if (list != null) {
                paths.addAll(list);
            }
        }

        public void addPath(String path) {
            if (paths == null) {
                paths = new ArrayList<String>();
            }
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public List<String> getIds() {
            return ids;
        }

        /**
         * The setters store the caller's own list, so later adds and reset change that list as
         * well.
         */
        public void setIds(List<String> ids) {
            this.ids = ids;
        }

        public List<String> getPaths() {
            return paths;
        }

        public void setPaths(List<String> paths) {
            this.paths = paths;
        }
    }
}
