/*
 * Keeps a stack of open popups for one Activity and drives them through event-bus events.
 * mAllPopUp holds canonical class names in opening order, with the last entry as the top, and
 * mHash maps each name to its instance. A PopShowEvent creates a popup by reflection and pauses
 * the popup that started it. A PopFinishEvent tears a popup down and resumes the new top, and a
 * PopPhotoEvent forwards a URL. The constructor registers on the default EventBus; destroy
 * unregisters the controller and clears all popups.
 */
package com.alibaba.wireless.anchor.view.pulishoffer.popup;

import android.app.Activity;

import com.alibaba.wireless.anchor.view.pulishoffer.publish.PublishOfferPopUp;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.Handler_;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PopUpController {

    private Activity mActivity;
    private List<String> mAllPopUp;
    private HashMap<String, BasePopUp> mHash;
    /**
     * When true, showing a popup hides the one that started it, and finishing a popup shows the
     * new top again. When false, the starting popup stays visible unless it finishes itself.
     */
    private boolean mIsAutoDownAndUp;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public PopUpController(Activity activity) {
        mActivity = activity;
        mHash = new HashMap();
        mAllPopUp = new ArrayList<String>();
        EventBus.getDefault().register(this);
    }

    public int getShowPopupNum() {
        return mAllPopUp.size();
    }

    /**
     * Closes the top popup by posting a finish event for it, so the normal finish handling resumes
     * the popup below. With no popup open, it destroys the controller instead.
     */
    public void back() {
        if (mAllPopUp.size() == 0) {
            destroy();
            return;
        }
        String top = mAllPopUp.get(mAllPopUp.size() - 1);
        PopFinishEvent event = new PopFinishEvent();
        event.setFinish(top);
        EventBus.getDefault().post(event);
    }

    /**
     * 销毁
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        // Popup teardown is handed to Handler_.post as a Runnable; unregistering first stops new
        // events from reaching this controller.
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().unregister(this);
                Iterator<Map.Entry<String, BasePopUp>> iterator = mHash.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, BasePopUp> entry = iterator.next();
                    BasePopUp value = entry.getValue();
                    // Each destroy call is wrapped, so one failing popup does not stop the others
                    // from being removed.
                    try {
                        value.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                mHash.clear();
                mAllPopUp.clear();
            }
        });
    }

    /**
     * 开始发布，启动第一个popup
     */
    public void startPublish() {
        PopShowEvent event = new PopShowEvent();
        // An empty start name matches no entry in mHash, so nothing is paused when the first popup
        // opens.
        event.setStart("");
        event.setTarget(PublishOfferPopUp.class.getCanonicalName());
        EventBus.getDefault().post(event);
    }

    /**
     * 接收到finish事件
     */
    @Subscribe
    public void onEventMainThread(PopFinishEvent event) {
        // If the name is unknown, pop is null and the resulting exception is caught, but the name
        // is still removed from both collections.
        String name = event.getFinish();
        BasePopUp pop = mHash.get(name);
        try {
            // Order: hide the popup, then call its pause hook, then remove it from the Activity.
            pop.down();
            pop.onPause();
            pop.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        mAllPopUp.remove(name);
        mHash.remove(name);
        // The next popup down becomes the top and receives the finishing popup's params. For
        // example, with the stack A, B, C and C finishing, B gets onResume with C's map.
        if (mAllPopUp.size() > 0) {
            String top = mAllPopUp.get(mAllPopUp.size() - 1);
            BasePopUp pop2 = mHash.get(top);
            HashMap map = event.getParams();
            if (pop2 != null) {
                try {
                    pop2.onResume(map);
                    if (mIsAutoDownAndUp) {
                        pop2.reUp();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 把照片地址交给目标popup
     */
    @Subscribe
    public void onEventMainThread(PopPhotoEvent event) {
        // If the name is unknown, pop is null and the call's exception is caught, so the URL is
        // dropped.
        String name = event.getmTargetClassFullName();
        BasePopUp pop = mHash.get(name);
        try {
            pop.setPhotoUrl(event.getPhotoUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 接受到新的popup事件
     */
    @Subscribe
    public void onEventMainThread(PopShowEvent event) {
        // startPop is looked up before anything changes, so it still refers to the requester even
        // if that popup is removed later.
        BasePopUp pop = mHash.get(event.getTarget());
        BasePopUp startPop = mHash.get(event.getStart());
        if (pop == null) {
            // createPupUp returns null when the class cannot be loaded or built; the event is then
            // dropped.
            pop = createPupUp(event.getTarget());
            if (pop == null) {
                return;
            }
            mHash.put(event.getTarget(), pop);
            // The popup is stored under the target name and listed under getName; these two must
            // match for later finish and photo events to find it.
            mAllPopUp.add(pop.getName());
            try {
                pop.createAndUp(event.getParams());
                pop.onResume(event.getParams());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (startPop != null) {
                try {
                    if (mIsAutoDownAndUp) {
                        startPop.down();
                    }
                    startPop.onPause();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With isFinishSelf set, the requester is hidden if it is not already, then
                // destroyed and dropped from the stack, so going back skips it.
                if (event.isFinishSelf()) {
                    try {
                        if (!mIsAutoDownAndUp) {
                            startPop.down();
                        }
                        startPop.destroy();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mAllPopUp.remove(startPop.getName());
                    mHash.remove(startPop.getName());
                }
            }
        } else {
            // The target is already open: the old instance is removed and destroyed, then the same
            // event is reposted, so the branch above builds a fresh instance on top of the stack.
            mAllPopUp.remove(pop.getName());
            mHash.remove(pop.getName());
            try {
                // If start names no open popup there is nothing to pause, and the old instance is
                // still destroyed.
                if (startPop != null) {
                    startPop.onPause();
                }
                pop.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Builds the popup through its public constructor that takes a single Activity. A class
     * without that constructor, or one that does not extend BasePopUp, yields null after the stack
     * trace is printed.
     */
    public BasePopUp createPupUp(String tartget) {
        BasePopUp pop = null;
        try {
            Class clazz = Class.forName(tartget);
            Class[] types = new Class[1];
            types[0] = Activity.class;
            Object[] params = new Object[1];
            params[0] = mActivity;
            pop = (BasePopUp) clazz.getConstructor(types).newInstance(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pop;
    }

}
