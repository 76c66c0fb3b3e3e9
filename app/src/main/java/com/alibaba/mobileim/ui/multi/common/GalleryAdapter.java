/*
 * Grid adapter for a multi-pick media chooser. Each cell shows a square thumbnail a quarter of the
 * screen wide, a badge with the item's 1-based position in the selected list, and a duration
 * overlay for VideoItem entries. A tap on a cell's hot region passes through onClick and
 * checkBtnClick to changeSelection. That method either removes the item's path or runs the
 * rejection checks in a fixed order before adding it, then refreshes the grid and the listener is
 * told. The setters for max count, max toast, custom-expression mode and video permission are read
 * at each tap, so they take effect from the next tap.
 */
package com.alibaba.mobileim.ui.multi.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Gallery 适配器
 */
public class GalleryAdapter extends BaseAdapter implements View.OnClickListener {
    private static final String TAG = "GalleryAdapter";

    /**
     * Cell side in pixels, fixed in the constructor as a quarter of the screen width; for example,
     * 1080 px wide gives 270.
     */
    private int mItemWidth;
    private Context mContext;
    /**
     * Zero or below means no limit on how many items can be selected.
     */
    private int mMaxCount;
    private LayoutInflater infalter;
    private List<ImageItem> mImageItemList;
    /**
     * Image paths of selected items in the order they were picked. Badge numbers come from indexes
     * in this list, and the count limit comes from its size.
     */
    private List<String> mSelectedList;
    private OnCheckChangedListener mOnCheckChangedListener;//选择数量变化的监听器
    /**
     * Format string that receives the max count as text; if it is null or empty, a tap over the
     * limit is refused with no toast.
     */
    private String mMaxToast;//最大数量提示。如：%s 张可选
    private boolean mIsAddCustomExpressionAction = false;//用于 添加自定义表情功能
    private boolean canChooseVideo = true; //为false时视频不可选

    static {
        ReportUtil.addClassCallTime(2093124792);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public void setIsAddCustomExpressionAction(boolean isAddCustomExpressionAction) { //用于 添加自定义表情功能
        mIsAddCustomExpressionAction = isAddCustomExpressionAction;
    }
    public void setCanChooseVideo(boolean canChooseVideo) { //设置视频是否可选
        this.canChooseVideo = canChooseVideo;
    }

    public GalleryAdapter(Context c, List<ImageItem> imageItemList) {
        infalter = (LayoutInflater) c
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mImageItemList = imageItemList;
        // The selected list is taken from the PhotoChooseHelper singleton and changed in place by
        // this adapter.
        mSelectedList = PhotoChooseHelper.getHelper().getSelectedList();
        mItemWidth = c.getResources().getDisplayMetrics().widthPixels / 4;
        mContext = c;
    }

    /**
     * 外部更新数据需要重新加载内容时使用
     */
    public void updateDataAndNotify(List<ImageItem> imageItemList) {
        this.mImageItemList = imageItemList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mImageItemList.size();
    }

    @Override
    public ImageItem getItem(int position) {
        return mImageItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A path already in the list is removed before any check runs, so a selected item can always
     * be unselected. Otherwise the checks run in order: missing video file, video over 25 MiB,
     * expression image over 2 MiB, video in expression mode, and video when videos are disabled.
     * The first check that fails shows its toast and the item is not added. The count limit is
     * checked last.
     */
    public void changeSelection(View view, int position) {
        ImageItem imageItem = mImageItemList.get(position);
        if (mSelectedList.contains(imageItem.getImagePath())) {
            mSelectedList.remove(imageItem.getImagePath());
        } else if (checkIfVideoExist(imageItem)) {
            IMNotificationUtils.getInstance().showToast(mContext.getString(R.string.video_not_exist), mContext);
        } else if (checkMaxSizeIfVideo(imageItem)) {
            IMNotificationUtils.getInstance().showToast(mContext.getString(R.string.video_size_limit),mContext);
        } else if (checkMaxSizeIfExpression(imageItem)) {
            IMNotificationUtils.getInstance().showToast(mContext.getString(R.string.face_size_limit),mContext);
        } else if(checkVideoIfExpression(imageItem)){
            IMNotificationUtils.getInstance().showToast(mContext.getString(R.string.face_video_limit),mContext);
        }
        else if(checkVideoIfAmp(imageItem)){
            IMNotificationUtils.getInstance().showToast(mContext.getString(R.string.amp_video_limit),mContext);
        }
        else {
            // Example: with a max of 9, nine items selected and the toast "%s 张可选", the user sees
            // "9 张可选". The method returns before notifyDataSetChanged because nothing changed.
            if (mMaxCount > 0) {
                if (mSelectedList.size() >= mMaxCount) {
                    if (!TextUtils.isEmpty(mMaxToast)) {
                        String toast = String.format(mMaxToast, String.valueOf(mMaxCount));
                        IMNotificationUtils.getInstance().showToast(toast,mContext);
                    }
                    return;
                }
            }
            mSelectedList.add(imageItem.getImagePath());
        }
        notifyDataSetChanged();
    }

    /**
     * An item counts as a video only if it is a VideoItem and is also in the helper's video list.
     * Each check initialises the helper with the application context before reading that list.
     */
    private boolean checkIfVideoExist(ImageItem imageItem) {
        PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
        List<VideoItem> videoItems = PhotoChooseHelper.getHelper().getVideoItemList();
        boolean isVideo = videoItems.contains(imageItem) && imageItem instanceof VideoItem;
        if (isVideo && !new File(((VideoItem) imageItem).getVideoPath()).exists()) {
            return true;
        }
        return false;
    }

    private boolean checkMaxSizeIfVideo(ImageItem imageItem) {
        PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
        List<VideoItem> videoItems = PhotoChooseHelper.getHelper().getVideoItemList();
        boolean isVideo = videoItems.contains(imageItem) && imageItem instanceof VideoItem;
        // 25 × 1024 × 1024 = 26,214,400 bytes; a video file one byte larger is refused. A missing
        // file also returns true here.
        long maxSupportSize = 25 * 1024 * 1024;//发送视频限制在25M以内
        if (isVideo) {
            File videoFile = new File(((VideoItem) imageItem).getVideoPath());
            if (!videoFile.exists()) {
                return true;
            }
            long videoSize = videoFile.length();
            if (videoSize > maxSupportSize) {
                return true;
            }
        }
        return false;
    }

    private boolean checkMaxSizeIfExpression(ImageItem imageItem) {
        if (mIsAddCustomExpressionAction) {
            File imageFile = new File(imageItem.getImagePath());
            // 2 × 1024 × 1024 = 2,097,152 bytes. File.length gives 0 for a missing file, so such a
            // file passes this check.
            long maxSupportSize = 2 * 1024 * 1024;//自定义表情图片不超过2M
            long fileSize = imageFile.length();
            if (fileSize > maxSupportSize) {
                return true;
            }
        }
        return false;
    }

    /**
     * In custom-expression mode any VideoItem is refused, whether or not it is in the helper's
     * video list.
     */
    private boolean checkVideoIfExpression(ImageItem imageItem) {
        if (mIsAddCustomExpressionAction) {
            if(VideoItem.class.isInstance(imageItem)){
                return true;
            }
        }
        return false;
    }

    /**
     * Refuses every VideoItem once setCanChooseVideo(false) has been called.
     */
    private boolean checkVideoIfAmp(ImageItem imageItem) {
        return !canChooseVideo && VideoItem.class.isInstance(imageItem);
    }

    private boolean isContainVideo() {
        if(mSelectedList != null && !mSelectedList.isEmpty()) {
            PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
            List<VideoItem> videoList = PhotoChooseHelper.getHelper().getVideoItemList();
            for(VideoItem video : videoList){
                if(!TextUtils.isEmpty(mSelectedList.get(0)) && mSelectedList.get(0).equals(video.getImagePath())){
                    return true;
                }
            }
        }
        return false;
    }

    private boolean containPhotoAndVideoBoth(ImageItem imageItem) {
        if(mSelectedList != null && !mSelectedList.isEmpty()) {
            boolean mIsVideo = false;
            PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
            List<VideoItem> videoList = PhotoChooseHelper.getHelper().getVideoItemList();
            boolean isSelectedVideoItem = videoList.contains(imageItem);
            for(VideoItem video : videoList){
                if(!TextUtils.isEmpty(mSelectedList.get(0)) && mSelectedList.get(0).equals(video.getImagePath())){
                    mIsVideo = true;
                }
            }
            // mIsVideo 为true说明已选的第一项为视频，为false的时候说明为照片
            // 两者不一致说明照片和视频会同时存在于已选列表里
            return isSelectedVideoItem ^ mIsVideo;
        }
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up, and the size is set, only when a cell is first inflated.
        // Recycled cells keep their ViewHolder in the view tag and keep their size.
        if (convertView == null) {
            convertView = infalter.inflate(R.layout.aliwx_multi_pick_gallery_item, null);
            holder = new ViewHolder();
            holder.imageItem = (WXNetworkImageView) convertView
                    .findViewById(R.id.image_item);
            // item大小设为4分之一屏幕宽
            ViewGroup.LayoutParams layoutParams = holder.imageItem.getLayoutParams();
            layoutParams.width = mItemWidth;
            layoutParams.height = mItemWidth;
            holder.imageCheck = (TextView) convertView
                    .findViewById(R.id.image_check);
            holder.hotRegionRelativeLayout = (RelativeLayout) convertView
                    .findViewById(R.id.hot_region);
            holder.videoTipLayout = (RelativeLayout) convertView.findViewById(R.id.video_tip_layout);
            holder.videoDurationTextView = (TextView) convertView.findViewById(R.id.video_duration);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets the image source and placeholders, because a recycled cell may still
        // show a different item.
        ImageItem imageItem = mImageItemList.get(position);
        String url = imageItem.getImagePath();
        holder.imageItem.setEnable(true);
        holder.imageItem.setDefaultWidth((mItemWidth));
        holder.imageItem
                .setDefaultImageResId(R.drawable.aliwx_default_image);
        holder.imageItem
                .setIMErrorImageResId(R.drawable.aliwx_default_image);
        holder.imageItem.setImageUrl(new IMImageViewConfig(url).setAnimated(true));

        /** 检查按钮 */
        holder.imageCheck.setTag(position);
        // The badge shows the index plus one: the third path in the selected list shows "3".
        // Unselected cells clear the text and go back to the plain checkbox background.
        if (mSelectedList.contains(imageItem.getImagePath())) {
            holder.imageCheck.setText(""
                    + (mSelectedList.indexOf(imageItem.getImagePath()) + 1));
            holder.imageCheck
                    .setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
        } else {
            holder.imageCheck.setText("");
            holder.imageCheck
                    .setBackgroundResource(R.drawable.aliwx_common_checkbox_normal_20);
        }

        // The position stored in the tag is what checkBtnClick reads to know which item was
        // tapped, so it must be set again on each bind.
        holder.hotRegionRelativeLayout.setOnClickListener(this);
        holder.hotRegionRelativeLayout.setTag(position);

        // Video cells show the overlay with the duration formatted from milliseconds; other cells
        // hide it, so a recycled cell never keeps an old overlay.
        if (imageItem instanceof VideoItem) {
            holder.videoTipLayout.setVisibility(View.VISIBLE);
            holder.videoDurationTextView.setText(TimeUtils.strToFormatTime(((VideoItem) imageItem).getDuration(), TimeUnit.MILLISECONDS));
        } else {
            holder.videoTipLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds a cell's child views in its tag so that getView skips the findViewById calls on reuse.
     */
    public static class ViewHolder {
        WXNetworkImageView imageItem;
        TextView imageCheck;
        RelativeLayout hotRegionRelativeLayout;
        RelativeLayout videoTipLayout; // 这个layout在视频情况下显示：大写的viedo 和 视频时长
        TextView videoDurationTextView;

        static {
            ReportUtil.addClassCallTime(-385125315);
        }
    }

    /**
     * Clears the list object passed in by the caller, so the caller's list is emptied as well.
     */
    public void clear() {
        mImageItemList.clear();
        notifyDataSetChanged();
    }

    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    /**
     * Returns the adapter's own list reference, so changes made by the caller show up in the
     * badges on the next refresh.
     */
    public List<String> getSelectedSet() {
        return mSelectedList;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_check && v instanceof Button) {
            checkBtnClick(v);
        } else if (v.getId() == R.id.hot_region && v instanceof RelativeLayout) {
            checkBtnClick(v);
        }
    }

    /**
     * Views without an Integer tag are ignored. For a tagged view, the listener is called after
     * changeSelection even when a toast or the count limit refused the tap.
     */
    private void checkBtnClick(View v) {
        Object tagObj = v.getTag();
        if (tagObj != null && tagObj instanceof Integer) {
            int pos = (Integer) tagObj;
            changeSelection(v, pos);
            if (mOnCheckChangedListener != null) {
                mOnCheckChangedListener.OnCheckChanged();
            }
        }
    }

    public void setOnCheckChangedListener(OnCheckChangedListener onCheckChangedListener) {
        mOnCheckChangedListener = onCheckChangedListener;
    }

    public void setMaxToast(String maxToast) {
        mMaxToast = maxToast;
    }

    public void recycle() {

    }

    public void clearCache() {

    }
}
