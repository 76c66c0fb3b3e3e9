/*
 * Shows the images passed in the arguments in a pager whose toolbar title reads "current/total",
 * and returns them to the caller when the ensure button is clicked. On click the items become
 * Image objects; content-Uri items are first copied into a cache directory by CopyImageTask.
 * onNext then either uploads every path and attaches the returned file URLs, or goes straight to
 * sendResult. sendResult puts the list as JSON in the activity result and pops the controller
 * stack. mPageItems is shared by the pager, the adapter and the copy task.
 */
package com.taobao.taopai.business.degrade.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerManager;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.view.CompatViewPager;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.ut.PublishModuleTracker;
import com.taobao.taopai.business.ut.UTLabStatHelper;
import com.taobao.taopai.business.util.CustomClickListener;
import com.taobao.taopai.utils.TPFileUtils;
import com.taobao.taopai.workspace.DirectoryLayout;
import com.uploader.export.ITaskResult;

import io.reactivex.Single;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DegradeImageEditFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private CompatViewPager mViewPager;
    private Toolbar mToolbar;
    private DegradeImageEditAdapter mAdapter;
    private TaopaiParams params;
    /**
     * Filled once in setupViewPager and shared by reference with the adapter and with
     * CopyImageTask.
     */
    private List<PageItem> mPageItems = new ArrayList<>();
    /**
     * Local paths collected in the order their uploads were started; each is paired by index with
     * uploadImageList.
     */
    private List<String> localImageList;
    private List<String> uploadImageList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onNext later dereferences params, so the arguments must contain this key by the time the
        // user confirms.
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        return inflater.inflate(R.layout.taopai_degrade_image_edit_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When detached, neither the toolbar nor the pager is set up, and the ensure button gets
        // no listener.
        if(getActivity() == null){
            return;
        }

        setupToolbar(view);
        setupViewPager(view);
    }

    private void setupToolbar(View view){
        mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setNavigationIcon(R.drawable.taorecorder_back);
        mToolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
        });

        View ensureView = view.findViewById(R.id.ensure);
        ensureView.setOnClickListener(nextClickListener);
    }


    private void setupViewPager(View view){
        mViewPager = (CompatViewPager) view.findViewById(R.id.viewpager);

        // A single IMAGE_PATH argument takes precedence over the PREVIEW_CHECKED list.
        String path =  getArguments().getString("IMAGE_PATH");
        if(! TextUtils.isEmpty(path)){
            PageItem item = new PageItem();
            MediaImage media = new MediaImage();
            media.setPath(path);
            item.data = media;
            mPageItems.add(item);
        } else {
            // The cast through a raw List treats the parcelable list as MediaImage without
            // checking its elements.
            List<MediaImage> urisArrayList = (List<MediaImage>) (List) getArguments().getParcelableArrayList("PREVIEW_CHECKED");
            if (urisArrayList == null) {
                // Returning here leaves the pager without an adapter and the toolbar without a
                // title.
                return;
            }

            for (int i = 0; i < urisArrayList.size(); i++) {
                PageItem item = new PageItem();
                item.data = urisArrayList.get(i);
                mPageItems.add(item);
            }
        }


        // Keeps up to two pages on each side of the current one attached.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(this);

        mAdapter = new DegradeImageEditAdapter(getContext(), mPageItems );
        mViewPager.setAdapter(mAdapter);


        // Called by hand to set the first title, e.g. "1/4" for four images.
        onPageSelected(0);
    }

    private final CustomClickListener nextClickListener = new CustomClickListener() {

        @Override
        protected void onFastClick() {

        }

        @Override
        protected void onSingleClick() {
            // If any item has a content Uri, the content Uri items are copied in the background and
            // this loop stops. Otherwise the paths are used as they are.
            List<Image> images = new ArrayList<>();
            for ( PageItem item : mPageItems) {
                Image image = new Image();
                if(null != item.data.getContentUri()){
                    CopyImageTask copyImageTask = new CopyImageTask(DegradeImageEditFragment.this);
                    copyImageTask.execute();
                    return;
                }else {
                    image.setPath(item.data.getPath());
                }
                images.add(image);
            }
            onNext(images);
        }
    };

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is zero-based, so the third page of five reads "3/5".
        mToolbar.setTitle((position + 1) + "/" +  mPageItems.size() );
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Inner class because the constructor uses the fragment's getContext(); items must be built
     * while the fragment is attached. The view is inflated with no parent so the adapter can add
     * it to the pager.
     */
    public class  PageItem{
        public View itemView;
        public MediaImage data;

        public PageItem(){
            LayoutInflater inflater = LayoutInflater.from(getContext());
            itemView = inflater.inflate(R.layout.taopai_degrade_image_edit_item, null);
        }
    }

    private static class CopyImageTask extends AsyncTask<Void, Void, List<Image>> {

        private final WeakReference<DegradeImageEditFragment> weakFragment;
        private final Context appContext;
        /**
         * Resolved in the constructor, on the calling thread, while the fragment still has a
         * Context.
         */
        File cacheDir;

        CopyImageTask(DegradeImageEditFragment fragment) {
            weakFragment = new WeakReference<>(fragment);
            cacheDir =  DirectoryLayout.getProcessCacheDirByType(fragment.getContext(), "image");
            // Only the application context is kept, so the background copy holds no strong link to
            // the fragment.
            appContext = fragment.getContext().getApplicationContext();
        }

        @Override
        protected List<Image> doInBackground(Void... voids) {
            DegradeImageEditFragment fragment = weakFragment.get();
            // Returns null when the fragment is gone or no longer added. onPostExecute then finds
            // the same state and returns.
            if (fragment == null || !fragment.isAdded()) {
                return null;
            }
            cacheDir.mkdirs();
            List<Image> images = new ArrayList<>();
            List<PageItem> pageItems = fragment.mPageItems;
            for (PageItem item: pageItems) {
                // The cache file name comes from item.data.hashCode(), e.g. "image12345.jpg".
                File result = new File(cacheDir, "image" + item.data.hashCode() + ".jpg");
                Image image = new Image();
                if (item.data.getContentUri() == null) {
                    image.setPath(item.data.getPath());
                    images.add(image);
                    continue;
                }
                // The path is recorded before the copy, and images keep the order of mPageItems,
                // whether or not an item had a content Uri.
                image.setPath(result.getAbsolutePath());
                images.add(image);
                TPFileUtils.copyFile(appContext, item.data.getContentUri(), result);
            }
            return images;
        }

        @Override
        protected void onPostExecute(List<Image> images) {
            super.onPostExecute(images);
            DegradeImageEditFragment fragment = weakFragment.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            fragment.onNext(images);
        }
    }

    private void onNext(List<Image> images) {
        // params.syncUpload picks between uploading first and returning the local paths at once.
        if (params.syncUpload) {
            syncUpload(images);
        } else {
            sendResult(images);
        }
    }

    private void syncUpload(List<Image> images) {
        localImageList = new ArrayList<>();
        uploadImageList = new ArrayList<>();
        ArrayList<Single<ITaskResult>> singles = new ArrayList<>(8);
        final DataService dataService = DataService.newInstance(null);
        for (Image image :
                images) {
            // Null or empty paths are skipped, so localImageList and singles can be shorter than
            // images.
            if (image != null && image.getPath() != null && !image.getPath().equals("")) {
                localImageList.add(image.getPath());
                final String imagePath = image.getPath();
                singles.add(dataService.sendImage(image.getPath(), null)
                        .doOnError(throwable -> PublishModuleTracker.TRACKER.onImageUploadError(throwable, imagePath))
                        .doOnSuccess(result -> PublishModuleTracker.TRACKER.onImageUploadSuccess(imagePath))
                );
                UTLabStatHelper.statImageUploadUsage(params.bizScene, params.bizLine, "m_tb_svideo_preimg", getClass().getSimpleName());
            }
        }

        // Single.zip emits only after every upload succeeds, with results in the order of singles.
        // This keeps index i of uploadImageList paired with index i of localImageList. If any
        // upload fails, the images are sent back without CDN URLs.
        Single.zip(singles, objects -> {
            final ITaskResult[] result = new ITaskResult[objects.length];
            for (int i = 0; i < objects.length; i++) {
                result[i] = (ITaskResult) objects[i];
            }
            return result;
        })
                .subscribe(result -> {
                            for (ITaskResult iTaskResult : result) {
                                String fileUrl = iTaskResult.getFileUrl();
                                uploadImageList.add(fileUrl);
                            }
                            loadData(localImageList, images);
                        },
                        throwable -> sendResult(images));

    }


    private void loadData(List<String> localImageList, List<Image> images) {

        // Writes the i-th uploaded URL and the i-th local path onto images[i], stopping at the
        // shorter list. For example, three uploads and three images give each image its own URL.
        for (int i = 0; i < uploadImageList.size(); i++) {
            if(i < images.size()) {
                images.get(i).setCdnURL(uploadImageList.get(i));
                images.get(i).setPath(localImageList.get(i));
            }
        }
        sendResult(images);
    }

    private void sendResult(List<Image> imageUrls ){
        Activity activity = getActivity();
        // Nothing is returned if the fragment has already left its activity.
        if(activity == null) return;

        // fastjson serialises the Image list, parses it back as an array and stores the
        // re-serialised string under IMAGE_PATH.
        JSONArray jsonArray = JSONObject.parseArray(JSON.toJSONString(imageUrls));
        Intent data = new Intent();
        data.putExtra("IMAGE_PATH", JSON.toJSONString(jsonArray));

        // The result is set before popAll, so it is already on the activity. With no controller,
        // only the result is set.
        activity.setResult(Activity.RESULT_OK, data);

        TPControllerManager controller = TPControllerManager.getInstance(activity);
        if(controller != null){
            controller.popAll(data);
        }
    }
}
