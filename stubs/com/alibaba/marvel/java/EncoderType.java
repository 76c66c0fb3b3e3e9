// Stand-in for the Marvel media SDK enum EncoderType (com.alibaba.marvel.java, not served): which encoder a setting is for.
package com.alibaba.marvel.java;

public enum EncoderType {
    FFmpeg,
    Android
}
