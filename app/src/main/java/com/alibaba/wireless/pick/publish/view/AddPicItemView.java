/*
 * Lets the user attach up to three images to a publish form, shown as a grid of thumbnails with a
 * trailing add cell. onCreate inflates the grid and registers a local broadcast receiver. Picked
 * paths arrive through that receiver, are appended to mSelectedImg, and the adapter is notified so
 * that its positions keep matching getItemCount's images-plus-add-cell layout. Tapping the add
 * cell or the arrow opens the photo picker, limited to the slots left, and a delete badge removes
 * its path. getResult hands the current list to the caller, and onDestory unregisters the receiver
 * that onCreate registered.
 */
package com.alibaba.wireless.pick.publish.view;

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
     * Number of grid columns; also the divisor for the cell edge in getItemWidth.
     */
    private static final int SPAN_COUNT = 4;
    /**
     * Cap on selected images; once it is reached the add cell leaves the grid and the picker is
     * asked for zero more.
     */
    private static final int MAX_IMG_COUNT = 3;

    private RecyclerView mRecyclerView;
    private ImgAdapter mAdapter;
    /**
     * Selected paths in display order: adapter position i shows element i, and position size() is
     * the add cell while size() < MAX_IMG_COUNT.
     */
    private List<String> mSelectedImg = new ArrayList<>();
    /**
     * One instance is reused by every getResult call, so a reference returned earlier reflects
     * later selections.
     */
    private Result mResult;

    private IntentFilter mSelectedImageFilter;
    /**
     * Cached cell edge in pixels, filled by getItemWidth.
     */
    private int mItemWidth;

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

        // The inflated child is the RecyclerView itself, so the cast below relies on the root view
        // of that layout.
        View v = addChild(R.layout.bar_item_add_pic);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.rightMargin = DisplayUtil.dipToPixel(15);
        mRecyclerView = (RecyclerView) v;
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        mAdapter = new ImgAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The filter is built once, so a repeated onCreate reuses it.
        if(mSelectedImageFilter == null) {
            mSelectedImageFilter = new IntentFilter();
            mSelectedImageFilter.addAction("ACTION_ADD_ARRAY");
            mSelectedImageFilter.addAction("ACTION_ADD");
        }
        // Paired with the unregister in onDestory; while registered, the receiver holds this view
        // and keeps delivering picks to it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mSelectedImageReceiver,mSelectedImageFilter);
        
        setIcon(R.drawable.feed_header_add_pic);
        setTitle("添加图片");
        setDesc(String.format("最多添加%d张",MAX_IMG_COUNT));
        setArrow(R.drawable.v5_arrow_right);
        setViewType(TYPE_IMG);
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mSelectedImageReceiver);
    }

    @Override
    protected boolean canOpen() {
        // The item can open only when at least one image is selected.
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
     * Ignores a path that is already in the list (compared trimmed) and otherwise expands the
     * item, updates the remaining-count text and notifies the adapter according to whether the add
     * cell survives.
     */
    private BroadcastReceiver mSelectedImageReceiver = new PhotoPickBroadcastManager.PhotoPickedReceiver() {
        @Override
        public void onPickedImage(final String path,boolean isoriginal) {
            if(!TextUtils.isEmpty(path)) {
                if(!mSelectedImg.contains(path.trim())) {
                    expand();

                    // index is the position the new image takes, and remain is the number of slots
                    // left after it; for example, with 1 image already, index is 1 and remain is
                    // 3-1-1=1.
                    int index = mSelectedImg.size();
                    int remain = MAX_IMG_COUNT - index - 1;
                    if(remain <= 0) {
                        setDesc("已添加");
                    }else {
                        setDesc( "还可以添加" + remain + "张");
                    }
                    mSelectedImg.add(path);
                    // Below the last slot the item count grows by one because the add cell shifts
                    // down. At index 2 the count stays at 3 because the image replaces the add
                    // cell, so that position is only changed: 2 images give getItemCount 3, and a
                    // third image still gives 3.
                    if(index < (MAX_IMG_COUNT - 1)) {
                        mAdapter.notifyItemInserted(index);
                    }else {
                        mAdapter.notifyItemChanged(index);
                    }
                }else {
                    ToastUtil.show(getContext(), "该图片已在列表中了");
                }

            }
        }

        @Override
        public void onPickedImageArray(ArrayList<String> paths,boolean isoriginal) {
            if(paths != null && paths.size() > 0) {
                for(String path : paths) {
                    onPickedImage(path,isoriginal);
                }
            }
        }
    };
    
    
    private void bindFeedbackImgEvent(final ViewHolder holder) {
        // 从相册选择图片
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choosePhoteFromPhone();
            }
        });

        // 移除已经选择的图片
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = holder.path;
                if(!TextUtils.isEmpty(url)) {
                    // Adapter positions equal list indices, so the list index also serves as the
                    // removed position.
                    int index = mSelectedImg.indexOf(url);
                    if( index >= 0) {
                        mSelectedImg.remove(index);
                        mAdapter.notifyItemRemoved(index);
                        // If the list was full (3 images, 3 cells), removing one leaves 2 images
                        // and the add cell returns at position 2; the insert keeps the notified
                        // count equal to getItemCount.
                        if(mSelectedImg.size() == MAX_IMG_COUNT - 1) {
                            mAdapter.notifyItemInserted(mSelectedImg.size());
                        }
                    }
                    if(mSelectedImg.size() == 0) {
                        setDesc(String.format("最多添加%d张",MAX_IMG_COUNT));
                    }else {
                        // The add cell comes back through getItemCount, and its insert is
                        // signalled to the adapter after the removal.
                        setDesc(String.format("还可添加%d张",MAX_IMG_COUNT - mSelectedImg.size()));
                    }
                }

            }
        });
    }

    private void choosePhoteFromPhone() {
        // Asks the picker only for the slots left; with 1 image selected, at most 2.
        PhotoNav.goPhotoPickActivity(getContext(), 0, MAX_IMG_COUNT - mSelectedImg.size());
    }

    private class ImgAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.publish_commit_addimg_layout,parent,false);
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            // Each cell is forced square at getItemWidth, which depends on this view already
            // having been measured.
            lp.width = getItemWidth();
            lp.height = getItemWidth();
            v.setLayoutParams(lp);
            ViewHolder vh = new ViewHolder(v);
            // Listeners are bound once per holder and read holder.path at click time, so rebinding
            // the holder to another position needs no new listeners.
            bindFeedbackImgEvent(vh);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Positions below N show an image; position N is the add cell, cleared so that
            // setVisibility shows the add button.
            int N = mSelectedImg.size();
            if(position <  N) {
                String path = mSelectedImg.get(position);
                holder.path = path;
                
                int itemSize = getItemWidth();
                // Loads a thumbnail resized to the cell edge, with an error drawable as fallback.
                Request request = new Request.Builder(path,R.drawable.wave_default_error).setBitmapType(Request.THUMB).resize(itemSize,itemSize).build();
                LocalPhotoLoader.getInstance().intoView(holder.content, request);
            }else {
                holder.path = null;
                holder.content.setImageDrawable(null);
            }

            // Runs after content is set, since setVisibility chooses between the add button and
            // the delete badge by whether content holds a drawable.
            holder.setVisibility(View.VISIBLE);
        }


        @Override
        public int getItemCount() {
            // Images plus one add cell while below the cap: 0 images give 1 cell, 2 give 3, 3 give
            // 3.
            return mSelectedImg == null ? 1 : mSelectedImg.size() < MAX_IMG_COUNT ? (mSelectedImg.size() + 1) : mSelectedImg.size();
        }


    }

    private static class ViewHolder extends RecyclerView.ViewHolder{

        /**
         * Path bound to this cell, or null for the add cell; the delete listener reads it.
         */
        public String path;
        
        public ViewGroup root;
        public ImageView add;
        public ImageView content;
        public ImageView del;
        
        public ViewHolder(View itemView) {
            super(itemView);
            root = (ViewGroup) itemView;
            add = (ImageView) root.findViewById(R.id.feedback_img_add);
            content = (ImageView) root.findViewById(R.id.feedback_img);
            del = (ImageView) root.findViewById(R.id.feedback_img_del);
        }


        public static ViewHolder findView(ViewGroup root) {
            ViewHolder holder = new ViewHolder(null);
            holder.root = root;
            holder.add = (ImageView) root.findViewById(R.id.feedback_img_add);
            holder.content = (ImageView) root.findViewById(R.id.feedback_img);
            holder.del = (ImageView) root.findViewById(R.id.feedback_img_del);
            return holder;
        }
        
        /**
         * VISIBLE with a drawable shows the image and delete badge and hides add; without a
         * drawable it shows add and hides the badge. Any other value hides the whole cell.
         */
        public void setVisibility(int visiable){
            if(visiable == View.VISIBLE) {
                root.setVisibility(View.VISIBLE);
                if(content.getDrawable() != null) {
                    content.setVisibility(View.VISIBLE);
                    del.setVisibility(View.VISIBLE);
                    add.setVisibility(View.GONE);
                }else {
                    content.setVisibility(View.VISIBLE);
                    del.setVisibility(View.GONE);
                    add.setVisibility(View.VISIBLE);
                }

            }else {
                root.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Result getResult() {
        // Created on first use, then reset and refilled on every call so it mirrors the current
        // selection.
        if(mResult == null) {
            mResult = new Result();
        }

        mResult.reset();
        mResult.setType(getViewType());
        // The result flag and paths are set only when something is selected; otherwise the reset
        // state is returned.
        if(mSelectedImg != null && mSelectedImg.size() > 0) {
            mResult.setResult(true);
            mResult.addPath(mSelectedImg);
        }

        return mResult;
    }

    private int getItemWidth() {
        // Zero or less is the "not computed" marker; if this runs before measurement,
        // getMeasuredWidth() is 0, the result goes negative and it is recomputed on every call.
        if(mItemWidth <= 0) {
            // cell size: measured width minus paddings and spacing, split over the grid columns
            float width = getMeasuredWidth();
            width -= getPaddingLeft();
            width -= getPaddingRight();
            width -= (DisplayUtil.dipToPixel(10) * 3);
            // Worked example: measured width 1080, paddings 0, dipToPixel(10)=30 and
            // dipToPixel(5)=15 gives (1080 - 90 - 15) / 4 = 243. The result is cached once
            // positive, so a later width change is never picked up.
            mItemWidth = (int) ((width- DisplayUtil.dipToPixel(5)) / SPAN_COUNT);
        }

        return mItemWidth;
    }
}
