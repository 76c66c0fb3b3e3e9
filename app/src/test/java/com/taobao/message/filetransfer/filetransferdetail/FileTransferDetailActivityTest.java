package com.taobao.message.filetransfer.filetransferdetail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.launch.LauncherActivity;
import com.taobao.message.kit.param.UserContext;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/** A chat's file message, opened as the chat's file tap opens it: the detail page shows the file's name and its size and offers the download. */
@RunWith(RobolectricTestRunner.class)
public class FileTransferDetailActivityTest {

    @Test
    public void aFileMessageShowsItsNameSizeAndDownload() throws Exception {
        // After the start, as a chat is reached.
        ShadowChoreographer.setPaused(true);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        Intent intent = new Intent();
        intent.putExtra("ACKEY_CONTENT_FILEMETA", "{\"fileMeta\":{\"id\":5001,\"parentId\":0,\"nodeName\":\"price-list.xlsx\","
                + "\"nodeSize\":20480,\"nodeType\":\"xlsx\",\"md5\":\"abc\"}}");
        intent.putExtra("user_context", new UserContext("cnalichntest", "1001", "id1", "im_bc"));
        intent.putExtra("ACKEY_CONVERSATIONID", "cnalichntest-seller");
        intent.putExtra("msgId", "m1");
        intent.putExtra("authorId", "seller1");
        Activity page = Robolectric.buildActivity(FileTransferDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("price-list.xlsx"));
        assertTrue(texts.toString(), texts.contains("20.0KB"));
        assertTrue(texts.toString(), texts.contains("Download"));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
