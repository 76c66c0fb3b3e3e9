/*
 * Shows a chat banner made of a prompt text and a button, and forwards button clicks to whatever
 * listener is registered. createAddFriend builds a ViewContent holding the stranger prompt, the
 * button label and a listener that sends an add-contact request for the conversation. On success
 * that listener hides the banner and shows a toast; on failure it shows a toast with the error
 * code and message. Nothing in this class reads a ViewContent, so its fields only take effect once
 * passed to setButtonContent, setContent and setButtonClickListener.
 */
package com.alibaba.wireless.wangwang.ui2.talking.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.R;
import com.alibaba.wireless.wangwang.service.contact.helper.AddFriendHelper;
import com.alibaba.wireless.wangwang.ui2.WXHandlerCallBack;

public class AddFriendView extends WWBaseView{
	private TextView content, addButton;
	private onButtonClickListener monButtonClickListener;
	private Context mContext;

	public interface onButtonClickListener{
		public void onButtonClick(AddFriendView view);
	}
	
	public static class ViewContent{
		public String mButtonStr;
		public String mContentStr;
		public onButtonClickListener mButtonClick;
	}
	
	/**
	 * The layout must be set before initViews, because the findViewById lookups there only find
	 * children of the inflated layout.
	 */
	public AddFriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setContentView(R.layout.wave_add_friend_layout);
		mContext = context;
		initViews();
		initListeners();
	}

	public void setButtonClickListener(onButtonClickListener l){
		monButtonClickListener = l;
	}
	private void initViews(){
		addButton = (TextView)findViewById(R.id.wave_add_friend);
		content = (TextView) findViewById(R.id.content);
	}
	
	private void initListeners(){
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onAddButtonClicked(v);
			}
		});
	}
	
	/**
	 * With no listener registered, a click does nothing.
	 */
	final void onAddButtonClicked(View v){
		if(monButtonClickListener != null){
			monButtonClickListener.onButtonClick(this);
		}
	}

	public void setButtonContent(String string){
		addButton.setText(string);
	}
	public void setContent(String string){
		content.setText(string);
	}

	
	/**
	 * The conversation id is passed unchanged to addContact as the contact id, using the normal
	 * add type.
	 */
	public static ViewContent createAddFriend(final String conversationId){
		ViewContent viewContent = new ViewContent();
		viewContent.mButtonStr = "加为好友";
		viewContent.mContentStr = "你们还是陌生人，加为好友方便下次联系";
		viewContent.mButtonClick = new onButtonClickListener() {
			@Override
			public void onButtonClick(final AddFriendView view){
				AddFriendHelper helper = new AddFriendHelper(view.getContext());
				helper.addContact(conversationId, WXType.WXAddContactType.normal, new WXHandlerCallBack<String>() {
					@Override
					public void success(String userId){
						// Hiding the view that was clicked removes the banner once the contact is
						// added, so it cannot be tapped again.
						view.setVisibility(View.GONE);
						ToastUtil.showToast("添加成功");
					}
					@Override
					public void fail(String userid, String errorcode, String erroemsg){
						ToastUtil.showToast("添加失败" + errorcode + erroemsg);
					}
				});
			}
		};
		return viewContent;
	}
}
