// Stand-in for the outside class PrivacyDoubleList (com.alibaba.mobsec.privacydoublelist, not served): the members that the app calls, with plain default answers.
package com.alibaba.mobsec.privacydoublelist;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import privacyaop.PrivacyManager;

public class PrivacyDoubleList {
    public PrivacyDoubleList() {
    }

    /**
     * Activity lifecycle seen by the privacy manager; here it changes no call.
     */
    public static class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        private final PrivacyManager privacyManager;

        public LifecycleCallbacks(PrivacyManager privacyManager) {
            this.privacyManager = privacyManager;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
