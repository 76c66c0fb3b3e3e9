/*
 * Implements the chat page's look-and-feel hooks (bubble backgrounds and radii, title, reply-bar
 * and goods-focus views, text colours, default head images, input-bar backgrounds, fragment
 * life-cycle callbacks, image processing) with fixed defaults. Only needShowName makes a decision:
 * it returns true for non-left messages in SHOP and Tribe conversations. The pass-through methods
 * return their input unchanged, the life-cycle and init callbacks do nothing, and the rest return
 * null, false, true or a constant. The only state is the link to IMChattingPageOperateion, set by
 * setIMChattingOperation and read by getIMChattingOperation, which mirrors the link that class
 * keeps back to this one.
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingOperationAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChatSelfHelpMenuAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBackgroundAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBubbleStyleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCustomViewAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingDefaultHeadAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingMessageItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTextColorAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomFavorGoodsAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomFragmentLifeCycleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomGoodsFocusAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomImagePreviewTitleAdvice;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

/**
 * 高级定制切面:
 * 切面可动态的定制单聊界面UI,可以动态修改Activity的背景图片,聊天背景色,聊天背景图片,界面的全面定制
 */
public class IMChattingPageUI extends BaseAdvice implements CustomBindChattingOperationAdvice<IMChattingPageOperateion>,	
	                                                          CustomChatSelfHelpMenuAdvice,
	                                                          CustomChattingBackgroundAdvice,
	                                                          CustomChattingBubbleStyleAdvice,
	                                                          CustomChattingCustomViewAdvice,
	                                                          CustomChattingDefaultHeadAdvice,		   
	                                                          CustomChattingMessageItemAdvice,
	                                                          CustomChattingReplyBarAdvice,
	                                                          CustomChattingTextColorAdvice,
	                                                          CustomChattingTitleAdvice,
	                                                          CustomFavorGoodsAdvice,
	                                                          CustomFragmentLifeCycleAdvice,
                                                            CustomGoodsFocusAdvice,
                                                            CustomImagePreviewTitleAdvice{
	/**
	 * Only setIMChattingOperation writes this link, so it is null from construction until that
	 * call.
	 */
	private IMChattingPageOperateion mIMChattingPageOperateion;

	// code-track registration of this class and its interfaces
	static {
		// Runs once at class initialization; the values go to ReportUtil unchanged and nothing in
		// this class reads them back.
		ReportUtil.addClassCallTime(956325558);
		ReportUtil.addClassCallTime(523104467);
		ReportUtil.addClassCallTime(-1406348544);
		ReportUtil.addClassCallTime(761217603);
		ReportUtil.addClassCallTime(-1751918004);
		ReportUtil.addClassCallTime(1180243260);
		ReportUtil.addClassCallTime(1634566347);
		ReportUtil.addClassCallTime(557324510);
		ReportUtil.addClassCallTime(-25185103);
		ReportUtil.addClassCallTime(179085691);
		ReportUtil.addClassCallTime(735836789);
		ReportUtil.addClassCallTime(940115365);
		ReportUtil.addClassCallTime(-680095257);
		ReportUtil.addClassCallTime(-1679675951);
		ReportUtil.addClassCallTime(-87859437);
	}

	/**
	 * The Pointcut goes to BaseAdvice; the operation link is not set here.
	 */
	public IMChattingPageUI(Pointcut pointcut) {
		super(pointcut);
	}

	@Override
	public boolean needShowName(YWConversation conversation,boolean isLeftMessage) {
		// Returns before the conversation is read, so a null conversation causes no failure when
		// isLeftMessage is true.
		if(isLeftMessage)
		     return false;
		// If isLeftMessage is false and conversation is null, this call throws
		// NullPointerException.
		YWConversationType conversationType = conversation.getConversationType();
		// Example: isLeftMessage false in a Tribe conversation gives true; the same message in a
		// conversation of any type other than SHOP or Tribe gives false.
		if(conversationType == YWConversationType.SHOP || conversationType == YWConversationType.Tribe)
			return true;
		else
		     return false;
	}

	@Override
	public boolean onBackPressed(Fragment fragment) {
		return false;
	}

	@Override
	public boolean onItemClick(IYWContact contact, YWMessage message,String clickedText) {
		return false;
	}

	@Override
	public void startGetGoodsInfo(String focusId,BaseAdapter listAdapter) {

	}

	@Override
	public View getCustomGoodsFoucusView(String goodsId,BaseAdapter fragment) {
		// Both goods-focus view getters return null, and enableCustomFocusAdvice below returns
		// false.
		return null;
	}

	@Override
	public View getCustomGoodsFocusView(List<YWMessage> messageList, int position, BaseAdapter listAdapter) {
		return null;
	}

	@Override
	public boolean enableCustomFocusAdvice() {
		return false;
	}

	@Override
	public View getChattingFragmentCustomViewAdvice(Fragment fragment,Intent intent) {
		// Returns null, and isUseChattingCustomViewAdvice below returns false, whatever the intent
		// carries.
		return null;
	}

	@Override
	public boolean isUseChattingCustomViewAdvice(Fragment fragment,Intent intent) {
		return false;
	}

	@Override
	public String getImageSavePath(Fragment fragment,YWMessage message) {
		// Returns null for every message; no save path is built.
		return null;
	}

	@Override
	public int getLeftImageMsgBackgroundResId() {
		// All four bubble-background getters return 0, Android's null resource id, so none of them
		// supplies a drawable.
		return 0;
	}

	@Override
	public int getLeftTextMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getRightImageMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getRightTextMsgBackgroundResId() {
		return 0;
	}

	@Override
	public List<String> getMenuList(List<String> menuList,IYWContact yWContact, YWMessage ywMessage) {
		// Returns null, not the menuList passed in, so the incoming list is neither kept nor
		// changed here.
		return null;
	}

	@Override
	public View getCustomSelfHelpMenu(Fragment fragment,YWConversation conversation) {
		return null;
	}

	@Override
	public int getRoundRectRadius() {
		// Radius 0 here, with needRoundChattingImage returning false just below.
		return 0;
	}

	@Override
	public boolean needRoundChattingImage() {
		return false;
	}

	@Override
	public boolean needHideTitleView(Fragment fragment,YWConversation ywConversation) {
		return false;
	}

	@Override
	public View getCustomTitleView(Fragment fragment,Context context,LayoutInflater inflater,YWConversation ywConversation) {
		return null;
	}

	@Override
	public boolean isEnableFavorGoods() {
		return false;
	}

	@Override
	public boolean needHideExpandView(Fragment fragment,YWConversation ywConversation) {
		return false;
	}

	@Override
	public boolean needAlignReplyBar() {
		// The only true among the reply-bar flags here; the hide flags all return false.
		return true;
	}

	@Override
	public View getCustomReplyBarView(Fragment fragment,YWConversation conversation) {
		return null;

	}

	@Override
	public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment,YWConversation conversation,List<YWInputViewPlugin> toBeAdjustCustomInputViewPluginlist) {
		// Returns the same list object it receives, so the plugins come back in the same order and
		// a null input yields null.
		return toBeAdjustCustomInputViewPluginlist;
	}

	@Override
	public int getGoneViewWhenSendBtnVisible() {
		// Fixed value 3 for every call; nothing here depends on whether the send button is
		// visible.
		return 3;
	}

	@Override
	public boolean onlySupportAudio() {
		return false;
	}

	@Override
	public Bitmap processBitmapOfRightImageMsg(Bitmap originImage) {
		// Returns the same Bitmap reference, so no new bitmap is allocated and the image is not
		// altered; processBitmapOfLeftImageMsg does the same.
		return originImage;
	}

	@Override
	public Bitmap processBitmapOfLeftImageMsg(Bitmap originImage) {
		return originImage;
	}

	@Override
	public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
		// The geo and custom message background getters here all return 0 for every conversation.
		return 0;
	}

	@Override
	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	@Override
	@Deprecated
	public boolean needHideChattingReplyBar() {
		// The deprecated no-argument form and the conversation overload below both return false.
		return false;
	}
	@Override
	public boolean needHideChattingReplyBar(YWConversation conversation) {
		return false;
	}

	@Override
	public int getCustomChattingReplyBarHeight() {
		// Height 0 here, as for getCustomChattingInputEditTextHeight at the end of the class.
		return 0;
	}

	@Override
	public boolean onImagePreviewTitleButtonClick(Fragment fragment,Drawable rotatedBitmap, YWMessage ywMessage) {
		return false;
	}

	/**
	 * Empty: requestCode, responseCode and data are ignored.
	 */
	@Override
	public void onActivityResult(Fragment fragment,YWConversation conversation, int requestCode, int responseCode,Intent data) {
	}

	@Override
	public void onDestory() {
	}

	@Override
	public void onStart(Fragment fragment, Intent intent,ChattingDetailPresenter basePresenter) {
	}

	@Override
	public void onResume(Fragment fragment, YWConversation ywConversation) {
	}

	@Override
	public void onStop(Fragment fragment, YWConversation ywConversation) {
	}

	@Override
	public void onDestroy(Fragment fragment, YWConversation ywConversation) {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState, Fragment fragment,YWConversation ywConversation) {
	}

	@Override
	public int getMsgBackgroundResId(YWConversation conversation,
			YWMessage message, boolean isLeftMsg) {
		// Returns 0 whether isLeftMsg is true or false; getTBGoodsItemMsgBackgroundResId does the
		// same.
		return 0;
	}

	@Override
	public int getTBGoodsItemMsgBackgroundResId(YWConversation conversation,
			YWMessage message, boolean isLeftMsg) {
		return 0;
	}

	@Override
	public void modifyLeftItemParentViewAfterSetValue(YWMessage message, RelativeLayout parentView,
			Fragment fragment, YWConversation conversation) {
	}

	@Override
	public void modifyRightItemParentViewAfterSetValue(YWMessage message, RelativeLayout parentView,
			Fragment fragment, YWConversation conversation) {
	}

	@Override
	public void init(Fragment fragment, YWConversation conversation) {
	}

	@Override
	public int getCustomTextColor(YWConversation conversation,
			boolean isLeftMsg, int defaultColor) {
		// Returns 0, not defaultColor, so the colour passed in is not forwarded.
		return 0;
	}

	@Override
	public int getCustomLeftTextColorId() {
		// All four text and link colour ids return 0, Android's null resource id.
		return 0;
	}

	@Override
	public int getCustomLeftLinkTextColorId() {
		return 0;
	}

	@Override
	public int getCustomRightTextColorId() {
		return 0;
	}

	@Override
	public int getCustomRightLinkTextColorId() {
		return 0;
	}
	
	@Override
	public void setIMChattingOperation(BaseAdvice baseAdvice) {
		// A BaseAdvice of any other type makes this cast throw ClassCastException, leaving the old
		// link in place; null passes and clears it.
		this.mIMChattingPageOperateion = (IMChattingPageOperateion) baseAdvice;
	}

	@Override
	public IMChattingPageOperateion getIMChattingOperation() {
		// Returns the last value stored by setIMChattingOperation, or null if it was never called.
		return mIMChattingPageOperateion;
	}

	/**
	 * Empty, as is onInitFinished below; the chattingBizService is neither stored nor used.
	 */
	@Override
	public void onInitStarted(IMChattingBizService chattingBizService) {
		
	}

	@Override
	public void onInitFinished(IMChattingBizService chattingBizService) {
		
	}

	@Override
	public int getBubbleRoundRadius() {
		// Fixed 10 for every call, unlike getRoundRectRadius and getRoundRadiusDps, which return
		// 0.
		return 10;
	}

	@Override
	@Deprecated
	public boolean needHideFaceView() {
		return false;
	}

	@Override
	public boolean needHideSelfHelpMenu(Fragment fragment, YWConversation conversation) {
		return false;
	}

	@Override
	public int getDefaultHeadImageResId() {
		// All three default head getters return 0, Android's null resource id.
		return 0;
	}

	@Override
	public int getDefaultTribeHeadImageResId() {
		return 0;
	}

	@Override
	public int getDefaultRoomHeadImageResId() {
		return 0;
	}

	@Override
	public float getRoundRadiusDps() {
		// Returns 0 as a float, with isNeedRoundRectHead below returning false.
		return 0;
	}

	@Override
	public boolean isNeedRoundRectHead() {
		return false;
	}

	@Override
	public void onCustomDrawRecordButton(Canvas c, RecordButton recordButton) {
	}

	@Override
	public void onSetAudioContentImage(ImageView audioContentView, int playState, int frameIndex) {
	}

	@Override
	public int getKeyboardViewBgResId() {
		// The keyboard, face, voice and expand-view background getters all return 0, Android's
		// null resource id.
		return 0;
	}

	@Override
	public int getFaceViewBgResId() {
		return 0;
	}

	@Override
	public int getVoiceViewBgResId() {
		return 0;
	}

	@Override
	public int getExpandViewCheckedBgResId() {
		return 0;
	}

	@Override
	public int getExpandViewUnCheckedBgResId() {
		return 0;
	}

	@Override
	@Deprecated
	public boolean needHideVoiceView() {
		// Deprecated and returns false, as does needHideFaceView above.
		return false;
	}

	@Override
	public boolean needCustomBubbleImageView() {
		// Returns false, so no custom bubble image view is requested.
		return false;
	}

	@Override
	public int getSendButtonBgId() {
		// Send button, chat background colour and chat background image getters all return 0,
		// Android's null resource id.
		return 0;
	}

	@Override
	public int getChattingBackgroundColorId() {
		return 0;
	}

	@Override
	public int getChattingBackgroundResId() {
		return 0;
	}

	@Override
	public int getCustomChattingInputEditTextHeight() {
		return 0;
	}

}
