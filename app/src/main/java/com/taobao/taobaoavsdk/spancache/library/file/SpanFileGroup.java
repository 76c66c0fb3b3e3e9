/*
 * Stores one cached key's bytes as files in baseDir, one per fragment, each named after its
 * fragment's start offset, and reads them back. append2 writes into the current write fragment,
 * and read serves a position from whichever fragment covers it. Each keeps its own open
 * RandomAccessFile between calls and reopens only when the fragment changes. Progress lives in the
 * shared SpanMeta, whose fragment list sets the file boundaries. commit and delete update the
 * record kept by SpanCacheDatabaseHelper.
 */
package com.taobao.taobaoavsdk.spancache.library.file;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedList;

public final class SpanFileGroup extends SpanGroupBase {

    public final File baseDir;
    public final SpanCacheDatabaseHelper metaHelper;
    public final SpanMeta meta;
    public SpanFragment readFragment;
    public SpanFragment writeFragment;
    public File readFile;
    public File writeFile;
    public RandomAccessFile readAccessFile;
    public RandomAccessFile writeAccessFile;
    /**
     * Start of the fragment whose file readAccessFile holds open; -1 means none, which forces a
     * reopen on the next read.
     */
    public long lastReadOffset = -1;
    /**
     * Set when append2 moves on to another fragment, so that the current write file is closed and
     * the new fragment's file opened.
     */
    public boolean needNewFragment;

    public SpanFileGroup(File baseDirKey, SpanCacheDatabaseHelper metaHelper, SpanMeta meta) {
        this.baseDir = baseDirKey;
        this.metaHelper = metaHelper;
        this.meta = meta;
    }

    @Override
    public final LinkedList listGroups() {
        SpanCacheDatabaseHelper helper = this.metaHelper;
        LinkedList groups = new LinkedList();
        Cursor cursor = helper.getDatabase().query("span_cache_meta", null, null, null, null, null, "laststamp desc ");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                SpanMeta item = SpanCacheDatabaseHelper.parseMeta(cursor);
                groups.add(new SpanFileGroup(baseDir, helper, item));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return groups;
    }

    @Override
    public final void commit() {
        String key = meta.key;
        SpanCacheDatabaseHelper helper = this.metaHelper;
        if (helper.getMeta(key) != null) {
            try {
                SQLiteDatabase db = helper.getDatabase();
                ContentValues values = new ContentValues();
                values.put("laststamp", System.currentTimeMillis());
                db.update("span_cache_meta", values, "cachekey=?", new String[]{key});
            } catch (Exception e) {
                Log.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
            }
        }
    }

    /**
     * position is used as the number of bytes to take from the start of buffer. At most the room
     * left in the write fragment (limit - end) is written, so with end 100, limit 150 and position
     * 80, only 50 bytes are written.
     */
    public final void append2(int position, byte[] buffer) {
        SpanFragment currentWriteFragment = writeFragment;
        if (currentWriteFragment == null) {
            return;
        }
        int wSize = currentWriteFragment.limit - currentWriteFragment.end;
        if (wSize > position) wSize = position;
        // A full fragment moves the writer to the fragment that starts at its limit; getFragment
        // may split that fragment first.
        if (wSize == 0) {
            needNewFragment = true;
            currentWriteFragment = meta.getFragment(currentWriteFragment.limit);
            writeFragment = currentWriteFragment;
            wSize = currentWriteFragment.limit - currentWriteFragment.end;
            if (wSize > position) wSize = position;
        }
        boolean needOpen = false;
        boolean needClose = false;
        if (writeFile == null) needOpen = true;
        // A change of fragment means a different file, so the open file is closed and the new one
        // opened.
        if (writeFile != null && needNewFragment) {
            needClose = true;
            needOpen = true;
        }

        needNewFragment = false;

        if (needClose) {
            try {
                writeAccessFile.close();
            } catch (IOException e) {
            }
            writeFile = null;
        }
        if (needOpen) {
            // Files are keyed by fragment start, so the same fragment always maps to the same file
            // for both writing and reading.
            String filepath = currentWriteFragment.start + ".raw";
            writeFile = new File(baseDir, filepath);
            try {
                writeAccessFile = new RandomAccessFile(writeFile, "rw");
            } catch (FileNotFoundException e) {
                Log.e("AVSDK", "SpanFileGroup openWriteFile " + e);
            } catch (Exception e) {
                Log.e("AVSDK", "SpanFileGroup openWriteFile " + e);
            }
        }
        try {
            // The seek is relative to the fragment's own file. With start 2097152 and end 2097252,
            // the write lands at byte 100 of 2097152.raw.
            writeAccessFile.seek(writeFragment.end - writeFragment.start);
            writeAccessFile.write(buffer, 0, wSize);
        } catch (IOException e) {
            Log.e("AVSDK", "SpanFileGroup append " + e);
            return;
        } catch (Exception e) {
            Log.e("AVSDK", "SpanFileGroup append " + e);
            return;
        }
        // validSize and end grow only when the write succeeded, so they count the bytes written.
        meta.validSize += wSize;
        writeFragment.end += wSize;
    }

    /**
     * position is the absolute offset and localPosition the most bytes to copy into buffer.
     * Returns the count read. Returns -1 past size, when no fragment covers position, or at or
     * beyond that fragment's written end. Returns 0 if the read throws.
     */
    public final int read(byte[] buffer, int position, int localPosition) {
        if (position >= meta.size) {
            return -1;
        }
        // getFragment may split the fragment list, so reading can change the meta's layout.
        readFragment = meta.getFragment(position);
        if (readFragment == null) {
            return -1;
        }
        // lastReadOffset is a long, so it is cast to compare it with the int fragment start.
        if (readFragment.start != (int) lastReadOffset) {
            boolean needOpen = false;
            boolean needClose = false;
            if (readFile != null) {
                needClose = true;
                needOpen = true;
            }
            if (readFile == null) needOpen = true;

            if (needClose) {
                try {
                    readAccessFile.close();
                } catch (IOException e) {
                }
                readFile = null;
            }
            if (needOpen) {
                String filepath = readFragment.start + ".raw";
                readFile = new File(baseDir, filepath);
                try {
                    readAccessFile = new RandomAccessFile(readFile, "rw");
                } catch (FileNotFoundException e) {
                    Log.e("AVSDK", "SpanFileGroup openReadFile " + e);
                } catch (Exception e) {
                    Log.e("AVSDK", "SpanFileGroup openReadFile " + e);
                }
            }
            lastReadOffset = readFragment.start;
        }
        // Only bytes below end have been written. With start 0, end 500, position 450 and
        // localPosition 100, the method reads 50 bytes from file offset 450.
        int wSize = readFragment.end - position;
        if (wSize <= 0) {
            return -1;
        }
        int readCount = 0;
        try {
            if (wSize > localPosition) wSize = localPosition;
            readAccessFile.seek(position - readFragment.start);
            readCount = readAccessFile.read(buffer, 0, wSize);
        } catch (IOException e) {
            Log.e("AVSDK", "SpanFileGroup read " + e);
        } catch (Exception e) {
            Log.e("AVSDK", "SpanFileGroup read " + e);
        }
        return readCount;
    }

    @Override
    public boolean delete() {
        SpanMeta info = meta;
        String key = info.key;
        metaHelper.updateStatus(SpanMetaStatus.REMOVING.getValue(), key);
        if (readAccessFile != null) {
            try {
                readAccessFile.close();
            } catch (IOException e) {
            }
        }
        if (writeAccessFile != null) {
            try {
                writeAccessFile.close();
            } catch (IOException e) {
            }
        }
        writeFile = null;
        lastReadOffset = -1;
        readFile = null;
        File item = new File(baseDir.getAbsolutePath() + "/" + info.key + "/");
        item.delete();
        String key2 = info.key;

        metaHelper.updateStatus(SpanMetaStatus.REMOVED.getValue(), key2);
        try {
            metaHelper.getDatabase().delete("span_cache_meta", "cachekey=?", new String[]{info.key});
        } catch (Exception e) {
            Log.e("AVSDK", "SpanCacheDatabaseHelper commitItem " + e);
        }

        return true;
    }

    @Override
    public long length() {
        SpanMeta info = meta;
        return info.validSize;
    }

}
