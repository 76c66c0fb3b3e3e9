/*
 * Displays a grid of images loaded through ImageCursorHelper, which reports back by calling
 * onLoadFinished on this fragment. The adapter exists only after onViewCreated, so the accessor
 * methods that delegate to it must not be called earlier. The click and check listeners are stored
 * first and handed to the adapter once, when the view is created. When a load finishes, either the
 * grid or an empty-state text is shown; restart reloads with a new argument bundle, such as a
 * chosen album.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.album.adapter.MediaImageAdapter;
import com.taobao.taopai.business.image.album.loader.ImageCursorHelper;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.BaseFragment;
import com.taobao.taopai.business.image.edit.view.GridItemDecoration;
import com.taobao.taopai.business.util.OrangeUtil;

import java.util.List;

public class ImageGridFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback {

    private ImageCursorHelper mImageCursorHelper;

    private MediaImageAdapter mMediaImageAdapter;

    private MediaImageAdapter.OnCheckedChangeListener mOnCheckedChangeListener;

    private AdapterView.OnItemClickListener mOnItemClickListener;

    private RecyclerView mRecyclerView;

    private TextView mNoImageView;

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_image_grid_fragment;
    }

    /**
     * Takes effect only if set before onViewCreated, because the value is copied to the adapter
     * once there.
     */
    public void setOnCheckedChangeListener(MediaImageAdapter.OnCheckedChangeListener onCheckedChangeListener) {
        mOnCheckedChangeListener = onCheckedChangeListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public List<MediaImage> getChecked() {
        return mMediaImageAdapter.getChecked();
    }

    public void setChecked(List<MediaImage> checked) {
        mMediaImageAdapter.setChecked(checked);
    }

    public List<MediaImage> getAll() {
        return mMediaImageAdapter.getAll();
    }

    /**
     * Passes the new full item list to the adapter, which compares it with the items it currently
     * shows.
     */
    public void replaceWithDiff(List<MediaImage> checked) {
        mMediaImageAdapter.replaceWithDiff(checked);
    }

    public MediaImage getItem(int position) {
        return mMediaImageAdapter.getItem(position);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.grid);
        mNoImageView = view.findViewById(R.id.no_image_textview);

        mRecyclerView.setHasFixedSize(true);

        int spacing = getResources().getDimensionPixelSize(R.dimen.taopai_pissarro_grid_spacing);
        mRecyclerView.addItemDecoration(new GridItemDecoration(spacing));

        // A remote switch read once per view creation decides whether the adapter prefers file
        // paths.
        boolean preferFilePath = OrangeUtil.getImageGalleryPreferFilePath();
        mMediaImageAdapter = new MediaImageAdapter(getActivity(), mRecyclerView, preferFilePath);
        mRecyclerView.setAdapter(mMediaImageAdapter);
        mMediaImageAdapter.setOnItemClickListener(mOnItemClickListener);
        mMediaImageAdapter.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mImageCursorHelper = new ImageCursorHelper(getActivity(), this);
        // Loading starts with the fragment's own arguments; restart later replaces them.
        mImageCursorHelper.start(getArguments());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mImageCursorHelper.destory();
    }

    @Override
    public void onLoadFinished(List<MediaImage> images) {
        // A non-empty result replaces the items and scrolls to the top. An empty one only hides
        // the grid, leaving the adapter's old items in place.
        if (images.size() > 0) {
            mMediaImageAdapter.replace(images);
            mRecyclerView.scrollToPosition(0);
            mRecyclerView.setVisibility(View.VISIBLE);
            mNoImageView.setVisibility(View.GONE);
        }else {
            mRecyclerView.setVisibility(View.GONE);
            mNoImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset() {

    }

    public void restart(Bundle bundle) {
        mImageCursorHelper.restart(bundle);
    }


}
