/*
 * Opens a media preview screen with the request payload. When that screen returns a message id,
 * the chat activity is asked to jump to that message. doAction stores its context in mContext so
 * that onActivityResult can reach the same activity later. That only works if doAction ran first
 * on the same instance.
 */
package com.alibaba.wireless.cbumessage.ability.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.cbumessage.ability.BaseSyncAbility;
import com.alibaba.wireless.cbumessage.page.cbumessagechat.CBUMessageChatActivity;
import com.alibaba.wireless.cbumessage.widget.chat.media.MediaPreviewActivity;

public class ShowMediaAbility extends BaseSyncAbility{


    private static final int REQUEST_CODE_SHOW_MEDIA = 7001;
    private Context mContext;

    @Override
    public JSONObject doAction(Context context, JSONObject data) {
        mContext = context;
        Intent intent = new Intent(context, MediaPreviewActivity.class);
        intent.putExtra("mediaInfo", data.toJSONString());
        // The cast throws ClassCastException when the context is not an Activity, before any
        // result is returned.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, REQUEST_CODE_SHOW_MEDIA);
        return new JSONObject();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 7001 with a non-null Intent is handled. Other
        // results go only to the superclass call above.
        if (requestCode == REQUEST_CODE_SHOW_MEDIA && resultCode == Activity.RESULT_OK && data != null) {
            String messageId = data.getStringExtra("messageId");
            if (mContext instanceof CBUMessageChatActivity && messageId != null) {
                ((CBUMessageChatActivity) mContext).onLocateToMessage(messageId);
            }
        }
    }
}
