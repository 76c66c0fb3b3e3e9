// Stand-in for the Marvel media SDK enum EncodeSpeed (com.alibaba.marvel.java, not served): the encoder preset; its name is the preset value.
package com.alibaba.marvel.java;

public enum EncodeSpeed {
    VeryFast
}
