/*
 * Reports the app's storage statistics and file problems to AppMonitor, always under the monitor
 * point "AVFSMonitor". commitDisk fills three stat tables held in instance fields: one row per
 * file system, a single app-wide row, and one row per module. Each table is created and registered
 * on its first use and kept for later calls, so its columns are fixed by that first registration.
 * The other methods raise one-off alarms: the outcome of a delete, an overloaded module, and large
 * files classed by size.
 */
package app.evlafen;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.AppMonitorStatTable;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.alivfssdk.monitor.IAVFSMonitorAppMonitor;
import com.taobao.alivfssdk.monitor.model.AVFSAppStorage;
import com.taobao.alivfssdk.monitor.model.AVFSModule;
import com.taobao.alivfssdk.monitor.model.FileSystemInfo;
import com.taobao.alivfssdk.utility.AVFSFileUtil;

import java.io.File;
import java.util.Collection;

public final class AVFSAppMonitor implements IAVFSMonitorAppMonitor {

    // 细分磁盘
    public AppMonitorStatTable diskTable;

    /**
     * Writes the rows in a fixed order: disks, then the app row, then modules. An empty
     * fileSystems map still registers the disk table but writes no disk row.
     */
    @Override
    public void commitDisk(AVFSAppStorage appStorage) {
        // Tables are created and registered lazily on first commit, then reused on later calls.
        if (diskTable == null) {
            diskTable = new AppMonitorStatTable(MONITOR_POINT, "DiskInfo");
            DimensionSet dimensions = DimensionSet.create();
            dimensions.addDimension("style");
            MeasureSet measures = MeasureSet.create();
            measures.addMeasure("diskSize");
            measures.addMeasure("freeSize");
            diskTable.registerRowAndColumn(dimensions, measures, false);
        }
        // One disk row per file system, keyed by its "style" dimension.
        for (FileSystemInfo fileSystem :
                (Collection<FileSystemInfo>) appStorage.fileSystems.values()) {
            // Rows are told apart only by fileSystem.name, so two file systems with the same name
            // land on the same dimension value.
            DimensionValueSet dimensionValueSet = DimensionValueSet.create()
                    .setValue("style", fileSystem.name);
            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("diskSize", fileSystem.diskSize);
            measureValueSet.setValue("freeSize", fileSystem.freeSize);
            fileSystem.toString();
            //更新统计
            diskTable.update(dimensionValueSet, measureValueSet);
        }

        // 应用信息表只有一行，不设维度
        if (appDescTable == null) {
            appDescTable = new AppMonitorStatTable(MONITOR_POINT, "AppDesc");
            MeasureSet measures = MeasureSet.create();
            measures.addMeasure("appSize");
            measures.addMeasure("fileCount");
            // No dimensions, so every update overwrites the single app row.
            appDescTable.registerRowAndColumn(null, measures, false);
        }
        // A local alias for the app table, which now holds a registered table on every call that
        // reaches this line.
        AppMonitorStatTable monitorStatTable = appDescTable;
        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // The "appSize" column takes the storage's totalSize, which is in bytes, not a formatted
        // string.
        measureValueSet.setValue("fileCount", appStorage.fileCount);
        measureValueSet.setValue("appSize", appStorage.totalSize);
        AVFSFileUtil.bytesIntoHumanReadable(appStorage.totalSize);
        //更新统计
        monitorStatTable.update(null, measureValueSet);

        // Unlike the file system loop, this iterates modules.values() without a cast.
        for (AVFSModule module :
                appStorage.modules.values()) {
            // Created inside the loop, so the table stays unregistered when there are no modules.
            if (moduleTable == null) {
                moduleTable = new AppMonitorStatTable(MONITOR_POINT, "ModuleDesc");
                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension("module");
                MeasureSet measures = MeasureSet.create();
                measures.addMeasure("fileCount");
                measures.addMeasure("totalSize");
                // "augmenter" is registered, but no value is set for it below.
                measures.addMeasure("augmenter");
                measures.addMeasure("accessCount");
                measures.addMeasure("createDate");
                measures.addMeasure("modifyDate");
                moduleTable.registerRowAndColumn(dimensions, measures, false);
            }
            // Each module's row is keyed by its name under the "module" dimension.
            DimensionValueSet dimensionValueSet = DimensionValueSet.create()
                    .setValue("module", module.getName());
            MeasureValueSet measureValueSet1 = MeasureValueSet.create()
                    .setValue("totalSize", module.getTotalSize());
            measureValueSet1.setValue("fileCount", module.getFileCount());
            measureValueSet1.setValue("accessCount", module.getAccessCount());
            measureValueSet1.setValue("createDate", module.getCreateDate());
            measureValueSet1.setValue("modifyDate", module.getModifyDate());
            module.getName();
            module.toString();
            //更新统计
            moduleTable.update(dimensionValueSet, measureValueSet1);
        }
    }

    /**
     * Shared by the three tables and every alarm, so all of this class's data sits under one
     * point.
     */
    public static final String MONITOR_POINT = "AVFSMonitor";

    /**
     * Stays null until commitDisk meets at least one module, and is reused from then on.
     */
    public AppMonitorStatTable moduleTable;

    // 应用占用信息
    public AppMonitorStatTable appDescTable;

    @Override
    public void commitDeleteFile(String who, File file, boolean result) {
        // The result picks the alarm type: true logs a success, false logs a failure carrying the
        // same caller-and-path text.
        if (result) {
            // The argument is the caller label, a colon, then the file path.
            AppMonitor.Alarm.commitSuccess(MONITOR_POINT, "DeleteFile",
                    android.taobao.zenlarex.jsbridge.b_2.e(who, ":").append(AVFSFileUtil.getShortPath(file.getAbsolutePath()))
                            .toString());
        } else {
            // -4100 is the error code reported for a failed delete.
            AppMonitor.Alarm.commitFail(MONITOR_POINT, "DeleteFile", String.valueOf(-4100),
                    android.taobao.zenlarex.jsbridge.b_2.e(who, ":").append(AVFSFileUtil.getShortPath(file.getAbsolutePath()))
                            .toString());
        }
    }

    /**
     * The module name and a human-readable form of totalSize travel with the alarm, so the size is
     * sent as text, not as a raw number.
     */
    @Override
    public void commitModuleOverload(String module, long totalSize) {
        // Each overloaded module is always reported as a ScanFile failure with code -4000.
        AppMonitor.Alarm.commitFail(MONITOR_POINT, "ScanFile", module, String.valueOf(-4000), AVFSFileUtil.bytesIntoHumanReadable(totalSize));
    }

    @Override
    public void commitTooLargeFile(@NonNull File file, long fileSize) {
        // 104857600 bytes = 100 × 1024 × 1024, that is 100 MiB.
        if (fileSize >= 104857600L) {
            // File size is at least 100M
            long totalSpace = file.getTotalSpace();
            new StringBuilder("- AVFSMonitorAppMonitor commitTooLargeFile: file=").append(file)
                    .append(", fileSize=").append(AVFSFileUtil.bytesIntoHumanReadable(fileSize));
            // The text is "flag,path,size,length,space". The flag is "1" when the reported
            // fileSize is at least the partition's total space and "0" otherwise. For a 150 MiB
            // fileSize on a 64 GiB partition it starts "0,". The reported size comes from the
            // caller, while the length is read from the file, so the two can differ.
            AppMonitor.Alarm.commitFail(MONITOR_POINT, "TooLargeFile", String.valueOf(fileSize),
                    String.valueOf(-4200),
                    ((fileSize >= totalSpace) ? "1" : "0") + ","
                            + AVFSFileUtil.getShortPath(file.getAbsolutePath()) + ","
                            + AVFSFileUtil.bytesIntoHumanReadable(fileSize) + ","
                            + AVFSFileUtil.bytesIntoHumanReadable(file.length()) + ","
                            + AVFSFileUtil.bytesIntoHumanReadable(totalSpace));
        } else {
            // 20971520 bytes = 20 MiB; files between 20 and 100 MiB raise the LargeFile alarm, and
            // smaller ones raise nothing.
            if (fileSize >= 20971520L) {
                new StringBuilder("- AVFSMonitorAppMonitor commitTooLargeFile: file=").append(file)
                        .append(", fileSize=").append(AVFSFileUtil.bytesIntoHumanReadable(fileSize));
                // Shares error code -4200 with TooLargeFile but leaves out the flag and the
                // partition size. It sends only the short path and the file's current length.
                AppMonitor.Alarm.commitFail(MONITOR_POINT, "LargeFile", String.valueOf(fileSize),
                        String.valueOf(-4200),
                        AVFSFileUtil.getShortPath(file.getAbsolutePath()) + "," + AVFSFileUtil.bytesIntoHumanReadable(file.length()));
            }
        }
    }

}
