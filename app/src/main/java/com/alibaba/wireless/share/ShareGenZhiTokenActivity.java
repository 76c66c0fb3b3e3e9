/*
 * Shows a share-token prompt as a dialog-style activity. It reads a ShareTokenModel from the
 * launching intent and copies each non-empty model field over the layout's default title, content
 * and button text. Cancel logs a click, clears the clipboard and closes. Confirm logs a click,
 * calls ShareHelper.openWeixin and closes.
 */
package com.alibaba.wireless.share;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.share.log.ShareLogTypeCode;
import com.alibaba.wireless.share.model.ShareTokenModel;
import com.alibaba.wireless.share.util.ClipboardUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;

public class ShareGenZhiTokenActivity extends AlibabaBaseLibActivity {

    protected Context context;
    protected TextView title;
    protected TextView content;
    protected TextView cancleBtn;
    protected TextView sureBtn;
    private ShareTokenModel shareTokenModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        setContentView(R.layout.share_gen_zhi_dialog_layout);
        getWindow().setBackgroundDrawableResource(R.color.color_half_apparent);
        // The order matters: views must be found before initDataAndListeners writes to them, and
        // getData must run first so the model is set when the labels are filled.
        initViews();
        getData();
        initDataAndListeners();
    }

    public void initViews() {
        sureBtn = (TextView) findViewById(R.id.wave_resend_sure);
        title = (TextView) findViewById(R.id.share_title);
        content = (TextView) findViewById(R.id.share_content);
        cancleBtn = (TextView) findViewById(R.id.wave_resend_cancel);
    }

    public void setContent(String contentStr) {
        if (!TextUtils.isEmpty(contentStr)) {
            content.setText(ToDBC(contentStr));
        }
    }

    public void initDataAndListeners() {
        // With a null model the layout's default texts stay, but both buttons still get their
        // listeners.
        if (shareTokenModel != null) {
            if (!TextUtils.isEmpty(shareTokenModel.getCancelText())) {
                cancleBtn.setText(shareTokenModel.getCancelText());
            }

            if (!TextUtils.isEmpty(shareTokenModel.getConfirmText())) {
                sureBtn.setText(shareTokenModel.getConfirmText());
            }
            if (!TextUtils.isEmpty(shareTokenModel.getTitle())) {
                title.setText(shareTokenModel.getTitle());
            }
            if (!TextUtils.isEmpty(shareTokenModel.getContent())) {
                content.setText(shareTokenModel.getContent());
            }
        }
        cancleBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_WECHAT_CANCLE);
                // Clearing the clipboard here means nothing copied for the share is left behind
                // after the user cancels.
                ClipboardUtil.clearClipboard(AppUtil.getApplication());
                finish();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UTLog.pageButtonClickExt(ShareLogTypeCode.SHARE_WECHAT_PASTE);
                ShareHelper.openWeixin(AppUtil.getApplication()) ;
                finish();
            }
        });
    }


    // 全角字符转半角
    public static String ToDBC(String input) {
        // Works on a char copy of the input, so the caller's string is unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i< c.length; i++) {
            // 12288 is the ideographic space, which becomes an ordinary space (32).
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }if (c[i]> 65280&& c[i]< 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }
    public void getData() {
        // Requires the intent to carry extras. The stored value is cast, so it must be a
        // ShareTokenModel or null.
        shareTokenModel = (ShareTokenModel)getIntent().getExtras().get("shareTokenModel");
    }
}
