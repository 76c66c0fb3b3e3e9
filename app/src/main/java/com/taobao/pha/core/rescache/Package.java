/*
 * Holds the data model for a resource package and the MD5 key scheme that names cached modules. A
 * Package holds Items; each Item lists the Info modules it depends on, a RemoteInfo for modules
 * fetched together, and a ComboInfo where their code is joined. PackageCache fills these in and
 * keys both its memory and disk caches by getMD5CacheKey.
 */
package com.taobao.pha.core.rescache;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * module
 */
public class Package {
    public ArrayList<Item> pkgItems = new ArrayList<>();
    public String urlKey;

    /**
     * Concatenated code of an Item's modules; bytes is filled from baos only when the combo is
     * complete and has a comboMd5.
     */
    public static class ComboInfo {
        public ByteArrayOutputStream baos;
        public String comboMd5;
        public byte[] bytes;
        public boolean isFullComboBaos;
    }

    /**
     * The order of depInfos fixes both the order of code in the combo and what the integer indexes
     * in RemoteInfo refer to.
     */
    public static class Item {
        public String group;

        public Vector<Info> depInfos = new Vector<>();
        public Vector<Integer> cachedInfoIndex = new Vector<>();
        public RemoteInfo remoteInfo = new RemoteInfo();
        public ComboInfo comboInfo = new ComboInfo();

    }

    public static class Info implements Serializable {
        public String name;
        public String path;
        public String relpath;
        public String key;
        public String version;
        public String code;
        public byte[] bytes;
        public String from;
        public long requestTime;

        /**
         * Computes the key from path on first use and stores it, so an Info built with key set and
         * no path, as in the disk preload, keeps the key it was given.
         */
        public String getMD5CacheKey() {
            if (TextUtils.isEmpty(this.key) && !TextUtils.isEmpty(this.path)) {
                this.key = Package.getMD5CacheKey(this.path);
            }
            return this.key;
        }

        /**
         * Copies fields one by one; bytes is assigned by reference, so the clone and the source
         * share the same array.
         */
        public static Info cloneInstance(Info info) {
            Info clone = new Info();
            clone.name = info.name;
            clone.relpath = info.relpath;
            clone.path = info.path;
            clone.key = info.key;
            clone.version = info.version;
            clone.code = info.code;
            clone.bytes = info.bytes;
            clone.from = info.from;
            clone.requestTime = info.requestTime;
            return clone;
        }
    }

    public static class RemoteInfo {
        /**
         * Positions in depInfos, in the same order as the segments of comboJsData.
         */
        public Vector<Integer> remoteInfoIndex = new Vector<>();
        public String depComboUrl;
        public String comboJsData;
    }

    //以path为key生产hash串
    public static String getMD5CacheKey(String path) {
        // Returns the 32-character lowercase hex of the MD5 of path.getBytes(); if MD5 is
        // unavailable it falls back to the decimal String.hashCode of path.
        String key = null;
        try {
            MessageDigest md5Digest = MessageDigest.getInstance("MD5");
            md5Digest.update(path.getBytes());
            byte msgDigest[] = md5Digest.digest();
            if (msgDigest != null) {
                StringBuilder hexString = new StringBuilder();
                for (byte b : msgDigest) {
                    // Masking with 0xFF avoids negative values, and the padding keeps two digits
                    // per byte, e.g. byte 0x0A gives "a", which becomes "0a".
                    String appendedString = Integer.toHexString(b & 0xFF);
                    while (appendedString.length() < 2)
                            appendedString = "0" + appendedString;
                    hexString.append(appendedString);
                }
                key = hexString.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            key = String.valueOf(path.hashCode());
        }
        return key;
    }
}
