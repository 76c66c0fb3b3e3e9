package com.alibaba.wireless.workbench.component_repo.daerwen.sellerguide.user;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.R;
import com.alibaba.wireless.workbench.event.WorkbenchEvent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The seller guide's user card: its switch label names the role that a tap on it switches the workbench to. */
@RunWith(RobolectricTestRunner.class)
public class GuideUserComponentTest {

    private final List<String> roles = new ArrayList<>();

    @Subscribe
    public void onEvent(WorkbenchEvent event) {
        roles.add(event.role);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    /** Without an identity in the card's data, the label offers the buyer workbench and a tap switches to it. */
    @Test
    public void theDefaultSwitchLabelSwitchesToTheBuyerWorkbench() {
        EventBus.getDefault().register(this);
        GuideUserComponent card = new GuideUserComponent(RuntimeEnvironment.getApplication());
        card.getView();
        card.onDataBinding(null, new DataBinding(new JSONObject()));

        TextView label = card.getView().findViewById(R.id.ali1688_textview_j);
        assertEquals("切换为买家", label.getText().toString());
        label.performClick();
        // (it switched to the seller workbench, the one the card is on)
        assertEquals(Collections.singletonList("buyer"), roles);
    }
}
