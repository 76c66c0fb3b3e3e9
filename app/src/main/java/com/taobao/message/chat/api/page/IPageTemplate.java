/*
 * Lifecycle contract for a page implementation driven by its host Activity. It mirrors the
 * Activity callbacks for creation, new intents, resume, pause, stop, destroy, back, menu, activity
 * results, key events, permissions and configuration changes. It adds onBindPage, onReady and two
 * flags the host can query.
 */
package com.taobao.message.chat.api.page;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.annotation.NonNull;

public interface IPageTemplate {
    /**
     * Hands over the host Activity, which none of the other callbacks pass.
     */
    public void onBindPage(Activity activity);

    public void onCreate(Bundle savedInstanceState);

    public void onNewIntent(Intent intent);

    public void onResume();

    public void onReady();

    public void onPause();

    public void onStop();

    public void onDestroy();

    public void onBackPressed();

    public boolean isLoginRequired();

    public boolean isOnCreateOnLoad();

    public boolean onCreateOptionsMenu(Menu menu);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public boolean onKeyDown(int keyCode, KeyEvent event);

    /**
     * As in the Activity callback, grantResults[i] is the outcome for permissions[i].
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    public void onConfigurationChanged(Configuration newConfig);
}
