/*
 * Adapts a list of search result rows to recycler items. Each item shows an avatar, a name,
 * highlighted content and an optional remark, and a click leads either to a chat page or to a
 * per-conversation message list. The highlight key is a static field, so setKey on any instance
 * changes it for every adapter and view holder. setList only swaps the list reference, so the
 * caller must notify the adapter afterwards.
 */
package com.alibaba.wireless.im.ui.search;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.wireless.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.wangwang.ui2.search.SearchStrUtil;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.alibaba.wireless.widget.ConverterImageView;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerAdapter;

import java.util.List;

public class IMConversationListAdapter extends AliRecyclerAdapter {
	private List<AllSearchBaseResultData> allSearchBaseResultData;
	private Activity mContext;
	/**
	 * Shared by all instances and read by every view holder for highlighting and navigation.
	 */
	public static String key;
	public IMConversationListAdapter(Activity activity) {
		this.mContext = activity;
	}

	@Override
	public AliViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int i) {
		// Inflated with the application context; the activity is passed to the holder separately
		// for navigation.
		View v = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.wave_all_search_conversation_list_item, viewGroup, false);
		return new ListVH(v, mContext);
	}

	@Override
	public void onBindItemViewHolder(AliViewHolder aliViewHolder, int i) {
		((ListVH) aliViewHolder).setItem(getItem(i));
	}

	@Override
	public int getDataItemCount() {
		// A null list, as before the first setList, counts as zero items.
		return allSearchBaseResultData == null ? 0 : allSearchBaseResultData.size();
	}

	public AllSearchBaseResultData getItem(int position){
		// Positions at or past the end of the list give null.
		if(position < allSearchBaseResultData.size()){
			return allSearchBaseResultData.get(position);
		}
		return null;
	}

	public static class ListVH extends AliViewHolder {
		private Activity context;
		private TextView viewConversationName;
		private TextView viewConversationContent;
		private TextView viewRemark;
		private ConverterImageView converterConversation;

		private ImageService mImageService;

		public ListVH(View itemView, Activity context) {
			super(itemView);
			mImageService = (ImageService) ServiceManager.get(ImageService.class);
			this.context = context;
		}

		@Override
		public void initViews(View itemView) {
			viewConversationName = itemView.findViewById(R.id.item_name);
			viewConversationContent = itemView.findViewById(R.id.item_content);
			viewRemark = itemView.findViewById(R.id.item_remark);
			converterConversation = itemView.findViewById(R.id.item_avatar);
		}


		public void setItem(final AllSearchBaseResultData searchConversation) {
			// The head path doubles as a type marker. "contact" and "tribe" select built-in single
			// and group avatars, and any other non-empty value is loaded as an image. An empty
			// path clears the view so a reused row shows no stale avatar.
			if(!TextUtils.isEmpty(searchConversation.getHeadPath())){
				if(searchConversation.getHeadPath().equals("contact")){
					converterConversation.setImageResource(R.drawable.wave_avatar_online);
				}else if (searchConversation.getHeadPath().equals("tribe")){
					converterConversation.setImageResource(R.drawable.wave_avatar_qun_online);
				}else{
					mImageService.bindImage(converterConversation, searchConversation.getHeadPath());
				}
			} else {
				converterConversation.setImageDrawable(null);
			}

			// The name is shown through the name utility, and an empty name clears the text so a
			// reused row drops the previous one.
			if(!TextUtils.isEmpty(searchConversation.getName())){
				viewConversationName.setText(WWAliUtil.getName(searchConversation.getName()));
			} else {
				viewConversationName.setText("");
			}

			if(!TextUtils.isEmpty(searchConversation.getContent())){
				SearchStrUtil.showHighlightText(searchConversation.getContent(), key, viewConversationContent);
			} else {
				viewConversationContent.setText("");
			}

			// The remark appears in parentheses and highlighted. It is hidden when empty, so a
			// reused row drops an earlier remark.
			if(!TextUtils.isEmpty(searchConversation.getRemarkName())){
				viewRemark.setVisibility(View.VISIBLE);
				SearchStrUtil.showHighlightText("("+searchConversation.getRemarkName()+")", key, viewRemark);
			} else {
				viewRemark.setVisibility(View.GONE);
			}

			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A row with no message model, or with exactly one matching message, opens the
					// chat for the target id with the conversation code URL-encoded. A row with
					// several matches opens the message list for that conversation and key.
					if (searchConversation.getMessageSearchModelWap() == null){
						Nav.from(null).to(Uri.parse("http://chat.m.market.example/chat?clientid=" + searchConversation.getId() + "&ccode=" + Uri.encode(searchConversation.getCode())));
					} else if (searchConversation.getMessageSearchModelWap().getMessageFtsList().size() == 1){
						Nav.from(null).to(Uri.parse("http://chat.m.market.example/chat?clientid=" + searchConversation.getId() + "&ccode=" + Uri.encode(searchConversation.getCode())));
					} else {
						IMNavHelp.goConversationMessageList(context, key, searchConversation.getMessageSearchModelWap());
					}
				}
			});



		}

	}

	public void setList(List<AllSearchBaseResultData> list) {
		// Keeps the caller's list by reference and sends no change notification.
		this.allSearchBaseResultData = list;
	}

	public List<AllSearchBaseResultData> getList(){
		return this.allSearchBaseResultData;
	}

	public void setKey(String key1){
		// Writes the static key, so every adapter instance sees the new value.
		key = key1;
	}
}
