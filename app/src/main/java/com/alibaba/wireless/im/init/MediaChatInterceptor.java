/*
 * Opens the media chat selection screen from matching media links after asking for camera and
 * microphone permission. handleUrl merges the query into the intent and builds a PermissionUtil
 * task. One callback lambda opens the screen for toLoginId, and the other hands the refusal to
 * PermissionHelper. Before opening the screen, mediaRemoteModuleCheckAndNav checks whether the
 * dynamic_imvideo module is loaded. If it is not, CigsawInstaller installs it and is given the
 * prepared intent; if it is, the screen starts directly. Every matching link is consumed, even
 * when it has no extras.
 */
package com.alibaba.wireless.im.init;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.wireless.adapter.IntentPackageAdapter;
import com.alibaba.wireless.cigsaw.dynamicfeature.api.CigsawInstaller;
import com.alibaba.wireless.nav.Interceptor;
import com.alibaba.wireless.nav.util.NavIntentUtil;
import com.alibaba.wireless.ut.DataTrack;
import com.taobao.application.common.a_2;
import com.taobao.message.datasdk.facade.dataCompose.c_2;
import com.taobao.message.kit.util.Env;
import com.taobao.message.uikit.permission.PermissionHelper;
import com.taobao.runtimepermission.PermissionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaChatInterceptor implements Interceptor {

    /**
     * Rules checked by isMediaUrl; these are separate from the group chat paths under the same
     * host.
     */
    private List<String> mUrl = new ArrayList<>();

    public MediaChatInterceptor() {
        mUrl.add("https://pre-air.market.example/kapp/fastx/chat-rtc/home");
        mUrl.add("https://air.market.example/kapp/fastx/chat-rtc/home");
    }

    @Override
    public String getKey() {
        return "media_chat_interceptor";
    }

    private boolean isMediaUrl(Uri url) {
        for (String one : mUrl) {
            if (NavIntentUtil.isUrlMatch(url.toString(), one)) return true;
        }
        return false;
    }

    @Override
    public boolean intercept(Context context, Uri uri, Intent intent) {
        return handleUrl(context, uri, intent);
    }

    @Override
    public void setConfig(String config) {

    }

    /**
     * Passes the refusal, with the same permission array that was requested, on to
     * PermissionHelper.
     */
    public static void onPermissionDenied(Context context, String[] permissions) {
        PermissionHelper.onPermissionDenied(context, permissions);
    }

    private void mediaRemoteModuleCheckAndNav(Context context, String toLoginId) {
        Intent selectIntent = c_2.a("com.alibaba.wireless.action.MediaChatSelectActivity");
        // The intent is limited to this app's package and carries open type "CALL" and the target
        // login id.
        selectIntent.setPackage(context.getPackageName());
        selectIntent.putExtra("extra_open_type", "CALL");
        selectIntent.putExtra("targetLoginId", toLoginId);

        CigsawInstaller cigsawInstaller = CigsawInstaller.INSTANCE;
        boolean moduleRead = cigsawInstaller.moduleLoaded("dynamic_imvideo");
        if (!moduleRead) {
            // the media chat module is delivered on demand and must be installed first
            DataTrack.getInstance().customEvent("RemoteModuleNeedInstallWhenEnterMediaChat");
            cigsawInstaller.installAndIntent(context, Collections.singletonList("dynamic_imvideo"), selectIntent);
        } else {
            // On this path context must be an Activity, because it is cast for
            // overridePendingTransition(0, 0), which turns off the transition animation.
            IntentPackageAdapter.startActivity(context, selectIntent);
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Reads toLoginId from the bundle and runs the module check against a_2.f() instead of a
     * caller-supplied context.
     */
    public static void navToMediaChatWithBundle(MediaChatInterceptor mInterceptor, Bundle bundle) {
        String toLoginId = bundle.getString("toLoginId");
        mInterceptor.mediaRemoteModuleCheckAndNav(a_2.f(), toLoginId);
    }


    private boolean handleUrl(Context context, Uri uri, Intent intent) {

        if (isMediaUrl(uri)) {

            NavIntentUtil.putQueryParams(intent, uri.getQuery());
            Bundle bundle = intent.getExtras();

            // With no extras, no permission is requested, but the link is still consumed.
            if (null != bundle) {
                String[] permissions = getPermissions();

                if (context instanceof Activity) {
                    // The task uses the activity context directly. Its rationale text is built
                    // from the permission list, and its callbacks run the module check with this
                    // context or report the denial.
                    PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(context, permissions);
                    task.c = PermissionHelper.getRelationStr(Env.getApplication(), permissions,
                            "\u5f53\u60a8\u4f7f\u7528\u97f3\u89c6\u9891\u901a\u8bdd\u65f6\u9700\u8981\u83b7\u53d6\u4e0b\u5217\u6743\u9650\uff0c\u7528\u4e8e\u8bed\u97f3/\u89c6\u9891\u901a\u8bdd\u3001\u62cd\u6444\u89c6\u9891\u7b49\u529f\u80fd");
                    task.g = "message_chat";
                    task.f = true;
                    task.b(() -> mediaRemoteModuleCheckAndNav(context, bundle.getString("toLoginId")));
                    task.e = () -> onPermissionDenied(context, permissions);
                    task.a();
                } else {
                    // without an activity context the request runs on the top activity
                    PermissionUtil.PermissionRequestTask task = PermissionUtil.buildPermissionTask(a_2.f(), permissions);
                    task.c = PermissionHelper.getRelationStr(Env.getApplication(), permissions,
                            "\u5f53\u60a8\u4f7f\u7528\u97f3\u89c6\u9891\u901a\u8bdd\u65f6\u9700\u8981\u83b7\u53d6\u4e0b\u5217\u6743\u9650\uff0c\u7528\u4e8e\u8bed\u97f3/\u89c6\u9891\u901a\u8bdd\u3001\u62cd\u6444\u89c6\u9891\u7b49\u529f\u80fd");
                    task.g = "message_chat";
                    task.f = true;
                    // This branch goes through navToMediaChatWithBundle and
                    // onPermissionDeniedFallback, so the later module check uses a_2.f() rather
                    // than the non-activity context.
                    task.b(() -> navToMediaChatWithBundle(this, bundle));
                    task.e = () -> onPermissionDeniedFallback(context, permissions);
                    task.a();
                }
            }
            return true;

        }
        return false;
    }

    /**
     * Returns a new array each call, with CAMERA before RECORD_AUDIO. The same array is passed
     * both to the task and to the denial handler.
     */
    public static String[] getPermissions() {
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
    }

    /**
     * Same as onPermissionDenied; this is the denial callback of the non-activity branch.
     */
    public static void onPermissionDeniedFallback(Context context, String[] permissions) {
        onPermissionDenied(context, permissions);
    }

}
