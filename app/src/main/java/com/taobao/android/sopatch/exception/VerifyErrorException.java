/*
 * A checked exception with no message or cause; callers tell it apart by its type alone.
 */
package com.taobao.android.sopatch.exception;

import com.alibaba.wireless.belrevia.Dog;

public class VerifyErrorException extends Exception {
   static {
       Dog.watch(226, "com.taobao.android:sopatch");
   }

   public VerifyErrorException() {
       super();
   }
}
