/*
 * Renders a list of BioMenuData rows in one of two modes. In normal mode each row shows a checkbox
 * for its "open"/"close" status, plus an optional tip or description. In sort mode, up and down
 * arrows reorder rows in place. Checkbox changes go to OnProdItemClickListener with the row
 * position. An arrow tap swaps entries in menuList, sets hasMoved, refreshes the list and then
 * calls OnSwitchListener. The public flags sortMode, firstItemFixed and clickable are read only in
 * getView, so a change shows only once the rows are rebound.
 */
package com.alipay.mobile.verifyidentity.prodmanger.biopen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alipay.mobile.verifyidentity.prodmanger.biopen.data.BioMenuData;

import java.util.List;

public class BioListAdapter extends BaseAdapter {

    /**
     * The caller's list is kept by reference, so arrow swaps reorder that same list object.
     */
    public List<BioMenuData> menuList;
    public boolean sortMode = false;
    public OnProdItemClickListener itemClickListener;
    public OnSwitchListener switchListener;
    public boolean hasMoved = false;
    /**
     * When true, open rows show a tip only on row 0, and only with empty text, if headerCount
     * exceeds 1.
     */
    public boolean firstItemFixed = false;
    public boolean clickable = true;
    private LayoutInflater inflater;
    /**
     * Set only through setData; it starts at 0, so tips stay hidden until setData passes a value
     * above 1.
     */
    private int headerCount;

    public BioListAdapter(Context context, List<BioMenuData> menu) {
        menuList = menu;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return menuList != null ? menuList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Out-of-range positions return null instead of throwing.
        if (i < 0 || i >= getCount() || menuList == null) {
            return null;
        }
        return menuList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the slot position, so after a swap the same id names a different BioMenuData.
        return i;
    }

    /**
     * Replaces the list and header count together, then redraws every row.
     */
    public final void setData(List<BioMenuData> list, int headNum) {
        menuList = list;
        headerCount = headNum;
        notifyDataSetChanged();
    }

    /**
     * An out-of-range j makes this a no-op, while i is used as given. It does not notify; the
     * arrow handlers call notifyDataSetChanged themselves.
     */
    public final void swapItems(int i, int j) {
        if (j < 0 || j >= menuList.size()) {
            return;
        }
        BioMenuData b1 = menuList.get(i);
        BioMenuData b2 = menuList.get(j);
        menuList.set(i, b2);
        menuList.set(j, b1);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder2 holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bio_menu_item, null);
            holder = new ViewHolder2();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_bio_title);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_bio_des);
            holder.tipView = (TextView) convertView.findViewById(R.id.tv_pay_tip);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.bio_checkbox);
            holder.upArrow = (ImageView) convertView.findViewById(R.id.up_arrow);
            holder.downArrow = (ImageView) convertView.findViewById(R.id.down_arrow);
            holder.divider = convertView.findViewById(R.id.divider);
            // The holder is stored in the tag so recycled rows skip the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder2) convertView.getTag();
        }

        // The tip is hidden before any branch runs, so with at most one header a recycled row
        // cannot keep a visible tip, even if its status is neither value.
        if (headerCount <= 1) {
            holder.tipView.setVisibility(View.GONE);
        }
        final BioMenuData b = menuList.get(position);
        // 先移除监听，避免下面 setChecked 触发回调
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.titleView.setText(b.title);
        if (sortMode) {
            holder.descView.setVisibility(View.GONE);
            holder.tipView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            holder.upArrow.setVisibility(View.VISIBLE);
            holder.downArrow.setVisibility(View.VISIBLE);
            // 排序功能中，首个允许点击 down，最后一个允许点击 up，中间的都可以移动。
            if (position == 0) {
                holder.upArrow.setImageResource(R.drawable.up_unable);
                holder.downArrow.setImageResource(R.drawable.down_able);
                holder.upArrow.setClickable(false);
                holder.downArrow.setClickable(true);
            } else if (position == this.getCount() - 1) {
                holder.upArrow.setImageResource(R.drawable.up_able);
                holder.downArrow.setImageResource(R.drawable.down_unable);
                holder.upArrow.setClickable(true);
                holder.downArrow.setClickable(false);
            } else {
                holder.upArrow.setImageResource(R.drawable.up_able);
                holder.downArrow.setImageResource(R.drawable.down_able);
                holder.upArrow.setClickable(true);
                holder.downArrow.setClickable(true);
            }
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            // sliderStatus 只考虑 open / close
            if ("open".equalsIgnoreCase(b.sliderStatus)) {
                holder.checkBox.setChecked(true);
                if (firstItemFixed) {
                    // 仅第一项显示空的 tip
                    if (headerCount > 1 && position == 0) {
                        holder.tipView.setVisibility(View.VISIBLE);
                        holder.tipView.setText("");
                    } else {
                        holder.tipView.setVisibility(View.GONE);
                    }
                } else {
                    // For example, with headerCount 2 and firstItemFixed false, every open row
                    // shows its own b.tip.
                    if (headerCount > 1) {
                        holder.tipView.setVisibility(View.VISIBLE);
                        holder.tipView.setText(b.tip);
                    } else {
                        holder.tipView.setVisibility(View.GONE);
                    }
                }

                // Open rows never show the description; close rows show it only when it is
                // non-empty.
                holder.descView.setVisibility(View.GONE);
            } else if ("close".equalsIgnoreCase(b.sliderStatus)) {
                holder.checkBox.setChecked(false);
                if (!TextUtils.isEmpty(b.desc)) {
                    holder.descView.setVisibility(View.VISIBLE);
                    holder.descView.setText(b.desc);
                } else {
                    holder.descView.setVisibility(View.GONE);
                }
                holder.tipView.setVisibility(View.GONE);
            }
            holder.upArrow.setVisibility(View.GONE);
            holder.downArrow.setVisibility(View.GONE);
        }
        // 分割线，除最后一项外左侧留白，最后一项占满宽度
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.divider.getLayoutParams();
        // Both branches set the margins, so a recycled view never keeps an earlier row's inset;
        // for example, a row that was not last drops its 42px left inset when it becomes the last row.
        if (position < this.menuList.size() - 1) {
            lp.setMargins(42, 0, 0, 0);
        } else {
            lp.setMargins(0, 0, 0, 0);
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        }
        holder.divider.setLayoutParams(lp);
        // The listener is attached only after setChecked, so this bind's state change is not
        // reported. Its position is captured at bind time, and notifyDataSetChanged after a swap
        // rebinds fresh listeners with the new positions.
        holder.checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (null != itemClickListener) {
                    itemClickListener.onItemChecked(position, b);
                }
            }
        });
        // With clickable false the user cannot toggle the box, but the listener is still attached.
        holder.checkBox.setClickable(clickable);
        holder.upArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position <= 0) {
                    return;
                }
                // hasMoved stays true once an arrow has moved a row; nothing in this class resets it.
                hasMoved = true;
                // Swapping with position - 1 on row 0 would be a no-op, because swapItems rejects j < 0;
                // taps on the up arrow there are ignored above.
                swapItems(position, position - 1);
                notifyDataSetChanged();
                // This is called without a null check, so an OnSwitchListener must be assigned
                // before any arrow tap in sort mode.
                switchListener.onSwitch();
            }
        });
        holder.downArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, with 3 rows a down tap on position 2 gives 2 >= 2, so it returns
                // without swapping.
                if (position >= getCount() - 1) {
                    return;
                }
                hasMoved = true;
                swapItems(position, position + 1);
                notifyDataSetChanged();
                switchListener.onSwitch();
            }
        });
        return convertView;
    }

    public interface OnProdItemClickListener {
        void onItemChecked(int position, boolean checked);
    }

    public interface OnSwitchListener {
        void onSwitch();
    }

    /**
     * Caches one inflated row's child views, reached through the row's tag.
     */
    private final class ViewHolder2 {

        TextView titleView;
        TextView descView;
        TextView tipView;
        CheckBox checkBox;
        ImageView upArrow, downArrow;
        View divider;
    }
}
