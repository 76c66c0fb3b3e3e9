/*
 * Keeps one process-wide set of HTTP DNS host tables: a queue of hosts waiting to be resolved, a
 * list of hosts that have resolved origins, a set of hosts whose lookup came back empty, a map
 * from each host to its origin list, and a set of IPs that accept SPDY. Hosts enter the queue
 * through addHost or addHosts and are read out for a lookup through the query getters. They move
 * into the cache through addOriginListToCache, and the remove methods send them back to the queue
 * or into the empty set. Most methods guard these tables with one read-write lock, and readers
 * take index 0 of a host's origin list as its current origin.
 */
package com.zenrelin.httpdns;

import com.zenrelin.httpdns.util.HostShareIp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsCacheTable {
    /**
     * One lock covers every table below. ReentrantReadWriteLock cannot upgrade a held read lock to
     * a write lock, so a method must not take the write lock while it still holds the read lock.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock(); // non-fair;

    /**
     * Holder class: the JVM builds the instance once, on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Singleton {
        static HttpDnsCacheTable instance = new HttpDnsCacheTable();
    }

    // for test only
    private Map<String, ArrayList<HttpDnsOrigin>> originTestOnly = null;

    // hosts with cached origins
    private ArrayList<String> hostCacheTable = new ArrayList<String>();

    // hosts waiting for query
    private ArrayList<String> hostQueryTable = new ArrayList<String>();

    // map host to most origin ip
    private Map<String, ArrayList<HttpDnsOrigin>> originCacheTable = new HashMap<String, ArrayList<HttpDnsOrigin>>();

    // spdy ip table
    private Set<String> spdyIPTable = new HashSet<String>();

    // empty table
    private Set<String> hostEmptyTable = new HashSet<String>();

    /**
     * Starts at construction time, so the empty set is cleared no sooner than
     * HttpDnsArgs.clearEmptyTableTime milliseconds after the table is created.
     */
    private long lastClearEmptyTable = System.currentTimeMillis();

    private HttpDnsCacheTable() {
    }

    public static HttpDnsCacheTable getInstance() {
        return Singleton.instance;
    }

    /*
	 * if cache table is null
	 */
    public boolean isNull() {
        boolean flags = false;
        lock.readLock().lock();
        // table is null
        if (hostCacheTable == null || hostQueryTable == null
                || hostEmptyTable == null || originCacheTable == null) {
            flags = true;
        }
        lock.readLock().unlock();
        return flags;
    }

    /**
     * Counts queued and cached hosts together against a limit of 50; hosts in the empty set do not
     * count. With 30 cached and 19 queued the sum is 49 and one more host may be added, after
     * which the sum of 50 makes this false. It takes no lock itself, and addHost and addHosts call
     * it while holding the write lock.
     */
    public boolean isRightMaxUrlNum() {
        int totalNum = hostCacheTable.size() + hostQueryTable.size();
        return totalNum < 50;
    }

    /**
     * Changes the empty set without locking on its own, so it is meant to run under the write
     * lock, as addHost does. It clears only when the set is non-empty and the interval since the
     * last clear has passed, then restarts the interval.
     */
    public void clearEmptyTable() {
        if (hostEmptyTable.size() > 0
                && System.currentTimeMillis() > lastClearEmptyTable
                + HttpDnsArgs.clearEmptyTableTime) {
            // print log
            HttpDnsLog.Logd("httpdns", "clear empty table");
            hostEmptyTable.clear();
            lastClearEmptyTable = System.currentTimeMillis();
        }
    }

    /*
	 * add host to Query-Table
	 */
    public boolean addHost(String host) {
        boolean addFlag = false;

        // Null, empty and missing-table cases return false before the write lock is taken; isNull
        // takes and releases the read lock itself.
        if (host == null || isNull() || host.equals("")) {
            return false;
        }

        lock.writeLock().lock();
        // check if empty table need be cleared
        clearEmptyTable();

        // check if host not logic
        if (isRightMaxUrlNum() && !HttpDnsTools.IsLogicIP(host)
                && HttpDnsTools.isLogicHost(host)) {
            // check if host already in cache or query
            if (!hostEmptyTable.contains(host) && !hostQueryTable.contains(host)
                    && !hostCacheTable.contains(host)) {
                hostQueryTable.add(host);
                addFlag = true;
            }
        }
        lock.writeLock().unlock();

        return addFlag;
    }

    /**
     * Batch form of addHost that returns how many hosts were queued; it does not clear the empty
     * set. Once the limit is reached the loop stops instead of skipping, so with 48 hosts held and
     * five new valid hosts, two are queued and the result is 2.
     */
    public int addHosts(ArrayList<String> array) {

        int ans = 0;

        if (array == null || array.isEmpty() || isNull()) {
            return ans;
        }

        lock.writeLock().lock();
        for (String host : array) {
            // check if host not logic
            if (!isRightMaxUrlNum()) {
                break;
            }
            if (HttpDnsTools.IsLogicIP(host)
                    || !HttpDnsTools.isLogicHost(host)) {
                continue;
            }
            // check if host already in cache or query
            if (hostEmptyTable.contains(host) || hostQueryTable.contains(host)
                    || hostCacheTable.contains(host) || host.equals("")) {
                continue;
            }
            hostQueryTable.add(host);
            ans++;
        }
        lock.writeLock().unlock();

        return ans;
    }


    /**
     * Joins queued hosts with newline separators under the read lock and returns null when nothing
     * was joined; a queue of "a.com", "" and "b.com" gives "a.com\nb.com".
     */
    public String getStringAllQueryHost() {
        String args = "";

        lock.readLock().lock();
        // get domain
        if (!hostQueryTable.isEmpty()) {
            for (int i = 0; i < hostQueryTable.size(); i++) {
                if (i > 0) {
                    if (hostQueryTable.get(i).equals("")) {
                        continue;
                    }
                    args += "\n";
                }
                args += hostQueryTable.get(i);
            }
        }
        lock.readLock().unlock();
        args.trim();

        if (args.equals("")) {
            args = null;
        }
        return args;
    }

    /**
     * Returns a new list of the non-empty queued hosts, so callers may change it freely; an empty
     * result becomes null.
     */
    public ArrayList<String> getStringAllQueryHostList() {
        ArrayList<String> list = new ArrayList<String>();
        lock.readLock().lock();
        // get domain
        if (!hostQueryTable.isEmpty()) {
            for (int i = 0; i < hostQueryTable.size(); i++) {
                if (hostQueryTable.get(i).equals("")) {
                    continue;
                }
                list.add(hostQueryTable.get(i));
            }
        }
        lock.readLock().unlock();

        if (list.isEmpty()) {
            list = null;
        }
        return list;
    }

    /**
     * Unlike the query version, a separator is added only after something has been written, so for
     * "", "a.com", "b.com" the empty first entry adds nothing and the result is "a.com\nb.com".
     */
    public String getStringAllCacheHost() {
        String args = "";

        lock.readLock().lock();
        // get domain
        if (!hostCacheTable.isEmpty()) {
            for (int i = 0; i < hostCacheTable.size(); i++) {
                if (i > 0 && !args.equals("")) {

                    if (hostCacheTable.get(i).equals("")) {
                        continue;
                    }
                    args += "\n";
                }
                args += hostCacheTable.get(i);
            }
        }
        lock.readLock().unlock();
        args.trim();

        if (args.equals("")) {
            args = null;
        }
        return args;
    }

    /**
     * Same copying and null-on-empty rules as getStringAllQueryHostList, applied to the cache
     * list.
     */
    public ArrayList<String> getStringAllCacheHostList() {
        ArrayList<String> list = new ArrayList<String>();
        lock.readLock().lock();
        // get domain
        if (!hostCacheTable.isEmpty()) {
            for (int i = 0; i < hostCacheTable.size(); i++) {
                if (hostCacheTable.get(i).equals("")) {
                    continue;
                }
                list.add(hostCacheTable.get(i));
            }
        }
        lock.readLock().unlock();
        if (list.isEmpty()) {
            list = null;
        }
        return list;
    }

    public int queryHostNumber() {
        lock.readLock().lock();
        int ans = hostQueryTable.size();
        lock.readLock().unlock();

        return ans;
    }

    /*
	 * add host to origin to CacheTable flags
	 * 0: default, replace the record and remove host from query table
	 * 1 : Add to an empty record
	 */
    public void addOriginListToCache(String host,
                                     ArrayList<HttpDnsOrigin> list, int flags) {

        // The finally block releases the write lock on every return below and after a caught
        // exception.
        lock.writeLock().lock();
        try {

            if (originCacheTable == null) {
                return;
            }

            // An empty list evicts the host from the origin map and cache list without queueing it
            // again; a null list throws inside the try and is only logged.
            if (list.isEmpty()) {
                // if list is empty, clear
                if (originCacheTable.containsKey(host)) {
                    originCacheTable.remove(host);
                    HttpDnsLog.Logd("httpdns", "remove host: " + host);
                    hostCacheTable.remove(host);
                }
                return;
            }
            // clear up, use new ip
            if (flags == 0 || (flags == 1 && !originCacheTable.containsKey(host))) {
                // if host is null or empty
                if (host == null || host.trim().equals("")) {
                    return;
                }

                // Runs on the new list before it is stored and passes the previous list, which is
                // null for a host without a record.
                ArrayList<HttpDnsOrigin> oldList = originCacheTable.get(host);
                HostShareIp.putOldIpAtFirst(list, oldList, HttpDnsArgs.getInstance().getRand());

                // add to origin table
                originCacheTable.put(host, list);
                // Only the first origin decides SPDY registration and cache listing; if it is null
                // the list is still stored but the host is not listed as cached.
                HttpDnsOrigin origin = list.get(0);
                if (origin != null) {
                    HttpDnsLog.Logd("httpdns", "add host: " + host + " origin " + origin.toString());

                    // add to spdy table
                    if (origin.canWithSPDY()) {
                        // SPDY IPs are only added; no method in this class removes them, so
                        // canWithSPDY stays true for an IP after its host is evicted.
                        spdyIPTable.add(origin.getOriginIP());
                    }

                    // del host from query
                    if (flags == 0) {
                        hostQueryTable.remove(host);
                    }
                    // With flags 1, a host still in the queue stays out of the cache list, so
                    // getAllCacheFromTable skips it even though its origins are stored.
                    if (!hostCacheTable.contains(host) && !hostQueryTable.contains(host)) {
                        hostCacheTable.add(host);
                    }
                }
            }
        } catch (Exception ex) {
            HttpDnsLog.Logd("httpdns", "look up origin failed" + ex.getMessage());
        } finally {
            lock.writeLock().unlock();
        }
    }

    /*
	 * set original ip to test
	 */
    public void addTestOrigin(String host, HttpDnsOrigin origin) {
        // Replaces any earlier test entry for the host with a one-element list; the test map is
        // created on first use under the write lock.
        if (host == null || origin == null) {
            return;
        }

        lock.writeLock().lock();
        try {
            if (originTestOnly == null) {
                originTestOnly = new HashMap<String, ArrayList<HttpDnsOrigin>>();
            }
            if (originTestOnly != null) {
                ArrayList<HttpDnsOrigin> listTmp = new ArrayList<HttpDnsOrigin>();
                listTmp.add(origin);
                originTestOnly.put(host, listTmp);
                HttpDnsLog.Logd("httpdns", "[addTestOrigin] - add test " + origin.toString());
            }
        } catch (Exception ex) {
            HttpDnsLog.Logd("httpdns", "[addTestOrigin] - add test failed " + ex.getMessage());
        } finally {
            lock.writeLock().unlock();
        }
    }


    /*
	 * remove host from query table to empty table
	 */
    public void removeHostFromQueryToEmpty(String host) {
        // A host moved here is refused by addHost and addHosts until clearEmptyTable next empties
        // the set.
        lock.writeLock().lock();
        if (!hostEmptyTable.contains(host)) {
            hostEmptyTable.add(host);
            HttpDnsLog.Logd("httpdns", "removeHostFromQuery, to empty:" + host);
        }
        hostQueryTable.remove(host);
        lock.writeLock().unlock();
    }

    /*
	 * remove host from cache table
	 * remove origin table
	 */
    public boolean removeHostFromCache(String host) {
        // Returns true only when the host had an origin record; the host then leaves the cache
        // list and the origin map and goes back to the queue. A host listed as cached without a
        // record is left as it is.
        boolean flags = false;
        lock.writeLock().lock();

        if (originCacheTable.containsKey(host)) {
            flags = true;
            // remove from cache
            if (hostCacheTable.contains(host)) {
                hostCacheTable.remove(host);
            }
            // move to query
            if (!hostQueryTable.contains(host)) {
                hostQueryTable.add(host);
            }
            originCacheTable.remove(host);
        }
        lock.writeLock().unlock();

        return flags;
    }

    /**
     * Same effect as removeHostFromCache, plus a log line.
     */
    public boolean removeHostFromOrigin(String host) {

        boolean flags = false;
        lock.writeLock().lock();

        if (originCacheTable.containsKey(host)) {
            flags = true;
            originCacheTable.remove(host);
            hostCacheTable.remove(host);
            if (!hostQueryTable.contains(host)) {
                hostQueryTable.add(host);
            }
            HttpDnsLog.Logd("httpdns", "removeHostFromOrigin" + host);
        }

        lock.writeLock().unlock();

        return flags;
    }

    /**
     * Drops an origin only when ip matches the current first one, but returns true whenever the
     * host has a record. For a list of A then B, passing B removes nothing; passing A leaves B
     * first; passing B again empties the list, so the host is evicted and queued again.
     */
    public boolean removeHostFromOrigin(String host, String ip) {
        boolean flags = false;
        lock.writeLock().lock();

        if (originCacheTable.containsKey(host)) {
            flags = true;
            ArrayList<HttpDnsOrigin> oriList = originCacheTable.get(host);
            // if ip is most origin ip
            if (oriList != null && oriList.size() > 0 && oriList.get(0).getOriginIP().equals(ip)) {
                oriList.remove(0);
                // if list is empty
                if (oriList.size() == 0) {
                    // Removing the key once its list is empty keeps stored lists non-empty, which
                    // getHttpDnsOrigin relies on when it reads index 0.
                    originCacheTable.remove(host);
                    HttpDnsLog.Logd("httpdns", "removeHostFromOrigin" + host);
                    hostCacheTable.remove(host);
                    if (!hostQueryTable.contains(host)) {
                        hostQueryTable.add(host);
                    }
                }
            }
        }

        lock.writeLock().unlock();

        return flags;
    }

    public boolean canWithSPDY(String ip) {
        boolean flags = false;
        lock.readLock().lock();
        if (spdyIPTable.contains(ip)) {
            flags = true;
        }
        lock.readLock().unlock();
        return flags;
    }


    /**
     * Returns the first test origin for the host, or null when the test map is absent, empty or
     * has no entry for it.
     */
    public HttpDnsOrigin getTestOrigin(String host) {
        // if originTestOnly size is 0
        if (originTestOnly == null || originTestOnly.size() == 0) {
            return null;
        }

        HttpDnsOrigin origin = null;
        lock.readLock().lock();
        if (originTestOnly != null) {
            ArrayList<HttpDnsOrigin> list = originTestOnly.get(host);
            if (list != null) {
                origin = list.get(0);
            }
        }
        lock.readLock().unlock();

        return origin;
    }

    /**
     * Returns the shared first origin rather than a copy, or null when the host has no record.
     */
    public HttpDnsOrigin getHttpDnsOrigin(String host) {
        HttpDnsOrigin origin = null;
        lock.readLock().lock();
        if (originCacheTable != null) {
            ArrayList<HttpDnsOrigin> list = originCacheTable.get(host);
            if (list != null) {
                origin = list.get(0);
            }
        }
        lock.readLock().unlock();
        return origin;
    }

    public ArrayList<HttpDnsOrigin> getHttpDnsOrigins(String host) {
        ArrayList<HttpDnsOrigin> originList = null;
        lock.readLock().lock();
        if (originCacheTable != null) {
            ArrayList<HttpDnsOrigin> list = originCacheTable.get(host);
            if (list != null && !list.isEmpty()) {
                // clone makes a new list that holds the same HttpDnsOrigin objects, so later
                // removals from the stored list do not reach the caller's list.
                originList = (ArrayList<HttpDnsOrigin>) list.clone();
            }
        }
        lock.readLock().unlock();
        return originList;
    }

    /**
     * Builds a JSON array of at most 25 hosts that are both in the origin map and listed as
     * cached. Each entry has host, port and an ips array with the first origin's ip, plus "spdy":
     * 1 when SPDY is on. Which 25 are chosen follows HashMap iteration order.
     */
    public JSONArray getAllCacheFromTable() {
        JSONArray hostArray = new JSONArray();
        int i = 0;
        // init max number
        int maxNum = 25;
        lock.readLock().lock();
        try {
            for (String key : originCacheTable.keySet()) {
                if (hostCacheTable.contains(key)) {
                    ArrayList<HttpDnsOrigin> list = originCacheTable.get(key);

                    JSONObject entry = new JSONObject();
                    JSONArray ipsArray = new JSONArray();

                    if (list.size() > 0) {
                        HttpDnsOrigin origin = list.get(0);
                        if (origin != null) {
                            JSONObject objIp = new JSONObject();

                            objIp.put("ip", origin.getOriginIP());
                            if (origin.canWithSPDY()) {
                                objIp.put("spdy", 1);
                            }
                            ipsArray.put(objIp);

                            entry.put("port", origin.getOriginPort());
                            // sport and eport are written only when positive; eport comes from
                            // getSpdyExtPort, which is 0 for non-SPDY origins.
                            if (origin.getOriginsecurityPort() > 0) {
                                entry.put("sport", origin.getOriginsecurityPort());
                            }
                            if (origin.getSpdyExtPort() > 0) {
                                entry.put("eport", origin.getSpdyExtPort());
                            }
                            entry.put("host", key);
                            entry.put("ips", ipsArray);

                            hostArray.put(entry);
                        }
                    }
                    // The counter grows for every listed host, including one whose first origin
                    // was null and so added no entry.
                    i++;

                    if (i >= maxNum) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            HttpDnsLog.Loge("httpdns", "create Json failed: " + e.getMessage());
        } finally {
            lock.readLock().unlock();
            // Returning from finally hands back the array whenever it holds entries, including
            // entries built before an exception; otherwise the method returns null.
            if (hostArray.length() > 0) {
                return hostArray;
            }
        }
        return null;
    }

}
