/*
 * A title-less routing activity that starts tribe or room creation based on the intent action. It
 * either opens a friend picker for a result, jumps straight to CreateTribeActivity, or shows a
 * dialog offering room or tribe. Picker results come back through onActivityResult, which turns
 * the chosen contact ids into an id-to-position map and opens CreateRoomActivity or
 * CreateTribeActivity. The activity finishes itself after forwarding, on cancel, on a non-OK
 * result and on a missing or unknown action; it stays alive while a picker or the dialog is
 * pending. mUserContext is passed to each started screen under "user_context".
 */
package com.alibaba.mobileim.tribeinfo;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alibaba.mobileim.TribeBaseActivity;
import com.alibaba.mobileim.gingko.model.tribe.YWTribeType;
import com.alibaba.mobileim.tribeinfo.ui.CreateRoomActivity;
import com.alibaba.mobileim.tribeinfo.ui.CreateTribeActivity;
import com.alibaba.mobileim.xplugin.support.SupportPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.support.interfacex.IXSupportPluginKitFactory;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TribeInfoUtilActivity extends TribeBaseActivity {

    /**
     * Intent actions, matched case-insensitively in onCreate; TribeInfoUtils sets one of them when
     * it starts this activity.
     */
    public static final String ACTION_SHOW_CREATE_DIALOG = "action_show_create_dialog";
    public static final String ACTION_CREATE_TRIBE = "action_create_tribe";
    public static final String ACTION_CREATE_ROOM = "action_create_room";
    /**
     * Extra keys read in onCreate: the ids to preselect in the picker, and whether tribe creation
     * should go through the picker first.
     */
    public static final String PRESELECTED_LIST = "preselected_list";
    public static final String NEED_CHOOSE_TRIBE_MEMBER = "need_choose_tribe_member";
    /**
     * Request codes for the friend picker; onActivityResult uses them to choose whether the room
     * or the tribe screen opens.
     */
    public static final int GET_CREATE_TRIBE_IDS = 1001;
    public static final int GET_CREATE_ROOM_IDS = 1002;
    /**
     * -1 means no creation type was received, and in that case none is forwarded to
     * CreateTribeActivity.
     */
    private int mType = -1;

    static {
        ReportUtil.addClassCallTime(1861094034);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_info_util);
        Intent fromPage = getIntent();
        String action = fromPage.getAction();

        ArrayList<String> preselected_list = fromPage.getStringArrayListExtra(PRESELECTED_LIST);
        boolean needChooseTribeMember = fromPage.getBooleanExtra(NEED_CHOOSE_TRIBE_MEMBER, false);
        // Read only when the extra exists, so mType otherwise keeps -1; a caller passing -1
        // explicitly gets the same result.
        if (getIntent() != null && getIntent().hasExtra("CREATE_TRIBE_TYPE")) {
            mType = getIntent().getIntExtra("CREATE_TRIBE_TYPE", YWTribeType.CHATTING_TRIBE.type);
        }

        // An intent without an action has nothing to route, so the activity closes at once.
        if (null == action) {
            finish();
        } else {
            if (action.equalsIgnoreCase(ACTION_CREATE_ROOM)) {//创建聊天室
                IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
                // The friend picker intent comes from a plugin factory; without the factory the
                // activity cannot continue, so it throws with the manager's hint.
                if (factory == null) {
                    throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
                }
                Intent intent = factory.createSupportKit().getSelectFriendsActivityIntent(this);
                // Every picker path in this class sets this same group of extras on the intent
                // built by the support kit.
                intent.putExtra("user_context", mUserContext);
                intent.putExtra("action_param_flag", "actionGetSelectedFriends");
                intent.putExtra("show_tribe", false);
                intent.putExtra("needMultiChoose", true);
                // Preselection is attached only for a non-empty list, so null and empty lists
                // behave the same.
                if (preselected_list != null && preselected_list.size() > 0) {
                    intent.putStringArrayListExtra("pre_select_ids", preselected_list);
                }
                // The activity stays open so that the result returns to onActivityResult under
                // GET_CREATE_ROOM_IDS.
                startActivityForResult(intent, GET_CREATE_ROOM_IDS);
            } else if (action.equalsIgnoreCase(ACTION_CREATE_TRIBE)) {//创建群
                // With member choice the picker runs first; otherwise CreateTribeActivity opens
                // directly, with no preselected ids.
                if (needChooseTribeMember) {
                    IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
                    if (factory == null) {
                        throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
                    }
                    Intent intent = factory.createSupportKit().getSelectFriendsActivityIntent(this);
                    intent.putExtra("action_param_flag", "actionGetSelectedFriends");
                    intent.putExtra("show_tribe", false);
                    intent.putExtra("needMultiChoose", true);
                    intent.putExtra("user_context", mUserContext);
                    if (preselected_list != null && preselected_list.size() > 0) {
                        intent.putStringArrayListExtra("pre_select_ids", preselected_list);
                    }
                    startActivityForResult(intent, GET_CREATE_TRIBE_IDS);
                } else {
                    Intent intent = new Intent(this, CreateTribeActivity.class);
                    intent.putExtra("user_context", mUserContext);
                    // Only a type that was actually received is forwarded.
                    if (mType != -1) {
                        intent.putExtra("CREATE_TRIBE_TYPE", mType);
                    }
                    startActivity(intent);
                    // finish() follows startActivity so this router leaves the back stack.
                    finish();
                }

            } else if (action.equalsIgnoreCase(ACTION_SHOW_CREATE_DIALOG)) {//显示对话框
                // The activity stays open behind the dialog, and the dialog's handlers decide when
                // it finishes.
                showChooseDialog(preselected_list, needChooseTribeMember);
            } else {
                finish();
            }
        }

    }

    /**
     * preselectedIds is a raw ArrayList that goes to putStringArrayListExtra unchecked, so it must
     * hold strings, as the ArrayList<String> from onCreate does.
     */
    private void showChooseDialog(final ArrayList preselectedIds, final boolean needChooseTribeMember) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogLayout = inflater.inflate(R.layout.aliwx_create_tribe_choose_dialog, null);

        View room_layout = dialogLayout.findViewById(R.id.room_layout);
        View tribe_layout = dialogLayout.findViewById(R.id.tribe_layout);
        final Dialog dialog = new Dialog(this);
        // A colour drawable of value 0 is fully transparent, so only the inflated layout's own
        // background shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Must run before setContentView on the dialog, just like the activity's own feature
        // request.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling by back or by an outside touch finishes the activity. The dismiss() calls in
        // the click handlers do not fire this listener, so the activity survives to receive picker
        // results.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        dialog.setContentView(dialogLayout);
        if (!dialog.isShowing()) {
            dialog.show();
        }
        room_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
                if (factory == null) {
                    throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
                }
                Intent intent = factory.createSupportKit().getSelectFriendsActivityIntent(TribeInfoUtilActivity.this);
                intent.putExtra("user_context", mUserContext);
                intent.putExtra("action_param_flag", "actionGetSelectedFriends");
                intent.putExtra("show_tribe", false);
                intent.putExtra("needMultiChoose", true);
                if (preselectedIds != null && preselectedIds.size() > 0) {
                    intent.putStringArrayListExtra("pre_select_ids", preselectedIds);
                }
                startActivityForResult(intent, GET_CREATE_ROOM_IDS);
                dialog.dismiss();
            }
        });

        tribe_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (needChooseTribeMember) {//选择群成员
                    IXSupportPluginKitFactory factory = SupportPluginKitFactoryMgr.getInstance().getPluginFactory();
                    if (factory == null) {
                        throw new IllegalStateException(SupportPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
                    }
                    Intent intent = factory.createSupportKit().getSelectFriendsActivityIntent(TribeInfoUtilActivity.this);

                    intent.putExtra("action_param_flag", "actionGetSelectedFriends");
                    intent.putExtra("show_tribe", false);
                    intent.putExtra("needMultiChoose", true);
                    intent.putExtra("user_context", mUserContext);
                    if (preselectedIds != null && preselectedIds.size() > 0) {
                        intent.putStringArrayListExtra("pre_select_ids", preselectedIds);
                    }
                    startActivityForResult(intent, GET_CREATE_TRIBE_IDS);
                } else {
                    // This path passes no CREATE_TRIBE_TYPE, unlike the direct ACTION_CREATE_TRIBE
                    // path in onCreate.
                    Intent intent = new Intent(TribeInfoUtilActivity.this, CreateTribeActivity.class);
                    intent.putExtra("user_context", mUserContext);
                    startActivity(intent);
                    finish();
                }
                // Reached on both branches, so the dialog closes whether the picker opens or the
                // tribe screen starts.
                dialog.dismiss();
            }
        });
    }

    /**
     * Any result other than RESULT_OK, such as the user backing out of the picker, closes the
     * activity without creating anything.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            Intent intent;
            ArrayList<String> userIds = null;
            ArrayList<String> tribeMembers = null;
            switch (requestCode) {
                case GET_CREATE_ROOM_IDS:
                    // Contact ids become a map from id to list position: ["a","b","c"] gives {a=0,
                    // b=1, c=2}. A repeated id keeps its last position, and a missing list gives
                    // an empty map.
                    userIds = data.getStringArrayListExtra("contactList");
                    tribeMembers = data.getStringArrayListExtra("tribeList");
                    intent = new Intent(this, CreateRoomActivity.class);
                    intent.putExtra("user_context", mUserContext);
                    Map<String, Integer> preselectedIds = new HashMap<String, Integer>();
                    if (userIds != null) {
                        for (int i = 0; i < userIds.size(); i++) {
                            preselectedIds.put(userIds.get(i), i);
                        }
                    }
                    // HashMap is Serializable, so the cast lets the map travel as an extra under
                    // "pre_selected_ids".
                    intent.putExtra("pre_selected_ids", (Serializable) preselectedIds);
                    startActivity(intent);
                    finish();
                    break;
                case GET_CREATE_TRIBE_IDS:
                    // The same conversion as the room case, but the map goes to
                    // CreateTribeActivity, again without a creation type.
                    intent = new Intent(this, CreateTribeActivity.class);
                    userIds = data.getStringArrayListExtra("contactList");
                    tribeMembers = data.getStringArrayListExtra("tribeList");
                    Map<String, Integer> selectedUserIds = new HashMap<String, Integer>();
                    intent.putExtra("user_context", mUserContext);
                    if (userIds != null) {
                        for (int i = 0; i < userIds.size(); i++) {
                            selectedUserIds.put(userIds.get(i), i);
                        }
                    }

                    intent.putExtra("pre_selected_ids", (Serializable) selectedUserIds);
                    startActivity(intent);
                    finish();
                    break;
            }
        } else {
            finish();
        }
        // The superclass hears of every result after this handling, even after finish() has been
        // called.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
