// Stand-in for the DAI on-device computing SDK class DAIModelInput: only what the app calls.
// One input of a model: its name, data type and dimensions.
package com.tmall.android.dai.model;

public class DAIModelInput {
    private final String name;
    private final DAIModelDataType dataType;
    private final int[] dimensions;

    public DAIModelInput(String name, DAIModelDataType dataType, int[] dimensions) {
        this.name = name;
        this.dataType = dataType;
        this.dimensions = dimensions;
    }
}
