/*
 * Supplies the rows of a popup menu list, drawing items from two static lists shared through
 * TBPublicMenu and one extra list owned by the menu instance. getCount and getItem map a flat row
 * position onto those lists: the first public item comes first, then every message item, then the
 * remaining public items, then the extras. getView inflates or reuses a row and caches its child
 * views in a ViewHolder. It then fills the icon, title, dividers and message badge from the item,
 * resetting each on every call because rows are recycled.
 */
package com.taobao.uikit.actionbar;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TIconFontTextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class TBListPopupWindowAdapter extends BaseAdapter{
    /**
     * Used to inflate rows and to read badge dimensions in getView.
     */
    private Context context;
    /**
     * Supplies the per-instance extra items and the mNewMenu flag. The public and message lists
     * are read statically instead.
     */
    private TBPublicMenu mMenu;

    public TBListPopupWindowAdapter(Context context, TBPublicMenu menu){
        this.context = context;
        this.mMenu = menu;
    }
    /**
     * The total is the sum of the three list sizes. This must agree with the ranges in getItem, or
     * rows past the end will resolve to null.
     */
    @Override
    public int getCount() {
        return TBPublicMenu.sPublicMenus.size() + TBPublicMenu.sMessageMenus.size() + mMenu.mExtraMenus.size();
    }

    /**
     * Example with 3 public items and 2 message items: position 0 is public[0], positions 1 and 2
     * are message[0] and message[1], positions 3 and 4 are public[1] and public[2], and position 5
     * onward is extra[position - 5]. With no public items, the message list starts at position 0
     * with no offset.
     */
    @Override
    public Object getItem(int position) {
        if( position < TBPublicMenu.sPublicMenus.size() + TBPublicMenu.sMessageMenus.size()){
            if(position == 0){
                if(TBPublicMenu.sPublicMenus.size() > 0){
                    return TBPublicMenu.sPublicMenus.get(position);
                }else{
                    return TBPublicMenu.sMessageMenus.get(position);
                }
            }else if(position <= TBPublicMenu.sMessageMenus.size()){
                if(TBPublicMenu.sPublicMenus.size() > 0){
                    return TBPublicMenu.sMessageMenus.get(position - 1);
                }else{
                    return TBPublicMenu.sMessageMenus.get(position);
                }
            }else{
                // Here position is above the message count and a public item was placed first.
                // Subtracting the message count alone therefore skips public[0] and lands on the
                // next public item.
                return TBPublicMenu.sPublicMenus.get(position - TBPublicMenu.sMessageMenus.size());
            }
        }else if(position < TBPublicMenu.sPublicMenus.size()+ TBPublicMenu.sMessageMenus.size() + mMenu.mExtraMenus.size()){
            return mMenu.mExtraMenus.get(position-TBPublicMenu.sPublicMenus.size() - TBPublicMenu.sMessageMenus.size());
        }
        // Positions outside the total give null, and getView then returns no view.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row gets the same type, chosen only by mMenu.mNewMenu.
     */
    @Override
    public int getItemViewType(int position) {
        if(this.mMenu.mNewMenu){
            return 0;
        }else{
            return 1;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes all three lists hold TBPublicMenuItem objects.
        TBPublicMenuItem item = (TBPublicMenuItem)this.getItem(position);
        if(item == null){
            return null;
        }else{
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view. Its child lookups are
            // stored as the tag so a reused row can skip findViewById.
            if(convertView == null){
                convertView = ((LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.uik_public_menu_item,parent,false);
                holder = new ViewHolder();
                holder.mIconView = (TIconFontTextView)convertView.findViewById(R.id.uik_public_menu_item_icon);
                holder.mIconImageView = (TUrlImageView)convertView.findViewById(R.id.uik_public_menu_item_image);
                holder.mTitleView = (TextView)convertView.findViewById(R.id.uik_public_menu_item_title);
                holder.mMessageView = (TextView)convertView.findViewById(R.id.uik_public_menu_item_message);
                holder.mDividerView = convertView.findViewById(R.id.uik_public_menu_item_divider);
                holder.mDividerView2 = convertView.findViewById(R.id.uik_public_menu_item_divider2);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            // Icon source priority is a URL first, then a drawable, then a glyph taken from the
            // title. The branch that is not used has its view hidden and its content cleared, so a
            // recycled row cannot show a stale icon.
            if (!TextUtils.isEmpty(item.mIconUrl)) {
                holder.mIconView.setVisibility(View.GONE);
                holder.mIconImageView.setVisibility(View.VISIBLE);
                // Clearing the drawable before loading the URL stops the previous row's image from
                // showing while the new one loads.
                holder.mIconImageView.setImageDrawable(null);
                holder.mIconImageView.setImageUrl(item.mIconUrl);
                holder.mIconView.setText("");
            }else if(item.mIconDrawable != null){
                holder.mIconView.setVisibility(View.GONE);
                holder.mIconImageView.setVisibility(View.VISIBLE);
                holder.mIconImageView.setImageDrawable(item.mIconDrawable);
                holder.mIconView.setText("");
            } else if(!TextUtils.isEmpty(item.mTitle)) {
                holder.mIconView.setVisibility(View.VISIBLE);
                holder.mIconImageView.setVisibility(View.GONE);
                // A title like "X:Title" carries its icon glyph before the colon
                if (item.getTitle().length() >= 2 && item.getTitle().charAt(1) == ':') {
                    holder.mIconView.setText(item.getTitle().substring(0, item.getTitle().indexOf(":")));
                } else {
                    holder.mIconView.setText("");
                }
                holder.mIconImageView.setImageDrawable(null);
                holder.mIconView.setVisibility(View.VISIBLE);
                holder.mIconImageView.setVisibility(View.GONE);
            } else {
                holder.mIconImageView.setImageDrawable(null);
                holder.mIconView.setText("");
            }
            holder.mIconView.invalidate();
            holder.mIconImageView.invalidate();
            // Both dividers are reset on every bind because a recycled row may carry the settings
            // of another position.
            holder.mDividerView.setVisibility(View.VISIBLE);
            holder.mDividerView2.setVisibility(View.GONE);
            // The last row has no bottom divider.
            if(position == this.getCount() - 1){
                holder.mDividerView.setVisibility(View.GONE);
            }
            // The second divider goes on the row whose index equals the message count. When a
            // public item leads, that row is the last message row (position 2 in the 3-public,
            // 2-message example).
            if(position == TBPublicMenu.sMessageMenus.size() && TBPublicMenu.sMessageMenus.size() > 0){
                holder.mDividerView2.setVisibility(View.VISIBLE);
            }
            if(!TextUtils.isEmpty(item.getTitle())){
                // Same "X:Title" rule as the icon. "A:Scan" shows "Scan" as the title, while a
                // title without that prefix is shown whole.
                if(item.getTitle().length() >= 2 && item.getTitle().charAt(1) == ':'){
                    holder.mTitleView.setText(item.getTitle().substring(item.getTitle().indexOf(":") + 1, item.getTitle().length()));
                }else{
                    holder.mTitleView.setText(item.getTitle());
                }
            }else{
                holder.mTitleView.setText("");
            }
            // This layout params object is changed in place. Each visible badge branch sets the
            // height, width and right margin again so a reused row does not keep another mode's
            // size.
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams)holder.mMessageView.getLayoutParams();
            if(item.getMessageMode() == null){
                holder.mMessageView.setText("");
                holder.mMessageView.setVisibility(View.GONE);
            }else {
                switch (item.getMessageMode()) {
                    case DOT_ONLY:
                        // A dot appears for any non-empty message except the literal "0".
                        if (!TextUtils.isEmpty(item.mMessage) && !"0".equals(item.mMessage)) {
                            holder.mMessageView.setVisibility(View.VISIBLE);
                            holder.mMessageView.setBackgroundResource(R.drawable.uik_action_message_dot_bg);
                            mParams.height = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_dot_height);
                            mParams.width = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_dot_width);
                            mParams.rightMargin = (int) this.context.getResources().getDimension(R.dimen.uik_public_menu_item_message_dot_marginRight);
                            holder.mMessageView.setLayoutParams(mParams);
                            holder.mMessageView.setText("");
                        } else {
                            holder.mMessageView.setText("");
                            holder.mMessageView.setVisibility(View.GONE);
                        }
                        break;
                    case DOT_WITH_NUMBER:
                        try {
                            // A null or non-numeric message throws NumberFormatException, and the
                            // catch below hides the badge. Example: "120" shows an ellipsis, "42"
                            // shows "42" on the wide background, "7" shows "7" on the dot
                            // background, and "0" or "-3" hides the badge.
                            int count = Integer.valueOf(item.mMessage).intValue();
                            if (count > 99) {
                                holder.mMessageView.setVisibility(View.VISIBLE);
                                // The ellipsis glyph depends on the device manufacturer string.
                                if(Build.getMANUFACTURER().equals("Xiaomi")){
                                    holder.mMessageView.setText("•••");
                                }else{
                                    holder.mMessageView.setText("···");
                                }
                                holder.mMessageView.setBackgroundResource(R.drawable.uik_action_message_more_bg);
                                mParams.height = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_two_num_height);
                                mParams.width = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_two_num_width);
                                mParams.rightMargin = (int) this.context.getResources().getDimension(R.dimen.uik_public_menu_item_message_two_marginRight);
                                holder.mMessageView.setLayoutParams(mParams);
                            } else if(count >= 10){
                                holder.mMessageView.setVisibility(View.VISIBLE);
                                holder.mMessageView.setText(String.valueOf(count));
                                holder.mMessageView.setBackgroundResource(R.drawable.uik_action_message_more_bg);
                                mParams.height = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_two_num_height);
                                mParams.width = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_two_num_width);
                                mParams.rightMargin = (int) this.context.getResources().getDimension(R.dimen.uik_public_menu_item_message_two_marginRight);
                                holder.mMessageView.setLayoutParams(mParams);
                            } else if(count > 0){
                                holder.mMessageView.setVisibility(View.VISIBLE);
                                holder.mMessageView.setText(String.valueOf(count));
                                holder.mMessageView.setBackgroundResource(R.drawable.uik_action_message_dot_bg);
                                mParams.height = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_one_num_height);
                                // The width is read from the one-number height dimension, so the
                                // single-digit badge uses the same value for both sides.
                                mParams.width = (int)this.context.getResources().getDimension(R.dimen.uik_action_message_one_num_height);
                                mParams.rightMargin = (int) this.context.getResources().getDimension(R.dimen.uik_public_menu_item_message_one_marginRight);
                                holder.mMessageView.setLayoutParams(mParams);
                            } else {
                                holder.mMessageView.setVisibility(View.GONE);
                            }
                        } catch (NumberFormatException e) {
                            holder.mMessageView.setText("");
                            holder.mMessageView.setVisibility(View.GONE);
                        }

                        break;
                    case TEXT:
                        // Any non-empty text is shown as is, sized like the two-digit badge.
                        if (TextUtils.isEmpty(item.mMessage)) {
                            holder.mMessageView.setText("");
                            holder.mMessageView.setVisibility(View.GONE);
                        } else {
                            holder.mMessageView.setVisibility(View.VISIBLE);
                            holder.mMessageView.setText(item.mMessage);
                            holder.mMessageView.setBackgroundResource(R.drawable.uik_action_message_more_bg);
                            mParams.height = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_two_num_height);
                            mParams.width = (int) this.context.getResources().getDimension(R.dimen.uik_action_message_two_num_width);
                            mParams.rightMargin = (int) this.context.getResources().getDimension(R.dimen.uik_public_menu_item_message_two_marginRight);
                            holder.mMessageView.setLayoutParams(mParams);
                            holder.mMessageView.setVisibility(View.VISIBLE);
                        }
                        break;
                    // An explicit NONE is handled like a null mode and hides the badge.
                    case NONE:
                        holder.mMessageView.setText("");
                        holder.mMessageView.setVisibility(View.GONE);
                        break;
                }
            }
            return convertView;
        }
    }

    /**
     * Holds the child views found once at inflation. It is stored as the row's tag and read back
     * when the row is recycled.
     */
    private static class ViewHolder {
        TIconFontTextView mIconView;
        TUrlImageView mIconImageView;
        TextView mTitleView;
        TextView mMessageView;
        View mDividerView;
        /**
         * The second divider is shown only on the row chosen by the message-count check in
         * getView.
         */
        View mDividerView2;

        private ViewHolder() {
        }
    }
}
