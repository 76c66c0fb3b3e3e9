/*
 * Decides what to do with a scanned code string passed in the launching intent. First,
 * checkDirectJump either hands the code straight to NavRouter, shows an error toast, or leaves it
 * for remote resolution. For remote resolution, changedUrl rewrites the code into a lookup URL,
 * ParseCodeTask fetches that page off the UI thread, and onPostExecute navigates to the URL the
 * page body holds. The raw code is kept in rRCode so the retry buttons can rerun the same lookup,
 * and onDestroy cancels a pending task. Each method first asks InstrumentAPI whether its key is
 * supported and, if so, hands the call to the surgeon and skips its own body.
 */
package com.alibaba.wireless.ma;

import android.app.Activity;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.taobao.zenlarex.extra.uc.e;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.nav2.NavRouter;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.R;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.DeviceUtil;
import com.alibaba.wireless.util.UrlFetcher;
import com.alibaba.wireless.widget.layout.NoNetNoDataLoadData;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaptureCodeResultParseActivity extends Activity implements View.OnClickListener {

    private static transient ISurgeon $surgeonFlag;

    /**
     * Public and mutable, but assign it through setScheme so that FROM_WAP stays in step with it.
     */
    public static String FROM_WAP_SCHEME = "wireless1688";

    /**
     * Derived from FROM_WAP_SCHEME once at class init and recomputed only by setScheme.
     */
    private static String FROM_WAP = FROM_WAP_SCHEME + "://ma.m.1688.com/fromwap";

    /**
     * Kept so onDestroy can cancel it; each doParseCodeForRemote call replaces it with a new task.
     */
    private ParseCodeTask mTask;
    private NoNetNoDataLoadData container = null;
    private TextView mHintText;
    /**
     * Raw scanned code from the "codeValue" extra, reused by onClick when retrying.
     */
    private String rRCode;

    public static void setScheme(String scheme) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{scheme});
            return;
        }
        // Both fields must change together, because checkDirectJump tests the scheme first and
        // then the full FROM_WAP prefix.
        FROM_WAP_SCHEME = scheme;
        FROM_WAP = FROM_WAP_SCHEME + "://ma.m.1688.com/fromwap";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capturecode_parse);
        container = (NoNetNoDataLoadData) findViewById(R.id.v5_search_filter_category_can1);
        // Both empty-state retry buttons route to onClick in this activity.
        container.setOnNoDataRetryBtnClick(this);
        container.setOnNoNetRetryBtnClick(this);
        mHintText = (TextView) findViewById(R.id.scanresult_hinttext);
        try {
            boolean fromOutside = getIntent().getBooleanExtra("fromOutside", false);
            rRCode = getIntent().getStringExtra("codeValue");
            // true means the code was already handled (navigated or reported), so the activity
            // closes without a network lookup.
            boolean isJump = checkDirectJump(rRCode, fromOutside);
            if (!isJump) {
                doParseCodeForRemote(rRCode);
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    public static boolean checkDirectJump(String rawCode, boolean fromOutside) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return ((Boolean) surgeon.surgeon$dispatch("3", new Object[]{rawCode, Boolean.valueOf(fromOutside)})).booleanValue();
        }
         {
            Map<String, String> map = e.a("url", rawCode);
            map.put("outSide", String.valueOf(fromOutside));
            DataTrack.getInstance().customEvent("", "checkDirectJump", map);
            if (fromOutside) {
                if (rawCode != null && (rawCode.startsWith("http") || rawCode.startsWith("https"))) {
                    DataTrack.getInstance().customEvent("", "checkDirectJumpHttp", map);
                    Uri rawUri = Uri.parse(rawCode);
                    String host = rawUri.getHost();
                    String path = rawUri.getPath();
                    // Links to the code host are left for remote resolution in changedUrl.
                    if (isHostOf(host, "ma.m.1688.com")) {
                        return false;
                    } else if ((host != null && host.toLowerCase(Locale.US).endsWith("m.1688.com") && isHostOf(host, "1688.com"))
                            || (isHostOf(host, "qr.1688.com") && path != null && path.startsWith("/l/"))) {
                        //直接跳转，让框架解吧
                        NavRouter.create(null).navigate(Uri.parse(rawCode));
                        return true;
                    } else if (rawCode.endsWith("m.1688.com")) {
                        return true;
                    }

                } else if (rawCode != null && rawCode.startsWith(CaptureCodeResultParseActivity.FROM_WAP_SCHEME)) {
                    DataTrack.getInstance().customEvent("", "checkDirectWireless1688", map);
                    Properties properties = new Properties();
                    properties.put("url", rawCode);
                    // FROM_WAP is the scheme plus a fixed host and path, so this branch is a
                    // narrower case of the scheme check above.
                    if (rawCode.startsWith(FROM_WAP)) {
                        DataTrack.getInstance().customEvent("", "checkDirectWireless1688Wap", map);
                        HashMap<String, String> queryMap = parseUrlParams(rawCode);
                        //根据参数来区分
                        String domainStrings = queryMap.get("tonative");
                        properties.put("identifier", "wap");
                        if (domainStrings != null) {
                            String decodeStr = URLDecoder.decode(domainStrings);
                            NavRouter.create(null).navigate(Uri.parse(decodeStr));
                            DataTrack.getInstance().customEvent("", "checkDirectWireless1688WapDomainUrl", map);
                        } else {
                            NavRouter.create(null).navigate(Uri.parse(rawCode));
                            DataTrack.getInstance().customEvent("", "checkDirectWireless1688WapNormalUrl", map);
                        }
                    } else {
                        properties.put("identifier", "android");
                        NavRouter.create(null).navigate(Uri.parse(rawCode));
                        DataTrack.getInstance().customEvent("", "checkDirectWireless1688Normal", map);
                    }

                    // Logged once per scheme link, with identifier "wap" or "android" telling
                    // which branch ran.
                    UTLog.customEvent("30000", properties);
                    return true;
                }
                // Outside codes that are neither http(s) nor the app scheme, such as plain text,
                // go to remote resolution.
                return false;
            } else {
                DataTrack.getInstance().customEvent("", "checkDirectInner", map);
                if (rawCode != null) {
                    Uri rawUri = Uri.parse(rawCode);
                    String host = rawUri.getHost();
                    String path = rawUri.getPath();
                    // && binds tighter than ||, so this reads as: the code host, or the QR host
                    // with a path not starting with "/l/". Example: a QR-host link with path
                    // "/l/abc" is navigated directly, while one with "/x" is resolved remotely.
                    if (isHostOf(host, "ma.m.1688.com") || isHostOf(host, "qr.1688.com") && !(path != null && path.startsWith("/l/"))) {
                        return false;
                    } else {
                        //直接跳转，让框架解吧
                        NavRouter.create(null).navigate(Uri.parse(rawCode));
                        return true;
                    }

                } else {
                    // A null code from inside the app shows a toast and reports true, so the
                    // activity just closes.
                    Toast.makeText(AppUtil.getApplication(), "该二维码存在问题", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
    }

    /**
     * Matches the host or any subdomain of it without regard to case, and the leading dot keeps
     * look-alike hosts out. Example: "Shop.Example.com" against "example.com" lowercases to
     * "shop.example.com", which ends with ".example.com", so the result is true. "badexample.com"
     * gives false, and a null host gives false.
     */
    private static boolean isHostOf(String host, String domain) {
        if (host == null) {
            return false;
        }
        String lower = host.toLowerCase(Locale.US);
        return lower.equals(domain) || lower.endsWith("." + domain);
    }

    /**
     * Builds the lookup URL for the two code-resolution hosts and returns null for any other host.
     */
    private String changedUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, url});
        }
         {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            String path = uri.getPath();
            if (isHostOf(host, "ma.m.1688.com")) {
                // A code-host link with a non-empty secret is rebuilt as a rushCode lookup that
                // uses the last path segment as the type. Without a secret, the link is fetched as
                // it is.
                if (!TextUtils.isEmpty(uri.getQueryParameter("secret"))) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("http://ma.m.1688.com/touch/code/rushCode/?type=").append(uri.getLastPathSegment()).append("&secret=").append(uri.getQueryParameter("secret"));
                    return builder.toString();
                }
                return url;
            } else if (isHostOf(host, "qr.1688.com") && !(path != null && path.startsWith("/l/"))) {
                String secret = uri.getQueryParameter("newsecret");
                if (TextUtils.isEmpty(secret)) {
                    secret = uri.getQueryParameter("secret");
                }
                if (!TextUtils.isEmpty(secret)) {
                    return "http://qr.1688.com/rush.html?" + "newsecret=" + secret;
                }
                return url;
            }

            return null;
        }
    }

    private void doParseCodeForRemote(String rawCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, rawCode});
            return;
        }
        // Without a connection no task starts and the no-network view is shown; its retry button
        // leads back here through onClick.
        if (!DeviceUtil.isNetworkConnected(AppUtil.getApplication())) {
            container.showNoNetView();
        } else {
            mTask = new ParseCodeTask();
            String url = changedUrl(rawCode);

            // An AsyncTask can run only once, which is why every attempt builds a new task.
            mTask.execute(url);
        }
    }

    /**
     * Fetches the lookup URL in the background, then on the UI thread treats the returned page
     * body as the destination URL.
     */
    public final class ParseCodeTask extends AsyncTask<String, Void, String> {

        private static transient ISurgeon $surgeonFlag;

        @Override
        public final String doInBackground(String... params) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this, params});
            }
             {
                // Only the first argument is used, and doParseCodeForRemote always passes exactly
                // one.
                return UrlFetcher.fetchPage(params[0]);
            }
        }

        @Override
        public final void onPostExecute(String parseResult) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                surgeon.surgeon$dispatch("2", new Object[]{this, parseResult});
                return;
            }
             {
                if (!TextUtils.isEmpty(parseResult)) {
                    parseResult = Html.fromHtml(parseResult).toString();
                    UTLog.pageButtonClickExt("scancode_parse_result", "scan_url=" + parseResult);
                    Uri uri = Uri.parse(parseResult);
                    NavRouter.create(CaptureCodeResultParseActivity.this).navigate(uri);
                    finish();
                } else {
                    // An empty or null body leaves the activity open and shows the hint text
                    // instead of navigating.
                    mHintText.setVisibility(View.VISIBLE);
                    mHintText.setText(getResources().getString(R.string.capturecode_hinttext3));
                }
            }
        }
    }

    public static HashMap<String, String> parseUrlParams(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (HashMap) surgeon.surgeon$dispatch("8", new Object[]{url});
        }
        HashMap<String, String> itemMap = new HashMap<String, String>();
        Matcher matcher = Pattern.compile("(\\?|&+)(.+?)=([^&]*)").matcher(url);
        while (matcher.find())
        //得到相应的参数
        {
            itemMap.put(matcher.group(2), matcher.group(3));
        }
        return itemMap;
    }

    @Override
    public void onClick(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, view});
            return;
        }
         {
            int id = view.getId();
            if (id == R.id.v5_try_btn_nodata
                    || id == R.id.v5_try_btn_nonet) {
                // Retry does nothing while offline, leaving the current empty view showing.
                if (DeviceUtil.isNetworkConnected(AppUtil.getApplication())) {
                    // Hides the empty views before rerunning the lookup for the stored code.
                    container.hideAllView();
                    doParseCodeForRemote(rRCode);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        super.onDestroy();
        if (mTask != null) {
            // cancel(true) may interrupt the fetch and stops onPostExecute from running after the
            // activity is gone.
            mTask.cancel(true);
        }
    }
}
