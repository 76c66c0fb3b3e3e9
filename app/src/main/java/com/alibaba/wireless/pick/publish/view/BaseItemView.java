/*
 * A collapsible row for a publish feed: a vertical LinearLayout with a header (icon, title,
 * description, arrow) and a content area that subclasses fill through addChild. The header views
 * are inflated in onCreate, which runs on attach to a window rather than at construction, so the
 * setters do nothing before the first attach. Tapping the description or arrow collapses an open
 * row; on a closed row, canOpen decides between expanding and calling the onArrowClick hook.
 * Result carries data that a subclass can report through getResult.
 */
package com.alibaba.wireless.pick.publish.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

public class BaseItemView extends LinearLayout implements View.OnClickListener {
    /**
     * These type codes are only stored and returned through setViewType and getViewType; nothing
     * in this class branches on them.
     */
    public static final int TYPE_IMG   = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_OFFER = 3;
    public static final int TYPE_COUPON = 4;

    private ImageView      mIcon;
    private TextView       mTitle;
    private TextView       mDesc;
    private ImageView      mArrow;
    private RelativeLayout mContent;

    private int mViewType;
    /**
     * Tracks whether mContent is shown; close and expand keep this flag and the arrow image in
     * step.
     */
    private boolean mExpand = false;

    public BaseItemView(Context context) {
        super(context);
    }

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewType(int viewType) {
        mViewType = viewType;
    }

    public int getViewType() {
        return mViewType;
    }

    /**
     * Does nothing when already collapsed or before onCreate has inflated the views; the flag
     * changes only when mContent can actually be hidden.
     */
    public void close() {
        if (!mExpand) {
            return;
        }

        if (mContent != null) {
            mExpand = false;
            mContent.setVisibility(GONE);
            // mArrow is non-null here because onCreate assigns it together with mContent.
            mArrow.setImageResource(R.drawable.feed_arrow_down);
        }
    }

    public void expand() {
        if (mExpand) {
            return;
        }

        if (mContent != null) {
            mExpand = true;
            mContent.setVisibility(VISIBLE);
            mArrow.setImageResource(R.drawable.feed_arrow_up);
        }
    }

    /**
     * Replaces whatever the content area held, so it holds one child at a time.
     */
    protected void addChild(View child, FrameLayout.LayoutParams lp) {
        if (child != null) {
            mContent.removeAllViews();
            mContent.addView(child, lp);
        }
    }

    protected View addChild(int layoutId) {
        View child = null;

        if (mContent != null) {
            // Inflating with attachToRoot false keeps the layout params from mContent; the child
            // is added by hand after the old content is cleared. Returns null when called before
            // onCreate.
            child = LayoutInflater.from(getContext()).inflate(layoutId, mContent, false);
            mContent.removeAllViews();
            mContent.addView(child);
        }
        return child;
    }

    public void setIcon(int resId) {
        if (mIcon != null) {
            mIcon.setImageResource(resId);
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

    public void setArrow(int resId) {
        if (mArrow != null) {
            mArrow.setImageResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mDesc || v == mArrow) {
            if (mExpand) {
                close();
            } else {
                // The base canOpen returns false, so a plain BaseItemView never expands on a click
                // and hands the tap to onArrowClick instead.
                if (canOpen()) {
                    expand();
                }else {
                    onArrowClick();
                }
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs on every attach; the guard in onCreate stops a second inflation when the view is
        // reattached.
        onCreate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs on every detach, so after reattaching a subclass's onDestory can be called again
        // and must cope with repeats.
        onDestory();
    }

    protected void onCreate() {
        setOrientation(LinearLayout.VERTICAL);
        if (mContent != null) {
            // Already inflated on an earlier attach; keep the existing children and state.
            return;
        }
        // With this as the root, the layout's children are appended to this view and the returned
        // parent is this view itself.
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.bar_item_publish_feed, this);
        mIcon = (ImageView) parent.findViewById(R.id.icon);
        mTitle = (TextView) parent.findViewById(R.id.title);
        mDesc = (TextView) parent.findViewById(R.id.desc);
        mArrow = (ImageView) parent.findViewById(R.id.arrow);
        mContent = (RelativeLayout) parent.findViewById(R.id.content);

        mDesc.setOnClickListener(this);
        mArrow.setOnClickListener(this);
    }

    protected void setContentMargin(int left, int top, int right, int bottom) {
        // The cast needs the params of the content area to be MarginLayoutParams. mContent is only
        // set once onCreate has run.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mContent.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        lp.rightMargin = right;
        lp.bottomMargin = bottom;
        mContent.setLayoutParams(lp);
    }

    protected boolean canOpen() {
        return false;
    }

    protected void onArrowClick() {

    }

    protected void onDestory() {

    }

    /**
     * The base version reports the result as unhandled; a subclass returns true when it consumed
     * it.
     */
    public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        Context context = getContext();
        // When the context is not an Activity, nothing is launched and no error is raised.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Null means this item reports no result.
     */
    public Result getResult() {
        return null;
    }

    public static class Result {

        private boolean        mHasResult;
        private int            type;
        private List<String>   ids;
        private List<String>   paths;
        private String         fileId;
        private String         coverImage;

        /**
         * fileId and coverImage are kept. The lists are emptied in place, so a list obtained
         * earlier from getIds or getPaths is emptied too.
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

        public void setResult(boolean hasResult) {
            mHasResult = hasResult;
        }

        /**
         * Duplicates are skipped through a linear contains check: adding a, b, a gives [a, b].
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
         * The list is created even when path is null, and entries are appended without the
         * duplicate check that the String overload makes: paths [x] plus [x, y] gives [x, x, y].
         */
        public void addPath(List<String> path) {
            if (paths == null) {
                paths = new ArrayList<String>();
            }
            if(path == null){
                return;
            }
            paths.addAll(path);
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
         * The caller's list is stored as is, so later calls to addId or reset change that same
         * list.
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

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }
    }
}
