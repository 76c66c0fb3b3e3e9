/*
 * Data model for a filter material read from project.json. It reports format 2 and holds a module
 * tree whose child nodes each carry a module name and a parameter with an intensity and a path.
 */
package com.taobao.tixel.api.content;

public class MaiMaterial extends BaseMaterial implements FilterDocument2 {
	
	public static final String JSON_FILE_NAME_MAI = "project.json";

	@Override
	public int getMaterialFormat() {
		return 2;
	}
	
	public int mediaAIVersion;

	public ModuleTree moduleTree;
	
	public String type;
	public String version;
	
	public static class ModuleTree {
		public String id;
		public String name;
		public Children[] children;
	}
	
	public static class Children {
		public String name;
		public String id;
		public String module;
		public Param param;
	}
	
	public static class Param {
		public float intensity;
		public String path;
	}
}
