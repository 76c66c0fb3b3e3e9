package com.taobao.message.filetransfer.filetransferdetail;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.alibaba.wireless.R;
import com.alibaba.wireless.launch.LauncherActivity;
import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.utils.FileTransferUtils;
import com.taobao.message.kit.param.UserContext;
import java.io.File;
import java.nio.file.Files;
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

    @Test
    public void editingALostOfficeFileShowsOnlyItsDownload() throws Exception {
        ShadowChoreographer.setPaused(true);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "同意").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(launcher).getNextStartedActivity();

        // The file was downloaded before: it and its finished tag are on disk.
        String meta = "{\"fileMeta\":{\"id\":5002,\"parentId\":0,\"nodeName\":\"price-list.xlsx\","
                + "\"nodeSize\":20480,\"nodeType\":\"xlsx\",\"md5\":\"abc\"}}";
        FileTransferMsg msg = new FileTransferMsg(meta);
        msg.unpackData(meta);
        File file = new File(FileTransferUtils.getFileTransferFilePath(msg.getUnqName(), msg.getUnqId(), "cnalichntest"));
        Files.write(file.toPath(), new byte[20480]);
        new File(FileTransferUtils.getDestFileDownloadSuccessTagFile(file.getPath())).createNewFile();

        Intent intent = new Intent();
        intent.putExtra("ACKEY_CONTENT_FILEMETA", meta);
        intent.putExtra("user_context", new UserContext("cnalichntest", "1001", "id1", "im_bc"));
        intent.putExtra("ACKEY_CONVERSATIONID", "cnalichntest-seller");
        intent.putExtra("msgId", "m2");
        intent.putExtra("authorId", "seller1");
        Activity page = Robolectric.buildActivity(FileTransferDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("Open with another app"));

        // The file is lost meanwhile, so Edit downloads it again.
        file.delete();
        page.findViewById(R.id.aliwx_other_edit_file).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        texts.clear();
        collect(page.getWindow().getDecorView(), texts);
        assertFalse(texts.toString(), texts.contains("Open with another app"));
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
