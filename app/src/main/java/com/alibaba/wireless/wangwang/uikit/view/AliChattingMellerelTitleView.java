/*
 * Extends the chat title bar with an entrance button, an account-switch icon and a logo image, all
 * found in the same layout. initView is overridden and runs from the parent constructor, repeating
 * the parent's lookups and back-button handler before also finding the three extra views. Both
 * account-switch methods show the switch icon and hide the entrance and detail views, and
 * setChangeAccountView may also replace the label text. setEntranceUrl and setLogoView only reveal
 * their views when given a non-empty url.
 */
package com.alibaba.wireless.wangwang.uikit.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.user.AliMemberHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class AliChattingMellerelTitleView extends AliChatTitleView {
    /**
     * These three fields have no initializers, so the values set by initView during the parent
     * constructor survive; giving any of them an initializer, even null, would overwrite the
     * lookup once the parent constructor returns.
     */
    private ImageView changeAccount;
    private ImageView logoView;
    private View entranceView;

    /**
     * Field initializers run only after the parent constructor, and so after initView; this is
     * safe because the service is first used in setLogoView.
     */
    private ImageService imageService = ServiceManager.get(ImageService.class);

    static {
        ReportUtil.addClassCallTime(1245560544);
    }

    public AliChattingMellerelTitleView(Context context) {
        super(context);
    }

    public AliChattingMellerelTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Because this does not call super.initView, the parent's lookups and back handler are copied
     * here and must be kept in step with the parent when either changes.
     */
    @Override
    protected void initView() {
        inflate(getContext(), R.layout.ali_chatting_title_layout, this);

        mBackImage = (ImageView) findViewById(R.id.v5_common_return);
        labelTV = (TextView)findViewById(R.id.ali_chatting_label);

        mBackImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).finish();
            }
        });

        titleTV = (TextView)findViewById(R.id.ali_chatting_title);
        onlineView = (ImageView)findViewById(R.id.ali_chatting_online);
        detailView = findViewById(R.id.ali_chatting_detail);
        entranceView = findViewById(R.id.ali_chatting_entrance);
        changeAccount = (ImageView)findViewById(R.id.ali_chatting_change_account);
        logoView = (ImageView)findViewById(R.id.ali_chatting_logo);
    }

    /**
     * 设置入口 view
     * @param url
     */
    public void setEntranceUrl(final String url){
        // An empty url leaves the entrance at whatever visibility the layout gives it; nothing
        // here hides it.
        if (!TextUtils.isEmpty(url)) {
            entranceView.setVisibility(VISIBLE);
            entranceView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(null).to(Uri.parse(url));
                }
            });
        }
    }


    /**
     * 显示换账号图标
     */
    public void setChangeAccountView(final Context context, String label) {
        // The null checks let this run even if the inflated layout lacks one of these views.
        if (changeAccount != null){
            changeAccount.setVisibility(VISIBLE);
            changeAccount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context passed in, not getContext(), is tested; if it is not an
                    // Activity, a tap does nothing.
                    if (context instanceof Activity) {
                        AliMemberHelper.getService().openMultiLogin((Activity)context);
                    }
                }
            });
        }

        if (entranceView != null) {
            entranceView.setVisibility(GONE);
        }

        // An empty or null label keeps the label's current text.
        if (labelTV != null && !TextUtils.isEmpty(label)) {
            labelTV.setText(label);
        }

        if (detailView != null) {
            detailView.setVisibility(GONE);
        }

    }

    /**
     * 显示换账号图标
     */
    public void setChangeAccountViewWithTribe(final Context context) {
        // Same steps as setChangeAccountView except that the label text is never touched.
        if (changeAccount != null){
            changeAccount.setVisibility(VISIBLE);
            changeAccount.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (context instanceof Activity) {
                        AliMemberHelper.getService().openMultiLogin((Activity)context);
                    }
                }
            });
        }

        if (entranceView != null) {
            entranceView.setVisibility(GONE);
        }


        if (detailView != null) {
            detailView.setVisibility(GONE);
        }

    }

    /**
     * 设置标签 icon
     * @param url
     */
    public void setLogoView(String url) {
        // An empty url binds nothing and leaves the logo at its layout-defined visibility.
        if (!TextUtils.isEmpty(url)) {
            logoView.setVisibility(VISIBLE);
            imageService.bindImage(logoView, url);
        }
    }
}
