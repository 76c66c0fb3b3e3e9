/*
 * Declares activity-level operations behind one interface: package and fragment manager access,
 * starting activities, with or without a result, starting services, sending broadcasts,
 * registering and unregistering receivers, overriding transitions and finishing.
 */
package com.alibaba.wireless.scan.view

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentManager

interface ActivityBridge {
    fun packageManager(): PackageManager

    fun startActivityForResult(intent: Intent, requestCode: Int)

    fun startSystemService(service: Intent)

    fun startSystemActivity(intent: Intent)

    fun sendSystemBroadcast(intent: Intent)

    fun registerSystemReceiver(br: BroadcastReceiver, intentFilter: IntentFilter)

    fun unregisterSystemReceiver(br: BroadcastReceiver)

    fun overridePendingTransition(enterAnim: Int, exitAnim: Int)

    fun finishActivity()

    fun supportFragmentManager(): FragmentManager
}
