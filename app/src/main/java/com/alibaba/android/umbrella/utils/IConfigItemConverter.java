/*
 * Turns a remote raw config string into a typed value, possibly null.
 */
package com.alibaba.android.umbrella.utils;

import androidx.annotation.Nullable;

public interface IConfigItemConverter <T> {

   @Nullable
   T convert(String remoteRawValue);
}
