/*
 * Forwards activity resume, pause and destroy, and fragment resume, to the matching PopViewManager
 * singleton method for that page; activity create and fragment pause have no body of their own.
 * Each callback first checks $surgeonFlag: when InstrumentAPI.support accepts that callback's id
 * string, the call and its arguments go to that handler and the normal body is skipped.
 */
package app.lifecycle2;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.popview.PopViewManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.compute.interactive.PageInteractive;

public final class PageLifecycleListener implements PageInteractive {
    /**
     * One static handler is shared by all instances; each method passes its own id, "1" to "6", so
     * the handler can tell the callbacks apart.
     */
    private static transient ISurgeon $surgeonFlag;

    @Override
    public final void onFragmentPause(Fragment fragment) {
        // Without a dispatch, this callback does nothing.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, fragment});
            return;
        }

    }

    @Override
    public final void onActivityCreate(Activity activity) {
        // Without a dispatch, activity creation does nothing here.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, activity});
            return;
        }

    }

    @Override
    public final void onActivityResume(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, activity});
            return;
        }

        // Runs on every resume of the activity, including returns from other screens.
        PopViewManager.getInstance().resumeForActivity(activity);

    }

    @Override
    public final void onActivityPause(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, activity});
            return;
        }

        // Pause precedes destroy in the activity lifecycle, so the pop views are hidden before
        // they are dismissed.
        PopViewManager.getInstance().hideForActivity(activity);

    }

    @Override
    public final void onActivityDestroy(Activity activity) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, activity});
            return;
        }

        PopViewManager.getInstance().dismissForActivity(activity);

    }

    @Override
    public final void onFragmentResume(Fragment fragment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, fragment});
            return;
        }

        // Only fragment resume reaches PopViewManager; fragment pause has no matching call.
        PopViewManager.getInstance().updateForFragment(fragment);

    }

}
