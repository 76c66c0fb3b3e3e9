package com.alibaba.wireless.im.ui.home.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.wireless.R;
import com.alibaba.wireless.im.init.BaseIMInit;
import com.alibaba.wireless.im.service.conversation.model.ConversationItem;
import com.alibaba.wireless.im.service.conversation.model.DoubleConversationItem;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewFactory;
import com.alibaba.wireless.im.ui.home.custom.ConversationViewItem;
import com.alibaba.wireless.im.util.CovertUtils;
import com.alibaba.wireless.im.util.IMNameUtil;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.ToastUtils;
import com.alibaba.wireless.wangwang.util.widget.WWRefreshContainer;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ClassName: ConversationAdapter
 * Description:
 * 首页基本的会话item Adapter
 * 视图相关使用 ConversationViewFactory 注册生成的 ConversationViewItem
 *
 * @see com.alibaba.wireless.im.ui.home.custom.ConversationViewFactory#registerItem
 */
public class ConversationAdapter extends AliRecyclerAdapter implements WWRefreshContainer.OnDragCompatLongClickListener{
    protected List<ConversationItem> mList;
    protected Context mContext;
    /**
     * 用于记录当前第几个未读消息
     */
    protected int nowUnread = 0;
    protected WWRefreshContainer wwRefreshContainer;
    private boolean enableLongClick = true;

    public ConversationAdapter(Context context) {
        this.mContext = context;
        setHasStableIds(true);
    }

    public ConversationAdapter(Context context, WWRefreshContainer wwRefreshContainer) {
        this.mContext = context;
        this.wwRefreshContainer = wwRefreshContainer;
        setHasStableIds(true);
    }

    @Override
    public int getDataItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 更新圆角UI
     */
    @SuppressLint("NewApi")
    private void updateItemUI(@NonNull AliRecyclerAdapter.AliViewHolder holder, int position) {
        float radius = holder.itemView.getResources().getDimension(R.dimen.wave_list_item_corner_radius);
        GradientDrawable shape = (GradientDrawable)holder.itemView.getBackground().mutate();
        View topSpaceView = holder.itemView.findViewById(R.id.item_top_space);
        if(topSpaceView != null){
            topSpaceView.setVisibility(View.GONE);
        }
        if (mList.size() > 1) {
            if (position == 0) {
                if(topSpaceView != null){
                    topSpaceView.setVisibility(View.VISIBLE);
                }
                shape.setCornerRadii(new float[]{radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
            }
            else if (position == mList.size() - 1) {
                shape.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, radius, radius, radius, radius});
            }
            else {
                shape.setCornerRadii(new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f});
            }
        }
        else if (mList.size() == 1) {
            if(topSpaceView != null){
                topSpaceView.setVisibility(View.VISIBLE);
            }
            shape.setCornerRadius(radius);
        }
        holder.itemView.setBackground(shape);
    }

    /**
     * 获得 conversationCodeList
     *
     * @return List<String>
     */
    public List<String> getConversationCodeList(){
        List<String> list = new ArrayList<>();
        for(int i=0;i<mList.size();i++){
            list.add(getItem(i).getConversationCode());
        }
        return list;
    }

    /**
     * 获得单个conversationItem
     */
    public ConversationItem getItem(int position) {
        if (position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    /**
     * 获取所有会话的loginIdList
     *
     * @return List<String>
     */
    public List<String> getLoginIdList(){
        List<String> list = new ArrayList<>();
        for(int i=0;i<mList.size();i++){
            ConversationItem item = getItem(i);
            if(!TextUtils.isEmpty(item.getTargetNick())){
                list.add(IMNameUtil.getShortName(item.getTargetNick()));
            }else{
                list.add(item.getConversationName());
            }
        }
        return list;
    }

    /**
     * 获取下一个未读会话的位置，没有则回到0
     */
    public int getNextUnreadPosition() {
        if (mList == null) {
            return 0;
        }
        int pos = 0;
        for (int i = nowUnread + 1; i < mList.size(); i++) {
            if (mList.get(i).getUnReadCount() > 0) {
                pos = i;
                break;
            }
        }
        nowUnread = pos;
        return pos;
    }

    /**
     * 获取当前可视列表中所有的loginId集合
     *
     * @param startVisible 第一条可视item position
     * @param endVisible   最后一条可视item position
     * @return Map<String,ArrayList<String>>
     */
    public Map<String,ArrayList<String>> getVisibleLoginId(int startVisible, int endVisible) {
        int startLocation = Math.max(startVisible - (hasHeader() ? 1 : 0), 0);
        int endLocation = Math.min(endVisible - (hasHeader() ? 1 : 0), getDataItemCount() - 1);
        Map<String,ArrayList<String>> map = new HashMap<>();
        ArrayList<String> idList = new ArrayList<>();
        ArrayList<String> ccodeList = new ArrayList<>();
        for (int i = startLocation; i <= endLocation; i++) {
            ConversationItem item = getItem(i);
            if (item == null){
                continue;
            }
            if (item instanceof DoubleConversationItem) {
                DoubleConversationItem doubleItem = (DoubleConversationItem)item;
                idList.add(CovertUtils.deletePrefixLoginId(
                        doubleItem.getFirstConversation().getTargetNick()));
                ccodeList.add(doubleItem.getFirstConversation().getConversationCode());
            } else {
                idList.add(CovertUtils.deletePrefixLoginId(item.getTargetNick()));
                ccodeList.add(item.getConversationCode());
            }
        }
        map.put("ids",idList);
        map.put("ccodes",ccodeList);
        return map;
    }

    /**
     * 获取当前可视列表中的userId集合：类型1中超过30分钟未沟通的会话，以及类型2的双会话
     *
     * @param startVisible 第一条可视item position
     * @param endVisible   最后一条可视item position
     * @return Map<String,List<String>>
     */
    public Map<String,List<String>> getVisibleUserId(int startVisible, int endVisible) {
        Map<String,List<String>> map = new HashMap<>();
        int startLocation = Math.max(startVisible - (hasHeader() ? 1 : 0), 0);
        int endLocation = Math.min(endVisible - (hasHeader() ? 1 : 0), getDataItemCount() - 1);
        List<String> userTagIds = new ArrayList<>();
        List<String> userTagsCodes = new ArrayList<>();
        for (int i = startLocation; i <= endLocation; i++) {
            ConversationItem item = getItem(i);
            if (item == null){
                continue;
            }
            if (item.getConversationType() == 1) {
                long sendTime = Long.parseLong(item.getTagsTime());
                int min = (int)(((System.currentTimeMillis() - sendTime) / 1000 / 60));//时间差为30分钟
                if (min >= 30) {
                    userTagIds.add("cnalichn" + item.getConversationName());
                    userTagsCodes.add(item.getConversationCode());
                }
            }else if(item.getConversationType() == 2 && item instanceof DoubleConversationItem){
                DoubleConversationItem doubleItem = (DoubleConversationItem)item;
                ConversationItem cbuItem =  doubleItem.getFirstConversation();
                ConversationItem ccpItem =  doubleItem.getSecondConversation();
                if ("cbu".equals(cbuItem.getTargetBizDomain())) {
                    userTagIds.add("cnalichn" + cbuItem.getConversationName());
                } else {
                    userTagIds.add("cntaobao" + cbuItem.getConversationName());
                }
                if ("cbu".equals(ccpItem.getTargetBizDomain())) {
                    userTagIds.add("cnalichn" + ccpItem.getConversationName());
                } else {
                    userTagIds.add("cntaobao" + ccpItem.getConversationName());
                }
                userTagsCodes.add(cbuItem.getConversationCode());
                userTagsCodes.add(ccpItem.getConversationCode());
            }
        }
        map.put("userTagIds",userTagIds);
        map.put("userTagsCodes",userTagsCodes);
        return map;
    }

    public List<ConversationItem> getList() {
        return mList;
    }

    public void setList(List<ConversationItem> mList) {
        this.mList = mList;
    }

    @Override
    public void onBindItemViewHolder(@NonNull AliRecyclerAdapter.AliViewHolder holder, int position) {
        ConversationItem o = getItem(position);
        if (position == mList.size()- 1){
            UTLog.viewExpose("lastMessageExpose");
        }
        ConversationViewItem item = ConversationViewFactory.getViewItem(getNormalViewType(position));
        item.onBindView(mContext, holder, o);
        updateItemUI(holder, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseIMInit.isInitCompleted) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "正在初始化，请稍后重试", false);
                    UTLog.pageButtonClick("EnterChatPageWhenMsgInitNotComplete");
                    return;
                }
                ConversationViewItem item = ConversationViewFactory.getViewItem(getNormalViewType(position));
                item.onItemClick(mContext, o);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!BaseIMInit.isInitCompleted) {
                    ToastUtils.showToastSafe(Toast.LENGTH_SHORT, "正在初始化，请稍后重试", false);
                    UTLog.pageButtonClick("ItemLongClickWhenMsgInitNotComplete");
                    return true;
                }
                if (wwRefreshContainer!=null&&(wwRefreshContainer.getIsDragging()||!enableLongClick) ) {
                    // 下拉刷新时，不响应长按
                    return true;
                }
                ConversationViewItem item = ConversationViewFactory.getViewItem(getNormalViewType(position));
                item.onItemLongClick(mContext, o);
                return true;
            }
        });
    }

    @Override
    public int getNormalViewType(int position) {
        return getItem(position).getConversationType();
    }

    @Override
    public AliRecyclerAdapter.AliViewHolder onCreateItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConversationViewItem item = ConversationViewFactory.getViewItem(viewType);
        return item.onCreateView(mContext, parent);
    }

    @Override
    public void onDragCompatLongClick(boolean isDragging) {
        setEnableLongClick(!isDragging);
    }

    public void setEnableLongClick(boolean enableLongClick) {
        this.enableLongClick = enableLongClick;
    }

    public void setWWRefreshContainer(WWRefreshContainer wwRefreshContainer) {
        this.wwRefreshContainer = wwRefreshContainer;
    }
}
