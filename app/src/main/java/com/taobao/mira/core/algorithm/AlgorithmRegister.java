/*
 * Keeps a static map from algorithm name to creator, which AlgorithmFactory reads, so a name must
 * be registered before the factory can build it.
 */
package com.taobao.mira.core.algorithm;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AlgorithmRegister {
	///algorithm name
	public static final String ASR = "asr";
	
	private static Map<String, IAlgorithmCreator> sAlgorithmMap = new HashMap<String, IAlgorithmCreator>();
		
	public static boolean registerAlgorithm(String algorithmName, IAlgorithmCreator algorithmMaker) {
		// Empty or null names and null creators are rejected with false, and nothing is stored.
		if (TextUtils.isEmpty(algorithmName) || algorithmMaker == null) {
			return false;
		}
		// Registering an existing name again replaces the earlier creator.
		sAlgorithmMap.put(algorithmName, algorithmMaker);
	    return true;	
	}	
	
	public static IAlgorithmCreator getAlgorithm(String algorithmName){
		return sAlgorithmMap.get(algorithmName);
	}
	
}
