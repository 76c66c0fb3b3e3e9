/*
 * Static entry points that start TribeInfoUtilActivity with one of its three actions, plus the
 * preselected id list and the user context. The activity then routes to the picker, the choice
 * dialog or a creation screen.
 */
package com.alibaba.mobileim.tribeinfo;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.mobileim.utility.UserContext;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;

public class TribeInfoUtils {

    static {
        ReportUtil.addClassCallTime(-1889401232);
    }
    
    /**
     * Opens the room-or-tribe choice dialog; the flag decides whether the tribe option goes
     * through the friend picker.
     */
    public static void showCreateTribeDialog(Activity fromActivity, boolean needChooseTribeMember, ArrayList<String> preselectedList, UserContext userContext){
        Intent intent = new Intent(fromActivity, TribeInfoUtilActivity.class);
        intent.setAction(TribeInfoUtilActivity.ACTION_SHOW_CREATE_DIALOG);
        // A null list is accepted, because the activity attaches preselection only for a non-empty
        // list.
        intent.putStringArrayListExtra(TribeInfoUtilActivity.PRESELECTED_LIST, preselectedList);
        intent.putExtra(TribeInfoUtilActivity.NEED_CHOOSE_TRIBE_MEMBER,needChooseTribeMember);
        intent.putExtra("user_context", userContext);
        fromActivity.startActivity(intent);
    }
    
    /**
     * Sends no member-choice flag, since the room action always opens the picker.
     */
    public static void showCreateRoom(Activity fromActivity, ArrayList<String> preselectedList, UserContext userContext){
        Intent intent = new Intent(fromActivity, TribeInfoUtilActivity.class);
        intent.setAction(TribeInfoUtilActivity.ACTION_CREATE_ROOM);
        intent.putStringArrayListExtra(TribeInfoUtilActivity.PRESELECTED_LIST, preselectedList);
        intent.putExtra("user_context", userContext);
        fromActivity.startActivity(intent);
    }
    
    /**
     * type is always put in the extras, so passing -1 reaches the activity as -1, and no type is
     * then forwarded to CreateTribeActivity.
     */
    public static void showCreateTribe(Activity fromActivity, boolean needChooseTribeMember, ArrayList<String> preselectedList, UserContext userContext, int type){
        Intent intent = new Intent(fromActivity, TribeInfoUtilActivity.class);
        intent.setAction(TribeInfoUtilActivity.ACTION_CREATE_TRIBE);
        intent.putStringArrayListExtra(TribeInfoUtilActivity.PRESELECTED_LIST, preselectedList);
        intent.putExtra(TribeInfoUtilActivity.NEED_CHOOSE_TRIBE_MEMBER,needChooseTribeMember);
        intent.putExtra("user_context", userContext);
        intent.putExtra("CREATE_TRIBE_TYPE", type);
        fromActivity.startActivity(intent);
    }
}
