/*
 * Shows the privacy protection terms from a fixed layout, with a custom title bar whose back text
 * closes the screen and with the options menu suppressed.
 */
package com.taobao.message.uibiz.chat.associateinput.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;

public class PrivacyProtectionActivity extends MessageBaseActivity{


    private TextView leftText;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_protection_taobao);

        initTitleView();
    }

    @Override
    protected void onReady() {

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false suppresses the options menu.
        return false;
    }

    private void initTitleView() {


        View customView = LayoutInflater.from(this).inflate(R.layout.custom_title_layout, null);

        // The title views are set up only when a support action bar exists; otherwise leftText and
        // titleText stay null and no back text is shown.
        if (getSupportActionBar() != null) {


            leftText = (TextView) customView.findViewById(R.id.left_text);
            titleText = (TextView) customView.findViewById(R.id.title_text);

            leftText.setText("返回");
            titleText.setText("隐私保护条款");

            leftText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacyProtectionActivity.this.finish();
                }
            });


            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Unlike the settings screen, this also hides the home icon, leaving only the custom
            // view.
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setCustomView(customView);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
        }
    }
}
