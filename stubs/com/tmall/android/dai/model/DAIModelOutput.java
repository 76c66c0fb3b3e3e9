// Stand-in for the DAI on-device computing SDK class DAIModelOutput: only what the app calls.
// One output of a model: its name, data type and length.
package com.tmall.android.dai.model;

public class DAIModelOutput {
    private final String name;
    private final DAIModelDataType dataType;
    private final int dataLength;

    public DAIModelOutput(String name, DAIModelDataType dataType, int dataLength) {
        this.name = name;
        this.dataType = dataType;
        this.dataLength = dataLength;
    }
}
