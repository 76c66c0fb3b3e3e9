/*
 * Stands in for V5HomeActivity and layers the launcher page on top of it. onCreate builds a
 * HomeLaunchHandler for this activity and runs its init with the launch intent before the base
 * class is created. onResume passes the resume to that handler before the base resume. The class
 * also clears the window background on pause, passes permission results with request code 0 to
 * PermissionRequester, and reports V5HomeActivity's simple name as its local class name.
 */
package com.alibaba.wireless.launch.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import app.permission.PermissionRequester;

public class V5HomeActivityProxy extends V5HomeActivity {
    private static transient ISurgeon $surgeonFlag;

    private HomeLaunchHandler launcherProxyPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, savedInstanceState});
            return;
        }
        Log.e("Launcher_Page", "V5HomeActivityProxy create");


        // init runs before super.onCreate, so config and flowService are already set when the base
        // activity's creation code runs.
        launcherProxyPage = new HomeLaunchHandler(this);
        launcherProxyPage.init(getIntent());



        super.onCreate(savedInstanceState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);

    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }


        getWindow().setBackgroundDrawable(null);

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, requestCode, permissions, grantResults});
            return;
        }
        // Only request code 0 reaches PermissionRequester; other codes are dropped, and
        // super.onRequestPermissionsResult is not called for any code.
        if (requestCode == 0) {
            PermissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // launcherProxyPage stays null when onCreate was handed to surgeon dispatch, so this check
        // keeps onResume from failing in that case.
        if (launcherProxyPage != null) {
            launcherProxyPage.onResume();
        }
        super.onResume();


    }

    @NonNull
    @Override
    public String getLocalClassName() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
        }
        // Returns the parent's simple name, so code that keys on getLocalClassName treats the
        // proxy as V5HomeActivity.
        return V5HomeActivity.class.getSimpleName();
    }

}
