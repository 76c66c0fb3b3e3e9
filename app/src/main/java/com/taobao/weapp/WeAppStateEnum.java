/*
 * Lists the lifecycle stages of a weapp, each with a fixed integer state id. getStateById turns a
 * stored id back into its constant.
 */
package com.taobao.weapp;

/**
 * weapp的生命周期
 * 
 */
public enum WeAppStateEnum {
    /**
     * weapp的开始doCreate
     */
    WEAPP_ONCREATE(0),
    /**
     * 协议解析开始
     */
    PROTOCOL_PARSE_START(1),
    /**
     * 协议解析结束
     */
    PROTOCOL_PARSE_FINISH(2),
    /**
     * 软件渲染开始
     */
    SOFT_RENDER_START(3),
    /**
     * 软件渲染结束
     */
    SOFT_RENDER_FINISH(4),
    /**
     * 硬件渲染开始
     */
    HARD_RENDER_START(5),
    /**
     * 硬件渲染结束
     */
    HARD_RENDER_FINISH(6),
    /**
     * weapp的结束doDestroy
     */
    WEAPP_ONDESTROY(7),

    /**
     * The request stages take ids 8 and 9, after WEAPP_ONDESTROY. So a stage's id does not show
     * where it falls in the lifecycle.
     */
    PROTOCOL_REQUEST_START(8),     //协议请求开始

    PROTOCOL_REQUEST_FINISH(9);    //协议请求结束




	private final int stateId;


	WeAppStateEnum(int stateId) {
		this.stateId = stateId;
	}

	/**
	 * 获取stateId
	 * 
	 * @return
	 */
	public int getStateId() {
		return stateId;
	}

	/**
	 * 根据stateId获取相应Enum
	 * 
	 * @param stateId
	 * @return
	 */
	public static WeAppStateEnum getStateById(int stateId) {
		// Each lookup scans values() in order. Every id is unique, so the first match is the only
		// match.
		for (WeAppStateEnum state : values()) {
			if (state.getStateId() == stateId) {
				return state;
			}
		}
		// An id outside 0 to 9 gives null.
		return null;
	}
}
