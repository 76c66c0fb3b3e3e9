/*
 * Shows an anchor info panel, inflated from a ViewStub, with a tip message over an optional
 * background image, plus an AnchorHistoryListFragment taken from the host activity's fragment
 * manager. attachToParent has to run first, since every other method uses the views and fragment
 * it looks up. bindData keeps the account and hands it to the fragment. loadData later asks the
 * fragment to load videos for that account's id.
 */
package com.taobao.taolive.ui;

import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.business.common.AccountInfoEx;
import com.taobao.taolive.thirdparty.IImageStrategy;

public class AnchorInfoFrame {
    private static final String TAG = "AnchorInfoFrame";
    private View contentView;
    private ImageView imgTipBg;
    private AccountInfoEx mAccountDo;
    private String mAccountId;
    private FragmentActivity mHostActivity;
    private AnchorHistoryListFragment mFragment;
    private ViewGroup rlMain;
    private RelativeLayout rlTip;
    private TextView tvMsg;

    public AnchorInfoFrame(FragmentActivity activity) {
        this.mHostActivity = activity;
    }

    public void attachToParent(ViewStub stub) {
        // With a null stub nothing is inflated and the fields stay null. The fragment is looked up
        // by id after inflation, so it must be registered with the activity's support fragment
        // manager by then.
        if (stub != null) {
            stub.setLayoutResource(R.layout.taolive_anchor_info_frame);
            this.contentView = stub.inflate();
            this.imgTipBg = (ImageView) this.contentView.findViewById(R.id.img_bg);
            this.tvMsg = (TextView) this.contentView.findViewById(R.id.tv_msg);
            this.rlMain = (ViewGroup) this.contentView.findViewById(R.id.rl_fragment_container);
            this.rlTip = (RelativeLayout) this.contentView.findViewById(R.id.rl_tip);
            this.imgTipBg = (ImageView) this.contentView.findViewById(R.id.img_bg);
            this.tvMsg = (TextView) this.contentView.findViewById(R.id.tv_msg);
            this.mFragment = (AnchorHistoryListFragment) this.mHostActivity.getSupportFragmentManager().findFragmentById(R.id.anchor_info_fragment);
        }
    }

    public void detachFromParent() {
        // Removes the inflated panel from its parent only when that parent is a ViewGroup; needs
        // attachToParent to have set contentView.
        if (this.contentView.getParent() != null && (this.contentView.getParent() instanceof ViewGroup)) {
            ((ViewGroup) this.contentView.getParent()).removeView(this.contentView);
        }
    }

    public void hide() {
        this.contentView.setVisibility(View.GONE);
    }

    public void show() {
        this.contentView.setVisibility(View.VISIBLE);
    }

    public void bindData(AccountInfoEx accountInfo) {
        // A null account hides the whole panel and keeps the previous account and id. The
        // background image is loaded only when there is also a non-empty description.
        if (accountInfo == null) {
            this.contentView.setVisibility(View.GONE);
            return;
        }
        this.mAccountDo = accountInfo;
        this.mAccountId = this.mAccountDo.accountId;
        if (!TextUtils.isEmpty(accountInfo.strDes)) {
            this.tvMsg.setText(accountInfo.strDes);
            if (!TextUtils.isEmpty(accountInfo.backGroundImg)) {
                IImageStrategy imp = TBLiveRuntime.getInstance().getImageStrategy();
                if (imp != null) {
                    imp.loadImage(this.imgTipBg, accountInfo.backGroundImg);
                }
            }
        }
        this.mFragment.bindData(accountInfo);
    }

    public void onDestroy() {
    }

    public void setOnItemClickListener(AnchorHistoryListFragment.OnItemClickListener mListener) {
        this.mFragment.setOnItemClickListener(mListener);
    }

    public void showTips(String tips) {
        // Shows the tip row and sets the container's height to wrap content on its existing layout
        // params object.
        this.tvMsg.setText(tips);
        this.rlTip.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = this.rlMain.getLayoutParams();
        if (params != null) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void loadData() {
        // Uses the id from the last non-null bindData; before any bind it passes null.
        this.mFragment.loadData(this.mAccountId);
    }
}
