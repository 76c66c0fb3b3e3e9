/*
 * Adapts a SpdyByteArray to IByteArrayWrapper by forwarding reads and recycling to it.
 */
package anetwork.channel.bytes;

import anetwork.channel.util.IByteArrayWrapper;

import org.android.spdy.SpdyByteArray;

public class SpdyByteArrayWrapper implements IByteArrayWrapper {
	SpdyByteArray spdyByteArray = null;

	public SpdyByteArrayWrapper(SpdyByteArray spdyByteArray) {
		this.spdyByteArray = spdyByteArray;
	}

	@Override
	public byte[] getByteArray() {
		return spdyByteArray.getByteArray();
	}

	@Override
	public int getDataLength() {
		return spdyByteArray.getDataLength();
	}

	@Override
	public void recycle() {
		if (spdyByteArray != null) {
			spdyByteArray.recycle();
			// Clearing the reference makes a second recycle call a no-op; the getters must not be
			// called after recycle.
			spdyByteArray = null;
		}
	}
}
