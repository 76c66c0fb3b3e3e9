// Stand-in for the outside class TBS (com.taobao.statistic, not served): the members that the app calls, with plain default answers.
package com.taobao.statistic;

public class TBS {
    public TBS() {
    }

    public static void updateUserAccount(Object a0, Object a1) {
    }

    public static class Adv {
        public Adv() {
        }
    }

    public static class Ext {
        public Ext() {
        }
    }

    public static class Page {
        public Page() {
        }
    }
}
