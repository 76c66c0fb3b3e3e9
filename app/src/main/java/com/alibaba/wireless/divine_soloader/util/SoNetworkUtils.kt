package com.alibaba.wireless.divine_soloader.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import java.io.IOException
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL

/**
 * Network checks shown while the so files load: availability, connection type, a reachability
 * probe and a DNS lookup. The probe and the lookup block, so callers run them off the main thread.
 */
object SoNetworkUtils {
    private const val CHECK_HOST = "connectivitycheck.gstatic.com"
    private const val CHECK_URL = "http://$CHECK_HOST/generate_204"

    fun isNetworkAvailable(context: Context?): Boolean {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    /** 1 for WIFI, 0 for mobile data, -1 when unknown or not connected. */
    fun getConnectedType(context: Context?): Int {
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return -1
        val info = cm.activeNetworkInfo
        if (info == null || !info.isConnected) {
            return -1
        }
        return when (info.type) {
            ConnectivityManager.TYPE_WIFI -> 1
            ConnectivityManager.TYPE_MOBILE -> 0
            else -> -1
        }
    }

    /**
     * 0 when the check page answers 204, 1 when something else answers in its place (a Wi-Fi
     * asking for a web login), 2 when it cannot be reached, 1000 when the check itself fails.
     */
    fun ping2(): Int {
        return try {
            val conn = URL(CHECK_URL).openConnection() as HttpURLConnection
            conn.instanceFollowRedirects = false
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            conn.useCaches = false
            try {
                if (conn.responseCode == 204) 0 else 1
            } finally {
                conn.disconnect()
            }
        } catch (e: IOException) {
            2
        } catch (e: Exception) {
            1000
        }
    }

    /** 0 when the check host resolves, -1 otherwise. */
    fun isNetWorkAvailableOfDNS(): Int {
        return try {
            InetAddress.getByName(CHECK_HOST)
            0
        } catch (e: Exception) {
            -1
        }
    }

    /** Opens the system's network settings; the result comes back under requestCode. */
    fun openSetting(activity: Activity, requestCode: Int) {
        activity.startActivityForResult(Intent(Settings.ACTION_WIRELESS_SETTINGS), requestCode)
    }
}
