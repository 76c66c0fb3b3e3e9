/*
 * Builds a readable network diagnostic report and writes it to the error log. Device details and
 * the connection state are gathered on the calling thread. A background thread then adds a ping
 * test, a DNS check and a final verdict before logging the whole text under the cyb_flutter tag.
 */
package com.alibaba.wireless.microsupply.flutter.util;

import android.content.Context;
import android.os.Build;

import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.divine_soloader.util.SoNetworkUtils;
import com.taobao.tao.log.TLog;

public class NetUtil {

    static {
        Dog.watch(462, "com.alibaba.wireless:cyb_flutter");
    }

    public static void checkNet(Context context) {
        // The builder is shared with the worker thread. The calling thread appends nothing after
        // starting that thread, so the two never append at the same time.
        final StringBuilder sb = new StringBuilder();
        sb.append("开始检测：").append("\n");
        sb.append("\n");

        String deviceType = Build.MANUFACTURER;
        String deviceName = Build.MODEL;
        int version = Build.VERSION.SDK_INT;
        String abi = Build.CPU_ABI;
        sb.append("设备类型：").append(deviceType).append(" ").append(deviceName).append("\n");
        sb.append("系统版本：").append(version).append("\n");
        sb.append("CPU_ABI：").append(abi).append("\n");

        sb.append("\n");
        boolean isNetworkAvailable = SoNetworkUtils.INSTANCE.isNetworkAvailable(context);
        sb.append("网络可用：").append(isNetworkAvailable ? "是" : "否").append("\n");
        int networkType = SoNetworkUtils.INSTANCE.getConnectedType(context);
        // A connected type other than 1, 0 or -1 adds no network-type line.
        if (networkType == 1) {
            sb.append("网络类型：").append("WIFI").append("\n");
        } else if (networkType == 0) {
            sb.append("网络类型：").append("移动数据").append("\n");
        } else if (networkType == -1) {
            sb.append("网络类型：").append("未知").append("\n");
        }

        sb.append("\n").append("ping结果：");

        // Ping and DNS checks block, so they run off the calling thread
        new Thread(new Runnable() {
            @Override
            public void run() {
                int ping = SoNetworkUtils.INSTANCE.ping2();

                // A ping result other than 0, 1, 2 or 1000 adds no text after the ping label.
                if (ping == 0) {
                    sb.append("当前网络可用").append("\n");
                } else if (ping == 1) {
                    sb.append("需要网页认证的wifi").append("\n");
                } else if (ping == 2) {
                    sb.append("网络不可用").append("\n");
                } else if (ping == 1000) {
                    sb.append("ping结果：异常").append("\n");
                }
                sb.append("DNS解析：");
                int code = SoNetworkUtils.INSTANCE.isNetWorkAvailableOfDNS();
                sb.append(code == 0 ? "成功" : "失败").append("\n");

                sb.append("\n").append("检测结束！");
                // The report is judged normal only when the network is available, ping returned 0
                // and DNS returned 0. Any other combination, such as ping returning 1, is reported
                // as abnormal.
                if (isNetworkAvailable &&
                        ping == 0 && code == 0) {
                    sb.append(" 当前网络正常！");
                } else {
                    sb.append(" 当前网络异常！");
                }
                TLog.loge("cyb_flutter", "soloading", sb.toString());
            }
        }).start();
    }
}
