/*
 * Dialog that shows an anchor's history and profile through an AnchorHistoryListFragment found by
 * id in the host activity's fragment manager. Binding, follow-status updates and the follow
 * listener are all forwarded to that fragment, and each forward does nothing when the fragment is
 * absent. Clicking a video in the fragment dismisses the dialog. onDestroy removes the fragment
 * from the activity and drops the reference.
 */
package com.taobao.taolive.ui.view;

import android.app.Activity;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.taolive.R;
import com.taobao.taolive.business.common.AccountInfoEx;
import com.taobao.taolive.ui.AnchorHistoryListFragment;
import com.taobao.taolive.ui.model.AnchorInfoVideoModel;

// 历史和简介
public class AnchorInfoPopupWindow extends BasePopupWindow {

    private AnchorHistoryListFragment mFragment;

    private FragmentActivity mActivity;

    public AnchorInfoPopupWindow(Activity context) {
        this(context, R.style.taolive_daren_dialog, false);
    }

    public AnchorInfoPopupWindow(Activity context, int theme, boolean popFromRight) {
        super(context, theme, popFromRight);

        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        mActivity = (FragmentActivity)context;
        // The lookup runs only after the base constructor has already set the content view. If no
        // fragment with this id exists, mFragment stays null.
        mFragment = (AnchorHistoryListFragment)mActivity.getSupportFragmentManager().findFragmentById(
                R.id.taolive_anchor_info_poupwindow_fragment);
        if (null != mFragment) {
            mFragment.setOnItemClickListener(new AnchorHistoryListFragment.OnItemClickListener() {
                @Override
                public void onVideoItemClick(AnchorInfoVideoModel videoInfo) {
                    dismiss();
                }
            });
        }
    }

    @Override
    public View onCreateContentView() {
        View globalView = null;

        // The base constructor sets mbPopFromRight before it calls this method, so the flag
        // already holds the constructor argument. mActivity and mFragment are still unset at this
        // point.
        if (mbPopFromRight) {
            globalView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_anchor_info_popupwindow_land, null);
        } else {
            globalView = LayoutInflater.from(getContext()).inflate(R.layout.taolive_anchor_info_popupwindow, null);
        }

        return globalView;
    }

    /**
     * 设置监听器
     */
    public void setOnFollowStatusChangeListener(FollowButton.IOnFollowStatusChangeListener listener) {
        if (null != mFragment) {
            mFragment.setOnFollowStatusChangeListener(listener);
        }
    }

    /**
     * Nothing happens unless both the fragment and accountInfo are non-null. The fragment first
     * gets the account for display and then loads the history for accountId.
     */
    public void bindData(AccountInfoEx accountInfo) {
        if (null != mFragment && null != accountInfo) {
            mFragment.bindData(accountInfo);
            mFragment.loadData(accountInfo.accountId);
        }
    }

    /**
     * 更新关注按钮状态
     */
    public void updateFollowStatus(boolean isFollowing) {
        if (null != mFragment) {
            mFragment.updateFollowStatus(isFollowing);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 销毁时移除fragment
     */
    public void onDestroy() {
        // Nulling the field after the commit makes a second onDestroy call skip the transaction.
        // All forwarding methods then become no-ops.
        if (null != mFragment) {
            mActivity.getSupportFragmentManager().beginTransaction().remove(mFragment).commit();
            mFragment = null;
        }
    }

}
