package com.alibaba.wireless.wangwang.service2.manager;

import android.content.Context;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.wangwang.service2.AccountStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The stored status of each wangwang account, kept in order of addition in a file of the app's
 * private files, so that the accounts are known again after a restart.
 */
public class AccountStatusManager {

    private static final String FILE_NAME = "ww_account_status";

    private static AccountStatusManager sInstance;

    private final Map<String, AccountStatus> statusMap = new LinkedHashMap<>();

    public static synchronized AccountStatusManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountStatusManager();
        }
        return sInstance;
    }

    private AccountStatusManager() {
        readFromFile();
    }

    public synchronized List<AccountStatus> getAllData() {
        return new ArrayList<>(statusMap.values());
    }

    public synchronized boolean isExist(String userId) {
        return userId != null && statusMap.containsKey(userId);
    }

    public synchronized AccountStatus getAccountStatus(String userId) {
        return userId == null ? null : statusMap.get(userId);
    }

    public synchronized void addOrUpdateToFile(String userId, AccountStatus accountStatus) {
        if (userId == null || accountStatus == null) {
            return;
        }
        statusMap.put(userId, accountStatus);
        writeToFile();
    }

    public synchronized void deleteToFile(String userId) {
        if (userId != null && statusMap.remove(userId) != null) {
            writeToFile();
        }
    }

    /**
     * The login id of the first account stored, or null when none is.
     */
    public synchronized String getFirstAccount() {
        for (String userId : statusMap.keySet()) {
            return userId;
        }
        return null;
    }

    /**
     * Every stored account becomes not signed in.
     */
    public synchronized void resetAllAccountStatus() {
        for (AccountStatus status : statusMap.values()) {
            status.onlineStatus = AccountStatus.STATUS_NO_LOGIN;
        }
        writeToFile();
    }

    private File getFile() {
        Context context = AppUtil.getApplication();
        return context == null ? null : new File(context.getFilesDir(), FILE_NAME);
    }

    @SuppressWarnings("unchecked")
    private void readFromFile() {
        File file = getFile();
        if (file == null || !file.exists()) {
            return;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            Object data = in.readObject();
            if (data instanceof Map) {
                statusMap.putAll((Map<String, AccountStatus>) data);
            }
        } catch (Exception e) {
            statusMap.clear();
        }
    }

    private void writeToFile() {
        File file = getFile();
        if (file == null) {
            return;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(new LinkedHashMap<>(statusMap));
        } catch (Exception e) {
            file.delete();
        }
    }
}
