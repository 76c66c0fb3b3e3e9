// Stand-in for the outside class TBS (com.taobao.statistic, not served): the UT statistics SDK (TBS); events are logged: the members that the app calls, with plain default answers.
package com.taobao.statistic;

public class TBS {
    public TBS() {
    }

    public static void updateUserAccount(String a0, String a1) {
        android.util.Log.d("TBS", "updateUserAccount " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
    }

    public static class Adv {
        public Adv() {
        }

        public static void ctrlClicked(Object a0, String a1) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }

        public static void ctrlClicked(Object a0, String a1, String a2) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
        }

        public static void ctrlClicked(Object a0, String a1, String a2, String a3) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void ctrlClicked(Object a0, String a1, String a2, String a3, String a4) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4}));
        }

        public static void ctrlClicked(Object a0, String a1, String a2, String a3, String a4, String a5) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
        }

        public static void ctrlClicked(Object a0, String a1, String a2, String a3, String a4, String a5, String a6) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5, a6}));
        }

        public static void ctrlClicked(Object a0, String a1, String[] a2) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
        }

        public static void ctrlClicked(String a0, Object a1, String a2) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
        }

        public static void ctrlClicked(String a0, Object a1, String a2, String a3) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void ctrlClicked(String a0, Object a1, String a2, String[] a3) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void ctrlClickedOnPage(String a0, CT a1, String a2, String[] a3) {
            android.util.Log.d("TBS", "ctrlClickedOnPage " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void ctrlClickedOnPage(String a0, Object a1, String a2) {
            android.util.Log.d("TBS", "ctrlClickedOnPage " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
        }

        public static void ctrlClickedOnPage(String a0, Object a1, String a2, String a3) {
            android.util.Log.d("TBS", "ctrlClickedOnPage " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void ctrlClickedOnPage(String a0, Object a1, String a2, String[] a3) {
            android.util.Log.d("TBS", "ctrlClickedOnPage " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void onCaughException(Exception exception) {
            android.util.Log.d("TBS", "onCaughException " + java.util.Arrays.deepToString(new Object[] {exception}));
        }

        public static void onCaughException(Object a0) {
            android.util.Log.d("TBS", "onCaughException " + java.util.Arrays.deepToString(new Object[] {a0}));
        }

        public static void onCaughException(Throwable throwable) {
            android.util.Log.d("TBS", "onCaughException " + java.util.Arrays.deepToString(new Object[] {throwable}));
        }
    }

    public static class Ext {
        public Ext() {
        }

        public static void commitEvent(String a0, Object a1) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }

        public static void commitEvent(String a0, int a1, Object a2, Object a3) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void commitEvent(String a0, int a1, Object a2, Object a3, Object a4, String... a5) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
        }

        public static void commitEvent(String a0, int a1, Object a2, String a3) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void commitEvent(String a0, int a1, String a2) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2}));
        }

        public static void commitEvent(String a0, int a1, String a2, Object a3, Object a4, String a5) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
        }

        public static void commitEvent(String a0, int a1, String a2, Object a3, Object a4, String a5, String a6) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5, a6}));
        }

        public static void commitEvent(String a0, int a1, String a2, String a3, String a4) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4}));
        }

        public static void commitEvent(String a0, int a1, String a2, String a3, String a4, String a5) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
        }

        public static void commitEvent(String a0, int a1, String a2, String a3, String a4, String[] a5) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
        }

        public static void commitEvent(String a0, int a1, String a2, int a3, Object a4, String[] a5) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
        }

        public static void commitEvent(String a0, int a1, String a2, int a3, String a4, String a5, String a6, String a7, String a8, String a9) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5, a6, a7, a8, a9}));
        }

        public static void commitEvent(String a0, int a1, String a2, long a3) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void commitEvent(String a0, int a1, String a2, long a3, String a4, String[] a5) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4, a5}));
        }

        public static void commitEvent(int a0, Object a1, Object a2, Object a3, String[] a4) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4}));
        }

        public static void commitEvent(int a0, String a1, Object a2, Object a3, String a4) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4}));
        }

        public static void commitEvent(int a0, String a1, Object a2, Object a3, String[] a4) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3, a4}));
        }

        public static void commitEvent(int a0, String a1, Object a2, String a3) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void commitEvent(int a0, int a1, Object a2, Object a3) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void commitEvent(int a0, int a1, String a2, String a3) {
            android.util.Log.d("TBS", "commitEvent " + java.util.Arrays.deepToString(new Object[] {a0, a1, a2, a3}));
        }

        public static void commitEventBegin(String a0, Object a1) {
            android.util.Log.d("TBS", "commitEventBegin " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }

        public static void commitEventEnd(String a0, Object a1) {
            android.util.Log.d("TBS", "commitEventEnd " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }
    }

    public static class Page {
        public Page() {
        }

        public static void buttonClicked(String a0) {
            android.util.Log.d("TBS", "buttonClicked " + java.util.Arrays.deepToString(new Object[] {a0}));
        }

        public static void create(String a0) {
            android.util.Log.d("TBS", "create " + java.util.Arrays.deepToString(new Object[] {a0}));
        }

        public static void ctrlClicked(Object a0, String a1) {
            android.util.Log.d("TBS", "ctrlClicked " + java.util.Arrays.deepToString(new Object[] {a0, a1}));
        }

        public static void destroy(String a0) {
            android.util.Log.d("TBS", "destroy " + java.util.Arrays.deepToString(new Object[] {a0}));
        }

        public static void enter(String a0) {
            android.util.Log.d("TBS", "enter " + java.util.Arrays.deepToString(new Object[] {a0}));
        }

        public static void leave(String a0) {
            android.util.Log.d("TBS", "leave " + java.util.Arrays.deepToString(new Object[] {a0}));
        }
    }
}
