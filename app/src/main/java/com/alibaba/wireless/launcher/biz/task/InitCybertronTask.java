/*
 * Startup task that brings up CybertronManager with the application context. It then registers the
 * popup action handler and popup initialisers, and finally runs the app initializer. Both helper
 * steps catch and log their own failures: initMega catches any Throwable, while the registration
 * step catches only Exception. The methods use separate dispatch keys: 1 for run, 2 for
 * registration and 3 for initMega.
 */
package com.alibaba.wireless.launcher.biz.task;

import android.app.Application;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.cybertron.CybertronManager;
import com.alibaba.wireless.cybertron.dialog.PopupWindowActionHandler;
import com.alibaba.wireless.rehoboam.action.ActionHandlerRegister;
import com.taobao.android.launcher.biz.task.LaunchTask;
import app.popup.PopupInitializer;
import bootstrap.AppInitializer;

import java.util.HashMap;

public class InitCybertronTask extends LaunchTask {
   private static transient ISurgeon $surgeonFlag;

   public InitCybertronTask(String name) {
      super(name);
   }

   @Override
   public void run(Application application, HashMap<String, Object> hashMap) {
      if (InstrumentAPI.support(
         $surgeonFlag, "1")) {
         $surgeonFlag.surgeon$dispatch("1", new Object[]{this, application, hashMap});
         return;
      }
      // The manager receives the application context rather than the Application object itself.
      CybertronManager.init(application.getApplicationContext());
      registerRehoboamEventHandler();
      initMega(application);

   }


   private void initMega(Application application) {
      if (InstrumentAPI.support(
         $surgeonFlag, "3")) {
         $surgeonFlag.surgeon$dispatch("3", new Object[]{this, application});
         return;
      }
      try {
         // Catching Throwable means that even an Error thrown by AppInitializer is logged here
         // instead of escaping run.
         AppInitializer.INSTANCE.initialize(application);
      } catch (Throwable e) {
         Log.e("InitCybertronTask", "initMega error", e);
      }
   }

   /**
    * The method is synchronized on this task instance, so concurrent calls on one task register
    * one after the other.
    */
   private synchronized void registerRehoboamEventHandler() {
      if (InstrumentAPI.support(
         $surgeonFlag, "2")) {
         $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
         return;
      }
      try {
         // The popup action handler is registered before PopupInitializer.registerAll, and an
         // exception from either is caught by the same catch block.
         ActionHandlerRegister.register(new PopupWindowActionHandler());
         PopupInitializer.getInstance().registerAll();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

}
