/*
 * Carries one page's full protocol: the root and error views, model data, tracking parameters,
 * resource maps, menus, forms and a few page attributes, all as public fields that a JSON parser
 * fills directly.
 */
package com.taobao.weapp.protocol;

import com.taobao.weapp.data.dataobject.WeAppComponentDO;
import com.taobao.weapp.data.dataobject.WeAppFormDO;
import com.taobao.weapp.data.dataobject.WeAppMenuDO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeAppProtocol implements Serializable{

	/*
	 *根页面视图组件
	 */
	public WeAppComponentDO view;
	/*
	 * model数据
	 */
	public Map<String,Object> data;
	/*
	 * 统一的自定义埋点参数
	 */
	public Map<String,Object> utParam;
	/*
	 * 资源池
	 */
	public Map<String,String> publicRefs;
	/*
	 * 资源池
	 */
	public Map<String,String> innerRefs;
	/**
	 * 协议层的验证码信息
	 */
	public String verify;
	/*
	 * 菜单列表
	 */
	public List<WeAppMenuDO> menus;
	
	public String page;
	/*
	 * 错误页面
	 */
	public WeAppComponentDO errorView;
	
	public String title;

	public int updateType;
	
	public HashMap<String, WeAppFormDO> forms;
	
	private static final long serialVersionUID = -2859818680988366740L;
	
	/**
	 * Empties the collections in place rather than nulling them, so every other holder of the same
	 * map or list sees it empty too; the views, strings and updateType are left as they are.
	 */
	public void destroy(){
		if(data!=null){
			data.clear();
		}
		if(utParam!=null){
			utParam.clear();
		}
		if(menus!=null){
			menus.clear();
		}
		if(publicRefs!=null){
			publicRefs.clear();
		}
		if(innerRefs!=null){
			innerRefs.clear();
		}
		if(forms!=null){
			forms.clear();
		}
	}

}
