package com.alibaba.wireless.anchor.feature.workbrench.mission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.activity.AnchorHomeActivity;
import com.alibaba.wireless.anchor.feature.workbrench.mission.data.MissionPOJO;
import com.alibaba.wireless.share.model.ShareModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The anchor's mission card: a flow task shares its page with the share token on and copyable. */
@RunWith(RobolectricTestRunner.class)
public class MissionComponentTest {

    @Test
    public void aFlowTaskSharesWithItsToken() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MissionPOJO.Model.Tab.Card.Action.Context context = new MissionPOJO.Model.Tab.Card.Action.Context();
        context.getShareParam().setOriginUrl("https://h5.example/flow.html");
        context.getShareParam().setTitle("流量任务");

        new MissionComponent(activity).share(context);

        Intent started = shadowOf(activity).getNextStartedActivity();
        ShareModel model = (ShareModel) started.getSerializableExtra("shareModel");
        assertEquals("https://h5.example/flow.html", model.getShareUrl());
        assertTrue(model.isUseToken() && model.isCopyTokenEnable());
    }

    @Test
    public void aModelWithNoTabsHidesTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MissionComponent component = new MissionComponent(activity);
        View view = component.createView();
        MissionPOJO data = new MissionPOJO();
        data.setModel(new MissionPOJO.Model());

        component.bindData(data);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, view.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void aChosenTabMissingFromNewDataShowsTheTabsAndAnEmptyCard() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MissionComponent component = new MissionComponent(activity);
        EpoxyRecyclerView list = component.createView().findViewById(R.id.recycler_view);
        MissionPOJO.Model model = new MissionPOJO.Model();
        model.setTabs(Collections.singletonList(new MissionPOJO.Model.Tab()));
        MissionPOJO data = new MissionPOJO();
        data.setModel(model);

        // The anchor chose the third tab earlier; the new data has only one.
        AnchorHomeActivity.missionSelectIndex = 2;
        try {
            component.bindData(data);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            AnchorHomeActivity.missionSelectIndex = 0;
        }

        assertEquals(2, list.getAdapter().getItemCount());
    }
}
