// Stand-in for the outside class TaobaoImageUrlStrategy (com.taobao.tao.util, not served): the members that the app calls, with plain default answers.
package com.taobao.tao.util;

public class TaobaoImageUrlStrategy {
    public TaobaoImageUrlStrategy() {
    }

    public static Object c_2;

    public Object k;

    public Object l;

    public Object m;

    public Object n;

    public static class ImageQuality {
        public ImageQuality() {
        }

        public static Object q30;

        public static Object q50;

        public static Object q60;

        public static Object q75;

        public static Object q90;
    }
}
