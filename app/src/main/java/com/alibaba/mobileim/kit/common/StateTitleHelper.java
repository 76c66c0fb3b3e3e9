/*
 * Manages the conversation-list title bar and the network-warning banner inside the given view,
 * and reports to a StateTitlePresenter through IStateTitleView. The constructor finds the
 * CoTitleBar and the net_warn view and creates the presenter, which at once starts listening for
 * network changes. It also puts an UpdatingAction into the title slot, keeps the action that was
 * there and hides the new one. If the fragment supplies a custom title view, that view replaces
 * the bar's children, and the title, back-button and left-action methods do nothing from then on.
 * The presenter calls showNetWarn or hiderNetWarn, and recycle should be called to remove its
 * listeners.
 */
package com.alibaba.mobileim.kit.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.AspectConversationFragment;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.titlebar.Action;
import com.taobao.qui.component.titlebar.CoTitleBar;
import com.taobao.qui.component.titlebar.TextAction;

public class StateTitleHelper implements View.OnClickListener, IStateTitleView {
    private static final String TAG = "StateTitleHelper";
    private AspectConversationFragment mFragment;
    private View netWarn;
    private View mCustomView;
    private UserContext mUserContext;
    private StateTitlePresenter presenter;
    private Context context;
    private UpdatingAction updatingAction;
    private CoTitleBar coTitleBar;
    private Action titleAction;
    TextAction textAction;

    static {
        ReportUtil.addClassCallTime(-1182706248);
        ReportUtil.addClassCallTime(-1911586542);
        ReportUtil.addClassCallTime(-1201612728);
    }

    public StateTitleHelper(UserContext userContext, final AspectConversationFragment fragment, View view,

                            Context context, boolean registerListener ) {
        this.mUserContext = userContext;
        this.mFragment = fragment;
        coTitleBar = (CoTitleBar) view.findViewById(R.id.cotitle);

        // The fragment decides visibility. The same check runs again in the non-custom branch
        // below, so a hidden bar is not made visible there.
        if(mFragment.needHideTitleView(mFragment)){
            coTitleBar.setVisibility(View.GONE);
        }

        netWarn = view.findViewById(R.id.net_warn);
        netWarn.setOnClickListener(this);
        this.context = context;
        presenter = new StateTitlePresenter(this.mUserContext, this, context);
        updatingAction = new UpdatingAction();
        // The action that replaceTitleAction returns is kept in titleAction so that
        // showReceiverLayout(false) can put it back in place of the updating indicator.
        titleAction = coTitleBar.replaceTitleAction(updatingAction);
        if (updatingAction != null) {
            coTitleBar.hideAction(updatingAction);
        }

        // This flag only controls the IM connection listener. The network-change listener is
        // always registered by the presenter's constructor.
        if ( registerListener ) {
            presenter.registerListener();
        }


        mCustomView = mFragment.getCustomConversationListTitle();
        // A custom title replaces all of the bar's content. The fragment's shadow view is also
        // hidden so that nothing is drawn under the custom view.
        if (mCustomView != null && coTitleBar != null) {
            coTitleBar.removeAllViews();
                if(mFragment != null && mFragment.getView()!= null){
                    View view1 = mFragment.getView().findViewById(R.id.title_bar_shadow_view);
                    if(view1 != null){
                        view1.setVisibility(View.GONE);
                    }
                }

            // A custom view with no layout params fills the width at the title-bar height
            // dimension. One that has params is added as it is.
            if ( mCustomView.getLayoutParams() == null ) {
                int height = (int) context.getResources().getDimension(R.dimen.aliwx_title_bar_height);
                coTitleBar.addView(mCustomView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, height));
            } else {
                coTitleBar.addView(mCustomView);
            }
            // Returning early skips the visibility and back-button setup below, so the custom view
            // keeps whatever the fragment gave it.
            return;
        } else {
            if(mFragment.needHideTitleView(mFragment)){
                coTitleBar.setVisibility(View.GONE);
            }else {
                coTitleBar.setVisibility(View.VISIBLE);
                coTitleBar.setBackActionVisible(false);
            }
        }

    }

    /**
     * If true, progress is shown: the fragment draws it on a custom view, or otherwise the
     * updating action replaces the title. If false, the fragment clears it, or the saved
     * titleAction is restored.
     */
    public void showReceiverLayout(boolean showTitleProgress) {
        if (updatingAction == null) {
            return;
        }
        if (showTitleProgress) {
            if (mCustomView != null) {
                this.mFragment.setCustomTitleProgressBar(mCustomView, showTitleProgress);
            } else {
                coTitleBar.replaceTitleAction(updatingAction);
            }
        } else {
            if (mCustomView != null) {
                mFragment.setCustomTitleProgressBar(mCustomView, showTitleProgress);
            } else {
                coTitleBar.replaceTitleAction(titleAction);
            }
        }
    }

    public void helperOnrefresh() {
        presenter.loadInfo();
    }

    public void setName(String name) {
        // With a custom title view the name is dropped, since the bar's own title is no longer
        // shown.
        if (mCustomView == null) {
            coTitleBar.setTitle(name);
        }
    }

    public void setContent(String content) {

    }

    public void setImage(Bitmap pic) {

    }

    @Override
    public void onClick(View v) {
        // Tapping the network banner opens the system wireless settings. Failures, such as having
        // no activity that can handle the intent, are only logged.
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            WxLog.e(TAG, "onClick e=" + e.getMessage());
        }
    }

    @Override
    public void showNetWarn() {
        // The fragment can suppress the banner. Hiding it is never suppressed.
        if(mFragment.needHideNullNetWarn(mFragment))return;
        netWarn.setVisibility(View.VISIBLE);
    }

    @Override
    public void hiderNetWarn() {
        netWarn.setVisibility(View.GONE);
    }

    public void recycle() {
        // Removes both the IM connection listener and the network-change listener that the
        // presenter holds.
        if (presenter != null) {
            presenter.recycle();
        }
    }

    @Override
    public void setLeftButtonVisibility(int visibility) {
        if (mCustomView == null) {
            coTitleBar.setBackActionVisible(visibility == View.VISIBLE);
        }
    }

    @Override
    public void setLeftButtonListener(String text, View.OnClickListener listener) {
        if (mCustomView == null) {
            // Only the first call adds the left action. Later calls are ignored, even if they pass
            // different text or a different listener.
            if (textAction == null) {
                textAction = new TextAction(text);
                coTitleBar.addLeftAction(textAction);
                textAction.setActionListener(listener);
            }
        }
    }
}
