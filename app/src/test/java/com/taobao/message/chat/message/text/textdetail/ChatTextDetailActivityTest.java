package com.taobao.message.chat.message.text.textdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.alibaba.wireless.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A message's text opened full screen: after a rotation the page still shows the text once. */
@RunWith(RobolectricTestRunner.class)
public class ChatTextDetailActivityTest {

    @Test
    public void theTextShowsOnceAfterARotation() {
        Intent intent = new Intent();
        intent.putExtra(ChatTextDetailFragment.ARG_DETAIL_CONTENT, "请问可以混批吗");
        ActivityController<ChatTextDetailActivity> page = Robolectric.buildActivity(ChatTextDetailActivity.class, intent).setup();
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();

        List<Fragment> shown = new ArrayList<>();
        for (Fragment fragment : page.get().getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.mp_chat_text_detail_container) {
                shown.add(fragment);
            }
        }
        assertEquals(1, shown.size());
    }
}
