/*
 * Shows a photo picker screen: a toolbar whose album title opens a popup list of albums, with a
 * nested image grid below it. Picking an album packs it into a bundle under "ALBUM" and restarts
 * the grid's loader with it, then closes the popup and shows the album's name. The back key and
 * the toolbar home item share one cancel path that finishes the host activity. That path first
 * sends a cancel broadcast unless the arguments flag FROM_CAMERA is set. Subclasses reach the grid
 * through mImageGridFragment to add selection or tap handling.
 */
package com.taobao.taopai.business.image.album.fragment;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.image.album.entities.MediaAlbums;
import com.taobao.taopai.business.image.album.view.AlbumPopupWindow;
import com.taobao.taopai.business.image.edit.fragment.ActionBarFragment;
import com.taobao.taopai.business.image.util.Utils;

public class BasicGalleryFragment extends ActionBarFragment {

    /**
     * Created eagerly so subclasses can register listeners on it in their own onViewCreated; it is
     * swapped for the grid the fragment manager already holds, when there is one.
     */
    protected ImageGridFragment mImageGridFragment
        = new ImageGridFragment();

    private AlbumPopupWindow mAlbumPopupWindow;

    private Toolbar mToolbar;

    private TextView mTextAlbumView;

    private TextView mTextUnfold;

    private Point mScreenPoint;

    /**
     * Reused buffer for the toolbar's on-screen x and y, refilled on every album click.
     */
    private int[] mOutLocation = new int[2];

    private boolean mFromCameraActivity;

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_image_gallery_fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        setupView(view);
        // Arguments must be set before the view is created; getBoolean on a missing bundle would
        // throw here.
        mFromCameraActivity = getArguments().getBoolean("FROM_CAMERA");
        // Added through the activity's fragment manager, not the child manager, into a container
        // inside this layout; the commit may be dropped silently if state was already saved.
        // A grid already held by the manager is reused instead of being added again.
        Fragment existing = getActivity().getSupportFragmentManager().findFragmentById(R.id.image_grid_fragment);
        if (existing instanceof ImageGridFragment) {
            mImageGridFragment = (ImageGridFragment) existing;
        } else {
            getActivity().getSupportFragmentManager().beginTransaction().add(R.id.image_grid_fragment, mImageGridFragment).commitAllowingStateLoss();
        }
    }

    private void setupView(View view) {
        mToolbar = view.findViewById(R.id.toolbar);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setTitle(getString(R.string.taopai_pissarro_uploade_pic));

        mTextAlbumView = view.findViewById(R.id.album_name);
        view.findViewById(R.id.album_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Height example: screen height 1920, toolbar top 72 and toolbar height 144 give a
                // popup 1704 pixels tall. mScreenPoint and mTextUnfold are assigned further down
                // in setupView, before any click can arrive.
                mToolbar.getLocationOnScreen(mOutLocation);
                // the popup fills the screen space below the toolbar
                int height = mScreenPoint.y - mOutLocation[1]
                        - mToolbar.getHeight();
                mAlbumPopupWindow.setHeight(height);
                mAlbumPopupWindow.showAsDropDown(mTextAlbumView);
                // The unfold arrow turns to 180 degrees while the popup is open; the dismiss
                // listener turns it back to 0.
                mTextUnfold.animate().rotation(180).start();
            }
        });
        mAlbumPopupWindow = new AlbumPopupWindow(getActivity());
        mAlbumPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mTextUnfold.animate().rotation(0).start();
            }
        });
        mAlbumPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each adapter item is a Cursor already positioned on the tapped album row, and
                // MediaImageAdapter-free conversion happens in MediaAlbums.valueOf.
                Cursor cursor = (Cursor) mAlbumPopupWindow.getAdapter().getItem(position);
                MediaAlbums album = MediaAlbums.valueOf(cursor);
                Bundle bundle = new Bundle();
                bundle.putParcelable("ALBUM", album);
                mImageGridFragment.restart(bundle);
                mAlbumPopupWindow.dismiss();
                mTextAlbumView.setText(album.getBucketDisplayName(getContext()));
            }
        });
        mScreenPoint = Utils.getScreenDisplay(getContext());
        mTextUnfold = view.findViewById(R.id.unfold);
    }

    private void handleCancelAction() {
        if (!mFromCameraActivity) {
            Utils.sendCancelBroadcast(getContext());
        }
        if (null != getActivity()) {
            getActivity().finish();
        }
    }

    /**
     * Returns true only for the back key, after running the cancel path, so the caller can tell
     * the key was consumed; every other key returns false.
     */
    public boolean onKeyDown(int keyCode) {
        boolean isHandled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isHandled = true;
            handleCancelAction();
        }
        return isHandled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item cancels, yet the result of the superclass is still returned, so selection
        // handling continues there.
        if (item.getItemId() == android.R.id.home) {
            handleCancelAction();
        }
        return super.onOptionsItemSelected(item);
    }
}
