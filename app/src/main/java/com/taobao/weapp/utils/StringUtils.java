/*
 * Null-tolerant string helpers for display and requests. They compare strings, format counts with
 * Chinese units, take substrings, join collections and convert objects to JSON. They also append
 * query parameters to a URL ahead of its anchor and hash a request's identifying fields into an
 * int key.
 */
package com.taobao.weapp.utils;

import android.text.TextUtils;

import com.taobao.weapp.data.network.WeAppRequest;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class StringUtils {
	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * Two nulls count as equal, while a single null never matches a string.
	 */
	public static boolean equals(String str1, String str2) {
		if (str1 == null && str2 == null) {
			return true;
		} else {
			if (str1 == null || str2 == null) {
				return false;
			} else {
				return str1.equals(str2);
			}
		}
	}

    /**
     * Counts up to 9999 print as they are. Up to 9,999,999 they become tens of thousands with one
     * truncated decimal: 12345 gives "1.2万", and 10500 gives "1万" because the remainder 500 is
     * under 1000. Up to 99,999,999 they show whole tens of thousands, and beyond that whole
     * hundreds of millions with "亿". Zero or negative gives "0" when isDisplay is set, otherwise
     * "".
     */
    public static String number2String(long count, boolean isDisplay) {
        String countStr = "";

        if(count <= 0){
            countStr = isDisplay ? "0" : "";
        }else if (count >= 1 && count <= 9999) {
            countStr = "" + count;
        } else if (count >= 10000 && count <= 9999999) {

            long right = count / 10000;
            long left = count % 10000;
            if (left >= 1000) {
                countStr = right + "." + (left / 1000) + "万";
            } else {
                countStr = right + "万";
            }

        } else if (count >= 10000000 && count <= 99999999) {

            countStr = count / 10000 + "万";
        } else if (count >= 100000000) {

            countStr = count / 100000000 + "亿";
        }
        return countStr;
    }

    public static String numberToStringMax99(long number) {
        return number > 99 ? "99+" : number + "";
    }

	public static String substring(String source, int begin, int end) {
		String result;
		// An end of zero or less means "to the end of source", so ("name", 1, -1) gives "ame".
		if (end <= 0) {
			result = new String(source.substring(begin));
		} else {
			result = new String(source.substring(begin, end));
		}
		return result;
	}

    public static String objectToJsonString(Object obj) {
        String jsonStr = "";
        try {
            // Null becomes "", and any conversion failure also yields "".
            jsonStr = obj == null ? "" : WeAppJsonUtils.JsonObjToJsonStr(obj);
        } catch (Exception e) {
            jsonStr = "";
        }
        return jsonStr;
    }

    /**
     * A null collection gives null, an empty one gives "", and a null delimiter joins without
     * separators. Elements are written with toString, so [1, 2] with "," gives "1,2".
     */
    public static String join(Collection<?> coll, String delim) {
        String result = null;
        if (delim == null) {
            delim = "";
        }
        if (coll == null) {
            result = null;
        } else {
            boolean isFirst = true;
            StringBuffer buf = new StringBuffer();
            Iterator<?> it = coll.iterator();
            while (it.hasNext()) {
                if (!isFirst) {
                    buf.append(delim);
                }
                Object tmp = it.next();
                buf.append(tmp.toString());
                isFirst = false;
            }
            result = buf.toString();
        }
        return result;
    }

    public static String genURL(String url, Map<String, Serializable> querys) {

        String result = null;
        if (TextUtils.isEmpty(url)) {
            result = null;
        } else if(querys == null || querys.isEmpty()){
            result = url;
        }else{
            String urlWithoutAnchor = null;
            String anchor = null;
            String paramStr = null;
            StringBuilder querybuilder = new StringBuilder();
            try {
                // Parsing only extracts the existing query and anchor. A malformed URL leaves
                // every part null, so the method returns null.
                URL clientUrl = new URL(url);
                anchor = clientUrl.getRef();
                paramStr = clientUrl.getQuery();
                if(anchor == null){
                    urlWithoutAnchor = url;
                }else{
                    // The anchor is cut off so the new parameters land before it, and it is
                    // reattached at the end.
                    urlWithoutAnchor = url.substring(0, url.indexOf("#" + anchor));
                }
                if (querys != null && !querys.isEmpty()) {
                    for (String key : querys.keySet()) {
                        Object value = querys.get(key);
                        if (value != null) {
                            // Each non-null value becomes "&key=value", and null values are
                            // skipped.
                            querybuilder.append("&");
                            querybuilder.append(key).append("=").append(urlEncode(value.toString()));
                        }
                    }
                }
            } catch (MalformedURLException e) {
            }

            String query = querybuilder.toString();
            // With an existing query the parameters follow it directly, so a URL ending in
            // ?a=1#top plus b=2 ends in ?a=1&b=2#top. Without a query, the leading "&" is swapped
            // for "?".
            if(paramStr != null){
            	result = urlWithoutAnchor + query;
            } else if(!isEmpty(query) && query.length() > 0) {
                result = urlWithoutAnchor + "?" + query.substring(1);
			} else {
                result = urlWithoutAnchor;
			}
            if(anchor != null){
                result = result + "#" +anchor;
            }
        }

        return result;

    }

	/**
	 * Only "#" is escaped, as "%23", so a value cannot start an anchor. Other reserved characters
	 * pass through unchanged.
	 */
	private static String urlEncode(String parameter) {
		String result = parameter;
		try {
			result = parameter.replace("#", "%23");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Joins apiName, apiAlias, apiVersion and the paramMap's string form with "_" separators,
	 * leaving null parts blank, and hashes the result. Requests with the same fields therefore get
	 * the same type, though different requests can share a hash.
	 */
	public static int genRequestType(WeAppRequest request) {

		StringBuilder rb = new StringBuilder();
		if (request.apiName != null) {
			rb.append(request.apiName);
		}
		rb.append("_");

		if (request.apiAlias != null) {
			rb.append(request.apiAlias);
		}
		rb.append("_");

		if (request.apiVersion != null) {
			rb.append(request.apiVersion);
		}
		rb.append("_");

		if (request.paramMap != null) {
            rb.append(request.paramMap);
		}
		return rb.toString().hashCode();
	}

}
