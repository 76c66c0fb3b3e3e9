/*
 * Drives the client side of a framed, encrypted socket protocol, using the cipher, version,
 * sequence numbers and read buffer inherited from Context. A caller sends the handshake built by
 * helloRequest, then feeds every received chunk to onReadBytes. That method decodes whole packets,
 * decrypts data into the output list, and routes control, ping, pong and handshake replies to the
 * listener. onHelloResponse settles the protocol version, peer sequence and a reusable session,
 * and ping and pong build keep-alive control frames with the current cipher.
 */
package com.selrovel.lws.client;

import com.alibaba.wireless.belrevia.Dog;
import com.selrovel.lws.protocol.Attributes;
import com.selrovel.lws.protocol.Context;
import com.selrovel.lws.protocol.ControlRequest;
import com.selrovel.lws.protocol.Data;
import com.selrovel.lws.protocol.HelloRequest;
import com.selrovel.lws.protocol.HelloResponse;
import com.selrovel.lws.protocol.LwsException;
import com.selrovel.lws.protocol.LwsListener;
import com.selrovel.lws.protocol.LwsSession;
import com.selrovel.lws.protocol.Packet;
import com.selrovel.lws.protocol.PacketFactory;
import com.selrovel.lws.protocol.StreamCipher;
import com.selrovel.lws.protocol.Utils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.List;

public class ClientContext extends Context {

    private final String sni;
    private final byte[] pubKey;
    private final String userAgent;

    private LwsSession session;

    static {
        Dog.watch(355, "com.selrovel.protocol:lws-core");
    }

    /**
     * The given session is copied only when it has an id, so a session object without one leaves
     * this context with none.
     */
    public ClientContext(String sni, byte[] pubKey, String ua, LwsSession session) {
        this.sni = sni;
        this.pubKey = pubKey;
        this.userAgent = ua;
        if(session != null && session.getId() != null) {
            this.session = new LwsSession(session.getId(), session.getAesKey(), session.getExpire(), session.getVersion());
        }
    }
    /**
     * Builds the handshake. A stored, unexpired session with a positive version is resumed by
     * sending its id and reusing its AES key. Otherwise, with a non-empty SNI, a fresh AES key is
     * generated and sent with the SNI. Any cipher failure is rethrown as LwsException.
     */
    public HelloRequest helloRequest() throws LwsException {
        if (!Utils.isNullOrEmpty(sni)) {
            // A new cipher holding the RSA public key is made only when SNI is set; with an empty
            // SNI the inherited cipher is used as it stands.
            cipher = new StreamCipher();
            try {
                cipher.initPublicRsaKey(pubKey);
            } catch (Exception e) {
                throw new LwsException(e);
            }
        }
        HelloRequest helloRequest = PacketFactory.request(cipher, version);

        if (null != session && null != session.getId() && session.getVersion() > 0 && !session.isExpire()) {
            helloRequest.sessionId(session.getId());
            helloRequest.userAgent(userAgent);
            try {
                cipher.initAESKey(session.getAesKey());
            } catch (Exception e) {
                throw new LwsException(e);
            }
        } else if (!Utils.isNullOrEmpty(sni)) {
            try {
                cipher.genAESKey();
            } catch (Exception e) {
                throw new LwsException(e);
            }
            helloRequest.key(cipher.getAESKey());
            helloRequest.sni(sni);
            helloRequest.userAgent(userAgent);
        }
        // With a positive version, a random local sequence is started and attached to the request.
        if (version > 0) {
            localSeq = Utils.randomInt();
            helloRequest.setSeqChecksum(localSeq, 0);
        }
        return helloRequest;
    }

    public ControlRequest ping() {
        ControlRequest pingFrame = new ControlRequest(cipher, version);
        pingFrame.ping();
        return pingFrame;
    }

    public ControlRequest pong() {
        ControlRequest pingFrame = new ControlRequest(cipher, version);
        pingFrame.pong();
        return pingFrame;
    }

    /**
     * Handles the handshake result code. 410 drops the session, falls back to version 1 and asks
     * the listener to refresh. 200 and 411 both adopt the server's version and sequence and store
     * any returned session, after which 411 calls reAuth instead of onHandshakeDone. Every other
     * code fails.
     */
    public void onHelloResponse(HelloResponse helloResponse, LwsListener listener) {
        int resultCode = helloResponse.result();
        if (resultCode == 410) {
            session = null;
            version = 1;
            listener.refreshSession();
            return;
        }
        if (resultCode == 200 || resultCode == 411) {
            // The signature over the AES key is checked only for a fresh handshake; a resumed
            // session skips it.
            if (null == session || null == session.getId()) {
                try {
                    cipher.verifyData(cipher.getAESKey(), helloResponse.sign());
                } catch (SignatureException e) {
                    listener.onFailed("handShake failed, aeskey verify failed");
                    return;
                }
            }

            version = helloResponse.version;
            peerSeq = helloResponse.getSequence();
            if (helloResponse.attributes.containsAttribute(Attributes.Name.SESSION_ID)) {
                byte[] sessionId = helloResponse.sessionId();
                // Expire stays 0 when the response omits it.
                int expire = 0;
                if (helloResponse.attributes.containsAttribute(Attributes.Name.EXPIRE)) {
                    expire = helloResponse.expire();
                }
                if (null != sessionId) {
                    session = new LwsSession(sessionId, cipher.getAESKey(), expire, version);
                }
            }

            if (411 == resultCode) {
                listener.reAuth();
                return;
            }

            listener.onHandshakeDone();
        } else {
            listener.onFailed("handShake failed, return code: " + resultCode);
        }
    }

    /**
     * Appends the chunk to the inherited read buffer, decodes every complete packet, and compacts
     * so that a trailing partial packet waits for the next chunk. Data packets with an empty body
     * are dropped. A decryption failure or an unknown packet type reports onFailed and stops
     * processing the rest.
     */
    public void onReadBytes(ByteBuffer bb, List<byte[]> output, LwsListener listener) {
        readBuffer.put(bb);

        ((Buffer) readBuffer).flip();
        List<Packet> packetList = new ArrayList<>();
        ClientSideCodec.decode(cipher, readBuffer, packetList);
        for (Packet p : packetList) {
            if (p instanceof Data) {
                Data data = (Data) p;
                if (data.body() != null && data.body().length > 0) {
                    byte[] decryptedResult = null;
                    try {
                        decryptedResult = onDataPacket(data);
                    } catch (LwsException le) {
                        listener.onFailed("read data packet error");
                        return;
                    }

                    if (null != decryptedResult) {
                        output.add(decryptedResult);
                    }
                }
            } else if (p instanceof ControlRequest) {
                ControlRequest request = (ControlRequest) p;
                // A control frame carrying extra data goes to onControl; only a frame without it
                // is checked for ping or pong.
                byte[] data = request.getExtraData();
                if (null != data) {
                    listener.onControl(data);
                } else {
                    if (request.isPing()) {
                        listener.onPing();
                    } else if (request.isPong()) {
                        listener.onPong();
                    }
                }
            } else if (p instanceof HelloResponse) {
                onHelloResponse((HelloResponse) p, listener);
            } else {
                listener.onFailed("read package error");
                return;
            }
        }
        readBuffer.compact();
    }

    public byte[] getPubKey() {
        return pubKey;
    }

    public String getSni() {
        return sni;
    }

    public StreamCipher getCipher() {
        return cipher;
    }

    public void setSession(LwsSession session) {
        this.session = session;
    }

    public LwsSession getSession() {
        return session;
    }
}
