/*
 * Drives instrumentation tests against the IM channel's socket API, each test a chain of steps run
 * through a poll-until-true helper. Every step pairs an action with a check; the helper runs the
 * action, then polls the check until it holds or a per-step timeout fails the test. Account fields
 * are shared across steps: a login step stores the account that later send and logout steps read,
 * so steps must stay in the order written. Login builds an account, attaches a message dispatcher
 * carrying push and login callbacks, and then starts the socket login.
 */
package com.alibaba.mobileim.test;

import android.os.SystemClock;
import android.test.InstrumentationTestCase;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.MessageDispatcher;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.event.ILoginCallback;
import com.alibaba.mobileim.channel.event.IP2PMessageCallback;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.helper.WXMsgSendHandler;
import com.alibaba.mobileim.channel.message.IAudioMsg;
import com.alibaba.mobileim.channel.message.IMsg;
import com.alibaba.mobileim.channel.message.IReadedNotify;
import com.alibaba.mobileim.channel.util.WXUtil;

import java.util.List;
import java.util.Map;

public class TestChannelApi extends InstrumentationTestCase {
	public static final String TAG = "TestChannelApi";

	
	private final static String USERNAME1 = "test_user_a";
	private final static String PASSWORD1 = "<password>";

	private final static String USERNAME2 = "test_user_b";
	private final static String PASSWORD2 = "<password>";
	
	private final static String USERNAME3 = "test_user_c";
	private final static String PASSWORD3 = "<password>";

	private final static String TARGET_ID1 = "test_peer_a";
	private final static String TARGET_ID2 = "test_peer_b";
	private final static String TARGET_ID3 = "test_peer_c";

	/**
	 * Each holds the account made by the latest login step for that user and stays null until that
	 * step runs, so a send or logout step placed before it would dereference null in its check.
	 */
	private EgoAccount mAccount1;
	private EgoAccount mAccount2;
	private EgoAccount mAccount3;
	
	/**
	 * No fixture is prepared here; each test logs in within its own steps.
	 */
	@Override
	public void setUp() throws Exception {
		
		super.setUp();
	}


	/**************************************************
	 * 下面是测试用例
	 *************************************************/
	public void testLoginTenTimes() {
		// Each of the ten rounds runs connect, login (up to 8 s), logout (up to 5 s) and a fixed 5
		// s pause, so the worst case is roughly 10 × 18 s, about three minutes.
		for(int i=0; i<10; i++) {
			// The connect step has an empty action and a check that is always true, so it ends
			// after the first 100 ms poll.
			doTestAndCheck(new TestAndCheckFunc(){
				@Override
				public void doTestFunc() {
					
				}
				@Override
				public boolean checkValue() {
					return true;
				}
			}, 5*1000, "connectTest");
			
			doTestAndCheck(new TestAndCheckFunc(){
				@Override
				public void doTestFunc() {
					mAccount1 = login(USERNAME1, PASSWORD1);
				}
				@Override
				public boolean checkValue() {
					// Only the success state passes; any other state keeps polling until the 8 s
					// limit fails the test.
					return mAccount1.getLoginState()==WXType.WXLoginState.success;
				}
			}, 8*1000, "loginTest");
			
			doTestAndCheck(new TestAndCheckFunc(){
				@Override
				public void doTestFunc() {
					IMChannel.getSocketApi().logout(mAccount1);
				}
				@Override
				public boolean checkValue() {
					return mAccount1.getLoginState()==WXType.WXLoginState.logout
							|| mAccount1.getLoginState()==WXType.WXLoginState.idle;
				}
			}, 5*1000, "logoutTest");
			
			try {
				// A fixed 5 s pause follows each logout before the next round; an interrupt only
				// prints its trace and cuts the pause short.
				Thread.sleep(5000);
			} catch (InterruptedException e) {
			  e.printStackTrace();
			}
		}
	}
	
	public void testMultiLogin() {
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				
			}
			@Override
			public boolean checkValue() {
				return true;
			}
		}, 5*1000, "connectTest");
		
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				mAccount1 = login(USERNAME1, PASSWORD1);
			}
			@Override
			public boolean checkValue() {
				return mAccount1.getLoginState()==WXType.WXLoginState.success;
			}
		}, 8*1000, "loginTest1");
		// All three accounts stay logged in at once; they are then logged out in the order 1, 3,
		// 2, each check reading the account its own login step stored.
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				mAccount2 = login(USERNAME2, PASSWORD2);
			}
			@Override
			public boolean checkValue() {
				return mAccount2.getLoginState()==WXType.WXLoginState.success;
			}
		}, 8*1000, "loginTest2");
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				mAccount3 = login(USERNAME3, PASSWORD3);
			}
			@Override
			public boolean checkValue() {
				return mAccount3.getLoginState()==WXType.WXLoginState.success;
			}
		}, 8*1000, "loginTest3");
		
		
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				IMChannel.getSocketApi().logout(mAccount1);
			}
			@Override
			public boolean checkValue() {
				return mAccount1.getLoginState()==WXType.WXLoginState.logout
						|| mAccount1.getLoginState()==WXType.WXLoginState.idle;
			}
		}, 5*1000, "logoutTest");
		
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				IMChannel.getSocketApi().logout(mAccount3);
			}
			@Override
			public boolean checkValue() {
				return mAccount3.getLoginState()==WXType.WXLoginState.logout
						|| mAccount3.getLoginState()==WXType.WXLoginState.idle;
			}
		}, 5*1000, "logoutTest3");
		
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				IMChannel.getSocketApi().logout(mAccount2);
			}
			@Override
			public boolean checkValue() {
				return mAccount2.getLoginState()==WXType.WXLoginState.logout
						|| mAccount2.getLoginState()==WXType.WXLoginState.idle;
			}
		}, 5*1000, "logoutTest2");
		
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		  e.printStackTrace();
		}
	}
	
	public void testSendMsg() {
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				
			}
			@Override
			public boolean checkValue() {
				return true;
			}
		}, 5*1000, "connectTest");
		
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				mAccount1 = login(USERNAME1, PASSWORD1);
			}
			@Override
			public boolean checkValue() {
				return mAccount1.getLoginState()==WXType.WXLoginState.success;
			}
		}, 8*1000, "loginTest");
		
		// The flag lives on this step object, so it starts false each time the step is built.
		doTestAndCheck(new TestAndCheckFunc(){
			// Set from the send callback and read by checkValue during polling. The field is
			// volatile.
			volatile boolean sendOk = false;
			@Override
			public void doTestFunc() {
				Message message = new Message();
				message.setMsgId(WXUtil.getUUID());
				String MSG_CONST = "Hi, I'm WX SDK TestCase.";
				message.setContent(MSG_CONST);
				// The outcome arrives through the callback: onSuccess with exactly one result sets
				// sendOk, which the polling check reads, while any other result count or an error
				// calls fail. If no callback sets the flag within 5 s, the helper fails the step.
				WXMsgSendHandler.sendP2PMessage(mAccount1, new IWxCallback() {
					
					@Override
					public void onSuccess(Object... result) {
						if(result!=null && result.length==1){
							Log.i("TestChannelApi", "send text message ok.");
							sendOk = true;
						} else {
							fail();
						}
					}
					
					@Override
					public void onProgress(int progress) {
						
					}
					
					@Override
					public void onError(int code, String info) {
						fail();
					}
				}, message, TARGET_ID1, 10);
			}
			@Override
			public boolean checkValue() {
				return sendOk;
			}
		}, 5*1000, "sendTextMsg");
		
		doTestAndCheck(new TestAndCheckFunc(){
			@Override
			public void doTestFunc() {
				IMChannel.getSocketApi().logout(mAccount1);
			}
			@Override
			public boolean checkValue() {
				return mAccount1.getLoginState()==WXType.WXLoginState.logout
						|| mAccount1.getLoginState()==WXType.WXLoginState.idle;
			}
		}, 5*1000, "logoutTest");
		
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
		  e.printStackTrace();
		}
	}

	/**
	 * Sends one text message from the given account to targetId under a new UUID id; unlike the
	 * inline send in testSendMsg it records nothing, so only a fail call marks a bad result.
	 */
	private void sendTextMsg(EgoAccount account, String targetId, String content) {
		Message message = new Message();
		message.setMsgId(WXUtil.getUUID());
		message.setContent(content);
		WXMsgSendHandler.sendP2PMessage(account, new IWxCallback() {
			
			@Override
			public void onSuccess(Object... result) {
				if(result!=null && result.length==1){
				} else {
					fail();
				}
			}
			
			@Override
			public void onProgress(int progress) {
				
			}
			
			@Override
			public void onError(int code, String info) {
				fail();
			}
		}, message, targetId, 10);
	}
	
	/**
	 * The password is set and the dispatcher, bound to the instrumentation context, gets both
	 * callbacks before login is called, so they are registered when the socket starts reporting.
	 * The account is returned right after the login call; callers learn the outcome by polling
	 * getLoginState.
	 */
	private EgoAccount login(String userId, String password) {
		EgoAccount cc = IMChannel.createEgoAccount(userId);
		cc.getLoginParam().setPassword(password);

		final MessageDispatcher msgDispatcher = new MessageDispatcher(cc,
				this.getInstrumentation().getContext());
		msgDispatcher.addMessageCallback(new IP2PMessageCallback() {
			@Override
			public boolean onPushMessage(final String cntId, final List<IMsg> oMsgs,
					final boolean isLatest) {
				for (final IMsg msg : oMsgs) {
					// Only subtype 2 is treated as audio, and the cast to IAudioMsg relies on that
					// subtype; other subtypes are passed over.
					if (msg.getSubType() == 2/*IMessage.SUBMSGTYPE_AUDIO*/) {
					  IAudioMsg am = (IAudioMsg) msg;
					  am.getContent();
					  long l = am.getPlayTime();
					}
				}
				return true;
			}
			@Override
			public boolean onPushMessages(Map<String, List<IMsg>> messages,
					boolean isLatest) {
				for (Map.Entry<String, List<IMsg>> entry : messages.entrySet()) {
					String userId = entry.getKey();
					List<IMsg> oMsgs = entry.getValue();
					// Null or empty lists are skipped before indexing, since size - 1 would be -1
					// for an empty list.
					if(oMsgs==null || oMsgs.size()<=0){
						continue;
					}
					final int size = oMsgs.size();
					// The last element is taken as the latest; for a list of three messages that
					// is index 2.
					IMsg latestMessage = oMsgs.get(size - 1);
					if(!latestMessage.getAuthorId().equals(cc.getID())){
					}
				}
				return true;
			}
			@Override
			public void onConversationAccountChanged(String account) {
				
			}
			@Override
			public void onInputStatus(byte status, String contactId) {
				
			}
			@Override
			public void onMsgFilter(long msgId, String info) {
			}
			@Override
			public void onMsgSecurity(long msgId, String info,
					List<String> items, int flag) {
			}
			@Override
			public void onNeedAuthCheck(long id, String contactId, String info) {
			}
			@Override
			public void onPushSyncContactMsg(String contactId, IMsg msg, boolean isLatest) {
			}

			@Override
			public void onReadTime(String cntId, int unReadCount) {
				if (TextUtils.isEmpty(cntId)) {
				} else {
				}
			}

			@Override
			public void onReadTimes(final List<IReadedNotify> oReadTimesData,
					final boolean isLatest) {
				// Only a non-null batch flagged as latest is walked; anything else returns at
				// once.
				if (!isLatest || oReadTimesData == null)
					return;
				for (IReadedNotify oMsg : oReadTimesData) {
					String userId = oMsg.getContact();
					IMsg latestMessage = oMsg.getLastMsgItem();
					long sn = oMsg.getTimeStamp();
					long createTime = oMsg.getLastMsgTime();
					int unReadCount = oMsg.getMsgCount();
				}
			}
		});
		
		msgDispatcher.addLoginNotify(new ILoginCallback() {
			@Override
			public void onFail(int errCode) {
				
			}
			@Override
			public void onForceDisconnect(byte cause, String header,
					String info) {
			}
			@Override
			public void onLoginSuccess(String info, String extra) {
			  Log.i(TAG, "++++++++++++onLoginSuccess. arg0:" + info + " arg1:" + extra);
			}
			@Override
			public void onLogining() {
				
			}
			@Override
			public void onLogout() {
				
			}
			@Override
			public void onEServiceStatusUpdate(byte status) {
				
			}
			@Override
			public void onOtherPlatformLoginStateChange(int type, int state,
					int extra) {
				
			}
			@Override
			public void onReLoginSuccess() {
				
			}
			@Override
			public void onServerAddressNotify(String address) {
				
			}
			@Override
			public void onVersionNotify(String version, String info) {
			}
		});
		IMChannel.getSocketApi().login(cc, msgDispatcher, "");
		return cc;
	}
	
	/**
	 * Contract for one step: doTestFunc runs once to start the action, and checkValue is polled
	 * repeatedly, so it should only read state.
	 */
	interface TestAndCheckFunc {
		void doTestFunc();
		boolean checkValue();
	}
	
	/**
	 * Runs the action once, then polls the check every 100 ms until it holds or the timeout
	 * passes. The check is read before the sleep, so a result that turns true during the final
	 * sleep is not seen. Example: with a 5000 ms timeout there are at most about 50 polls. A true
	 * value is tested before the deadline, so a check that passes exactly at the deadline succeeds.
	 */
	private void doTestAndCheck(TestAndCheckFunc cf, long timeout, String testFuncName) {
		// The deadline is fixed before the action runs, so time spent inside doTestFunc counts
		// against the timeout.
		long endTime = SystemClock.elapsedRealtime() + timeout;
		Log.i(TAG,"@@@@@@@@@@@@ begin test:"+testFuncName+" @@@@@@@@@@@@");
		cf.doTestFunc();
		while (true) {
			boolean val = cf.checkValue();
			// An interrupt only prints its trace and polling carries on.
			try {
				// 睡眠100 毫秒
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The value read before the sleep decides this pass, so success is logged at least 100
			// ms after the check first returned true.
			if (val) {
				Log.i(TAG,"@@@@@@@@@@@@ end test:"+testFuncName+" @@@@@@@@@@@@");
				return;
			}
			// fail() throws AssertionFailedError, which is the only way out of the loop on
			// timeout.
			if (SystemClock.elapsedRealtime() >= endTime) {
				Log.i(TAG,"@@@@@@@@@@@@ fail test:"+testFuncName+" @@@@@@@@@@@@");
				fail();
			}
		}
	}
}
