package com.alibaba.wireless.actionCenter.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import com.alibaba.wireless.actionCenter.ActionCallback;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The confirm dialog that the action center shows for a page. */
@RunWith(RobolectricTestRunner.class)
public class DialogActionTest {

    @Test
    public void backOnTheConfirmDialogClosesItAndAnswersOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<HashMap<String, Object>> answers = new ArrayList<>();
        ActionCallback callback = new ActionCallback() {
            @Override
            public void success(String methodName, HashMap<String, Object> params) {
                answers.add(new HashMap<>(params));
            }

            @Override
            public void failure(String methodName, HashMap<String, Object> params) {
            }

            @Override
            public void progress(String methodName, HashMap<String, Object> params) {
            }
        };
        DialogAction action = new DialogAction();
        action.confirm(action.new DialogConfirmParamsBuilder(activity, "提示", "删除这张图片？", "确定", "取消", callback, "delete-1"));
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(1, answers.size());
        assertEquals(false, answers.get(0).get("isConfirm"));
        assertEquals("delete-1", answers.get(0).get("identifier"));
        assertFalse(dialog.isShowing());
    }
}
