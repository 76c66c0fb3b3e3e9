/*
 * Collects up to three local images for a pick item and shows them in a one-row grid with a
 * trailing add slot. Picks arrive as local broadcasts from the photo picker. The receiver
 * registered in onCreate appends their paths to mSelectedImg, and onDestory unregisters it.
 * mSelectedImg is shared by the receiver, the adapter, the per-cell delete handler and getResult,
 * and each change to it is paired with a matching adapter notification and an updated description.
 * The arrow and the add slot both open the picker, limited to the remaining capacity.
 */
package com.alibaba.wireless.v5.pick.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.photopicker.localphotoloader.LocalPhotoLoader;
import com.alibaba.wireless.photopicker.localphotoloader.Request;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.PhotoPickBroadcastManager;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class AddPicItemView extends BaseItemView {
    /**
     * Image cap; it sets the picker limit, the counts in the description and whether the add slot
     * is shown.
     */
    private static final int MAX_IMG_COUNT = 3;

    /**
     * With at most three images, getItemCount gives at most three cells, so four columns keep the
     * grid on one row; getItemWidth also divides by 4 to match.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * Selected local paths in display order. Adapter position i shows entry i, and the add slot
     * sits at index size().
     */
    private List<String> mSelectedImg = new ArrayList<String>();
    private ImgAdapter mAdapter;
    private IntentFilter mSelectedImageFilter;

    private RecyclerView mRecyclerView;

    /**
     * Cached cell edge in pixels; it stays 0 until getItemWidth computes a positive value.
     */
    private int mItemWidth;

    private Result mResult;

    public AddPicItemView(Context context) {
        super(context);
    }

    public AddPicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddPicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View v = addChild(R.layout.bar_item_add_pic);
        // The cast needs the child's layout params to be MarginLayoutParams; the grid gets a 15dp
        // right margin.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.rightMargin = DisplayUtil.dipToPixel(15);

        mRecyclerView = (RecyclerView) v;
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        mAdapter = new ImgAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The filter is built once and covers both the single-image and the array broadcasts the
        // receiver handles.
        if (mSelectedImageFilter == null) {
            mSelectedImageFilter = new IntentFilter();
            mSelectedImageFilter.addAction("ACTION_ADD_ARRAY");
            mSelectedImageFilter.addAction("ACTION_ADD");
        }

        // Registered here and unregistered in onDestory; without that pairing the receiver would
        // stay attached to LocalBroadcastManager after the view is destroyed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSelectedImageReceiver, mSelectedImageFilter);

        setIcon(R.drawable.feed_header_add_pic);
        setTitle("添加图片");
        // With MAX_IMG_COUNT of 3 this reads "最多添加3张".
        setDesc(String.format("最多添加%d张", MAX_IMG_COUNT));
        setArrow(R.drawable.v5_arrow_right);

        setViewType(1);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSelectedImageReceiver);
    }

    @Override
    protected boolean canOpen() {
        // The row can open only while at least one image is selected.
        return mSelectedImg != null && mSelectedImg.size() != 0;
    }

    @Override
    protected void onArrowClick() {
        choosePhoteFromPhone();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * Listeners are attached once per holder and read holder.path at click time, so they stay
     * correct when the holder is rebound to another position.
     */
    private void bindFeedbackImgEvent(final ViewHolder holder) {
        holder.add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoteFromPhone();
            }
        });

        holder.del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = holder.path;
                if (!TextUtils.isEmpty(url)) {
                    // wasFull has to be read before the removal. At three images there is no add
                    // slot, so deleting one keeps the count at 3 (two images plus the add slot).
                    // That needs a removal and an insertion at the new size. Below the cap, the
                    // count simply drops by one.
                    boolean wasFull = mSelectedImg.size() >= MAX_IMG_COUNT;
                    int index = mSelectedImg.indexOf(url);
                    // A path no longer in the list (index -1) changes no cells, but the
                    // description is still refreshed.
                    if (index > -1) {
                        mSelectedImg.remove(index);
                        mAdapter.notifyItemRemoved(index);
                        // the add slot reappears once the list is no longer full
                        if (wasFull) {
                            mAdapter.notifyItemInserted(mSelectedImg.size());
                        }
                    }

                    if (mSelectedImg.size() == 0) {
                        setDesc(String.format("最多添加%d张", MAX_IMG_COUNT));
                    } else {
                        // E.g. one image left gives "还可添加2张".
                        setDesc(String.format("还可添加%d张", (MAX_IMG_COUNT - mSelectedImg.size())));
                    }
                }
            }
        });
    }

    private void choosePhoteFromPhone() {
        // Passes the remaining capacity to the picker, e.g. one image selected gives 2.
        PhotoNav.goPhotoPickActivity(getContext(), 0, MAX_IMG_COUNT - mSelectedImg.size());
    }

    private BroadcastReceiver mSelectedImageReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(String path, boolean isOriginal) {
            // Null or empty paths are ignored; a path already in the list shows a toast instead of
            // being added twice.
            if (!TextUtils.isEmpty(path)) {
                if (!mSelectedImg.contains(path.trim())) {
                    expand();
                    int index = mSelectedImg.size();
                    // remain counts the slots left after this add: index 0 gives 2, and index 2
                    // gives 0 and the "已添加" text.
                    int remain = MAX_IMG_COUNT - index - 1;
                    if (remain <= 0) {
                        setDesc("已添加");
                    } else {
                        setDesc("还可以添加" + remain + "张");
                    }
                    mSelectedImg.add(path);
                    // Below the last slot the new image pushes the add slot down, so it is an
                    // insertion. At index 2 the add slot itself becomes the third image and the
                    // count stays 3, so it is a change.
                    if (index < (MAX_IMG_COUNT - 1)) {
                        mAdapter.notifyItemInserted(index);
                    } else {
                        mAdapter.notifyItemChanged(index);
                    }
                } else {
                    ToastUtil.show(getContext(), "该图片已在列表中了");
                }
            }
        }

        @Override
        public void onPickedImageArray(ArrayList<String> paths, boolean isOriginal) {
            // Each path goes through onPickedImage, so the duplicate check, description and
            // notification apply per image; null or empty arrays are ignored.
            if (paths != null && paths.size() > 0) {
                for (String path : paths) {
                    onPickedImage(path, isOriginal);
                }
            }
        }
    };

    @Override
    public Result getResult() {
        if (mResult == null) {
            mResult = new Result();
        }
        mResult.reset();
        mResult.setType(getViewType());
        // setResult(true) and the paths are added only when at least one image is selected;
        // otherwise the reset result carries just the type 1 tag.
        if (mSelectedImg != null && mSelectedImg.size() > 0) {
            mResult.setResult(true);
            mResult.addPath(mSelectedImg);
        }
        return mResult;
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup root;
        //添加按钮
        public ImageView add;
        //图片
        public ImageView content;
        //删除已选图片按钮
        public ImageView del;

        /**
         * Path shown by this cell, or null for the add slot; the delete listener reads it.
         */
        public String path;

        public ViewHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            add = (ImageView) root.findViewById(R.id.feedback_img_add);
            content = (ImageView) root.findViewById(R.id.feedback_img);
            del = (ImageView) root.findViewById(R.id.feedback_img_del);
        }

        /**
         * 构造viewholder
         */
        public static ViewHolder findView(ViewGroup root) {
            ViewHolder holder = new ViewHolder(null);
            holder.root = root;
            holder.add = (ImageView) root.findViewById(R.id.feedback_img_add);
            holder.content = (ImageView) root.findViewById(R.id.feedback_img);
            holder.del = (ImageView) root.findViewById(R.id.feedback_img_del);
            return holder;
        }

        public void setVisibility(int visiable) {
            // Anything other than VISIBLE hides the whole cell with GONE. When visible, a drawable
            // in content switches the cell to image mode (delete shown, add hidden); no drawable
            // means add-slot mode.
            if (visiable != View.VISIBLE) {
                root.setVisibility(View.GONE);
            } else {
                root.setVisibility(View.VISIBLE);
                if (content.getDrawable() != null) {
                    content.setVisibility(View.VISIBLE);
                    del.setVisibility(View.VISIBLE);
                    add.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                    del.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * The width is cached after the first positive result, so it comes from the first measurement;
     * if that is 0 it is computed again next time.
     */
    private int getItemWidth() {
        if (mItemWidth <= 0) {
            // Example: 1080px measured, no padding, at 3px per dp. 1080 minus 90 for three 10dp
            // gaps gives 990, minus 15 for 5dp gives 975, and 975 / 4 truncates to 243.
            int totalWidht = getMeasuredWidth();
            totalWidht -= getPaddingLeft();
            totalWidht -= getPaddingRight();

            totalWidht -= (3 * DisplayUtil.dipToPixel(10));

            mItemWidth = (int) ((float) (totalWidht - DisplayUtil.dipToPixel(5)) / 4f);
        }
        return mItemWidth;
    }

    private class ImgAdapter extends RecyclerView.Adapter<ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.v5_myali_setting_feedback_commit_addimg_layout, parent, false);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Cells are square with the edge from getItemWidth, and onBindViewHolder resizes
            // thumbnails to the same size.
            lp.width = getItemWidth();
            lp.height = getItemWidth();
            v.setLayoutParams(lp);
            ViewHolder vh = new ViewHolder(v);
            bindFeedbackImgEvent(vh);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            int N = mSelectedImg.size();
            // Positions below the list size show a thumbnail resized to the cell edge, falling
            // back to wave_default_error. The position past the end is the add slot, so its path
            // and drawable are cleared and setVisibility picks add mode.
            if (position < N) {
                String path = mSelectedImg.get(position);
                holder.path = path;
                int itemSize = getItemWidth();
                Request request = new Request.Builder(path, R.drawable.wave_default_error)
                        .setBitmapType(Request.THUMB)
                        .resize(itemSize, itemSize)
                        .build();
                LocalPhotoLoader.getInstance().intoView(holder.content, request);
            } else {
                holder.path = null;
                holder.content.setImageDrawable(null);
            }
            holder.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // Below the cap there is one more cell than images, for the add slot: 0 images give 1
            // cell, 2 give 3, and 3 give 3. A null list still shows the add slot.
            return mSelectedImg == null ? 1 : (mSelectedImg.size() < MAX_IMG_COUNT ? mSelectedImg.size() + 1 : mSelectedImg.size());
        }

    }
}
