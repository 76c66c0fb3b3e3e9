/*
 * Shows the image-quality settings screen: onCreate sets its layout after the base class's setup,
 * and getCommonTitle supplies the title text.
 */
package com.alibaba.wireless.workbench.myali;

import android.os.Bundle;

import com.alibaba.wireless.R;

public class MyAliImageSettingActivity extends V6BaseTitleActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_myali_setting_image_activity_layout);
	}

	@Override
	public String getCommonTitle() {
		return "图片质量设置";
	}
	
}
