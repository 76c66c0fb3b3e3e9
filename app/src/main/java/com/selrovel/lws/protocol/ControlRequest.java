/*
 * Control packet that carries a heartbeat flag and an optional EXTRA value. HEARTBEAT is 0 for
 * ping and 1 for pong, and EXTRA is encrypted with the packet's cipher when one is set.
 */
package com.selrovel.lws.protocol;

import com.alibaba.wireless.belrevia.Dog;
import com.selrovel.lws.protocol.Attributes.Name;

import java.security.GeneralSecurityException;

public class ControlRequest extends Packet {

	static {
		Dog.watch(355, "com.selrovel.protocol:lws-core");
	}

	public ControlRequest(int version) {
		super(version);
	}

	public ControlRequest(StreamCipher cipher, int version) {
		super(cipher, version);
	}

	public void ping() {
		attributes.putUnsignedShort(Name.HEARTBEAT, 0);
	}

	public void pong() {
		attributes.putUnsignedShort(Name.HEARTBEAT, 1);
	}

	/**
	 * An absent HEARTBEAT reads as -1, so both isPing and isPong are then false.
	 */
	public boolean isPing() {
		return attributes.getUnSignedShort(Name.HEARTBEAT) == 0;
	}

	public boolean isPong() {
		return attributes.getUnSignedShort(Name.HEARTBEAT) == 1;
	}
	
	public void putExtraData(byte[] xdata){
		if(xdata == null){
			return;
		}
		// Security failures are rethrown unchecked, so callers get no checked exception here.
		if(cipher!=null){
			try {
				byte[] ex = cipher.encryptData(xdata);
				attributes.putByteArray(Name.EXTRA, ex);
			} catch (GeneralSecurityException e) {
				throw new RuntimeException(e);
			}
		}else{
			attributes.putByteArray(Name.EXTRA, xdata);
		}
	}
	
	public byte[] getExtraData(){
		byte[] xdata = attributes.getByteArray(Name.EXTRA);
		if(cipher != null && xdata != null){
			try {
				xdata = cipher.decryptData(xdata);
			} catch (GeneralSecurityException e) {
				throw new RuntimeException(e);
			}
		}
		return xdata;
	}
}
