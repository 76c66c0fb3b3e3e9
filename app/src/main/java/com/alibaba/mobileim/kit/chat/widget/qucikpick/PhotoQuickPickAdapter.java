/*
 * RecyclerView adapter for a row of recent photos and videos that the user taps to pick for
 * sending. Every cell has a fixed height of 160dp and a width that follows the image's aspect
 * ratio. The width is worked out from the decoded bounds and the EXIF orientation, and a thumbnail
 * path is first mapped to its original through MediaStore. Selection lives as image paths in the
 * caller's list, which the adapter changes in place; a path's index plus one is the number on its
 * badge. Taps go through InnerOnClickListener, which toggles the path after the video and
 * max-count checks, notifies OnCheckChangedListener and rebinds every cell.
 */
package com.alibaba.mobileim.kit.chat.widget.qucikpick;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.provider.MediaStore;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mobileim.fundamental.widget.WXNetworkImageView;
import com.alibaba.mobileim.fundamental.widget.image.feature.extend.LongImageFeature;
import com.alibaba.mobileim.fundamental.widget.image.feature.load.IMImageViewConfig;
import com.alibaba.mobileim.ui.multi.common.ImageItem;
import com.alibaba.mobileim.ui.multi.common.PhotoChooseHelper;
import com.alibaba.mobileim.ui.multi.common.VideoItem;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMNotificationUtils;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.TimeUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PhotoQuickPickAdapter extends RecyclerView.Adapter<PhotoQuickPickAdapter.ViewHolder> {

    private Context mContext;
    private List<ImageItem> imageItemList;
    private RecyclerView mRecyclerView;
    /**
     * Held by reference: adds and removes here change the caller's list, and the order of its
     * paths gives the badge numbers.
     */
    private ArrayList<String> mPhotoQuickChooseCheckedList;
    /**
     * Default cap of 9 selections; a value of 0 or less turns the cap off in onClick.
     */
    private int mMaxCount = 9;
    private OnCheckChangedListener mOnCheckChangedListener;
    private String mMaxToast;
    /**
     * Screen width in pixels, used in onClick to tell whether a tapped cell reaches past the right
     * edge.
     */
    private int windowWidth;

    /**
     * Fixed cell height in pixels; caculateImageSize does no sizing while this is 0.
     */
    private int defaultheight = 0;
    private boolean canChooseVideo = true; // 是否可以选择视频

    static {
        ReportUtil.addClassCallTime(1467818961);
    }

    public PhotoQuickPickAdapter(RecyclerView recyclerView, Context context,
                                 List<ImageItem> imageItemList, ArrayList<String> photoQuickChooseCheckedList) {
        this.mContext = context;
        this.mRecyclerView = recyclerView;
        this.imageItemList = imageItemList;
        this.mPhotoQuickChooseCheckedList = photoQuickChooseCheckedList;

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        windowWidth = dm.widthPixels;
        // For example, on a screen with density 3.0 this is about 480 pixels.
        defaultheight = DensityUtil.dip2px(context, 160);
        mMaxToast = mContext.getString(R.string.aliwx_max_length_img);
    }

    @Override
    public PhotoQuickPickAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.aliwx_chatting_quick_pick_listview_item, null);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(PhotoQuickPickAdapter.ViewHolder viewHolder,int position) {
        ImageItem imageItem = imageItemList.get(position);
        String imgUrl = imageItem.getImagePath();

        if(!TextUtils.isEmpty(imgUrl)){
            // Skipped for an empty path, so the view keeps whatever size its layout params already
            // have.
            caculateImageSize(imgUrl,viewHolder.contentImageView);
        }

        viewHolder.contentImageView.setDefaultImageResId(R.drawable.aliwx_default_image);
        IMImageViewConfig config = new IMImageViewConfig(imgUrl);
        config.setAnimated(true);
        viewHolder.contentImageView.setImageUrl(config);

        // 设置选中/非选中状态
        if ((null != mPhotoQuickChooseCheckedList) && mPhotoQuickChooseCheckedList.contains(imageItem.getImagePath())) {
            viewHolder.selectStateBtn.setBackgroundResource(R.drawable.aliwx_chatting_quick_pick_blue_circle_bg);
            viewHolder.selectStateBtn.setText(mPhotoQuickChooseCheckedList.indexOf(imageItem.getImagePath()) + 1 + "");
        } else {
            viewHolder.selectStateBtn.setBackgroundDrawable(null);
            viewHolder.selectStateBtn.setText("");
        }

        // A fresh listener per bind captures this position and item, so a reused view acts on its
        // current item.
        InnerOnClickListener onClickListener = new InnerOnClickListener(position, imageItem, viewHolder.selectStateBtn);
        viewHolder.contentImageView.setOnClickListener(onClickListener);
        viewHolder.selectStateBtn.setOnClickListener(onClickListener);

        // 显示视频信息
        if (imageItem instanceof VideoItem) {
            VideoItem videoItem = (VideoItem) imageItem;
            viewHolder.videoTipLayout.setVisibility(View.VISIBLE);
            viewHolder.videoDurationTextView.setText(TimeUtils.strToFormatTime(videoItem.getDuration(),TimeUnit.MILLISECONDS));
            // Runs after caculateImageSize so the tip layout copies the width just set on the
            // image view.
            caculateVideoTipLayoutSize(viewHolder.contentImageView,viewHolder.videoTipLayout);
        } else {
            viewHolder.videoTipLayout.setVisibility(View.GONE);
        }
    }


    private void caculateImageSize(String imageUrl,ImageView imageView){

        if(defaultheight == 0){
            return;
        }

        BitmapFactory.Options options = null;
        int newWidth = 0;
        String realImagepath = imageUrl;
        options = new BitmapFactory.Options();
        // With inJustDecodeBounds only the pixel size is read into options and no bitmap is
        // allocated.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeFile(realImagepath, options);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Example: a 4000x3000 image with no rotation gives scale 1.333, so at a 480-pixel height
        // the width becomes 640. The same file tagged ROTATE_90 gives 0.75 and a width of 360.
        float scale = caculateScaleDependOnRotateAngle(realImagepath, options.outWidth,options.outHeight);
        newWidth = (int) (defaultheight * scale);

        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        if(null == layoutParams){
            // Without layout params the size is neither applied nor passed to LongImageFeature.
            return;
        }
        layoutParams.height = defaultheight;
        layoutParams.width = newWidth;
        imageView.setLayoutParams(layoutParams);

        // Passes the source size and the cell size on to LongImageFeature.
        LongImageFeature.safeSetLongImageFeature(imageView, options.outWidth, options.outHeight, defaultheight, layoutParams.width);
    }

    private void caculateVideoTipLayoutSize(ImageView imageView,RelativeLayout relativeLayout){
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        // Copies the image view's current width; requestLayout makes the change take effect.
        layoutParams.width = imageView.getLayoutParams().width;

        relativeLayout.requestLayout();
    }
    /**
     * Returns width divided by height as the image will appear, reading the EXIF orientation from
     * the original file that findViews resolves.
     */
    private float caculateScaleDependOnRotateAngle(String ImagePath, int width, int height) {
        float scale = 1f;
        int rotateAngle = 0;
        String realPath = findViews(ImagePath);
        try {
            ExifInterface exifInterface = new ExifInterface(realPath);
            // A missing orientation tag defaults to NORMAL, so images without EXIF orientation
            // keep their width and height.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations are mapped. Mirrored orientations, a missing tag and
            // any read failure keep rotateAngle at 0, so the raw width and height are used.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateAngle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateAngle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateAngle = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 旋转90/270度时宽高互换
        if (rotateAngle / 90 % 2 == 1) {
            scale = 1.0f * height / width;
        } else {
            scale = 1.0f * width / height;
        }

        return scale;
    }
    /**
     * Maps a path inside a .thumbnails folder to the file of its original image. Any other path,
     * or any lookup that finds no row, comes back unchanged.
     */
    private String findViews(String imgpath) {

        if (TextUtils.isEmpty(imgpath) || !imgpath.contains(".thumbnails")) {
            return imgpath;
        }

        ContentResolver contentResolver = mContext.getContentResolver();

        String[] thumbProjection = {MediaStore.Images.Thumbnails._ID,
                MediaStore.Images.Thumbnails.IMAGE_ID,
                MediaStore.Images.Thumbnails.DATA};
        // 由缩略图路径查找原图id
        String where = MediaStore.Images.Thumbnails.DATA + "=?";
        // Looks up the thumbnail row whose DATA equals the path, to get the IMAGE_ID of its source
        // image.
        Cursor thumbCursor = contentResolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
                thumbProjection, where, new String[]{imgpath}, null);
        int image_id = -1;
        if (thumbCursor != null && thumbCursor.moveToFirst()) {
            image_id = thumbCursor.getInt(thumbCursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID));
        }

        if (thumbCursor != null) {
            thumbCursor.close();
        }
        // -1 means no thumbnail row matched, so there is no original to look up.
        if (image_id == -1) {
            return imgpath;
        }
        String[] GalleryProjection = {MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA};

        // The selection concatenates image_id, an int read from the first query, to fetch that
        // image's DATA path.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                GalleryProjection, MediaStore.Images.Media._ID +"="+ image_id, null, null);
        if (cursor != null && cursor.moveToFirst()) {
        imgpath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        }
        if (cursor != null) {
            cursor.close();
        }
        return imgpath;
    }


    @Override
    public int getItemCount() {
        return null == imageItemList ? 0 : imageItemList.size();
    }


    /**
     * Handles taps on both the image and the badge of one cell, toggling that item's path in the
     * shared checked list.
     */
    private class InnerOnClickListener implements View.OnClickListener {
        int position = -1;
        ImageItem imageItem;
        TextView mSelectStateTextView;

        public InnerOnClickListener(int position, ImageItem imageItem, TextView selectStateTextView) {
            this.position = position;
            this.imageItem = imageItem;
            this.mSelectStateTextView = selectStateTextView;
        }

        @Override
        public void onClick(View v) {
            // 选中/非选中
            if (mPhotoQuickChooseCheckedList.contains(imageItem.getImagePath())) { // 已选中
                mPhotoQuickChooseCheckedList.remove(imageItem.getImagePath());

            } else if (checkIfVideoExist(imageItem)) {
                IMNotificationUtils.getInstance().showToast(R.string.video_not_exist, mContext);
            } else if (checkMaxSizeIfVideo(imageItem)) {
                IMNotificationUtils.getInstance().showToast(R.string.video_size_limit, mContext);
            } else if (checkAmpVideo(imageItem)) {
                IMNotificationUtils.getInstance().showToast(R.string.amp_video_limit, mContext);
            } else {// 未选中
                // Example: with mMaxCount 9 and nine paths checked, a tenth tap shows mMaxToast
                // with 9 filled in. It then returns before the listener and the refresh.
                if (mMaxCount > 0 && mPhotoQuickChooseCheckedList.size() >= mMaxCount) {
                    if(!TextUtils.isEmpty(mMaxToast)){
                        String tips = String.format(mMaxToast, String.valueOf(mMaxCount));
                        IMNotificationUtils.getInstance().showToast(mContext, tips);
                    }
                    return;
                }
                mPhotoQuickChooseCheckedList.add(imageItem.getImagePath());
                mRecyclerView.smoothScrollToPosition(position);

                // 是否需要滚动，图片是否部分位于屏幕之外
                if (v.getRight() > windowWidth) {
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }

            // Runs for every tap except one stopped by the cap, including taps that only showed a
            // video toast.
            if (null != mOnCheckChangedListener) {
                mOnCheckChangedListener.onCheckChanged();
            }

            // 通知列表刷新界面
            notifyDataSetChanged();
        }

    }
        /**
         * Returns true when the item is a VideoItem found in the helper's video list whose file is
         * missing or larger than 25 * 1024 * 1024 = 26,214,400 bytes. Any other item returns
         * false.
         */
        private boolean checkMaxSizeIfVideo(ImageItem currentItem) {
            PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
            // 视频文件不存在或大小超过25M时返回true
            if(PhotoChooseHelper.getHelper().getVideoItemList().contains(currentItem) && currentItem instanceof VideoItem){
                File file=new File(((VideoItem)currentItem).getVideoPath());
                if (!file.exists()) {
                    return true;
                }
                return file.length() > 25 * 1024 * 1024;
            }
            return false;
        }

    private boolean checkAmpVideo(ImageItem currentItem) {
        PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
        // 视频文件不存在或不允许选择视频时返回true
        if(PhotoChooseHelper.getHelper().getVideoItemList().contains(currentItem) && currentItem instanceof VideoItem){
            File file=new File(((VideoItem)currentItem).getVideoPath());
            if (!file.exists()) {
                return true;
            }
            // For an existing video file, blocks the add only after setCanChooseVideo(false).
            return !canChooseVideo;
        }
        return false;
    }

    public void setCanChooseVideo(boolean canChooseVideo) {
        this.canChooseVideo = canChooseVideo;
    }

    /**
     * 检查视频文件是否存在
     *
     * @return 视频文件不存在时返回true
     */
    private boolean checkIfVideoExist(ImageItem currentItem) {
        // Same gate as the other checks: only VideoItems in the helper's video list are tested,
        // and true means the video file does not exist.
        PhotoChooseHelper.getHelper().init(mContext.getApplicationContext());
        if(PhotoChooseHelper.getHelper().getVideoItemList().contains(currentItem) && currentItem instanceof VideoItem){
            File file=new File(((VideoItem)currentItem).getVideoPath());
            if (!file.exists()) {
                return true;
            }
        }
        return false;
    }

    public void setmOnCheckChangedListener(OnCheckChangedListener mOnCheckChangedListener) {
        this.mOnCheckChangedListener = mOnCheckChangedListener;
    }


    /**
     * A value of 0 or less turns off the selection cap.
     */
    public void setmMaxCount(int mMaxCount) {
        this.mMaxCount = mMaxCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the four child views looked up once from the inflated item layout.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        WXNetworkImageView contentImageView; //内容
        TextView selectStateBtn;    // 选中/未选中
        RelativeLayout videoTipLayout;//视频提醒布局
        TextView videoDurationTextView; //视频时长

        static {
            ReportUtil.addClassCallTime(2130027396);
        }

        public ViewHolder(View convertView) {
            super(convertView);
            this.contentImageView = (WXNetworkImageView) convertView.findViewById(R.id.image_content);
            this.selectStateBtn = (TextView) convertView.findViewById(R.id.select_state);
            this.videoTipLayout= (RelativeLayout) convertView.findViewById(R.id.video_tip_layout);
            this.videoDurationTextView= (TextView) convertView.findViewById(R.id.video_duration);
        }
    }


    /**
     * Called after each handled tap, once the checked list may have changed.
     */
    public interface OnCheckChangedListener {
        void onCheckChanged();
    }
}
