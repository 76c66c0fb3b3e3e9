/*
 * Resource package for local debugging that loads a mini-app's files from a .tar archive in the
 * package directory into memory and serves them, optionally resolving relative URLs against an
 * online host. parseContent scans the directory, streams the first .tar it finds through
 * PackageParseUtils into a map, and adds each entry to the package. get then answers queries from
 * what was added. Whether an archive is found or not, and whether reading succeeds or fails,
 * parseContent releases the parse lock and calls onPrepareDone.
 */
package com.alibaba.triver.resource.debug;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.IOUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.ResourceContext;
import com.alibaba.ariver.resource.api.content.ResourceQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.content.NormalResourcePackage;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.ariver.resource.parser.ParseFailedException;
import com.alibaba.ariver.resource.parser.tar.TarInputStream;
import com.alibaba.wireless.belrevia.Dog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class LocalDebugResource extends NormalResourcePackage {
    private ResourceContext mResourceContext;

    static {
        Dog.watch(4, "com.taobao.android:triver");
    }

    public LocalDebugResource(String appId, ResourceContext resourceContext) {
        super(appId, resourceContext);
        this.mResourceContext = resourceContext;
    }

    @Override
    public Resource get(@NonNull ResourceQuery resourceQuery) {
        // When the query asks for host completion and the start params carry a non-empty
        // onlineHost, the relative pureUrl is joined onto that host before the normal lookup;
        // otherwise the query passes through unchanged.
        String string = this.mResourceContext.getStartParams().getString("onlineHost");
        if (resourceQuery.isNeedAutoCompleteHost() && !TextUtils.isEmpty(string)) {
            resourceQuery.pureUrl = FileUtils.combinePath(string, resourceQuery.pureUrl);
        }
        return super.get(resourceQuery);
    }

    @Override
    protected void parseContent(final String name, final String packagePath) {
        String tarPath;
        File[] listFiles = new File(packagePath).listFiles();
        int length = listFiles.length;
        int i = 0;
        // Linear scan that stops at the first name ending in .tar. The order comes from listFiles,
        // so when there are several archives, which one is picked is not fixed; tarPath stays null
        // when none match.
        while (true) {
            if (i >= length) {
                tarPath = null;
                break;
            }
            File file = listFiles[i];
            if (file.getAbsolutePath().endsWith(".tar")) {
                tarPath = file.getAbsolutePath();
                break;
            }
            i++;
        }
        // With no archive there is nothing to add, but the lock and the done callback must still
        // fire, or anything waiting on parsing would hang.
        if (TextUtils.isEmpty(tarPath)) {
            getParseLock().countDown();
            onPrepareDone();
            return;
        }
        final ParseContext parseContext = new ParseContext();
        parseContext.appId = appId();
        parseContext.onlineHost = this.mResourceContext.getApp().getData(AppModel.class).getAppInfoModel().getVhost();
        parseContext.packagePath = packagePath;
        final Map<String, Resource> resourceMap = new HashMap<>();
        TarInputStream tarInputStream = null;
        try {
            try {
                tarInputStream = new TarInputStream(new BufferedInputStream(new FileInputStream(tarPath)));
                // Entries are collected into a local map and added only afterwards, so a failure
                // while reading the archive adds nothing to the package.
                PackageParseUtils.readTarStreamIntoMemory(resourceMap, tarInputStream, parseContext);
                for (String key : resourceMap.keySet()) {
                    add(resourceMap.get(key));
                }
            } catch (Throwable th) {
                RVLogger.e("LocalDebugResource", "readTarIntoMemory exception!", th);
                // Any failure, including runtime errors, is logged and rethrown as a
                // ParseFailedException with code 7 and the cause's message. The finally block
                // still closes the stream and releases waiters.
                throw sneakyThrow(new ParseFailedException(7, "readIntoPackageException:" + th.getMessage()));
            }
        } finally {
            IOUtils.closeQuietly(tarInputStream);
            getParseLock().countDown();
            onPrepareDone();
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
