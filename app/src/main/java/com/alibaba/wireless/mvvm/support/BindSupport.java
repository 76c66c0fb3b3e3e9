/*
 * Inflates a layout resource while binding its views to a view model. createActivityView and
 * createFragmentView wrap their host in a BindContext and pass through createView to
 * inflateAndBind. inflateAndBind stores the view model and a new BindingManager on that context,
 * registers the host on the view model's event bus, and inflates through a LayoutInflater whose
 * view-creation callbacks reach an AttributeBinder. It then notifies the manager and runs the
 * registered hooks. Every method first asks the ISurgeon flag whether it handles that method's id,
 * and if so returns the flag's dispatch result instead of running its own body.
 */
package com.alibaba.wireless.mvvm.support;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.mvvm.IViewModel;
import com.alibaba.wireless.mvvm.binding.AttributeBinder;
import com.alibaba.wireless.mvvm.binding.BindingManager;

import de.greenrobot.event.EventBusException;

import java.util.ArrayList;
import java.util.Iterator;

import com.alibaba.wireless.mvvm.core.ViewCreateListenerInstaller;


public final class BindSupport {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Shared instance; getInstance returns it unless the ISurgeon flag handles id "1" and supplies
     * a result itself.
     */
    public static final BindSupport INSTANCE = new BindSupport();

    public static BindSupport getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1")) {
            return (BindSupport) iSurgeon.surgeon$dispatch("1", new Object[0]);
        }
        return INSTANCE;
    }

    /**
     * Callback run after each inflateAndBind with the bind context and the inflated root view.
     */
    public interface BindHooker {
        void hook(BindContext view, View view2);
    }

    public final View createActivityView(Activity activity, int i, IViewModel iViewModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "2")) {
            return (View) iSurgeon.surgeon$dispatch("2", new Object[]{this, activity, Integer.valueOf(i), iViewModel});
        }
        return createView(new BindContext(activity), i, iViewModel);
    }

    public final View createFragmentView(Fragment fragment, int i, IViewModel iViewModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "3")) {
            return (View) iSurgeon.surgeon$dispatch("3", new Object[]{this, fragment, Integer.valueOf(i), iViewModel});
        }
        return createView(new BindContext(fragment, fragment.getActivity()), i, iViewModel);
    }

    public final View createView(BindContext bindContext, int i, IViewModel iViewModel) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "4")) {
            return (View) iSurgeon.surgeon$dispatch("4", new Object[]{this, bindContext, Integer.valueOf(i), iViewModel});
        }
        // The attach flag is always true here, so with a non-null parentView the layout is added
        // to it, and LayoutInflater then returns the parent rather than the layout's own root.
        return inflateAndBind(bindContext, i, iViewModel, true);
    }

    public final View inflateAndBind(BindContext bindContext, int i, IViewModel iViewModel, boolean z) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "5")) {
            return (View) iSurgeon.surgeon$dispatch("5", new Object[]{this, bindContext, Integer.valueOf(i), iViewModel, Boolean.valueOf(z)});
        }
        // Both are stored before inflation so the context handed to the AttributeBinder already
        // carries them while views are being created.
        bindContext.iViewModel = iViewModel;
        bindContext.bindingManager = new BindingManager(iViewModel);
        try {
            // A failed registration is swallowed, so inflation and binding still go ahead.
            iViewModel.getEventBus().register(bindContext.viewHost);
        } catch (EventBusException e) {
        }
        AttributeBinder attributeBinder = new AttributeBinder(bindContext);
        // Each view the inflater creates, with its AttributeSet, goes through ViewCreationBridge
        // to AttributeBinder.bindAttributes; z is the attach-to-root flag used with parentView as
        // root.
        View inflate = new ViewCreateListenerInstaller(new ViewCreationBridge(attributeBinder)).installWith(LayoutInflater.from(bindContext.context)).inflate(i, bindContext.parentView, z);
        // Runs only after the whole tree has been inflated and bound.
        bindContext.bindingManager.notifyViewCreated();
        try {
            // A hook that throws is logged under tag "mvvm" and the view is still returned, but
            // hooks after it in the list do not run for this inflation.
            runHooks(bindContext, inflate);
        } catch (Exception e2) {
            Log.e("mvvm", e2.toString());
        }
        return inflate;
    }

    public final void setBindHooker(BindHooker hooker) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "6")) {
            iSurgeon.surgeon$dispatch("6", new Object[]{this, hooker});
            return;
        }
        // The list is created on the first registration; the same hooker added twice runs twice.
        if (hooks == null) {
            hooks = new ArrayList();
        }
        hooks.add(hooker);
    }

    public ArrayList hooks;

    public final void runHooks(BindContext bindContext, View view) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "7")) {
            iSurgeon.surgeon$dispatch("7", new Object[]{this, bindContext, view});
        } else if (hooks != null) {
            Iterator it = hooks.iterator();
            while (it.hasNext()) {
                ((BindHooker) it.next()).hook(bindContext, view);
            }
        }
    }
}
