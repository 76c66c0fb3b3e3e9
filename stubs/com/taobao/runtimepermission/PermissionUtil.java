// Stand-in for the outside class PermissionUtil (com.taobao.runtimepermission, not served): the members that the app calls, with plain default answers.
package com.taobao.runtimepermission;

import android.content.Context;

public class PermissionUtil {
    public PermissionUtil() {
    }

    public static PermissionRequestTask buildPermissionTask(Context a0, String[] a1) {
        return null;
    }

    public static class PermissionRequestTask {
        public PermissionRequestTask() {
        }

        public Object c;

        public Object deniedAction;

        public Object e;

        public Object f;

        public Object g;

        public Object onDenied;

        public Object rationale;

        public Object scene;

        public Object showRationale;

        public void a() {
        }

        public void b(Object a0) {
        }

        public void b(Runnable a0) {
        }

        public void execute() {
        }

        public void onGranted(Object a0) {
        }

        public void request() {
        }

        public void setGrantedAction(Object a0) {
        }

        public void setRationalStr(String a0) {
        }
    }
}
