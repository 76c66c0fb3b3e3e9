// Stand-in for the IM SDK interface ItfPacker (com.alibaba.mobileim.channel.itf.ItfPacker): a message of the IM wire protocol that packs itself into bytes and reads itself back.
package com.alibaba.mobileim.channel.itf;

public interface ItfPacker {
    byte[] packData();

    int unpackData(byte[] buf);
}
