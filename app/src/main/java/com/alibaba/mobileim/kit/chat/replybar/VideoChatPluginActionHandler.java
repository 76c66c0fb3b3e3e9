/*
 * Handles a tap on the video-chat item of the chat reply bar. execute marks the item as seen in
 * preferences, sends an analytics event, and then checks the network type: with no connection it
 * shows a notice and stops, on mobile data it asks for confirmation, and otherwise it goes
 * straight on. handVideoChatClick then branches on the conversation type. One-to-one and shop
 * conversations launch the video-chat plugin's activity, with extras read from the item's JSON
 * customData. Tribe conversations open a member picker whose result goes back to the grid
 * fragment.
 */
package com.alibaba.mobileim.kit.chat.replybar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.model.ReplyBarItem;
import com.alibaba.mobileim.channel.HttpChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWCustomMessageBody;
import com.alibaba.mobileim.fundamental.widget.WxAlertDialog;
import com.alibaba.mobileim.kit.chat.ChattingFragment;
import com.alibaba.mobileim.kit.chat.presenter.NormalChattingDetailPresenter;
import com.alibaba.mobileim.kit.chat.widget.GridViewAdapter;
import com.alibaba.mobileim.kit.chat.widget.GridViewFragment;
import com.alibaba.mobileim.ui.selectfriend.SelectFriendsActivity;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.mobileim.xplugin.videochat.VideoChatPluginKitFactoryMgr;
import com.alibaba.mobileim.xplugin.videochat.interfacex.IXVideoChatPluginKitFactory;
import com.alibaba.wireless.R;
import com.alibaba.wxlib.util.IMPrefsTools;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built per reply-bar item; the presenter and grid fragment passed in are used later, when the tap
 * is handled.
 */
public class VideoChatPluginActionHandler implements YWReplyBarPluginItemHandler {
	private final ReplyBarItem replyBarItem;
	private final ChattingFragment fragment;
	private final UserContext userContext;
	private final GridViewAdapter gridViewAdapter;
	/**
	 * Queried on every tap, so the conversation type and id reflect the chat at click time.
	 */
	private NormalChattingDetailPresenter presenter;
    /**
     * Launches the tribe member picker, so its onActivityResult receives the selection for request
     * code 32698.
     */
    private GridViewFragment gridFragment;
	private final static String TAG="VideoChatPluginActionHa";

	static {
		// Registers the class with the code-tracking utility when the class loads.
		ReportUtil.addClassCallTime(685605598);
		ReportUtil.addClassCallTime(1677329869);
	}
	
	public VideoChatPluginActionHandler(ReplyBarItem replyBarItem, ChattingFragment fragment, UserContext userContext, GridViewAdapter gridViewAdapter2, NormalChattingDetailPresenter presenter, GridViewFragment gridViewFg) {
		this.replyBarItem = replyBarItem;
		this.fragment=fragment;
		this.userContext=userContext;
		this.gridViewAdapter=gridViewAdapter2;
		this.presenter=presenter;
		this.gridFragment=gridViewFg;
	}
	
	@Override
	public void execute() {
		// The flag is written only once; the first tap sets it and refreshes the grid so the item
		// can redraw, and later taps skip both steps.
		if(!IMPrefsTools.getBooleanPrefs(fragment.getActivity(), "VIDEOCHATITEMNEW", false)){
			IMPrefsTools.setBooleanPrefs(fragment.getActivity(), "VIDEOCHATITEMNEW",  true);
			if(gridViewAdapter!=null){
				gridViewAdapter.notifyDataSetChanged();
			}
		}
		// Tracking errors are caught and logged so analytics can never block the video-chat flow.
		try {
			UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder("StartVideoChat");
			UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
		} catch (Throwable e) {
			WxLog.e(TAG, "UT Throwable", e);
		}
		WXType.WXCommuType commuType = HttpChannel.getInstance().getCommuType();
		// With no connection the dialog cannot be cancelled by back or an outside tap; only its
		// confirm button closes it, and nothing starts.
		if (commuType == WXType.WXCommuType.commu_null) {
			WxAlertDialog.Builder builder = new WxAlertDialog.Builder(fragment
					.getActivity());
			builder
					.setMessage(
							fragment.getString(R.string.aliwx_not_chat_by_no_net))
					.setCancelable(false)
					.setPositiveButton(R.string.aliwx_confirm,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});
			WxAlertDialog alert = builder.create();
			alert.show();
			return;
		}

		// Mobile network: ask for confirmation before starting the video chat
		if (commuType == WXType.WXCommuType.commu_net
				|| commuType == WXType.WXCommuType.commu_wap) {
			WxAlertDialog.Builder builder = new WxAlertDialog.Builder(fragment
					.getActivity());
			builder
					.setMessage(
							fragment.getString(R.string.aliwx_confirm_by_not_wifi))
							.setCancelable(false)
							.setPositiveButton(
									fragment.getString(R.string.aliwx_yes),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int id) {
											dialog.cancel();
											// Only the Yes button continues to the chat; No just
											// closes the dialog.
											handVideoChatClick(replyBarItem);
										}
									})
									.setNegativeButton(
											fragment.getString(R.string.aliwx_no),
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
			WxAlertDialog alert = builder.create();
			alert.show();
			return ;
		}
		// Any other connection type skips the dialogs and starts at once.
		handVideoChatClick(replyBarItem);
	}

	private void handVideoChatClick(ReplyBarItem replyBarItem2) {
		YWConversation ywConversation=presenter.getConversation();
		String customData=replyBarItem2.getCustomData();
		// Stays 0 when customData is empty or is not valid JSON, and optLong also yields 0 when
		// "UserId" is missing.
		long userId = 0;
		if(!TextUtils.isEmpty(customData)){
			try {
				JSONObject jsonObject=new JSONObject(customData);
				userId = jsonObject.optLong("UserId");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if(ywConversation.getConversationType()==YWConversationType.P2P||ywConversation.getConversationType()==YWConversationType.SHOP){
			// customData is parsed again here; if it is not valid JSON, no chat starts and only
			// the stack trace is printed.
			if(!TextUtils.isEmpty(customData)){
				try {
					JSONObject jsonObject=new JSONObject(customData);
					String title=jsonObject.optString("title");
					String introduction=jsonObject.optString("introduction");
					// The local long user id is passed as the account, and the conversation id is
					// passed as the target id.
					startVideoChat(fragment.getActivity(),presenter.getConversation(),userContext.getLongUserId(),presenter.getConversation().getConversationId(),introduction,title,userId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				// Without customData, the title and introduction are sent as empty strings.
				startVideoChat(fragment.getActivity(),presenter.getConversation(),userContext.getLongUserId(),presenter.getConversation().getConversationId(),"","",userId);
			}		
		}else if(ywConversation.getConversationType()==YWConversationType.Tribe){
			Intent intent = new Intent(fragment.getActivity(),
					SelectFriendsActivity.class);
			intent.putExtra("user_context", userContext);
			intent.putExtra("action_param_flag",
					"actionGetSelectedFriends");
			intent.putExtra(
					"show_tribe",
					false);
			intent.putExtra(
					"needMultiChoose",
					true);
			intent.putExtra(
					"maxChooseNumberLimit",
					10);
			intent.putExtra(
					"customTitle",
					fragment
							.getString(R.string.aliwx_select_people));
			intent.putExtra(
					"tribeMemberList",
					true);
			// tribeId is added only when the fragment has arguments; getLong gives 0 if
			// "extraTribeId" is absent.
			Bundle bundle = fragment.getArguments();
			if(bundle!=null){
				intent.putExtra("tribeId",bundle.getLong("extraTribeId"));
			}
			gridFragment.startActivityForResult(intent,
					32698);
			
		}
		
		
	}
	
	/**
	 * Does nothing if no IM kit exists for the account or the kit has no contact service.
	 */
	private void startVideoChat(Context context,YWConversation conversation,String account,String userId,String introduction,String title,long remoteUserId){
		YWCustomMessageBody messageBody=new YWCustomMessageBody();
		JSONObject jsonObject=new JSONObject();
		YWIMKit imKit = YWAPI.getIMKitInstance(account);
		if (null != imKit) {
			IYWContactService contactService = imKit.getContactService();
			if (null != contactService) {
				// The contact is looked up by the short form of the target id under the kit's app
				// key; its nick and avatar fill the call screen.
				IYWContact contact = contactService.getContactProfileInfo(AccountUtils.getShortUserID(userId), imKit.getIMCore().getAppKey());
				String nowTime=System.currentTimeMillis()+"";						
				// Joins the remote id and the current millisecond time, e.g. remote id 42 at 1000
				// ms gives "42_1000"; a missing UserId gives a "0_" prefix.
				String channelId=remoteUserId+"_"+nowTime;			
				
				IXVideoChatPluginKitFactory pluginKitFactory = VideoChatPluginKitFactoryMgr.getInstance().getPluginFactory();
				// This exception is not caught here, so it reaches the caller of execute or the
				// dialog's Yes handler.
				if (pluginKitFactory==null)
				throw new IllegalStateException(VideoChatPluginKitFactoryMgr.getInstance().getPluginNotFoundHint());
				Intent intent = pluginKitFactory.createVideoChatKit().getVideoChatActivity(context);
				intent.putExtra("EXTRA_CALLING_TYPE", 256);
				intent.putExtra("EXTRA_CHANNEL_ID", channelId);
				intent.putExtra("EXTRA_OPEN_TYPE", 2);
				// The contact is dereferenced without a check, so the profile lookup must return
				// an object.
				intent.putExtra("VideoChatNick", contact.getShowName());
				intent.putExtra("VideoChatAvatarUrl", contact.getAvatarPath());
				intent.putExtra("EXTRA_ACCOUNT", account);
				intent.putExtra("EXTRA_TARGET_ID", userId);
				intent.putExtra("user_context", userContext);
				intent.putExtra("EXTRA_INTRODUCTION",introduction);
				intent.putExtra("EXTRA_TITLE",title);
				// Started from the fragment's activity, which was passed in as context.
				context.startActivity(intent);
			}
		}
	}

}
