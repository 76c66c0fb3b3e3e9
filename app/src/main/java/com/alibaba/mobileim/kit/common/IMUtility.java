/*
 * Static helpers that inspect the running app and its environment, such as the launching intent
 * action, installed packages and running tasks, plus rendering and naming helpers. The two public
 * span generators find "@name " mentions with one shared pattern, then hand each match to
 * generateSpan. That method checks the name against a member map and replaces the matched text
 * with an ImageSpan. A static text size is cached on first use and shared by both generators. The
 * getTribeShowName overloads all funnel into a single delegation to UserInfoDisplayManager.
 */
package com.alibaba.mobileim.kit.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.gingko.presenter.contact.UserInfoDisplayManager;
import com.alibaba.mobileim.utility.DensityUtil;
import com.alibaba.mobileim.utility.IMUtil;
import com.alibaba.mobileim.utility.UserContext;
import com.alibaba.wireless.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IMUtility {

    static {
        ReportUtil.addClassCallTime(2048331333);
    }

    public static String QIANNIU_PACKAGE = "com.taobao.qianniu";

    public static boolean isThirdAppActivity(Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean ret = false;
        // Assumes the activity has an intent; only the exact action "action_thirdApp" counts.
        String action = activity.getIntent().getAction();
        if (!TextUtils.isEmpty(action) && action.equals("action_thirdApp")) {
            ret = true;
        }
        return ret;
    }

    public static boolean isTrip(Context context) {
        if (context == null) {
            return false;
        }
        boolean ret = false;
        String packageName = context.getPackageName();
        // A prefix match, so any package whose name begins with "com.taobao.trip" counts.
        if (!TextUtils.isEmpty(packageName) && packageName.startsWith("com.taobao.trip")) {
            ret = true;
        }
        return ret;
    }

    public static boolean isIntentAvailable(Context context, String action) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfo =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断最近一个应该栈的activity是否是"com.taobao.taobao"和"com.tmall.wireless".
     *
     * @param context
     * @return
     */
    public static boolean lastTaskIsTaobaoOrTmall(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> appTasks = null;
        try {
            // Asks for two tasks: index 0 is the current task and index 1 the one before it. Any
            // exception is swallowed and leaves the list null, so the result is false.
            appTasks = am.getRunningTasks(2);
        } catch (Exception e) {

        }
        // Fewer than two tasks returns false; only the previous task's base activity package is
        // compared.
        if (appTasks != null && appTasks.size() == 2) {
            RunningTaskInfo task = appTasks.get(1);
            if (task != null && task.baseActivity != null) {
                WxLog.d("Utility", task.baseActivity.getPackageName());
                String packageName = task.baseActivity.getPackageName();
                if(TextUtils.equals(packageName, "com.taobao.taobao") || TextUtils.equals(packageName, "com.tmall.wireless"))
                	return true;
            }
        }
        return false;
    }

    public static boolean isNotInstalledQianNiu(Context context) {
        return !isAppAvilible(context, QIANNIU_PACKAGE);
    }

    public static boolean isAppAvilible(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();

        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a missing package; the catch leaves
            // packageInfo null, so the result is false.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (NameNotFoundException e) {
        }

        return packageInfo != null;
    }

    public static boolean atApplication(Context context) {
        boolean ret = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Only the top task is fetched; the result is true when its top activity belongs to
            // this app's own package, and any failure yields false.
            List<RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && tasks.size() > 0) {
                ComponentName topActivity = tasks.get(0).topActivity;
                if (topActivity != null) {
                    String packageName = topActivity.getPackageName();
                    if (!TextUtils.isEmpty(packageName) && packageName.equals(context.getPackageName())) {
                        ret = true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Zero means not yet resolved; the first generator to run fixes the value, and its fallback
     * stays for later calls to either generator.
     */
    private static float commonTextSize = 0;

    /**
     * 生成@人信息的spans.
     *
     * @param builder 要生成spans的文本.
     * @return
     */
    public static SpannableStringBuilder generateAtSpansForRecMsg(SpannableStringBuilder builder, Context context, List<HashMap<String, String>> atInfos) {
        String content = builder.toString();
        // Matches "@" followed by one or more characters other than @, space, newline and . + ? '
        // : ; and then a single space. Example: in "hi @Tom ok" the match is "@Tom ".
        Pattern pattern = Pattern.compile("@[^@ \\n.+?':;]{1,} ");
        Matcher m = pattern.matcher(content);
        TextView textView = null;
        // Offsets come from the content snapshot; setSpan adds markup without changing the text,
        // so later match positions stay valid.
        while (m.find()) {
            textView = new TextView(context);
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (commonTextSize == 0) {
                commonTextSize = context.getResources().getDimensionPixelSize(R.dimen.aliwx_common_text_size);
            }
            if (commonTextSize == 0) {
                // The fallback here is 16sp converted to pixels, whereas generateAtSpans falls
                // back to a fixed 60 pixels.
                commonTextSize = DensityUtil.sp2px(context, 16.0f);
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonTextSize);
            if(AccountUtils.isAliGroupAppId(IMChannel.getAppId())) {
                textView.setTextColor(context.getResources().getColor(R.color.aliwx_color_blue));
            }
            // Members come from the mention info; without it every @name in a received message
            // becomes a span.
            generateSpan(true, builder, context, disposeAtMembers(atInfos, true), 0, content, m, textView);
        }
        return builder;
    }
    
    /**
     * flag true keys the map by display name (displayName to uid); false keys it by uid. A null or
     * empty list returns null, which generateSpan treats as accepting every mention. Entries with
     * the same key collapse to the last one.
     */
    private static HashMap<String, String> disposeAtMembers(List<HashMap<String, String>> atInfos, boolean flag){
    	HashMap<String, String> atMembers = null;
    	if(atInfos != null && atInfos.size() != 0) {
    		atMembers = new HashMap<String, String>(atInfos.size());
    		if(flag) {
    			for (HashMap<String, String> authorInfo : atInfos) {
                    atMembers.put(authorInfo.get("displayName"), authorInfo.get("uid"));
                }
    		} else {
    			for (HashMap<String, String> authorInfo : atInfos) {
    				atMembers.put(authorInfo.get("uid"), authorInfo.get("displayName"));
                }
    		}
    		
    	}
    	return atMembers;
    }

    /**
     * 生成@人信息的spans.
     *
     * @param builder 要生成spans的文本.
     * @return
     */
    public static SpannableStringBuilder generateAtSpans(UserContext userContext, SpannableStringBuilder builder, Context context, int textColor,
                                                         HashMap<String, String> atMembers, int maxTextWidth) {
        String content = builder.toString();
        Pattern pattern = Pattern.compile("@[^@ \\n.+?':;]{1,} ");
        Matcher m = pattern.matcher(content);
        // A non-positive width falls back to 300dp converted to pixels; the received-message path
        // passes 0 straight through instead.
        if (maxTextWidth <= 0)
            maxTextWidth = DensityUtil.dip2px(context, 300);
        while (m.find()) {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            if (commonTextSize == 0) {
                commonTextSize = context.getResources().getDimensionPixelSize(R.dimen.aliwx_common_text_size);
            }
            if (commonTextSize == 0) {
                commonTextSize = 60.0f;
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, commonTextSize);
            // For group accounts the map is matched by key, so it must be keyed by display name;
            // other accounts match by value.
            if (AccountUtils.isAliGroupAccount(userContext.getLongUserId())) {
            	textView.setTextColor(context.getResources().getColor(R.color.aliwx_black));
            }
            if(AccountUtils.isAliGroupAccount(userContext.getLongUserId())){
            		generateSpan(true, builder, context, atMembers, maxTextWidth, content, m, textView);
            }else{
        		generateSpan(false, builder, context, atMembers, maxTextWidth, content, m, textView);
        	}
        }
        return builder;
    }

    private static void generateSpan(boolean flag, SpannableStringBuilder builder,
                                     Context context, HashMap<String, String> atMembers, int maxTextWidth, String content,
                                     Matcher m, TextView textView) {
        boolean isValid = false;
        // Example: the match "@Tom " gives subString "@Tom " and name "Tom"; every @ and space is
        // removed, not just the outer ones.
        String subString = content.substring(m.start(), m.end());
        String name = subString.replace("@", "").replace(" ", "");
        // flag: atMembers 以显示名为键时按键匹配，否则按值匹配
        if(atMembers != null){
        	if(flag) { 
                isValid = atMembers.containsKey(name);
            } else {
                isValid = atMembers.containsValue(name);
            }
        }else {
        	// With no member map, every pattern match is turned into a span.
        	isValid = true;
        }
        if(isValid) {
        	Drawable drawable = IMUtil.generateDrawableByText("", "", subString, textView, maxTextWidth);
            if (drawable != null) {
                // The intrinsic size is run through dip2px before being used as the bounds, so the
                // drawn size is scaled by screen density.
                drawable.setBounds(0, 0, DensityUtil.dip2px(context,drawable.getIntrinsicWidth()), DensityUtil.dip2px(context,drawable.getIntrinsicHeight()));
                ImageSpan span = new ImageSpan(drawable, subString,ImageSpan.ALIGN_BOTTOM );
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
                builder.setSpan(span, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
    
    /**
     * 获取联系人信息.
     *
     * @param uid 联系人的uid.
     * @param appKey 联系人的appKey.
     */
    @Deprecated
	public static IYWContact getContactProfileInfo(UserContext userContext, String uid, String appKey) {
    	// The kit is looked up by the long user id; null is returned when it has no contact
    	// service.
    	IYWContactService contactService = getIMKit(userContext).getContactService();
    	if(contactService != null) {
    		return contactService.getContactProfileInfo(uid, appKey);
    	}
    	return null;
    }
    
	private static YWIMKit getIMKit(UserContext userContext) {
		return YWAPI.getIMKitInstance(userContext.getLongUserId());
	}
	/**
     * 得到消息发送者的显示名称
     * @param currentTribeId
     * @param currentUser
     * @param message
     * @param ignoreAccount
     * @return
     */
    public static String getTribeShowName(String currentTribeId, UserContext currentUser, YWMessage message, String ignoreAccount){
    	// A null message yields null; otherwise the author's id and app key are passed on.
    	if(message == null)
    		return null;
    	return getTribeShowName(currentTribeId, currentUser, message.getAuthorUserId(), message.getAuthorAppkey(), ignoreAccount);
    }
    
    /**
     * 得到消息发送者的显示名称。currentTribeId为空字符串
     * @param currentUser
     * @param message
     * @param ignoreAccount
     * @return
     */
    public static String getTribeShowName(UserContext currentUser, YWMessage message, String ignoreAccount){
    	// An empty tribe id stands for no particular tribe in these convenience overloads.
    	return getTribeShowName("", currentUser, message, ignoreAccount);
    }
    
    /**
     * 得到某人的显示名称。currentTribeId为空字符串
     * @param userContext  得到userprofile的用户
     * @param longUserId   长名字
     * @param appKey       长名字的appkey
     * @param ignoreAccount  需要过滤的名称
     * @return
     */
    public static String getTribeShowName(UserContext userContext, String longUserId, String appKey, String ignoreAccount){
    	return getTribeShowName("", userContext, longUserId, appKey, ignoreAccount);
    }
    
    
    public static String getTribeShowName(String currentTribeId, UserContext currentUser, String longUserId, String appKey, String ignoreAccount){
    	// Every overload ends here; the final argument is always false.
    	return UserInfoDisplayManager.getInstance().getTribeShowNameWhenTribeNickAvaliable(currentTribeId, currentUser, longUserId, appKey, ignoreAccount, false);
    }

	public static int getStatusBarHeight(Context context){
		int statusBarHeight;
		try {
			// Looks up the platform's own status bar dimension by name in the "android" package;
			// an id of zero means it was not found.
			int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if(resourceId <= 0){
				resourceId = R.dimen.defaut_status_bar_height;
			}
			statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
			// Any failure while reading the system value falls back to the app's own default
			// dimension.
			statusBarHeight = context.getResources().getDimensionPixelSize(R.dimen.defaut_status_bar_height);
		}
		return statusBarHeight;
	}
	

}
