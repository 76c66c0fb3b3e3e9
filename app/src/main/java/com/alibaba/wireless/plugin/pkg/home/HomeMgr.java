/*
 * Tracks one home activity's lifecycle and relays each lifecycle callback to registered listeners.
 * The lifecycle methods first record a state value, then notify every listener while holding a
 * lock on the listener list. setHomeActivity supplies the activity reference, and onDestory clears
 * it after notifying. The active and alive checks, and getHomeActivity, combine that reference,
 * its finishing flag and the recorded state.
 */
package com.alibaba.wireless.plugin.pkg.home;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class HomeMgr implements HomeListener, IHomeMgr {
    private Activity mHomeAct;
    private List<HomeListener> mHomeListener = new ArrayList<>();
    /**
     * Only onCreate, onResume, onPause and onDestory change this value; onAfterSplash and
     * setHomeActivity leave it unchanged.
     */
    private int mSTATE = STATE_NONE;
    private static final int STATE_NONE = 0;
    private static final int STATE_CREATED = 1;
    private static final int STATE_RESUMED = 2;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_DESTORYED = 5;
    /**
     * Volatile makes the double-checked lock in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile HomeMgr sInstance;

    private HomeMgr() {
    }

    public static HomeMgr getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // racing threads from each creating one.
        if (sInstance == null) {
            synchronized (HomeMgr.class) {
                if (sInstance == null) {
                    sInstance = new HomeMgr();
                }
            }
        }
        return sInstance;
    }

    public void registeHomeListener(HomeListener listener) {
        synchronized (mHomeListener) {
            // Listeners are matched with equals, so each is held once and is notified once per
            // event.
            if (!mHomeListener.contains(listener)) {
                mHomeListener.add(listener);
            }
        }
    }

    public void unregisteHomeListener(HomeListener listener) {
        synchronized (mHomeListener) {
            mHomeListener.remove(listener);
        }
    }

    @Override
    public void onCreate() {
        mSTATE = STATE_CREATED;
        // Dispatch holds the list lock, so registration from other threads waits; a listener that
        // registers or unregisters from inside its callback changes the list mid-iteration and
        // gets ConcurrentModificationException.
        synchronized (mHomeListener) {
            for (HomeListener l : mHomeListener) {
                l.onCreate();
            }
        }
    }

    @Override
    public void onAfterSplash() {
        synchronized (mHomeListener) {
            for (HomeListener l : mHomeListener) {
                l.onAfterSplash();
            }
        }
    }

    @Override
    public void onResume(boolean isFirstActive) {
        mSTATE = STATE_RESUMED;
        synchronized (mHomeListener) {
            for (HomeListener l : mHomeListener) {
                l.onResume(isFirstActive);
            }
        }
    }

    @Override
    public void onPause() {
        mSTATE = STATE_PAUSED;
        synchronized (mHomeListener) {
            for (HomeListener l : mHomeListener) {
                l.onPause();
            }
        }
    }

    @Override
    public void onDestory() {
        mSTATE = STATE_DESTORYED;
        synchronized (mHomeListener) {
            for (HomeListener l : mHomeListener) {
                l.onDestory();
            }
        }
        // The reference is dropped only after listeners run, and the home counts as neither active
        // nor alive until setHomeActivity is called again.
        mHomeAct = null;
    }

    @Override
    public void setHomeActivity(Activity act) {
        mHomeAct = act;
    }

    @Override
    public boolean isHomeActive() {
        // Only the created and resumed states count, so after onPause this returns false even
        // though the activity is not finishing.
        return mHomeAct != null
                && !mHomeAct.isFinishing()
                && (mSTATE == STATE_CREATED || mSTATE == STATE_RESUMED);
    }

    @Override
    public boolean isHomeAlive() {
        // Created, resumed and paused states all count as alive, but only while the activity is
        // set and not finishing.
        return mHomeAct != null && !mHomeAct.isFinishing()
                && mSTATE != STATE_NONE && mSTATE != STATE_DESTORYED;
    }

    @Override
    public Activity getHomeActivity() {
        // Returns null whenever the home is not active, including while it is paused.
        return isHomeActive() ? mHomeAct : null;
    }
}
