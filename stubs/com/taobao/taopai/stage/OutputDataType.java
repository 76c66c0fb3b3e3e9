// Stand-in for the Taopai short-video SDK enum com.taobao.taopai.stage.OutputDataType: what a compositor hands on, a
// texture or YUV data.
package com.taobao.taopai.stage;

public enum OutputDataType {
    TYPE_TEXTURE,
    TYPE_YUV
}
