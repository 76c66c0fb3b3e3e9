/*
 * Shows a bottom dialog that lists ChannelBean items in a three-column grid and keeps at most one
 * of them selected. The dialog owns a private EventBus and hands it to the assemble layout's
 * CommonAssembleFeature, so loading, dataLoad and noNet set that layout's state by posting
 * CommonAssembleEvent actions on it. A caller fills the grid with setDatas and hears about taps
 * through an OnCheckedListener. The adapter holds a reference back to the dialog and reads the
 * listener when a tag is tapped.
 */
package com.alibaba.wireless.anchor.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.anchor.publish.ChannelBean;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class ChannelDialog extends BottomDialog {

    private EventBus eventBus = new EventBus();
    private TCommonAssembleLayout mAssembleLayout;
    /**
     * Created by the field initializer before onCreate runs, so setDatas can fill it before the
     * view exists; the grid reads the data once setAdapter is called in initView.
     */
    private ChannelAdapter mChannelAdapter = new ChannelAdapter(this);
    private RecyclerView mChannelRecyclerView;
    private ImageView mCloseImageView;
    private OnCheckedListener listener;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public ChannelDialog(@NonNull Context context) {
        super(context);
    }

    public ChannelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window attributes are changed before super.onCreate and setContentView: the decor
        // padding is zeroed and the width set to the display's full width, so the sheet spans the
        // screen.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        Display d = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        getWindow().setAttributes(p);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_channel);
        // initView runs before loading so the feature already holds the bus when the LOADING
        // action is posted; the layout keeps that state until dataLoad or noNet is called.
        initView();
        loading();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The isRegistered checks stop repeated start and stop cycles from registering twice,
        // which greenrobot EventBus rejects with an exception, or from unregistering an object
        // that is not registered.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }

    private void initView() {
        mAssembleLayout = findViewById(R.id.assemble_layout);
        // findFeature can return null when the layout has no such feature; the bus is then never
        // handed over.
        CommonAssembleFeature assembleFeature = (CommonAssembleFeature) mAssembleLayout.findFeature(CommonAssembleFeature.class);
        if (assembleFeature != null) {
            assembleFeature.setEventBus(eventBus);
        }
        mChannelRecyclerView = findViewById(R.id.channel_recyclerview);
        mCloseImageView = findViewById(R.id.tag_close);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mChannelRecyclerView.setLayoutManager(gridLayoutManager);
        mChannelRecyclerView.setAdapter(mChannelAdapter);
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * loading, dataLoad and noNet only post an action; how each state looks is decided by the
     * feature that received the bus in initView.
     */
    public void loading() {
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.LOADING));
    }

    public void dataLoad() {
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.ON_DATA_LOAD));
    }

    public void noNet() {
        eventBus.post(new CommonAssembleEvent(CommonAssembleEvent.Action.NO_NET));
    }

    /**
     * The adapter keeps the caller's list object, not a copy, so the isCheck flags set by taps are
     * visible to the caller; a null list gives an empty grid.
     */
    public void setDatas(List<ChannelBean> channelBeans) {
        mChannelAdapter.setDatas(channelBeans);
        mChannelAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(final CommonAssembleEvent event) {
        if (event.getAction().equals(CommonAssembleEvent.Action.RETRY)) {

        }
    }

    public interface OnCheckedListener {
        void onChecked(View view, ChannelBean bean);
    }

    static class VH extends RecyclerView.ViewHolder {

        public TextView channelTv;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public VH(View itemView) {
            super(itemView);
            channelTv = itemView.findViewById(R.id.channel_tv);
        }
    }

    static class ChannelAdapter extends RecyclerView.Adapter<VH> {

        private List<ChannelBean> channelList;
        private ChannelDialog channelDialog;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public ChannelAdapter(ChannelDialog dialog) {
            this.channelDialog = dialog;
        }

        public void setDatas(List<ChannelBean> channelBeans) {
            this.channelList = channelBeans;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int position) {
            LayoutInflater inflater = LayoutInflater.from(AppUtil.getApplication());
            View view = inflater.inflate(R.layout.item_anchor_channel, viewGroup, false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder(final VH holder, int position) {
            // This is called only for positions below getItemCount, which is zero while the list
            // is null, so the list is non-null here.
            final ChannelBean channelBean = channelList.get(position);
            holder.channelTv.setText(channelBean.name);
            if (channelBean.isCheck) {
                holder.channelTv.setBackgroundResource(R.drawable.anchor_tag_tv_selected_bg);
                holder.channelTv.setTextColor(Color.parseColor("#FF7300"));
            } else {
                holder.channelTv.setBackgroundResource(R.drawable.anchor_tag_tv_unselected_bg);
                holder.channelTv.setTextColor(Color.parseColor("#333333"));
            }
            // The handler captures this bind's channelBean and holder. The notifyDataSetChanged
            // call at its end rebinds every row, which repaints the previously selected tag as
            // unselected.
            holder.channelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (channelList != null) {
                        for (ChannelBean bean : channelList) {
                            bean.isCheck = false;
                        }
                    }
                    channelBean.isCheck = true;
                    if (channelBean.isCheck) {
                        holder.channelTv.setBackgroundResource(R.drawable.anchor_tag_tv_selected_bg);
                        holder.channelTv.setTextColor(Color.parseColor("#FF7300"));
                    } else {
                        holder.channelTv.setBackgroundResource(R.drawable.anchor_tag_tv_unselected_bg);
                        holder.channelTv.setTextColor(Color.parseColor("#333333"));
                    }
                    // The listener is looked up on each tap, so one set after the grid is built is
                    // still called; it runs before the rows are refreshed.
                    if (channelDialog != null && channelDialog.listener != null) {
                        channelDialog.listener.onChecked(v, channelBean);
                    }
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            if (channelList == null) {
                return 0;
            }
            return channelList.size();
        }

    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener) {
        this.listener = onCheckedListener;
    }
}
