/*
 * Hosts a DynamicContainer in an AppCompatActivity. Activity-result, back-press and
 * permission-result callbacks run the default handling first, then hand the same arguments to the
 * container, which is also exposed to callers as the OpenContext.
 */
package com.taobao.message.container.dynamic.container;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;

public class DynamicActivity extends AppCompatActivity implements INeedDynamicContainer {

    private DynamicContainer mContainer;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mContainer.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Because super runs first, the container learns of the back press only after the default
        // handling, which may already have begun finishing the activity.
        mContainer.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mContainer;
    }
}
