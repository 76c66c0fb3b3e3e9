/*
 * Tracks the device's active network as a shared static status plus a carrier access-point tag in
 * type, both rewritten by checkNetworkStatus. startListener registers a connectivity broadcast
 * receiver once, runs a first check and stores the context; each later broadcast queues another
 * check on DelayTaskMgr. When a check changes the status, the new value is posted to Monitor on
 * that same task manager. The query methods (isProxy, isIpRequest, getProxyType, getWifiProxy,
 * getNetworkDetail) only read status and type, so their answers reflect the most recent check.
 * isNetworkConnected and getHttpsProxyInfo return false or null until startListener has stored a
 * context.
 */
package anetwork.channel.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import anetwork.channel.monitor.Monitor;
import anetwork.channel.task.DelayTaskMgr;
import anetwork.channel.task.Task;

import mtopsdk.common.util.StringUtils;
import mtopsdk.common.util.TBSdkLog;
import mtopsdk.xstate.NetworkClassEnum;
import mtopsdk.xstate.XState;

import org.apache.http.HttpHost;

/**
 * Http网络状态监听
 * 
 * 
 */
public class NetworkStatusHelper {

	private static final String TAG = "ANet.NetworkStatusHelper";

	/**
	 * Set only by startListener, and only after its first check; receiver callbacks use the
	 * context the broadcast hands them instead.
	 */
	static Context context = null;
	/**
	 * Access-point tag from the last mobile check, or "" after a Wi-Fi check; an empty extra-info
	 * string leaves the previous value in place.
	 */
	private static String type="other";
	/**
	 * Written by checkNetworkStatus on task-manager threads and read from any thread, hence
	 * volatile; it stays NONE until the first check completes.
	 */
	static volatile NetworkStatus status= NetworkStatus.NONE;
	/**
	 * Keeps startListener from registering the receiver a second time; stopListener clears it.
	 */
	private static boolean isRegistered = false;
	public static boolean isCMWapIpRequest = true;//当前是否为ip直连

	/**
	 * NONE means not yet known or a mobile subtype the classifier did not place; NO means there is
	 * no connected network.
	 */
	public enum NetworkStatus{
		NONE,
		NO,
		// 2,3,4
		GPRS,
		CDMA,
		EDGE,
		G3,
		G4,
		// wifi
		WIFI;

		public boolean is2G(){
			return this == GPRS || this == CDMA || this == EDGE;
		}
		
		public boolean isMobile() {
			return is2G()||this == G3||this == G4;
		}
		
		/**
		 * Names the generation for mobile values and falls back to the constant name otherwise,
		 * e.g. EDGE gives "2G", G4 gives "4G", WIFI gives "WIFI".
		 */
		public String getType(){
			return is2G()?"2G":this== G3?"3G" : this== G4?"4G" : this.toString();
		}
	}

	private static BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(final Context context, Intent intent) {
		    // The check is queued on DelayTaskMgr rather than run inside onReceive, and it uses
		    // the broadcast's context.
		    DelayTaskMgr.sendTask(new Task(new Runnable() {

                @Override
                public void run() {
                    checkNetworkStatus(context);
                }
		    }));
            
		}
	};

	/**
	 * 开始监听
	 * 
	 * @param context
	 */
	public synchronized static void startListener(Context context) {
	    if(!isRegistered && context != null){
	        isRegistered = true;
	        registerNetworkReceiver(context);
	        // The check runs with the argument before the static field is assigned, so status is
	        // already filled in once context becomes visible to other callers.
	        checkNetworkStatus(context);
	        NetworkStatusHelper.context = context;
	    }
	}

	/**
	 * 停止监听
	 * 
	 * @param context
	 */
	public void stopListener(Context context) {
	    // stopListener resets isRegistered, so a later startListener call registers the
	    // receiver again.
	    if(context != null){
	        // Locks on the same context object that registerNetworkReceiver and checkNetworkStatus
	        // lock on.
	        synchronized (context) {
	            context.unregisterReceiver(receiver);
	        }
	        synchronized (NetworkStatusHelper.class) {
	            isRegistered = false;
	        }
	    }
	}

	/**
	 * 返回网络状态
	 */
	public static NetworkStatus getStatus() {
		return status;
	}
    
    /**
     * In the background it trusts only the system connectivity answer. In the foreground it
     * returns true unless the cached status is NO or NONE; in that case, if the system reports a
     * connection, it re-runs the check and still returns true, e.g. a cached NO with a live
     * connection gives true.
     */
    public static boolean isNetworkAvailable() {
        boolean isAvailable = true;
        if(XState.isAppBackground()){//在AppBackground（待机）时直接读取系统网络状态
            isAvailable = isNetworkConnected();
        }else if(status == NetworkStatus.NO || status == NetworkStatus.NONE){
            /**
             * 系统显示已连接时重新检查网络状态
             */
            if(isNetworkConnected()){
                checkNetworkStatus(context);
            }else{
                isAvailable = false;
            }
        }
        return isAvailable;
    }

    /**
     * 返回连接网络的状态
     */
    public static boolean isNetworkConnected() {
        if (context != null) {
            try {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    return mNetworkInfo.isConnected();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
    
	public static String getNetType() {
		return type;
	}
	/**
	 * 当前网络环境是否需要代理方式
	 */
	public static boolean isProxy() {
		// Wi-Fi counts as proxied only if a system HTTP proxy is set; mobile counts if an
		// authenticated proxy is configured or the tag contains "wap", e.g. G3 with "cmwap" gives
		// true with no proxy configured.
		return (status == NetworkStatus.WIFI && getWifiProxy() != null)
				|| (status.isMobile() && (NetworkSdkSetting.getHttpProxy() != null || type.contains("wap")));
	}

	/**
	 * 当前是否允许ip直接请求
	 */
	public static boolean isIpRequest() {
		// On a "cmwap" mobile link the answer comes from the flag that HttpTask clears after a
		// repeated request; everywhere else direct IP is allowed exactly when no proxy applies.
		if (status.isMobile() && type.equals("cmwap")) {
			return isCMWapIpRequest;
		} else {
			return !isProxy();
		}
	}

	/**
	 * 返回当前网络代理类型
	 */
	public static String getProxyType() {
		// Precedence is Wi-Fi proxy, then a "wap" tag, then a configured authenticated proxy; a
		// mobile link with both a wap tag and an auth proxy reports "wap", and "" means no proxy.
		return (status == NetworkStatus.WIFI && getWifiProxy() != null) ? "proxy"
				: ((status.isMobile() && type.contains("wap")) ? "wap"
						: ((status.isMobile() && NetworkSdkSetting.getHttpProxy() != null) ? "auth"
								: ""));
	}

	private static void registerNetworkReceiver(Context context) {
	    if(context != null){
	        synchronized (context) {
	            IntentFilter filter = new IntentFilter();
	            filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
	            try {
	                context.registerReceiver(receiver, filter);
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
	        }
	    }
	}

	public static void checkNetworkStatus(Context context) {
	    try {
    	    // The previous status is kept so that a listener notification fires only on a real
    	    // transition.
    	    NetworkStatus last = status;
    		if(context != null){
        		NetworkInfo info = null;
        		
        		synchronized (context) {
        			ConnectivityManager connManager = (ConnectivityManager) context
        					.getSystemService(Context.CONNECTIVITY_SERVICE);
        			 // 忽略获取网络信息时的异常
        			if(connManager != null){
						// Failures reading network info are dropped, so info stays null and the
						// status becomes NO.
						try {
							info = connManager.getActiveNetworkInfo();
						} catch (Throwable t) {
						}
					}
        		}
        		
        		if (info != null && info.isConnected()) {
        			if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
        					int subType = info.getSubtype();
        					// The subtype is first grouped into a generation class; only the 2G
        					// group is split further, by exact subtype, into CDMA, EDGE or GPRS.
        					NetworkClassEnum stype = anet.channel.util.NetworkStatus.getNetworkClass(subType);
        					switch (stype) {
        					case NET_NO:
        					    status = NetworkStatus.NO;
        					    break;
        					case NET_2G:{
        						if(subType == TelephonyManager.NETWORK_TYPE_CDMA)
        						    status = NetworkStatus.CDMA;
        						else if(subType == TelephonyManager.NETWORK_TYPE_EDGE)
        						    status = NetworkStatus.EDGE;
        						else
        						    status = NetworkStatus.GPRS;
        						break;
        					}
        					case NET_3G:
        						status = NetworkStatus.G3;
        						break;
        					case NET_4G:
        					    status = NetworkStatus.G4;
                                break;
        					default:
        					    status = NetworkStatus.NONE;
        					    break;
        					}
        					// Matching is case-insensitive and the first hit in this order wins,
        					// e.g. "CMWAP" lowercases to "cmwap"; text with none of the listed
        					// tags gives "other".
        					String extabstractString = info.getExtraInfo();
        					if (!TextUtils.isEmpty(extabstractString)) {
        						extabstractString = extabstractString.toLowerCase();
        						if (extabstractString.contains("cmwap")) {
        							type = "cmwap";
        						} else if (extabstractString.contains("uniwap")) {
        							type = "uniwap";
        						} else if (extabstractString.contains("3gwap")) {
        							type = "3gwap";
        						} else if (extabstractString.contains("ctwap")) {
        							type = "ctwap";
        						} else if (extabstractString.contains("cmnet")) {
        							type = "cmnet";
        						} else if (extabstractString.contains("uninet")) {
        							type = "uninet";
        						} else if (extabstractString.contains("3gnet")) {
        							type = "3gnet";
        						} else if (extabstractString.contains("ctnet")) {
        							type = "ctnet";
        						} else {
        							type = "other";
        						}
        					}
        			} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
        			    status = NetworkStatus.WIFI;
        			    type = "";
        			}
        		} else {
        		    // Any active network that is neither mobile nor Wi-Fi leaves both status and
        		    // type as they were; reaching this branch means nothing is connected.
        		    status = NetworkStatus.NO;
        		}
    		}
    		
    		
    		// Compared by identity, which is enough for enum constants.
    		if(last!=status){
    			notifyStatusChange(status);
    		}
    		
        } catch (Exception e) {
            // Any runtime failure in the check is logged and leaves status at whatever was already
            // assigned.
            TBSdkLog.e(TAG, "checkNetworkStatus failed", e);
        }
	}

	/**
	 * 通知状态改变
	 */
	private static void notifyStatusChange(final NetworkStatus status) {
        // Delivered asynchronously with the value captured now; anything Monitor throws is
        // swallowed so that the task runner is not disturbed.
        DelayTaskMgr.sendTask(new Task(new Runnable() {
            
            @Override
            public void run() {
                try {
                    Monitor.NotifyNetworkStatusChanged(status);
                } catch (Throwable e) {
                }
            }
        }));
	}

	/**
	 * 获取apn代理信息
	 */
	public static HttpHost getHttpsProxyInfo() {
		// Below API 11 it reads the system default proxy, and only for an available mobile
		// network; from API 11 it reads the https.proxyHost and https.proxyPort properties
		// whatever the network type.
		HttpHost proxy = null;
		if (context == null) {
			return proxy;
		}
		if (Build.VERSION.SDK_INT < 11){
			NetworkInfo info = null;
			try {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				info = cm.getActiveNetworkInfo();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (info != null && info.isAvailable()) {
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					String proxyHost = android.net.Proxy.getDefaultHost();
					int port = android.net.Proxy.getDefaultPort();
					if (proxyHost != null) {
						proxy = new HttpHost(proxyHost,port);
					}
				}
			}
			return proxy;
		} else {
			String httpsproxyhost = System.getProperty("https.proxyHost");
			String proxyport = System.getProperty("https.proxyPort");
			if (!TextUtils.isEmpty(httpsproxyhost)){
				int port = Integer.parseInt(proxyport);
				proxy = new HttpHost(httpsproxyhost,port);
			}
		}
		return proxy;
	}

	/**
	 * 获取wifi代理IP和端口信息
	 */
	public static HttpHost getWifiProxy() {
	    HttpHost proxy = null;
		if (status != NetworkStatus.WIFI) {
			return proxy;
		}
		if (Build.VERSION.SDK_INT < 11) {
			String proxyHost = android.net.Proxy.getDefaultHost();
			int port = android.net.Proxy.getDefaultPort();
			if (proxyHost != null) {
				proxy = new HttpHost(proxyHost, port);
				return proxy;
			} else {
				return proxy;
			}
		} else {
			try {
			    String host = System.getProperty("http.proxyHost");
				if(!StringUtils.isEmpty(host)){
    				int port = Integer.parseInt(System.getProperty("http.proxyPort"));
    				proxy = new HttpHost(host, port);
				}
			}catch(NumberFormatException e){
			}
		}
		return proxy;
	}
	
    /**
     * Null unless the cached status is WIFI or the Wi-Fi service returns no connection info;
     * getWifiSSID follows the same rule.
     */
    public static String getWifiBSSID() {
        if (status == NetworkStatus.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null){
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getBSSID();
                }
            }
        }
        return null;
    }
    
    public static String getWifiSSID() {
        if (status == NetworkStatus.WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(wifiManager != null){
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    return wifiInfo.getSSID();
                }
            }
        }
        return null;
    }
	
    /**
     * Builds a one-line summary such as " Network detail:  status=WIFI type= BSSID=... SSID=... "
     * with proxy fields added when isProxy holds; host and port come only from the Wi-Fi proxy, so
     * a mobile proxy shows just its type. Any exception makes it return null.
     */
    public static String getNetworkDetail() {
        String r = null;
        try {
            StringBuilder sb = new StringBuilder(" Network detail: ");
            sb.append(" status=").append(getStatus());
            sb.append(" type=").append(getNetType());
            if (status == NetworkStatus.WIFI) {
               sb.append(" BSSID=").append(getWifiBSSID());
               sb.append(" SSID=").append(getWifiSSID());
            }
            if (isProxy()) {
                sb.append(" proxy=").append(getProxyType());
                HttpHost proxy = getWifiProxy();
                if (proxy != null) {
                    sb.append(" proxyHost=").append(proxy.getHostName());
                    sb.append(" proxyPort=").append(proxy.getPort());
                }
            }
            sb.append(" ");
            r = sb.toString();
        } catch (Exception e) {
        }
        return r;
    }
}
