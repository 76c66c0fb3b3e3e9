/*
 * Bottom dialog that lists selectable tags in a three-column grid, with a status layout driven by
 * its own EventBus. onCreate stretches the window to the full display width, inflates the layout,
 * wires the grid and the close button, then posts a LOADING event. Callers later switch the state
 * with dataLoad or noNet and supply tags with setDatas. Tapping a tag makes it the only checked
 * one, tells the OnCheckedListener and redraws the grid. The dialog is registered on its bus only
 * between onStart and onStop.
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
import com.alibaba.wireless.anchor.publish.TagBean;
import com.alibaba.wireless.belrevia.Dog;
import com.alibaba.wireless.util.AppUtil;
import com.taobao.uikit.feature.event.CommonAssembleEvent;
import com.taobao.uikit.feature.features.CommonAssembleFeature;
import com.taobao.uikit.feature.view.TCommonAssembleLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.List;

public class TagDialog extends BottomDialog {

    private RecyclerView mTagRecyclerView;
    private TCommonAssembleLayout mAssembleLayout;
    /**
     * Each dialog has its own bus instance, so its state events stay separate from the default
     * EventBus and from other dialogs.
     */
    private EventBus eventBus = new EventBus();
    private ImageView mCloseImageView;
    /**
     * Created with the dialog, so setDatas can be called before onCreate. The items show once
     * initView attaches the adapter.
     */
    private TagAdapter mTagAdapter = new TagAdapter(TagDialog.this);
    private OnCheckedListener listener;

    static {
        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
    }

    public TagDialog(@NonNull Context context) {
        super(context);
    }

    public TagDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window attributes are set before super.onCreate: decor padding is removed and the width
        // becomes the full display width, so the sheet spans edge to edge.
        Window dialogWindow = getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        Display d = dialogWindow.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        this.getWindow().setAttributes(p);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tag);
        initView();
        // Runs after initView, so the bus has already been handed to the assemble feature when
        // LOADING is posted.
        loading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check stops a second registration, which EventBus rejects with an exception.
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
        CommonAssembleFeature feature = (CommonAssembleFeature)mAssembleLayout.findFeature(CommonAssembleFeature.class);
        // Without a CommonAssembleFeature the bus is never attached, and state events do not reach
        // the layout.
        if(feature != null){
            feature.setEventBus(eventBus);
        }
        mTagRecyclerView = (RecyclerView)findViewById(R.id.tag_recyclerview);
        mCloseImageView = (ImageView)findViewById(R.id.tag_close);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),3);
        mTagRecyclerView.setLayoutManager(gridLayoutManager);
        mTagRecyclerView.setAdapter(mTagAdapter);
        mCloseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TagDialog.this.dismiss();
            }
        });
    }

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
     * Keeps the caller's list by reference, so later changes to that list show on the next redraw.
     * It then refreshes the whole grid.
     */
    public void setDatas(List<TagBean> tagBeans){
        mTagAdapter.setDatas(tagBeans);
        mTagAdapter.notifyDataSetChanged();
    }

    public void setOnCheckedListener(OnCheckedListener onCheckedListener){
        this.listener = onCheckedListener;
    }

    /**
     * Delivered on the main thread, and only while the dialog is registered between onStart and
     * onStop.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(CommonAssembleEvent event){
        if(event.getAction().equals(CommonAssembleEvent.Action.RETRY)){
        }
    }


    public static interface OnCheckedListener{
        public void onChecked(View tagTextView, TagBean tagBean);
    }

    /**
     * Holds the dialog so it can reach the listener on taps. tagList is null until setDatas is
     * called, which gives zero items.
     */
    static class TagAdapter extends RecyclerView.Adapter<VH>{

        private List<TagBean> tagList;
        private TagDialog tagDialog;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public TagAdapter(TagDialog tagDialog) {
            this.tagDialog = tagDialog;
        }

        public void setDatas(List<TagBean> tagList) {
            this.tagList = tagList;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.item_anchor_tag,parent,false);
            return new VH(view);
        }

        @Override
        public void onBindViewHolder( final VH holder, int position) {
            // Colour and background are set from isCheck on every bind, so a recycled holder never
            // keeps a stale selected look.
            final TagBean tagBean = tagList.get(position);
            holder.tagTv.setText(tagBean.tag);
            if(tagBean.isCheck){
                holder.tagTv.setBackgroundResource(R.drawable.anchor_tag_tv_selected_bg);
                holder.tagTv.setTextColor(Color.parseColor("#FF7300"));
            }else{
                holder.tagTv.setBackgroundResource(R.drawable.anchor_tag_tv_unselected_bg);
                holder.tagTv.setTextColor(Color.parseColor("#333333"));
            }
            holder.tagTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every tag and then checks the tapped one, so at most one tag stays
                    // selected. For example, tapping the second of three leaves only the second
                    // checked.
                    if(tagList != null){
                        for(TagBean tagBean : tagList){
                            tagBean.isCheck = false;
                        }
                    }
                    tagBean.isCheck = true;
                    if(tagBean.isCheck){
                        holder.tagTv.setBackgroundResource(R.drawable.anchor_tag_tv_selected_bg);
                        holder.tagTv.setTextColor(Color.parseColor("#FF7300"));
                    }else{
                        holder.tagTv.setBackgroundResource(R.drawable.anchor_tag_tv_unselected_bg);
                        holder.tagTv.setTextColor(Color.parseColor("#333333"));
                    }

                    // The listener gets the tapped view and its bean after the flags are updated.
                    if(tagDialog != null && tagDialog.listener != null){
                        tagDialog.listener.onChecked(v,tagBean);
                    }
                    // Redraws all items so the tag that was selected before loses its highlight.
                    notifyDataSetChanged();
                }

            });
        }

        @Override
        public int getItemCount() {
            return tagList == null ? 0 : tagList.size();
        }

    }

    static class VH extends RecyclerView.ViewHolder{
        public TextView tagTv;

        static {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor");
        }

        public VH(View itemView) {
            super(itemView);
            // Looks up the tag TextView once per holder, so binding can use it directly.
            tagTv = (TextView)itemView.findViewById(R.id.tag_tv);
        }
    }
}
