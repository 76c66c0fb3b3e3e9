/*
 * Describes one entry of a product file index: either a slice of a named file (filename, startIdx,
 * size) resolved to a File under the local product directory, or a bare marker for a directory or
 * a deletion. File objects come from a static concurrent cache keyed by filename, filled both by
 * the three-argument constructor and by readExternal. The serialized form holds the type and, for
 * file entries only, the name, start and size; productFile is never written but rebuilt on read.
 * Directory and delete markers are shared singletons returned by the generate methods.
 */
package com.alibaba.android.wing.product.model;

import com.alibaba.android.wing.util.WingSetting;
import com.alibaba.android.wing.util.io.ObjectIOUtils;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ProductIndexItem implements Externalizable {
    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_DELETE = 2;

    /**
     * One File per filename, shared by every instance and thread; nothing in this class ever
     * removes an entry.
     */
    private static final ConcurrentMap<String, File> PRODUCT_FILE_OBJECT_CACHE = new ConcurrentHashMap<String, File>();
    /**
     * Shared markers keep a null filename and zero startIdx and size, so changing their public
     * fields would change them for every caller.
     */
    private static final ProductIndexItem DELETE_ITEM = new ProductIndexItem(TYPE_DELETE);
    private static final ProductIndexItem DIRECTORY_ITEM = new ProductIndexItem(TYPE_DIRECTORY);

    /**
     * The no-arg constructor relies on this default until readExternal overwrites it.
     */
    public int type = TYPE_FILE;
    public String filename;
    public int startIdx;
    public int size;
    public File productFile;

    /**
     * Externalizable creates instances through this constructor before calling readExternal.
     */
    public ProductIndexItem() {

    }

    private ProductIndexItem(int type) {
        this.type = type;
    }

    public ProductIndexItem(String filename, int startIdx, int size) {
        this.filename = filename;
        this.startIdx = startIdx;
        this.size = size;
        // The get-then-putIfAbsent steps let two threads racing on one filename end with the same
        // File, because the loser adopts the winner's cached object.
        productFile = PRODUCT_FILE_OBJECT_CACHE.get(filename);
        if (productFile == null) {
            productFile = new File(WingSetting.getLocalProductDirectory(), filename);
            File cached = PRODUCT_FILE_OBJECT_CACHE.putIfAbsent(filename, productFile);
            if (cached != null) {
                productFile = cached;
            }
        }
    }

    /**
     * 返回表示目录的共享item
     */
    public static ProductIndexItem generateDirectoryProductIndexItem() {
        return DIRECTORY_ITEM;
    }

    /**
     * 返回表示删除的共享item
     */
    public static ProductIndexItem generateDeleteProductIndexItem() {
        return DELETE_ITEM;
    }

    /**
     * 查看该item对应的文件是否存在
     */
    public boolean exists() {
        // Only meaningful for TYPE_FILE items; directory and delete markers have no productFile,
        // so the call throws NullPointerException.
        return productFile.exists();
    }

    /**
     * for Serializable
     */
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        type = in.readInt();
        // Other types carry only the type; reading a directory marker yields a new instance, not
        // DIRECTORY_ITEM, but equals still matches it since every other field stays at its
        // default.
        if (type == TYPE_FILE) {
            filename = ObjectIOUtils.readStringFromExternal(in);
            startIdx = in.readInt();
            size = in.readInt();
            productFile = PRODUCT_FILE_OBJECT_CACHE.get(filename);
            if (productFile == null) {
                productFile = new File(WingSetting.getLocalProductDirectory(), filename);
                File cached = PRODUCT_FILE_OBJECT_CACHE.putIfAbsent(filename, productFile);
                if (cached != null) {
                    productFile = cached;
                }
            }
        }
    }

    /**
     * for Serializable
     */
    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(type);
        if (type == TYPE_FILE) {
            // These fields must stay in the same order as in readExternal.
            ObjectIOUtils.writeStringToExternal(filename, out);
            out.writeInt(startIdx);
            out.writeInt(size);
        }
    }

    @Override
    public String toString() {
        // Type and productFile are left out, so directory and delete markers both print a null
        // filename and zeros.
        return "ProductIndexItem{" +
                "filename='" + filename + '\'' +
                ", startIdx=" + startIdx +
                ", size=" + size +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductIndexItem that = (ProductIndexItem) o;

        if (startIdx != that.startIdx) return false;
        if (size != that.size) return false;
        if (type != that.type) return false;
        // Directory and delete items have a null filename and productFile, so both are compared
        // null-safely.
        if (filename != null ? !filename.equals(that.filename) : that.filename != null) return false;
        return productFile != null ? productFile.equals(that.productFile) : that.productFile == null;

    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, so equal items hash alike.
        int result = filename != null ? filename.hashCode() : 0;
        result = 31 * result + startIdx;
        result = 31 * result + size;
        result = 31 * result + type;
        result = 31 * result + (productFile != null ? productFile.hashCode() : 0);
        return result;
    }
}
