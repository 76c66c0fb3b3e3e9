/*
 * A settings screen that lets the user switch associative input on or off for one account. The
 * seller nick and identity come from intent extras, with the data URI's query parameters used as a
 * fallback. The identity selects the account; if no account matches, the screen closes at once.
 * The checkbox starts from the helper's stored state, and each click writes the new state through
 * the helper and records a click event tagged with the nick.
 */
package com.taobao.message.uibiz.chat.associateinput.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.track.ChatTBSUtil;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uibiz.chat.associateinput.adapter.BcAssociationInputHelper;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

public class BcAssociatingInputSettingActivity extends MessageBaseActivity{




    private CheckBox inputSwitch;

    private TextView leftText;
    private TextView titleText;

    /**
     * Set once in onCreate from the helper; later clicks change the helper's state but not this
     * field.
     */
    private boolean associatingInputEnable;

    private IAccount account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_associating_input_setting);

        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this,
                "Page_Message");
        ChatTBSUtil.updatePageName("Page_Message");
        UTWrapper.record4Page(this, null);

        initTitleView();
        String sellerNick = getIntent().getStringExtra("SellerNick");
        String identity = getIntent().getStringExtra("identity");
        // Extras take precedence, and URI parameters fill only values that are null or empty:
        // extra SellerNick "a" with URI ?SellerNick=b keeps "a".
        Uri data = this.getIntent().getData();
        if (data != null) {
            if(TextUtils.isEmpty(sellerNick)){
                sellerNick = data.getQueryParameter("SellerNick");
            }
            if(TextUtils.isEmpty(identity)){
                identity = data.getQueryParameter("identity");
            }
        }
        account = AccountContainer.getInstance().getAccount(identity);
        // With no account for the identity, the screen finishes; the return stops the switch
        // setup, which needs a non-null account.
        if(account == null){
           finish();
           return;
        }

        inputSwitch = (CheckBox) findViewById(R.id.input_config_switch);
        // The helper records the closed state, so the switch shows enabled unless the account has
        // closed the feature.
        associatingInputEnable = !BcAssociationInputHelper.getInstance().hasClose(account);

        inputSwitch.setChecked(associatingInputEnable);
        // The listener captures this final copy because sellerNick is reassigned above and cannot
        // be captured directly.
        final String finalNick = sellerNick;
        inputSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // A CheckBox toggles before its click listener runs, so isChecked here is the state
               // the user just chose.
               if(inputSwitch.isChecked()){
                   BcAssociationInputHelper.getInstance().openAssociationInput(account);
               }else{
                   BcAssociationInputHelper.getInstance().closeAssociationInput(account);
               }

                // The nick may be null if neither the extras nor the URI supplied it; HashMap
                // accepts a null value.
                Map<String, String> args = new HashMap<>(1);
                args.put("nick",finalNick);

                if(inputSwitch.isChecked()){
                    ChatTBSUtil.ctrlClick("Smartinput-SettingOpen",args);
                }else{
                    ChatTBSUtil.ctrlClick("Smartinput-SettingClose",args);
                }
            }
        });



    }

    @Override
    protected void onReady() {

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning false keeps any options menu from being shown.
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        return false;
    }


    private void initTitleView() {
        // Inflated with no parent because the view is attached later as the action bar's custom
        // view.
        View customView = LayoutInflater.from(this).inflate(R.layout.custom_title_layout, null);
        leftText = (TextView) customView.findViewById(R.id.left_text);
        titleText = (TextView) customView.findViewById(R.id.title_text);

        leftText.setText("返回");
        titleText.setText("智能联想");



        leftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BcAssociatingInputSettingActivity.this.finish();
            }
        });



        // Prefer the support action bar, fall back to the platform one
        if (this.getSupportActionBar() != null) {
            // The default up arrow and title are hidden so only the custom back text and title
            // appear.
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
            this.getSupportActionBar().setCustomView(customView);
            this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        } else if (this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(false);
            this.getActionBar().setDisplayShowTitleEnabled(false);
            this.getActionBar().setCustomView(customView);
            this.getActionBar().setDisplayShowCustomEnabled(true);
        }
    }






}
