/*
 * Frames packets as a 4-byte header (version, type, body length, attribute count) followed by the
 * packet body, and splits a byte stream back into packets.
 */
package com.selrovel.lws.client;

import com.alibaba.wireless.belrevia.Dog;
import com.selrovel.lws.protocol.Header;
import com.selrovel.lws.protocol.Packet;
import com.selrovel.lws.protocol.PacketFactory;
import com.selrovel.lws.protocol.StreamCipher;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

public class ClientSideCodec {

    static {
        Dog.watch(355, "com.selrovel.protocol:lws-core");
    }

    public static ByteBuffer encode(Packet p) {
        byte[] body = p.dump();
        // The allocation assumes the header dumps to exactly 4 bytes; the buffer is flipped so it
        // is ready to be written out.
        ByteBuffer bb = ByteBuffer.allocate(body.length + 4);
        bb.put(new Header(p.version, p.type(), body.length, p.attributes.attsCounter()).dump());
        bb.put(body);
        ((Buffer) bb).flip();
        return bb;
    }

    /**
     * Reads as many whole frames as the buffer holds and leaves its position at the first
     * incomplete frame. Example: with 10 bytes remaining and a header length of 8, 12 bytes are
     * needed, so decoding stops and the header stays unread. A buffer holding only a 4-byte header
     * with an empty body is also left for the next call, because the loop needs more than 4 bytes.
     */
    public static void decode(StreamCipher streamCipher, ByteBuffer byteBuffer, List<Packet> packetCollector) {
        while (byteBuffer.remaining() > 4) {
            byte[] headerBts = new byte[4];
            // The read-only view peeks at the header without moving the real position.
            byteBuffer.asReadOnlyBuffer().get(headerBts);
            Header header = Header.load(headerBts);
            if (byteBuffer.remaining() < header.length + 4) {
                return;
            }
            ((Buffer) byteBuffer).position(byteBuffer.position() + 4);
            Packet packet = PacketFactory.newInstance(header.type, header.version, streamCipher);
            // The body is copied through a view limited to its end, and the real position is then
            // advanced past it.
            ByteBuffer dupBuffer = byteBuffer.asReadOnlyBuffer();
            ((Buffer) dupBuffer).limit(byteBuffer.position() + header.length);
            byte[] body = new byte[header.length];
            dupBuffer.get(body);

            if (header.attsCount > 0) {
                packet.loadWithAtts(body, header.attsCount);
            } else {
                packet.load(body);
            }

            ((Buffer) byteBuffer).position(byteBuffer.position() + header.length);
            packetCollector.add(packet);
        }
    }
}
