package com.alibaba.wireless.cigsaw.core.splitrequest.splitinfo;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the split info of the app. A build without split APKs declares none, so every lookup finds
 * nothing: getAllSplitInfo gives an empty collection and getSplitInfo gives null.
 */
public final class SplitInfoManagerService {

    private static final SplitInfoManagerService INSTANCE = new SplitInfoManagerService();

    private final Map<String, SplitInfo> splits = new LinkedHashMap<>();

    private SplitInfoManagerService() {
    }

    public static SplitInfoManagerService getInstance() {
        return INSTANCE;
    }

    public synchronized Collection<SplitInfo> getAllSplitInfo(Context context) {
        return new ArrayList<>(splits.values());
    }

    public synchronized SplitInfo getSplitInfo(Context context, String splitName) {
        return splits.get(splitName);
    }
}
