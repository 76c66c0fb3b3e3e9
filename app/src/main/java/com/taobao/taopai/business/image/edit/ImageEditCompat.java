/*
 * Holds observable editing state for a set of images for data binding: the MediaImage list, the
 * page adapter and the index of the current page. The setters store their value and then fire
 * property-change notifications to bound views. Most per-image getters read the list entry at
 * mCurrentImagePage, while the project operations cast the adapter item at that index to
 * ImagePageFragment. The list and the adapter pages must stay aligned index for index.
 * setMergeMananger must be called before getMergeBitmap.
 */
package com.taobao.taopai.business.image.edit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import androidx.databinding.BaseObservable;

import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;

import java.util.List;

public class ImageEditCompat extends BaseObservable {

    static {
        Dog.watch(143, "com.taobao.android:taopai_business");
    }

    /**
     * record state of image loading.
     */
    public static String STATE_START = "state_start";
    public static String STATE_LOADED = "state_loaded";
    public static String STATE_ERROR = "state_error";

    /**
     * Used as an index into both mMediaImageList and mPageAdapter.
     */
    private int mCurrentImagePage;
    private ImagePageAdapter mPageAdapter;
    private ImageMergeMananger mMergeMananger;
    private List<MediaImage> mMediaImageList;

    public ImageEditCompat(List<MediaImage> mediaImages, ImagePageAdapter mPageAdapter) {
        mMediaImageList = mediaImages;
        this.mPageAdapter = mPageAdapter;
    }

    public void setMergeMananger(ImageMergeMananger mergeMananger) {
        mMergeMananger = mergeMananger;
    }

    public int getImageSize() {
        return mPageAdapter.getCount();
    }

    public void setCurrentImagePage(int currentImagePage) {
        mCurrentImagePage = currentImagePage;
        notifyPropertyChanged(42);
    }

    public void setImageState(int index, String state) {
        mMediaImageList.get(index).setState(state);
        notifyPropertyChanged(43);
    }

    public int getCurrentImagePage() {
        return mCurrentImagePage;
    }

    public String getCurrentImageState() {
        return mMediaImageList.get(mCurrentImagePage).getState();
    }

    public void filterTrackChange() {
        // Assumes every adapter item is an ImagePageFragment.
        Project project = ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage)).getProject();
        ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage)).getCompositor().getComposition()
                .notifyContentChanged(project, 1);
        // Stores the project's current filter on the MediaImage, after the composition has been
        // notified.
        FilterRes1 filter = ProjectCompat.getFilter(project);
        mMediaImageList.get(mCurrentImagePage).setFilterRes(filter);
    }

    @SuppressLint("WrongConstant")
    public void waterMarkChange() {
        Project project = ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage)).getProject();
        ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage)).getCompositor().getComposition()
                .notifyContentChanged(project, 1024);

    }

    public Project getProject() {
        return ((ImagePageFragment) mPageAdapter.getItem(mCurrentImagePage)).getProject();
    }

    public int getImageWidth() {
        // The float width is truncated to an int.
        return (int) mMediaImageList.get(mCurrentImagePage).getWidth();
    }

    public int getImageHeight() {
        return (int) mMediaImageList.get(mCurrentImagePage).getHeight();
    }

    /**
     * @return regular path of the image at index
     */
    public String getImagePath(int index) {
        return mMediaImageList.get(index).getRegularPath();
    }

    /**
     * The draft is saved before the capture is requested. The bitmap comes back only through the
     * callback, which may be null.
     */
    public void getMergeBitmap(final int index, final ImageMergeCallback mergeCallback) {
        ((ImagePageFragment) mPageAdapter.getItem(index)).saveSyncDraft(mMergeMananger.getModuleManager(),
                mMediaImageList, false);

        // merge image and its effects
        mMergeMananger.captureBitmap(mMediaImageList.get(index), index, new ImageMergeMananger.CaptureCallback() {
            @Override
            public void onCaptured(Bitmap img) {

                if (mergeCallback != null) {
                    mergeCallback.onMerged(img);
                }
            }
        });
    }

    /**
     * Replacing the path also resets the entry's id, draft id and sync flag, so the entry no
     * longer points at its earlier draft.
     */
    public void setImagePath(int index, String path) {
        mMediaImageList.get(index).setPath(path);
        mMediaImageList.get(index).setId(Long.MIN_VALUE);
        mMediaImageList.get(index).setDraftId("");
        mMediaImageList.get(index).setShouldSyncDraft(false);

        // Refreshes the pages and fires the same notification as setCurrentImagePage.
        mPageAdapter.notifyDataSetChanged();
        notifyPropertyChanged(42);
    }

}
