/*
 * Screen for managing contact groups. It hosts a ContactGroupManageFrag in a frame, keeps a
 * select-all checkbox consistent with the fragment's selection, and opens a ContactPopupManager
 * from the new-group button. A name saved in the popup goes to the fragment's createNewGroup.
 * onCreate sets up views, then the fragment, then an optional transparent status bar; onDestroy
 * detaches the popup and fragment listeners.
 */
package com.alibaba.wireless.im.ui.contact;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.common.StatusBarUtil;
import com.alibaba.wireless.im.ui.contact.adapter.ContactsGroupAdapter;
import com.alibaba.wireless.im.ui.widget.DeleteConfirmDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Handles clicks for newGroupButton.
 */
public class ContactsGroupManageActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

    //UI control
    private Button newGroupButton;
    /**
     * Its checked state both drives the fragment's select-all and is set from the fragment's
     * all-selected callback.
     */
    private CheckBox allSelectCheckBox;
    private ViewGroup allSelectLayout;

    private TextView editView;
    private ViewGroup deleteGroup;
    private DeleteConfirmDialog mAlertDialog;
    private TextView titleView;

    private Button deleteGroupButton;
    private ContactPopupManager mContactPopupManager;
    private ContactGroupManageFrag mFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.im_contacts_group_management);
        // Runs before mFragment is assigned; the checkbox lambda reads mFragment only when the box
        // is toggled, by which point initFragContent has set it.
        initViews();
        initFragContent();
        if (StatusBarUtil.isStatusBarEnabled(this)) {
            fullScreen(this);
        }
    }

    /**
     * 沉浸式状态栏
     */
    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Lays content out under the status bar and requests dark status bar icons; the bar color
        // below is made transparent.
        int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    private void initFragContent() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the FragmentManager has already restored the fragment, so it is reused
        // instead of adding a second one to the frame.
        if (fragmentManager.findFragmentById(R.id.im_contact_group_frame) instanceof ContactGroupManageFrag) {
            mFragment = (ContactGroupManageFrag) fragmentManager.findFragmentById(R.id.im_contact_group_frame);
            return;
        }
        mFragment = new ContactGroupManageFrag();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The fragment is added only when the FragmentManager has not restored one already.
        fragmentTransaction.add(R.id.im_contact_group_frame, mFragment);
        // commit schedules the transaction, so the fragment's views are not created at this point.
        fragmentTransaction.commit();
    }

    /**
     * Does nothing if the fragment is not yet set. Any true entry in selectArray makes the delete
     * button clickable at full opacity; no true entry makes it unclickable at 0.3 alpha.
     */
    private void initOnSelectedChangeListener(){
        if (mFragment == null) {
            return;
        }
        mFragment.setOnGroupSelectedChangeListener(new ContactsGroupAdapter.OnGroupSelectedChangeListener() {
            @Override
            public void onGroupSelectedChange(List<Boolean> selectArray) {
                if (deleteGroupButton != null) {
                    if(selectArray.contains(true)){
                        deleteGroupButton.setClickable(true);
                        deleteGroupButton.setAlpha(1);
                    }else{
                        deleteGroupButton.setClickable(false);
                        deleteGroupButton.setAlpha((float) 0.3);
                    }
                }
            }

            @Override
            public void onGroupSelectedAllChange(boolean isAll) {
                // setChecked fires the checkbox listener, which acts only when the fragment's
                // state differs, so this update does not loop back.
                allSelectCheckBox.setChecked(isAll);
            }
        });
    }
    private void initViews() {
        findViewById(R.id.im_contact_search).setVisibility(View.GONE);
        findViewById(R.id.im_contact_settings_icon).setVisibility(View.GONE);
        mContactPopupManager = new ContactPopupManager(new WeakReference<Activity>(this));
        titleView = (TextView) findViewById(R.id.im_contact_title);
        titleView.setText("管理分组");
        newGroupButton = (Button) findViewById(R.id.contact_new_group_btn);
        newGroupButton.setOnClickListener(this);

        allSelectCheckBox = (CheckBox) findViewById(R.id.im_group_choose_all);
        allSelectCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Comparing with isAllSelected keeps a programmatic setChecked that already
                // matches the fragment from selecting or clearing items again.
                if (isChecked && !mFragment.isAllSelected()) {
                    mFragment.selectAllItemOrNot(true);
                } else if ( !isChecked && mFragment.isAllSelected()) {
                    mFragment.selectAllItemOrNot(false);
                }
        });
    }

    @Override
    public void onClick(View v) {
        // No action is taken for this view id.
        if(v.getId() == R.id.im_contact_settings_text) {

        } else if (v.getId() == R.id.contact_new_group_btn) {
            if(mContactPopupManager != null){
                // Shows the popup first, because the title and hint setters need the panel that
                // showPopMenu builds.
                mContactPopupManager.showPopMenu("");
                mContactPopupManager.setPopupTitle("新建分组");
                mContactPopupManager.setTextHint("新建分组名称");
                // Replaces any earlier save listener, so only the latest registration receives the
                // name.
                mContactPopupManager.setOnSaveClickListener(new ContactPopupManager.OnSaveClickListener() {
                    @Override
                    public void onSaveClick(String newGroupName) {
                        mFragment.createNewGroup(newGroupName);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContactPopupManager != null) {
            mContactPopupManager.removeOnSaveClickListener();
            mContactPopupManager.removeMoveUpWithKeyboard();
        }
        // Reads mFragment directly, so it relies on initFragContent having assigned it in
        // onCreate.
        mFragment.removeOnGroupSelectedChangeListener();
    }

    public ContactPopupManager getContactPopupManager() {
        return mContactPopupManager;
    }

    public DeleteConfirmDialog getDeleteConfirmDialog() {
        return mAlertDialog;
    }

}
