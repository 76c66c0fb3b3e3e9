/*
 * Opens the vote list screen from a card. handleEvent stores the url, title and end flag from the
 * event arguments in fields. For a logged-in user with a DinamicContext, onEvent finds the hosting
 * Activity and calls showVoteList, which logs a tracking click and starts PickVoteListActivity
 * with the url under the "URL" extra. The fields stay on the instance, so each tap uses the values
 * from the most recent handleEvent call.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.pick.vote.PickVoteListActivity;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.pelrito.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;

import java.util.List;

public class ShowVoteListEvent extends PickBaseEvent {
    private static transient ISurgeon $surgeonFlag;
    /**
     * context and mActivity are set only in onEvent. If a later page context is not an Activity,
     * mActivity keeps the Activity from an earlier tap.
     */
    private DinamicContext context;
    private boolean isEnd;
    private Activity mActivity;
    private PopupWindow popupWindow;
    private String title;
    private String url;

    @Override
    protected void onEvent(View view, JSONObject data, Object rawContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, view, data, rawContext});
            return;
        }
        super.onEvent(view, data, rawContext);
        // When the stored end flag is true, the tap is ignored entirely, without even a login
        // prompt.
        if (this.isEnd) {
            return;
        }
        if (!AliMemberHelper.getService().isLogin()) {
            AliMemberHelper.getService().login(true);
        } else if (rawContext instanceof DinamicContext) {
            DinamicContext dinamicContext = (DinamicContext) rawContext;
            this.context = dinamicContext;
            // The Activity is reached through the UI component's mContext, cast to
            // ComponentContext, then its page context's base context.
            if (((ComponentContext) dinamicContext.getUiComponent().mContext).getPageContext().getBaseContext() instanceof Activity) {
                this.mActivity = (Activity) ((ComponentContext) this.context.getUiComponent().mContext).getPageContext().getBaseContext();
            }
            showVoteList(view, data, rawContext);
        }
    }

    @Override
    public void handleEvent(View view, String eventName, Object args, Object data, Object extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, view, eventName, args, data, extra});
            return;
        }
        // Arguments are expected as [url, title, isEnd]
        if (args instanceof List) {
            List list = (List) args;
            this.url = (String) list.get(0);
            this.title = (String) list.get(1);
            // Boolean.valueOf is true only for "true" in any letter case. So "TRUE" marks the vote
            // as ended, while "1", "yes" or null leave isEnd false. Arguments that are not a List
            // keep the earlier field values.
            this.isEnd = Boolean.valueOf((String) list.get(2)).booleanValue();
        }
        super.handleEvent(view, eventName, args, data, extra);
    }

    private void showVoteList(View view, JSONObject data, Object rawContext) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, view, data, rawContext});
            return;
        }
        // data, url, title and mActivity must all be present; otherwise only an error is logged
        // and no screen opens.
        if (data == null || TextUtils.isEmpty(this.url) || TextUtils.isEmpty(this.title) || this.mActivity == null) {
            Log.e("ShowVoteListEvent", "url/title/activity 数据为空");
        } else if (!TextUtils.isEmpty(this.url)) {
            UTLog.pageButtonClickExt("tiaohuo_vote_offer_list_pop", getUtArgs(data));
            Intent intent = new Intent(this.mActivity, PickVoteListActivity.class);
            intent.putExtra("URL", this.url);
            this.mActivity.startActivity(intent);
        }
    }

    /**
     * Sets the window alpha of the stored Activity, where 1 is opaque and 0 fully transparent. It
     * does nothing when no Activity is stored.
     */
    private void setBackgroundAlpha(float alpha) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, alpha});
            return;
        }
        Activity activity = this.mActivity;
        if (activity != null) {
            WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
            attributes.alpha = alpha;
            this.mActivity.getWindow().setAttributes(attributes);
        }
    }
}
