/*
 * Shows winning records as rows in a RecyclerView inside a dialog, with a loading, data or
 * no-network state drawn by the assemble layout. onCreate sets the content view, initView hands a
 * private EventBus to the layout's feature and wires the adapter and close button, and then the
 * loading state is posted. Callers fill the rows with setDatas and switch the state with dataLoad
 * or noNet, each of which posts one event on that bus. The adapter keeps the caller's list and
 * binds three text fields per row through VH.
 */
package com.alibaba.wireless.anchor.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.my.WinningRecordBean;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.widget.LinearLayoutManager;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

/**
 * Dialog listing winning records in a vertical list, with loading, data and no-network states
 * shown through its assemble layout.
 */
public class WinningRecordDialog extends AlertDialog {

    private RecyclerView mWinningRecordRecyclerView;
    private TCommonAssembleLayout mAssembleLayout;
    /**
     * A private bus, so state events reach only this dialog's assemble layout.
     */
    private EventBus eventBus = new EventBus();
    private ImageView mCloseImageView;
    /**
     * Built with the dialog, so setDatas can run before onCreate; the rows appear once initView
     * attaches this adapter to the RecyclerView.
     */
    private WinningRecordAdapter mWinningRecordAdapter = new WinningRecordAdapter(WinningRecordDialog.this);

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public WinningRecordDialog(@NonNull Context context) {
        super(context);
    }

    public WinningRecordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view has to be set before initView, because findViewById finds nothing until
        // then and the later calls on the views would throw.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_winning_record);
        initView();
        // The loading state is posted once initView has given the bus to the feature.
        loading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration follows onStart/onStop; the guards stop a double register or unregister.
        if(!eventBus.isRegistered(this)){
            eventBus.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(eventBus.isRegistered(this)){
            eventBus.unregister(this);
        }
    }

    private void initView(){
        mAssembleLayout = (TCommonAssembleLayout)findViewById(R.id.assemble_layout);
        // The bus is handed over only when the layout carries this feature; without it, the three
        // state methods still post but no feature gets the bus from this dialog.
        CommonAssembleFeature feature = (CommonAssembleFeature)mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if(feature != null){
            feature.setEventBus(eventBus);
        }
        mWinningRecordRecyclerView = (RecyclerView)findViewById(R.id.winning_record_recyclerview);
        mCloseImageView = (ImageView)findViewById(R.id.winning_record_close);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mWinningRecordRecyclerView.setLayoutManager(linearLayoutManager);
        mWinningRecordRecyclerView.setAdapter(mWinningRecordAdapter);
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing runs onStop, which also unregisters the dialog from its bus.
                WinningRecordDialog.this.dismiss();
            }
        });
    }

    /**
     * Each of the three state methods posts a new event with one action; while started, the
     * dialog's own onEvent gets the same event too.
     */
    public void loading(){
        CommonAssembleEvent loading = new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING);
        eventBus.post(loading);
    }

    public void dataLoad(){
        CommonAssembleEvent dataload = new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD);
        eventBus.post(dataload);
    }

    public void noNet(){
        CommonAssembleEvent noNet = new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET);
        eventBus.post(noNet);
    }

    /**
     * Keeps the caller's list, not a copy, then redraws every row.
     */
    public void setDatas(List<WinningRecordBean> winningRecordBeans){
        mWinningRecordAdapter.setDatas(winningRecordBeans);
        mWinningRecordAdapter.notifyDataSetChanged();
    }

    /**
     * With MainThread mode, an event posted from a worker thread is still delivered here on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        // RETRY events arrive on the main thread, but nothing is done with them.
        if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
        }
    }

    /**
     * Binds straight from the list it was given, so later changes to that list show only after
     * setDatas or another notify call.
     */
    static class WinningRecordAdapter extends RecyclerView.Adapter<VH>{

        private List<WinningRecordBean> winningRecordBeanList;
        private WinningRecordDialog winningRecordDialog;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public WinningRecordAdapter(WinningRecordDialog winningRecordDialog) {
            this.winningRecordDialog = winningRecordDialog;
        }

        public void setDatas(List<WinningRecordBean> winningRecordBeanList) {
            this.winningRecordBeanList = winningRecordBeanList;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are inflated with the application context, not the dialog's themed context.
            View view = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.dialog_winning_record_item,parent,false);
            // Each inflated row looks up its three TextViews once in VH, so binding does no view
            // lookups.
            return new VH(view);
        }

        /**
         * The position indexes the kept list directly, so the list must not shrink without a
         * notify call, or get throws IndexOutOfBoundsException.
         */
        @Override
        public void onBindViewHolder(VH holder, int position) {
            // Each row shows prize name, deploy time and the winner list as given; there is no
            // formatting.
            final WinningRecordBean winningRecordBean = winningRecordBeanList.get(position);
            holder.rewardTv.setText(winningRecordBean.prizeName);
            holder.rewardTimeTv.setText(winningRecordBean.lotteryDeployTime);
            holder.rewardNameTv.setText(winningRecordBean.winnerList);
        }

        @Override
        public int getItemCount() {
            // A null list shows as empty.
            return winningRecordBeanList == null ? 0 : winningRecordBeanList.size();
        }

    }

    /**
     * Nested in this dialog, so it does not clash with the VH class of the same name in the tag
     * dialog.
     */
    static class VH extends RecyclerView.ViewHolder{
        public TextView rewardTv;
        public TextView rewardTimeTv;
        public TextView rewardNameTv;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        /**
         * These ids must exist in dialog_winning_record_item; if one is missing, its field stays
         * null and onBindViewHolder throws a NullPointerException.
         */
        public VH(View itemView) {
            super(itemView);
            rewardTv = (TextView)itemView.findViewById(R.id.reward);
            rewardTimeTv = (TextView)itemView.findViewById(R.id.reward_time);
            rewardNameTv = (TextView)itemView.findViewById(R.id.reward_name);
        }
    }
}
