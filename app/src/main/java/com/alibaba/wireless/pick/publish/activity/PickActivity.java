/*
 * Hosts a single V7PickFragment in the pick_activity layout, passing it the tabType query
 * parameter read from the launch intent's "URL" extra. onCreate reads the intent before initView
 * because initView puts tabType into the fragment's arguments. On devices reported by NotchUtils
 * to have a notch, the window is laid out under a transparent status bar. switchFragment takes a
 * View, so it can serve as a click handler, and only posts a SwitchFragEvent on the default
 * EventBus. Each method first offers the call to $surgeonFlag through InstrumentAPI.support and
 * runs its own body only when that returns false.
 */
package com.alibaba.wireless.pick.publish.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.NotchUtils;
import com.alibaba.wireless.pick.event.SwitchFragEvent;
import com.alibaba.wireless.pick.fragment.V7PickFragment;

import de.greenrobot.event.EventBus;

public class PickActivity extends V5BaseActivity {

	private static transient ISurgeon $surgeonFlag;
	/**
	 * Empty when the URL is missing or cannot be parsed, and null when the URL has no tabType
	 * parameter.
	 */
	private String tabType;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pick_activity);
            getDataFromIntent();
            initView();
            if (NotchUtils.hasNotch(this)) {
                fullScreen(this);
            }
        }
	}

	private void getDataFromIntent() {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        } else {
            Intent intent = getIntent();
            String url = intent.getStringExtra("URL");
            tabType = getTabTypeFromUrl(url);
        }
    }

    public void initView() {
        /* block surgeon code */
        if (!InstrumentAPI.support($surgeonFlag, "3")) {
            FragmentManager fm = getSupportFragmentManager();
            // After recreation the FragmentManager restores the tagged fragment itself, so adding
            // again would stack a second copy on the same container.
            if (fm.findFragmentByTag("v7PickFragment") != null) {
                return;
            }
            FragmentTransaction transaction = fm.beginTransaction();
            V7PickFragment fragment = V7PickFragment.newInstance();
            Bundle mBundle = new Bundle();
            mBundle.putString("tabType",tabType);
            fragment.setArguments(mBundle);
            transaction.add(R.id.pick_fragmentid, fragment, "v7PickFragment");
            transaction.commit();
        } else {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
        }
    }

    private String getTabTypeFromUrl(String url) {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, url});
        } else {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            // getQueryParameter throws on opaque URIs such as a mailto: address, and any exception
            // here falls back to ""; a URL ending in ?tabType=fav gives fav.
            try {
                Uri uri = Uri.parse(url);
                return uri.getQueryParameter("tabType");
            } catch (Exception e) {
            }
            return "";
        }
    }

	@Override
	public void settingActivityClickable() {
	    /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
        } else {
            setUseParentClick(false);
        }
	}

	private void fullScreen(Activity activity) {
		/* block surgeon code */
		if (InstrumentAPI.support($surgeonFlag, "6")) {
		    $surgeonFlag.surgeon$dispatch("6", new Object[]{this, activity});
		    return;
		} else {
			// setStatusBarColor exists only from API 21, hence the version check.
			if (Build.VERSION.SDK_INT >= 21) {

				View decorView = activity.getWindow().getDecorView();
				// Lets content draw behind the status bar and asks for dark status-bar icons over
				// the transparent bar set below.
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
				decorView.setSystemUiVisibility(option);
				// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take
				// effect.
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
			}

		}
	}

    public void switchFragment(View v) {
        /* block surgeon code */
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this, v});
        } else {
            EventBus.getDefault().post(new SwitchFragEvent());
        }
    }
}
