/*
 * Lets a caller choose a map location and receive its coordinates, address and picture URL as
 * JSON. doAction requests the coarse and fine location permissions, showing the rationale, and
 * stores the callback. When permission is granted, startMapActivity opens the map selection
 * screen, first installing the "dynamic_ww" module if it is not loaded. onActivityResult turns the
 * returned extras into the callback payload. When permission is denied, a tip is shown that points
 * the user to settings.
 */
package com.alibaba.wireless.cbumessage.ability.media;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.BaseAsyncAbility;
import com.alibaba.wireless.cbumessage.page.function.MapHelper;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.taobao.android.pie.aki.callback.Callback1Arg;

import app.permission.PermissionRequester;

import java.util.Collections;

/**
 * 地图 ability
 */
public class OpenMapAbility extends BaseAsyncAbility {
    /**
     * Replaced on every doAction call and called only from onActivityResult.
     */
    Callback1Arg<Void, JSONObject> callback;

    private static final String LOCATE_DESC = "为帮助您使用位置功能，"
            + "您需要授权我们使用您的位置权限，用于在「聊天」中发送/查看位置信息，拒绝后示例应用将无法为您提供该项服务。";

    public OpenMapAbility() {
    }

    @Override
    public void doAction(Context mContext, JSONObject data, Callback1Arg<Void, JSONObject> callback) {
        TplLoginTransport.applyColor("#FF6600",
                        PermissionRequester.request(mContext, new String[] {
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION
                                })
                                .setRationale(LOCATE_DESC)
                                .showRationale())
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        // Both handlers cast the context to Activity, so this ability expects an
                        // Activity context.
                        startMapActivity((Activity) mContext);
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        PermissionRequester.showDeniedTip((Activity) mContext,
                                LOCATE_DESC + "\n\n请前往设置。");
                    }
                })
                .execute();
        this.callback = callback;
    }

    private void startMapActivity(Activity mContext) {
        final Intent intent = MapHelper.getMapActivitySelectIntent(mContext);
        // When the module is missing, the map screen opens only after installAndCallback runs its
        // Runnable.
        if (CigsawInstaller.INSTANCE.moduleLoaded("dynamic_ww")) {
            // Request code 100 is the value that onActivityResult checks for.
            mContext.startActivityForResult(intent, 100);
        } else {
            CigsawInstaller.INSTANCE.installAndCallback( mContext, Collections.singletonList("dynamic_ww"), new Runnable() {
                @Override
                public void run() {
                    mContext.startActivityForResult(intent, 100);
                }
            });
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // resultCode is not checked, so any non-null Intent returned for code 100 produces a
        // callback.
        if (data != null && requestCode == 100) {
            // Missing coordinate extras become 0; address and picture URL become null.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("address");
            String picUrl = data.getStringExtra("pic_url");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("latitude", latitude);
            jsonObject.put("longitude", longitude);
            jsonObject.put("locationText", address);
            jsonObject.put("locationPicUrl", picUrl);

            JSONObject jsonObject1 = new JSONObject();
            // The fields are wrapped under "data", the same shape the camera ability uses.
            jsonObject1.put("data", jsonObject);
            if (callback != null) {
                callback.call(jsonObject1);
            }
        }
    }
}
