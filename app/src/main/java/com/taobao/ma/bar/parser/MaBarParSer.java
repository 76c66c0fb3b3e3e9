/*
 * Parser step that turns a wrapped decoder result into a public MaResult, but only when
 * MaAnalyzeHelper reports its type and subtype as a barcode.
 */
package com.taobao.ma.bar.parser;

import com.taobao.ma.analyze.helper.MaAnalyzeHelper;
import com.taobao.ma.common.result.MaResult;
import com.taobao.ma.common.result.MaWapperResult;
import com.taobao.ma.parser.MaParSer;

/**针对一维码的解码数据解析
 * 底层返回数据到业务出口对数据进行相应类型的解析
 * 系统内部调用
 */
public class MaBarParSer extends MaParSer {

	@Override
	public MaResult decode(MaWapperResult result) {
		MaResult maResult = null;
		//解析条形码结果
		if (MaAnalyzeHelper.isBarCode(result.type, result.subType)){
			//转换为外部的类型
			maResult = new MaResult(MaAnalyzeHelper.getMaType(result),result.strCode);
		}
		// A null return signals that the result is not a barcode.
		return maResult;
	}

}
