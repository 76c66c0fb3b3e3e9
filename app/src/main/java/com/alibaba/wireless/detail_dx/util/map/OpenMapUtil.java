package com.alibaba.wireless.detail_dx.util.map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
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
 * Offers the installed map apps (AMap, Baidu Map) in a popup at the bottom of root and opens a
 * route to the given place in the one picked.
 */
public class OpenMapUtil {

    private static final String AMAP_MAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";

    private static final String AMAP_SCHEME = "amapuri://route/plan/?";
    private static final String BAIDU_SCHEME = "baidumap://map/direction?";

    /**
     * With no map app installed a toast says so and no popup opens. Coordinates are GCJ-02, as the
     * AMap view gives them.
     */
    public static void openMapPopupWindow(final Activity activity, View root, final String name, final double lat, final double lng) {
        if (activity == null || root == null) {
            return;
        }
        List<String> packages = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (isInstalled(activity, AMAP_MAP_PACKAGE)) {
            packages.add(AMAP_MAP_PACKAGE);
            titles.add("高德地图");
        }
        if (isInstalled(activity, BAIDU_MAP_PACKAGE)) {
            packages.add(BAIDU_MAP_PACKAGE);
            titles.add("百度地图");
        }
        if (packages.isEmpty()) {
            Toast.makeText(activity, "没有找到地图应用", Toast.LENGTH_SHORT).show();
            return;
        }

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        for (int i = 0; i < packages.size(); i++) {
            final String packageName = packages.get(i);
            content.addView(createItem(activity, titles.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    openMap(activity, packageName, name, lat, lng);
                }
            }));
        }
        content.addView(createItem(activity, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        }));
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    private static TextView createItem(Activity activity, String text, View.OnClickListener listener) {
        TextView item = new TextView(activity);
        int padding = (int) (14 * activity.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#333333"));
        item.setTextSize(16);
        item.setText(text);
        item.setOnClickListener(listener);
        return item;
    }

    private static void openMap(Activity activity, String packageName, String name, double lat, double lng) {
        String destName = TextUtils.isEmpty(name) ? "" : Uri.encode(name);
        Uri uri;
        if (AMAP_MAP_PACKAGE.equals(packageName)) {
            uri = Uri.parse(AMAP_SCHEME + "sourceApplication=" + activity.getPackageName()
                + "&dname=" + destName + "&dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0");
        } else {
            uri = Uri.parse(BAIDU_SCHEME + "destination=name:" + destName + "|latlng:" + lat + "," + lng
                + "&coord_type=gcj02&src=" + activity.getPackageName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, "没有找到地图应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isInstalled(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
