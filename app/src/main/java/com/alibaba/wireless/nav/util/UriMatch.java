/*
 * Finds which host pattern a string fits. It tries each entry of the given filter array, or of the
 * built-in list when the array is null, and returns the first entry that matches the whole string,
 * or "" when none does. Entries are plain host names or simple wildcards, turned into regular
 * expressions by toHostPattern.
 */
package com.alibaba.wireless.nav.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UriMatch {
	
	
	public static String match(String uri, String [] filter){
		String [] FILTER= {".*.m.1688.com$",					// *.m.1688.com
				"small.1688.com",								// small.1688.com
				"m.taobao.com",									// m.taobao.com
				"quan.1688.com",								// quan.1688.com
				"m.1688.com",									// m.1688.com
				".*.1688.com$",									// *.1688.com
				"style.c.aliimg.com",							// style.c.aliimg.com
				"portal.manjushri.alibaba.com",					// manjushri
				".*.m.taobao.com$",								// *.m.taobao.com
				"advisor.1688.com",								// advisor.1688.com
				"error.m.1688.com",								// error.m.1688.com
				"10.17.214.197",								// 10.17.214.197
				"10.17.215.101", 								// 10.17.215.101
				"10.19.197.4", 									// 10.19.197.4
				"10.17.213.31",									// 10.17.213.31
				"mo.amap.com",									// mo.amap.com
				"tb.cn",										// tb.cn
				"pay.alibaba.com", 								// pay.alibaba.com
				".*.alipay.com$", 								// *.alipay.com
				"gqrcode.alicdn.com", 							// gqrcode.alicdn.com
				"mp.1688.com", 									// mp.1688.com
				"mpp.1688.com", 								// mpp.1688.com
				"t.uc.cn",										// t.uc.cn
				"qr.1688.com", 									// qr.1688.com
				"m.tb.cn",										// m.tb.cn
				"100.67.31.94",									// 100.67.31.94
				"indoorweb.amap.com", 
				"s.dingtalk.com", 								// s.dingtalk.com
				"ma.1688.com",									// ma.1688.com	
				"yunying.m.1688.com", 							// yunying.m.1688.com
				"hmf.alicdn.com", 								// hmf.alicdn.com
				"xinyong.1688.com",								// xinyong.1688.com
				"credit.alibaba.com",							// credit.alibaba.com
				"8.1688.com",
				"ls.1688.com",
				"hmf.alicdn.com", 								// hmf.alicdn.com
				"tsw.taobao.com", 								// tsw.taobao.com
				"page.1688.com",								// page.1688.com
				".*.m.tmall.com", 								// *.m.tmall.com
				".*.tmall.com", 								// *.tmall.com
				".*.taobao.com", 								// *.taobao.com
				"h5.m.taobao.com", 								// h5.m.taobao.com
				"b.mashort.cn", 								// b.mashort.cn
				"hao.1688.com", 								// hao.1688.com
				"alibaba.gensee.com",							// gensee
				"media.qicdn.detu.com", 						// media.qicdn.detu.com
				"d8d913s460fub.cloudfront.net", 				// d8d913s460fub.cloudfront.net
				"survey.alibaba.com", 							// survey.alibaba.com
				"b.mashort.cn",									// b.mashort.cn
				"m.1688.com"									// m.1688.com

		};

		if(filter == null)
			filter = FILTER;
		
		// Order decides the answer. With entries ".*.m.example.com$" and then "a.m.example.com",
		// the input "a.m.example.com" returns the wildcard entry. matches() needs the entire input
		// to fit, so a string with a scheme or path matches no host entry.
		for(int i = 0; i<filter.length; i++){
            Pattern pattern = Pattern.compile(toHostPattern(filter[i]));
            Matcher matcher = pattern.matcher(uri);
            if(matcher.matches()){
            	return filter[i];
            }
        }
		return "";
	}

	/**
	 * Escapes each dot that is not already escaped and not followed by "*". For example,
	 * ".*.m.example.com$" becomes ".*\.m\.example\.com$". The kept ".*" still needs a dot before
	 * the name, so "example.com" does not match ".*.example.com$".
	 */
	private static String toHostPattern(String filter) {
		return filter.replaceAll("(?<!\\\\)\\.(?!\\*)", "\\\\.");
	}
}
