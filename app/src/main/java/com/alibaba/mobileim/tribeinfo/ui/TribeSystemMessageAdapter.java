/*
 * Shows a list of messages about joining tribes, one row each, with an accept and a reject button
 * that call back into the hosting activity. Each row's views are inflated once and cached in a
 * ViewHolder stored on the row's tag. On every bind, getView first resets visibility through
 * hideViewsInit. It then fills in the time, title, icon and content, and chooses which bottom
 * controls to show from the message's hint, accepted or ignored state and its sub type.
 * refreshData swaps in a new list and redraws, and recycle releases the head image loader.
 */
package com.alibaba.mobileim.tribeinfo.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.alibaba.mobileim.kit.common.YWAsyncBaseAdapter;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;
import com.alibaba.mobileim.lib.model.message.IMessage;
import com.alibaba.mobileim.lib.model.message.SystemMessage;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class TribeSystemMessageAdapter extends YWAsyncBaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * May be null; getCount then reports 0 and getView binds nothing.
	 */
	private List<YWMessage> mMessageList;
	private YWContactHeadLoadHelper mHelper;
	private UserContext mUserContext;

	static {
		ReportUtil.addClassCallTime(1050914757);
	}

	public TribeSystemMessageAdapter(Context context,List<YWMessage> messageList,UserContext userContext) {
		mContext = context;
		mMessageList = messageList;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mUserContext = userContext;
		// The head loader needs an Activity, so the context passed to the constructor must be one;
		// the click handlers further require it to be a TribeSystemMessageActivity.
		mHelper = new YWContactHeadLoadHelper((Activity) context, this, mUserContext);
	}

    /**
     * Keeps the caller's list reference and does not copy it, so changes the caller makes to that
     * list show up on the next redraw.
     */
    public void refreshData(List<YWMessage> contactTribeSystemMessageList ) {
        this.mMessageList = contactTribeSystemMessageList;
        notifyDataSetChanged();
    }
	@Override
	public int getCount() {
		if (mMessageList != null) {
			return mMessageList.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null rather than throwing when the list is null or position is at or past its
		// end.
		if (mMessageList != null && position < mMessageList.size()) {
			return mMessageList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable after refreshData reorders or
		// replaces the list.
		return position;
	}
	
	/**
	 * Hides the time view when the message has no visible time string, so recycled rows do not
	 * show a stale time; the message must be an IMessage for the cast.
	 */
	private void setTime(YWMessage message, ViewHolder holder) {
		if (holder != null) {
			TextView time = holder.time;
			time.setVisibility(View.VISIBLE);
			String time_str = ((IMessage) message).getMessageTimeVisable();
			if (TextUtils.isEmpty(time_str)) {
				time.setVisibility(View.GONE);
			} else {
				time.setVisibility(View.VISIBLE);
				time.setText(time_str);
			}
		}
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder  = null;
		if(convertView == null) {
			convertView = mInflater.inflate(R.layout.friend_req_list_item, null);
			holder = new ViewHolder();
			holder.head = (ImageView) convertView.findViewById(R.id.head);
			holder.name = (TextView)convertView.findViewById(R.id.name);
			holder.message = (TextView)convertView.findViewById(R.id.message);
			holder.time = (TextView)convertView.findViewById(R.id.show_time);
			holder.accept = (Button)convertView.findViewById(R.id.accept);
			holder.divider_line = convertView.findViewById(R.id.divider_line);
			holder.item_title_rela = convertView.findViewById(R.id.item_title_rela);
			holder.name_action = (TextView)convertView.findViewById(R.id.name_action);
			holder.item_title = (TextView)convertView.findViewById(R.id.item_title);
			holder.message_pre = (TextView)convertView.findViewById(R.id.message_pre);
			holder.bottom_layout = (LinearLayout)convertView.findViewById(R.id.bottom_layout);
			holder.bottom_layout_line = convertView.findViewById(R.id.bottom_layout_line);
			holder.reject = (Button)convertView.findViewById(R.id.reject);
			holder.hint = (TextView)convertView.findViewById(R.id.hint);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reset before binding, so a row whose message is null or out of range shows this
		// placeholder instead of a previous row's text.
		holder.message.setText(mContext.getString(R.string.kit_nothing));
		if (mMessageList != null && position < mMessageList.size()) {
			final YWMessage message = mMessageList.get(position);
			if (message == null) {
				return convertView;
			}
			setTime(message, holder);
			// Recycled rows keep the visibility of whatever they last showed; this reset hides the
			// optional views so the branches below only switch on what applies to this message.
			hideViewsInit(holder);
			String name = message.getAuthorId();
			// The author id is parsed as the numeric tribe id, so it must be a decimal long.
			YWTribe ywTribe = mUserContext.getIMCore().getTribeService().getTribe(Long.valueOf(message.getAuthorId()));
			String icon = "";
			// Title priority is the tribe service's name, then the SystemMessage's own tribe name,
			// then the raw author id. For example, an unknown tribe with no stored name is titled
			// with its id, such as "12345".
			if(ywTribe != null) {
				if(!TextUtils.isEmpty(ywTribe.getTribeIcon())) {
					icon = ywTribe.getTribeIcon();
				}
				if(!TextUtils.isEmpty(ywTribe.getTribeName())) {
					name = ywTribe.getTribeName();
				}
			}else {
				if (message instanceof SystemMessage) {
					SystemMessage systemMsg = ((SystemMessage)message);
					if(!TextUtils.isEmpty(systemMsg.getTribeName())) {
						name = systemMsg.getTribeName();
					}
				}
			}
			holder.item_title.setText(name);
			holder.item_title_rela.setVisibility(View.VISIBLE);
			holder.name.setText(message.getContent());
			holder.name.setVisibility(View.VISIBLE);
			// A non-empty icon is only found when the tribe is known, so ywTribe is non-null on
			// this branch.
			if(!TextUtils.isEmpty(icon)) {
				mHelper.setHeadView(holder.head, ywTribe);
			}else {
				mHelper.setTribeDefaultHeadView(holder.head);
			}
			if(!TextUtils.isEmpty(message.getContent())) {
				holder.message.setText(message.getContent());
			}
			
          // Listeners are replaced on every bind and capture this row's final message, so a reused
          // button acts on the message it currently shows.
          holder.accept.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((TribeSystemMessageActivity)mContext).acceptToJoinTribe(message);
				}
			});
          
          holder.reject.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					((TribeSystemMessageActivity)mContext).refuseToJoinTribe(message);
				}
			});
			// From here on, every message in the list is expected to be a SystemMessage.
			SystemMessage systemMessage = (SystemMessage)message;
			int subType = systemMessage.getSubType();
			// Hint messages skip all button logic and fall to the else branch, which hides the
			// hint and the bottom area.
			if(!systemMessage.isHint()) {
			// Only sub type 3 with non-empty extra info shows the extra-info line, with its prefix
			// label, in place of the content.
			if(subType == 3 && !TextUtils.isEmpty(systemMessage.getTribeExtraInfo())) {
				holder.message_pre.setVisibility(View.VISIBLE);
				holder.message.setVisibility(View.VISIBLE);
				holder.message.setText(systemMessage.getTribeExtraInfo());
			}
		
			// A handled message never shows buttons. Refusal sub types hide the whole bottom area,
			// and other sub types show a status hint instead.
			if (systemMessage.isAccepted() || systemMessage.isIgnored()) {
				if(subType == WXType.WXTribeMsgType.sysRefuseJoin.getValue()||
						subType == WXType.WXTribeMsgType.sysRefuseJoinSpam.getValue()||
						subType == WXType.WXTribeMsgType.sysRefuseAsk.getValue()){
					holder.accept.setVisibility(View.GONE);
					holder.reject.setVisibility(View.GONE);
					holder.hint.setVisibility(View.GONE);
					holder.bottom_layout_line.setVisibility(View.GONE);
					holder.bottom_layout.setVisibility(View.GONE);
					holder.divider_line.setVisibility(View.GONE);
				}else{
					
				
				holder.accept.setVisibility(View.GONE);
				holder.reject.setVisibility(View.GONE);
				holder.divider_line.setVisibility(View.GONE);
				holder.hint.setVisibility(View.VISIBLE);
				holder.bottom_layout_line.setVisibility(View.VISIBLE);
				holder.bottom_layout.setVisibility(View.VISIBLE);
				// Ignored is checked first, so a message flagged both ignored and accepted shows
				// the ignored text. An accepted message with sub type 19 shows the agree text, and
				// any other sub type shows the joined text.
				if(systemMessage.isIgnored()){
					holder.hint.setText(mContext.getResources().getString(R.string.has_ignore));
				}else if (systemMessage.isAccepted()) {
					if(subType == 19){
						holder.hint.setText(mContext.getResources().getString(R.string.has_agree));
					}else{
							holder.hint.setText(mContext.getResources().getString(R.string.has_join_tribe));
					}
				}else{
					holder.hint.setText("");
					holder.hint.setVisibility(View.GONE);
					holder.bottom_layout.setVisibility(View.GONE);
					holder.bottom_layout_line.setVisibility(View.GONE);
				}
				
				}
			}else{
			// Pending messages show both buttons and tag each with its row position under the
			// R.id.head key.
			holder.accept.setVisibility(View.VISIBLE);
			holder.accept.setTag(R.id.head, position);
			holder.accept.setText(mContext.getResources().getString(R.string.agree_to_join_tribe));
			holder.reject.setVisibility(View.VISIBLE);
			holder.reject.setTag(R.id.head, position);
			holder.bottom_layout_line.setVisibility(View.VISIBLE);
			holder.bottom_layout.setVisibility(View.VISIBLE);
			holder.divider_line.setVisibility(View.VISIBLE);
			}
			
			}else{
				holder.hint.setText("");
				holder.hint.setVisibility(View.GONE);
				holder.bottom_layout.setVisibility(View.GONE);
				holder.bottom_layout_line.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	
	/**
	 * Leaves the bottom area and its line visible by default; getView hides them in the cases that
	 * need no bottom controls.
	 */
	public void hideViewsInit(ViewHolder holder) {
		holder.hint.setVisibility(View.GONE);
		holder.message.setVisibility(View.GONE);
		holder.accept.setVisibility(View.GONE);
		holder.reject.setVisibility(View.GONE);
		holder.divider_line.setVisibility(View.GONE);
		holder.item_title_rela.setVisibility(View.GONE);
		holder.name_action.setVisibility(View.GONE);
		holder.message_pre.setVisibility(View.GONE);
		holder.bottom_layout.setVisibility(View.VISIBLE);
		holder.bottom_layout_line.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Call this when the list is torn down, so the head loader can release what it holds.
	 */
	public void recycle() {
		mHelper.recycle();
	}
	
	/**
	 * Caches the row's child views, so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder{
		public LinearLayout bottom_layout;
		public View bottom_layout_line;
		public TextView name;
		public TextView item_title;
		public TextView name_action;
		public TextView message_pre;
		public TextView message;
		public TextView time;
		public TextView hint;
		public ImageView head;
		public Button accept;
		public Button reject;
		public View divider_line;
		public View item_title_rela;
	};

	/**
	 * No deferred loading is done for this list, so the delayed load hook does nothing.
	 */
	@Override
	public void loadAsyncTask() {
	}


}
