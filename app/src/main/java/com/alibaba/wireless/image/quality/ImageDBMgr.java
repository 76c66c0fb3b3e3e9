/*
 * Supplies the image strategy configuration used by ImageUrlParserFactory. getStrategyData builds
 * an ImageConfig in code and reports an AppMonitor alarm when building throws or yields no host
 * map; it returns whatever was built, which can be null. The config holds two maps: one folds many
 * source hosts onto a few canonical hosts, and one maps canonical hosts to per-host details such
 * as the parse mode, the size abbreviations and the excluded paths. saveStrategyData separately
 * writes a given string to a file in the app's private storage.
 */
package com.alibaba.wireless.image.quality;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.wireless.image.quality.ImageConfig.ImageConfigDetail;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageDBMgr 
{
	private static final String STRATEGY_FILE = "imageStrategy.json";

	public static ImageConfig getStrategyData()
	{
		ImageConfig config = null;
		try{
			config = initImageConfig();
			if (config == null || config.getHost2Host() == null){		
				AppMonitor.Alarm.commitFail("ImageIniter", "getStrategyData", "ImageConfig data is error", "手动初始化失败");
			}
		}catch(Exception ex)
		{
			AppMonitor.Alarm.commitFail("ImageIniter", "getStrategyData", ex.getClass().getName(), ex.getMessage());
		}
		return config;
	}
	
	//手动初始化
	private static ImageConfig initImageConfig()
	{
		ImageConfig imageOption = new ImageConfig();
		// Keys are lowercase hosts, because the factory lowercases the URL host before the lookup.
		// A host that maps to a canonical host with no entry in host2Detail ends up with a
		// DefaultUrlParser.
		Map<String, String> host2host = new HashMap<String,String>();
		host2host.put("bimg.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("cbu01.alicdn.com", "cbu01.alicdn.com");
		host2host.put("cbu02.alicdn.com", "cbu01.alicdn.com");
		host2host.put("cbu03.alicdn.com", "cbu01.alicdn.com");
		host2host.put("cbu04.alicdn.com", "cbu01.alicdn.com");
		host2host.put("g01.a.alicdn.com", "ae01.alicdn.com");
		host2host.put("gtms01.alicdn.com", "img.alicdn.com");
		host2host.put("gtms02.alicdn.com", "img.alicdn.com");
		host2host.put("gtms03.alicdn.com", "img.alicdn.com");
		host2host.put("gtms04.alicdn.com", "img.alicdn.com");
		host2host.put("gtms05.alicdn.com", "img.alicdn.com");
		host2host.put("i00.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i01.1688.alicdn.com", "cbu01.alicdn.com");
		host2host.put("i01.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i02.1688.alicdn.com", "cbu01.alicdn.com");
		host2host.put("i02.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i03.1688.alicdn.com", "cbu01.alicdn.com");
		host2host.put("i03.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i04.1688.alicdn.com", "cbu01.alicdn.com");
		host2host.put("i04.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i05.1688.alicdn.com", "cbu01.alicdn.com");
		host2host.put("i05.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i06.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i07.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i08.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i09.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i10.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i11.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("i12.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("img.alicdn.com", "img.alicdn.com");
		host2host.put("img.c.aliimg.com", "cbu01.alicdn.com");
		host2host.put("img.china.alibaba.com", "cbu01.alicdn.com");
		host2host.put("ms.c.aliimg.com", "cbu01.alicdn.com");
		
		// These abbreviations are single name tokens that ImageBankUrlParser.getSpecialSize
		// expands into a square width and height; for example, "s" becomes 100x100.
		HashMap<String, Integer> abbr = new HashMap<String, Integer>();
		abbr.put("b", 220);
		abbr.put("m", 120);
		abbr.put("s", 100);
		abbr.put("search", 150);
		abbr.put("sum", 80);
		abbr.put("summ", 400);
		abbr.put("summ2", 64);
		
		// The factory picks a parser from the parse mode: 1 gives CDNUrlParser, 2 gives
		// ImageBankUrlParser, and 3 gives NoModeUrlParser.
		HashMap<String, ImageConfigDetail> host2Detail = new HashMap<String, ImageConfigDetail>();//域名
		
		ImageConfigDetail cbu01dtl = new ImageConfigDetail();//策略
		ImageConfigDetail gtms01dtl = new ImageConfigDetail();
		ImageConfigDetail i00dtl = new ImageConfigDetail();
		ImageConfigDetail imgdtl = new ImageConfigDetail();
		cbu01dtl.setParseMode(2);
		cbu01dtl.setAbbr(abbr);
		// Only this detail gets a non-empty exclude list; the other details receive the same empty
		// list instance.
		ArrayList<String> excludePath = new ArrayList<String>();
		excludePath.add("/cms/upload/2015/192/004/2400291_368648654.png");
		cbu01dtl.setExcludePath(excludePath);
		
		ArrayList<String> emptyExcludePath = new ArrayList<String>();
		gtms01dtl.setParseMode(1);
		gtms01dtl.setExcludePath(emptyExcludePath);
		gtms01dtl.setAbbr(abbr);
		
		i00dtl.setParseMode(2);
		i00dtl.setExcludePath(emptyExcludePath);
		i00dtl.setAbbr(abbr);
		
		imgdtl.setParseMode(1);
		imgdtl.setExcludePath(emptyExcludePath);
		imgdtl.setAbbr(abbr);
		
		host2Detail.put("cbu01.alicdn.com", cbu01dtl);
		host2Detail.put("gtms01.alicdn.com", gtms01dtl);
		host2Detail.put("i00.c.aliimg.com", i00dtl);
		host2Detail.put("img.alicdn.com", imgdtl);
		
		imageOption.setHost2Host(host2host);
		imageOption.setHost2Detail(host2Detail);
		return imageOption;
	}
	
	/**
	 * Synchronized on the class, so concurrent saves are written one after another and their
	 * writes do not interleave.
	 */
	synchronized public static void saveStrategyData(String data) throws Exception
	{
		IOUtils.writeToFile(getStrategyFile(), data);
	
	}
	/**
	 * Context.getFileStreamPath resolves the name inside the application's private files
	 * directory.
	 */
	private static File getStrategyFile()
	{
		return AppUtil.getApplication().getFileStreamPath(STRATEGY_FILE);
	}

}
