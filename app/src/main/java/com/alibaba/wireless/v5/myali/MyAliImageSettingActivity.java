/*
 * Shows the image quality settings screen by inflating its layout and giving the base title
 * activity its title text.
 */
package com.alibaba.wireless.v5.myali;

import android.os.Bundle;

import com.alibaba.wireless.R;
import com.alibaba.wireless.v5.V6BaseTitleActivity;

public class MyAliImageSettingActivity extends V6BaseTitleActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_myali_setting_image_activity_layout);
    }

	@Override
	protected String getCommonTitle() {
		return "图片质量设置";
	}
}
