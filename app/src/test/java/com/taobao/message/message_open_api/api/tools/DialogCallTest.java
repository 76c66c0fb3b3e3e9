package com.taobao.message.message_open_api.api.tools;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.alibaba.fastjson.JSON;
import com.taobao.message.message_open_api.core.CallException;
import com.taobao.message.message_open_api.core.IObserver;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Backing out of a list dialog reports no chosen item. */
@RunWith(RobolectricTestRunner.class)
public class DialogCallTest {

    @Test
    public void cancellingAListDialogChoosesNoItem() {
        Map<String, Object> context = new HashMap<>();
        context.put("context", Robolectric.buildActivity(Activity.class).setup().get());
        final List<Integer> chosen = new ArrayList<>();
        final List<CallException> errors = new ArrayList<>();
        new DialogCall().call("toolAPI.alert.dialog", JSON.parseObject("{\"title\":\"Pick\",\"buttonTitles\":[\"A\",\"B\",\"C\"]}"),
                context, new IObserver<Integer>() {
                    @Override public void onNext(Integer i) { chosen.add(i); }
                    @Override public void onError(CallException e) { errors.add(e); }
                    @Override public void onComplete() { }
                });
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();

        assertEquals("[]", chosen.toString());
        assertEquals(1, errors.size());
    }
}
