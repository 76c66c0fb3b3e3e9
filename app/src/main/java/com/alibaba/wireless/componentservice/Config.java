/*
 * Holds the Context and an optional Navigator.Callback given at construction; the one-argument
 * constructor leaves the callback null, so getCallback then returns null.
 */
package com.alibaba.wireless.componentservice;

import android.content.Context;

import com.alibaba.wireless.componentservice.component.Navigator;

public class Config {

     public Config(Context context) {
          mContext = context;
     }

     public Config(Context context, Navigator.Callback callback) {
          mContext = context;
          mCallback = callback;
     }

     private Context mContext;

     private Navigator.Callback mCallback;

     public Navigator.Callback getCallback(){


          return this.mCallback;
     }

     public Context getContext(){
          return this.mContext;
     }


}
