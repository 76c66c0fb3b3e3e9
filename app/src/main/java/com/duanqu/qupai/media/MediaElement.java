/*
 * Contract for session parts: an ID, the prepare, start, flush, stop and release steps, and
 * MessageTarget messages.
 */
package com.duanqu.qupai.media;

import com.duanqu.jni.MessageTarget;

public interface MediaElement extends MessageTarget {
	
	void setID(int id);

	int getID();

	int prepare(MediaSession aboutTo);

	boolean start(MediaSession aboutTo, boolean seekable);

	void flush(MediaSession aboutTo);

	void stop(MediaSession aboutTo);

	void release();

}
