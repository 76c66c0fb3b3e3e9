/*
 * Holds one media slot per template MediaTag and renders each slot through
 * MediaPickSegmentItemView. setSelectList must run first, because it creates a null slot for each
 * tag, and every later addMedia, bind and delete indexes those slots by position. Media enters
 * either at an explicit slot or at the cursor curIndex, and a video is checked against its tag's
 * duration limit. Removals that leave a media in no slot are reported through
 * IMediaPickSegmentAdapterCallBack so the picking side can deselect it. Editor mode shows only
 * filled slots, compacted, while normal mode shows mMaxSelectCount cells.
 */
package com.alibaba.wireless.video.tool.practice.business.mediapick.segment;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.video.tool.practice.business.marvel.MediaTag;
import com.alibaba.wireless.video.tool.practice.common.ui.CommonViewHolder;
import com.alibaba.wireless.video.tool.practice.common.ui.UIConst;
import com.taobao.android.mediapick.media.ImageMedia;
import com.taobao.android.mediapick.media.LocalMedia;
import com.taobao.android.mediapick.media.VideoMedia;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

class MediaPickSegmentAdapter extends RecyclerView.Adapter<CommonViewHolder> {
    /**
     * Holds one entry per template tag, in tag order, with null marking an empty slot; addMedia
     * and delete index it by template slot.
     */
    private final List<LocalMedia> mMediaList = new ArrayList<>();
    /**
     * Holds the filled slots only and is rebuilt on every bind in editor mode, so an editor
     * position maps to the n-th filled slot.
     */
    private final List<LocalMedia> mMediaVaidList = new ArrayList<>();
    /**
     * Template tags supplied by setSelectList; each bind only reads them to build fresh copies.
     */
    private List<MediaTag> selectList;
    /**
     * Per-bind tag copies whose duration may be shortened to the chosen video's length; cleared
     * and refilled on each bind.
     */
    private List<MediaTag> selectVaidList=new ArrayList<>();
    /**
     * Slot that addMedia(media) fills next, and the highlighted cell passed to render.
     */
    private int curIndex = 0;
    private final IMediaPickSegmentAdapterCallBack mCallBack;
    /**
     * Item count in normal mode; binding indexes the slot lists by position, so it must not exceed
     * the number of tags.
     */
    private int mMaxSelectCount;
    private boolean isCameraMode;
    private boolean isEditorMode;

    public MediaPickSegmentAdapter(IMediaPickSegmentAdapterCallBack callBack, int maxSelectCount) {
        mCallBack = callBack;
        mMaxSelectCount = maxSelectCount;
    }

    /**
     * Creates one null slot per tag, which must exist before any bind or addMedia because List.set
     * needs the slot to be there.
     */
    public void setSelectList(List<MediaTag> list)
    {
        selectList=list;
        for(int size=0;size < selectList.size();++size){
            mMediaList.add(null);
        }
    }

    /**
     * Redraws all cells because render receives the mode flags.
     */
    public void setCameraMode(boolean cameraMode) {
        this.isCameraMode = cameraMode;
        notifyDataSetChanged();
    }

    public void setEditorMode(boolean editorMode) {
        this.isEditorMode = editorMode;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw, so a new count appears only at the next notify.
     */
    public void setMaxSelectCount(int count) {
        this.mMaxSelectCount = count;
    }

    public int getMaxSelectCount() {
        return this.mMaxSelectCount;
    }

    @Override
    public CommonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each cell's callbacks act on the adapter's shared curIndex and slots.
        MediaPickSegmentItemView itemView = new MediaPickSegmentItemView(parent.getContext(), new MediaPickSegmentItemView.IMediaPickSegmentItemViewCallBack() {
            @Override
            public void onDeleteClick(int pos, LocalMedia local) {
                onDeleteClickItem(pos, local);
            }

            @Override
            public void onClick(int pos, LocalMedia local) {
                // Moving the cursor redraws every cell so the highlight follows, then reports the
                // index; in editor mode the click is also forwarded as a media click.
                curIndex = pos;
                notifyDataSetChanged();
                mCallBack.onCurrentIndex(curIndex);
                if(isEditorMode){
                    mCallBack.onLocalMediaClick(curIndex);
                }
            }

            @Override
            public void onActionClick(int pos, LocalMedia local) {
                // A filled cell opens the editor for its media, and an empty one opens the camera
                // for that slot.
                if (local != null) {
                    mCallBack.onEditor(pos,local);
                } else {
                    mCallBack.onCamera(pos);
                }
            }
        });
        itemView.setLayoutParams(new ViewGroup.LayoutParams(UIConst.dp82, UIConst.dp70));
        return new CommonViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CommonViewHolder holder, int position) {
        // Editor mode keeps only filled slots, so position is the rank among them. Example: slots
        // [A, null, B] give [A, B], and position 1 renders B with a copy of the third tag.
        if(isEditorMode){
            mMediaVaidList.clear();
            selectVaidList.clear();
            for(int size=0;size < mMediaList.size();++size){
                // Copying the tag keeps the duration clamp below from altering the template.
                MediaTag tag=new MediaTag(selectList.get(size).mDesc,selectList.get(size).mDurationL);
                tag.mPlaceHolder=selectList.get(size).mPlaceHolder;
                tag.mImageUrl=selectList.get(size).mImageUrl;
                tag.isUploadLite=selectList.get(size).isUploadLite;
                tag.mOpenCameraTitle=selectList.get(size).mOpenCameraTitle;
                if(mMediaList.get(size)!=null){
                    mMediaVaidList.add(mMediaList.get(size));
                    // A video shorter than the tag limit lowers the shown duration to the video's
                    // own length; for example, a 5000 ms limit and a 3000 ms video render 3000.
                    if(mMediaList.get(size).mediaType==3){
                        long duration=((VideoMedia)mMediaList.get(size)).duration;
                        if(duration<tag.mDurationL){
                            tag.mDurationL=duration;
                        }
                    }
                    selectVaidList.add(tag);
                }
            }
            LocalMedia local = null;
            if (mMediaVaidList.size() > 0 && position < mMediaVaidList.size()) {
                local = mMediaVaidList.get(position);
            }
            if(selectVaidList!=null&&selectVaidList.size() > 0)
            {
                MediaTag tag=selectVaidList.get(position);
                ((MediaPickSegmentItemView) holder.itemView).render(position,tag, local, this.curIndex,this.isCameraMode, this.isEditorMode);
            }
        }
        else
        {
            // Normal mode keeps a tag copy for every slot, filled or not, so position equals the
            // slot index.
            selectVaidList.clear();
            for(int size=0;size < mMediaList.size();++size){
                MediaTag tag=new MediaTag(selectList.get(size).mDesc,selectList.get(size).mDurationL);
                tag.mPlaceHolder=selectList.get(size).mPlaceHolder;
                tag.mImageUrl=selectList.get(size).mImageUrl;
                tag.isUploadLite=selectList.get(size).isUploadLite;
                tag.mOpenCameraTitle=selectList.get(size).mOpenCameraTitle;
                if(mMediaList.get(size)!=null){
                    if(mMediaList.get(size).mediaType==3){
                        long duration=((VideoMedia)mMediaList.get(size)).duration;
                        if(duration<tag.mDurationL){
                            tag.mDurationL=duration;
                        }
                    }
                }
                selectVaidList.add(tag);
            }
            LocalMedia local = null;
            if (mMediaList.size() > 0 && position < mMediaList.size()) {
                local = mMediaList.get(position);
            }
            if(selectVaidList!=null&&selectVaidList.size() > 0)
            {
                MediaTag tag=selectVaidList.get(position);
                // An empty slot whose tag has an image URL is drawn with a temporary type-1 image
                // media built from that URL, which is not stored in mMediaList.
                if(local==null&&!TextUtils.isEmpty(tag.mImageUrl)){
                    local=new ImageMedia();
                    local.path=tag.mImageUrl;
                    local.mediaType=1;
                }
                ((MediaPickSegmentItemView) holder.itemView).render(position,tag, local, this.curIndex, this.isCameraMode, this.isEditorMode);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Editor mode shows only filled slots, while normal mode shows a fixed number of cells.
        return isEditorMode ? getVaidItemCount() : mMaxSelectCount;
    }

    public int getVaidItemCount()
    {
        int count=0;
        for (int i = 0; i < mMediaList.size(); i++) {
            if(mMediaList.get(i)!=null){
                count+=1;
            }
        }
        return count;
    }

    /**
     * Places media at an explicit slot. With isEdit the media may be null and the cursor never
     * moves; otherwise this behaves as addMedia(pos, media). It always returns true, even when a
     * video under 2000 ms is rejected and the slot is left unchanged.
     */
    public boolean addMedia(int pos, LocalMedia media,boolean isEdit) {
        if(isEdit){
            if (media!=null&&media.mediaType == 3) {
                long duration = ((VideoMedia) media).duration;
                long mediaTimeMax=selectList.get(pos).mDurationL;
                // An over-long video is still stored, and the toast gives the limit in seconds to
                // one decimal; for example, 15000 ms reads 15.0.
                if (duration > mediaTimeMax) {//视频未按时长要求
                    //视频超过时长要求了，自动截取视频前模板时长
                    mMediaList.set(pos, media);
                    notifyDataSetChanged();
                    ToastUtil.showToast("选择的视频时长超出模板限制，已自动选取视频前" + new DecimalFormat("0.0").format((float) mediaTimeMax / 1000) + "s");
                } else if (duration < 2000) {
                    ToastUtil.showToast("选择的视频时长不能小于2s，请重新选择");
                } else {//视频满足时长要求
                    mMediaList.set(pos, media);
                    notifyDataSetChanged();
                }
            } else {
                //图片机制性替换
                mMediaList.set(pos, media);
                notifyDataSetChanged();
            }
        }
        else {
            if (media.mediaType == 3) {
                long duration = ((VideoMedia) media).duration;
                long mediaTimeMax = selectList.get(pos).mDurationL;
                if (duration > mediaTimeMax) {//视频未按时长要求
                    //视频超过时长要求了，自动截取视频前模板时长
                    if(isCameraMode &&pos<(mMaxSelectCount -1)){
                        curIndex=pos+1;
                    }
                    mMediaList.set(pos, media);
                    notifyDataSetChanged();
                    ToastUtil.showToast("选择的视频时长超出模板限制，已自动选取视频前" + new DecimalFormat("0.0").format((float) mediaTimeMax / 1000) + "s");
                } else if (duration < 2000) {
                    ToastUtil.showToast("选择的视频时长不能小于2s，请重新选择");
                } else {
                    if(isCameraMode &&pos<(mMaxSelectCount -1)){
                        curIndex=pos+1;
                    }
                    mMediaList.set(pos, media);
                    notifyDataSetChanged();
                }
            } else {
                if(isCameraMode &&pos<(mMaxSelectCount -1)){
                    curIndex=pos+1;
                }
                mMediaList.set(pos, media);
                notifyDataSetChanged();
            }
        }
        return true;
    }

    /**
     * Runs the same checks as the non-edit path above: videos over the limit are kept with a
     * toast, videos under 2000 ms are rejected, and camera mode advances the cursor.
     */
    boolean addMedia(int pos, LocalMedia media) {
        if (media.mediaType == 3) {
            long duration = ((VideoMedia) media).duration;
            long mediaTimeMax = selectList.get(pos).mDurationL;
            if (duration > mediaTimeMax) {//视频未按时长要求
                //视频超过时长要求了，自动截取视频前模板时长
                if(isCameraMode &&pos<(mMaxSelectCount -1)){
                    curIndex=pos+1;
                }
                mMediaList.set(pos, media);
                notifyDataSetChanged();
                ToastUtil.showToast("选择的视频时长超出模板限制，已自动选取视频前" + new DecimalFormat("0.0").format((float) mediaTimeMax / 1000) + "s");
            } else if (duration < 2000) {
                ToastUtil.showToast("选择的视频时长不能小于2s，请重新选择");
            } else {
                if(isCameraMode &&pos<(mMaxSelectCount -1)){
                    curIndex=pos+1;
                }
                mMediaList.set(pos, media);
                notifyDataSetChanged();
            }
        } else {
            if(isCameraMode &&pos<(mMaxSelectCount -1)){
                curIndex=pos+1;
            }
            mMediaList.set(pos, media);
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Returns the raw slot at a template slot index, null when empty.
     */
    public LocalMedia getCurrentMedia(int index){
        return mMediaList.get(index);
    }

    /**
     * Fills the slot at the cursor, then moves the cursor to the next slot unless it is already on
     * the last one.
     */
    boolean addMedia(LocalMedia media) {
        // Kept so the picker can be told when the replaced media no longer occupies any slot.
        LocalMedia previousMedia = mMediaList.get(curIndex);
        if (media.mediaType == 3) {
            long duration = ((VideoMedia) media).duration;
            long mediaTimeMax = selectList.get(curIndex).mDurationL;
            if (duration > mediaTimeMax) {//视频未按时长要求
                //视频超过时长要求了，自动截取视频前模板时长
                mMediaList.set(curIndex, media);
                // contains checks every slot, so a media placed in two slots is reported only when
                // its last copy is replaced.
                if (!mMediaList.contains(previousMedia)) {
                    if (previousMedia != null) {
                        mCallBack.onUnpickFromSegment(previousMedia);
                    }
                }
                // Example: with 3 slots, curIndex 1 becomes 2, but at 2 it stays, so the next add
                // replaces the last slot again.
                if (curIndex != mMediaList.size() - 1) {
                    curIndex++;
                }
                notifyDataSetChanged();
                ToastUtil.showToast("选择的视频时长超出模板限制，已自动选取视频前" + new DecimalFormat("0.0").format((float) mediaTimeMax / 1000) + "s");
            } else if (duration < 2000) {
                //未通过选择
                mCallBack.onUnpickFromSegment(media);
                ToastUtil.showToast("选择的视频时长不能小于2s，请重新选择");
            } else {
                //视频满足时长要求
                mMediaList.set(curIndex, media);
                if (!mMediaList.contains(previousMedia)) {
                    if (previousMedia != null) {
                        mCallBack.onUnpickFromSegment(previousMedia);
                    }
                }
                if (curIndex != mMediaList.size() - 1) {
                    curIndex++;
                }
                notifyDataSetChanged();
            }
        } else {
            //图片机制性替换
            mMediaList.set(curIndex, media);
            if (!mMediaList.contains(previousMedia)) {
                if (previousMedia != null) {
                    mCallBack.onUnpickFromSegment(previousMedia);
                }
            }
            if (curIndex != mMediaList.size() - 1) {
                curIndex++;
            }
            notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Returns the live slot list, nulls included, and changes made through it skip
     * notifyDataSetChanged.
     */
    List<LocalMedia> getSelectedList() {
        return mMediaList;
    }

    /**
     * Clears the slot and reports the media to the picker unless it still occupies another slot; a
     * null media is passed on as it is.
     */
    private void onDeleteClickItem(int pos, LocalMedia media) {
        mMediaList.set(pos, null);
        notifyDataSetChanged();
        if (media == null || !mMediaList.contains(media)) {
            mCallBack.onUnpickFromSegment(media);
        }
    }

    /**
     * The adapter's owner implements this to receive unpicks, cursor moves, camera and editor
     * requests, and editor-mode cell clicks.
     */
    interface IMediaPickSegmentAdapterCallBack {
        void onUnpickFromSegment(LocalMedia media);

        void onCurrentIndex(int pos);

        void onCamera(int pos);

        void onEditor(int pos,LocalMedia local);

        void onLocalMediaClick(int pos);
    }
}
