/*
 * Bindable home model: an untyped header object plus a feed list created eagerly.
 */
package com.alibaba.wireless.v5.pick.model;

import com.alibaba.wireless.mvvm.util.POJOField;

/**
 * 挑货主页 ui model
 * */
public class PickFeedUiModel {

   public @POJOField
   Object headerData;

   public @POJOField
   PickFeedList pickFeedList = new PickFeedList();
}
