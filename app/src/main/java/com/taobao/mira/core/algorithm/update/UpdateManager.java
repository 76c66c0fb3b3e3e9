/*
 * Static update hooks for all models or one model key; both bodies are empty.
 */
package com.taobao.mira.core.algorithm.update;

public class UpdateManager {
	
	public static void updateAll()
	{
	}
	
	public static void update(String modelKey)
	{
	}
}
