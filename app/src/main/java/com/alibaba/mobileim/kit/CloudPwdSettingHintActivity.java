/*
 * Displays the cloud password setting hint from a fixed layout; its only behaviour is that tapping
 * the left button finishes the activity.
 */
package com.alibaba.mobileim.kit;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.kit.common.IMBaseActivity;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**云密码设置提示页面*/
public class CloudPwdSettingHintActivity  extends IMBaseActivity{

    static {
        ReportUtil.addClassCallTime(360592061);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout is styled by it;
        // setting it after inflation would not restyle views that already exist.
        setTheme(R.style.Aliwx_ConverationStyle_default);
        setContentView(R.layout.aliwx_cloud_pwd_settting_hint);
        TextView left_btn_tv = (TextView) this.findViewById(R.id.left_button);
        left_btn_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
