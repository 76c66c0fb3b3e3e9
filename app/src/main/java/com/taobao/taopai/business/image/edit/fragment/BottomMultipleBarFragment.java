/*
 * Hosts the bottom tab bar that switches between three child panels (filter, sticker through
 * BottomPasterFragment, and edit) inside one container. It does this with transactions on the
 * activity's fragment manager, and each transaction shows one child and hides the other two. The
 * children are created with this fragment, share its close listener, and report hidden-state
 * changes back so the matching tab label shows as selected. The panel opened at start comes from
 * mFlag: setShowFlag stores it, and once the view exists a SWITCHOVER_FRAGMENT message is posted
 * to FragmentHandler, which reads the flag and calls the matching show method. Tab taps log a
 * click event and open panels directly.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.R;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.image.external.FlowUtils;
import com.taobao.taopai.business.util.TPUTUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 底部 滤镜 特效 编辑功能面板切换
 */
public class BottomMultipleBarFragment extends BaseFragment implements View.OnClickListener, BaseFragment.OnHiddenChangedListener {
    public static final String TAG_ADD_NAME = BottomMultipleBarFragment.class.getName();

    /**
     * FragmentHandler matches these values one by one rather than as bits; FLAG_NONE or any value
     * other than 1, 2 or 3 opens no panel.
     */
    public static final int FLAG_NONE = -1;
    public static final int FLAG_FILTER = 1;
    public static final int FLAG_STICKER = 1 << 1;
    public static final int FLAG_EDIT = 3;

    /**
     * Limits setShowFlag arguments to these constants through static checks only; SOURCE retention
     * leaves nothing of it at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({FLAG_NONE, FLAG_FILTER, FLAG_STICKER, FLAG_EDIT})
    public @interface Flag {
    }

    private View.OnClickListener mOnCloseClickListener;

    /**
     * All three children are created once per instance. Each tab switch reuses the same objects,
     * and the getters return them even before they are attached.
     */
    private BottomFilterFragment mBottomFilterFragment = new BottomFilterFragment();
    private BottomEditPanelFragment mBottomEditPanelFragment = new BottomEditPanelFragment();
    private BottomPasterFragment mBottomPasterFragment = new BottomPasterFragment();

    private TextView mTextFilter;
    private TextView mTextSticker;
    private TextView mTextEdit;
    private TaopaiParams params;

    private LinearLayout mMultiplelayout;

    /**
     * Read when the handler processes the message, not when it is posted, so the latest flag
     * stored before handling decides the panel.
     */
    private int mFlag = FLAG_NONE;
    /**
     * Keeps setShowFlag from posting a switch before setup has found the tab views and the layout.
     */
    private boolean mIsViewCreated = false;
    /**
     * A Handler built without a Looper is bound to the constructing thread's looper, so the
     * switches run there on a later pass.
     */
    private Handler mHandler = new FragmentHandler(this);
    private Config mConfig;

    /**
     * The config is captured once, at construction, and setupView later uses it to decide which
     * tabs are visible.
     */
    public BottomMultipleBarFragment() {
        mConfig = Pissarro.instance().getConfig();
    }

    /**
     * Call this before onViewCreated, because setup hands the listener to the three children only
     * once.
     */
    public void setOnCloseClickListener(View.OnClickListener onCloseClickListener) {
        this.mOnCloseClickListener = onCloseClickListener;
    }

    /**
     * Before the view exists the flag is only stored and onViewCreated posts the switch; after
     * that, each call posts its own message, which defers the transaction to a later looper pass.
     */
    public void setShowFlag(@Flag int flag) {
        this.mFlag = flag;
        if (mIsViewCreated) {
            Message message = Message.obtain();
            message.what = FragmentHandler.SWITCHOVER_FRAGMENT;
            mHandler.sendMessage(message);
        }
    }

    public BottomFilterFragment getFilterFragment() {
        return this.mBottomFilterFragment;
    }

    public BottomEditPanelFragment getEditPanelFragment() {
        return this.mBottomEditPanelFragment;
    }

    public BottomPasterFragment getPasterFragment(){
        return this.mBottomPasterFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.taopai_bottom_multiple_bar;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must carry a TaopaiParams under this key, because setupView and every show
        // method dereference params.
        params = (TaopaiParams) getArguments().getSerializable("pissaro_taopai_param");
        setup(view);

        // Raised only after setup, so a setShowFlag reached earlier relies on this message to open
        // its panel.
        mIsViewCreated = true;
        Message message = Message.obtain();
        message.what = FragmentHandler.SWITCHOVER_FRAGMENT;
        mHandler.sendMessage(message);

    }

    private void setup(View view) {
        setupView(view);


        // Registering this fragment keeps the tab labels in step with whichever child is shown.
        mBottomFilterFragment.setOnHiddenChangedListener(this);
        mBottomEditPanelFragment.setOnHiddenChangedListener(this);
        mBottomPasterFragment.setOnHiddenChangedListener(this);
        // The filter and sticker children receive this fragment's arguments; the edit panel
        // receives none.
        mBottomFilterFragment.setArguments(getArguments());
        mBottomPasterFragment.setArguments(getArguments());

        mBottomFilterFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomEditPanelFragment.setOnCloseClickListener(mOnCloseClickListener);
        mBottomPasterFragment.setOnCloseClickListener(mOnCloseClickListener);
    }

    private void setupView(View view) {
        View filterContainer = view.findViewById(R.id.filter);
        filterContainer.setOnClickListener(this);
        // Tabs are only switched to visible and never hidden, so a disabled feature keeps the
        // layout's default visibility.
        if (mConfig.isEnableFilter()) {
            filterContainer.setVisibility(View.VISIBLE);
        }
        View stickerContainer = view.findViewById(R.id.sticker);
        stickerContainer.setOnClickListener(this);
        if (mConfig.isEnableSticker()) {
            stickerContainer.setVisibility(View.VISIBLE);
        }
        View editContainer = view.findViewById(R.id.edit);
        editContainer.setOnClickListener(this);

        mMultiplelayout = view.findViewById(R.id.multiple_layout);
        // The onion business type gets a different background drawable on the bar layout.
        if (params.isOnionBizType()) {
            mMultiplelayout.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.taopai_onion_top_corner));
        }

        // The edit tab needs edit enabled, plus either multi-image mode with
        // FlowUtils.hasMultipleEdit, or otherwise FlowUtils.hasUnityEdit. For example, multi-image
        // mode without multiple edit falls through to the unity check.
        if (mConfig.isEnableEdit()) {
            if(mConfig.isMultiple() && FlowUtils.hasMultipleEdit()){
                editContainer.setVisibility(View.VISIBLE);
            }else if(FlowUtils.hasUnityEdit()){
                editContainer.setVisibility(View.VISIBLE);
            }
        }
        mTextFilter = view.findViewById(R.id.text_filter);
        mTextSticker = view.findViewById(R.id.text_sticker);
        mTextEdit = view.findViewById(R.id.text_edit);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Map<String, String> properties = new ArrayMap<>();
        properties.put("biz_scene", Pissarro.instance().getConfig().getBizSence());
        properties.put("biz_type", Pissarro.instance().getConfig().getBizType());
        if (id == R.id.filter) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Filter", TPUTUtil.map2UtParamString(properties));
            showOrHideFilterFragment();
        } else if (id == R.id.sticker) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Sticker", TPUTUtil.map2UtParamString(properties));
            showOrHideStickerFragment();
        } else if (id == R.id.edit) {
            Pissarro.instance().getStatistic().buttonClicked("Page_TaoAlbumEdit", "Edit", TPUTUtil.map2UtParamString(properties));
            showOrHideEditPanelFragment();
        }
    }

    /**
     * Public so the host can open the filter panel directly. If the panel is already visible, no
     * show or hide is queued and an empty transaction is committed.
     */
    public void showOrHideFilterFragment() {
        if (params.isOnionBizType()) {
            // This local shadows the params field for the rest of the block; the filter and edit
            // panels use the normal height.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMultiplelayout.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.taopai_paster_height_normal);
            mMultiplelayout.setLayoutParams(params);
        }
        FragmentTransaction transaction = getTransaction();
        if (null == transaction) return;
        if (!mBottomFilterFragment.isVisible()) {
            // The tag lookup keeps a second copy from being added when the manager already holds a
            // fragment under this tag; only show and hide of this instance then run.
            if (!mBottomFilterFragment.isAdded()
                    && (getActivity().getSupportFragmentManager().findFragmentByTag(BottomFilterFragment.TAG_ADD_NAME)) == null) {
                transaction.add(R.id.fragment_container, mBottomFilterFragment, BottomFilterFragment.TAG_ADD_NAME);
            }
            transaction
                    .hide(mBottomEditPanelFragment)
                    .hide(mBottomPasterFragment)
                    .show(mBottomFilterFragment);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, and the change is then not kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Only the sticker panel uses the onion height for the bar.
     */
    private void showOrHideStickerFragment() {
        if (params.isOnionBizType()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMultiplelayout.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.taopai_paster_height_onion);
            mMultiplelayout.setLayoutParams(params);
        }
        FragmentTransaction transaction = getTransaction();
        if (null == transaction) return;
        if (!mBottomPasterFragment.isVisible()) {
            if (!mBottomPasterFragment.isAdded()
                    && (getActivity().getSupportFragmentManager().findFragmentByTag(BottomPasterFragment.TAG_ADD_NAME)) == null) {
                transaction.add(R.id.fragment_container, mBottomPasterFragment, BottomPasterFragment.TAG_ADD_NAME);
            }
            transaction
                    .hide(mBottomFilterFragment)
                    .hide(mBottomEditPanelFragment)
                    .show(mBottomPasterFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showOrHideEditPanelFragment() {
        if (params.isOnionBizType()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mMultiplelayout.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.taopai_paster_height_normal);
            mMultiplelayout.setLayoutParams(params);
        }
        FragmentTransaction transaction = getTransaction();
        if (null == transaction) return;
        if (!mBottomEditPanelFragment.isVisible()) {
            if (!mBottomEditPanelFragment.isAdded()
                    && (getActivity().getSupportFragmentManager().findFragmentByTag(BottomEditPanelFragment.TAG_ADD_NAME)) == null) {
                transaction.add(R.id.fragment_container, mBottomEditPanelFragment, BottomEditPanelFragment.TAG_ADD_NAME);
            }
            transaction
                    .hide(mBottomFilterFragment)
                    .hide(mBottomPasterFragment)
                    .show(mBottomEditPanelFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Returns null once the fragment has no activity, and callers then skip the switch. The
     * children live in the activity's manager, as siblings of this fragment rather than nested in
     * it.
     */
    private FragmentTransaction getTransaction() {
        if (getActivity() == null) return null;
        return getActivity()
                .getSupportFragmentManager()
                .beginTransaction();
    }

    @Override
    public void onHiddenChanged(Fragment item, boolean hidden) {
        if (item == mBottomFilterFragment) {
            mTextFilter.setSelected(!hidden);
        } else if (item == mBottomEditPanelFragment) {
            mTextEdit.setSelected(!hidden);
        } else if(item == mBottomPasterFragment){
            mTextSticker.setSelected(!hidden);
        }
    }

    /**
     * Static, with a weak reference, so pending messages do not keep the fragment alive; a message
     * handled after it is collected is dropped.
     */
    public static class FragmentHandler extends Handler {
        private WeakReference<BottomMultipleBarFragment> mFragment;
        public static final int SWITCHOVER_FRAGMENT = 100;

        public FragmentHandler(BottomMultipleBarFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BottomMultipleBarFragment fragment = mFragment.get();
            if (null == fragment) return;
            if (msg.what == SWITCHOVER_FRAGMENT) {
                // FLAG_NONE matches no case, so no transaction is started.
                switch (fragment.mFlag) {
                    case FLAG_FILTER:
                        fragment.showOrHideFilterFragment();
                        break;
                    case FLAG_STICKER:
                        fragment.showOrHideStickerFragment();
                        break;
                    case FLAG_EDIT:
                        fragment.showOrHideEditPanelFragment();
                        break;
                }
            }
        }
    }
}
