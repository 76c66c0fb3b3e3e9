/*
 * Holds three strings and a boolean that the constructor sets once and the getters read back, with
 * equality and hashing based on their values.
 */
package com.taobao.agoo;

import com.alibaba.wireless.belrevia.Dog;

/**
 * Immutable value holder; equals and hashCode both use all four fields.
 */
public class Tokener {
   private final String token;
   private final String type;
   private final String version;
   private final boolean sendData;

   static {
      // Runs once, when the class is first initialized, before any constructor or getter runs.
      Dog.watch(168, "com.taobao.android:accs_sdk_taobao");
   }

   /**
    * Stores the arguments as given without checks, so null strings are kept.
    */
   public Tokener(String token, String type, String version, boolean sendData) {
      this.token = token;
      this.type = type;
      this.version = version;
      this.sendData = sendData;
   }

   public String getToken() {
      return this.token;
   }

   public String getType() {
      return this.type;
   }

   public String getVersion() {
      return this.version;
   }

   public boolean isSendData() {
      return this.sendData;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      } else if (o != null && this.getClass() == o.getClass()) {
         Tokener tokener = (Tokener)o;
         // Dereferences this instance's token, type and version, so a null in any of them throws
         // NullPointerException here.
         return this.sendData != tokener.sendData ? false : (!this.token.equals(tokener.token) ? false : (!this.type.equals(tokener.type) ? false : this.version.equals(tokener.version)));
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Null fields hash as 0; all three strings null with sendData true gives 0, 0, 0, then
      // 31*0+1 = 1.
      int result = this.token != null ? this.token.hashCode() : 0;
      result = 31 * result + (this.type != null ? this.type.hashCode() : 0);
      result = 31 * result + (this.version != null ? this.version.hashCode() : 0);
      result = 31 * result + (this.sendData ? 1 : 0);
      return result;
   }
}
