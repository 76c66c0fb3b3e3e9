/*
 * Lists buyer comments from an OfferCommentModel, one row per entry of its comment list. getView
 * inflates a row or reuses one, stores the position in a ViewHolder, and bindData fills the row
 * from the item at that position. The membership logo and the seller-reply line are hidden when
 * they don't apply. SKU text is rewritten by fixSkuString before display, while parseSku and
 * hexToString offer a separate decoding of '#'-prefixed hex pairs.
 */
package com.alibaba.wireless.v5.detail.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.CommentItemModel;
import com.alibaba.wireless.v5.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.pnf.dex2jar0;

public class CommentAdapter extends BaseAdapter {

    private static final String TAG = CommentAdapter.class.getSimpleName();

    /**
     * Replaced through setData. A null model or a null comment list counts as zero rows.
     */
    private OfferCommentModel mData;

    public CommentAdapter(OfferCommentModel data) {
        this.mData = data;
    }

    public void setData(OfferCommentModel data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (mData != null && mData.getCommentList() != null) ? mData.getCommentList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position out of range gives null instead of throwing, and bindData then leaves the row
        // untouched.
        return position >= 0 && position < mData.getCommentList().size() ? mData.getCommentList().get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        ViewHolder holder;
        // Rows are inflated with the application context. The holder caches the child lookups, so
        // reused rows skip findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.detail_item_offer_comment, parent, false);
            holder = ViewHolder.getViewHolder((ViewGroup) convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.index = position;
        bindData(holder);
        return convertView;
    }

    private void bindData(ViewHolder holder) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // For a null item no field is written, so a reused row keeps whatever it showed before.
        CommentItemModel data = (CommentItemModel) getItem(holder.index);
        if (data != null) {
            holder.nick.setText(data.getRaterUserNick());
            // Only a member flag of exactly 1 shows the logo. Any other value sets it to GONE,
            // which frees its space.
            holder.logo.setVisibility(data.getIsTaobaoMember() == 1 ? View.VISIBLE : View.GONE);
            holder.content.setText(data.getContent());
            holder.time.setText(data.getGmtPublished());
            holder.sku.setText(fixSkuString(data.getSpecInfo()));
            String reply = data.getExplanation();
            // The reply line collapses for a null or empty explanation and otherwise gets a fixed
            // label in front. Both branches set visibility because rows are reused.
            if (TextUtils.isEmpty(reply)) {
                holder.reply.setVisibility(View.GONE);
            } else {
                holder.reply.setVisibility(View.VISIBLE);
                holder.reply.setText("[卖家回复] : " + reply);
            }
        }
    }

    private String fixSkuString(String orign) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        // Null or empty input gives an empty string, so setText never receives null from here.
        if (TextUtils.isEmpty(orign)) {
            return "";
        }
        // Each code is matched in both upper and lower case. For example, "color#3Bred#3Asize#3BL"
        // becomes "color:red ; size:L".
        orign = orign.replaceAll("#3B", ":").replaceAll("#3b", ":");
        orign = orign.replaceAll("#3A", " ; ").replaceAll("#3a", " ; ");
        orign = orign.replaceAll("#7C", " ; ").replaceAll("#7c", " ; ");
        return orign;
    }

    private String parseSku(String originalSku) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (!TextUtils.isEmpty(originalSku)) {
            String subStr = originalSku;
            StringBuilder sb = new StringBuilder();
            while (true) {
                // Each pass copies the text before the next '#', appends the two characters after
                // it decoded by hexToString, and continues past them. For example, "a#41b" gives
                // "aAb".
                int index = subStr.indexOf("#");
                if (index < 0) {
                    break;
                }
                try {
                    sb.append(subStr.substring(0, index)).append(hexToString(subStr.substring(index + 1, index + 3)));
                    subStr = subStr.substring(index + 3);
                } catch (Exception e) {
                    Log.e(TAG, "fomartSkuInfo error :  e :  " + e);
                    return originalSku;
                }
            }
            if (!TextUtils.isEmpty(subStr)) {
                sb.append(subStr);
            }
            originalSku = sb.toString();
        } else {
            originalSku = "";
        }
        return originalSku;
    }

    public String hexToString(String s) {
        dex2jar0.b(dex2jar0.a() ? 1 : 0);
        if (!TextUtils.isEmpty(s)) {
            // Two hex digits make one byte, so an odd trailing digit is ignored. For example,
            // "4142" gives the bytes 0x41 and 0x42, which decode as UTF-8 to "AB".
            byte[] baKeyword = new byte[s.length() / 2];
            for (int i = 0; i < baKeyword.length; i++) {
                try {
                    baKeyword[i] = (byte) (0xff & Integer.parseInt(s.substring(i * 2, i * 2 + 2), 16));
                } catch (Exception e) {
                    Log.e(TAG, "parseHex error: exception is :" + e);
                    return "";
                }
            }
            try {
                s = new String(baKeyword, "utf-8");
                return s;
            } catch (Exception e) {
                Log.e(TAG, "parseHex error: exception is :" + e);
            }
        }
        return "";
    }

    /**
     * Child views of one inflated row, stored in the row's tag. index is rewritten on every
     * getView, so bindData always reads the current position.
     */
    private static final class ViewHolder {
        public int index;
        public ViewGroup root;
        public TextView nick;
        public ImageView logo;
        public TextView content;
        public TextView time;
        public TextView sku;
        public TextView reply;

        public static ViewHolder getViewHolder(ViewGroup root) {
            ViewHolder holder = new ViewHolder();
            holder.root = root;
            holder.nick = (TextView) root.findViewById(R.id.buyer_nick);
            holder.logo = (ImageView) root.findViewById(R.id.is_taobao_member);
            holder.content = (TextView) root.findViewById(R.id.content);
            holder.time = (TextView) root.findViewById(R.id.time);
            holder.sku = (TextView) root.findViewById(R.id.sku);
            holder.reply = (TextView) root.findViewById(R.id.reply);
            return holder;
        }
    }
}
