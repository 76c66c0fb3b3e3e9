package com.alibaba.wireless.im.ui.search;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Message search, one conversation's chat history: each message that matched is listed under the conversation's name. */
@RunWith(RobolectricTestRunner.class)
public class IMSearchListActivityTest {

    @Test
    public void listsEachMatchedMessageOfTheConversation() {
        MessageSearchModelWap found = JSON.parseObject("{\"messageFtsList\":["
                + "{\"messageId\":\"1\",\"searchText\":\"hello there\"},{\"messageId\":\"2\",\"searchText\":\"hello again\"}],"
                + "\"messageCount\":2,\"conversationViewMapFts\":{\"conversationName\":\"seller1\",\"targetId\":\"1001\",\"convCode\":\"c1\"}}",
                MessageSearchModelWap.class);
        // As the all-search page opens a conversation's "more" results: the keyword and the conversation's matches.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IMSearchListActivity.class)
                .putExtra("key_word", "hello").putExtra("conversation_model", found);
        Activity activity = Robolectric.buildActivity(IMSearchListActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = texts(activity.getWindow().getDecorView(), new ArrayList<>());
        assertTrue(texts.toString(), texts.contains("hello there"));
        assertTrue(texts.toString(), texts.contains("hello again"));
        assertTrue(texts.toString(), texts.contains("seller1"));
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
