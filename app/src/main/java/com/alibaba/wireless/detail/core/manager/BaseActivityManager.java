/*
 * Tracks recently created activities through weak references and moves the oldest into mFinishList
 * once more than MAX_ACT_SIZE are tracked; subclasses decide when queued entries are actually
 * finished. The constructor calls init, so an override runs before the subclass's own field
 * initializers and must call super.init to get the lists. Finish and destroy callbacks drop the
 * activity from mActs. Nothing here synchronizes the two ArrayLists.
 */
package com.alibaba.wireless.detail.core.manager;

import android.app.Activity;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.detail.core.IActivityManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BaseActivityManager implements IActivityManager {
    private static transient ISurgeon $surgeonFlag;

    protected static final int MAX_ACT_SIZE = 5;

    public List<WeakReference<? extends Activity>> mActs;
    public List<WeakReference<? extends Activity>> mFinishList;

    public BaseActivityManager() {
        init();
    }

    protected void init(){
        if (InstrumentAPI.support($surgeonFlag,"1")) {
            $surgeonFlag.surgeon$dispatch("1",new Object[]{this});
            return;
        }
        // Capacity is MAX_ACT_SIZE + 1 because the list briefly holds one extra entry before the
        // trim below runs.
        mActs = new ArrayList<>(MAX_ACT_SIZE + 1);
        mFinishList = new ArrayList<>();
    }

    @Override
    public void onActivityCreate(Activity act){
        if (InstrumentAPI.support($surgeonFlag,"2")) {
            $surgeonFlag.surgeon$dispatch("2",new Object[]{this,act});
            return;
        }
        if(mActs.size() > MAX_ACT_SIZE){
            for(Iterator<WeakReference<? extends Activity>> iterator = mActs.iterator(); iterator.hasNext();){
                WeakReference<? extends Activity> wf = iterator.next();
                if(wf == null || wf.get() == null){
                    iterator.remove();
                    AMLog.e("Activity Recycler By GC : " + getActStr(act));
                }
            }
        }else{
            mActs.add(new WeakReference<>(act));
            AMLog.e("Activity Add To List : " + getActStr(act) + "/" + mActs.size());
        }
        int size = mActs.size();
        if(size <= MAX_ACT_SIZE){
            return;
        }
        // Trims from the front so that only the newest MAX_ACT_SIZE stay tracked. For example, a
        // sixth added activity gives size 6 and num 1, so the oldest reference is removed and
        // queued for finishing if its activity is still alive. References that were already
        // collected are dropped without being queued.
        int num = size - MAX_ACT_SIZE;
        for(int i=num; i>0; i--){
            WeakReference<? extends Activity> wa = mActs.remove(0);
            if(wa != null && wa.get() != null){
                mFinishList.add(wa);
                AMLog.e("Activity Add To Finish List : " + getActStr(wa.get()));
            }
        }
    }

    @Override
    public void onActivityFinish(Activity activity) {
        if(InstrumentAPI.support($surgeonFlag,"5")){
            $surgeonFlag.surgeon$dispatch("5",new Object[]{this,activity});
            return;
        }
        removeActivityFromList(activity);
    }

    @Override
    public void onActivityDestory(Activity act){
        if(InstrumentAPI.support($surgeonFlag,"6")){
            $surgeonFlag.surgeon$dispatch("6",new Object[]{this,act});
            return;
        }
        removeActivityFromList(act);
    }

    private void removeActivityFromList(Activity activity){
        if(InstrumentAPI.support($surgeonFlag,"7")){
            $surgeonFlag.surgeon$dispatch("7",new Object[]{this,activity});
            return;
        }
        for(Iterator<WeakReference<? extends Activity>> iterator = mActs.iterator(); iterator.hasNext();){
            WeakReference<? extends Activity> wa = iterator.next();
            if(wa == null || wa.get() == null){
                iterator.remove();
                AMLog.e("Activity Recycler By GC : " + getActStr(activity));
            }
            // The match uses ==, so only the exact activity instance is removed.
            if(activity == wa.get()){
                iterator.remove();
                AMLog.e("Activity Finished, Remove From List : " + getActStr(activity));
            }
        }
    }

    /**
     * Builds the label used in log lines: the class name followed by hashCode in brackets, such as
     * MainActivity[1234].
     */
    protected static String getActStr(Activity act){
        if(InstrumentAPI.support($surgeonFlag,"8")){
            return (String) $surgeonFlag.surgeon$dispatch("8",new Object[]{act});
        }
        return act.getClass().getName() + "[" + act.hashCode() + "]";
    }

    /**
     * Does nothing at this level beyond the dispatch check; ActivityManagerSupport overrides it to
     * start its finish task.
     */
    @Override
    public void onActivityResume(Activity act) {
        if (InstrumentAPI.support($surgeonFlag,"3")) {
            $surgeonFlag.surgeon$dispatch("3",new Object[]{this,act});
            return;
        }
    }

    /**
     * Also a no-op here apart from the dispatch check.
     */
    @Override
    public void onActivityStop(Activity activity) {
        if (InstrumentAPI.support($surgeonFlag,"4")) {
            $surgeonFlag.surgeon$dispatch("4",new Object[]{this,activity});
        }
    }
}
