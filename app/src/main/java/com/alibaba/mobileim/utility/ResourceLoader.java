/*
 * Resolves resource ids, strings, drawables and styleable arrays by name through YWChannel, so
 * callers need no direct reference to an R class.
 */
package com.alibaba.mobileim.utility;

import android.content.Context;

import com.alibaba.mobileim.YWChannel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.reflect.Field;

public class ResourceLoader {
		
		private static final String TAG ="ResourceLoader";

		static {
			ReportUtil.addClassCallTime(1546787468);
		}
	
		/** 请直接用 YWChannel.getIdByName(String type,String name) 替代 */
		public static int getIdByName(Context context, String type, String name) {
			return YWChannel.getIdByName(type, name);
		}
		
		public static int getIdByName(String type, String name) {
			return YWChannel.getIdByName(type, name);
		}
		
		public static String getStringByName(String name){
			// Android's getString throws if the name resolves to an id that does not exist.
			return YWChannel.getResources().getString(YWChannel.getIdByName("string", name));
		}

		public static int getDrawableIdByName(String name){
			return YWChannel.getIdByName("drawable", name);
		}
		
		/**
		 * Finds the named int array by reflection on the resource package's R$styleable class,
		 * returning null when no field has that name.
		 */
		public static final int[] getResourceDeclareStyleableIntArray(Context context, String name) {
			try {
				final Class<?> localClass = Class.forName(YWChannel.getResourcesPackageName() + ".R$styleable");

				final Field[] fields = localClass.getFields();

				for (Field field : fields) {
					if (field.getName().equals(name)) {
						return (int[]) field.get(null);
					}
				}

				return null;
			} catch (Exception localException) {
				final int id = getIdByName("styleable", name);
				return id == 0 ? null : YWChannel.getResources().getIntArray(id);
			}
		}
}
