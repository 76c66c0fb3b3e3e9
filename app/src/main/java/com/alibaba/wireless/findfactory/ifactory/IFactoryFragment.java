/*
 * Tab fragment for the factory page, created through newInstance with a fixed scene name and URL
 * laid over the caller's extras. It is registered on the default EventBus from onCreate to
 * onDestroy. When ListFragment posts a RefreshEvent on pull-to-refresh, this fragment asks its tab
 * component to reload the red-dot info.
 */
package com.alibaba.wireless.findfactory.ifactory;

import android.os.Bundle;

import com.alibaba.wireless.findfactory.ifactory.component.tab.IFactoryTabComponent;

import events.RefreshEvent;

import com.alibaba.wireless.cybertron.bundle.CybertronTabFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class IFactoryFragment extends CybertronTabFragment {

    public static final String I_FACTORY_URL = "https://cybert.m.1688.com/findFactory/ifactory/d4mox1atv/index.html?sceneName=pegasus_1069403&pegasus_pageId=1069403&";

    /**
     * Caller extras are copied first, so the fixed "sceneName" and "URL" values override any keys
     * of the same name. Null extras give a bundle that holds only those two values.
     */
    public static IFactoryFragment newInstance(Bundle extras) {
        Bundle bundle = new Bundle();
        if (extras != null) {
            bundle.putAll(extras);
        }
        bundle.putString("sceneName", "pegasus_1069403");
        bundle.putString("URL", I_FACTORY_URL);

        IFactoryFragment fragment1 = new IFactoryFragment();
        fragment1.setArguments(bundle);
        return fragment1;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering only when registered keeps onDestroy independent of whether onCreate
        // reached the register call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * MainThread mode runs this handler on the UI thread even when the RefreshEvent is posted from
     * another thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(RefreshEvent refreshEvent) {
        // Only an IFactoryTabComponent reloads its red-dot info; any other type
        // ignores the event. The field is declared TabListComponent while IFactoryTabComponent is a
        // CTTabComponent, so the test goes through Object.
        if ((Object) tabComponent instanceof IFactoryTabComponent) {
            ((IFactoryTabComponent) (Object) tabComponent).reloadRedInfo();
        }
    }

}
