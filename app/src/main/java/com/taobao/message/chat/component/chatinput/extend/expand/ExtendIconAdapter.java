/*
 * Supplies the cells for one grid page of chat input tool items, building each cell's view from
 * the item's numeric type and filling it from the item. getView creates a view only when no
 * recycled one is passed in. It then fills in the icon, title, new-tip visibility and content
 * description. An optional lifecycle listener, when non-null, is called after a view is created
 * and before and after every bind.
 */
package com.taobao.message.chat.component.chatinput.extend.expand;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.icon.ToolExpandIconFont;
import com.taobao.message.chat.component.chatinput.view.icon.ToolExpandImageView;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class ExtendIconAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChatInputItemVO> mIconInfoList;
    private ExtendIconViewLifecyleListener lifecyleListener;
    private int mItemWidth;

    public ExtendIconAdapter(Context context, List<ChatInputItemVO> icons) {
        this.mContext = context;
        // The list is copied, so later changes to the caller's list do not reach this adapter.
        this.mIconInfoList = new ArrayList<ChatInputItemVO>(icons);
        // Every cell gets this fixed pixel width from the dimension resource.
        this.mItemWidth = context.getResources().getDimensionPixelSize(R.dimen.mp_chat_extend_item_width);
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type is the view type, so any recycled view handed back to getView belongs to
        // the same item type.
        return mIconInfoList.get(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Declaring three view types makes type values 0 through 2 valid recycling groups.
        return 3;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ChatInputItemVO chatInpitItemVO = mIconInfoList.get(pos);
        // A recycled view is reused as it is; only a new one gets its layout params and the
        // onViewCreated callback.
        if (view == null) {
            int type = chatInpitItemVO.type;
            // type 2: icon font item, type 0: image url item
            if(type == 2){
                view = new ToolExpandIconFont(mContext);
            }else if(type == 0){
                view = new ToolExpandImageView(mContext);
            }
            // The width is fixed to the item width and the height wraps the cell's content.
            AbsListView.LayoutParams itemLayoutParams = new AbsListView.LayoutParams(mItemWidth, AbsListView.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(itemLayoutParams);
            if(lifecyleListener != null){
                lifecyleListener.onViewCreated(pos,view);
            }
        }

        // This runs on every bind, for new and recycled views alike.
        if(lifecyleListener != null){
            lifecyleListener.onViewBindBefore(pos,view);
        }
        TextView text = null;
        TextView tv = null;
        TUrlImageView eii = null;

        ImageView imageViewTip = null;

        // A first pass picks the child views out of the typed cell; a second pass below sets the
        // icon into them.
        int type = chatInpitItemVO.type;
        if(type == 2){
            ToolExpandIconFont toolExpandIconFont = (ToolExpandIconFont)view;
            toolExpandIconFont.setChatInputItem(chatInpitItemVO);
            text = toolExpandIconFont.iconFontTextView;
            tv = toolExpandIconFont.textView;
            imageViewTip = toolExpandIconFont.newIcon;
        }else if(type == 0){
            ToolExpandImageView toolExpandImageView = (ToolExpandImageView)view;
            toolExpandImageView.setChatInputItem(chatInpitItemVO);
            eii = toolExpandImageView.tUrlImageView;
            tv = toolExpandImageView.textView;
            imageViewTip = toolExpandImageView.newIcon;
        }

        type = chatInpitItemVO.type;
        if(type == 2){
            // For icon-font items iconURL is shown as text in the font text view, not loaded as an
            // image.
            text.setText(chatInpitItemVO.iconURL);
        }else if(type == 0){
            eii.setImageUrl(chatInpitItemVO.iconURL);
        }

        // The visibility is set both ways because a recycled view may still carry the previous
        // item's state; INVISIBLE keeps the tip's space in the layout.
        if (chatInpitItemVO.showNewTip) {
            imageViewTip.setVisibility(View.VISIBLE);
        } else {
            imageViewTip.setVisibility(View.INVISIBLE);
        }

        tv.setText(chatInpitItemVO.title);

        view.setContentDescription(chatInpitItemVO.contentDescription);
        if(lifecyleListener != null){
            lifecyleListener.onViewBindAfter(pos,view);
        }
        return view;
    }

    @Override
    public int getCount() {
        return mIconInfoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mIconInfoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0.
        return 0;
    }

    /**
     * Hooks for customising cells: onViewCreated runs once per new view, and the two bind calls
     * wrap each fill in getView.
     */
    public interface ExtendIconViewLifecyleListener {
        void onViewCreated(int position, View convertView);

        void onViewBindAfter(int position, View convertView);

        void onViewBindBefore(int position, View convertView);
    }
}
