/*
 * Bindable personal-page model: a free-form header object plus the personal feed list, created
 * eagerly.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.util.POJOField;

/**
 * 个人主页 ui model
 * */
public class PickFeedSelfUiModel {

   public @POJOField
   Object headerData;

   public @POJOField
   PickFeedSelfList pickFeedList = new PickFeedSelfList();
}
