/*
 * Runs a message-reception check and shows its results. Each time the activity resumes, it asks
 * the shared message monitor to run a check. When the check succeeds, the screen switches to the
 * completed panel and builds a new list adapter from the monitor's model list, then updates the
 * problem count and the summary text. Each row shows either a switch image or a text button.
 * Tapping either one runs the item's action and starts the check again. initViews runs in
 * onCreate, before the first check starts in onResume, so the views exist before any result is
 * drawn.
 */
package com.alibaba.wireless.wangwang.ui2.home;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.R;
import com.alibaba.wireless.im.util.manager.IMessageMonitor;
import com.alibaba.wireless.im.util.manager.MessageMonitorManager;
import com.alibaba.wireless.msg.settings.MsgSettingFacade;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ListUtil;
import com.alibaba.wireless.wangwang.model.ItemModel;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

import java.util.List;

public class StartMessageActivity extends AlibabaBaseLibActivity {
    private RecyclerView recyclerView;
    private AlibabaTitleBarView titleBarView;
    private TextView tvMsgCount;
    private TextView tvMsgContent;
    /**
     * Holds the summary text from the layout so bindData can put it back after showing the
     * no-problem text.
     */
    private CharSequence mLayoutMsgContent;
    /**
     * The list that bindData shows comes from this monitor's getModelList after each successful
     * check.
     */
    private IMessageMonitor mMessageMonitor = MessageMonitorManager.getInstance();
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout linearLayoutChecking;
    private LinearLayout linearLayoutCheckComplete;
    private MyAdapter myAdapter;
    private TextView guideLink;
    private RelativeLayout moreGuide;

    /**
     * Stores the list reference it is given. updateData swaps that reference and redraws every
     * row.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private List<ItemModel> mData;

        public MyAdapter(List<ItemModel> data) {
            this.mData = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_start_message_item, parent, false);
            return new ViewHolder(view);
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView switchButton;
            TextView mTitle;
            TextView mContent;
            TextView selectBkgRightBtn;

            public ViewHolder(View itemView) {
                super(itemView);
                mTitle = itemView.findViewById(R.id.ali1688_textview_title);
                mContent = itemView.findViewById(R.id.ali1688_textview_content);
                selectBkgRightBtn = itemView.findViewById(R.id.ali1688_switch_selected_b);
                switchButton = itemView.findViewById(R.id.switch_btn);
            }
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public void updateData(List<ItemModel> data) {
            this.mData = data;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.mTitle.setText(mData.get(position).title);
            holder.mContent.setText(mData.get(position).content);

            final String targetUrl = mData.get(position).targetUrl;

            holder.selectBkgRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read again when the tap happens, because the row may have
                    // moved since it was bound. NO_POSITION means the row is being removed. An
                    // item with no action ignores the tap.
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && mData.get(holder.getAdapterPosition()).action != null) {
                        mData.get(holder.getAdapterPosition()).action.action(mData.get(holder.getAdapterPosition()));
                        startChecking();
                    }
                }
            });

            holder.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION && mData.get(holder.getAdapterPosition()).action != null) {
                        // The image changes to the open state only when switchOn is false, before
                        // the action runs. The re-check that follows rebuilds the whole list
                        // anyway.
                        if (!mData.get(holder.getAdapterPosition()).switchOn){
                            holder.switchButton.setImageDrawable(getDrawable(R.drawable.im_switch_button_open));
                        }
                        mData.get(holder.getAdapterPosition()).action.action(mData.get(holder.getAdapterPosition()));
                        startChecking();
                    }
                }
            });

            holder.selectBkgRightBtn.setTextColor(Color.parseColor("#4052D1"));
            // switchOn true shows only the text button, and false shows only the switch image, so
            // each row shows one control.
            if (mData.get(holder.getAdapterPosition()).switchOn){
                holder.switchButton.setVisibility(View.GONE);
                holder.selectBkgRightBtn.setVisibility(View.VISIBLE);
            }else {
                holder.switchButton.setVisibility(View.VISIBLE);
                holder.selectBkgRightBtn.setVisibility(View.GONE);
            }
            // A null or empty actionDes falls back to the default label. For example, an actionDes
            // of "X" becomes "X >".
            if (!TextUtils.isEmpty(mData.get(holder.getAdapterPosition()).actionDes)){
                holder.selectBkgRightBtn.setText(mData.get(holder.getAdapterPosition()).actionDes+" >");
            }else {
                holder.selectBkgRightBtn.setText("立即开启 >");
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows instead of throwing.
            return mData != null ? mData.size() : 0;
        }
    }

    /**
     * Each successful check builds a new adapter and layout manager instead of calling updateData.
     * The count text uses 0 for a null list, so a list of 3 items reads "检测到3个问题".
     */
    private void bindData() {
        List<ItemModel> mData = mMessageMonitor.getModelList();
        myAdapter = new MyAdapter(mData);

        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(myAdapter);
        if (mData == null) {
            tvMsgCount.setText("检测到0个问题");
        } else {
            tvMsgCount.setText("检测到" + mData.size() + "个问题");
        }

        // The no-problem text is set only for a null or empty list; otherwise tvMsgContent is
        // given back its layout text.
        if (ListUtil.isEmpty(mData)) {
            tvMsgContent.setText("亲，您的消息接收暂无异常");
        } else {
            tvMsgContent.setText(mLayoutMsgContent);
        }
    }

    private void initViews() {
        // The content view must be set before any findViewById call below, or every lookup returns
        // null.
        setContentView(R.layout.activity_start_message);
        titleBarView = findViewById(R.id.titlebar);
        tvMsgCount = findViewById(R.id.ali1688_2_textview_c);
        tvMsgContent = findViewById(R.id.ali1688_textview_i);
        // This is read straight after the lookup, before bindData can overwrite it, so it keeps
        // the text from the layout.
        mLayoutMsgContent = tvMsgContent.getText();
        titleBarView.setTitle("消息检测");
        recyclerView = (RecyclerView) findViewById(R.id.start_message_rv);
        linearLayoutCheckComplete = findViewById(R.id.ll_check_complete);
        linearLayoutChecking = findViewById(R.id.ll_checking);
        guideLink = (TextView) findViewById(R.id.guide_link);
        guideLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MsgSettingFacade.openMsgSettingTutorial();
            }
        });
        moreGuide = (RelativeLayout) findViewById(R.id.more_guide);
        // The extra guide section is shown only when AppUtil reports the user as a seller.
        if (AppUtil.isSeller()){
            moreGuide.setVisibility(View.VISIBLE);
        }else {
            moreGuide.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (linearLayoutChecking != null) {
            linearLayoutChecking.setVisibility(View.VISIBLE);
        }
        if (linearLayoutCheckComplete != null) {
            linearLayoutCheckComplete.setVisibility(View.GONE);
        }
    }

    /**
     * The null checks let this run even if the layout has no such panels.
     */
    private void showView() {
        if (linearLayoutChecking != null) {
            linearLayoutChecking.setVisibility(View.GONE);
        }
        if (linearLayoutCheckComplete != null) {
            linearLayoutCheckComplete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every call starts a new monitor run. Rows call this after each action, and onResume calls it
     * too. On success the completed panel is shown first, then the list is rebuilt.
     */
    private void startChecking() {
        mMessageMonitor.startMonitor(new MessageMonitorManager.Callback() {
            @Override
            public void onSuccess() {
                showView();
                bindData();
            }

            @Override
            public void onFailed(String msg) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check runs on every resume, not just once. Returning to this screen from another
        // page shows fresh results.
        startChecking();
    }
}
