/*
 * Shows a generic error screen built from the launching intent's extras: an action bar title, an
 * optional layout override, an icon-font glyph, a title and an optional subtitle.
 * GroupScanCodeResultActivity launches it with the title, icon and error-title extras but no
 * subtitle.
 */
package com.taobao.message.groupchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.wireless.R;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;
import com.ut.mini.UTAnalytics;

public class MsgCenterErrorActivity extends MessageBaseActivity{

    /**
     * holding extras
     */
    public static final String TITLE_CONVERSION = "title";
    /**
     * Keys for string extras; any one that is missing or empty leaves the layout's own text in
     * place.
     */
    public static final String ERROR_ICON_CONVERSION = "error_icon";
    public static final String ERROR_TITLE_CONVERSION = "error_title";
    public static final String ERROR_SUB_TITLE_CONVERSION = "error_subtitle";

    /**
     * intent extra holding a custom layout id
     */
    public static final String SPECIAL_LAYOUT = "special_layout";

    /**
     * views
     */
    private View mRoot;
    /**
     * The icon view is an icon-font text view, so the icon extra is a glyph string such as a
     * resource string, not a drawable.
     */
    private TIconFontTextView mErrorIcon;
    private TextView mErrorTitle;
    private TextView mErrorSubTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set ut page name
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "MyQRCode");
        // The title extra may be absent, in which case the action bar gets a null title.
        final Intent intent = getIntent();
        if (((Object) this) instanceof AppCompatActivity && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(intent.getStringExtra(TITLE_CONVERSION));
        } else {
            if (getActionBar() != null) {
                getActionBar().setTitle(intent.getStringExtra(TITLE_CONVERSION));
            }
        }
        //change the init activity content
        setContentView(intent.getIntExtra(SPECIAL_LAYOUT, R.layout.activity_error));
        //init views
        mRoot = findViewById(R.id.msgcenter_empty_layout);
        // Any layout passed through the special-layout extra must contain views with these ids,
        // because they are looked up and used without null checks.
        mRoot.setVisibility(View.VISIBLE);
        mErrorIcon = findViewById(R.id.msgcenter_error_icon);
        mErrorTitle = findViewById(R.id.msgcenter_error_title);
        mErrorSubTitle = findViewById(R.id.msgcenter_error_sub_title);
        //get extras
        final String errorIcon = intent.getStringExtra(ERROR_ICON_CONVERSION);
        final String errorTitle = intent.getStringExtra(ERROR_TITLE_CONVERSION);
        final String errorSubTitle = intent.getStringExtra(ERROR_SUB_TITLE_CONVERSION);
        //set view
        if (!TextUtils.isEmpty(errorIcon)) mErrorIcon.setText(errorIcon);
        if (!TextUtils.isEmpty(errorTitle)) mErrorTitle.setText(errorTitle);
        // The subtitle view is made visible only when a subtitle is supplied; otherwise its
        // visibility from the layout is left unchanged.
        if (! TextUtils.isEmpty(errorSubTitle)) {
            mErrorSubTitle.setVisibility(View.VISIBLE);
            mErrorSubTitle.setText(errorSubTitle);
        }

    }

    @Override
    protected void onReady() {

    }
}
