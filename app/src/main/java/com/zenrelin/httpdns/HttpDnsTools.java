/*
 * Static helpers that resolve host names over HTTP: they collect the names to resolve from the
 * HttpDnsCacheTable and HttpDnsArgs singletons, split them into batches, POST each batch to the
 * resolver URL with retries and one redirect, and check the checksum header on the reply. The JSON
 * answer is then parsed into HttpDnsOrigin lists for the cache. Control runs sendRequest →
 * sendOneNetworkRequest → answerJsonReslove → storageHandler. Each network answer triggers a
 * throttled write of the whole cache to local storage, which storageHandler can later read back
 * through the same parser. Parse errors reach listeners through ManagerListener.
 */
package com.zenrelin.httpdns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class HttpDnsTools {
    /**
     * Attempts per batch in sendRequest; the attempt index also goes to getUrl and failCountInc,
     * so each retry can choose a different server URL.
     */
    final static int SINGLE_MAXTIME = 5;
    final static long DEFAULT_FILE_TTL = 30;

    /**
     * Accepts 1 to 255 characters drawn only from ASCII letters, digits, '.' and '-'. Label
     * structure is not checked, so "a..b" passes, while "a_b" fails on the underscore.
     */
    public static boolean isLogicHost(String strHost) {
        if (strHost == null) {
            return false;
        }
        char charList[] = strHost.toCharArray();
        if (charList.length <= 0 || charList.length > 255) {
            return false;
        }
        for (int i = 0; i < charList.length; i++) {
            // An allowed character falls through the empty branch; any other character ends the
            // scan at once.
            if ((charList[i] >= 'A' && charList[i] <= 'Z')
                    || (charList[i] >= 'a' && charList[i] <= 'z')
                    || (charList[i] >= '0' && charList[i] <= '9')
                    || (charList[i] == '.')
                    || (charList[i] == '-')) {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * True only for a host that passes isLogicHost and contains one of three fixed substrings
     * anywhere in it, not only as a suffix.
     */
    public static boolean lawDomain(String host) {
        if (isLogicHost(host) && (host.contains("alicdn")
                || host.contains("taobaocdn")
                || host.contains("tb.cn"))) {
            return true;
        }
        return false;
    }
    public static boolean IsLogicIP(String strIp) {
        boolean result;
        if (strIp == null) {
            result = false;
        } else {
            String regex = "^(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|[1-9])\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)\\.(1\\d{2}|2[0-4]\\d|25[0-5]|[1-9]\\d|\\d)$";
            Pattern mPattern = Pattern.compile(regex);
            Matcher mMatcher = mPattern.matcher(strIp);
            result = mMatcher.matches();
        }
        return result;
    }


    /**
     * Because the pattern is "[0-9]*" and matches() must cover the whole string, the empty string
     * returns true, while "12a" returns false.
     */
    public static boolean isNumeric(String str) {
        boolean result = false;
        if (str == null) {
            return false;
        }
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            result = true;
        }
        return result;
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Joins names with '\n' in this order: the server domain when HttpDnsArgs asks for a server
     * update, then the pending query hosts, then, for timeout or network-change threads only, the
     * cached hosts. canSpit records whether a segment is already present, so the first segment
     * gets no leading newline.
     */
    public static String getAllDomainsNeedQuery(ThreadType eThreadType) {
        String allQueryDomains = "";
        HttpDnsCacheTable httpDnsCacheTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        boolean canSpit = false;
        if (httpDnsCacheTable != null) {
            if (httpDnsArgs != null && httpDnsArgs.isNeedUpdateHttpDnsServer()) {
                if (canSpit) {
                    allQueryDomains += "\n";
                }
                canSpit = true;
                allQueryDomains += httpDnsArgs.getHttpDnsServerDomain();
            }
            String strQueryHosts = httpDnsCacheTable.getStringAllQueryHost();
            if (strQueryHosts != null) {
                if (canSpit) {
                    allQueryDomains += "\n";
                }
                allQueryDomains += strQueryHosts;
                canSpit = true;
            }
            if (eThreadType == ThreadType.HTTPDNSREQUEST_TIMEOUT || eThreadType == ThreadType.HTTPDNSREQUEST_NETWORKCHANGE) {
                String strCacheHosts = httpDnsCacheTable.getStringAllCacheHost();
                if (strCacheHosts != null) {
                    if (canSpit) {
                        allQueryDomains += "\n";
                    }
                    allQueryDomains += strCacheHosts;
                }
            }
        }
        // An empty result becomes null, so callers test for null instead of comparing strings.
        if (allQueryDomains.equals("")) {
            allQueryDomains = null;
        }
        return allQueryDomains;
    }

    /**
     * List form of getAllDomainsNeedQuery, in the same order. It also adds the server domain on
     * every timeout thread, even when no server update is needed. Duplicates are kept, and the
     * result is never null; it is empty when the cache table is missing or nothing is pending.
     */
    public static ArrayList<String> getAllDomainsNeedQueryList(ThreadType eThreadType) {
        ArrayList<String> allQueryDomains = new ArrayList<String>();
        HttpDnsCacheTable httpDnsCacheTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        if (httpDnsCacheTable != null) {
            if ((httpDnsArgs != null && httpDnsArgs.isNeedUpdateHttpDnsServer()) || eThreadType == ThreadType.HTTPDNSREQUEST_TIMEOUT) {
                allQueryDomains.add(httpDnsArgs.getHttpDnsServerDomain());
            }
            ArrayList<String> arrayQueryList = httpDnsCacheTable.getStringAllQueryHostList();
            if (arrayQueryList != null) {
                for (int i = 0; i < arrayQueryList.size(); i++) {
                    allQueryDomains.add(arrayQueryList.get(i));
                }
            }
            if (eThreadType == ThreadType.HTTPDNSREQUEST_TIMEOUT || eThreadType == ThreadType.HTTPDNSREQUEST_NETWORKCHANGE) {
                ArrayList<String> arrayCacheList = httpDnsCacheTable.getStringAllCacheHostList();
                if (arrayCacheList != null) {
                    for (int i = 0; i < arrayCacheList.size(); i++) {
                        allQueryDomains.add(arrayCacheList.get(i));
                    }
                }
            }
        }
        return allQueryDomains;
    }

    /**
     * For NEWADD threads only: when fewer than 2 hosts are queued, it sleeps one second, so hosts
     * added during the pause are picked up by the following getAllDomainsNeedQueryList call. An
     * interrupt only cuts the sleep short, and its stack trace is printed only in debug mode.
     */
    public static void waitForNewAddHost(ThreadType eThreadType) {
        HttpDnsLog.Loge("httpdns", "启动新域名解析线程   name " + Thread.currentThread().getName() + " id:" + Thread.currentThread().getId());
        if (eThreadType == ThreadType.HTTPDNSREQUEST_NEWADD) {
            try {
                int iSize = HttpDnsCacheTable.getInstance().queryHostNumber();
                if (iSize < 2) {
                    Thread.sleep(1000);
                }
            } catch (InterruptedException e) {
                if (HttpDnsArgs.enableDebug()) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares the URL just used with the domain URL from HttpDnsArgs; sendOneNetworkRequest turns
     * a match into return code 2.
     */
    static boolean isConnectByFixedServerIp(String strBuffUrl) {
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        return httpDnsArgs.getDomainUrl().equals(strBuffUrl);
    }

    /**
     * Splits the server header on '&' and accepts the answer when any token equals "mc=" plus the
     * block box checksum of the response body. For example, the header "a=1&mc=<sum>" passes when
     * <sum> equals the checksum of the body. A failure is logged together with the body.
     */
    static boolean isCheckSumCorrect(String Version, String serverCheckSum, StringBuffer strAnswer) {
        boolean toReturn = false;
        String tempCheckSumList[] = serverCheckSum.split("&");

        if (tempCheckSumList.length > 0) {
            if (HttpDnsBlockBox.getInstance() == null) {
                HttpDnsLog.Loge("httpdns", "请先初始化httpdns");
                return false;
            }
            // Fails early when HttpDnsBlockBox has not been set up, before any checksum is
            // computed.
            String strTempCheckSum = "mc=" + HttpDnsBlockBox.getInstance().getCheckSum(strAnswer.toString());
            for (int i = 0; i < tempCheckSumList.length; i++) {
                if (strTempCheckSum.equals(tempCheckSumList[i])) {
                    toReturn = true;
                    break;
                }
            }
        } else {
            toReturn = false;
        }
        if (toReturn == false) {
            HttpDnsLog.Loge("httpdns", "校验码错误"+"answer is:"+strAnswer);
        }
        return toReturn;
    }

    /**
     * Returns null when the security header cannot be built from the host list and checksum.
     * Because redirects are not followed here, a 302 comes back to sendOneNetworkRequest, which
     * can attach the cookie and post again. setDoOutput must be set before the caller writes the
     * host list as the request body.
     */
    static HttpURLConnection getServerConnection(URL url, String checkSum, String host, String redirrectCookie) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        String strHttpDnsSecurity = httpDnsArgs.getQueryArgsSecurity(host, checkSum);
        if (conn == null || strHttpDnsSecurity == null) {
            return null;
        }
        HttpDnsLog.Logd("httpdns", "httpdns url : " + url.toString());
        //不自动跟随重定向，302由调用方处理
        conn.setInstanceFollowRedirects(false);
        conn.setRequestMethod("POST");
        conn.setConnectTimeout(httpDnsArgs.getHttpDnsConnectionTimeout());
        conn.setReadTimeout(httpDnsArgs.getHttpDnsRequestTimeout());
        conn.setRequestProperty("Connection", "close");
        conn.setRequestProperty("hdns", strHttpDnsSecurity);
        if (redirrectCookie != null && redirrectCookie.length() > 0) {
            HttpDnsLog.Logd("httpdns", "[getServerConnection] redirrect");
            //这里取第一个是因为，set-cookie下会跟上很多其他内容，所以只取第一个
            String[] tmp_cookie = redirrectCookie.split(";");
            // A cookie made only of separators, such as ";", splits into an empty array, so no
            // Cookie header can be set.
            if (tmp_cookie.length <= 0) {
                return null;
            }
            conn.setRequestProperty("Cookie", tmp_cookie[0]);
            HttpDnsLog.Logd("httpdns", "cookie : " + tmp_cookie[0]);
        }
        conn.setDoOutput(true);
        return conn;
    }

    /**
     * Returns 0 on failure, 1 on success, and 2 on failure against the domain URL. A checksum of
     * exactly 32 characters selects version "2.0" and reply verification. Any other length drops
     * the checksum, selects "1.0", and skips verification, although the reply header must still be
     * present.
     */
    public static int sendOneNetworkRequest(int Count, String strQueryHosts, ThreadType eThreadType, ArrayList<String> arrayQueryHosts, boolean bRetriedFixedServerIP) {
        int iRetCode = 0;//0 表示连接失败，1表示连接成功,2 表示使用固定ip连接失败
        String checkSum = null;
        String redirrectCookie = null;
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        String DnsVersion = "2.0";
        // The URL depends on whether the fixed server IP was already retried and on the attempt
        // index, so each call of sendRequest's retry loop can target a different server.
        String strBuffUrl = httpDnsArgs.getUrl(bRetriedFixedServerIP, Count);
        checkSum = HttpDnsBlockBox.getInstance().getCheckSum(strQueryHosts);
        if (checkSum.equals("") || checkSum.length() != 32) {
            checkSum = null;
            DnsVersion = "1.0";
        }
        // Two passes allow exactly one 302 to be followed. A second 302 ends the loop, and
        // iRetCode is still 0.
        for (int i = 0; i < 2; i++) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(strBuffUrl);
                conn = getServerConnection(url, checkSum, strQueryHosts, redirrectCookie);
                if (conn != null) {
                    OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());
                    if (writer != null) {
                        // The request body is the newline-separated host list that the checksum
                        // was computed from.
                        writer.write(strQueryHosts);
                        writer.flush();
                    }
                    String strTemp;

                    StringBuffer answer = new StringBuffer();
                    // Lines are joined without separators, so the checksum check runs over the
                    // body with its line breaks removed. A status of 400 or more makes
                    // getInputStream throw, so such replies reach the generic catch rather than
                    // the default case.
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

                    while ((strTemp = in.readLine()) != null) {
                        answer.append(strTemp);
                    }

                    writer.close();
                    in.close();
                    int responseCode = conn.getResponseCode();
                    switch (responseCode) {
                        case 200: {
                            String serverCheckSum = conn.getHeaderField("hdns");
                            // The length test runs before trim, so a header padded to 32
                            // characters with spaces still goes on to verification.
                            if (serverCheckSum != null && serverCheckSum.length() >= 32) {
                                serverCheckSum = serverCheckSum.trim();
                                if (DnsVersion.equals("2.0") == false || isCheckSumCorrect(DnsVersion, serverCheckSum, answer)) {
                                    // Flag 1 marks a network answer, and answerJsonReslove then
                                    // also writes the cache file. setTimeoutEnd runs only after
                                    // parsing.
                                    answerJsonReslove(answer.toString(), 1);
                                    httpDnsArgs.setTimeoutEnd();
                                    iRetCode = 1;
                                } else {
                                    // A checksum mismatch counts as a failure against this
                                    // attempt. It returns 2 when the domain URL was used, so later
                                    // attempts pass the retried flag.
                                    httpDnsArgs.failCountInc(Count);
                                    iRetCode = isConnectByFixedServerIp(strBuffUrl) ? 2 : 0;
                                }
                            } else {
                                // A missing or short header returns 0 without counting a failure.
                                iRetCode = 0;
                            }
                            return iRetCode;
                        }
                        case 302:
                            HttpDnsLog.Loge("httpdns", "response code :" + responseCode);
                            // The cookie and the Location from the 302 are kept, and the next pass
                            // posts the same body to the new URL.
                            redirrectCookie = conn.getHeaderField("Set-Cookie");
                            HttpDnsLog.Loge("httpdns", "redirrectCookie" + redirrectCookie);
                            strBuffUrl = conn.getHeaderField("Location");
                            continue;
                        default:
                            HttpDnsLog.Loge("httpdns", "response code :" + responseCode);
                            httpDnsArgs.failCountInc(Count);
                            return 0;
                    }
                }
                // A null connection counts as a failure. The retried flag is recomputed from the
                // URL actually used.
                bRetriedFixedServerIP = isConnectByFixedServerIp(strBuffUrl);
                httpDnsArgs.failCountInc(Count);
                return bRetriedFixedServerIP ? 2 : 0;
            } catch (AssertionError e) {
                HttpDnsLog.Loge("httpdns", "libcore bug");
                // This path returns according to the incoming flag and counts no failure.
                return bRetriedFixedServerIP ? 2 : 0;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Other exceptions, which include timeouts and error statuses, count a failure.
                // They return 2 when the domain URL was used or the fixed IP was already tried.
                if (httpDnsArgs.getDomainUrl().equals(strBuffUrl)) {
                    bRetriedFixedServerIP = true;
                }
                httpDnsArgs.failCountInc(Count);
                return bRetriedFixedServerIP ? 2 : 0;
            } finally {
                // finally also runs on the 302 continue, so the connection is closed before the
                // next pass. A timeout thread clears the domain-timeout flag after every pass.
                if (conn != null) {
                    conn.disconnect();
                }
                if (eThreadType == ThreadType.HTTPDNSREQUEST_TIMEOUT) {
                    HttpDnsArgs.getInstance().setDomainTimeoutFlags(false);
                }
            }
        }
        return iRetCode;
    }

    /**
     * Sends names in batches of at most 29. Each batch gets up to SINGLE_MAXTIME attempts and
     * stops at the first success. Once an attempt returns 2, later attempts for that batch pass
     * true to getUrl. If canHttpDnsQuery turns false, the method returns and the remaining batches
     * are dropped.
     */
    public static void sendRequest(ThreadType eThreadType) {
        ArrayList<String> tempHosts = new ArrayList<String>();
        waitForNewAddHost(eThreadType);
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        ArrayList<String> arrayQueryHosts = HttpDnsTools.getAllDomainsNeedQueryList(eThreadType);
        if (arrayQueryHosts != null && arrayQueryHosts.isEmpty() == false) {
            //每次请求最多携带的域名数
            int iLen = 29;
            // The count rounds up with one spare pass. For example, 30 hosts gives 30/29+1 = 2
            // passes of 29 and 1 host, while 58 hosts gives 3 passes, and the empty third pass
            // returns at the check below.
            for (int i = 0; i < arrayQueryHosts.size() / iLen + 1; i++) {
                String strQueryHosts = "";
                for (int j = 0; (i * iLen + j) < arrayQueryHosts.size() && j < iLen; j++) {
                    if (j > 0) {
                        strQueryHosts += "\n";
                    }
                    strQueryHosts += arrayQueryHosts.get(i * iLen + j);
                }
                if (strQueryHosts.equals("")) {
                    return;
                }
                boolean bRetriedFixedServerIP = false;
                HttpDnsLog.Logd("httpdns", "Args is " + strQueryHosts+"----ThreadType--- "+eThreadType);
                for (int Count = 0; Count < HttpDnsTools.SINGLE_MAXTIME; Count++) {
                    if (!httpDnsArgs.canHttpDnsQuery()) {
                        return;
                    }
                    int iReturn = sendOneNetworkRequest(Count, strQueryHosts, eThreadType, arrayQueryHosts, bRetriedFixedServerIP);
                    if (iReturn == 1) {
                        break;
                    } else if (iReturn == 2) {
                        bRetriedFixedServerIP = true;
                    }
                }
            }
        }
    }

    /**
     * Error codes 1001, 1002, 1003, 1005, 1006 and 500 count as a failure at index 0. Code 1201
     * turns the client service off. Any other code is ignored.
     */
    public static void errorNumberDeal(long errorNum) {
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        if (errorNum == 1001 ||
                errorNum == 1002 ||
                errorNum == 1003 ||
                errorNum == 1005 ||
                errorNum == 1006 ||
                errorNum == 500) {
            //归为失败
            httpDnsArgs.failCountInc(0);
        } else if (errorNum == 1201) {
            //终结http请求
            httpDnsArgs.setCanClientService(false);
            HttpDnsLog.Loge("httpdns", "close service!!!!!!!!!!!!!!");
        }
    }

    /**
     * Parses an object of the form {"errno",
     * "dns":[{"host","ttl","port","sport","eport","ips":[{"ip","spdy"}]}]}. ReadFlag is 1 for a
     * network answer and 2 for the local file. The server domain entry replaces the server IP
     * list, and every other host's IPs are cached as HttpDnsOrigin objects.
     */
    public static void answerJsonReslove(String answer, long ReadFlag) {
        HttpDnsCacheTable httpDnsCacheTable = HttpDnsCacheTable.getInstance();
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        ManagerListener manager = ManagerListener.getInstance();
        ArrayList<HttpDnsOrigin> datacollectOiginList = new ArrayList<HttpDnsOrigin>();

        // Nothing is parsed, and no file is written, when the answer is empty or the cache table
        // reports null.
        if (answer == null || httpDnsCacheTable.isNull() || answer.length() == 0) {
            HttpDnsLog.Logd("httpdns", "answer is : empty.");
            return;
        }

        // A single timestamp serves as the base for every TTL in this answer.
        long timeReslove = HttpDnsTools.currentTimeMillis();
        if (ReadFlag == 1) {
            HttpDnsLog.Logd("httpdns", "httpdns answer is : " + answer);
        } else if (ReadFlag == 2) {
            HttpDnsLog.Logd("httpdns", "from file answer is : " + answer);
        }

        try {
            // A top level that is not a JSON object fails this cast, and the catch below then
            // fires a RESLOVERROR event with the exception message and the answer.
            JSONObject httpJsonBody = (JSONObject) new JSONTokener(answer).nextValue();
            if (httpJsonBody == null) {
                if ((manager != null) && (manager.getCountListener() > 0)) {
                    DnsEvent event = new DnsEvent(HttpDns.getInstance(), MessageType.RESLOVERROR, 0);
                    event.setUserData(answer);
                    manager.fireHttpDnsEventListener(event);
                }
                return;
            }
            
            // -1000000 marks a missing errno; any other value goes through errorNumberDeal before
            // the hosts are read.
            long errorNum = httpJsonBody.optLong("errno", -1000000);
            if (errorNum != -1000000) {
                //预处理错误码
                HttpDnsLog.Logd("httpdns", "错误码" + errorNum);
                errorNumberDeal(errorNum);
            }

            JSONArray httpJsonDnsArray = httpJsonBody.optJSONArray("dns");
            // Returning here still runs finally, so a network answer without "dns" still triggers
            // a file write.
            if (httpJsonDnsArray == null) {
                return;
            }

            for (int dnsIndex = 0; dnsIndex < httpJsonDnsArray.length(); dnsIndex++) {
                JSONObject dns = httpJsonDnsArray.optJSONObject(dnsIndex);
                if (dns == null) {
                    continue;
                }
                
                String strHost = dns.optString("host");
                if (strHost == null) {
                    continue;
                }
                
                long TTL = 0;
                // ttl is given in seconds and becomes an absolute expiry in milliseconds. For
                // example, ttl 60 at time T gives T+60000. A missing or non-positive ttl leaves
                // TTL at 0.
                int ttl = dns.optInt("ttl");
                if (ttl > 0) {
                    TTL = timeReslove + ttl * 1000;
                }
                // A missing or zero port defaults to 80; sport and eport default to 0.
                int port = dns.optInt("port");
                if (port == 0) {
                    port = 80;
                }
                int sport = dns.optInt("sport");
                int eport = dns.optInt("eport");

                JSONArray httpJsonIpsArray = dns.optJSONArray("ips");
                // A host without an "ips" array is removed from the pending query list and is not
                // cached.
                if (httpJsonIpsArray == null) {
                    httpDnsCacheTable.removeHostFromQueryToEmpty(strHost);
                    continue;
                }
                
                int ips_length = httpJsonIpsArray.length();
                // The resolver's own domain is not cached: its valid IPv4 addresses go to
                // setServerArgs with -1 as the index.
                if (strHost.equals(httpDnsArgs.getHttpDnsServerDomain())) {
                    //服务器下发ip
                    ArrayList<String> arrayServerInfor = new ArrayList<String>();
                    for (int ipIndex = 0; ipIndex < ips_length; ipIndex++) {
                        JSONObject httpJson = httpJsonIpsArray.optJSONObject(ipIndex);
                        if (httpJson == null) {
                            continue;
                        }
                        String ipTemp = httpJson.optString("ip");
                        if ((ipTemp != null) && (IsLogicIP(ipTemp))) {
                            arrayServerInfor.add(ipTemp);
                        }
                    }
                    httpDnsArgs.setServerArgs(-1, arrayServerInfor);
                    continue;
                }

                //域名解析出ip
                ArrayList<HttpDnsOrigin> OriginList = new ArrayList<HttpDnsOrigin>();
                for (int i = 0; i < ips_length; i++) {
                    JSONObject ipItem = httpJsonIpsArray.optJSONObject(i);
                    if (ipItem == null) {
                        continue;
                    }
                    String ipToJson = ipItem.optString("ip");
                    if (ipToJson == null) {
                        continue;
                    }

                    int spdy = 0;
                    if (ipItem.has("spdy")) {
                        // A non-numeric spdy makes getInt throw, which stops the whole parse and
                        // goes to the catch. Only the value 1 enables spdy.
                        spdy = ipItem.getInt("spdy");
                    }
                    boolean httpspdy = (spdy == 1);

                    // Addresses that fail IsLogicIP are dropped without notice.
                    if (IsLogicIP(ipToJson)) {
                        HttpDnsOrigin tempOrigin = new HttpDnsOrigin(ipToJson, port, sport, TTL, httpspdy, eport);
                        OriginList.add(tempOrigin);
                    }
                }

                // A host whose addresses were all rejected leaves the query list, and its empty
                // list is still passed to the cache below.
                if (OriginList.size() == 0) {
                    httpDnsCacheTable.removeHostFromQueryToEmpty(strHost);
                }
                //数据采集
                if (HttpDnsArgs.canDataCollection()) {
                    // When data collection is enabled, this host is not cached: a copy of its
                    // origins plus one marker origin is sent in finally.
                    if (strHost.equals("datacollection.com")) {
                        httpDnsCacheTable.removeHostFromQueryToEmpty(strHost);
                        datacollectOiginList = (ArrayList<HttpDnsOrigin>) OriginList.clone();
                        datacollectOiginList.add(new HttpDnsOrigin("测试使用", 1, 1));
                        continue;
                    }
                }
                if (OriginList.size() >= 0) {
                    httpDnsCacheTable.addOriginListToCache(strHost, OriginList, 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if ((manager != null) && (manager.getCountListener() > 0)) {
                DnsEvent event = new DnsEvent(HttpDns.getInstance(), MessageType.RESLOVERROR, 0);
                event.setUserData("ex:" + e.getMessage() + "," + answer);
                manager.fireHttpDnsEventListener(event);
            }
        } finally {
            // finally runs after an exception too, so collected data is still sent. File answers
            // (flag 2) are not written back, so reading the file does not rewrite it.
            if (datacollectOiginList != null && datacollectOiginList.size() > 0) {
                DataCollection.sendDataCollection("datacollection.com", datacollectOiginList);
            }
            if (ReadFlag != 2) {
                // 在服务器解析后写入文件
                storageHandler(ThreadType.HTTPDNSFILE_WRITE);
            }
        }
    }

    /**
     * Builds {"dns":[...]} from every cache entry plus the server entry, which is the same shape
     * answerJsonReslove parses, so the file can be read back. It returns "" when building fails or
     * nothing was built. The return in finally takes the place of the catch's return whenever json
     * has content.
     */
    public static String buildJsonFromLocal() {
        HttpDnsArgs httpDnsArgs = HttpDnsArgs.getInstance();
        HttpDnsCacheTable httpDnsCacheTable = HttpDnsCacheTable.getInstance();
        JSONObject json = new JSONObject();
        try {
            JSONArray array = httpDnsCacheTable.getAllCacheFromTable();
            JSONObject objServer = httpDnsArgs.getServerCacheLocal();
            if (objServer != null) {
                array.put(objServer);
            }
            if (array != null) {
                json.put("dns", array);
            }
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "build Json From local failed " + e.getMessage());
            return "";
        } finally {
            if (json.length() > 0) {
                return json.toString();
            }
        }
        return "";
    }

    /**
     * Acts only when local file caching is on. READ parses the stored text with flag 2. WRITE runs
     * only while fewer than 3 writes have been made, or after more than 300 seconds since the last
     * one. For example, a fourth write 200 seconds after the third is skipped, and one at 301
     * seconds goes ahead.
     */
    public static void storageHandler(ThreadType eThreadType) {
        if (HttpDnsArgs.getInstance().isLocalFileCache.get() == true) {
            if (eThreadType == ThreadType.HTTPDNSFILE_READ) {
                //get from file
                String buffer = HttpDnsStorage.getInstance().read();
                if (buffer != null) {
                    answerJsonReslove(buffer, 2);
                }
            } else if (eThreadType == ThreadType.HTTPDNSFILE_WRITE) {
                //write to file
                HttpDnsStorage file = HttpDnsStorage.getInstance();
                if (file != null) {
                    long timeNow = System.currentTimeMillis();
                    long timeWrite = file.getLastWriteTime();
                    // The interval is in whole seconds, because integer division drops the
                    // remaining milliseconds.
                    long interval = (timeNow - timeWrite) / 1000;
                    //写入次数少于3次，或距上次写入超过300秒
                    if (file.getWriteFileCount() < 3 || interval > 300) {
                        String buffer = buildJsonFromLocal();
                        if (buffer != null) {
                            file.write(buffer);
                        }
                    }
                }
            }
        }
    }
}
