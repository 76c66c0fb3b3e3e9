/*
 * Lets the user file the contact named by the "loginId" intent extra into one of their relation
 * groups. onCreate builds the views first, then bindData reads friend status and starts two
 * callbacks: one stores the remark name, the other posts the group list through Handler_ to switch
 * the confirm button between create-group and confirm modes. Confirming with a selected group
 * calls addRelation for a non-friend or updateRelationGroup for a friend. Either callback records
 * the outcome and calls finish, which returns it as a RESULT_OK intent.
 */
package com.alibaba.wireless.im.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.cybertron.component.list.NestedLinearLayoutManager;
import com.alibaba.wireless.im.service.contact.ContactService;
import com.alibaba.wireless.im.service.contactgroup.ContactGroupService;
import com.alibaba.wireless.im.service.contactgroup.IMGroupModel;
import com.alibaba.wireless.im.ui.contact.adapter.AddRelationGroupAdapter;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//1.无分组，弹创建分组页面 2-2.有分组，创建/选择分组
public class AddRelationActivity extends FragmentActivity {
    /**
     * Set only inside the two service callbacks, so leaving through the close button sends back no
     * result.
     */
    private boolean hasChosen;
    private boolean success;
    /**
     * Returned to the caller only together with hasChosen.
     */
    private String groupName = "";
    private View emptyView;

    private String loginId = "";
    /**
     * Filled in asynchronously by getRemarkName; if confirm is pressed before that callback runs,
     * addRelation receives this empty default.
     */
    private String remarkName = "";
    private RecyclerView recyclerView;
    private AddRelationGroupAdapter adapter;
    /**
     * Stays false until the group list arrives, so an early tap on confirm opens group management.
     */
    private boolean hasGroup;
    private TextView confirm;
    /**
     * Chooses between addRelation, which creates the relation, and updateRelationGroup, which
     * moves an existing friend to the chosen group.
     */
    private boolean isFriend;

    private void bindData() {
        // getStringExtra returns null when the extra is absent, which replaces the empty default.
        loginId = getIntent().getStringExtra("loginId");
        // Read once here, so a change in friend status while the screen is open is not seen by the
        // confirm handler.
        isFriend = ContactService.getInstance().isFriend(loginId, "");
        ContactService.getInstance().getRemarkName(loginId, "", new ContactService.ContactRemarkNameCallBack() {
            @Override
            public void onResult(String remarkName) {
                AddRelationActivity.this.remarkName = remarkName;
            }
        });
        // The callback goes through the static updateGroupList, which posts the view changes
        // rather than touching views inside the service callback.
        ContactGroupService.getInstance().listSubRelationGroups(new ContactGroupService.Callback() {
            @Override
            public void onData(final List<IMGroupModel> groupList) {
                updateGroupList(AddRelationActivity.this, groupList);
            }
        });
    }

    private void initView(){
        adapter = new AddRelationGroupAdapter(AddRelationActivity.this);
        recyclerView = findViewById(R.id.group_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new NestedLinearLayoutManager(AddRelationActivity.this));
        emptyView = findViewById(R.id.empty_view);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirm = (TextView)findViewById(R.id.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With groups present, confirm acts on the adapter's selection; without them it
                // only opens group management.
                if (hasGroup){
                    final IMGroupModel model = adapter.getSelectGroup();
                    // Nothing selected: a toast asks the user to pick a group and no service call
                    // is made.
                    if (model == null){
                        ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "请选择分组", false);
                        return;
                    }
                    if (!isFriend) {
                        ContactService.getInstance().addRelation(model.getGroupId(), loginId, remarkName, new ContactService.AddContactCallBack() {
                            @Override
                            public void onResult(boolean result) {
                                // Set before finish so the overridden finish builds the result
                                // intent from these three fields.
                                hasChosen = true;
                                success = result;
                                groupName = model.getGroupName();
                                finish();
                            }
                        });
                    }else {
                        ContactService.getInstance().updateRelationGroup(loginId, model.getGroupId(), new ContactService.RelationDataCallback() {
                            @Override
                            public void onResult(boolean isSuccess) {
                                hasChosen = true;
                                success = isSuccess;
                                groupName = model.getGroupName();
                                finish();
                            }
                        });
                    }
                }else {
                    // Opens group management with an empty list and leaves this screen open and
                    // without a result.
                    IMNavHelp.goContactGroupManageActivity(AddRelationActivity.this, new ArrayList<>());
                }
            }
        });
    }


    /**
     * initView runs before bindData so adapter, confirm and emptyView exist before any posted
     * group update touches them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_relation);
        initView();
        bindData();
    }

    public static void updateGroupList(AddRelationActivity activity, List<IMGroupModel> groupList){
        activity.updateGroupListOnUi(groupList);
    }

    private void updateGroupListOnUi(final List<IMGroupModel> data){
        Handler_.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // An empty list shows the empty view and turns confirm into a create-group button;
                // otherwise the adapter receives the groups and confirm selects one.
                if (data.isEmpty()){
                    //没有分组
                    confirm.setText("新建分组");
                    hasGroup = false;
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    //有分组
                    emptyView.setVisibility(View.GONE);
                    confirm.setText("确认");
                    hasGroup = true;
                    adapter.setGroupList(data);
                    adapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void finish() {
        // Without hasChosen no result is set, so the caller receives the default cancelled result.
        if (hasChosen) {
            Intent result = new Intent();
            result.putExtra("addRelation", success);
            result.putExtra("groupName", groupName);
            setResult(Activity.RESULT_OK, result);
        }
        super.finish();
        // Passing 0 for both animations closes the screen without a transition.
        overridePendingTransition(0,0);
    }

}
