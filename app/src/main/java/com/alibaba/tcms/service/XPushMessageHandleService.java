/*
 * An IntentService that reads an int TYPE and a parcelable XPushNotifyMessage from each intent and
 * acts on it one intent at a time on its worker thread. Depending on TYPE it starts the message's
 * service, opens a chat activity (the message's own intent if its app is alive, else the app's
 * launcher intent), starts a URL activity, broadcasts a click or remove event to the message's
 * package, or just stores the message and bundle. Any Throwable from missing or mismatched extras
 * ends handling of that intent quietly. A private helper resolves a notification icon bitmap from
 * memory, then a file, then an HTTP GET, filling both caches on a download.
 */
package com.alibaba.tcms.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.tcms.XPushNotifyMessage;
import com.alibaba.tcms.image.FileCacheManager;
import com.alibaba.tcms.image.IconCacheManager;
import com.alibaba.tcms.request.BaseRequest;
import com.alibaba.tcms.request.HttpMethod;
import com.alibaba.tcms.request.Response;
import com.alibaba.wxlib.config.StorageConstant;
import com.alibaba.wxlib.util.SysUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 处理推送通知的点击、打开等操作.
 */
public class XPushMessageHandleService extends IntentService {
    
    /**
     * Intent extra holding the int dispatch code; when absent it reads as 0, which is
     * NOTIFICATION_CLICK.
     */
    public static final String TYPE = "type";
    public static final String EXTRA_NOTIFICATION_MSG = "extra_notification_msg";
    public static final String EXTRA_NOTIFICATION_BUNDLE = "extra_notification_bundle";

    public static final String EXTRA_PACKAGE_NAME = "extra_package_name";
    public static final String EXTRA_CLEAR_ID = "extra_clear_id";
    
    /**
     * Dispatch codes for TYPE; codes with no case in onHandleIntent, such as NOTIFICATION_CLEAR,
     * make it do nothing.
     */
    public static final int NOTIFICATION_OPEN_CHAT=2;
    public static final int NOTIFICATION_CLICK=0;
    public static final int NOTIFICATION_NOTIFY=1;
    public static final int NOTIFICATION_START_SERVICE=3;
    public static final int NOTIFICATION_OPEN_URL=4;
    public static final int NOTIFICATION_CLEAR=5;
    public static final int NOTIFICATION_REMOVE=6;
    
    private HashSet<Integer> notifyIdSet;
    /**
     * Replaced by each NOTIFY, CLICK and REMOVE intent, so only the most recent one is held.
     */
    private XPushNotifyMessage message;
    private Bundle bundle;
   
    private final long[] VibrateLong = new long[]{100, 250, 100, 500};
    private final int MIN_NOTIFY_INTERVAL = 5*1000;// 5 Seconds
    private static final String TAG = "XPushMessageHandleSer";

    static {
        ReportUtil.addClassCallTime(1031908261);
    }

    public XPushMessageHandleService() {
        // IntentService uses this name for its worker thread.
        super("XPushMessageHandleService");
    }

    private long mLastSoundAndVibrateTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent==null)
            return;
        try{
        int type=intent.getIntExtra(TYPE, 0);
        switch(type){
        case NOTIFICATION_START_SERVICE:
            // A missing message extra makes the cast or the field access throw, which the outer
            // catch swallows.
            startService(((XPushNotifyMessage) intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG)).intent);
            break;
        case NOTIFICATION_OPEN_CHAT:
            {
                XPushNotifyMessage chatMessage=intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                // Alive decides between reusing the message's stored intent and relaunching the
                // app from its launcher entry.
                boolean isAlive = SysUtil.isAppAlive(chatMessage.packageName );
                if(isAlive){
                    // NEW_TASK is required when a Service context starts an Activity.
                    chatMessage.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );
                    fillBundleToIntent(chatMessage.bundle, chatMessage.intent);
                    // Extras reach the activity twice: copied one by one as top-level extras
                    // above, and whole as the Bundle under "extra".
                    chatMessage.intent.putExtra("extra",chatMessage.bundle);
                    startActivity(chatMessage.intent);
                }
                else{
                    //start launcher
                    Intent appLauncherIntent = SysUtil.getLauncherIntent(this.getApplicationContext(), chatMessage.packageName );
                    // Nothing is started when no launcher intent comes back for the package.
                    if(appLauncherIntent!=null){
                        appLauncherIntent.addCategory(Intent.CATEGORY_LAUNCHER); 
                        // CLEAR_TOP reuses a running instance of the launcher activity and drops
                        // activities above it in its task.
                        appLauncherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); 
                        fillBundleToIntent(chatMessage.bundle, appLauncherIntent);
                        startActivity(appLauncherIntent);
                    }
                }
                
            }
            break;
        case NOTIFICATION_NOTIFY:
            // NOTIFY only records the message and bundle in fields; nothing is shown or started
            // here.
            message=intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
            bundle=intent.getBundleExtra(EXTRA_NOTIFICATION_BUNDLE);
            break;
        case NOTIFICATION_OPEN_URL:
            startActivity(((XPushNotifyMessage) intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG)).intent);
            break;
        case NOTIFICATION_CLICK:
            {
                Intent modeIntent=new Intent();
                message=intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                // setPackage limits the broadcast to receivers in the message's own app.
                modeIntent.setPackage(message.packageName);
                modeIntent.setAction("com.alibaba.xpush.notification_click");
                modeIntent.putExtra("extra_message", message.pushMessage );
                sendBroadcast(modeIntent);
            }
            break;
        case NOTIFICATION_REMOVE:
            {
                Intent modeIntent=new Intent();
                message=intent.getParcelableExtra(EXTRA_NOTIFICATION_MSG);
                modeIntent.setPackage(message.packageName);
                modeIntent.setAction("com.alibaba.xpush.notification_remove");
                modeIntent.putExtra("extra_message", message.pushMessage );
                sendBroadcast(modeIntent);
            }
            break;
        }
        }catch(Throwable t){
            // malformed notification intents are ignored
        }        
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Looks up the icon in three steps: the in-memory IconCacheManager by a key hashed from the
     * URL, then a file of that name under StorageConstant.getDebugLogcatPath() when an SD card is
     * present, then a blocking HTTP GET.
     */
    private void setNotificationIconFromNet(NotificationCompat.Builder builder, String iconUrl){
        // Empty URLs and URLs not starting with "http" return without any lookup.
        if (TextUtils.isEmpty(iconUrl) || !iconUrl.startsWith("http")) {
            return;
        }
        String fileName=FileCacheManager.getInstance().md5(iconUrl.getBytes());
        Bitmap bitmap=IconCacheManager.getInstance().get(fileName);
        boolean hasSdCard=FileCacheManager.getInstance().hasSdcard();
        if(bitmap==null&&hasSdCard){
            String fullPath=StorageConstant.getDebugLogcatPath()+fileName;
            byte[] b = FileCacheManager.getInstance().read(fullPath);
            // An empty or unreadable file leaves bitmap null, which falls through to the network
            // fetch.
            if (b != null && b.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
            }
        }
        if(bitmap==null){
            BaseRequest request=new BaseRequest(iconUrl, null, HttpMethod.GET);
            Response response=request.execute();
            if(response.isSuccess()){
                byte[] b = response.getContent();
                Bitmap bm=BitmapFactory.decodeByteArray(b, 0, b.length);
                // decodeByteArray returns null for bytes that are not an image, in which case
                // neither cache is written.
                if(bm!=null){
                    IconCacheManager.getInstance().put(fileName, bm);
                    if(hasSdCard){
                        String filePath=StorageConstant.getDebugLogcatPath();
                        FileCacheManager.getInstance().save(filePath, fileName, b);
                    }
                }
            }
        }
    }
    
    /**
     * Copies each non-null Bundle value of type String, Long, Integer, Bundle or Parcelable into
     * the Intent under the same key; values of other types are dropped. A Bundle value matches
     * both the Bundle and the Parcelable checks, so it is put twice under one key with the same
     * value.
     */
    private void fillBundleToIntent(Bundle bundle, Intent intent) {
        if(bundle==null){
            return;
        }
        Set<String> set = bundle.keySet();
        if(set != null) {
            Iterator<String> iterator = set.iterator();
            while(iterator.hasNext()) {
                String key = iterator.next();
                if(bundle.get(key) == null) {
                    continue;
                }

                if(bundle.get(key) instanceof String) {
                    intent.putExtra(key, (String) bundle.get(key));
                }

                if(bundle.get(key) instanceof Long || long.class.equals(bundle.get(key).getClass())) {
                    intent.putExtra(key, (Long) bundle.get(key));
                }

                if(bundle.get(key) instanceof Integer || int.class.equals(bundle.get(key).getClass())) {
                    intent.putExtra(key, (Integer) bundle.get(key));
                }

                if(bundle.get(key) instanceof Bundle) {
                    intent.putExtra(key, (Bundle) bundle.get(key));
                }

                if(bundle.get(key) instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) bundle.get(key));
                }
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }
}
