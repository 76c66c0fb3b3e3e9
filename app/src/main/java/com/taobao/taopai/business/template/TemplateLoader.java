/*
 * Loads a template document from a directory. The base directory is looked up lazily through
 * FileUtil.findChild with depth 1 as an entry containing template.json, falling back to the given
 * directory, and is then cached. readModel2 reads that file as UTF-8, parses it with fastjson into
 * MLTDocumentUnion, resolves it to an MLTDocumentElement and stamps it with the base directory.
 * readModel2Async runs the same read on an AsyncTask and hands the result, or null on failure, to
 * a consumer in onPostExecute. The resolve methods map relative names under the same cached base
 * directory.
 */
package com.taobao.taopai.business.template;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.wireless.belrevia.Dog;
import com.taobao.taopai.business.template.fastjson.MLTDocumentUnion;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;
import com.taobao.taopai.business.util.FileUtil;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileFilter;

/**
 * Reads timeline from given directory.
 * The timeline contains JSON descriptions of timeline objects, and references
 * media resources URI or path relative to the given directory.
 */
@SuppressLint("StaticFieldLeak")
public class TemplateLoader {

    private static final String TAG = "TemplateLoader";

    private final File dir;

    private static final String JSON_FILE_NAME = "template.json";

    static {
        Dog.watch(144, "com.taobao.android:taopai_lab");
    }

    /**
     * Creates a loader for the given directory path.
     */
    public TemplateLoader(String dir) {
        this(new File(dir));
    }

    public TemplateLoader(File dir) {
        this.dir = dir;
    }

    public MLTDocumentElement readModel2() throws Exception {

        byte[] bytes = FileUtil.readUnchecked(resolveFile(JSON_FILE_NAME));
        String text = new String(bytes, "UTF8");
        // Clearing UseBigDecimal from the default features makes fastjson parse decimal numbers as
        // double rather than BigDecimal.
        MLTDocumentUnion union = JSON.parseObject(text, MLTDocumentUnion.class, JSON.DEFAULT_PARSER_FEATURE & ~Feature.UseBigDecimal.getMask());
        MLTDocumentElement mltDocumentElement = union.resolve();

        // baseDir is already set here because resolveFile above ran ensureBaseDir, so the document
        // carries the directory its relative media paths refer to.
        mltDocumentElement.baseDir = baseDir;

        return mltDocumentElement;
    }

    public AsyncTask<?,?,?> readModel2Async(Consumer<MLTDocumentElement> consumer) {
        AsyncTask<Void, Void, MLTDocumentElement> task = new AsyncTask<Void, Void, MLTDocumentElement>() {

            @Override
            protected MLTDocumentElement doInBackground(Void[] params) {
                // Any read or parse failure becomes a null result, so the consumer must handle
                // null.
                try {
                    return readModel2();
                } catch (Exception e) {
                    Log.e("fxj", "doInBackground: " + e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(MLTDocumentElement document) {
                // Exceptions from the consumer are logged and not rethrown out of onPostExecute.
                try {
                    consumer.accept(document);
                } catch (Throwable throwable) {
                    Log.e(TAG, "onPostExecute: consumer failed", throwable);
                }
            }
        };
        task.execute();
        // The running task is returned so the caller can hold or cancel it.
        return task;
    }

    /**
     * Cached by ensureBaseDir on first use and never recomputed afterwards.
     */
    private File baseDir;

    public File resolveFile(String url) {
        ensureBaseDir();

        // ensureBaseDir runs even for a null url, so the base directory is cached before null is
        // returned.
        if (null == url) {
            return null;
        }

        return new File(baseDir, url);
    }

    public String resolvePath(String url) {
        ensureBaseDir();

        if (null == url) {
            return null;
        }

        return new File(baseDir, url).getAbsolutePath();
    }

    private void ensureBaseDir() {
        if (null != baseDir) {
            return;
        }

        baseDir = FileUtil.findChild(dir, 1, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return new File(pathname, JSON_FILE_NAME).isFile();
            }
        });

        // With no matching child the given directory itself is used, so later lookups resolve
        // against it.
        if (null == baseDir) {
            com.taobao.taopai.logging.Log.e(TAG, JSON_FILE_NAME + " not found in " + dir);
            baseDir = dir;
        }
    }

    public String resolvePathURL(String url) {
        File file = resolveFile(url);
        // A null file maps to null; otherwise the path is turned into a file URI string, e.g.
        // "a/b.png" becomes the URI of that file under baseDir.
        return null == file ? null : file.toURI().toString();
    }

}
