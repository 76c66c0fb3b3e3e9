/*
 * Splits a file into fixed-size parts, tracks each part's upload state, and converts block arrays
 * to and from a JSON "Blocks" array so progress can be saved and restored. getBlocks(File, long)
 * builds a fresh plan. putBlocks and getBlocks(JSONObject) round-trip it through JSON, keeping
 * only offset, size, eTag, part number and state. A restored block keeps SUCCESS and turns every
 * other state into FAIL.
 */
package com.alibaba.sdk.android.media.upload;

import com.alibaba.sdk.android.media.utils.MediaLog;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

final class Block implements Key {
    /**
     * Per-part states stored in state. Only SUCCESS survives a JSON round trip; the other states
     * reload as FAIL.
     */
    static final int FAIL = 0;
    static final int UPLOADING = 1;
    static final int SUCCESS = 2;
    static final int CANCLE = 3;
    long offset;
    long size;
    /**
     * Bytes of this part sent so far. It starts at zero and is not written to JSON.
     */
    long sendBytes = 0;
    int partNumber;
    String eTag;
    int state = FAIL;
    String md5;
    /**
     * Part payload; like md5, it is never persisted by getJson.
     */
    byte[] data;

    /**
     * Uses ceiling division, so a file of 250 bytes with blockSize 100 gives 3 blocks of 100, 100
     * and 50 bytes at offsets 0, 100 and 200. An empty file gives a zero-length array. A blockSize
     * of 0 throws ArithmeticException, which is caught and returns null.
     */
    static Block[] getBlocks(File file, long blockSize) {
        Block[] blocks = null;
        try {
            final long fileSize = file.length();
            int blockNumber = (int) (fileSize / blockSize);
            if (fileSize % blockSize != 0) {
                blockNumber = (int) (fileSize / blockSize) + 1;
            }
            blocks = new Block[blockNumber];
            for (int i = 0; i < blocks.length; i++) {
                // Only the last block takes the remainder. When fileSize is an exact multiple, the
                // remainder equals blockSize, so every block has the same size.
                final long size = i == (blocks.length - 1) ? fileSize - (i * blockSize) : blockSize;
                blocks[i] = new Block();
                blocks[i].offset = i * blockSize;
                blocks[i].size = size;
                // Part numbers are 1-based while offsets are 0-based, so block i has partNumber i
                // + 1.
                blocks[i].partNumber = i + 1;
            }
        }catch (Exception e){
            MediaLog.e("tag","getBlocks  error:" + e.toString());
            MediaLog.printStack(e);
            return null;
        }
        return blocks;
    }

    /**
     * 从{@link JSONObject}中获取{@link Block}集合.
     *
     * @param json 从本地获取到的字符串对象.
     * @return {@link Block} 集合
     */
    static Block[] getBlocks(final JSONObject json) throws Exception {
        if (json == null) {
            return null;
        }
        Block[] blocks = null;
        // org.json getJSONArray throws when "Blocks" is absent or not an array, and the exception
        // reaches the caller.
        final JSONArray jsonArray = json.getJSONArray("Blocks");
        if (jsonArray != null) {
            blocks = new Block[jsonArray.length()];
            for (int i = 0, len = blocks.length; i < len; i++) {
                final JSONObject bJson = (JSONObject) jsonArray.opt(i);
                blocks[i] = getBlock(bJson);
            }
        }
        return blocks;
    }

    private static Block getBlock(final JSONObject json) throws Exception {
        final Block block = new Block();
        block.eTag = json.optString("eTag");
        block.size = json.optLong("size");
        block.partNumber = json.optInt("partNumber");
        block.offset = json.optLong("offset");
        // UPLOADING, CANCLE or any unknown value reloads as FAIL, so only confirmed parts are
        // treated as done after a restore.
        block.state = json.optInt("state") == SUCCESS ? SUCCESS : FAIL;
        return block;
    }

    static void putBlocks(final JSONObject json, final Block[] blocks) {
        // A null or empty array leaves json without a "Blocks" key, which readers use to tell that
        // no part plan was saved.
        if (blocks == null || blocks.length == 0) {
            return;
        }
        try {
            final JSONArray jsonArray = new JSONArray();
            for (final Block part : blocks) {
                jsonArray.put(getJson(part));
            }
            json.put("Blocks", jsonArray);
        } catch (Exception e) {
            // On error the exception is only logged, and json may be left without the "Blocks"
            // entry.
            MediaLog.e("tag", "Exception--:getJsonStr(...):" + e.toString());
        }
    }

    private static JSONObject getJson(final Block block) throws Exception {
        final JSONObject json = new JSONObject();
        json.put("offset", block.offset);
        json.put("size", block.size);
        json.put("eTag", block.eTag);
        json.put("partNumber", block.partNumber);
        json.put("state", block.state);
        return json;
    }
}
