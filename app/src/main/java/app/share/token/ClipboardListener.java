/*
 * Receives clipboard text and logs a tracking event for any non-empty text. When the text matches
 * the code pattern, it reports it and flags the share as clipboard-triggered. In every case it
 * then hands the text to ShareTokenHelper.recognizeTokens.
 */
package app.share.token;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.wireless.valrilor.util.ClipBoardUtil;
import com.alibaba.wireless.share.util.ClipboardUtil2;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.ShareDialogs;

import app.telmelin.TelmeLin;

import java.util.HashMap;

import params.JsonParams;

public final class ClipboardListener implements ClipboardUtil2.GetClipCallback {

    /**
     * Stored from an Activity; ShareTokenHelper.showShareRecommendation returns early for any
     * context that is not an Activity.
     */
    public final Context context;

    public ClipboardListener(Activity activity) {
        context = activity;
    }

    @Override
    public void execute(String string) {

        //往ut中记录粘贴板的url
        if (!TextUtils.isEmpty(string)) {
            String currentString =string;
            HashMap<String, String> map_ = JsonParams.mapOf(1,"url",currentString);
            DataTrack.getInstance().customEvent("","amug_open_clipboard_url",map_);
        }

        //传入的信息含有口令时，标记为粘贴板触发
        if (!TextUtils.isEmpty(string)) {
            if (ClipBoardUtil.hasCodePattern(string)) {
                //检测到来自粘贴板
                TelmeLin.getInstance().reportClipboardPlanNum(string);
                ShareDialogs.setIsClipboardTriggerShare(true);
            }
        }
        // Runs even for null or empty text; a null string makes recognizeTokens post
        // TokenEvent(false) at once.
        ShareTokenHelper.recognizeTokens(context, string);
    }
}
