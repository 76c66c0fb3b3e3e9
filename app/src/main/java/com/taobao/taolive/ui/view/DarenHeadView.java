/*
 * Compound header that shows an account's avatar, nick, explain and desc texts, a verified mark,
 * an optional type logo and a live-status label. The child views are looked up once after
 * inflation. The short setHeadViewContent hides each empty text. The long form calls it first,
 * then picks the logo or desc and sets the status text and color. enableStatus alone controls
 * whether the status label is visible.
 */
package com.taobao.taolive.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.taolive.R;
import com.taobao.taolive.TBLiveRuntime;
import com.taobao.taolive.thirdparty.IImageStrategy;
import com.taobao.uikit.feature.view.TImageView;

public class DarenHeadView extends RelativeLayout {

    private TImageView mHeadIcon;

    private ImageView mVMark;

    private TextView mDarenNick;

    private TextView mDarenExplain;

    private TextView mDarenDesc;

    private TextView mStatus;

    private TImageView mTypeLogo;

    public DarenHeadView(Context context) {
        this(context, null);
    }

    public DarenHeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so init runs exactly once per instance.
     */
    public DarenHeadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        // Passing attachToRoot true adds the layout's children to this view and returns this view,
        // so the lookups below search this view's own children.
        View globalView = LayoutInflater.from(context).inflate(R.layout.taolive_daren_headview, this, true);

        mHeadIcon = (TImageView)globalView.findViewById(R.id.taolive_daren_headview_headicon);
        mVMark = (ImageView)globalView.findViewById(R.id.taolive_daren_headview_vmark);
        mDarenNick = (TextView)globalView.findViewById(R.id.taolive_daren_headview_nick);
        mDarenExplain = (TextView)globalView.findViewById(R.id.taolive_daren_headview_explain);
        mDarenDesc = (TextView)globalView.findViewById(R.id.taolive_daren_headview_desc);
        mStatus = (TextView)globalView.findViewById(R.id.taolive_daren_headview_status);
        mTypeLogo = (TImageView)globalView.findViewById(R.id.taolive_daren_headview_type_logo);
    }

    public void setHeadViewContent(String headIcon, String nick, String explain, String desc, boolean isTalentAccount) {

        // The avatar is loaded only when the runtime supplies an image strategy; otherwise it is
        // left as it was.
        IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
        if(imageStrategy != null){
            imageStrategy.loadImage(mHeadIcon, headIcon);
        }

        // TextUtils.isEmpty treats null and "" alike, so either one hides the view.
        if (!TextUtils.isEmpty(nick)) {
            mDarenNick.setVisibility(View.VISIBLE);
            mDarenNick.setText(nick);
        } else {
            mDarenNick.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(explain)) {
            mDarenExplain.setVisibility(View.VISIBLE);
            mDarenExplain.setText(explain);
        } else {
            mDarenExplain.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(desc)) {
            mDarenDesc.setText(desc);
            mDarenDesc.setVisibility(View.VISIBLE);
        } else {
            mDarenDesc.setVisibility(View.GONE);
        }

        // The verified mark is shown only for talent accounts.
        mVMark.setVisibility(isTalentAccount ? View.VISIBLE : View.GONE);

    }

    public void setHeadViewContent(String headIcon, String nick, String explain, String desc, String logo,
                                   boolean isTalentAccount, int status) {
        // The short form sets the desc text and visibility first; the branches below then override
        // that visibility.
        setHeadViewContent(headIcon, nick, explain, desc, isTalentAccount);

        // A non-empty logo replaces desc, so desc stays hidden even when it has text.
        if (!TextUtils.isEmpty(logo)) {
            mTypeLogo.setVisibility(VISIBLE);
            mDarenDesc.setVisibility(GONE);

            IImageStrategy imageStrategy = TBLiveRuntime.getInstance().getImageStrategy();
            if(imageStrategy != null){
                imageStrategy.loadImage(mTypeLogo, logo);
            }

        } else {
            mTypeLogo.setVisibility(GONE);

            // Without a logo, desc visibility follows the same rule as in the short form, and its
            // text was already set there.
            if (!TextUtils.isEmpty(desc)) {
                mDarenDesc.setVisibility(VISIBLE);
            } else {
                mDarenDesc.setVisibility(GONE);
            }
        }

        // 0 means the account is live
        if (status == 0) {
            // Any status other than 0, such as 1 or -1, gets the leaving text in black.
            mStatus.setText(R.string.taolive_account_status_playing);
            mStatus.setTextColor(getResources().getColor(R.color.taolive_text_color_red));
        } else {
            mStatus.setText(R.string.taolive_account_status_leaving);
            mStatus.setTextColor(getResources().getColor(R.color.taolive_text_color_black));
        }
    }

    /**
     * The long setHeadViewContent sets the status text, but only this method shows or hides the
     * label.
     */
    public void enableStatus(boolean enable) {
        if (enable) {
            mStatus.setVisibility(VISIBLE);
        } else {
            mStatus.setVisibility(GONE);
        }
    }

    /**
     * pause and resume have empty bodies, so calling them changes nothing.
     */
    public void pause() {
    }

    public void resume() {
    }
}
