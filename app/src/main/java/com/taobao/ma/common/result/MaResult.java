package com.taobao.ma.common.result;

/**处理结果
 */
public class MaResult {
	/**反馈类型
	 */
	private final MaType type;
	/**反馈值
	 */
	private final String text;

	/**构造函数
	 * @param type 反馈类型
	 * @param code 反馈值
	 */
	public MaResult(MaType type, String code) {
	    // Both fields are final, so a result cannot change after it is built; either may be null.
	    this.type = type;
	    this.text = code;
	}

	
	/**反馈类型
	 * @return {link MaType}
	 */
	public MaType getType() {
	    return type;
	}

	
	/**反馈值
	 * @return decode result 
	 */
	public String getText() {
	    return text;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "MaResult [type=" + type + ", text=" + text + "]";
	}
}
