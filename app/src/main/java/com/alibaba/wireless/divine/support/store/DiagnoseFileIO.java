/*
 * Saves and reads back error diagnostics as Java-serialized files under the app's private
 * "diagnose" directory, laid out as module/page/path/statKey.txt. flushErrorInfo builds that path
 * from a DPathData, puts an occurTime entry first and writes the diagnose list through store.
 * findErrorInfo walks one module's tree, reads each file through load and rebuilds DPathData
 * objects, accepting either a Map or a List payload. clearExpireFiles walks the same four-level
 * tree for every module and deletes report files not modified in the past week.
 */
package com.alibaba.wireless.divine.support.store;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.divine.support.data.DPathData;
import com.alibaba.wireless.divine.support.data.DiagnoseData;
import com.alibaba.wireless.util.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * diagnose File Store & Load Helper
 */
public class DiagnoseFileIO {
    private static final String DIAGNOSE_DIR = "diagnose";
    private static final String TAG = "diagnose_io";

    /**
     * store error data as file
     */
    public static void flushErrorInfo(final DPathData dPathData) {
        if (dPathData == null) {
            return;
        }
        try {
            // Context.getDir creates the directory if it is missing; mode 0 keeps it private to
            // the app.
            File cache = AppUtil.getApplication().getDir(DIAGNOSE_DIR, 0);
            File dir = new File(cache.getPath() + File.separator + dPathData.getModuleName() + File.separator + dPathData.getPageName() + File.separator + dPathData.getPathName());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, dPathData.getStatKey() + ".txt");
            // If a directory sits at the report's name, its direct children are deleted first,
            // because File.delete on the next step fails on a non-empty directory.
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File file1 : files) {
                    file1.delete();
                }
            }
            // Deleting and then recreating the file truncates any earlier report with the same
            // statKey, so the newest write replaces the old one.
            file.delete();
            file.createNewFile();
            // Returning here leaves a zero-length file; load fails on it and returns null, so
            // findErrorInfo skips it without deleting it.
            if (dPathData.getDiagnoseInfo().isEmpty()) {
                return;
            }
            //if not contains occurTime,add occurTime to the first DiagnoseData
            if (!"occurTime".equals(dPathData.getDiagnoseInfo().get(0).getDiagnoseKey())) {
                dPathData.getDiagnoseInfo().add(0, new DiagnoseData("occurTime", Long.valueOf(dPathData.getOccurTime())));
            }
            dPathData.executeDataGetter();
            store(dPathData.getDiagnoseInfo(), file);
        } catch (Exception e) {
            Log.e(TAG, "flushErrorInfo invoke error:" + e.getMessage());
        }
    }

    /**
     * find DiagnoseInfo From File
     */
    public static List<DPathData> findErrorInfo(String module) {
        // Returns null when the module directory is absent, but an empty list when it exists and
        // holds nothing readable, so callers must handle both.
        File cache = AppUtil.getApplication().getDir(DIAGNOSE_DIR, 0);
        File file = new File(cache, module);
        if (!file.exists()) {
            return null;
        }
        List<DPathData> result = new ArrayList<DPathData>();

        // page
        File[] pageDirs = file.listFiles();
        if (pageDirs == null) {
            return result;
        }
        for (File pageDir : pageDirs) {
            File[] pathDirs = pageDir.listFiles();
            if (pathDirs == null) {
                continue;
            }
            for (File pathDir : pathDirs) {
                File[] reportFiles = pathDir.listFiles();
                if (reportFiles == null) {
                    continue;
                }
                for (File report : reportFiles) {
                    DPathData pathData = new DPathData();
                    pathData.setModuleName(module);
                    pathData.setPageName(pageDir.getName());
                    pathData.setPathName(pathDir.getName());
                    try {
                        // load closes the stream itself and returns null for unreadable content;
                        // such a file matches neither branch below and is left on disk.
                        Object data = load(new FileInputStream(report));
                        if (data instanceof Map) {
                            // The occurTime key is removed before the remaining keys become
                            // DiagnoseData entries, so it is not listed twice.
                            Object occurTime = ((Map) data).remove("occurTime");
                            List<DiagnoseData> values = new ArrayList<DiagnoseData>();
                            for (Object o : ((Map) data).keySet()) {
                                String key = (String) o;
                                values.add(new DiagnoseData(key, ((Map) data).get(key)));
                            }
                            pathData.setDiagnoseInfo(values);
                            pathData.setOccurTime((Long) occurTime);
                            // Strips the four-character ".txt" suffix that flushErrorInfo adds,
                            // e.g. "login_fail.txt" gives the stat key "login_fail".
                            pathData.setStatKey(report.getName().substring(0, report.getName().length() - 4));
                            result.add(pathData);
                        } else if (data instanceof List) {
                            List diagnoseData = (List) data;
                            if (!diagnoseData.isEmpty()) {
                                // Mirrors what flushErrorInfo writes: element 0 is occurTime when
                                // present and is removed so diagnoseInfo holds only real entries.
                                // An empty list still produces a DPathData, with no diagnose info
                                // set.
                                DiagnoseData occurTimeData = (DiagnoseData) diagnoseData.get(0);
                                if ("occurTime".equals(occurTimeData.getDiagnoseKey())) {
                                    diagnoseData.remove(0);//remove occurTime
                                    pathData.setOccurTime((Long) occurTimeData.getDiagnoseData());
                                }
                                pathData.setDiagnoseInfo(diagnoseData);
                            }
                            pathData.setStatKey(report.getName().substring(0, report.getName().length() - 4));
                            result.add(pathData);
                        }


                    } catch (FileNotFoundException e) {
                        // Only reports that cannot be opened are deleted; this also covers an
                        // empty directory in a report's place.
                        report.delete();
                    }
                }
            }
        }
        return result;
    }

    /**
     * store monitor data as file
     */
    public static void store(Object object, File file) {
        if (object == null || file == null) {
            Log.e(TAG, "store file error:object or file is null!");
            return;
        }
        FileOutputStream fileOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(object);
        } catch (Exception e) {
            Log.e(TAG, "store file error.", e);
        } finally {
            // The object stream is closed first so its buffered bytes reach the file before the
            // underlying stream is closed.
            if (objectOutputStream != null) {
                safeClose(objectOutputStream);
            }
            if (fileOutputStream != null) {
                safeClose(fileOutputStream);
            }
        }
    }

    /**
     * loading a stored object from the stream
     */
    public static Object load(InputStream inputStream) {
        if (inputStream == null) {
            Log.e(TAG, "load file error:input stream is null!");
            return null;
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(inputStream);
            Object o = objectInputStream.readObject();
            if (o != null) {
                return o;
            }
        } catch (Exception e) {
            Log.e(TAG, "load reports error.", e);
        } finally {
            if (objectInputStream != null) {
                safeClose(objectInputStream);
            } else {
                // Reached when the ObjectInputStream constructor failed, for example with an
                // EOFException on an empty file while reading the stream header, so the raw stream
                // is closed directly.
                safeClose(inputStream);
            }
        }
        return null;
    }

    /**
     * clear expire files
     */
    public static void clearExpireFiles() {
        File cache = AppUtil.getApplication().getDir(DIAGNOSE_DIR, 0);
        File[] modules = cache.listFiles();
        if (modules == null) {
            return;
        }
        for (File module : modules) {
            File[] pageDirs = module.listFiles();
            if (pageDirs == null) {
                continue;
            }
            for (File pageDir : pageDirs) {
                File[] pathDirs = pageDir.listFiles();
                if (pathDirs == null) {
                    continue;
                }
                for (File pathDir : pathDirs) {
                    File[] reportFiles = pathDir.listFiles();
                    if (reportFiles == null) {
                        continue;
                    }
                    for (File report : reportFiles) {
                        long lastTime = report.lastModified();
                        Date lastModifyTime = new Date(lastTime);
                        // The cutoff is computed again for each file: a run at noon on the 8th
                        // deletes files last modified before noon on the 1st.
                        Calendar aWeekEarlier = Calendar.getInstance();
                        aWeekEarlier.setTime(new Date());
                        aWeekEarlier.add(Calendar.WEEK_OF_YEAR, -1);
                        if (lastModifyTime.before(aWeekEarlier.getTime())) {
                            report.delete();
                        }

                    }
                }

            }
        }
    }


    /**
     * Close errors are ignored, so these can run in finally blocks without hiding the exception
     * that got there first.
     */
    public static void safeClose(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    public static void safeClose(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
            }
        }
    }

}
