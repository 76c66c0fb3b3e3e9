/*
 * Supplies the long-press menu's grid cells from a list of MessageMenuItem. For each position it
 * inflates a cell, sets the item name as text, and sets an icon-font glyph resolved from the
 * item's icon name. The position doubles as the item id. setData swaps the list and refreshes the
 * grid.
 */
package com.taobao.message.chat.component.messageflow.menuitem;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.R;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TIconFontTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * menu adapter
 */

class MenuGridAdapter extends BaseAdapter {

    private static final String TAG = "MenuGridAdapter";
    protected Context mContext;
    protected LayoutInflater mInflater;
    /**
     * Starts empty, so getCount returns 0 until setData supplies items.
     */
    private List<MessageMenuItem> data = new ArrayList<>();

    public MenuGridAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater
                .from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //TODO pay attention to recycle
        View itemView = mInflater.inflate(R.layout.alimp_message_menu_item, parent, false);
        TextView menuText = (TextView)itemView.findViewById(R.id.menu_item_text);
        TIconFontTextView menuIcon = (TIconFontTextView) itemView.findViewById(R.id.menu_item_icon);
        // dip2px already returns pixels, so the size is passed to setTextSize as pixels.
        menuIcon.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil.dip2px(8));
        // An empty icon name is replaced with "add" on the stored item itself, so the fallback
        // persists for later calls.
        if(TextUtils.isEmpty(data.get(position).icon)){
            data.get(position).icon = "add";
        }
        try{
            // The glyph is looked up as a string resource named "uik_icon_" plus the icon name.
            // For example, icon "copy" looks up "uik_icon_copy". A result of 0 means no such
            // resource.
            int icon = Env.getApplication().getResources().getIdentifier("uik_icon_"+data.get(position).icon, "string", Env.getApplication().getPackageName());
            if(icon == 0){
                // An unknown icon name falls back to the "add" glyph. If that is also missing, the
                // icon text is left unset.
                icon = Env.getApplication().getResources().getIdentifier("uik_icon_add", "string", Env.getApplication().getPackageName());
            }
            if(Env.getApplication() != null && icon != 0){
                menuIcon.setText(Env.getApplication().getString(icon));
            }
        }catch (Exception e){
            // A failed lookup is only logged, and the cell still gets its name below.
            MessageLog.e(TAG,Log.getStackTraceString(e));
        }
        menuText.setText(data.get(position).name);
        return itemView;
    }

    public void setData(List<MessageMenuItem> data) {
        // A null list is ignored and the previous items stay. Otherwise the list is held by
        // reference and the grid is redrawn.
        if (data == null) {
            return;
        }
        this.data = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Holds the text and icon views of a menu cell, found by the same ids that getView uses.
     */
    public static class MenuGridViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public TIconFontTextView icon;

        public MenuGridViewHolder(View rootView) {
            super(rootView);

            this.text = (TextView) itemView.findViewById(R.id.menu_item_text);
            this.icon = (TIconFontTextView) itemView.findViewById(R.id.menu_item_icon);
        }
    }
}
