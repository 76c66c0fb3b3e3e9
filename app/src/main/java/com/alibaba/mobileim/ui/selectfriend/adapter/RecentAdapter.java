/*
 * Shows recent conversations as selectable rows. getView titles each row by conversation type: the
 * contact's show name for P2P and SHOP, the group name for Tribe, and the raw conversation id
 * otherwise. It shows or hides the checkbox according to isChecked. For every type except Custom
 * it also restores the check state from caller-owned maps and requests an avatar through
 * ContactHeadParser. The group map is keyed by group id and the contact map by conversation id.
 */
package com.alibaba.mobileim.ui.selectfriend.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWTribeConversationBody;
import com.alibaba.mobileim.fundamental.widget.image.load.YWImageLoadHelper;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.contact.ContactHeadParser;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.qui.component.listitem.CoSingleLineItemView;

import java.util.List;
import java.util.Map;

/**
 * 最近会话列表适配器
 */
public class RecentAdapter extends WwAsyncBaseAdapter{

	private List<YWConversation> mRecentList;
	private Map<Long, Boolean> mTribeCheckedMap;
	private Map<String, Boolean> mContactsCheckedMap;
	private Map<String, Boolean> mRoomCheckedMap;
	private LayoutInflater inflater;
	private Context mContext;
	private ContactHeadParser mContactHeadParser;
	/**
	 * Fixed at construction; it decides whether rows show a checkbox.
	 */
	private boolean isChecked;
	private YWIMKit ywimKit;

	static {
		ReportUtil.addClassCallTime(-2066398574);
	}

	public RecentAdapter(Activity activity,List<YWConversation> list, Map<Long, Boolean> tribeChecked, 
			Map<String, Boolean> contactsChecked, Map<String, Boolean> roomChecked, boolean isChecked, YWIMKit ywimKit){
		mContext = activity;
		mRecentList = list;
		mTribeCheckedMap = tribeChecked;
		mContactsCheckedMap = contactsChecked;
		mRoomCheckedMap = roomChecked;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Resolves group and contact avatar URLs asynchronously for this adapter; recycle releases
		// it through its own recycle.
		mContactHeadParser = new ContactHeadParser(activity, this, ywimKit.getUserContext());
		this.isChecked = isChecked;
		this.ywimKit = ywimKit;
	}

	@Override
	public int getCount() {		
		return mRecentList.size();
	}

	@Override
	public Object getItem(int position) {		
		return mRecentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final CoSingleLineItemView itemView;

		if (convertView != null) {
			itemView = (CoSingleLineItemView) convertView;
		} else {
			itemView =  new CoSingleLineItemView(mContext);
			itemView.setType(CoSingleLineItemView.ItemType.BIG);
			itemView.showDividerMargin(true);
			convertView = itemView;
		}
		// Applied on every bind because recycled views keep the previous row's checkbox
		// visibility.
		if(isChecked)
			itemView.showCheckBox(true);
		else 
			itemView.showCheckBox(false);

		// Position is checked against the list size before reading, so an out-of-range row gets
		// only the view setup above.
		if(mRecentList!=null&&position<mRecentList.size()){
			YWConversation conversation = mRecentList.get(position);
			if(conversation!=null){
				// The conversation id is the fallback title for types not handled below.
				String title = conversation.getConversationId();
				if(conversation.getConversationType()==YWConversationType.P2P || conversation.getConversationType()==YWConversationType.SHOP){
					String conversationId = conversation.getConversationId();
					// The conversation id is shortened with getShortUserID before the contact
					// lookup.
					title = ywimKit.getIMCore().getContactService().getWXIMContact(AccountUtils.getShortUserID(conversationId)).getShowName();
				}
				else if(conversation.getConversationType()==YWConversationType.Tribe){
					YWTribeConversationBody body = (YWTribeConversationBody)conversation.getConversationBody();
					title = body.getTribe().getTribeName();
				}
				itemView.setTitleText(title);
				//只有群和联系人设置头像
					YWConversationType contactType = conversation.getConversationType();
					// Custom conversations skip both the check state and the avatar; every other
					// non-Tribe type is handled as a contact.
					if(contactType == YWConversationType.Tribe)
						setTribeView(itemView, conversation);
					else if(contactType != YWConversationType.Custom)
						setContactView(itemView, conversation);
			}

		}

		return convertView;
	}

	private void setTribeView(final CoSingleLineItemView itemView, YWConversation conversation) {
		
		final YWTribe tribe = ((YWTribeConversationBody)conversation.getConversationBody()).getTribe();

		// A missing map or a missing entry for this group id reads as unchecked.
		itemView.mCheckBox.setChecked((mTribeCheckedMap!=null && mTribeCheckedMap.get(tribe.getTribeId())!=null)? mTribeCheckedMap.get(tribe.getTribeId()) : false);
		// On success a fresh loader is bound to the row's image, with a flag that is the negation
		// of isOriHeadUrl; on error the parser's default bitmap is set directly.
		mContactHeadParser.parse(tribe, new ContactHeadParser.ContactHeadParserCallback() {
			@Override
			public void onSuccess(String url, boolean isOriHeadUrl) {
				YWImageLoadHelper mImageLoadHelper = new YWImageLoadHelper(mContext, itemView.getHeadImageView());
				mImageLoadHelper.setImageUrl(url, !isOriHeadUrl);
			}

			@Override
			public void onError(Bitmap defaultHead) {
				itemView.getHeadImageView().setImageBitmap(defaultHead);
			} 
		});

	}

	private void setContactView(final CoSingleLineItemView itemView, YWConversation conversation) {
		if(conversation != null){
			// Looked up by conversation id; an absent entry reads as unchecked.
			itemView.mCheckBox.setChecked((mContactsCheckedMap.get(conversation.getConversationId())!=null)? mContactsCheckedMap.get(conversation.getConversationId()) : false);
			mContactHeadParser.parse(conversation, new ContactHeadParser.ContactHeadParserCallback() {
				@Override
				public void onSuccess(String url, boolean isOriHeadUrl) {
					YWImageLoadHelper mImageLoadHelper = new YWImageLoadHelper(mContext, itemView.getHeadImageView());
					mImageLoadHelper.setImageUrl(url, !isOriHeadUrl);
				}

				@Override
				public void onError(Bitmap defaultHead) {
					itemView.getHeadImageView().setImageBitmap(defaultHead);
				} 
			});
		}
	}

	public void recycle() {
		mContactHeadParser.recycle();
	}

	@Override
	public void loadAsyncTask() {
	}

}
