/*
 * Public-field data holder: a nested Body of title, content and notice time, plus toast title and
 * action type.
 */
package com.alibaba.wireless.detail_ng.model;

public class AddCartPopModel {


    public static class Body {
        public String title;
        public String content;
        public String noticeTime;
    }

    public Body body;

    public String toastTitle;

    public String actType;
}
