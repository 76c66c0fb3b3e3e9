package com.alibaba.triver.monitor;

import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps unsent performance records in a file of the app's files folder, each record as its byte
 * length and its UTF-8 bytes. Without an application context the records stay in memory.
 */
public class SenderLiteDb implements ILiteDb {
    private static final String FILE_NAME = "triver_monitor_unsent.db";

    private final String fileName;

    private final List<String> memory = new ArrayList<>();

    public SenderLiteDb() {
        this(FILE_NAME);
    }

    /** A store of its own, in the file of that name, for another sender. */
    public SenderLiteDb(String fileName) {
        this.fileName = fileName;
    }

    private File file() {
        RVEnvironmentService environment = RVProxy.get(RVEnvironmentService.class);
        Context context = environment != null ? environment.getApplicationContext() : null;
        return context != null ? new File(context.getFilesDir(), fileName) : null;
    }

    @Override
    public synchronized void insert(String content) {
        if (content == null) {
            return;
        }
        File file = file();
        if (file == null) {
            memory.add(content);
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file, true))) {
            byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
            out.writeInt(bytes.length);
            out.write(bytes);
        } catch (IOException e) {
            memory.add(content);
        }
    }

    @Override
    public synchronized List<String> select() {
        List<String> records = new ArrayList<>(memory);
        File file = file();
        if (file == null || !file.exists()) {
            return records;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            while (true) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException end) {
                    break;
                }
                byte[] bytes = new byte[length];
                in.readFully(bytes);
                records.add(new String(bytes, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            // A cut-off last record is dropped; the ones before it are kept.
        }
        return records;
    }

    @Override
    public synchronized void delete() {
        memory.clear();
        File file = file();
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
