/*
 * Backend that owns numbered graphics queues; DefaultCommandQueue passes its index to setCurrent
 * and commit to make a render output current and commit its drawing.
 */
package com.taobao.taopai.opengl;

public abstract
class Driver {

	abstract
	int getGraphicsQueueCount();

	abstract
	String getInstanceName();

	abstract
	int initialize(int index, Object surface) throws Exception;

	abstract
	RenderOutput createWindowRenderOutput(Object surface)  throws RuntimeException;

	abstract
	void release(int index);

	abstract
	boolean
	setCurrent(int index, RenderOutput surface);

	abstract
	boolean
	commit(int index, RenderOutput surface);
}
