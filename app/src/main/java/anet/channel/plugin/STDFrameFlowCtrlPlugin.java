/*
 * Gates outgoing requests on anti-attack and flow-control state and feeds that state from server
 * responses. handleFlowControl decides whether a request fails, waits or runs now, using
 * AntiAttack and FlowControl. hookCb wraps the callback of requests to ACCS hosts. In that
 * wrapper, codes 420 to 422 update FlowControl from response headers and code 419 starts
 * AntiAttack handling, which later calls to handleFlowControl consult. For other hosts the
 * original callback is returned unchanged.
 */
package anet.channel.plugin;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import anet.channel.RequestCb;
import anet.channel.antibrush.AntiAttack;
import anet.channel.flowcontrol.FlowControl;
import anet.channel.strategy.StrategyUtils;
import anet.channel.util.ALog;
import anet.channel.util.HttpUtil;
import anet.channel.util.SimplePair;
import anet.channel.util.ThreadPoolExecutorFactory;

import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class STDFrameFlowCtrlPlugin extends BasePlugin {



    /**
     * Takes the segment after "/gw/" only when another segment follows it. Because split drops
     * trailing empty strings, "/gw/mtop.a/1.0/" gives ["", "gw", "mtop.a", "1.0"] and the tag
     * "mtop.a", while "/gw/x/" gives three elements and null.
     */
    private String getTag(URL url) {
        String tag = null;
        String path = url.getPath();
        if(path.startsWith("/gw/")) {
            String[] content = path.split("/");
            if (content.length >= 4) {
                tag = content[2];
            }
        }
        return tag;
    }


    /**
     * The request runs at once only when no anti-attack handling is active and FlowControl returns
     * no info for the tag. A second value of Integer.MAX_VALUE, or of zero or below (FlowControl's
     * answer for a blocking limit), fails the request with the first value as its code. A positive
     * second value delays the request by that many milliseconds.
     * Exceptions are logged and swallowed.
     */
    public void handleFlowControl(URL url, final RequestCb cb, final Runnable requestRunnable) {
        try {
            if(AntiAttack.isAntiAttackHandling()) {
                // Failures are delivered on the scheduled executor, so in these branches
                // cb.onException runs on another thread and never on the caller's.
                ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        cb.onException(419, "anti attack handling.");
                    }
                });
            } else{
                // A null tag from getTag is passed to FlowControl as it is.
                final SimplePair<Integer, Integer> pair = FlowControl.getFlowControlInfo(getTag(url));

                if(pair != null) {
                    if(pair.second.intValue() == Integer.MAX_VALUE || pair.second.intValue() <= 0) {
                        ThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                cb.onException(pair.first, "global flow control.");
                            }
                        });
                    } else {
                        // For example, a pair whose second value is 500 runs requestRunnable on
                        // the executor 500 ms from now.
                        ThreadPoolExecutorFactory.getScheduledExecutor().schedule(requestRunnable, pair.second.intValue(), TimeUnit.MILLISECONDS);
                    }
                } else {
                    // With no flow-control info the request runs on the calling thread.
                    requestRunnable.run();
                }
            }
        } catch (Exception e) {
            ALog.e("error happened in flow control.", null, e);
        }
    }

    public RequestCb hookCb(final URL url, final RequestCb cb) {
        if(StrategyUtils.isACCSHost(url.getHost())) {
            return new RequestCb() {
                @Override
                public void onResponseCode(int code, Map<String, List<String>> headers) {
                    if(code == 420 || code == 421 ||
                            code == 422) {
                        // Both values stay 0 if x-tmd-delay is missing or not a number. If only
                        // x-tmd-expire fails, reuse keeps its parsed value and expires stays 0.
                        int reuse = 0;
                        int expires = 0;
                        try {
                            reuse = Integer.parseInt(HttpUtil.getSingleHeaderFieldByKey(headers, "x-tmd-delay"));
                            expires = Integer.parseInt(HttpUtil.getSingleHeaderFieldByKey(headers, "x-tmd-expire"));
                        } catch (NumberFormatException e) {
                        }
                        FlowControl.update(code, HttpUtil.getSingleHeaderFieldByKey(headers, "x-tmd-api"), reuse, expires);
                    } else if(code == 419){
                        // When x-location-ext is present, it is joined to Location with "&" before
                        // being handed to AntiAttack.
                        String location = HttpUtil.getSingleHeaderFieldByKey(headers, "Location");
                        String nextStep = HttpUtil.getSingleHeaderFieldByKey(headers, "x-location-ext");
                        if(nextStep != null) {
                            location = location + "&" + nextStep;
                        }
                        AntiAttack.handleAntiAttack(location, new AntiAttack.AntiAttackListener() {
                            @Override
                            public void onAntiAttackResult(boolean ret, String setCookieString) {
                               // On success the returned cookie string is stored for this
                               // request's URL, and sync flushes the cookie store.
                               if(ret) {
                                   CookieManager.getInstance().setCookie(url.toString(), setCookieString);
                                   CookieSyncManager.getInstance().sync();
                               }
                            }
                        });
                    }
                    // The wrapped callback always receives the response code, after the
                    // flow-control or anti-attack side effects above.
                    cb.onResponseCode(code, headers);
                }

                @Override
                public void onDataReceive(byte[] data, long len, boolean isFinished) {
                    cb.onDataReceive(data, len, isFinished);

                }

                @Override
                public void onException(int code, String msg) {
                    cb.onException(code, msg);
                }
            };
        }
        return cb;
    }


}
