/*
 * One recorded clip: its file path, its length in videoTimes, and a display state that starts as
 * READY.
 */
package com.taobao.av.ui.view.recordline;

public class VideoBean{
	public static enum State{
		CAPTURING,
		READY,
		SELECTED
	}
	
	public String videoFile;
	public long videoTimes;
	
	private State _State = State.READY;
	public State getState(){
		return _State;
	}
	public void setState(State state){
		_State = state;
	}
	
	@Override
	public String toString(){
		return new StringBuilder()
			.append("[videoFile:")
			.append(videoFile)
			.append(",videoTimes:")
			.append(videoTimes)
			.append("]").toString();
	}
}
