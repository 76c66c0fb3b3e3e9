/*
 * Shows a title-less screen where the user types a cloud message password. Confirm trims the input
 * and sends it to the cloud message manager of the TSYKit singleton, and the screen closes only
 * when that check succeeds. Cancel closes it without any check.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service2.TSYKit;

public class CloudMessageAuthActivity extends Activity {

    private EditText passwordET;
    private TextView sureTV;
    private TextView cancleTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ww_cloud_message_auth_layout);

        passwordET = (EditText) findViewById(R.id.wave_resend_content);

        sureTV = (TextView) findViewById(R.id.wave_resend_sure);
        sureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Spaces around the input are trimmed before verification, so a password typed
                // with a trailing space is sent without it.
                confirmCloudMessage(passwordET.getText().toString().trim());
            }
        });

        cancleTV = (TextView) findViewById(R.id.wave_resend_cancel);
        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCancle(view);
            }
        });
    }

    private void onCancle(View v) {
        finish();
    }

    private void confirmCloudMessage(String password) {
        TSYKit.getInstance().getCloudMessageManager().verifyCloudPassword(password, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                finish();
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int arg0, String arg1) {
                // On any error code the screen stays open with the typed text still in place, so
                // the user can correct it and press confirm again.
                ToastUtil.showToast("密码输入错误");
            }
        });
    }
}
