/*
 * Lists phone numbers the user can call and opens the dialer for the one tapped. The numbers come
 * from the "NUMS" extra, and a virtual number is requested for the "loginId" extra. If that
 * request succeeds, the list is replaced by the single virtual number and a protection notice is
 * shown. The adapter is only built when the response arrives, so the list stays empty until then.
 */
package com.alibaba.wireless.wangwang.ui2.detail;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.V5RequestListener;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.GetVirtualNumberData;
import com.alibaba.wireless.wangwang.ui2.talking.mtop.WWRequestApi;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.widget.view.recyclerview.BaseV7RecyclerViewAdapter;
import com.alibaba.wireless.widget.view.recyclerview.OnItemClickListener;
import com.alibaba.wireless.widget.view.recyclerview.RecyclerViewDivider;
import com.alibaba.wireless.widget.view.recyclerview.SparseArrayViewHolder;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

//可选拨打号码页面
public class SelectDiaNumActivity extends WWBaseActivity {
    private ArrayList<String> nums;
    private RecyclerView recyclerView;
    private RecyclerViewAdapter adapter;
    private boolean virtualNum;
    private String protectText;

    static {
        ReportUtil.addClassCallTime(-2083208151);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dia_num);
        initViews();
    }

    /**
     * Read from the intent and sent with the virtual number request.
     */
    private String loginId;
    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.select_num_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (getIntent() != null) {
            nums = this.getIntent().getStringArrayListExtra("NUMS");
            virtualNum = this.getIntent().getBooleanExtra("virtualNum", false);
            protectText = this.getIntent().getStringExtra("protectText");
            loginId = this.getIntent().getStringExtra("loginId");
            WWRequestApi.requestVirtualNumber(loginId, new V5RequestListener<GetVirtualNumberData>() {
                @Override
                public void onUIProgress(Object o, String s, int i, int i1) {

                }

                @Override
                public void onUIDataArrive(Object o, GetVirtualNumberData data) {
                    // On a successful response the protection banner is shown, with a fixed
                    // default text when the response has none, and the list is cut down to the one
                    // returned number.
                    if (data != null && data.isSuccess()) {
                        findViewById(R.id.private_layout).setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(data.getPhoneProtectText())) {
                            protectText = "呼叫号码保护中，对方看不到您的真实号码";
                        } else {
                            protectText = data.getPhoneProtectText();
                        }
                        ((TextView) findViewById(R.id.private_tv)).setText(protectText);
                        // nums is cleared in place, so the adapter built below holds only the
                        // virtual number. For example, two incoming numbers become one entry.
                        nums.clear();
                        nums.add(data.getPhoneNumber());
                    }
                    // This runs whether or not the request succeeded; on failure the original
                    // numbers are listed unchanged.
                    adapter = new RecyclerViewAdapter(nums);
                    adapter.setOnItemClickListener(new OnItemClickListener<String>() {
                        @Override
                        public void onClick(View view, String data, int position) {
                            // Empty entries do nothing when tapped.
                            if (!TextUtils.isEmpty(data)) {
                                WWNavUtil.goDailActivity(SelectDiaNumActivity.this, data);
                            }
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    // A divider of thickness 1 with colour value 0xeeeeee is added each time a
                    // response arrives.
                    RecyclerViewDivider divider = new RecyclerViewDivider(SelectDiaNumActivity.this, LinearLayoutManager.HORIZONTAL, 1, 0xeeeeee);
                    recyclerView.addItemDecoration(divider);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Takes a View so it can be bound as a click handler; it only closes the screen.
     */
    public void closeBtnOnclick(View view) {
        finish();
    }

    /**
     * Inner adapter that shows each number string in one row.
     */
    class RecyclerViewAdapter extends BaseV7RecyclerViewAdapter<String, SparseArrayViewHolder> {

        static {
            ReportUtil.addClassCallTime(-246601200);
        }

        public RecyclerViewAdapter(List<String> dataList) {
            super(dataList);
        }

        @Override
        protected void bindDataToItemView(SparseArrayViewHolder holder, String data, int position) {
            holder.setText(R.id.select_dia_num_item_tv, data);
        }

        @Override
        public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false, so the RecyclerView attaches the row itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dia_num_item, parent, false);
            return new SparseArrayViewHolder(v);
        }
    }

}
