/*
 * RecyclerView adapter for the grid of main menu items. The constructor replaces an item's icon
 * url with a drawable from PopIconRegistry whenever the registry has one for the item's name.
 * onBindViewHolder shows the first available icon, checking url, then drawable, then bitmap, and
 * otherwise falls back to a one-character text glyph. The title comes from the name, with six
 * fixed labels swapped for string resources, and a RedDot shows message counts.
 * ItemSpaceDecoration spaces the cells of the five-column grid.
 */
package com.alibaba.wireless.widget.pop;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.taobao.zenlarex.extra.uc.f;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.widget.view.RedDot;

import java.util.ArrayList;

public final class PopMenuAdapter extends RecyclerView.Adapter {

    /**
     * When InstrumentAPI.support reports a method's key, the call goes to this hook and the local
     * body is skipped.
     */
    private static transient ISurgeon $surgeonFlag;

    public static final class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private static transient ISurgeon $surgeonFlag;
        public final int spanCount;
        public final int space;
        public final boolean isReversed;

        public ItemSpaceDecoration(int space) {
            super();
            // spanCount is fixed at 5 to match the GridLayoutManager that PopManager.show creates;
            // if that span changes, the column math here breaks.
            this.spanCount = 5;
            this.space = space;
            isReversed = false;
        }
        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            ISurgeon $ipChange = $surgeonFlag;
            if (InstrumentAPI.support($ipChange, "1")) {
                $ipChange.surgeon$dispatch("1", new Object[]{this, outRect, view, parent, state});
                return;
            } else {
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (isReversed) {
                outRect.left = space - column * space / spanCount;
                outRect.right = (column + 1) * space / spanCount;
                if (position < spanCount) {
                    outRect.top = space;
                }
                outRect.bottom = space;
            } else {
                // Horizontal space is split so every cell gives up the same total and each gap
                // between columns equals space. With space 20: column 0 gets left 0, right 16;
                // column 1 gets 4 and 12; column 4 gets 16 and 0; each gap is 16 + 4 = 20.
                outRect.left = column * space / spanCount;
                outRect.right = space - (column + 1) * space / spanCount;
                // Only rows after the first get top space, so there is no gap above the grid; with
                // 5 columns this means positions 5 and up.
                if (position >= spanCount) {
                    outRect.top = space;
                }
            }
        }
        }
        
    }

    /**
     * Changes the passed items in place: when the registry has a drawable for an item's name, any
     * icon url is cleared and the drawable set, so binding uses the drawable instead of loading
     * the url. The list itself is kept, not copied.
     */
    public PopMenuAdapter(@NonNull final ArrayList<PopItem> itemList) {
        super();
        for (PopItem item : itemList) {
            Drawable drawable = PopIconRegistry.getInstance().getIcon(item.getName());
            if (drawable != null) {
                if (!TextUtils.isEmpty(item.getIconUrl())) {
                    item.setIconUrl("");
                }
                item.setIconDrawable(drawable);
            }
        }
        items = itemList;
    }

    /**
     * This is the same list object the caller passed; setItems swaps it without rebinding.
     */
    public ArrayList<PopItem> items;

    /**
     * Looks up the views of one row once, at creation, so binding does not search the hierarchy
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView fontText;
        public final AlibabaImageView imageView;
        public final TextView titleText;

        public final RedDot messageDot;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            fontText = (TextView) itemView.findViewById(R.id.pop_item_font);
            imageView = (AlibabaImageView) itemView.findViewById(R.id.pop_item_image);
            titleText = (TextView) itemView.findViewById(R.id.pop_item_title);
            messageDot = (RedDot) itemView.findViewById(R.id.pop_item_message);
        }
    }

    /**
     * Nothing is rebound here, so the caller must notify the adapter, as PopManager.refreshMenu
     * and show do. Items set here skip the registry lookup the constructor performs.
     */
    public final void setItems(ArrayList<PopItem> itemList) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "2")) {
            $ipChange.surgeon$dispatch("2", new Object[]{this, itemList});
            return;
        }
        items = itemList;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "3")) {
            ViewHolder viewHolder = (ViewHolder) ($ipChange.surgeon$dispatch("3", new Object[]{this, parent, Integer.valueOf(viewType)}));
            return viewHolder;
        } else {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popwindow_item,
                parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }
    }

    @Override
    public final int getItemCount() {
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "5")) {
            return ((Integer) ($ipChange.surgeon$dispatch("5", new Object[]{this}))).intValue();
        } else {
        return items.size();
    }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ISurgeon $ipChange = $surgeonFlag;
        if (InstrumentAPI.support($ipChange, "4")) {
            $ipChange.surgeon$dispatch("4", new Object[]{this, viewHolder, Integer.valueOf(position)});
            return;
        }

        PopItem item = items.get(position);
        // The row's tag holds the bound item, or null for a null entry.
        viewHolder.rootView.setTag(item);

        // For a null entry only the tag is set; the recycled views keep whatever they last showed.
        if (item != null) {
            // Every branch sets the visibility of both views and clears the unused one, because
            // holders are recycled and would otherwise keep the previous item's icon.
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                viewHolder.fontText.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageDrawable(null);
                viewHolder.imageView.setImageUrl(item.getIconUrl());
                viewHolder.fontText.setText("");
            } else if (item.getIconDrawable() != null) {
                viewHolder.fontText.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageDrawable(item.getIconDrawable());
                viewHolder.fontText.setText("");
            } else if (item.getIconBitmap() != null) {
                viewHolder.fontText.setVisibility(View.GONE);
                viewHolder.imageView.setVisibility(View.VISIBLE);
                viewHolder.imageView.setImageBitmap(item.getIconBitmap());
                viewHolder.fontText.setText("");
            } else {
                // Fallback glyph: for a name such as "a:Home", whose second character is a colon,
                // the text before the first colon ("a") is shown. A name starting with "::" gives
                // an empty glyph, and other names show none.
                if (item.getName().length() >= 2 && item.getName().charAt(1) == ':') {
                    viewHolder.fontText.setText(item.getName().substring(0, item.getName().indexOf(":")));
                } else {
                    viewHolder.fontText.setText("");
                }
                viewHolder.imageView.setImageDrawable(null);
                viewHolder.fontText.setVisibility(View.VISIBLE);
                viewHolder.imageView.setVisibility(View.GONE);
            }
            viewHolder.fontText.invalidate();
            viewHolder.imageView.invalidate();

            if (!TextUtils.isEmpty(item.getName())) {
                Context context = viewHolder.rootView.getContext();

                // Map built-in labels to their localized string resources
                String str = item.getName();
                // The same colon-prefix test as above; matching names are passed through f.b
                // before the label comparison.
                if (str.length() >= 2 && str.charAt(1) == ':') {
                    str = f.b(str, ":", 1);
                }
                // Comparisons are exact, made after the prefix step; any name that matches none of
                // the six labels is shown as it is.
                if (TextUtils.equals(str, "消息")) {
                    str = context.getString(R.string.settings_v11_myali_fun_direct_msg);
                } else if (TextUtils.equals(str, "首页")) {
                    str = context.getString(R.string.settings_v11_myali_fun_direct_home);
                } else if (TextUtils.equals(str, "采购车")) {
                    str = context.getString(R.string.settings_v11_myali_fun_direct_carts);
                } else if (TextUtils.equals(str, "搜索")) {
                    str = context.getString(R.string.settings_v11_myali_fun_direct_search);
                } else if (TextUtils.equals(str, "阿牛智服")) {
                    str = context.getString(R.string.settings_v11_myali_fun_direct_kf);
                } else if (TextUtils.equals(str, "反馈/举报")) {
                    str = context.getString(R.string.settings_v11_myali_fun_direct_feedback);
                }

                viewHolder.titleText.setText(str);
            } else {
                viewHolder.titleText.setText("");
            }

            // equals is called on getMessageType, so it must not be null. For example, counts 0
            // and 3 show 3, with false as the second argument to setNum.
            if (item.getMessageType().equals("HAS_MESSAGE_POINT")) {
                int noRedPointNum = item.getNoRedPointNum();
                int redPointNum = item.getRedPointNum();
                // A count without a red dot takes precedence. When both counts are 0, the dot is
                // hidden.
                if (noRedPointNum > 0) {
                    viewHolder.messageDot.setVisibility(View.VISIBLE);
                    viewHolder.messageDot.setNum(noRedPointNum, true);
                }else if (redPointNum > 0) {
                    viewHolder.messageDot.setVisibility(View.VISIBLE);
                    viewHolder.messageDot.setNum(redPointNum,false);
                } else {
                    viewHolder.messageDot.setVisibility(View.GONE);
                }
            } else {
                viewHolder.messageDot.setVisibility(View.GONE);
            }

            // A new listener is attached on every bind, replacing the one left by the holder's
            // previous item.
            viewHolder.rootView.setOnClickListener(new PopItemClickListener2(item));
        }
    }
}
