/*
 * Shows a swipeable full-screen preview of album images, lets the user check or uncheck each one
 * up to the configured maximum, and hands the result on to an edit or publish page. The image list
 * comes from the "PREVIEW_ALL" JSON argument or, failing that, the static shared list; the checked
 * list comes from "PREVIEW_CHECKED" and is shared with a CheckedBottomFragment strip of
 * thumbnails. Page changes, check toggles and thumbnail taps keep the pager position, the numbered
 * check mark and the strip's highlight in step. Confirming compresses the checked images and
 * routes by the TaopaiParams argument, while back returns the checked and edited lists to the
 * caller as a cancelled result.
 */
package com.taobao.taopai.business.image.preview.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.R;
import com.taobao.taopai.business.bizrouter.TPControllerInstance;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.album.view.CheckableView;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.preview.ImagePreviewActivity;
import com.taobao.taopai.business.image.preview.adapter.ImagePreviewAdapter;
import com.taobao.taopai.business.image.preview.util.Compat;
import com.taobao.taopai.business.image.preview.view.PhotoViewAttacher;
import com.taobao.taopai.business.image.task.CompressTaskManager;
import com.taobao.taopai.business.image.util.Collections;
import com.taobao.taopai.business.image.util.Utils;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.embed.NavSupport;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewFragment extends ActionBarFragment
        implements ViewPager.OnPageChangeListener, PhotoViewAttacher.OnViewTapListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ViewPager mViewPager;
    private ImagePreviewAdapter mPreviewAdapter;
    private int mCurrentPosition;
    private int mTotalCount;
    private boolean mIsExpand = true;
    private CheckableView mCheckableView;
    private TextView mTextEnsure;
    private List<MediaImage> mAllMediaImages;
    private List<MediaImage> mCheckedMediaImages;
    private CheckedBottomFragment mBottomFragment;
    private View mBottomBar;
    private CompressTaskManager mCompressManager;
    /**
     * Images whose path was replaced by an edit returned with request code 133; each image appears
     * once and the list is sent back on exit.
     */
    private List<MediaImage> mEditedList = new ArrayList<>();
    private Config mConfig;


    //参数中没有 PREVIEW_ALL 时，使用此共享列表
    public static List<MediaImage> mShareMemoryList;


    public static ImagePreviewFragment newInstance(Bundle extras) {
        final ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * The bottom strip and the config are created per instance here, so onViewCreated can wire the
     * strip before any page is shown.
     */
    public ImagePreviewFragment() {
        mBottomFragment = CheckedBottomFragment.newInstance();
        mConfig = Pissarro.instance().getConfig();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_image_preview_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        setupToolbar();
        Utils.transparencyBar(getActivity(), Color.WHITE);
        // The strip is added into this fragment's container through the activity's manager;
        // commitAllowingStateLoss keeps the add from throwing if state was already saved.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.preview_bar_container, mBottomFragment)
                .commitAllowingStateLoss();

        mBottomFragment.setOnCheckedChangeListener(new CheckedBottomFragment.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(MediaImage image) {
                // Tapping a thumbnail jumps the pager to that image; indexOf depends on MediaImage
                // equality and gives -1 if the image is not in the full list.
                int index = mAllMediaImages.indexOf(image);
                mViewPager.setCurrentItem(index);
            }
        });
        mCompressManager = new CompressTaskManager(getContext());
        mBottomBar = view.findViewById(R.id.bottom_container);
        // 243 of 255 keeps the bottom bar slightly see-through over the image behind it.
        mBottomBar.getBackground().setAlpha(243);

        TextView tvEdit = (TextView) view.findViewById(R.id.edit);
        tvEdit.setOnClickListener(this);
        if (FlowUtils.hasMultipleEffect()) {
            Pissarro.instance().isMixtureMode();
        }
        mTextEnsure = (TextView) view.findViewById(R.id.ensure);
        mTextEnsure.setOnClickListener(this);
        if (Pissarro.instance().isMixtureMode()) {
            mTextEnsure.setText(getResources().getString(R.string.taopai_pissarro_continue));
        }
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.original);
        checkBox.setOnCheckedChangeListener(this);
        // Only definition mode 2 offers the "original" choice; the box is preset from Pissarro's
        // artwork flag and onCheckedChanged writes changes back to it.
        if (mConfig.getDefinitionMode() == 2) {
            checkBox.setVisibility(View.VISIBLE);
            boolean ckd = Pissarro.instance().isArtwork();
            checkBox.setChecked(ckd);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        mCheckableView = (CheckableView) view.findViewById(R.id.media_check);
        mCheckableView.setOnClickListener(this);

        mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
        Bundle extras = getArguments();
        String allListJson = extras.getString("PREVIEW_ALL");
        mAllMediaImages = JSON.parseArray(allListJson, MediaImage.class);
        // A null parse means no usable JSON argument, so the shared in-memory list is used
        // instead; if that is also null, an empty list follows below so later size and index calls
        // do not hit null.
        if (mAllMediaImages == null) {
            mAllMediaImages = mShareMemoryList;
        }
        String checkedListJson = extras.getString("PREVIEW_CHECKED");
        mCheckedMediaImages = JSON.parseArray(checkedListJson, MediaImage.class);
        if (mCheckedMediaImages == null) {
            mCheckedMediaImages = new ArrayList<>();
        }
        if (mAllMediaImages == null) {
            mAllMediaImages = new ArrayList<>();
        }
        // Defaults to 0 when no position is given, so the first image is shown.
        int position = extras.getInt("PREVIEW_POSITION");
        mTotalCount = mAllMediaImages.size();
        mPreviewAdapter = new ImagePreviewAdapter(getActivity(), mAllMediaImages);
        mViewPager.setAdapter(mPreviewAdapter);
        mPreviewAdapter.setOnViewTapListener(this);
        // The position is set before the page listener is added, so no page event fires for it;
        // the direct onPageSelected call below sets mCurrentPosition and the check mark for the
        // first page.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(this);
        onPageSelected(position);

        // Runs after the pager setup so the confirm button and strip visibility reflect the
        // preselected images from the start.
        updateBottombar(mCheckedMediaImages);
        mBottomFragment.setCheckedList(mCheckedMediaImages);
        if (getActionBar() != null) {
            getActionBar().setTitle("");
        }
    }

    /**
     * On Lollipop and later the content is laid out under the status bar, so the toolbar gets a
     * top margin equal to the status bar height to stay below it.
     */
    private void setupToolbar() {
        Toolbar toolbar = getToolbar();
        if (Compat.isAndroidLollipop()) {
            View decorView = getActivity().getWindow().getDecorView();
            int option = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            int statusBar = Utils.getStatusBarHeight(getActivity());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
            layoutParams.topMargin = statusBar;
            toolbar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Chooses one of three bottom-bar states: nothing selected disables confirm and hides the
     * strip; fewer than the minimum shows the count but keeps confirm disabled; otherwise shows
     * the count and enables it. For example, with a minimum of 3 and two images checked the label
     * shows 2 and cannot be tapped.
     */
    private void updateBottombar(List<MediaImage> selected) {
        if (Collections.isEmpty(selected)) {
            mTextEnsure.setText(Pissarro.instance().isMixtureMode() ? getString(R.string.taopai_pissarro_continue) : getString(R.string.taopai_pissarro_ensure));
            mTextEnsure.setEnabled(false);
            getActivity().getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .hide(mBottomFragment)
                    .commitAllowingStateLoss();
        } else {
            if (selected.size() < mConfig.getMinSelectCount()) {
                mTextEnsure.setText(String.format(
                        getString(Pissarro.instance().isMixtureMode() ? R.string.taopai_pissarro_continue_with_number : R.string.taopai_pissarro_ensure_number),
                        selected.size()
                ));
                mTextEnsure.setEnabled(false);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .show(mBottomFragment)
                        .commitAllowingStateLoss();
            } else {
                mTextEnsure.setText(String.format(
                        getString(Pissarro.instance().isMixtureMode() ? R.string.taopai_pissarro_continue_with_number : R.string.taopai_pissarro_ensure_number),
                        selected.size()
                ));
                mTextEnsure.setEnabled(true);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                        .show(mBottomFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    /**
     * Refreshes the check mark for the newly shown image: a checked image shows its 1-based order
     * in the checked list, so the second checked image shows 2. The strip receives indexOf
     * directly, which is -1 when the image is not checked.
     */
    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        // Guards against a position past the list, such as position 0 on an empty list, before any
        // get call.
        if (position >= mAllMediaImages.size()) {
            return;
        }
        MediaImage image = mAllMediaImages.get(position);
        if (mCheckedMediaImages.contains(image)) {
            mCheckableView.setNumber(mCheckedMediaImages.indexOf(image) + 1);
        } else {
            mCheckableView.setChecked(false);
        }
        int selectedIndex = mCheckedMediaImages.indexOf(image);
        mBottomFragment.setCheckedPosition(selectedIndex);
    }

    private void updateActionBarTitle(int index) {
        if (getActionBar() != null) {
            getActionBar().setTitle(getResources().getString(R.string.taopai_image_preview_title, index, mTotalCount));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void onBackPressed() {
        backGalleryActivity();
    }

    /**
     * Back returns RESULT_CANCELED yet still carries the checked and edited lists, so the caller
     * can keep the selection and any edited paths made here.
     */
    private void backGalleryActivity() {
        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
        intent.putParcelableArrayListExtra("PREVIEW_CHECKED", (ArrayList<MediaImage>) mCheckedMediaImages);
        intent.putParcelableArrayListExtra("PREVIEW_EDITED", (ArrayList<MediaImage>) mEditedList);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        boolean expand = !mIsExpand;
        changeExpandState(expand);
    }

    /**
     * Does nothing if the state is unchanged; otherwise shows or hides the toolbar and slides the
     * bottom bar back to 0 or down by its own height to move it off screen.
     */
    private void changeExpandState(boolean expand) {
        if (mIsExpand == expand) return;
        mIsExpand = expand;
        if (mIsExpand) {
            showActionBar();
            mBottomBar.animate().translationY(0).start();
        } else {
            hideActionBar();
            mBottomBar.animate().translationY(mBottomBar.getHeight()).start();
        }
    }

    private void setStatusBarEnable(boolean enabled) {
        if (!Compat.isAndroidLollipop()) {
            return;
        }
        Utils.setStatusBarEnable(getActivity().getWindow(), enabled);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.media_check) {
            handleCheckedState(v);
        } else if (id == R.id.edit) {
            toEffectsActivity();
        } else if (id == R.id.ensure) {
            // In mixture mode with multiple effects, confirm goes to the multi-edit page without
            // compressing.
            if (Pissarro.instance().isMixtureMode() && FlowUtils.hasMultipleEffect()) {
                toMultipleEditActivity();
                return;
            }
            // Unlike toMultipleEditActivity, the current image is added to mCheckedMediaImages
            // itself, so it stays checked in this fragment too.
            if (Collections.isEmpty(mCheckedMediaImages)) {
                //都没选中就默认当前这张
                MediaImage mediaImage = getCurrentItem();
                if (mediaImage != null) {
                    mCheckedMediaImages.add(mediaImage);
                }
            }
            mCompressManager.startCompress(mCheckedMediaImages, new CompressTaskManager.OnCompressListener() {
                @Override
                public void onComplete(List<Image> output) {
                    List<MediaImage> images = new ArrayList<>();
                    for (Image image : output) {
                        MediaImage mediaImage = new MediaImage();
                        mediaImage.setPath(image.getPath());
                        mediaImage.setId(image.getLongId());
                        images.add(mediaImage);
                    }
                    String url = PageUrlConstants.IMAGE_EDIT_OLD_PAGE_URL;
                    TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
                    Bundle b = new Bundle();
                    b.putSerializable("pissaro_taopai_param", taopaiParams);
                    String[] paths = new String[images.size()];
                    for (int i = 0; i < images.size(); i++) {
                        paths[i] = images.get(i).getPath();
                    }
                    b.putStringArray("pic_path", paths);
                    // The checked list is attached only when the params do not use another bundle;
                    // the path array is attached in every case.
                    if (taopaiParams != null && !taopaiParams.toOtherBundle()) {
                        b.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<MediaImage>) images);
                    }
                    FragmentActivity avtivity = getActivity();
                    // Compression finishes later, so the fragment may have been detached by then;
                    // with no activity there is nothing to navigate from.
                    if (avtivity == null) {
                        return;
                    }
                    // Destinations are tried in a fixed order: degrade flag, then onion
                    // fitting-room scene, then the "puzzle" scene, then the edit page for
                    // bizScene. With no params at all, confirm compresses but goes nowhere.
                    if (taopaiParams != null) {
                        if( taopaiParams.isDegradeTaopai){
                            String degradeUrl = PageUrlConstants.DEGRADE_IMAGE_EDIT_URL;
                            TPControllerInstance.getInstance(avtivity).nextTo(degradeUrl, b, 132);
                        } else if (taopaiParams.isOnionFittingRoomBizScene()) {
                            String posturl = PageUrlConstants.POST_PHOTO_PAGE_URL;
                            TPControllerInstance.getInstance(avtivity).nextTo(posturl, b, 132);
                        } else if (taopaiParams.uniSence != null && "puzzle".equals(taopaiParams.uniSence)) {
                            String posturl = PageUrlConstants.UNIPUBLISH_PUZZLE;
                            TPControllerInstance.getInstance(avtivity).nextTo(posturl, b, 132);
                        } else {
                            String imageEditPage = PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext());
                            TPControllerInstance.getInstance(avtivity).nextTo(imageEditPage, b, 132, "");
                        }
                    }

                }
            });
        }

    }

    /**
     * Checking a new image is refused with a dialog once the checked count reaches the maximum;
     * with a maximum of 9 and nine checked, a tenth tap only shows the dialog. Unchecking is
     * always allowed.
     */
    private void handleCheckedState(View v) {
        CheckableView checkableView = (CheckableView) v;
        int maxCount = mConfig.getMaxSelectCount();
        if (!checkableView.isChecked() && mCheckedMediaImages.size() >= maxCount) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(String.format(getContext().getString(R.string.taopai_pissarro_maximum_pic), mConfig.getMaxSelectCount()));
            builder.setPositiveButton(getContext().getString(R.string.taopai_pissarro_permission_dialog_ok), null);
            builder.show();
            return;
        }
        if (mCurrentPosition >= mAllMediaImages.size()) {
            return;
        }
        MediaImage imageItem = mAllMediaImages.get(mCurrentPosition);
        if (!checkableView.isChecked()) {
            // mCheckedMediaImages is read right after addItem with no local change, so these steps
            // count on the strip adding the image to the list it was given in setCheckedList; the
            // new image is taken to be last, so its strip index is size minus one.
            mBottomFragment.addItem(imageItem);
            mBottomFragment.setCheckedPosition(mCheckedMediaImages.size() - 1);
            mCheckableView.setNumberWithAnimation(mCheckedMediaImages.indexOf(imageItem) + 1);
        } else {
            mBottomFragment.removeItem(imageItem);
            mCheckableView.setChecked(false);
        }
        // Refreshes the confirm label and enabled state, since the checked count has just changed.
        updateBottombar(mCheckedMediaImages);
    }

    /**
     * The edit button sends only the current page's image, not the checked list, to the edit page
     * for bizScene; its result returns under request code 138.
     */
    private void toEffectsActivity() {
        List<MediaImage> checkedMediaImages = new ArrayList<>();
        MediaImage mediaImage = getCurrentItem();
        if (mediaImage != null) {
            checkedMediaImages.add(mediaImage);
        }
        TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Bundle b = new Bundle();
        b.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
        b.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<MediaImage>) checkedMediaImages);
        NavSupport.navigation(getContext())
                .forResult(138)
                .putExtra(b)
                .start(PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext()));
    }

    private void toMultipleEditActivity() {
        // A copy is used so that falling back to the current image when nothing is checked does
        // not change this fragment's checked list.
        List<MediaImage> checkedMediaImages = new ArrayList<>();
        checkedMediaImages.addAll(mCheckedMediaImages);
        if (Collections.isEmpty(checkedMediaImages)) {
            //都没选中就默认当前这张
            MediaImage mediaImage = getCurrentItem();
            if (mediaImage != null) {
                checkedMediaImages.add(mediaImage);
            }
        }
        TaopaiParams taopaiParams = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        Bundle b = new Bundle();
        b.putSerializable("pissaro_taopai_param", getArguments().getSerializable("pissaro_taopai_param"));
        b.putParcelableArrayList("PREVIEW_CHECKED", (ArrayList<MediaImage>) checkedMediaImages);
        NavSupport.navigation(getContext())
                .forResult(138)
                .putExtra(b)
                .start(PageUrlConstants.getImageEditPage(taopaiParams.bizScene, getContext()));
    }

    /**
     * Reads the pager's own position rather than mCurrentPosition and returns null when it is
     * outside the list, for example when the list is empty.
     */
    public MediaImage getCurrentItem() {
        int itemIndex = mViewPager.getCurrentItem();
        if (itemIndex < 0 || itemIndex >= mAllMediaImages.size()) {
            return null;
        }
        return mAllMediaImages.get(itemIndex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results from any page leave the preview unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // An edit result replaces the current image's path in place and marks it edited; the
            // same object is then recorded, updated in the checked list and redrawn by the pager.
            case 133:
                if (data == null) return;
                String imagePath = data.getStringExtra("IMAGE_PATH");
                MediaImage image = mAllMediaImages.get(mCurrentPosition);
                image.setPath(imagePath);
                image.setEdited(true);
                addToEditedList(image);
                updateCheckedList(image);
                mAllMediaImages.set(mCurrentPosition, image);
                mPreviewAdapter.notifyDataSetChanged();
                break;
            case 138:
                // The downstream page's result data is passed straight to this activity's caller,
                // and the preview closes.
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops page callbacks after destroy, since they touch the views and lists this fragment
        // held.
        mViewPager.clearOnPageChangeListeners();

        // The shared list is cleared so a later preview without "PREVIEW_ALL" does not reuse stale
        // images; it is kept while the activity is being recreated for a configuration change.
        if (getActivity() == null || !getActivity().isChangingConfigurations()) {
            mShareMemoryList=null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button behaves exactly like the back key.
        if (item.getItemId() == android.R.id.home) {
            backGalleryActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps one entry per image: a repeat edit of an image already listed replaces it in place
     * instead of adding a duplicate.
     */
    private void addToEditedList(MediaImage image) {
        int index = mEditedList.indexOf(image);
        if (index >= 0) {
            mEditedList.set(index, image);
        } else {
            mEditedList.add(image);
        }
    }

    /**
     * Only an image that is already checked is replaced, and the strip is told to redraw so its
     * thumbnail shows the edited path; unchecked images are left out.
     */
    private void updateCheckedList(MediaImage image) {
        int index = mCheckedMediaImages.indexOf(image);
        if (index >= 0) {
            mCheckedMediaImages.set(index, image);
            mBottomFragment.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Pissarro.instance().setArtwork(isChecked);
    }
}
