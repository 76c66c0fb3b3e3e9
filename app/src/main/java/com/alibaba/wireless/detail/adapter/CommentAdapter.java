/*
 * Backs a list view of buyer comments from one OfferCommentModel. getView inflates or reuses a
 * row, caches its child views in a ViewHolder tag, records the row position, then bindData fetches
 * that position's CommentItemModel through getItem and fills the row. SKU text passes through
 * fixSkuString, which swaps escape markers for separators. setData replaces the model and
 * refreshes the list. The hex-decoding helpers parseSku and hexToString are separate from the
 * binding path.
 */
package com.alibaba.wireless.detail.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.CommentItemModel;
import com.alibaba.wireless.detail.netdata.offerdatanet.comment.OfferCommentModel;
import com.alibaba.wireless.util.AppUtil;

public class CommentAdapter extends BaseAdapter {

	private static final String TAG = "CommentAdapter";
	private OfferCommentModel mData;

	public CommentAdapter(
            OfferCommentModel data) {
		mData = data;
	}

	public void setData(OfferCommentModel data) {
		mData = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null model or null list is treated as empty, so the list shows no rows instead of
		// throwing.
		if(mData == null || mData.getCommentList() == null){
			return 0;
		}
		return mData.getCommentList().size();
	}

	@Override
	public Object getItem(int position) {
		// An index outside the list yields null, which bindData treats as nothing to bind.
		if(position >= 0 && position < mData.getCommentList().size()){
			return mData.getCommentList().get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when the list has no recycled view to offer. The holder is built
        // once per inflated row and reused afterwards.
        if(null == convertView){
            convertView= LayoutInflater.from(AppUtil.getApplication()).inflate(R.layout.cbu_detail_item_offer_comment,parent,false);
            ViewHolder holder=ViewHolder.getViewHolder((ViewGroup) convertView);
            convertView.setTag(holder);

        }
        ViewHolder holder= (ViewHolder) convertView.getTag();
        // The position must be stored before bindData, because bindData looks up the comment
        // through holder.index rather than taking the position directly.
        holder.index=position;
		bindData(holder);
		return convertView;
	}

	private void bindData(ViewHolder holder){
		CommentItemModel comment = (CommentItemModel) getItem(holder.index);
		if(comment == null) return;
		holder.nick.setText(comment.getRaterUserNick());
		// The member icon shows only when the flag equals exactly 1. Any other value hides it.
		holder.logo.setVisibility(comment.getIsTaobaoMember()==1?View.VISIBLE:View.GONE);
		holder.content.setText(comment.getContent());
		holder.time.setText(comment.getGmtPublished());
		holder.sku.setText(fixSkuString(comment.getSpecInfo()));
		String explanation = comment.getExplanation();
		// Both branches set visibility, so a recycled row that showed a reply does not keep it for
		// a comment without one.
		if(TextUtils.isEmpty(explanation)){
			holder.reply.setVisibility(View.GONE);
		}else{
			holder.reply.setVisibility(View.VISIBLE);
			holder.reply.setText("[卖家回复] : "+explanation);
		}
	}

	private String fixSkuString(String org) {
		if (TextUtils.isEmpty(org)) {
			return "";
		}

		String result = org;
		// Each marker is replaced in both its uppercase and lowercase hex form. Null or empty
		// input becomes "" so setText never receives null.
		result = result.replaceAll("#3B", ":");
		result = result.replaceAll("#3b", ":");
		result = result.replaceAll("#3A", " ; ");
		result = result.replaceAll("#3a", " ; ");
		result = result.replaceAll("#7C", " ; ");
		result = result.replaceAll("#7c", " ; ");

		return result;
	}

	/**
	 * Replaces each "#xx" hex escape with its decoded text; returns the input unchanged on error.
	 */
	private String parseSku(String input) {
		if (TextUtils.isEmpty(input)) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();

		String input_copy = input;
		int ch_position = input_copy.indexOf("#");
		try {
			// Each "#" consumes exactly the next two characters as one hex pair. If fewer than two
			// remain, substring throws and the catch returns the untouched input.
			while (ch_position >= 0) {
				buffer.append(input_copy.substring(0, ch_position));
				input_copy = input_copy.substring(ch_position + 1);
				buffer.append(hexToString(input_copy.substring(0, 2)));
				input_copy = input_copy.substring(2);
				ch_position = input_copy.indexOf("#");
			}
			// Text after the last escape is appended as-is.
			if (!TextUtils.isEmpty(input_copy))
				buffer.append(input_copy);
		} catch (Exception e) {
			Log.e(TAG, "fomartSkuInfo error :  e :  " + e);
			return input;
		}
		return buffer.toString();
	}

	/**
	 * Parse hexStr to utf-8 string
	 */
	public String hexToString(String hexStr) {
		if (TextUtils.isEmpty(hexStr)) {
			return "";
		}
		// An odd-length input drops its last character, because length / 2 rounds down.
		byte[] bytes = new byte[hexStr.length() / 2];
		try {
			for (int i = 0; i < bytes.length; i++) {
				// A non-hex pair throws NumberFormatException and the method returns "" rather
				// than partial bytes.
				int currentSubInt = Integer.parseInt(hexStr.substring(i * 2, i
						* 2 + 2), 16);
				byte currentSubByte = (byte) (currentSubInt & 0xff);
				bytes[i] = currentSubByte;
			}
		} catch (Exception e) {
			Log.e(TAG, "parseHex error: exception is :" + e);
			return "";
		}
		try {
			return new String(bytes, "utf-8");
		} catch (Exception e) {
			Log.e(TAG, "parseHex error: exception is :" + e);
		}
		return "";
	}

    private static final class ViewHolder{
        public TextView nick;
        public ImageView logo;
        public TextView content;
        public TextView time;
        public TextView sku;
        public TextView reply;
        public ViewGroup root;
        public int index;

        public static ViewHolder getViewHolder(ViewGroup root){
            ViewHolder result=new ViewHolder();
            result.root=root;
            result.nick= (TextView) root.findViewById(R.id.buyer_nick);
            result.logo= (ImageView) root.findViewById(R.id.is_taobao_member);
            result.content= (TextView) root.findViewById(R.id.content);
            result.time= (TextView) root.findViewById(R.id.time);
            result.sku= (TextView) root.findViewById(R.id.sku);
            result.reply= (TextView) root.findViewById(R.id.reply);
            return result;
        }

    }

}
