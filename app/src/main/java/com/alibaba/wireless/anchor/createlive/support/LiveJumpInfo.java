/*
 * Mutable holder of public fields with no methods; its only logic is the static Dog.watch call
 * that runs once when the class is loaded.
 */
package com.alibaba.wireless.anchor.createlive.support;

import com.alibaba.wireless.belrevia.Dog;

public class LiveJumpInfo {
   public String title;
   public String coverUrl;
   public boolean isPre;
   public boolean noExamine;
   public boolean is720;
   public String location;
   public String preOfferIds;
   public String tag;
   public String houseNo;
   public int feed;

   static {
      Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
   }
}
