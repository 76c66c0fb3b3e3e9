/*
 * Static helpers: a network label from the active connection, a one-item list, and dip-to-pixel
 * conversion.
 */
package app.utils;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.wireless.voiceofusers.monitor.IMonitor;

import java.util.ArrayList;

public final class NetworkUtils {

   public static String getNetworkType(Application application) {
       ConnectivityManager connectivityManager =
               (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
       // A missing service or no active network both give "offline".
       if (null == connectivityManager)
           return "offline";
       NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
       if (null == networkInfo)
           return "offline";
       if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
           return "WIFI";
       // Any type other than WiFi returns the subtype name that NetworkInfo reports, such as LTE
       // on a mobile network.
       return networkInfo.getSubtypeName();
    }
    
    public static ArrayList wrapInList(IMonitor.OutputItem outputItem) {
       ArrayList list = new ArrayList();
       list.add(outputItem);
       return list;
    }

    public static int dipToPx(Context context, float dip) {
       // Adding 0.5 before the int cast rounds to the nearest value for positive inputs. For
       // example, 10 dip at density 2.75 gives 27.5 + 0.5 = 28, where truncation alone would give
       // 27.
       return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
