/*
 * Shows a tribe's members in a grid with a header view and opens a member's detail page on tap.
 * The member list does not come from the intent but from the static TribeDataShare.mtribeMember,
 * which must be filled before this activity starts. The same list feeds both the title count and
 * the adapter. Tapping the current user's own entry shows a toast instead of navigating.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.model.TribeUserModel;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.detail.adapter.MemberAdapter;
import com.alibaba.wireless.wangwang.ui2.detail.util.TribeDataShare;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.widget.layout.HeaderGridView;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

///// 群成员
public class GroupMemberActivity extends WWBaseActivity {

    private Context mContext;
    private HeaderGridView mmemberGrid;
    private MemberAdapter memberAdapter;

    private final static int TRIBEL_HOST = 0;
    private final static int TRIBEL_MANAGER = 1;
    private LinearLayout mheadView;

    /**
     * Replaced in onCreate by the shared list, so this initial empty list is not what the grid
     * shows.
     */
    private List<TribeUserModel> mtribeMember = new ArrayList<TribeUserModel>();

    static {
        ReportUtil.addClassCallTime(741756980);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_group_member);
        mContext = this;
        // Points at the shared static list itself, so the title, the adapter and the click handler
        // all read the same object.
        mtribeMember = TribeDataShare.mtribeMember;
        if (mtribeMember == null) {
            ToastUtil.showToast("群成员数据异常");
            finish();
        }

        this.getIntent().setExtrasClassLoader(this.getClass().getClassLoader());

        initView();
        initData();
    }

    private void initView() {
        // For example, 12 members give the title with "(12)"; an empty or null list gives the
        // plain title.
        if (CollectionUtil.isEmpty(mtribeMember)) {
            titleView.setTitle("群成员");
        } else {

            titleView.setTitle("群成员(" + mtribeMember.size() + ")");
        }
        mheadView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.wave_grid_head, null);
        mmemberGrid = (HeaderGridView) findViewById(R.id.wave_mem_grid);
        mmemberGrid.addHeaderView(mheadView);
        memberAdapter = new MemberAdapter(mContext);
        mmemberGrid.setAdapter(memberAdapter);
        mmemberGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The member is picked by the row id cast to int, not by the click position.
                TribeUserModel mtribe = mtribeMember.get((int) id);

                // Own entry is detected by comparing with the prefixed ID of the current user.
                if (mtribe.getUserId().equals(WXAliContext.getPrefixUserId())) {
                    ToastUtil.showToast("不能进入自己的详情页面");
                } else {
                    WWNavUtil.goFriendDetail(mContext, mtribe.getUserId());
                }
            }
        });

        // A fully transparent drawable, color 0, as the selector means tapped cells show no
        // highlight.
        Drawable dw = new ColorDrawable(0);
        mmemberGrid.setSelector(dw);
    }

    private void initData() {
        memberAdapter.setData(mtribeMember);
        memberAdapter.notifyDataSetChanged();
    }
}
