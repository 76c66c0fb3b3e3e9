/*
 * Screen listing phone contacts that match accounts, letting the user add them as friends through
 * MobileAdapter. onCreate wires the recycler view, pull-to-refresh and empty view, and registers a
 * listener with MobileContactService. It then refreshes if READ_CONTACTS is already held, and
 * requests the permission otherwise. Results arrive through the listener's refresh callback, which
 * swaps the adapter data and hides the loading view; the listener is removed in onDestroy. Denying
 * the permission ends the activity.
 */
package com.alibaba.wireless.wangwang.ui2.newfriend;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.listener.DataChangedListener;
import com.alibaba.wireless.wangwang.model.MobileModel;
import com.alibaba.wireless.wangwang.service2.contact.MobileContactService;
import com.alibaba.wireless.wangwang.service.contact.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.loadinglayout.Loading1688Layout;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.BaseContactsRecycleView;
import com.alibaba.wireless.widget.recyclerview.indexrecylerview.ContactsSectionIndexer;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class MobileContactActivity extends WWBaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Request code passed to EasyPermissions; the callbacks here do not check it.
     */
    private static final int RESULT_CODE = 124;

    /**
     * Created at field initialization with this activity and shared with the adapter for add
     * requests.
     */
    private AddFriendHelper mHelper = new AddFriendHelper(this);
    private MobileAdapter mAdapter;

    private BaseContactsRecycleView recyclerView;

    private Loading1688Layout loading;

    private WWEmptyView mWWEmptyView;

    private DataChangedListener dataChangedListener = new DataChangedListener() {

        @Override
        public void loadMore(Object obj) {

        }

        @Override
        public void refresh(Object obj) {
            List<MobileModel> result = MobileContactService.getInstance().getResultContacts();
            // The section indexer is built only once, from the first non-empty result; later
            // refreshes keep it.
            if (result != null && result.size() > 0 && recyclerView.getSectionIndexer() == null) {
                ContactsSectionIndexer<MobileModel> sectionIndexer = new ContactsSectionIndexer<>(result);
                recyclerView.setSectionIndexer(sectionIndexer);
            }
            // A null result is passed to the adapter unchanged.
            mAdapter.setList(result);
            mAdapter.notifyDataSetChanged();
            // The loading view is hidden after every delivery, including an empty one.
            loading.hide();
        }

        @Override
        public void clear(Object obj) {
        }
    };

    static {
        ReportUtil.addClassCallTime(138973810);
        ReportUtil.addClassCallTime(-1357858089);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.wave_activity_mobile_contact);
        loading = (Loading1688Layout) findViewById(R.id.loading_layout);
        mAdapter = new MobileAdapter(this, mHelper);
        recyclerView = (BaseContactsRecycleView) findViewById(R.id.tribe_listview);

        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setFastScrollEnabled(true); //设置快速索引器

        recyclerView.setOnPullToRefreshListener(new AliRecyclerView.OnPullToRefreshListener() {
            @Override
            public void refresh() {
                MobileContactService.getInstance().refresh();
            }
        });
        createEmptyView();

        // Registered before any refresh starts, so the first result reaches the listener.
        MobileContactService.getInstance().registerDataChangedListener(dataChangedListener);

        // Without the permission, loading starts only from onPermissionsGranted.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            refresh();
        } else {
            EasyPermissions.requestPermissions(this, "应用必须的权限", RESULT_CODE, Manifest.permission.READ_CONTACTS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the shared service from holding the listener, which captures this
        // activity.
        MobileContactService.getInstance().removerDataChangedListener(dataChangedListener);
    }

    private void refresh() {
        MobileContactService.getInstance().refresh();
    }

    /**
     * 创建空视图
     */
    protected void createEmptyView() {
        // The view is created once; the image and text are reapplied on every call.
        if (mWWEmptyView == null) {
            mWWEmptyView = (WWEmptyView) recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_shouji));
        mWWEmptyView.setText("通讯录中没有匹配的阿里旺旺");
    }

    @Override
    protected String getCommonTitle() {
        return "手机联系人";
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarding lets EasyPermissions dispatch to onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        refresh();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When this returns true, a dialog has been shown and its listener finishes the activity;
        // when false, a toast is shown and the activity finishes at once.
        if (!EasyPermissions.checkDeniedPermissionsNeverAskAgain(
                this,
                "应用必须的权限",
                R.string.ok,
                R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                perms)) {

            ToastUtil.showToast("缺少必要权限");
            finish();
        }
    }

}
