/*
 * Shows a full-screen image viewer. onCreate sets a translucent window format, inflates the
 * layout, sizes the content and fragment containers to the screen minus the status bar, and then
 * attaches an InteractiveDetailFragment that carries the launching intent's extras. The activity
 * registers itself as the fragment's control listener, so single-touch events bubbling out of the
 * viewer toggle the title bar, and the back button closes the screen. Any failure during setup is
 * logged and finishes the activity.
 */
package com.taobao.message.chat.interactive;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.wireless.R;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.mediaviewer.base.IImageDetailControlListener;
import com.taobao.message.uibiz.mediaviewer.base.ImageDetailContract;
import com.taobao.message.uikit.util.DisplayUtil;

public class ImageViewerActivity extends FragmentActivity implements IImageDetailControlListener{

    private static final String TAG = ">>>>>>ImageViewerActivity";

    private InteractiveDetailFragment mImageDetailFragment;

    private View mTitleView;
    private void assembleFragment(){
        // After recreation the fragment manager may already hold a restored fragment in the
        // container; reusing it avoids adding a second copy, and the listener is set again because
        // a rebuilt instance does not have this field set.
        if (mImageDetailFragment == null && getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof InteractiveDetailFragment) {
            mImageDetailFragment = (InteractiveDetailFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            mImageDetailFragment.setImageDetailChangeListener(this);
        }
        if (mImageDetailFragment == null) {
            mImageDetailFragment = new InteractiveDetailFragment();
            mImageDetailFragment.setImageDetailChangeListener(this);
            mImageDetailFragment.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mImageDetailFragment).commitAllowingStateLoss();
        }
    }

    private void initView(){
        // Example: screen height 2400 and status bar 80 give both containers a height of 2320 and
        // the full screen width.
        int height = DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(Env.getApplication());
        int width = DisplayUtil.getScreenWidth();
        View containerView = findViewById(R.id.content_container);
        if (containerView != null) {
            ViewGroup.LayoutParams lp = containerView.getLayoutParams();
            lp.height = height;
            lp.width = width;
            containerView.setLayoutParams(lp);
        }
        View fragmentContainer = findViewById(R.id.fragment_container);
        if (fragmentContainer != null) {
            ViewGroup.LayoutParams frlp = fragmentContainer.getLayoutParams();
            frlp.height = height;
            frlp.width = width;
            fragmentContainer.setLayoutParams(frlp);
        }
        // handleEvent uses this reference, so initView has to run before viewer events can arrive.
        mTitleView = findViewById(R.id.rl_interactive_title);
    }

    public void click(View v){
        // Only the back button id acts here; any other view passed in is ignored.
        if (v.getId() == R.id.rl_back_btn) {
            finish();
        }
    }

    @Override
    public void handleEvent(BubbleEvent<?> event) {
        if (TextUtils.equals(ImageDetailContract.Event.EVENT_IMAGE_LAYOUT_SINGLE_TOUCH, event.name)) {
            // Each single-touch event flips the title between visible and gone; INVISIBLE also
            // counts as not visible, so it becomes visible.
            if (mTitleView.getVisibility() != View.VISIBLE) {
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_imageviewer_layout);
        // initView runs before assembleFragment so the containers are sized before the fragment is
        // added to them.
        try {
            initView();
            assembleFragment();
        } catch (Throwable t) {
            MessageLog.e(TAG, ">>>>InteractiveDetail create error >>>>>> " + t.getMessage());
            finish();
        }
    }



}
