/*
 * Holds the parameters of the createSuggest feedback call and keeps a JSON string built from the
 * attached image URLs. Most fields are plain values behind getter and setter pairs. setImageUrls
 * and setCategoryId both rebuild json through updateJson, which splits each URL into a domain, a
 * path and a file name using three helpers. Every method first asks InstrumentAPI.support whether
 * its own slot string is supported for $surgeonFlag. If it is, the call goes to surgeon$dispatch
 * with this and the arguments, and the method's own body is skipped.
 */
package com.alibaba.wireless.workbench.myali.request;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class V5FeedBackServiceCreateSuggestRequest implements IMTOPDataObject {
	/**
	 * The four fields API_NAME, VERSION, NEED_ECODE and NEED_SESSION are per-instance and have
	 * setters, so one request object can be pointed at another API name or version before it is
	 * sent.
	 */
	private String API_NAME = "com.alibaba.shared.flint.service.SuggestFeedBackService.createSuggest";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;

    /**
     * Static and transient, so every instance shares this one dispatch target and it is never
     * serialized with the request; while it is null or does not support a slot, the local code
     * runs.
     */
    private static transient ISurgeon $surgeonFlag;
	
	/**
	 * Each slot string is distinct within this class, and dispatch chooses the replacement by that
	 * string, so renumbering a slot would send the call to a different replacement.
	 */
	public String getAPI_NAME() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            return (String) $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
        }
		return API_NAME;
	}
	public String getVERSION() {
        if (InstrumentAPI.support($surgeonFlag, "9")) {
            return (String) $surgeonFlag.surgeon$dispatch("9", new Object[]{this});
        }
		return VERSION;
	}
	public boolean isNEED_ECODE() {
        if (InstrumentAPI.support($surgeonFlag, "11")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("11", new Object[]{this})).booleanValue();
        }
		return NEED_ECODE;
	}
	public boolean isNEED_SESSION() {
        if (InstrumentAPI.support($surgeonFlag, "13")) {
            return ((Boolean) $surgeonFlag.surgeon$dispatch("13", new Object[]{this})).booleanValue();
        }
		return NEED_SESSION;
	}
	public void setAPI_NAME(String API_NAME) {
        if (InstrumentAPI.support($surgeonFlag, "8")) {
            $surgeonFlag.surgeon$dispatch("8", new Object[]{this, API_NAME});
			return;
		}
		this.API_NAME = API_NAME;
	}
	public void setVERSION(String VERSION) {
        if (InstrumentAPI.support($surgeonFlag, "10")) {
            $surgeonFlag.surgeon$dispatch("10", new Object[]{this, VERSION});
			return;
		}
		this.VERSION = VERSION;
	}
	public void setNEED_ECODE(boolean NEED_ECODE) {
        if (InstrumentAPI.support($surgeonFlag, "12")) {
            $surgeonFlag.surgeon$dispatch("12", new Object[]{this, Boolean.valueOf(NEED_ECODE)});
			return;
		}
		this.NEED_ECODE = NEED_ECODE;
	}
	public void setNEED_SESSION(boolean NEED_SESSION) {
        if (InstrumentAPI.support($surgeonFlag, "14")) {
            $surgeonFlag.surgeon$dispatch("14", new Object[]{this, Boolean.valueOf(NEED_SESSION)});
			return;
		}
		this.NEED_SESSION = NEED_SESSION;
	}

	private String content = null;


	public String getContent() {
        if (InstrumentAPI.support($surgeonFlag, "15")) {
            return (String) $surgeonFlag.surgeon$dispatch("15", new Object[]{this});
        }
		return content;
	}
	public void setContent(String content) {
        if (InstrumentAPI.support($surgeonFlag, "16")) {
            $surgeonFlag.surgeon$dispatch("16", new Object[]{this, content});
			return;
		}
		this.content = content;
	}
	
	private String dataSource = null;


	public String getDataSource() {
        if (InstrumentAPI.support($surgeonFlag, "17")) {
            return (String) $surgeonFlag.surgeon$dispatch("17", new Object[]{this});
        }
		return dataSource;
	}
	public void setDataSource(String dataSource) {
        if (InstrumentAPI.support($surgeonFlag, "18")) {
            $surgeonFlag.surgeon$dispatch("18", new Object[]{this, dataSource});
			return;
		}
		this.dataSource = dataSource;
	}
	
	private String memo = null;


	public String getMemo() {
        if (InstrumentAPI.support($surgeonFlag, "19")) {
            return (String) $surgeonFlag.surgeon$dispatch("19", new Object[]{this});
        }
		return memo;
	}
	public void setMemo(String memo) {
        if (InstrumentAPI.support($surgeonFlag, "20")) {
            $surgeonFlag.surgeon$dispatch("20", new Object[]{this, memo});
			return;
		}
		this.memo = memo;
	}
	
	private long categoryId = 0;


	public long getCategoryId() {
        if (InstrumentAPI.support($surgeonFlag, "21")) {
            return ((Long) $surgeonFlag.surgeon$dispatch("21", new Object[]{this})).longValue();
        }
		return categoryId;
	}
	/**
	 * Besides storing the value, this rebuilds json, because productUnit inside json is read from
	 * categoryId only when updateJson runs.
	 */
	public void setCategoryId(long categoryId) {
        if (InstrumentAPI.support($surgeonFlag, "22")) {
            $surgeonFlag.surgeon$dispatch("22", new Object[]{this, Long.valueOf(categoryId)});
			return;
		}
		this.categoryId = categoryId;
		// The rebuild runs in both orders of setCategoryId and setImageUrls, so json stays current
		// either way. If imgUrls is still null, json stays "{}" and the category is not written
		// into it.
		updateJson();
	}
	
	private String deviceModel = null;


	public String getDeviceModel() {
        if (InstrumentAPI.support($surgeonFlag, "23")) {
            return (String) $surgeonFlag.surgeon$dispatch("23", new Object[]{this});
        }
		return deviceModel;
	}
	public void setDeviceModel(String deviceModel) {
        if (InstrumentAPI.support($surgeonFlag, "24")) {
            $surgeonFlag.surgeon$dispatch("24", new Object[]{this, deviceModel});
			return;
		}
		this.deviceModel = deviceModel;
	}
	
	private String deviceVersion = null;


	public String getDeviceVersion() {
        if (InstrumentAPI.support($surgeonFlag, "25")) {
            return (String) $surgeonFlag.surgeon$dispatch("25", new Object[]{this});
        }
		return deviceVersion;
	}
	public void setDeviceVersion(String deviceVersion) {
        if (InstrumentAPI.support($surgeonFlag, "26")) {
            $surgeonFlag.surgeon$dispatch("26", new Object[]{this, deviceVersion});
			return;
		}
		this.deviceVersion = deviceVersion;
	}
	
	private String memberId = null;


	public String getMemberId() {
        if (InstrumentAPI.support($surgeonFlag, "27")) {
            return (String) $surgeonFlag.surgeon$dispatch("27", new Object[]{this});
        }
		return memberId;
	}
	public void setMemberId(String memberId) {
        if (InstrumentAPI.support($surgeonFlag, "28")) {
            $surgeonFlag.surgeon$dispatch("28", new Object[]{this, memberId});
			return;
		}
		this.memberId = memberId;
	}
	
	private String sysVersion = null;


	public String getSysVersion() {
        if (InstrumentAPI.support($surgeonFlag, "29")) {
            return (String) $surgeonFlag.surgeon$dispatch("29", new Object[]{this});
        }
		return sysVersion;
	}
	public void setSysVersion(String sysVersion) {
        if (InstrumentAPI.support($surgeonFlag, "30")) {
            $surgeonFlag.surgeon$dispatch("30", new Object[]{this, sysVersion});
			return;
		}
		this.sysVersion = sysVersion;
	}
	
	private String deviceId = null;


	public String getDeviceId() {
        if (InstrumentAPI.support($surgeonFlag, "31")) {
            return (String) $surgeonFlag.surgeon$dispatch("31", new Object[]{this});
        }
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
        if (InstrumentAPI.support($surgeonFlag, "32")) {
            $surgeonFlag.surgeon$dispatch("32", new Object[]{this, deviceId});
			return;
		}
		this.deviceId = deviceId;
	}
	
	private String mobile = null;


	public String getMobile() {
        if (InstrumentAPI.support($surgeonFlag, "33")) {
            return (String) $surgeonFlag.surgeon$dispatch("33", new Object[]{this});
        }
		return mobile;
	}
	public void setMobile(String mobile) {
        if (InstrumentAPI.support($surgeonFlag, "34")) {
            $surgeonFlag.surgeon$dispatch("34", new Object[]{this, mobile});
			return;
		}
		this.mobile = mobile;
	}
	
	/**
	 * This field has no getter; it is read only by updateJson, and the list is stored by
	 * reference.
	 */
	private List<String> imgUrls;

    /**
     * This starts as "{}" so getJson returns an empty object before any image or category setter
     * has run.
     */
    private String json = "{}";

    public String getJson() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
        }
        return json;
    }

    /**
     * Replaces the list and then rebuilds json right away. Passing null returns json to "{}", and
     * passing an empty list gives an empty images array.
     */
    public void setImageUrls(List<String> imgUrls) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, imgUrls});
            return;
        }
        this.imgUrls = imgUrls;
        updateJson();
    }

    /**
     * Builds the object by plain string appending, with each URL giving one image entry. For
     * example, a URL whose path is /img/a/b.jpg gives url "/img/a/b.jpg" and name "b.jpg". Its
     * imageDomain is the fixed host prefix only when the URL contains that prefix, and ""
     * otherwise.
     */
    private void updateJson() {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        StringBuilder sb = new StringBuilder("{");
        // Both images and productUnit are written only when a list is present; with imgUrls null
        // the result is exactly "{}".
        if (imgUrls != null) {
            sb.append("\"images\":[");
            for (String s : imgUrls) {
                sb.append("{").append("\"imageDomain\":\"").append(getImgUrlDomain(s)).append("\",");
                sb.append("\"url\":\"").append(getImgUrl(s)).append("\",");
                sb.append("\"name\":\"").append(getImgName(s)).append("\",");
                sb.append("\"sourceType\":\"image\"").append("},");
            }
            // Every entry ends in "}," so the last comma is cut off. With an empty list nothing
            // was added after "[", so nothing is cut, and the output is
            // {"images":[],"productUnit":"0"} when categoryId is 0.
            if (!imgUrls.isEmpty()) {
                sb.setLength(sb.length() - 1);
            }
            // categoryId is a long but is written inside quotes, so productUnit is a JSON string
            // such as "42", not a number.
            sb.append("],")
                    .append("\"productUnit\":\"").append(categoryId).append("\"");
        }
        json = sb.append("}").toString();
    }

    /**
     * Returns the fixed host prefix when the URL contains it anywhere and "" otherwise; no parsing
     * is done here.
     */
    private String getImgUrlDomain(String url) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            return (String) $surgeonFlag.surgeon$dispatch("4", new Object[]{this, url});
        }
        return url.contains("//cbu01.alicdn.com/") ? "//cbu01.alicdn.com/" : "";
    }

    /**
     * Returns only the path part of the URL, with no host, query or fragment. For example, a URL
     * ending in /x/y.png?s=1 gives /x/y.png.
     */
    private String getImgUrl(String url) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            return (String) $surgeonFlag.surgeon$dispatch("5", new Object[]{this, url});
        }
        String urlPath = "";
        try {
            URL urlObj = new URL(url);
            urlPath = urlObj.getPath();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlPath;
    }

    /**
     * Reuses getImgUrl, so the URL is parsed a second time, and then keeps only the text after the
     * last slash.
     */
    private String getImgName(String url) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (String) $surgeonFlag.surgeon$dispatch("6", new Object[]{this, url});
        }
        String urlPath = getImgUrl(url);
        // An empty path, or a path of only "/", has no file name, so "" is returned.
        if (TextUtils.isEmpty(urlPath) || urlPath.equals("/")) {
            return "";
        }
        // Parsed paths start with "/", so this branch nearly always runs. A path ending in "/",
        // such as /a/, gives "".
        if (urlPath.contains("/")) {
            urlPath = urlPath.substring(urlPath.lastIndexOf("/") + 1);
        }
        return urlPath;
    }

}
