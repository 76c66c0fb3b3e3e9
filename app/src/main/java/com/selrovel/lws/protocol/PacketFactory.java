/*
 * Static builders for the four packet classes. request, response and data create a packet and fill
 * in its attributes or body. newInstance creates an empty packet from a wire type code, so it can
 * then be loaded from received bytes.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;

public class PacketFactory {
    static {
        Dog.watch(355, "com.selrovel.protocol:lws-core");
    }

    public static HelloRequest request(StreamCipher cipher, int version) {
        return new HelloRequest(cipher, version);
    }

    /**
     * A null or empty sni yields a request with no cipher, on which sni and userAgent are always
     * set. Any other sni yields a request bound to cipher with key set, and userAgent set only
     * when it is not null.
     */
    public static HelloRequest request(StreamCipher cipher, int version, byte[] key, String sni, String userAgent) {
        if (Utils.isNullOrEmpty(sni)) {
            HelloRequest req = new HelloRequest(version);
            req.sni(sni);
            req.userAgent(userAgent);
            return req;
        } else {
            HelloRequest req = new HelloRequest(cipher, version);
            req.sni(sni);
            if (userAgent != null) {
                req.userAgent(userAgent);
            }
            req.key(key);
            return req;
        }
    }

    /**
     * The signature is set only when a cipher is given; otherwise the response carries just
     * result, expire and sessionId.
     */
    public static HelloResponse response(StreamCipher cipher, int version, int result, int expire, byte[] sessionId, byte[] sign) {
        HelloResponse resp;
        if (cipher == null) {
            resp = new HelloResponse(version);
            resp.result(result);
            resp.expire(expire);
            resp.sessionId(sessionId);
            return resp;
        } else {
            resp = new HelloResponse(cipher, version);
            resp.result(result);
            resp.expire(expire);
            resp.sessionId(sessionId);
            resp.sign(sign);
            return resp;
        }
    }

    /**
     * The body array is stored by reference, not copied, so later changes by the caller show up in
     * the packet.
     */
    public static Data data(StreamCipher cipher, int version, byte[] dataBody) {
        if (dataBody == null) {
            throw new NullPointerException("body");
        }
        Data data = new Data(cipher, version);
        data.body = dataBody;

        return data;
    }

    /**
     * The codes are the Packet.Type constants, the inverse of Packet.type; any other value throws.
     */
    public static Packet newInstance(int type, int version, StreamCipher cipher) {
        Packet packet;
        switch (type) {
            case Packet.Type.DATA:
                packet = new Data(cipher, version);
                break;
            case Packet.Type.CONTROL:
                packet = new ControlRequest(cipher, version);
                break;
            case Packet.Type.REQ:
                packet = new HelloRequest(cipher, version);
                break;
            case Packet.Type.RESP:
                packet = new HelloResponse(cipher, version);
                break;
            default:
                throw new RuntimeException("unknown type: " + type);
        }
        return packet;
    }

}
