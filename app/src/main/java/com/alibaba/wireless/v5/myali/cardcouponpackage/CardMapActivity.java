/*
 * Shows a contact's name, phone, mobile and address from the launching intent's extras, and opens
 * a chat with that contact when the name icon is tapped. The screen reads every value once in
 * onCreate. The chat recipient comes from a separate "loginId" extra that is read only at click
 * time.
 */
package com.alibaba.wireless.v5.myali.cardcouponpackage;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;
import com.alibaba.wireless.v5.V5BaseActivity;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class CardMapActivity extends V5BaseActivity implements View.OnClickListener {

    TextView nameTxt, phoneTxt, mobileTxt, addressTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_card_map);
        final AlibabaTitleBarView titleView = (AlibabaTitleBarView) findViewById(R.id.v5_myali_card_map_title_view);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTitleType(1);
        titleView.setTitle("联系方式及地址");

        // Each extra is read by a fixed key, so the caller must supply the same key names. Any
        // extra that is missing comes back as null.
        String name = getIntent().getStringExtra("name");
        String phone = getIntent().getStringExtra("phone");
        String mobile = getIntent().getStringExtra("mobile");
        String address = getIntent().getStringExtra("address");
        nameTxt = (TextView) findViewById(R.id.v5_myali_map_name);
        nameTxt.setText(name);
        phoneTxt = (TextView) findViewById(R.id.v5_myali_map_phone);
        phoneTxt.setText(phone);
        mobileTxt = (TextView) findViewById(R.id.v5_myali_map_mobile);
        mobileTxt.setText(mobile);
        addressTxt = (TextView) findViewById(R.id.v5_myali_map_address);
        addressTxt.setText(address);
        // Only the name icon gets a click listener, so it is the only branch onClick handles.
        findViewById(R.id.v5_myali_map_name_img).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v5_myali_map_name_img:
                String receiverLoginId = getIntent().getStringExtra("loginId");
                // The chat service is looked up from the shared bundle context on every click, and
                // it may be absent.
                IWW iww = ApplicationBundleContext.getInstance().getService(IWW.class);
                // When no chat service is registered, the tap does nothing and no error is raised.
                if (iww != null) {
                    iww.startWWPage(this, receiverLoginId, 2);
                }
                break;
            default:
                break;
        }
    }
}
