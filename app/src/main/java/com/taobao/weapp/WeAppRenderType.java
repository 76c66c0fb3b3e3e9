/*
 * Maps each way of rendering a page to a fixed integer id, and maps an id back to its constant.
 */
package com.taobao.weapp;

/**
 * 页面渲染的类型
 * 
 */
public enum WeAppRenderType {
    /**
     * 通过页面名进行渲染的类型
     */

    RENDER_WITH_PAGE_NAME(1),

    /**
     * 通过组件树进行渲染的类型
     */
    RENDER_WITH_COMPONENT_TYPE(2),
    /**
     * 通过协议内容进行渲染
     */
    RENDER_WITH_PROTOCOL_STRING(3),
    /**
     * 通过协议对象进行渲染
     */
    RENDER_WITH_PROTOCOL_OBJECT(4);


	private final int id;


	WeAppRenderType(int stateId) {
		this.id = stateId;
	}

	/**
	 * 获取typeId
	 * 
	 * @return
	 */
	public int getTypeId() {
		return id;
	}

	/**
	 * 根据typeId获取相应Enum
	 * 
	 * @param id
	 * @return
	 */
	public static WeAppRenderType getTypeById(int id) {
		for (WeAppRenderType type : values()) {
			if (type.getTypeId() == id) {
				return type;
			}
		}
		// An id that matches no constant, such as 0 or 5, gives null, so callers must check for
		// it.
		return null;
	}
}
