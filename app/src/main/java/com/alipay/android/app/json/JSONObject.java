/*
 * Wraps a fastjson object so that callers get this package's JSONObject, JSONArray and
 * JSONException instead of fastjson types. Nested objects and arrays come back as new wrappers
 * around the same fastjson instances, so writes through them change this object. The get-prefixed
 * and put methods turn any fastjson exception into a JSONException. The opt-prefixed reads that
 * take a fallback return it when the key is missing or its string form is empty. getJSONObject()
 * and getFastJsonObject() both expose the live inner object.
 */
package com.alipay.android.app.json;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Set;

public class JSONObject {

		/**
		 * The string constructor never leaves this null; the wrapping constructor stores whatever
		 * it is given.
		 */
		private com.alibaba.fastjson.JSONObject mJsonObject;
		
		public JSONObject(){
			mJsonObject = new com.alibaba.fastjson.JSONObject();
		}
		
		public JSONObject(com.alibaba.fastjson.JSONObject jsonObject){
			mJsonObject = jsonObject;
		}
		
		public JSONObject(String json) throws JSONException{
			try{
				mJsonObject = com.alibaba.fastjson.JSONObject.parseObject(json);
			} catch (Exception e){
				// fastjson fail, make empty for default
				mJsonObject = new com.alibaba.fastjson.JSONObject();
				throw new JSONException(e);
			}
			
			// Replaces a null parse result with an empty object, so later calls on mJsonObject
			// need no null check.
			if( mJsonObject == null ){
				mJsonObject = new com.alibaba.fastjson.JSONObject();
			}
		}
		
		public boolean has(String name){
			return mJsonObject.containsKey(name);
		}
		
		public boolean optBoolean(String name){
			return mJsonObject.getBooleanValue(name);
		}


		/**
		 * Reads the value's string form, so both true and "true" give true. A missing key or an
		 * empty string keeps the fallback, and any other text parses as false.
		 */
		public boolean optBoolean(String name, boolean fallback) {
			boolean re = fallback;
			if (mJsonObject.containsKey(name)){
				String value = mJsonObject.getString(name);
				if (!TextUtils.isEmpty(value)){
					Boolean box = Boolean.parseBoolean(value);
					if (box == null){
						re = fallback;
					} else {
						re = box.booleanValue();
					}
				}
			}
			return re;
		}
		
		/**
		 * Turns a missing key or a JSON null into an empty string; a non-string value comes back
		 * in its string form.
		 */
		public String optString(String name){
			String re = mJsonObject.getString(name);
			if (re == null){
				re = "";
			}
			return re;
		}
		
		/**
		 * Unlike the one-argument form, an empty string value also falls back: with {"a":""},
		 * optString("a", "x") gives "x".
		 */
		public String optString(String name, String fallback){
			String re = fallback;
			if (mJsonObject.containsKey(name)){
				re = mJsonObject.getString(name);
				if (TextUtils.isEmpty(re)){
					re = fallback;
				}
			}
			return re;
		}
		
		public int optInt(String name){
			return optInt(name, 0);
		}
		
		/**
		 * Parses the value's string form, so both 7 and "7" give 7; a missing key or an empty
		 * value gives the fallback.
		 */
		public int optInt(String name, int fallback){
			int re = fallback;
			if (mJsonObject.containsKey(name)){
				String str = mJsonObject.getString(name);
				if (!TextUtils.isEmpty(str)){
					Integer box = Integer.parseInt(str);
					if (box == null){
						re = fallback;
					} else {
						re = box.intValue();
					}
				}
			}
			return re;
		}
		
		/**
		 * A ClassCastException from the lookup yields null, the same result as a missing key.
		 */
		public JSONArray optJSONArray(String name){
			try{
				com.alibaba.fastjson.JSONArray array = mJsonObject.getJSONArray(name);
				if( array != null ) return new JSONArray(array);
			}catch(ClassCastException e){}
			return null;
		}
		
		public Object opt(String name){
			Object o = mJsonObject.get(name);
			if( o != null ){
				// Matches exact class names, so only plain fastjson JSONObject and JSONArray
				// values are wrapped. Strings, numbers and any subclass come back unchanged.
				final String cName = o.getClass().getName();
				if( TextUtils.equals(cName, com.alibaba.fastjson.JSONObject.class.getName())){
					return new JSONObject((com.alibaba.fastjson.JSONObject)o);
				}else if( TextUtils.equals(cName, com.alibaba.fastjson.JSONArray.class.getName())){
					return new JSONArray((com.alibaba.fastjson.JSONArray)o);
				}
			}
			return o;
		}
	

		public void put(String name, String value) throws JSONException{
			try{
				mJsonObject.put(name, value);
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public void put(String name, int value) throws JSONException{
			try{
				mJsonObject.put(name, value);
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public void put(String name, boolean value) throws JSONException{
			try{
				mJsonObject.put(name, value);
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public void put(String name, JSONObject value) throws JSONException{
			try{
				// Stores the inner fastjson object, not a copy, so later puts on value show up
				// here. A null value fails inside the try and surfaces as a JSONException.
				mJsonObject.put(name, value.getJSONObject());
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public void put(String name, Object obj) throws JSONException{
			try{
				mJsonObject.put(name, obj);
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public void put(String name, JSONArray value) throws JSONException{
			try{
				// Uses JSONArray's package-level accessor. As with the JSONObject overload, the
				// array is shared, and a null value becomes a JSONException.
				mJsonObject.put(name, value.getJSONArray());
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		/**
		 * Returns the live inner object, the same one that getFastJsonObject returns;
		 * JSONArray.put relies on it to nest this object.
		 */
		public com.alibaba.fastjson.JSONObject getJSONObject(){
			return mJsonObject;
		}
		
		public String getString(String name) throws JSONException{
			try{
				return mJsonObject.getString(name);
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public JSONObject getJSONObject(String name) throws JSONException{
			try{
				com.alibaba.fastjson.JSONObject json =  mJsonObject.getJSONObject(name);
				// return null instead of wrapping a missing value
				return json != null ? new JSONObject(json) : null;
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public JSONObject optJSONObject(String name){
			com.alibaba.fastjson.JSONObject json = mJsonObject.getJSONObject(name);
			// return null instead of wrapping a missing value
			return json != null ? new JSONObject(json) : null;
		}
		
		public JSONArray getJSONArray(String name) throws JSONException{
			try{
				com.alibaba.fastjson.JSONArray array = mJsonObject.getJSONArray(name);
				// return null instead of wrapping a missing value
				return array != null ? new JSONArray(array) : null;
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public Iterator<?> keys(){
			Set<?> set = mJsonObject.keySet();
			// avoid nullpointer exception
			return set != null ? set.iterator() : null;
		}
		
		/**
		 * Returns the raw fastjson value, unlike opt, which wraps nested objects and arrays.
		 */
		public Object get(String name) throws JSONException{
			try{
				return mJsonObject.get(name);
			}catch(Exception e){
				throw new JSONException(e);
			}
		}
		
		public int length(){
			return mJsonObject.size();
		}
		
		public void remove(String name){
			mJsonObject.remove(name);
		}
		

		public String toJSONString(){
			return mJsonObject.toJSONString();
		}

		@Override
		public String toString(){
			return mJsonObject.toString();
		}
		
		public com.alibaba.fastjson.JSONObject getFastJsonObject(){
			return mJsonObject;
		}
}
