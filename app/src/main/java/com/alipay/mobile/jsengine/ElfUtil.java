/*
 * Makes a renamed copy of a shared library. The source is copied to newFileName plus "_t", MinElf
 * rewrites the copy's DT_SONAME from the source's base name to newSoname, and the copy is then
 * renamed to newFileName. The two modifySoname overloads run these same steps and differ only in
 * reporting: one logs timings through an optional ElfUtilLogger, the other sends a LogData event
 * and log lines through a Delegate. Both return 0 on success, 1 when the source is not a regular
 * file and -1 on an IOException.
 */
package com.alipay.mobile.jsengine;

import com.alipay.mobile.jsengine.elf.MinElf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class ElfUtil {

    /**
     * Copies the whole file with one transferFrom from position 0; both channels are closed in
     * finally, and the destination is forced to storage first, so the bytes are on disk before
     * MinElf reopens the file.
     */
    private static void copyFileUsingChannel(File source, File dest) throws IOException {
        FileChannel sourceChannel = null;
        FileChannel destChannel = null;
        try {
            sourceChannel = new FileInputStream(source).getChannel();
            destChannel = new FileOutputStream(dest).getChannel();
            destChannel.transferFrom(sourceChannel, 0, sourceChannel.size());
        } finally {
            if (sourceChannel != null) {
                sourceChannel.close();
            }
            if (destChannel != null) {
                try {
                    destChannel.force(true);
                } finally {
                    destChannel.close();
                }
            }
        }
    }

    public static int modifySoname(String fileName,
            String newFileName,
            String newSoname,
            ElfUtilLogger logger)
    {

        File soFile = null;
        boolean shouldRecord = false;
        long startTime = 0;
        long copyCostTime = 0;
        long modDynamicSectionStart = 0;
        
        try {
            soFile = new File(fileName);
            if (!soFile.isFile()) return 1;
            
            // With a null logger the copy and rewrite still run; only the timing and logging are
            // skipped.
            shouldRecord = (logger != null);
            if (shouldRecord) {
                startTime = System.currentTimeMillis();
            }
            
            // Working on a "_t" copy leaves the source untouched, and newFileName only appears
            // once the rewrite has finished without an exception.
            File destFile = new File(newFileName + "_t");
            copyFileUsingChannel(soFile, destFile);
            
            if (shouldRecord) {
                modDynamicSectionStart = System.currentTimeMillis();
                copyCostTime = modDynamicSectionStart - startTime;
            }
            
            // The base name is taken as the current SONAME; MinElf rejects a newSoname longer than
            // it with an IOException, so renaming "libwebviewuc.so" (15 chars) to a 16-char name
            // returns -1. ELF format errors are unchecked and pass through.
            String orgSoname = soFile.getName();
            MinElf.replace_DT_SONAME(destFile, orgSoname, newSoname);
            
            destFile.renameTo(new File(newFileName));
            
            if (shouldRecord) {
                long endTime = System.currentTimeMillis();
                logger.d("ElfUtil", "copyFileUsingChannel() consumes: " + copyCostTime + " ms"
                        + ", src: " + fileName + ", dest: " + newFileName);
                logger.d("ElfUtil", "replace_DT_SONAME() consumes: " 
                        + (endTime - modDynamicSectionStart) + " ms");
                logger.d("ElfUtil", "modifySoname() origSoname: " + orgSoname 
                        + ", newSoname: " + newSoname + ", totally consumes " 
                        + (endTime - startTime) + " ms");
            }
        } catch (IOException e) {
            if (logger != null) {
                logger.d("ElfUtil", "modifySoname exception: " + e);
            }
            return -1;
        }
        return 0;
    }

    public static int modifySoname(String fileName,
                                   String newFileName,
                                   String newSoname,
                               Delegate delegate)
    {

        File soFile;
        long startTime = 0;
        long copyCostTime = 0;
        long modDynamicSectionStart = 0;

        try {
            soFile = new File(fileName);
            if (!soFile.isFile()) return 1;

            // Timing is always taken here; the delegate must be non-null, since it is called on
            // both the success and failure paths.
            startTime = System.currentTimeMillis();
            File destFile = new File(newFileName+"_t");
            copyFileUsingChannel(soFile, destFile);

            modDynamicSectionStart = System.currentTimeMillis();
            copyCostTime = modDynamicSectionStart - startTime;

            String orgSoname = soFile.getName();
            MinElf.replace_DT_SONAME(destFile, orgSoname, newSoname);

            File newSoFile = new File(newFileName);
            destFile.renameTo(newSoFile);

            long endTime = System.currentTimeMillis();
            // Durations are sent as strings in milliseconds: start 100, rewrite start 130 and end
            // 145 give copy 30, rename 15 and total 45; rename covers the SONAME rewrite plus the
            // rename.
            LogData logData = LogData.seedId("TINY_APP_JS_ENGINE");
            logData.param1().add("type", "copy_rename")
                    .param2().add("copy", (modDynamicSectionStart - startTime)+"")
                    .add("rename", (endTime-modDynamicSectionStart)+"")
                    .add("total", (endTime - startTime)+"");
            delegate.log(logData);

            delegate.d("ElfUtil", "copyFileUsingChannel() consumes: " + (copyCostTime) + " ms"
                    + ", src: " + fileName + ", dest: " + newFileName);
            delegate.d("ElfUtil", "replace_DT_SONAME() consumes: "
                    + (endTime - modDynamicSectionStart) + " ms");
            delegate.d("ElfUtil", "modifySoname() origSoname: " + orgSoname
                    + ", newSoname: " + newSoname + ", totally consumes "
                    + (endTime - startTime) + " ms");
        } catch (IOException e) {
            // The failure is both logged and reported as an "exception" event carrying the
            // exception text.
            delegate.e("ElfUtil", "modifySoname exception", e);
            LogData logData = LogData.seedId("TINY_APP_JS_ENGINE");
            logData.param1().add("type", "exception")
                    .param2().add("message", e.toString());
            delegate.log(logData);
            return -1;
        }
        return 0;
    }
}
