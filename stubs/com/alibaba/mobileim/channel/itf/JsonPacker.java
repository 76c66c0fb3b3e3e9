// Stand-in for the IM SDK interface JsonPacker (com.alibaba.mobileim.channel.itf.JsonPacker): a message body kept as JSON text that packs itself and reads itself back.
package com.alibaba.mobileim.channel.itf;

public interface JsonPacker {
    String packData();

    int unpackData(String content);
}
