/*
 * Collects the settings for a gen0 encode request: content, pixel size, margin, version and
 * optional hidden data, and tags it with encodeGen0. The three constructors cover full settings,
 * size only, and hidden data. The last two force the margin to zero and leave the version at its
 * default. Validity checking is inherited unchanged from the parent class.
 */
package com.taobao.ma.encode.InputParameters;

import com.taobao.ma.common.constants.EncodeType;

public class Gen0InputParameters extends MaEncodeInputParameters {

	/**
	 * Upper bound on the margin steps calcMargin tries, counted in modules per side.
	 */
	private static final int MAX_MARGIN = 20;
	public Gen0InputParameters(int _qrSize, int _margin, String content,int _version) {
		this.type = EncodeType.encodeGen0;
		this.publicData = content;

		this.qrSize = _qrSize;

		this.margin = _margin;
		
		this.version = _version;
	}
	public Gen0InputParameters(int _qrSize, String content) {
		this.type = EncodeType.encodeGen0;
		this.publicData = content;

		this.qrSize = _qrSize;

		this.margin = 0;
	}
	
	public Gen0InputParameters(int _qrSize, String content, String _hidden) {
		this.type = EncodeType.encodeGen0;
		this.hiddenData = _hidden;
		this.publicData = content;

		this.qrSize = _qrSize;

		this.margin = 0;
	}
	
	/**根据二维码的版本与需要的尺寸来计算边框的长度
	 * 计算原则：
	 * 1.首先根据版本获取相应二维码的尺寸
	 * 2.如果直接可以等比例放大则直接返回0
	 * 3.如果在最大边框内都无法整除则返回-1
	 * 4.其他情况返回能整除的最小边框
	 * @param version
	 * @param _qrSize
	 * @return 边框长度，无法满足时返回-1
	 */
	private int calcMargin(int version,int _qrSize){
		// Module count per side for a QR version; for example, version 1 gives 21 and version 2
		// gives 25.
		int __dim = 17 + 4 * version;
		int __scale = _qrSize/__dim;
		int mod = _qrSize % __dim;
		//不能整除的边处理最大边
		if (mod != 0){
			//扩大的尺寸
			int increaments = 0;
			//最大的边框
			for(; increaments <= MAX_MARGIN; increaments++){
				// Each margin step adds 2 modules across the width. For example, with size 200 and
				// version 1, widths 21 and 23 fail and 25 divides 200, so 2 is returned.
				if (_qrSize % (__dim + increaments * 2) == 0){
					//找到能整除的边框
					return increaments;
				}
			}
			//已经无法精度控制
			return -1;
		}else{
			return 0;
		}
	}
	
	public int margin = 0;
	public String hiddenData = null;
	/**检验相关参数是否合法
	 */
	@Override
	public boolean isLegal() {
		// The parent check result is returned to the caller.
		return super.isLegal();
	}

	
}
