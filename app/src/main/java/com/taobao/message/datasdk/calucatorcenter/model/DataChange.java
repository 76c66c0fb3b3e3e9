/*
 * Describes one change to a piece of data: a type code, an id, the data itself, an optional diff
 * and a flag for new data. Fields are set only through the nested Build. Its build method checks
 * the combination of fields and throws a RuntimeException when the combination is invalid.
 */
package com.taobao.message.datasdk.calucatorcenter.model;

import com.taobao.message.kit.util.TextUtils;

import java.io.Serializable;

public class DataChange<DATA> implements Cloneable, Serializable {

    private int type;

    private String dataId;

    private DATA data;

    private Object diff;

    private boolean isNewData;

    private DataChange(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getDataId() {
        return dataId;
    }

    public DATA getData() {
        return data;
    }

    public Object getDiff() {
        return diff;
    }

    public boolean isNewData() {
        return isNewData;
    }

    /**
     * Each setter returns the builder so calls can be chained. build hands back the same instance
     * the builder writes into, so setter calls made after build still change that returned object.
     */
    public static class Build<DATA> {

        private DataChange<DATA> dataChange;

        public Build(int type) {
            dataChange = new DataChange<>(type);
        }

        public Build data(DATA data) {
            dataChange.data = data;
            return this;
        }

        public Build id(String dataId) {
            dataChange.dataId = dataId;
            return this;
        }

        public Build diffData(Object diff) {
            dataChange.diff = diff;
            return this;
        }

        /**
         * The Boolean argument is unboxed into the primitive field, so passing null throws a
         * NullPointerException.
         */
        public Build newData(Boolean isNewData) {
            dataChange.isNewData = isNewData;
            return this;
        }

        public DataChange<DATA> build() {
            // Checks run in order: an id is required unless the type is 4. The type must be 0 to 4
            // or 99. Data is required unless the type is 4 or 2. For example, new
            // Build(2).id("x").build() passes with no data, while new Build(1).id("x").build()
            // throws.
            if (TextUtils.isEmpty(dataChange.dataId) && dataChange.type != 4) {
                throw new RuntimeException(" dataId is null ");
            }

            if ((dataChange.type < 0 || dataChange.type > 4) && dataChange.type != 99) {
                throw new RuntimeException(" type is not support " + dataChange.type);
            }

            if (dataChange.type != 4 && dataChange.type != 2 && dataChange.getData() == null) {
                throw new RuntimeException(" data is not support null : " + dataChange.type);
            }
            return dataChange;
        }
    }

    @Override
    public String toString() {
        return "DataChange{" +
                "type=" + type +
                ", dataId='" + dataId + '\'' +
                ", isNewData=" + isNewData +
                '}';
    }
}
