/*
 * Holds one process-wide registry of ILoginCallback listeners and relays each login event to them
 * in registration order. Persistent listeners receive every event; listeners added with
 * addOnlyOnceListener receive only the next onLoginSuccess and are then dropped. Every public
 * method is synchronized on the instance, so registration and dispatch from different threads run
 * one at a time, and each listener callback runs while that lock is held.
 */
package com.alibaba.wireless.wangwang.service2.helper;

import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.wireless.core.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class LoginListenerHelper {
    private static final String TAG = "LoginListenerHelper";
    /**
     * Persistent listeners. add does not check for duplicates, so a listener added twice is called
     * twice per event.
     */
    private List<ILoginCallback> mLoginListeners = Collections.synchronizedList(new ArrayList());
    /**
     * Listeners called by the next onLoginSuccess only; no other event reaches them and
     * removeListener cannot take them out.
     */
    private List<ILoginCallback> mOnlyOnceLoginListeners = Collections.synchronizedList(new ArrayList());
    private static LoginListenerHelper mLoginListenerHelper;

    private LoginListenerHelper() {
    }

    /**
     * Lazy creation is synchronized on the class, so only one instance is ever built.
     */
    public static synchronized LoginListenerHelper getInstance() {
        if(mLoginListenerHelper == null) {
            mLoginListenerHelper = new LoginListenerHelper();
        }

        return mLoginListenerHelper;
    }

    /**
     * A null listener is ignored. The listener stays registered through failures and logouts until
     * a login succeeds.
     */
    public synchronized void addOnlyOnceListener(ILoginCallback listener) {
        if(listener != null) {
            Log.v("LoginListenerHelper", "addListener");
            this.mOnlyOnceLoginListeners.add(listener);
        }

    }

    public synchronized void addListener(ILoginCallback listener) {
        if(listener != null) {
            Log.v("LoginListenerHelper", "addListener");
            this.mLoginListeners.add(listener);
        }

    }

    /**
     * Removes only the first equal entry from the persistent list; a listener added twice needs
     * two calls.
     */
    public synchronized void removeListener(ILoginCallback listener) {
        if(listener != null) {
            Log.v("LoginListenerHelper", "removeListener");
            this.mLoginListeners.remove(listener);
        }

    }

    /**
     * Clears only the persistent list: pending only-once listeners are kept, and the singleton
     * itself is not reset, so getInstance returns this same object afterwards.
     */
    public synchronized void destroy() {
        if(this.mLoginListeners != null) {
            this.mLoginListeners.clear();
        }

    }

    /**
     * Iterates the live list, so a listener that calls addListener or removeListener from inside
     * this callback changes the list under the iterator and gets a
     * ConcurrentModificationException; the same holds for the other relays here except
     * onLoginSuccess.
     */
    public synchronized void onFail(int error) {
        if(this.mLoginListeners != null) {
            Iterator iterator = this.mLoginListeners.iterator();

            while(iterator.hasNext()) {
                ILoginCallback loginListener = (ILoginCallback)iterator.next();
                Log.v("LoginListenerHelper", "onFial");
                loginListener.onFail(error);
            }
        }

    }

    public synchronized void onForceDisconnect(byte reason, String descUrl, String userId) {
        if(this.mLoginListeners != null) {
            Iterator iterator = this.mLoginListeners.iterator();

            while(iterator.hasNext()) {
                ILoginCallback loginListener = (ILoginCallback)iterator.next();
                loginListener.onForceDisconnect(reason, descUrl, userId);
            }
        }

    }

    public synchronized void onLoginSuccess(String account, String token) {
        Log.v("LoginListenerHelper", "onLoginSuccess");
        if(this.mLoginListeners != null) {
            // Iterating a copy lets persistent listeners add or remove themselves during
            // onLoginSuccess; a listener added during this dispatch is first called on the next
            // event.
            Iterator iterator = new ArrayList<ILoginCallback>(this.mLoginListeners).iterator();

            ILoginCallback loginListener;
            while(iterator.hasNext()) {
                loginListener = (ILoginCallback)iterator.next();
                Log.v("LoginListenerHelper", "onLoginSuccess" + loginListener.toString());
                loginListener.onLoginSuccess(account, token);
            }

            // Only-once listeners run after every persistent listener has been told of the login.
            iterator = this.mOnlyOnceLoginListeners.iterator();

            while(iterator.hasNext()) {
                loginListener = (ILoginCallback)iterator.next();
                Log.v("LoginListenerHelper", "onLoginSuccess" + loginListener.toString());
                loginListener.onLoginSuccess(account, token);
            }

            // Clearing after the loop makes each only-once listener fire at most once; if any
            // listener throws, this line is skipped and the remaining only-once listeners stay for
            // the next success.
            this.mOnlyOnceLoginListeners.clear();
        }

    }

    public synchronized void onLogining() {
        if(this.mLoginListeners != null) {
            Iterator iterator = this.mLoginListeners.iterator();

            while(iterator.hasNext()) {
                ILoginCallback loginListener = (ILoginCallback)iterator.next();
                loginListener.onLogining();
            }
        }

    }

    public synchronized void onLogout() {
        if(this.mLoginListeners != null) {
            Iterator iterator = this.mLoginListeners.iterator();

            while(iterator.hasNext()) {
                ILoginCallback loginListener = (ILoginCallback)iterator.next();
                loginListener.onLogout();
            }
        }

    }

    public synchronized void onOtherPlatformLoginStateChange(int type, int oldState, int newState) {
        if(this.mLoginListeners != null) {
            Iterator iterator = this.mLoginListeners.iterator();

            while(iterator.hasNext()) {
                ILoginCallback loginListener = (ILoginCallback)iterator.next();
                loginListener.onOtherPlatformLoginStateChange(type, oldState, newState);
            }
        }

    }

    public synchronized void onReLoginSuccess() {
        if(this.mLoginListeners != null) {
            Iterator iterator = this.mLoginListeners.iterator();

            while(iterator.hasNext()) {
                ILoginCallback loginListener = (ILoginCallback)iterator.next();
                loginListener.onReLoginSuccess();
            }
        }

    }

    public synchronized void onServerAddressNotify(String address) {
        if(this.mLoginListeners != null) {
            Iterator iterator = this.mLoginListeners.iterator();

            while(iterator.hasNext()) {
                ILoginCallback loginListener = (ILoginCallback)iterator.next();
                loginListener.onServerAddressNotify(address);
            }
        }

    }

    public synchronized void onVersionNotify(String version, String releaseNote) {
        if(this.mLoginListeners != null) {
            Iterator iterator = this.mLoginListeners.iterator();

            while(iterator.hasNext()) {
                ILoginCallback loginListener = (ILoginCallback)iterator.next();
                loginListener.onVersionNotify(version, releaseNote);
            }
        }

    }
}
