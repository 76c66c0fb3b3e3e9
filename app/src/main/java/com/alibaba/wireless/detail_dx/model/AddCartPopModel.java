/*
 * Plain public-field data holder for an add-to-cart popup's body, toast title and action type.
 */
package com.alibaba.wireless.detail_dx.model;

public class AddCartPopModel {

    public static class Body{
        public String title;
        public String content;
        public String noticeTime;
    }

    public Body body;
    public String toastTitle;
    public String actType;
}
