/*
 * A Flutter container activity built on BoostFlutterActivity. It records its creation time and
 * runs FlutterManager.init before the base class is created. It applies app-wide open and close
 * transitions when AppAnimManager asks for them, and supplies a splash drawable from the
 * CustomAliFlutter config.
 */
package com.alibaba.wireless.microsupply.flutter;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.wireless.AppAnimManager;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.android.DrawableSplashScreen;
import io.flutter.embedding.android.SplashScreen;

public class KrakenActivity extends BoostFlutterActivity {

    private long createTime;

    static {
        ReportUtil.addClassCallTime(-367758072);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        createTime = System.currentTimeMillis();
        // Runs before super.onCreate so whatever it prepares is in place when the base activity
        // sets up Flutter.
        FlutterManager.init();
        AppAnimManager manager = AppAnimManager.instance();
        if (manager.shouldOverrideAnim()) {
            overridePendingTransition(manager.getCreateEnterAnim(), manager.getCreateCloseAnim());
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        AppAnimManager manager = AppAnimManager.instance();
        if (manager.shouldOverrideAnim()) {
            // Called right after super.finish, where Android applies a pending transition to the
            // closing activity.
            overridePendingTransition(manager.getExitEnterAnim(), manager.getExitCloseAnim());
        }
    }

    @Nullable
    @Override
    public SplashScreen provideSplashScreen() {
        Drawable ss = null;
        try {
            int drawableId = CustomAliFlutter.getInstance().getConfig().splashDrawableId;
            // A value of -1 in the config means no splash screen.
            if (drawableId == -1)
                return null;
            // The theme-aware getDrawable overload is used only above LOLLIPOP; API 21 itself and
            // lower use the older call.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP)
                ss = getResources().getDrawable(drawableId, getTheme());
            else
                ss = getResources().getDrawable(drawableId);
        } catch (Throwable t) {
            // Any failure, such as a null config or a missing resource, leaves ss null, so no
            // splash is shown.
            t.printStackTrace();
        }

        if (ss != null)
            return new DrawableSplashScreen(ss, ImageView.ScaleType.CENTER, CustomAliFlutter.getInstance().getConfig().splashDuration);
        else
            return null;
    }

    public long getCreateTime(){
        return createTime;
    }
}
