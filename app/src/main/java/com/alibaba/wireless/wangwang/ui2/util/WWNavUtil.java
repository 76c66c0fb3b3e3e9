/*
 * Builds Intents for the chat, contact, tribe, search, share and settings screens, and either
 * starts them at once or returns them for the caller to launch. Most entry points follow one
 * pattern: return quietly on a null context or empty key, put extras under fixed string keys, pin
 * the Intent to the app's own package with setPackage, and add FLAG_ACTIVITY_NEW_TASK when the
 * starting Context is not an Activity. Chat and search paths read the shared main account from
 * MultiAccountServiceManager and the login flag from WXAliContext. Three paths finish later:
 * goQrActivity after a login callback, goNetSearch after a profile lookup, and
 * goForceLogoutActivity after a delay.
 */
package com.alibaba.wireless.wangwang.ui2.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.mobileim.YWIMCore;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.lib.model.message.Message;
import com.alibaba.mobileim.search.SearchResultData;
import com.alibaba.mobileim.tribe.WxTribe;
import com.alibaba.mobileim.utility.AccountInfoTools;
import com.alibaba.wireless.im.ui.search.IMSearchListActivity;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.msg.messagev2.impl.ChannelServiceImpl;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.photopicker.util.PhotoNav;
import com.alibaba.wireless.photopicker.util.TopicLocaL;
import com.alibaba.wireless.sharelibrary.ApplicationBundleContext;
import com.alibaba.wireless.sharelibrary.app.IApp;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.core.WXAliContext;
import com.alibaba.wireless.wangwang.core.WXConfig;
import com.alibaba.wireless.wangwang.listener.RangeDataChangeListener;
import com.alibaba.wireless.wangwang.model.UserModel;
import com.alibaba.wireless.wangwang.service2.WWAccount;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.ForceLogoutDialogActivity;
import com.alibaba.wireless.wangwang.ui2.LogoutDialogActivity;
import com.alibaba.wireless.wangwang.ui2.QrActivity;
import com.alibaba.wireless.wangwang.ui2.WWPCLoginSettingActivity;
import com.alibaba.wireless.wangwang.ui2.detail.FriendDetailActivity;
import com.alibaba.wireless.wangwang.ui2.detail.FriendSearchResultctivity;
import com.alibaba.wireless.wangwang.ui2.group.AddGroupActivity;
import com.alibaba.wireless.wangwang.ui2.group.ContactFriendGroupActivity;
import com.alibaba.wireless.wangwang.ui2.home.StartMessageActivity;
import com.alibaba.wireless.wangwang.ui2.home.WWContactsActivity;
import com.alibaba.wireless.wangwang.ui2.newfriend.MobileContactActivity;
import com.alibaba.wireless.wangwang.ui2.newfriend.NewFriendActivity;
import com.alibaba.wireless.wangwang.ui2.search.ConversationSearchListActivity;
import com.alibaba.wireless.wangwang.ui2.search.GotoDetailSearchClickCallBack;
import com.alibaba.wireless.wangwang.ui2.search.SearchActivity;
import com.alibaba.wireless.wangwang.ui2.search.SearchListActivity;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.share.ShareSearchActivity;
import com.alibaba.wireless.wangwang.ui2.share.WWShareCallBack;
import com.alibaba.wireless.wangwang.ui2.sharecontact.ShareContactActivity;
import com.alibaba.wireless.wangwang.ui2.stranger.StrangerActivity;
import com.alibaba.wireless.wangwang.ui2.talking.PositionActivity;
import com.alibaba.wireless.wangwang.ui2.talking.PositionSearchActivity;
import com.alibaba.wireless.wangwang.ui2.tribe.TribeListForDetailActivity;
import com.alibaba.wireless.wangwang.ui2.tribe.TribeListForShareActivity;
import com.alibaba.wireless.wangwang.ui2.wwsysmsg.FriendSysMsgActivity;
import com.alibaba.wireless.wangwang.ui2.wwsysmsg.TribeSysMsgActivity;
import com.alibaba.wireless.wangwang.util.CollectionUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alibaba.wireless.im.ui.search.engine.module.MessageSearchModelWap;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; every method and field is static, so callers never need an instance.
 */
public class WWNavUtil {
   /**
    * Joined around an id as prefix + id + suffix to form a detail page address.
    */
   public static final String DETAIL_PREFIX = "https://detail.1688.com/offer/";
   public static final String DETAIL_SUFFIX = ".html";
   /**
    * These keys hold the same values as literal extra names used below. VERTIFY_CONTENT and
    * VERTIFY_CODE match the "question" and "status" extras of startActivityToAddFriend,
    * ADD_USER_KEY matches its user id key, and KEY_NUMS matches the number list of
    * goWWSelectDiaActivity. Changing a value here without changing the matching literal splits
    * sender and reader.
    */
   public static final String VERTIFY_CONTENT = "question";
   public static final String VERTIFY_CODE = "status";
   public static final String ADD_USER_KEY = "add_user_id_key";
   public static final String KEY_NUMS = "NUMS";
   /**
    * KEY_USER_INFO_MODEL and KEY_GROUP_CONTACT_ID share the value "id". That is also the literal
    * extra name used by startActivityToTribeDetail and goWWGroupModifyActivity, so the two
    * constants are interchangeable when reading extras.
    */
   public static final String KEY_USER_INFO_MODEL = "id";
   public static final String KEY_GROUP_CONTACT_ID = "id";
   public static final int CLOUDMESSAGE_REQUEST_CODE = 1;
   /**
    * SYSTEM_MSG_NAME equals the query parameter name that startActivityToChannel uses for the
    * channel name on its message-list page. That URI carries the id under key_message_id, not
    * under SYSTEM_MSG_ID.
    */
   public static final String SYSTEM_MSG_ID = "key_systemmsg_id";
   public static final String SYSTEM_MSG_NAME = "key_systemmsg_name";
   public static final String WW_NAV_URL = "http://chat.m.market.example/chat";

   static {
      // Runs once, when the class is first initialized, before any static method here executes.
      ReportUtil.addClassCallTime(-701315870);
   }

   public WWNavUtil() {
   }

   /**
    * Explicit launch of the tribe list in detail mode; a null activity is ignored rather than
    * failing.
    */
   public static void goTribeList(Activity activity) {
      if(activity != null) {
         Intent intent = new Intent(activity, TribeListForDetailActivity.class);
         // Restricts the Intent to this app's package, so an action-based Intent can only resolve
         // to one of the app's own activities; most builders below do the same.
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * Starts the add-friend screen by action name. The verification map is optional: when present,
    * its "status" and "question" values are copied, and a key missing from the map becomes a null
    * extra. When the map is null, only the target user id is sent.
    */
   public static void startActivityToAddFriend(Context context, String userId, HashMap<String, String> verifyInfo) {
      if(context != null) {
         Intent intent = new Intent("com.alibaba.wireless.action.addfriend_activity");
         if(verifyInfo != null) {
            intent.putExtra("status", verifyInfo.get("status"));
            intent.putExtra("question", verifyInfo.get("question"));
         }

         intent.putExtra("add_user_id_key", userId);
         intent.setPackage(AppUtil.getPackageName());
         // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
         // Context such as the Application. The flag is added only in that case, so an Activity
         // caller keeps the screen in its own task.
         if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         }

         context.startActivity(intent);
      }
   }

   public static void goTalkingActivity(Context context, String conversationId) {
      // Without a main account nothing starts, as in goTribeTalkingActivity and goNetSearch. The
      // conversation id is split into name and prefix before being handed to the kit.
      WWAccount mainAccount = MultiAccountServiceManager.getInstance().getMainAccount();
      if (mainAccount == null) {
         return;
      }
      Intent intent = (mainAccount.getYWIMKit()).getChattingActivityIntent(WWAliUtil.getName(conversationId), WWAliUtil.getPrefix(conversationId));
      if (intent != null) {
         // CLEAR_TOP is set in both branches, so if the chat activity is already in the task, the
         // activities above it are cleared and it comes forward; NEW_TASK is added only for
         // non-Activity callers.
         if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
         } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         }
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * A null account falls back to the main account; if both are missing, nothing starts. The tribe
    * id goes straight to the kit with no range check.
    */
   public static void goTribeTalkingActivity(Context context, WWAccount account, long tribeId) {
      if(account == null) {
         account = MultiAccountServiceManager.getInstance().getMainAccount();
      }

      if (account != null) {
         YWIMKit kit = account.getYWIMKit();
         Intent intent = kit.getTribeChattingActivityIntent(tribeId);
         if(intent != null) {
            if(!(context instanceof Activity)) {
               intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // The account's user id is sent as "loginId" only when non-empty; otherwise the extra
            // is simply absent.
            if(account != null && !TextUtils.isEmpty(account.getUserId())) {
               intent.putExtra("loginId", account.getUserId());
            }

            intent.setPackage(AppUtil.getPackageName());
            context.startActivity(intent);
         }
      }
   }

   /**
    * Opens the system dialer with the number prefilled, e.g. "12345" becomes the URI tel:12345;
    * ACTION_DIAL shows the dialer without placing the call. A null or empty number does nothing,
    * and context is not null-checked, so callers must pass one.
    */
   public static void goDailActivity(Context context, String phoneNumber) {
      if(!TextUtils.isEmpty(phoneNumber)) {
         Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneNumber));
         // NEW_TASK is set unconditionally, so any Context type can be passed.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

         // If no app handles ACTION_DIAL, startActivity throws ActivityNotFoundException. Catching
         // Exception turns that, or any other launch failure, into a toast instead of a crash.
         try {
            context.startActivity(intent);
         } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast("系统不支持跳转到拨号界面，请手动拨号");
         }
      }
   }

   /**
    * Opens tribe detail by action name, with the tribe id under "id". Being offline only shows a
    * toast; navigation still proceeds.
    */
   public static void startActivityToTribeDetail(Context context, String tribeId) {
      if(context != null) {
         if(!WXAliContext.isLogin()) {
            ToastUtil.showToast("您的阿里旺旺未登录，部分功能将不可用！");
         }

         Intent intent = new Intent("android.alibaba.action.TribeDetailActivity");
         intent.putExtra("id", tribeId);
         intent.setPackage(AppUtil.getPackageName());
         if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         }

         context.startActivity(intent);
      }
   }

   /**
    * Sends only the name part of userId, as split by WWAliUtil.getName, under "loginId". Unlike
    * most builders here, it has no null guard and takes the package from the context itself, so
    * context must be non-null.
    */
   public static void startActivityToRelevance(Context context, String userId) {
      Intent intent = new Intent("android.alibaba.action.WWRelevanceActivity");
      intent.putExtra("loginId", WWAliUtil.getName(userId));
      intent.setPackage(context.getPackageName());
      context.startActivity(intent);
   }

   /**
    * Two fixed ids route to local system-message screens, and any other id, including null, goes
    * to startActivityToChannel; TextUtils.equals is null-safe. activity is not null-checked, so it
    * must be non-null for the two local cases.
    */
   public static void startActivityToSystemMsg(Activity activity, String msgId, String msgName) {
      if (TextUtils.equals("sysfrdreq", msgId)) {
         // 好友添加消息
         Intent intent = new Intent(activity, FriendSysMsgActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      } else if (TextUtils.equals("sysTribe", msgId)) {
         // 群组添加消息
         Intent intent = new Intent(activity, TribeSysMsgActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      } else {
         // 其他类型跳转到频道页
         startActivityToChannel(msgId, msgName);
      }
   }

   /**
    * Picks the page by whether the channel service reports child channels: a channel without
    * children opens its message list, and a parent opens a second-level channel list. Both URIs
    * carry the channel id twice, once under its key and again as spmb_version. For example, a
    * parent with id "c1" and name "n" yields key_channel_id=c1&key_channel_name=n&spmb_version=c1.
    * Nav.from receives null rather than a caller Context, and no flags are set here.
    */
   public static void startActivityToChannel(String channelId, String channelName) {
      if (!ChannelServiceImpl.getInstance().hasChildChannel(channelId)) {
         // 系统消息列表
         Uri uri = Uri.parse("https://messagelist.m.1688.com?" + "key_message_id="
            + channelId + "&" + "key_systemmsg_name=" + channelName
            + "&spmb_version=" + channelId);
         Nav.from(null).to(uri);
      } else {
         // 二级列表
         Uri uri = Uri.parse("https://channellist.m.1688.com?"
            + "key_channel_id=" + channelId
            + "&key_channel_name=" + channelName
            + "&spmb_version=" + channelId);
         Nav.from(null).to(uri);
      }
   }

   public static void goStarnger(Activity activity) {
      if(activity != null) {
         Intent intent = new Intent(activity, StrangerActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   public static void goNewFriend(Activity activity) {
      if(activity != null) {
         Intent intent = new Intent(activity, NewFriendActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * The search screen receives the callback as a Class object under "call_back", not as an
    * instance; Class is Serializable, so it fits in an Intent extra. No TYPE extra is set, unlike
    * the other SearchActivity launches in this class.
    */
   public static void goSearch(Activity activity) {
      if(activity != null) {
         Intent intent = new Intent(activity, SearchActivity.class);
         intent.putExtra("call_back", GotoDetailSearchClickCallBack.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   public static void goFriendGroup(Activity activity) {
      if(activity != null) {
         Intent intent = new Intent(activity, ContactFriendGroupActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * Launches by action name rather than by class, resolved only within the app package.
    */
   public static void goMaActivity(Activity activity) {
      if(activity != null) {
         Intent intent = new Intent("android.alibaba.action.capturecode");
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * When logged in, builds the QR screen Intent and starts it. When not logged in, it registers a
    * LoginListener and requests login. On success, the listener calls this method again, which
    * re-runs the same checks; cancel, failure and weedout start nothing.
    */
   public static void goQrActivity(final Activity context) {
      if(context != null) {
         if(WXAliContext.isLogin()) {

            Intent intent = new Intent(context, QrActivity.class);
            String prefixUserId = WXAliContext.getPrefixUserId();
            // Even after the login check, the prefixed user id can be null; then only a short
            // toast shows and no screen opens.
            if(prefixUserId == null) {
               Toast.makeText(context, "尚未登录", Toast.LENGTH_SHORT).show();
            } else {
               intent.putExtra("titlebar_title", "我的二维码");
               intent.putExtra("profile_name", prefixUserId);
               try {
                  // The QR payload nests three addresses, each URL-encoded before being embedded
                  // in the next. The prefixed user id is encoded for the innermost page, that
                  // whole page address is encoded into entry_url, and the result is encoded again
                  // into the text parameter. So the nick ends up encoded three times, while the
                  // user id, appended raw to the innermost page, is encoded twice.
                  intent.putExtra("profile_qr", "http://gqrcode.alicdn.com/img?type=ali&w=420&h=420&el=m&text=" + URLEncoder.encode("http://ma.m.1688.com/wap.html?entry_url=" + URLEncoder.encode("https://flutter.m.1688.com/?un_flutter=true&flutter_path=imProfilePage&targetNick=" + URLEncoder.encode(prefixUserId, "UTF-8") + "&targetUserId=" + AliMemberHelper.getService().getUserId(), "UTF-8"), "UTF-8"));
               } catch (UnsupportedEncodingException e) {
                  // UTF-8 is a charset every Java platform must support, so this branch is not
                  // expected to run; if it did, profile_qr would be missing while the screen still
                  // starts.
                  e.printStackTrace();
               }

               context.startActivity(intent);
            }
         } else {
            AliMemberHelper.getService().addLoginListener(new LoginListener() {
               public void cancel() {
               }

               public boolean isOnlyCallback() {
                  return true;
               }

               public void success() {
                  WWNavUtil.goQrActivity(context);
               }

               public void failured() {
               }

               public void weedout() {
               }
            });
            // The listener is added before login is requested, so a login that completes quickly
            // still reaches it.
            AliMemberHelper.getService().login(true);
         }
      }

   }

   /**
    * Thin wrappers over PhotoNav. They add no null checks and pass their fixed integer arguments
    * through unchanged.
    */
   public static void goPhotoChooseActivity(Context context) {
      PhotoNav.goPhotoPickActivity(context, 1);
   }

   /**
    * Preview without target sizes; identical to calling the four-argument overload with null
    * sizes.
    */
   public static void goPhotoPreViewActivity(Context context, ArrayList<String> photos, int position) {
      PhotoNav.goPhotoPreViewActivity(context, photos, null, position, 2);
   }

   public static void goPhotoPreViewActivity(Context context, ArrayList<String> photos, ArrayList<TopicLocaL.TargetSize> targetSizes, int position) {
      PhotoNav.goPhotoPreViewActivity(context, photos, targetSizes, position, 2);
   }

   public static void goMobileContactActivity(Activity activity) {
      if(activity != null) {
         Intent intent = new Intent(activity, MobileContactActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * Latitude and longitude travel as double extras with no range check, so any double, NaN
    * included, is forwarded.
    */
   public static void goPositionActivity(Context context, double latitude, double longitude) {
      if(context != null) {
         Intent intent = new Intent(context, PositionActivity.class);
         intent.putExtra("latitude", latitude);
         intent.putExtra("longitude", longitude);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * Uses startActivityForResult with the caller's requestCode, so the screen's result returns to
    * activity.onActivityResult under that same code.
    */
   public static void goSearchPositionActivity(Activity activity, double latitude, double longitude, int requestCode) {
      if(activity != null) {
         Intent intent = new Intent(activity, PositionSearchActivity.class);
         intent.putExtra("latitude", latitude);
         intent.putExtra("longitude", longitude);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivityForResult(intent, requestCode);
      }
   }

   /**
    * Does not start at once: the launch is posted to Handler_ with a 1200 ms delay, and this
    * method returns immediately. The Runnable holds context and loginId until it runs. NEW_TASK is
    * always added because context may be any Context, such as the Application.
    */
   public static void goForceLogoutActivity(final Context context, final String loginId) {
      if(context != null) {
         Handler_.getInstance().postDelayed(new Runnable() {
            public void run() {
               Intent intent = new Intent(context, ForceLogoutDialogActivity.class);
               intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
               intent.putExtra("loginId", loginId);
               intent.setPackage(AppUtil.getPackageName());
               context.startActivity(intent);
            }
         }, 1200L);
      }

   }

   /**
    * Launches the logout dialog with no extras and no flags.
    */
   public static void goLogoutActivity(Context context) {
      if(context != null) {
         Intent intent = new Intent(context, LogoutDialogActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }

   }

   /**
    * Opens the share search with TYPE 1 and WWShareCallBack as the callback class, tagged with
    * loginId. originalData rides as an extra, so ExecuteOriginalData must be Serializable or
    * Parcelable for putExtra to accept it.
    */
   public static void goShareByWW(Context context, String loginId, ExecuteOriginalData originalData) {
      if(context != null) {
         Intent intent = new Intent(context, ShareSearchActivity.class);
         intent.putExtra("loginId", loginId);
         intent.putExtra("original_data", originalData);
         intent.putExtra(SearchActivity.TYPE, 1);
         intent.putExtra("call_back", WWShareCallBack.class);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * Same payload and callback as goShareByWW, but it opens the contact picker and sends no
    * loginId or TYPE extra.
    */
   public static void goShareByWWContact(Context context, ExecuteOriginalData originalData) {
      if(context != null) {
         Intent intent = new Intent(context, ShareContactActivity.class);
         intent.putExtra("original_data", originalData);
         intent.putExtra("call_back", WWShareCallBack.class);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * The user id goes under "user_id", not under ADD_USER_KEY.
    */
   public static void goAddGroup(Activity activity, String userId) {
      if(activity != null) {
         Intent intent = new Intent(activity, AddGroupActivity.class);
         intent.putExtra("user_id", userId);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * Differs from goSearch only in TYPE 0, the share callback and the attached payload.
    */
   public static void goSearchForShare(Activity activity, ExecuteOriginalData originalData) {
      if(activity != null) {
         Intent intent = new Intent(activity, SearchActivity.class);
         intent.putExtra("original_data", originalData);
         intent.putExtra(SearchActivity.TYPE, 0);
         intent.putExtra("call_back", WWShareCallBack.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * TYPE 2 with the detail callback. goSearchTribeForShare uses the same TYPE with the share
    * callback, and goTribeMoreSearch adds a preset keyword.
    */
   public static void goSearchTribeForDetail(Activity activity) {
      if(activity != null) {
         Intent intent = new Intent(activity, SearchActivity.class);
         intent.putExtra(SearchActivity.TYPE, 2);
         intent.putExtra("call_back", GotoDetailSearchClickCallBack.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   public static void goSearchTribeForShare(Activity activity, ExecuteOriginalData originalData) {
      if(activity != null) {
         Intent intent = new Intent(activity, SearchActivity.class);
         intent.putExtra("original_data", originalData);
         intent.putExtra(SearchActivity.TYPE, 2);
         intent.putExtra("call_back", WWShareCallBack.class);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * Tribe list in share mode; only the payload is passed, with no callback class.
    */
   public static void goShareByTribleContact(Activity activity, ExecuteOriginalData originalData) {
      if(activity != null) {
         Intent intent = new Intent(activity, TribeListForShareActivity.class);
         intent.putExtra("original_data", originalData);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * The offline toast does not stop the launch. Two int flags come from conversationId:
    * friendType is 1 when WWAliUtil.isFriend is true and 0 otherwise, and type is 1 when
    * WWAliUtil.isAliMember is true and 0 otherwise.
    */
   public static void goFriendDetail(Context context, String conversationId) {
      if(context != null) {
         if(!WXAliContext.isLogin()) {
            ToastUtil.showToast("您的旺旺已离线，部分功能不可使用，请重新上线");
         }

         Intent intent = new Intent(context, FriendDetailActivity.class);
         intent.putExtra("conversationId", conversationId);
         intent.putExtra("friendType", WWAliUtil.isFriend(conversationId) ? 1 : 0);
         intent.putExtra("type", WWAliUtil.isAliMember(conversationId) ? 1 : 0);
         intent.setPackage(AppUtil.getPackageName());
         if(!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         }

         context.startActivity(intent);
      }
   }

   /**
    * Action-based launch, resolved within the app package; no extras.
    */
   public static void goWWEggshell(Context context) {
      if(context != null) {
         Intent intent = new Intent("android.alibaba.action.ConversationTestActivity");
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   public static void goWWPCLoginSetting(Context context) {
      if(context != null) {
         Intent intent = new Intent(context, WWPCLoginSettingActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * Opens StartMessageActivity with no extras or flags.
    */
   public static void goWWMsgException(Context context) {
      if (context != null) {
         Intent intent = new Intent(context, StartMessageActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   public static void goWWContactActivity(Context context) {
      if(context != null) {
         Intent intent = new Intent(context, WWContactsActivity.class);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * Uses the same "conversationId" key as goFriendDetail, so both screens read the id the same
    * way.
    */
   public static void goWWContactSettingActivity(Context context, String conversationId) {
      if (context != null) {
         Intent intent = new Intent("android.alibaba.action.FriendSettingActivity");
         intent.putExtra("conversationId", conversationId);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * The group id goes under "id", the same key used for the tribe id in
    * startActivityToTribeDetail.
    */
   public static void goWWGroupModifyActivity(Context context, String groupId) {
      if(context != null) {
         Intent intent = new Intent("com.alibaba.wireless.action.group_activity");
         intent.putExtra("id", groupId);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }

   }

   /**
    * Nothing starts unless numbers is a non-empty ArrayList. A LinkedList or the list from
    * Arrays.asList is silently ignored, because putStringArrayListExtra accepts only ArrayList.
    * virtualNum, protectText and loginId pass through unchecked.
    */
   public static void goWWSelectDiaActivity(Context context, List<String> numbers, boolean virtualNum, String protectText, String loginId) {
      if(context != null && !CollectionUtil.isEmpty(numbers) && numbers instanceof ArrayList) {
         Intent intent = new Intent("android.alibaba.action.SelectDiaNumActivity");
         intent.putStringArrayListExtra("NUMS", (ArrayList)numbers);
         intent.putExtra("virtualNum", virtualNum);
         intent.putExtra("protectText", protectText);
         intent.putExtra("loginId", loginId);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }

   }

   /**
    * Returns null for an empty conversationId, a null account, or a null kit result, so callers
    * must check before launching. The id is split into name and prefix as in goTalkingActivity,
    * but no flags are set, leaving them to the caller.
    */
   public static Intent getChattingActivityIntent(WWAccount account, String conversationId) {
      Intent intent = null;
      if(!TextUtils.isEmpty(conversationId) && account != null) {
         intent = (account.getYWIMKit()).getChattingActivityIntent(WWAliUtil.getName(conversationId), WWAliUtil.getPrefix(conversationId));
         if(intent != null) {
            intent.setPackage(AppUtil.getPackageName());
         }
      }

      return intent;
   }

   /**
    * The tribe id is parsed from conversationId before the account check, and conversationId
    * itself is not checked for emptiness. A null account or a null kit Intent returns null.
    */
   public static Intent getTribeChattingActivityIntent(WWAccount account, String conversationId) {
      Intent result = null;
      long tribeId = WWAliUtil.getTribeId(conversationId);
      if (account != null) {
         result = account.getYWIMKit().getTribeChattingActivityIntent(tribeId);
         if (result != null) {
            result.setPackage(AppUtil.getPackageName());
         }
      }
      return result;
   }

   /**
    * Looks the keyword up as two full user ids, one per fixed prefix; e.g. keyword "abc" yields
    * cnalichnabc and cnhhupanabc. An empty keyword or null activity returns at once, and being
    * offline only shows a toast.
    */
   public static void goNetSearch(final Activity activity, String keyword) {
      if(!TextUtils.isEmpty(keyword) && activity != null) {
         if(!WXAliContext.isLogin()) {
            ToastUtil.showToast("您的旺旺已离线，部分功能不可使用，请重新上线");
         }

         ArrayList userIds = new ArrayList<>();
         userIds.add("cnalichn" + keyword);
         userIds.add("cnhhupan" + keyword);
         // Checked after building the id list; without a main account, nothing is looked up and no
         // not-found toast appears.
         if (MultiAccountServiceManager.getInstance().getMainAccount() == null) {
            return;
         }
         // Results arrive through the listener, possibly after this method has returned, and only
         // notifyRangeChange acts on them. Zero models shows a not-found toast. One model opens
         // that user's detail by nick through IMNavHelp. Two or more open
         // FriendSearchResultctivity with their full user ids.
         MultiAccountServiceManager.getInstance().getMainAccount().getContactService().getUsersProfiles(userIds, new RangeDataChangeListener<UserModel>() {
            public void notifyItemChange(UserModel model) {
            }

            public void notifyRangeChange(List<UserModel> models) {
               if(models != null && models.size() != 0) {
                  if(models.size() == 1) {
                     IMNavHelp.goFriendDetail(activity, models.get(0).getNickName());
                  } else {
                     UTLog.pageButtonClick("all_search_net");
                     Intent intent = new Intent();
                     intent.setClass(activity, FriendSearchResultctivity.class);
                     List fullUserIds = new ArrayList();

                     for (UserModel model : models) {
                        fullUserIds.add(model.getFullUserId());
                     }

                     // The ArrayList of ids is Serializable, so the cast lets the whole list
                     // travel as one extra under "data".
                     intent.putExtra("data", (Serializable)fullUserIds);
                     intent.setPackage(AppUtil.getPackageName());
                     activity.startActivity(intent);
                  }
               } else {
                  ToastUtil.show(AppUtil.getApplication(), "查找不到该用户");
               }

            }
         });
      }
   }

   /**
    * Logs the click only when both inputs pass the check, then reuses goFriendDetail with its own
    * offline toast and flags.
    */
   public static void goContactDetailSearch(Context context, String conversationId) {
      if(context != null && !TextUtils.isEmpty(conversationId)) {
         UTLog.pageButtonClick("all_search_contact_detail");
         goFriendDetail(context, conversationId);
      }
   }

   /**
    * TYPE 3 search with SEARCH_KEY_WORD preset to the keyword.
    */
   public static void goContactMoreSearch(Context context, String keyword) {
      if(context != null && !TextUtils.isEmpty(keyword)) {
         UTLog.pageButtonClick("all_search_contact_more");
         Intent intent = new Intent(context, SearchActivity.class);
         intent.putExtra("call_back", GotoDetailSearchClickCallBack.class);
         intent.putExtra(SearchActivity.TYPE, 3);
         intent.putExtra(SearchActivity.SEARCH_KEY_WORD, keyword);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * Requires data.getExtra() to be a SearchUtil.MsgData; any other type throws ClassCastException
    * at the cast. Being offline only shows a toast. Ids starting with "tribe" open a tribe chat
    * and all others a one-to-one chat, each only if the IM core knows that tribe or contact.
    */
   public static void goConversationSearch(Activity activity, SearchResultData data) {
      if (activity != null && data != null && data.getExtra() != null) {
         if(!WXAliContext.isLogin()) {
            ToastUtil.showToast("您的旺旺已离线，部分功能不可使用，请重新上线");
         }
         String conversationId = ((SearchUtil.MsgData) data.getExtra()).getConversationId();
         if (!TextUtils.isEmpty(conversationId)) {
            // A missing main account or IM core returns without navigating.
            WWAccount mainAccount = MultiAccountServiceManager.getInstance().getMainAccount();
            if (mainAccount == null) {
               return;
            }
            YWIMCore imCore = mainAccount.getIMCore();
            if (imCore == null) {
               return;
            }
            UTLog.pageButtonClick("all_search_conversation_detail");
            if (conversationId.startsWith("tribe")) {
               // The text after the prefix is the tribe id, e.g. "tribe12345" gives 12345.
               // Non-numeric text throws NumberFormatException, which is caught, so nothing opens.
               String tribeIdStr = conversationId.substring("tribe".length());

               try {
                  long tribeId = Long.valueOf(tribeIdStr);
                  // A tribe unknown to the tribe service opens nothing. The kit Intent uses the id
                  // the service returns, and the main account is fetched again for the kit instead
                  // of reusing mainAccount.
                  WxTribe tribe = (WxTribe) imCore.getTribeService().getTribe(tribeId);
                  if (tribe != null) {
                     YWIMKit kit = MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit();
                     if (kit == null) {
                        return;
                     }

                     Intent intent = kit.getTribeChattingActivityIntent(tribe.getTribeId());
                     if (intent == null) {
                        return;
                     }
                     // A null kit intent starts nothing. extra_load_msg carries the
                     // earliest matched message time so the chat loads back to it.
                     intent.putExtra("extra_load_msg", getMinMsgTime(((SearchUtil.MsgData)data.getExtra()).getMsgList()));
                     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                     intent.setPackage(AppUtil.getPackageName());
                     activity.startActivity(intent);
                  }
               } catch (NumberFormatException e) {
                  e.printStackTrace();
               }
            } else {
               // A non-tribe id is reduced to its short user id and looked up under
               // WXConfig.wwAppkey. The chat then opens with the contact's own user id and app
               // key, not the parsed ones.
               String userId = AccountInfoTools.getShortUserID(conversationId);
               IYWContact contact = imCore.getContactManager().getWXIMContact(WXConfig.wwAppkey, userId);
               if (contact != null) {
                  YWIMKit kit = MultiAccountServiceManager.getInstance().getMainAccount().getYWIMKit();
                  if (kit == null) {
                     return;
                  }

                  Intent intent = (kit).getChattingActivityIntent(contact.getUserId(), contact.getAppKey());
                  if (intent == null) {
                     return;
                  }
                  intent.putExtra("extra_load_msg", getMinMsgTime(((SearchUtil.MsgData) data.getExtra()).getMsgList()));
                  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  intent.setPackage(AppUtil.getPackageName());
                  activity.startActivity(intent);
               }
            }

         }
      }
   }

   /**
    * conversationModel must be Serializable or Parcelable to go into the Intent, and a null model
    * is passed through; there is no login check here.
    */
   public static void goConversationMessageList(Activity context, String keyword, MessageSearchModelWap conversationModel) {
      if(context != null && !TextUtils.isEmpty(keyword)) {
         Intent intent = new Intent(context, IMSearchListActivity.class);
         intent.putExtra("key_word", keyword);
         intent.putExtra("conversation_model", conversationModel);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }
   }

   /**
    * All three inputs must be present, and the click is logged only then.
    */
   public static void goConversationList(Activity activity, String keyword, String conversationId) {
      if(activity != null && !TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(conversationId)) {
         UTLog.pageButtonClick("all_search_conversation_list");
         Intent intent = new Intent(activity, SearchListActivity.class);
         intent.putExtra("key_word", keyword);
         intent.putExtra("key_conversation_id", conversationId);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * Opens the conversation-wide result list for the keyword after logging the click.
    */
   public static void goConversationMoreSearch(Activity activity, String keyword) {
      if(activity != null && !TextUtils.isEmpty(keyword)) {
         UTLog.pageButtonClick("all_search_conversation_more");
         Intent intent = new Intent(activity, ConversationSearchListActivity.class);
         intent.putExtra("key_word", keyword);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * Logs the click before any check, even for a null activity; startActivityToTribeDetail then
    * ignores a null context.
    */
   public static void goTribeSearch(Activity activity, String tribeId) {
      UTLog.pageButtonClick("all_search_tribe_detail");
      startActivityToTribeDetail(activity, tribeId);
   }

   /**
    * TYPE 2 search with the keyword preset; NEW_TASK is always set here.
    */
   public static void goTribeMoreSearch(Activity activity, String keyword) {
      if(activity != null && !TextUtils.isEmpty(keyword)) {
         UTLog.pageButtonClick("all_search_tribe_more");
         Intent intent = new Intent(activity, SearchActivity.class);
         intent.putExtra("call_back", GotoDetailSearchClickCallBack.class);
         intent.putExtra(SearchActivity.TYPE, 2);
         intent.putExtra(SearchActivity.SEARCH_KEY_WORD, keyword);
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         intent.setPackage(AppUtil.getPackageName());
         activity.startActivity(intent);
      }
   }

   /**
    * Reads only the first and last messages and returns the smaller time; entries in between are
    * not compared. For times 1000, 1500 and 800, the result is min(1000, 800) = 800. A one-item
    * list gives that item's time, and a null or empty list gives 0.
    */
   private static long getMinMsgTime(List<Message> messages) {
      long firstTime = 0L;
      long lastTime = 0L;
      long minTime = 0L;
      if(messages != null && !messages.isEmpty()) {
         firstTime = messages.get(0).getTime();
         lastTime = messages.get(messages.size() - 1).getTime();
         minTime = firstTime > lastTime?lastTime:firstTime;
      }

      return minTime;
   }

   /**
    * The action is logged before validation, so even an empty action is reported. value only gates
    * the switch and is not read otherwise. The isEmpty check also keeps a null action out of the
    * String switch, which would throw NullPointerException. Four actions go to
    * MessageMonitorUtil.startSysSoundAndVirbate, four to startSysSetting, and any other does
    * nothing.
    */
   public static void startMsgActivity(String action, String value, Context context) {
      UTLog.pageButtonClick(action);

      if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(value)) {
        switch (action) {
          case "soundInSys":
          case "virbateInSys":
          case "switchSoundInSys":
          case "switchSoundAndVirbate":
             MessageMonitorUtil.startSysSoundAndVirbate(context);
             break;
          case "switchNotifyInSys":
          case "switchVirbateNotifyInSys":
          case "switchSoundNotifyInSys":
          case "switchSoundAndVirbateInSys":
             MessageMonitorUtil.startSysSetting(context);
             break;
          default:
             break;
        }

      }
   }

   /**
    * Asks ApplicationBundleContext for the IApp service and uses its getWangwangIntent when
    * present, falling back to an Intent with the home action. In both cases the package is pinned
    * before returning.
    */
   public static Intent getWWHomeIntent() {
      Intent intent = null;
      IApp app = (IApp)ApplicationBundleContext.getInstance().getService(IApp.class);
      if(app != null) {
         intent =  app.getWangwangIntent();
      } else {
         intent = new Intent("android.alibaba.action.home");
      }
      intent.setPackage(AppUtil.getPackageName());
      return intent;
   }

   /**
    * Same lookup as getWWHomeIntent, but it uses IApp.getHomeIntent; the fallback action is
    * identical.
    */
   public static Intent getHomeIntent() {
      Intent intent = null;
      IApp app = (IApp)ApplicationBundleContext.getInstance().getService(IApp.class);
      if(app != null) {
         intent =  app.getHomeIntent();
      } else {
         intent =  new Intent("android.alibaba.action.home");
      }

      intent.setPackage(AppUtil.getPackageName());
      return intent;
   }

   /**
    * Same Intent source as getHomeIntent, plus tag_skip = tag_skip_my_ali, which is all that
    * distinguishes the two.
    */
   public static Intent getWorkBenchIntent() {
      Intent intent = null;
      IApp app = (IApp)ApplicationBundleContext.getInstance().getService(IApp.class);
      if(app != null) {
         intent =  app.getHomeIntent();
      } else {
         intent =  new Intent("android.alibaba.action.home");
      }

      intent.setPackage(AppUtil.getPackageName());
      intent.putExtra("tag_skip", "tag_skip_my_ali");
      return intent;
   }

   /**
    * Routes on the message's conversation id: ids that WWAliUtil.isTribeByConversationId accepts
    * use getTribeChattingActivityIntent, and others use getChattingActivityIntent. A null message,
    * a null account or a null kit result gives null.
    */
   public static Intent getTalkingIntent(WWAccount account, Message message) {
      Intent intent = null;
      if (message != null) {
         if (WWAliUtil.isTribeByConversationId(message.getConversationId())) {
            intent = getTribeChattingActivityIntent(account, message.getConversationId());
         } else {
            intent = getChattingActivityIntent(account, message.getConversationId());
         }

         if (intent != null) {
            intent.setPackage(AppUtil.getPackageName());
         }
      }

      return intent;
   }

   /**
    * The extra keys differ from the parameter names: buyerId is sent as "buyerNick" and msgLabel
    * as "fromUser", so the receiver must read those keys.
    */
   public static void goContactDispatchActivity(Context context, String loginId, String buyerId, String msgLabel) {
      if (context != null) {
         Intent intent = new Intent("android.alibaba.action.ContactDispatchActivity");
         intent.putExtra("loginId", loginId);
         intent.putExtra("buyerNick", buyerId);
         intent.putExtra("fromUser", msgLabel);
         intent.setPackage(AppUtil.getPackageName());
         context.startActivity(intent);
      }

   }
}
