/*
 * Extends the album picker into a multi-select flow with Preview and Continue buttons and an
 * optional original-image checkbox. Grid check changes drive the bottom bar's enabled state and
 * label against the configured minimum count. Preview opens a preview page and Continue routes the
 * checked paths to an edit, post or puzzle page, all with request code 132. On return, a success
 * or result code 1 is passed up and the activity finishes. A cancel from the preview page merges
 * the edited images back into the grid and restores the checked set. The shared Pissarro artwork
 * flag mirrors the checkbox and is reset to false when the fragment is destroyed.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.adapter.MediaImageAdapter;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.preview.fragment.ImagePreviewFragment;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.util.PageUrlConstants;

import java.util.ArrayList;
import java.util.List;

public class ImageGalleryFragment extends BasicGalleryFragment implements MediaImageAdapter.OnCheckedChangeListener,
        View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {

    private TextView mTextPreview;

    private TextView mTextEnsure;

    /**
     * Accumulates every edited image returned across preview round trips, so edits from earlier
     * visits are reapplied to the grid on later returns.
     */
    private List<MediaImage> mEditedImageSet = new ArrayList<>();

    private CheckBox mArtworkCheckBox;

    private Config mConfig = Pissarro.instance().getConfig();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTextPreview = view.findViewById(R.id.preview);
        mTextPreview.setOnClickListener(this);
        mTextEnsure = view.findViewById(R.id.ensure_t);
        mTextEnsure.setOnClickListener(this);
        mImageGridFragment.setOnCheckedChangeListener(this);
        mImageGridFragment.setOnItemClickListener(this);
        mArtworkCheckBox = view.findViewById(R.id.original);
        // The listener is registered before setChecked below, so restoring the state writes the
        // same value back to the Pissarro artwork flag.
        mArtworkCheckBox.setOnCheckedChangeListener(this);
        // Only definition mode 2 offers the original-image choice; in every other mode the
        // checkbox is hidden.
        if (mConfig.getDefinitionMode() == 2) {
            mArtworkCheckBox.setVisibility(View.VISIBLE);
            mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
        } else {
            mArtworkCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 132) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (resultCode == 1) {
            getActivity().setResult(1);
            getActivity().finish();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 132) {
                if (data == null) {
                    return;
                }
                ArrayList<MediaImage> checkedSet = data.getParcelableArrayListExtra("PREVIEW_CHECKED");
                ArrayList<MediaImage> editedSet = data.getParcelableArrayListExtra("PREVIEW_EDITED");
                // Edits are merged into the running list first, so images edited on an earlier
                // visit are still applied below.
                replaceOrAdd(mEditedImageSet, editedSet);
                // The edits are applied to a new list filled from the grid's items, and that list
                // is what replaceWithDiff receives.
                List<MediaImage> all = new ArrayList<>();
                all.addAll(mImageGridFragment.getAll());
                replaceEditItems(all, mEditedImageSet);
                mImageGridFragment.replaceWithDiff(all);
                mImageGridFragment.setChecked(checkedSet);
                updateBottomBar(checkedSet);
                mArtworkCheckBox.setChecked(Pissarro.instance().isArtwork());
            }
        }
    }

    /**
     * @param all        所有照片
     * @param editedSet 被编辑过的照片
     */
    private void replaceOrAdd(List<MediaImage> all, List<MediaImage> editedSet) {
        for (MediaImage image : editedSet) {
            int index = all.indexOf(image);
            if (index >= 0) {
                all.set(index, image);
            } else {
                all.add(image);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Pissarro.instance().setArtwork(false);
    }

    /**
     * Unlike replaceOrAdd, images missing from all are skipped, so the grid never gains items that
     * are not part of the loaded album.
     */
    private void replaceEditItems(List<MediaImage> all, List<MediaImage> editedSet) {
        for (MediaImage image : editedSet) {
            int index = all.indexOf(image);
            if (index >= 0) {
                all.set(index, image);
            }
        }
    }

    @Override
    public void onCheckedChanged(List<MediaImage> checkedSet) {
        updateBottomBar(checkedSet);
    }

    private void updateBottomBar(List<MediaImage> checkedSet) {
        // Three states: none checked disables both buttons with a plain label; fewer than the
        // minimum, for example 2 checked with a minimum of 3, keeps them disabled but shows the
        // count; otherwise both buttons are enabled with the count.
        if (Collections.isEmpty(checkedSet)) {
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(getString(R.string.taopai_pissarro_continue));
        } else if (checkedSet.size() < mConfig.getMinSelectCount()){
            mTextPreview.setEnabled(false);
            mTextEnsure.setEnabled(false);
            mTextEnsure.setText(String.format(getString(R.string.taopai_pissarro_continue_with_number), checkedSet.size()));
        }else {
            mTextPreview.setEnabled(true);
            mTextEnsure.setEnabled(true);
            mTextEnsure.setText(String.format(getString(R.string.taopai_pissarro_continue_with_number), checkedSet.size()));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.preview) {
            List<MediaImage> checkedSet = mImageGridFragment.getChecked();
            toPreviewActivity(checkedSet, 0);
        } else if (v.getId() == R.id.ensure_t) {
            // Copied into an ArrayList so it can be put as a parcelable list below, and an empty
            // selection stops here.
            List<MediaImage> checkedSet = new ArrayList<>();
            checkedSet.addAll(mImageGridFragment.getChecked());
            if (checkedSet.size() <= 0) {
                return;
            }
            String url = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
            TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
            Bundle bundle = new Bundle();
            bundle.putSerializable("pissaro_taopai_param", taopaiParams);
            String[] pathArray = new String[checkedSet.size()];
            // Paths keep the order of the checked list.
            for (int i = 0; i < checkedSet.size(); i++) {
                pathArray[i] = checkedSet.get(i).getPath();
            }bundle.putStringArray("pic_path", pathArray);
            // The checked images themselves are added only when the params say the result does not
            // go to another bundle.
            if (taopaiParams != null && !taopaiParams.toOtherBundle()) {
                bundle.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<? extends Parcelable>) checkedSet);
            }
            FragmentActivity activity = getActivity();
            if (null == activity){
                return;
            }
            // Without params nothing is opened. Route order matters: the downgrade flag wins over
            // the onion scene, which wins over the puzzle scene, and only the default edit page
            // gets the "galleryEdit" tag.
            if (taopaiParams != null) {
                // 图片编辑降级至拍摄
                if (taopaiParams.isDegradeTaopai){
                    url = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
                    TPControllerInstance.getInstance(activity).nextTo(url, bundle, 132);
                } else if (taopaiParams.isOnionFittingRoomBizScene()) { // 洋葱盒子
                    url = PageUrlConstants.POST_PHOTO_PAGE_URL;
                    TPControllerInstance.getInstance(activity).nextTo(url, bundle, 132);
                } else if ("puzzle".equals(taopaiParams.uniSence)){
                    url = PageUrlConstants.UNIPUBLISH_PUZZLE;
                    TPControllerInstance.getInstance(activity).nextTo(url, bundle, 132);
                } else {
                    url = PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext());
                    TPControllerInstance.getInstance(activity).nextTo(url, bundle, 132, "galleryEdit");
                }
            }
        }
    }

    /**
     * Both lists travel as JSON strings, and the result returns to onActivityResult under request
     * code 132.
     */
    private void toPreviewActivity(List<MediaImage> checkedSet, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("PREVIEW_ALL", JSON.toJSONString(checkedSet));
        String s = JSON.toJSONString(mImageGridFragment.getChecked());
        bundle.putString("PREVIEW_CHECKED", s);
        bundle.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
        bundle.putInt("PREVIEW_POSITION", position);
        FragmentActivity activity = getActivity();
        if (activity == null){
            return;
        }
        TPControllerInstance.getInstance(activity).nextTo(PageUrlConstants.IMAGE_PREVIEW_PAGE_URL, bundle, 132, "galleryPreview");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every grid item is handed over through a static field instead of the bundle, and null is
        // passed as the list with the tapped position, unlike the Preview button, which passes the
        // checked list from position 0.
        ImagePreviewFragment.mShareMemoryList = mImageGridFragment.getAll();
        toPreviewActivity(null, position);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pissarro.instance().setArtwork(isChecked);
    }

}
