// Stand-in for the outside class TBS (com.taobao.statistic, not served): the members that the app calls, with plain default answers.
package com.taobao.statistic;

import com.taobao.statistic.CT;

public class TBS {
    public TBS() {
    }

    public static void updateUserAccount(String a0, String a1) {
    }

    public static class Adv {
        public Adv() {
        }

        public static void ctrlClicked(Object a0, String a1) {
        }

        public static void ctrlClicked(Object a0, String a1, String a2) {
        }

        public static <T> T ctrlClicked(Object a0, String a1, String a2, String a3) {
            return null;
        }

        public static <T> T ctrlClicked(Object a0, String a1, String[] a2) {
            return null;
        }

        public static void ctrlClicked(String a0, Object a1, String a2) {
        }

        public static void ctrlClicked(String a0, Object a1, String a2, String a3) {
        }

        public static void ctrlClicked(String a0, Object a1, String a2, String[] a3) {
        }

        public static void ctrlClickedOnPage(String a0, CT a1, String a2, String[] a3) {
        }

        public static <T> T ctrlClickedOnPage(String a0, Object a1, String a2) {
            return null;
        }

        public static void ctrlClickedOnPage(String a0, Object a1, String a2, String a3) {
        }

        public static void ctrlClickedOnPage(String a0, Object a1, String a2, String[] a3) {
        }

        public static void onCaughException(Exception a0) {
        }

        public static void onCaughException(Object a0) {
        }

        public static void onCaughException(Throwable a0) {
        }
    }

    public static class Ext {
        public Ext() {
        }

        public static void commitEvent(String a0, Object a1) {
        }

        public static void commitEvent(String a0, int a1, Object a2, Object a3) {
        }

        public static void commitEvent(String a0, int a1, Object a2, Object a3, Object a4, String[] a5) {
        }

        public static void commitEvent(String a0, int a1, Object a2, String a3) {
        }

        public static void commitEvent(String a0, int a1, String a2) {
        }

        public static void commitEvent(String a0, int a1, String a2, Object a3, Object a4, String a5) {
        }

        public static <T> T commitEvent(String a0, int a1, String a2, Object a3, Object a4, String a5, String a6) {
            return null;
        }

        public static void commitEvent(String a0, int a1, String a2, String a3, String a4) {
        }

        public static void commitEvent(String a0, int a1, String a2, String a3, String a4, String a5) {
        }

        public static void commitEvent(String a0, int a1, String a2, String a3, String a4, String[] a5) {
        }

        public static void commitEvent(String a0, int a1, String a2, int a3, Object a4, String[] a5) {
        }

        public static <T> T commitEvent(String a0, int a1, String a2, int a3, String a4, String a5, String a6, String a7, String a8, String a9) {
            return null;
        }

        public static void commitEvent(String a0, int a1, String a2, long a3) {
        }

        public static <T> T commitEvent(String a0, int a1, String a2, long a3, String a4, String[] a5) {
            return null;
        }

        public static void commitEvent(int a0, Object a1, Object a2, Object a3, String[] a4) {
        }

        public static void commitEvent(int a0, String a1, Object a2, Object a3, String a4) {
        }

        public static void commitEvent(int a0, String a1, Object a2, Object a3, String[] a4) {
        }

        public static void commitEvent(int a0, String a1, Object a2, String a3) {
        }

        public static void commitEvent(int a0, int a1, Object a2, Object a3) {
        }

        public static void commitEvent(int a0, int a1, String a2, String a3) {
        }

        public static void commitEventBegin(String a0, Object a1) {
        }

        public static void commitEventEnd(String a0, Object a1) {
        }
    }

    public static class Page {
        public Page() {
        }

        public static void buttonClicked(String a0) {
        }

        public static void create(String a0) {
        }

        public static void ctrlClicked(Object a0, String a1) {
        }

        public static void destroy(String a0) {
        }

        public static void enter(String a0) {
        }

        public static void leave(String a0) {
        }
    }
}
