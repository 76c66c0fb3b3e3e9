// Stand-in for the Marvel media SDK enum EncodeTrack (com.alibaba.marvel.java, not served): which track an encoder setting is for.
package com.alibaba.marvel.java;

public enum EncodeTrack {
    Video,
    Audio
}
