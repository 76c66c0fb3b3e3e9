/*
 * One slot in the horizontal selection strip: a FrameLayout that wraps a single inflated item
 * layout, whose child views are looked up once in the constructor and refreshed by render each
 * time the slot is bound. render stores the slot index and media so the three click listeners can
 * report them to the callback. It switches between a filled look (thumbnail, delete and edit
 * buttons) and an empty look (placeholder, shoot button or description). Every path ends by
 * writing the duration, the description and the 1-based label.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.segment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.video.tool.practice.business.marvel.MediaTag;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.util.ThumbnailLoader;
import com.taobao.taopai.business.image.preview.view.roundedimageview.RoundedImageView;

import java.text.DecimalFormat;

class MediaPickSegmentItemView extends FrameLayout {
    /**
     * Receives every click on this slot, along with the index and media stored by the latest
     * render.
     */
    private final IMediaPickSegmentItemViewCallBack mCallBack;

    private RoundedImageView mCoverImg;
    private ImageView mDeleteButton;
    private TextView mIndexTv;
    private TextView mDescTV;
    private TextView mDescTipTV;
    private TextView mDurationTV;
    private TextView mActionButton;
    private ImageView mBackGroundImg;
    private View mView;
    private RoundedImageView mCoverPlaceHolder;
    private ImageView mPlaceholderMask;

    /**
     * Each item view builds its own loader from the application context rather than the view's
     * context.
     */
    private final ThumbnailLoader mThumbnailLoader = new ThumbnailLoader(AppUtil.getApplication());
    /**
     * Set only by render; the click listeners read these at click time, so a click always reports
     * the most recent binding.
     */
    private int mIndex;
    /**
     * Null means the slot is empty; render takes the placeholder branch in that case.
     */
    private LocalMedia mMedia;

    /**
     * All view fields stay null until addDescText runs here, and render dereferences them without
     * checks, so render must only be called on a constructed instance.
     */
    MediaPickSegmentItemView(Context context, IMediaPickSegmentItemViewCallBack mCallBack) {
        super(context);

        this.mCallBack = mCallBack;
        addDescText();
    }

    /**
     * The slot whose index equals mCurrentMediaPickSegmentIndex gets the selected background; for
     * example, with index 2 and current 2 the selected drawable is used, and with current 0 the
     * unselected one.
     */
    void render(int index, MediaTag mediaTag, LocalMedia localMedia, int mCurrentMediaPickSegmentIndex, boolean isCameraMode, boolean isEditorMode) {
        mIndex = index;
        mMedia = localMedia;
        if (mCurrentMediaPickSegmentIndex == index) {
            mBackGroundImg.setBackgroundResource(R.drawable.shortvideo_common_item_selected_radius6_bg);
        } else {
            mBackGroundImg.setBackgroundResource(R.drawable.shortvideo_merge_video_media_unselect_bg);
        }
        if (mMedia != null) {
            mView.setVisibility(View.VISIBLE);
            mCoverPlaceHolder.setVisibility(View.GONE);
            mPlaceholderMask.setVisibility(View.GONE);

            // In upload-lite mode a path that starts with "https" is treated as remote and bound
            // through ImageService. Any other path, and every non-lite tag, goes through the local
            // thumbnail loader.
            if (mediaTag.isUploadLite && localMedia != null) {
                if (!TextUtils.isEmpty(localMedia.path) && localMedia.path.startsWith("https")) {
                    ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                    imageService.bindImage(mCoverImg, localMedia.path);
                } else {
                    mThumbnailLoader.load(localMedia, mCoverImg);
                }
            } else {
                mThumbnailLoader.load(localMedia, mCoverImg);
            }

            // In editor mode a filled slot shows no delete button, so media can only be removed
            // outside that mode.
            if (isEditorMode) {
                mDeleteButton.setVisibility(View.GONE);
            } else {
                mDeleteButton.setVisibility(View.VISIBLE);
            }

            // A filled slot always shows the action button with the edit label, whatever the
            // camera mode, and hides both description views.
            mActionButton.setVisibility(View.VISIBLE);
            mActionButton.setText("编辑");
            mDescTV.setVisibility(View.GONE);
            mDescTipTV.setVisibility(View.GONE);
            mDurationTV.setTextColor(Color.WHITE);

            mActionButton.setBackgroundResource(R.drawable.shortvideo_merge_video_action_bg);
        } else {
            // In editor mode the whole inflated item is hidden while it holds no media, and the
            // branch that has media makes it visible again.
            if (isEditorMode) {
                mView.setVisibility(View.GONE);
            } else {
                mView.setVisibility(View.VISIBLE);
            }

            // In upload-lite mode an empty slot shows the tag's placeholder image with a mask over
            // it and gives the cover a distinct background. Otherwise both placeholder views are
            // hidden.
            if (mediaTag.isUploadLite) {
                mCoverPlaceHolder.setVisibility(View.VISIBLE);
                mPlaceholderMask.setVisibility(View.VISIBLE);

                ImageService imageService = (ImageService) ServiceManager.get(ImageService.class);
                imageService.bindImage(mCoverPlaceHolder, mediaTag.mPlaceHolder);

                mCoverImg.setBackgroundResource(R.drawable.shortvideo_merge_video_media_uploadlite_bg);
            } else {
                mCoverPlaceHolder.setVisibility(View.GONE);
                mPlaceholderMask.setVisibility(View.GONE);

                mCoverImg.setBackgroundResource(R.drawable.shortvideo_common_item_unselected_radius6_bg);
            }

            // Clears any bitmap from an earlier render of this view, so an empty slot does not
            // keep a previous thumbnail.
            mCoverImg.setImageBitmap(null);
            mDeleteButton.setVisibility(View.GONE);
            // In camera mode the action button invites shooting: its label comes from the tag in
            // upload-lite mode and is a fixed label otherwise. The current slot gets a different
            // button background from the rest.
            if (isCameraMode) {
                if (mediaTag.isUploadLite) {
                    mActionButton.setText(mediaTag.mOpenCameraTitle);
                } else {
                    mActionButton.setText("拍摄");
                }
                mActionButton.setVisibility(View.VISIBLE);
                mDescTipTV.setVisibility(View.VISIBLE);
                mDescTV.setVisibility(View.GONE);

                if (mCurrentMediaPickSegmentIndex == index) {
                    mActionButton.setBackgroundResource(R.drawable.shortvideo_merge_video_bg);
                } else {
                    mActionButton.setBackgroundResource(R.drawable.shortvideo_merge_video_action_bg);
                }
            } else {
                // Outside camera mode an empty slot hides the action button and shows the
                // description inline instead of the tip view.
                mActionButton.setText("编辑");
                mActionButton.setVisibility(View.GONE);
                mDescTipTV.setVisibility(View.GONE);
                mDescTV.setVisibility(View.VISIBLE);

                mActionButton.setBackgroundResource(R.drawable.shortvideo_merge_video_action_bg);
            }

            mDurationTV.setTextColor(Color.WHITE);
        }
        // The duration shown comes from the tag's target duration, not from the media, so an empty
        // slot shows it too.
        setSegmentDuration(mediaTag.mDurationL);
        mDescTV.setText(mediaTag.mDesc);
        mDescTipTV.setText(mediaTag.mDesc);
        // The label is 1-based: index 0 displays "1".
        mIndexTv.setText(String.format("%d", index + 1));
    }

    /**
     * The value is divided by 1000 and printed with one decimal, so 2500 becomes "2.5s". Zero or a
     * negative value clears the text.
     */
    void setSegmentDuration(long mediaDuration) {
        if (mediaDuration > 0) {
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            mDurationTV.setText(decimalFormat.format(mediaDuration / 1000f) + "s");
        } else {
            mDurationTV.setText("");
        }
    }


    /**
     * Each listener forwards the stored index and media; the action and item clicks can arrive
     * with null media when the slot is empty.
     */
    private final View.OnClickListener mDeleteClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallBack.onDeleteClick(mIndex, mMedia);
                }
            };

    private final View.OnClickListener mActionClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallBack.onActionClick(mIndex, mMedia);
                }
            };

    private final View.OnClickListener mClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCallBack.onClick(mIndex, mMedia);
                }
            };

    /**
     * The layout is inflated with a null root, so its size comes from the params built here: full
     * width and wrap-content height. The delete and action buttons start hidden until render
     * decides.
     */
    private void addDescText() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.shortvideo_merge_video_media_item, null, false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        mIndexTv = mView.findViewById(R.id.tv_label);
        mDurationTV = mView.findViewById(R.id.tv_duration);

        mDeleteButton = mView.findViewById(R.id.btn_delete);
        mDeleteButton.setVisibility(View.GONE);
        mDeleteButton.setOnClickListener(mDeleteClickListener);

        mActionButton = mView.findViewById(R.id.btn_action);
        mActionButton.setVisibility(View.GONE);
        mActionButton.setOnClickListener(mActionClickListener);

        mDescTV = mView.findViewById(R.id.tv_desc);
        mDescTipTV = mView.findViewById(R.id.tv_desc_tip);

        mCoverImg = mView.findViewById(R.id.iv_thumbnail);
        mCoverPlaceHolder = mView.findViewById(R.id.iv_placeholder);

        mBackGroundImg = mView.findViewById(R.id.iv_background);
        mPlaceholderMask = mView.findViewById(R.id.iv_placeholder_mask);

        // Thumbnail and placeholder share the same crop and corner radius, so switching between
        // them keeps the slot shape.
        mCoverImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCoverImg.setCornerRadius(UIConst.dp6);

        mCoverPlaceHolder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mCoverPlaceHolder.setCornerRadius(UIConst.dp6);

        // The click listener on the whole item is separate from the button listeners, so a tap on
        // delete or action reports only that button's event.
        mView.setOnClickListener(mClickListener);

        addView(mView, layoutParams);
    }

    /**
     * Every method gets the slot index and its media; the media is null when an empty slot is
     * tapped.
     */
    interface IMediaPickSegmentItemViewCallBack {
        void onDeleteClick(int index, LocalMedia localMedia);

        void onActionClick(int index, LocalMedia localMedia);

        void onClick(int index, LocalMedia localMedia);
    }
}
