// Stand-in for the Tixel media SDK interface com.taobao.tixel.api.stage.compat.Layer: a layer of a configured composition (the app's compositions make them).
package com.taobao.tixel.api.stage.compat;

public interface Layer {

}
