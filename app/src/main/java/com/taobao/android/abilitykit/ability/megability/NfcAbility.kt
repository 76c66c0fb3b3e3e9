/*
 * Holds process-wide NFC state in a companion object: the tracked activity, an NfcHandler and a
 * registered flag, plus a lifecycle callback that clears them. When the tracked activity is
 * destroyed, the callback unregisters itself from that activity's application and resets all three
 * fields, so later registration starts fresh.
 */
package com.taobao.android.abilitykit.ability.megability

import android.app.Activity
import android.app.Application
import android.os.Bundle

import nfc.NfcHandler

import com.alibaba.ability.IAbility

import java.util.concurrent.atomic.AtomicBoolean

class NfcAbility: IAbility {
    companion object {
        private var activity: Activity? = null
        /**
         * Set back to false when the tracked activity is destroyed.
         */
        private val registered = AtomicBoolean(false)
        private var nfcHandler: NfcHandler? = null
        private val mLifecycleCallback = object: Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity?, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity?) {
            }

            override fun onActivityResumed(activity: Activity?) {
            }

            override fun onActivityPaused(activity: Activity?) {
            }

            override fun onActivityStopped(activity: Activity?) {
            }

            override fun onActivitySaveInstanceState(activity: Activity?, outState: Bundle?) {
            }

            override fun onActivityDestroyed(activity: Activity?) {
                // Only the activity held in the companion triggers cleanup; the destruction of any
                // other activity is ignored.
                if (activity != null && activity == NfcAbility.activity) {
                    val application = activity.application
                    application.unregisterActivityLifecycleCallbacks(this)
                    NfcAbility.activity = null
                    nfcHandler = null
                    registered.set(false)
                }
            }

        }
    }

}
