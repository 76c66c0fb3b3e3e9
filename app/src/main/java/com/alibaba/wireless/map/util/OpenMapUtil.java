package com.alibaba.wireless.map.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a place (the marker of a map screen) in a map app: a popup at the bottom of the screen lists
 * the map apps that are installed (Amap, Baidu, Tencent), each opened on the place's marker; with
 * none installed it offers the system's choice of apps for a geo: URI.
 */
public class OpenMapUtil {

    private static final String AMAP = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";

    /**
     * Shows the popup over parent; lat and lng are in the GCJ-02 system that Amap's map gives.
     */
    public static void openMapPopupWindow(final Activity activity, View parent, final String name, final double lat, final double lng) {
        if (activity == null || parent == null || activity.isFinishing()) {
            return;
        }
        final String title = name == null ? "" : name;
        List<String> labels = new ArrayList<>();
        final List<Intent> intents = new ArrayList<>();
        if (isInstalled(activity, AMAP)) {
            labels.add("高德地图");
            intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://viewMap?sourceApplication="
                    + Uri.encode(activity.getPackageName()) + "&poiname=" + Uri.encode(title) + "&lat=" + lat
                    + "&lon=" + lng + "&dev=0")).setPackage(AMAP));
        }
        if (isInstalled(activity, BAIDU)) {
            labels.add("百度地图");
            intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse("baidumap://map/marker?location=" + lat + "," + lng
                    + "&title=" + Uri.encode(title) + "&coord_type=gcj02&src=" + Uri.encode(activity.getPackageName())))
                    .setPackage(BAIDU));
        }
        if (isInstalled(activity, TENCENT)) {
            labels.add("腾讯地图");
            intents.add(new Intent(Intent.ACTION_VIEW, Uri.parse("qqmap://map/marker?marker=coord:" + lat + "," + lng
                    + ";title:" + Uri.encode(title) + "&referer=" + Uri.encode(activity.getPackageName())))
                    .setPackage(TENCENT));
        }
        if (intents.isEmpty()) {
            labels.add("打开地图");
            intents.add(Intent.createChooser(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("geo:" + lat + "," + lng + "?q=" + lat + "," + lng + "(" + Uri.encode(title) + ")")), null));
        }

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        for (int i = 0; i < labels.size(); i++) {
            final Intent intent = intents.get(i);
            content.addView(item(activity, labels.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(activity, "没有可用的地图应用", Toast.LENGTH_SHORT).show();
                    }
                }
            }));
        }
        content.addView(item(activity, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        }));
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static TextView item(Activity activity, String label, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        item.setTextColor(Color.parseColor("#333333"));
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
        item.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        item.setOnClickListener(listener);
        return item;
    }
}
