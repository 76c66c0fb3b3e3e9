/*
 * Tracks the lifecycle of a single home activity and relays its callbacks to registered listeners.
 * The shared instance is created lazily by getInstance. Each lifecycle callback first records a
 * numeric state (1 created, 2 resumed, 4 paused, 5 destroyed; 0 before any callback) and then
 * notifies every listener while holding the listener list's lock. isHomeActive, isHomeAlive and
 * getHomeActivity read that state together with the stored activity, so setHomeActivity must be
 * called before the queries can return anything but false or null.
 */
package app.home2;

import android.app.Activity;

import com.alibaba.wireless.plugin.pkg.home.HomeListener;
import com.alibaba.wireless.plugin.pkg.home.IHomeMgr;

import java.util.ArrayList;
import java.util.Iterator;

public final class HomeManager2 implements HomeListener, IHomeMgr {
   /**
    * Set only by getInstance; the second null check inside the class lock stops two threads that
    * both saw null from each building their own manager.
    */
   public static HomeManager2 instance;
   public Activity homeActivity;
   /**
    * Holds the code of the last lifecycle callback received; both isHome queries branch on it.
    */
   public int state = 0;
   /**
    * Raw list guarded by its own monitor; every add and every notification loop locks it.
    */
   public final ArrayList listeners = new ArrayList();

   public static HomeManager2 getInstance() {
      if (instance == null) {
         synchronized(HomeManager2.class) {
            if (instance == null) {
               instance = new HomeManager2();
            }
         }
      }

      return instance;
   }

   /**
    * contains compares with equals, so registering an equal listener twice is ignored and it
    * receives each callback once.
    */
   public void addListener(HomeListener listener) {
      ArrayList lock = this.listeners;
      synchronized(lock) {
         if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
         }

      }
   }

   @Override
   public Activity getHomeActivity() {
      // Returns null rather than the stored reference when paused, destroyed, finishing or not yet
      // created.
      return this.isHomeActive() ? this.homeActivity : null;
   }

   // Active while created or resumed.
   @Override
   public boolean isHomeActive() {
      Activity activity = this.homeActivity;
      boolean defaultResult = false;
      boolean result = defaultResult;
      if (activity != null) {
         result = defaultResult;
         // A finishing activity counts as inactive even if the state still says resumed.
         if (!activity.isFinishing()) {
            int currentState = this.state;
            result = defaultResult;
            if (currentState == 1) {
               result = true;
            } else {
               result = defaultResult;
               if (currentState == 2) {
                  result = true;
               }
            }
         }
      }

      return result;
   }

   // Alive in every state except the initial and the destroyed one.
   @Override
   public boolean isHomeAlive() {
      Activity activity = this.homeActivity;
      boolean defaultResult = false;
      boolean result = defaultResult;
      if (activity != null) {
         result = defaultResult;
         if (!activity.isFinishing()) {
            int currentState = this.state;
            // A paused home (state 4) is alive but not active.
            if (currentState == 0) {
               result = defaultResult;
            } else {
               result = defaultResult;
               if (currentState != 5) {
                  result = true;
               }
            }
         }
      }

      return result;
   }

   @Override
   public void onAfterSplash() {
      // onAfterSplash leaves the state unchanged and only forwards the event.
      ArrayList lock = this.listeners;
      synchronized(lock) {
         Iterator iterator = this.listeners.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            ((HomeListener)iterator.next()).onAfterSplash();
         }

      }
   }

   @Override
   public void onCreate() {
      // The state is set before notifying, so a listener that calls isHomeActive from its callback
      // already sees the new state.
      this.state = 1;
      ArrayList lock = this.listeners;
      synchronized(lock) {
         Iterator iterator = this.listeners.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            ((HomeListener)iterator.next()).onCreate();
         }

      }
   }

   @Override
   public void onDestory() {
      this.state = 5;
      ArrayList lock = this.listeners;
      synchronized(lock) {
         Iterator iterator = this.listeners.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            ((HomeListener)iterator.next()).onDestory();
         }
      }

      // Cleared only after the listeners have run; state 5 already makes getHomeActivity return
      // null during those callbacks.
      this.homeActivity = null;
   }

   @Override
   public void onPause() {
      // Paused: isHomeActive becomes false while isHomeAlive stays true.
      this.state = 4;
      ArrayList lock = this.listeners;
      synchronized(lock) {
         Iterator iterator = this.listeners.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            ((HomeListener)iterator.next()).onPause();
         }

      }
   }

   @Override
   public void onResume(boolean fromBackground) {
      this.state = 2;
      ArrayList lock = this.listeners;
      synchronized(lock) {
         Iterator iterator = this.listeners.iterator();

         while(true) {
            if (!iterator.hasNext()) {
               break;
            }

            ((HomeListener)iterator.next()).onResume(fromBackground);
         }

      }
   }

   @Override
   public void setHomeActivity(Activity activity) {
      // Does not change the state, so an activity stored before onCreate reads as neither active
      // nor alive.
      this.homeActivity = activity;
   }
}
