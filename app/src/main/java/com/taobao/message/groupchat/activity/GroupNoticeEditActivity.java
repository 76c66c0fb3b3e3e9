/*
 * Shows a group's notice read-only and lets members whose role value is "4" or "2" switch to
 * editing it and save it through an action-bar item. onCreate reads the ids from the launch URI
 * and starts up to two asynchronous lookups, one for the editing member and one for the group.
 * Each lookup posts showGroupNotice to the main thread, so the screen is redrawn as each result
 * arrives, in either order. showGroupNotice fills the text, header and bottom hint, then enters
 * view mode. The shared isInEditMode flag decides both the menu title and what a tap on that item
 * does.
 */
package com.taobao.message.groupchat.activity;

import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;

import com.alibaba.wireless.R;
import com.taobao.message.datasdk.facade.inter.IGroupServiceFacade;
import com.taobao.message.groupchat.component.noticeedit.GroupNoticeParser;
import com.taobao.message.groupchat.data.GroupBizDatasource;
import com.taobao.message.groupchat.model.GroupMemberVO;
import com.taobao.message.groupchat.model.GroupVO;
import com.taobao.message.groupchat.model.GroupVOConvert;
import com.taobao.message.groupchat.util.GroupAccountUtil;
import com.taobao.message.kit.util.AmpUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.launcher.api.MsgSdkAPI;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;
import com.taobao.message.uikit.drawable.TextDrawable;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.group.model.Group;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.uikit.extend.component.unify.Toast.TBToast;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupNoticeEditActivity extends MessageBaseActivity {
    private static final String TAG = "GroupNoticeEditActivity";
    private TUrlImageView mHeaderIcon;
    private TextView mTitleView;
    private TextView mTimeView;
    IGroupServiceFacade groupServiceFacade;
    GroupVO mGroup;
    EditText mEditText;
    /**
     * Role value taken from the "groupRole" query parameter; only "4" and "2" unlock editing, and
     * null or empty counts as neither.
     */
    private String mOwnerIdentify;
    private RelativeLayout mHeaderLayout;
    private RelativeLayout mBottomLayout;
    private TextView mBottomView;
    /**
     * Account id of the member shown in the header, taken from the "edittor" query parameter; when
     * empty, no member lookup runs and the header stays hidden.
     */
    private String mEditUserId;
    private String mGroupId;
    /**
     * First member returned by the lookup for mEditUserId; null until that callback delivers a
     * non-empty list.
     */
    private GroupMemberVO mEditUser;
    /**
     * True between changedEditMode and changedViewMode; onPrepareOptionsMenu reads it for the item
     * title and the click branch.
     */
    boolean isInEditMode = false;
    /**
     * Last notice known to be stored; a save is skipped when the edited text equals it, and it is
     * updated only after updateGroup succeeds.
     */
    String textOrign = "";
    /**
     * Bound to the main looper so data callbacks can hand their view updates to the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private GroupNoticeParser groupNoticeParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the lookups below, because they read mGroupId and mEditUserId.
        parseIntent();
        setContentView(R.layout.activity_group_notice_edit);
        groupServiceFacade = MsgSdkAPI.getInstance().getDataService(getIdentifier(), "im_cc").getGroupService();
        mHeaderLayout = (RelativeLayout) findViewById(R.id.group_notice_edit_header_rl);
        mHeaderIcon = findViewById(R.id.group_notice_header_icon);
        mTitleView = findViewById(R.id.group_notice_header_title);
        mTimeView = findViewById(R.id.group_notice_header_time);
        mBottomLayout = (RelativeLayout) findViewById(R.id.group_notice_bottom);
        mEditText = findViewById(R.id.group_notice_edittext);
        mBottomView = findViewById(R.id.group_bottom_tx);
        // The field starts unfocusable with no cursor, so it reads as plain text until
        // showHideSoft(true) re-enables input.
        mEditText.setFocusable(false);
        mEditText.setFocusableInTouchMode(false);
        mEditText.setCursorVisible(false);
        // Built after mEditText is found, because changedViewMode passes the field's text to this
        // parser on every return to view mode.
        groupNoticeParser = new GroupNoticeParser(this, mEditText);
        if (!TextUtils.isEmpty(mEditUserId)) {
            GroupBizDatasource.mergeDatasourceGroupMembers(mGroupId, Arrays.asList(GroupAccountUtil.accountIdToTarget(mEditUserId)), "im_cc", new DataCallback<List<GroupMemberVO>>() {
                @Override
                public void onData(List<GroupMemberVO> data) {
                    // An empty or null result leaves mEditUser null, so the header stays hidden;
                    // onError is ignored the same way.
                    if (data != null && !data.isEmpty()) {
                        mEditUser = data.get(0);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showGroupNotice();
                            }
                        });
                    }
                }

                @Override
                public void onError(String s, String s1, Object o) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
        if (mGroup == null) {
            if (!TextUtils.isEmpty(mGroupId)) {
                // Only reached while no group is held; the single-target list must come back with
                // exactly one group, otherwise nothing is shown.
                groupServiceFacade.listGroupWithGroupIds(Arrays.asList(Target.obtain(mGroupId)), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL, new DataCallback<List<Group>>() {
                    @Override
                    public void onData(List<Group> groupData) {
                        if (groupData != null && groupData.size() == 1) {
                            mGroup = GroupVOConvert.modelToVO(groupData.get(0));
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // The menu was built empty while mGroup was null, so it has to
                                    // be rebuilt now that the group decides whether the edit item
                                    // appears.
                                    invalidateOptionsMenu();
                                    showGroupNotice();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(String s, String s1, Object o) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

            }
        } else {
            showGroupNotice();
        }

    }

    private void parseIntent() {
        // Without URI data every id stays null, so neither lookup runs and the screen stays empty.
        if (getIntent() == null || getIntent().getData() == null) {
            return;
        }

        Uri uri = getIntent().getData();
        String targetId = uri.getQueryParameter("targetId");
        mOwnerIdentify = uri.getQueryParameter("groupRole");
        mEditUserId = uri.getQueryParameter("edittor");
        // Falls back to deriving the group id from the "ccode" parameter when "targetId" is absent
        // or empty; if both are missing, mGroupId stays null.
        if (TextUtils.isEmpty(targetId)) {
            String ccode = uri.getQueryParameter("ccode");
            if (!TextUtils.isEmpty(ccode)) {
                targetId = AmpUtil.getGroupIdFromOldGroupCcode(ccode, "3");
            }
        }
        mGroupId = targetId;
    }

    @Override
    protected void onReady() {

    }

    private void showGroupNotice() {
        if (mGroup != null) {
            // The bottom hint is the opposite of the edit permission in onPrepareOptionsMenu. Type
            // "V" never shows it. A group with exactly one linked group always shows it, with the
            // wording depending on the role. Any other group shows it only to roles other than "4"
            // and "2".
            if ("V".equals(mGroup.groupType)) {
                mBottomLayout.setVisibility(View.GONE);
            } else {
                if (mGroup.linkGroups != null && mGroup.linkGroups.size() == 1) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(mOwnerIdentify) || !(mOwnerIdentify.equals("4") || mOwnerIdentify.equals("2"))) {
                        mBottomView.setText("仅群主和超级管理员可编辑");
                    } else {
                        mBottomView.setText("请在群管理页中编辑群公告");
                    }

                } else {
                    if (!TextUtils.isEmpty(mOwnerIdentify) && (mOwnerIdentify.equals("4") || mOwnerIdentify.equals("2"))) {
                        mBottomLayout.setVisibility(View.GONE);
                    } else {
                        mBottomLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
            mEditText.setText(mGroup.content.getNotice());
            // Snapshot of the loaded notice, so a later save can tell whether the text actually
            // changed.
            textOrign = mGroup.content.getNotice();
            mEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
        // Header hiding also covers a group that arrived before the member lookup; a later member
        // result calls this method again and fills the header in.
        if (mEditUser == null) {
            mHeaderLayout.setVisibility(View.GONE);
        } else {
            UiUtils.setImageUrl(mHeaderIcon, mEditUser.avatarURL, R.drawable.alimp_default_avatar, R.drawable.alimp_default_avatar);
            mTitleView.setText(mEditUser.nickName);
            if (mGroup != null && mGroup.extInfo != null && mTimeView != null) {
                // notice_mod_time is read from extInfo as milliseconds text and formatted by
                // formatTime; a missing key gives an empty label.
                mTimeView.setText(formatTime(mGroup.extInfo.get("notice_mod_time")));
            }
        }
        // Every path through this method ends in view mode, whatever mode was active before.
        changedViewMode();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menu != null) {
            // The menu is rebuilt from scratch on each invalidation, so a single item is re-added
            // with the current title instead of stacking up.
            menu.clear();
        }

        if (mGroup == null) {
            return super.onPrepareOptionsMenu(menu);
        }

        if (TextUtils.isEmpty(mOwnerIdentify)) {
            return super.onPrepareOptionsMenu(menu);
        }

        boolean mShowEdit = false;

        // Edit permission needs role "4" or "2", and a non-"V" group with exactly one linked group
        // never allows editing. For example, role "2" on a "V" group gets the item, but role "2"
        // on a group with one linked group does not.
        if ("V".equals(mGroup.groupType)) {
            mShowEdit = mOwnerIdentify.equals("4") || mOwnerIdentify.equals("2");
        } else {
            if (mGroup.linkGroups == null || mGroup.linkGroups.size() != 1) {
                mShowEdit = mOwnerIdentify.equals("4") || mOwnerIdentify.equals("2");
            } else {
                mShowEdit = false;
            }
        }

        String title = isInEditMode?"完成":"编辑";

        if (mShowEdit) {
            MenuItem addItem = menu.add(title);
            MenuItemCompat.setShowAsAction(addItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
            addItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // In edit mode a tap validates and saves; in view mode it only switches to
                    // edit mode.
                    if (isInEditMode) {
                        String newNotice = mEditText.getText().toString();
                        // Returning early on a failed check keeps edit mode and the typed text, so
                        // the user can correct it. The length must be 5 to 300 characters: "hello"
                        // (5) passes, "hi" (2) is rejected.
                        if (TextUtils.isEmpty(newNotice)) {
                            TBToast.makeText(GroupNoticeEditActivity.this, "内容不能为空", 0L).show();
                            return false;
                        }
                        if (newNotice.length() < 5) {
                            TBToast.makeText(GroupNoticeEditActivity.this, "不能少于5个字哦", 0L).show();
                            return false;
                        }

                        if (newNotice.length() > 300) {
                            TBToast.makeText(GroupNoticeEditActivity.this, "不能超过三百个字哦", 0L).show();
                            return false;
                        }
                        if (!newNotice.equals(textOrign)) {
                            Map<String, Object> extentions = new HashMap<String, Object>();
                            // The same text is sent under both keys "notice" and "content.notice".
                            extentions.put("notice", newNotice);
                            extentions.put("content.notice", newNotice);
                            groupServiceFacade.updateGroup(Target.obtain(mGroup.targetId), extentions, new DataCallback<Group>() {
                                @Override
                                public void onData(Group data) {
                                    // On success, the returned group (when non-null) replaces
                                    // mGroup, and textOrign moves to the saved text so that saving
                                    // again unchanged is a no-op.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (data != null) {
                                                mGroup = GroupVOConvert.modelToVO(data);
                                            }
                                            textOrign = newNotice;
                                            changedViewMode();

                                        }
                                    });

                                }

                                @Override
                                public void onError(String errorCode, String errorMsg, Object data) {
                                    // On failure, the server message is shown and edit mode is
                                    // restored, so the rejected text stays editable.
                                    UIHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            TBToast.makeText(GroupNoticeEditActivity.this, errorMsg).show();
                                            changedEditMode();
                                        }
                                    });
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                        }
                        // View mode is entered right away, without waiting for the save result;
                        // onError may later switch back to edit mode.
                        changedViewMode();
                    } else {
                        changedEditMode();
                    }

                    return false;
                }
            });
        }
        return super.onPrepareOptionsMenu(menu);
    }

    final void changedViewMode() {
        // The back arrow is a glyph drawn in an icon font from the app assets. If loading the font
        // throws, the typeface stays null and the error is only printed.
        TextDrawable backIcon = new TextDrawable(GroupNoticeEditActivity.this);
        backIcon.setText(getString(R.string.uik_icon_back));
        backIcon.setTextSize(24);
        Typeface typeface = null;
        try {
            typeface = Typeface.createFromAsset(Env.getApplication().getAssets(), "uik_iconfont.ttf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        backIcon.setTypeface(typeface);

        // Prefers the support action bar and falls back to the framework one; with neither, only
        // the mode state and field below change.
        if (((Object) this) instanceof AppCompatActivity && getSupportActionBar() != null) {
            getSupportActionBar().setTitle("群公告");
            getSupportActionBar().setHomeAsUpIndicator(backIcon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } else {
            if (getActionBar() != null) {
                getActionBar().setTitle("群公告");
                getActionBar().setDisplayHomeAsUpEnabled(true);
                getActionBar().setDisplayShowHomeEnabled(false);
                getActionBar().setHomeAsUpIndicator(backIcon);
            }
        }

        // Invalidation rebuilds the menu, so the item title follows isInEditMode.
        supportInvalidateOptionsMenu();
        isInEditMode = false;
        showHideSoft(false);
        if (mEditUser != null) {
            mHeaderLayout.setVisibility(View.VISIBLE);
        }
        // The current text, saved or not, is handed to the parser that was bound to mEditText at
        // construction.
        groupNoticeParser.parseGroupNotice(mEditText.getText().toString());
        // setFocusable(false) also clears focus-in-touch-mode, undoing what showHideSoft(true)
        // enabled.
        mEditText.setFocusable(false);
    }

    final void changedEditMode() {
        // Only the support action bar is retitled here, unlike changedViewMode, which also handles
        // the framework bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("编辑群公告");
            TextDrawable backIcon = new TextDrawable(GroupNoticeEditActivity.this);
            backIcon.setText(getString(R.string.uik_icon_back));
            backIcon.setTextSize(24);
            getSupportActionBar().setHomeAsUpIndicator(backIcon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Typeface typeface = null;
            try {
                typeface = Typeface.createFromAsset(Env.getApplication().getAssets(), "uik_iconfont.ttf");
            } catch (Exception e) {

            }
            backIcon.setTypeface(typeface);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        supportInvalidateOptionsMenu();
        isInEditMode = true;

        //show edittext
        mEditText.setEnabled(true);
        // Setting the same text again and then placing the selection at its length puts the cursor
        // after the last character. For example, a 12-character notice gets selection 12, and an
        // empty one gets 0.
        String text = mEditText.getText().toString();
        mEditText.setText(text);
        mEditText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());
        showHideSoft(true);
        // The editor header is hidden while editing and shown again by changedViewMode when a
        // member is known.
        mHeaderLayout.setVisibility(View.GONE);

    }

    private void showHideSoft(boolean show) {
        // The InputMethodManager is fetched through the field's context on every call.
        InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            // The field must be made focusable and request focus before showSoftInput, otherwise
            // the keyboard has no target.
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.setCursorVisible(true);
            mEditText.requestFocus();
            imm.showSoftInput(mEditText, 0);
        } else {
            mEditText.setCursorVisible(false);
            mEditText.clearFocus();
            // Hiding uses the decor view's window token, so the keyboard closes even though focus
            // was just cleared from the field.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Converts a millisecond-epoch string to a label such as "yyyy.MM.dd   HH:mm" in the default
     * time zone. Null or empty gives "", and non-numeric text makes Long.parseLong throw
     * NumberFormatException.
     */
    public static String formatTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd   HH:mm");
        return sdf.format(new Date(Long.parseLong(time)));
    }
}
