/*
 * Reads values out of a JSONObject by dotted paths and pushes them into Android views as text,
 * text colors, images and click handlers that open links with spm parameters. getValue walks the
 * path, and getString, getInt, getColor, getJSONObject and getJSONArray build on it with their own
 * fallbacks, so a missing value becomes an empty string, a default, null or an empty array. The
 * bind methods find a child view by id inside a container, read a value through getString and
 * apply it, returning quietly when the container or the view is absent. Most methods first hand
 * the call to surgeon$dispatch when the ISurgeon in $surgeonFlag supports their id; several thin
 * forwarding overloads skip that check.
 */
package com.alibaba.wireless.workbench.support.databinding;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;

import app.nav2.NavRouter;

import service.ServiceLocator;

import logging.GlobalFlags;
import logging.AppLog;

import listener.BoundItemClickListener;

import app.util.core.SpmUrlUtil;

public final class DataBinding {
    private static transient ISurgeon $surgeonFlag;
    /**
     * May be null; getValue then finds nothing, and toString falls back to Object's default form.
     */
    public final JSONObject data;
    public DataBinding(JSONObject data) {
		super();
		this.data = data;
	}

    /** The context is not needed by the lookups; the binding reads only the given JSON. */
    public DataBinding(Context context, JSONObject data) {
        this(data);
    }
    public String label;

    
	public final String getLabel() {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "2")) {
                return (String) surgeon.surgeon$dispatch("2",new Object[]{this});
         }
         
		return label;
	}
	public final void setLabel(String label) {
        ISurgeon surgeon = $surgeonFlag;
        
         if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1",new Object[]{this,label});
                return ;
         }
         
		this.label = label;
	}

	public interface OnViewClickCallback {
	    public abstract void onViewClicked(View view, Object bound);
	}

	public interface StringFormat {
		abstract String format(TextView tv, JSONObject data, String string);
	}

    /**
     * Parses the string at path with Color.parseColor: for example "#FF0000" gives 0xFFFF0000. A
     * missing value gives "", which fails to parse, so that case and any other parse error return
     * defaultColor. The hook receives path before defaultColor, the reverse of the parameter
     * order.
     */
    public final int getColor(int defaultColor, String path) {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "3")) {
                return (Integer) surgeon.surgeon$dispatch("3",new Object[]{this,path,defaultColor});
         }
         
        try {
            String string = getString(path);
            return Color.parseColor(string);
        } catch (Throwable e) {
            // ignore
        }

        return defaultColor;
    }

    /**
     * Turns whatever getValue finds into text with toString, so numbers and nested JSON come back
     * as their string forms; a missing key or a null value gives "" rather than null.
     */
    public final String getString(String path) {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "6")) {
                return (String) surgeon.surgeon$dispatch("6",new Object[]{this,path});
         }
         
        Object object = getValue(path);

        if (object == null) {
            return "";
        }

        return object.toString();
    }
    
    /**
     * Parses the path's string as a base-10 int. "42" gives 42, while "4.2" or "3000000000" throw
     * NumberFormatException and so return defaultValue, as an empty string does.
     */
    public final int getInt(int defaultValue, String path) {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "5")) {
                return (Integer) surgeon.surgeon$dispatch("5",new Object[]{this,path,defaultValue});
         }
         
        try {
            String string = getString(path);

            if (!TextUtils.isEmpty(string)) {
                return Integer.parseInt(string);
            }
        } catch (Throwable e) {
            // ignore
        }

        return defaultValue;
    }

    /** Same as getInt, with the path first. */
    public final int getInteger(String path, int defaultValue) {
        return getInt(defaultValue, path);
    }

    /**
     * Returns null, not an empty object, when the path is missing or leads to a value that is not
     * a JSONObject, such as a string or an array.
     */
    public final JSONObject getJSONObject(String path) {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "8")) {
                return (JSONObject) surgeon.surgeon$dispatch("8",new Object[]{this,path});
         }
         
        Object object = getValue(path);

        if (object != null && object instanceof JSONObject) {
            return (JSONObject) object;
        }

        return null;
    }

    /**
     * Unlike getJSONObject, a missing or non-array value gives a new empty JSONArray, so callers
     * can iterate without a null check; that array is not attached to data.
     */
    public final JSONArray getJSONArray(String path) {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "7")) {
                return (JSONArray) surgeon.surgeon$dispatch("7",new Object[]{this,path});
         }
         
        Object object = getValue(path);

        if (object != null && object instanceof JSONArray) {
            return (JSONArray) object;
        }

        return new JSONArray();
    }

    /** Same as getJSONArray. */
    public final JSONArray getArr(String path) {
        return getJSONArray(path);
    }

    /**
     * Walks the dotted path through nested JSONObjects. For "a.b.c", data["a"] becomes the first
     * level, its "b" the next, and "c" is read from that; a missing or non-object step leaves the
     * result null.
     */
    public final Object getValue(String path) {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "4")) {
                return surgeon.surgeon$dispatch("4",new Object[]{this,path});
         }
         
        Object object = null;

        if (data != null) {
            try {
                // A null path makes splitPath throw NullPointerException, which the catch below
                // handles.
                String[] keys = splitPath(path);
                if (keys.length == 1) {
                    if (data.containsKey(keys[0])) {
                        object = data.get(keys[0]);
                    }
                } else {
                    JSONObject newdata = null;
                    int index = 0;

                    // index reaches keys.length - 1 only when no break happened; a break leaves it
                    // smaller, and the check below then skips the final read.
                    for (; index < keys.length - 1; index++) {
                        if (index == 0) {
                            Object objects = data.get(keys[index]);
                            if (objects != null && objects instanceof JSONObject) {
                                newdata = (JSONObject) objects;
                            }
                        } else if (newdata != null && newdata.containsKey(keys[index])) {
                            // Any exception from fastjson while turning this value into a
                            // JSONObject is handled by the catch below.
                            newdata = newdata.getJSONObject(keys[index]);
                        } else {
                            break;
                        }
                    }
                    if (index > 0 && index == keys.length - 1) {
                        if (newdata != null && newdata.containsKey(keys[index])) {
                            object = newdata.get(keys[index]);
                        }
                    }
                }
            } catch (Throwable e) {
                // The failure is printed and rethrown only when GlobalFlags.isDebuggable() is
                // true; otherwise getValue returns null.
                e.printStackTrace();
                if (GlobalFlags.isDebuggable()) {
                    throw e;
                }
            }
        }

        return object;
    }

    /**
     * Splits on literal dots: "a.b" gives ["a","b"], and a path with no dot becomes a one-element
     * array. String.split drops trailing empty parts, so "a.b." gives ["a","b"] and "a..b" keeps
     * an empty middle key. A path made only of dots yields an empty array, for which getValue
     * returns null.
     */
    public final String[] splitPath(String path) {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "19")) {
                return (String[]) surgeon.surgeon$dispatch("19",new Object[]{this,path});
         }
         
        String[] keys;
        if (path.contains(".")) {
            keys = path.split("[.]");
        } else {
            keys = new String[]{path};
        }
        return keys;
    }

    public static void bindClick(Context context, View view, String value, String extra) {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "13")) {
                surgeon.surgeon$dispatch("13",new Object[]{context,view,value,extra,""});
                return ;
         }
         
        // Replaces any existing click listener on view; a null view throws NullPointerException
        // here.
        view.setOnClickListener(new BoundItemClickListener(context, value, extra));
    }

    /**
     * The view found by imageID is cast to AlibabaImageView, so the id must name that view type or
     * a ClassCastException follows. Nothing happens when ct is null or the url at key is empty. A
     * missing ImageService is logged under "IWorkbench" and leaves the image as it was.
     */
    public final void bindImage(View ct, int imageID, String key) {
        ISurgeon surgeon = $surgeonFlag;
        
         if (InstrumentAPI.support(surgeon, "12")) {
                surgeon.surgeon$dispatch("12",new Object[]{this,ct,imageID,key});
                return ;
         }
         
        String url = getString(key);

        if (ct == null || TextUtils.isEmpty(url)) {
            return;
        }

        AlibabaImageView imageView = (AlibabaImageView) ct.findViewById(imageID);
        if (imageView != null) {
            ImageService is = ServiceLocator.get(ImageService.class);
            if(is == null) {
            	 AppLog.errorText("IWorkbench","image_service is null");
            	return;
            }
            is.bindImage(imageView, url);
        }
    }

    public final void bindText(View ct, int textViewID, String key) {
        ISurgeon surgeon = $surgeonFlag;
        
         if (InstrumentAPI.support(surgeon, "9")) {
                surgeon.surgeon$dispatch("9",new Object[]{this,ct,textViewID,key});
                return ;
         }
         
        bindTextFormatted(ct, textViewID, key, null);
    }

    /** Same as bindTextFormatted. */
    public final void bindText(View ct, int textViewID, String key, StringFormat formatter) {
        bindTextFormatted(ct, textViewID, key, formatter);
    }

    /** Same as the form below, with the view id before the key as in bindText. */
    public final void bindTextColor(View ct, int textViewID, String key, int defaultColor) {
        bindTextColor(ct, key, textViewID, defaultColor);
    }

    public final void bindTextColor(View ct, String key, int textViewID, int defaultColor) {
        ISurgeon surgeon = $surgeonFlag;
        
         if (InstrumentAPI.support(surgeon, "11")) {
                surgeon.surgeon$dispatch("11",new Object[]{this,ct,textViewID,key,defaultColor});
                return ;
         }
         
        if (ct == null) return;
        TextView tv = (TextView) ct.findViewById(textViewID);
        if (tv != null) {
            // A missing or unparsable color string applies defaultColor instead of keeping the
            // view's old color.
            tv.setTextColor(getColor(defaultColor, key));
        }
    }

    public final void bindTextFormatted(View ct, int textViewID, String key, StringFormat formatter) {
        ISurgeon surgeon = $surgeonFlag;
        
         if (InstrumentAPI.support(surgeon, "10")) {
                surgeon.surgeon$dispatch("10",new Object[]{this,ct,textViewID,key,formatter});
                return ;
         }
         
        // A missing key sets empty text rather than keeping the old text, because getString yields
        // "". A formatter receives the TextView, the whole data object and the looked-up string,
        // and its return value is shown as given.
        if (ct != null) {
            TextView tv = (TextView) ct.findViewById(textViewID);
            if (tv != null) {
                if (formatter == null) {
                    tv.setText(getString(key));
                } else {
                    tv.setText(formatter.format(tv, data, getString(key)));
                }
            }
        }
    }

    public final void bindLink(int textViewID, View ct, String key,
                               String spmc) {
        ISurgeon surgeon = $surgeonFlag;
        
         if (InstrumentAPI.support(surgeon, "16")) {
                surgeon.surgeon$dispatch("16",new Object[]{this,ct,textViewID,key,spmc});
                return ;
         }
         
        bindLinkWithCallback(ct, textViewID, key, spmc, null);
    }

    /** Same as the form above, with the view first as in bindLinkWithCallback. */
    public final void bindLink(View ct, int textViewID, String key, String spmc) {
        bindLinkWithCallback(ct, textViewID, key, spmc, null);
    }

    /** Same as bindLinkWithCallback. */
    public final void bindLink(View ct, int textViewID, String key, String spmc, OnLinkClickCallback callback) {
        bindLinkWithCallback(ct, textViewID, key, spmc, callback);
    }

    /**
     * Binds a fixed link (not a key of the data) to the view: a click opens it with spmc whose last
     * part is replaced by spmd.
     */
    public static void bindLink(Context context, View view, String link, String spmc, String spmd) {
        // A null view binds nothing, for example when findViewById in bindLinkWithValue finds no
        // match.
        if (view == null) {
            return;
        }
        bindClick(context, view, link, SpmUrlUtil.replaceLastDomainPart(spmc, spmd));
    }

    /** The fixed link form above, for the view with the given id inside ct. */
    public final void bindLinkWithValue(View ct, int viewID, String link, String spmc, String spmd) {
        if (ct == null) {
            return;
        }
        bindLink(ct.getContext(), ct.findViewById(viewID), link, spmc, spmd);
    }

	/**
	 * The value at key is read once, when binding, and is captured by the listener, while spmd is
	 * read at click time. A click replaces the last part of spmc with spmd, passes the link and
	 * the result to SpmUrlUtil.addSpmParam, then gives the url to callback or navigates to it with
	 * NavRouter.
	 */
	public final void bindLinkWithCallback(View ct, int textViewID,
			final String key, final String spmc,
			final OnLinkClickCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        
         if (InstrumentAPI.support(surgeon, "17")) {
                surgeon.surgeon$dispatch("17",new Object[]{this,ct,textViewID,key,spmc,callback});
                return ;
         }
         
		// With an empty key nothing is bound, and any existing listener stays in place.
		if (ct == null || TextUtils.isEmpty(key)) {
			return;
		}

		View item = ct.findViewById(textViewID);
		if (item != null) {
			final String value = getString(key);
			item.setOnClickListener(new View.OnClickListener() {
				private static transient ISurgeon $surgeonFlag;

				@Override
				public void onClick(View v) {
		            final String link = value ;
		            final DataBinding binding = DataBinding.this ;
		            ISurgeon clickSurgeon = $surgeonFlag;
		            
		             if (InstrumentAPI.support(clickSurgeon, "1")) {
		                    clickSurgeon.surgeon$dispatch("1",new Object[]{this,v});
		                    return ;
		             }
		             
					try {
						if (TextUtils.isEmpty(link)) {
							return;
						}

						// The spmd key is a sibling of the key's last part: for "item.link" the
						// loop builds "item." and the lookup uses "item.spmd", while a one-part
						// key such as "link" reads the top-level "spmd".
						StringBuffer keySpmd = new StringBuffer();
						String[] keys = binding.splitPath(key);
						if (keys != null && keys.length > 1) {
							for (int i = 0; i < keys.length - 1; i++) {
								keySpmd.append(keys[i]);
								keySpmd.append(".");
							}
						}

						String spmd = binding.getString(keySpmd
								.append("spmd").toString());
						String processedSpmc = SpmUrlUtil.replaceLastDomainPart(spmc, spmd);
						String newUrl = SpmUrlUtil.addSpmParam(link,
								processedSpmc);

						AppLog.logDebug("IWorkbench_Link", newUrl
								+ ", spmc = " + processedSpmc + ", spmd = "
								+ spmd);

						// A supplied callback replaces navigation entirely and receives the
						// processed spmc and the final url.
						if (callback != null) {
							callback.onLinkClicked(v, processedSpmc, newUrl);
						} else {
							NavRouter
									.create(null).navigate(Uri.parse(newUrl));
						}
					} catch (Throwable thr) {
						thr.printStackTrace();
						if (GlobalFlags.isDebuggable()) {
							throw thr;
						}
					}
				}
			});
		}
	}

    /**
     * Callback interface for link click events with spmc
     */
    public interface OnLinkClickCallback {
        /**
         * Called when a link is clicked
         * @param view The clicked view
         * @param spmc The spmc value
         * @param finalUrl The final URL with spmc parameter
         */
        void onLinkClicked(View view, String spmc, String finalUrl);
    }

    @Override
    public final String toString() {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "21")) {
                return (String) surgeon.surgeon$dispatch("21",new Object[]{this});
         }
         
    	if (data != null) {
    		return data.toJSONString();
    	}
    	return super.toString();
    }
	/**
	 * Returns the same JSONObject instance the lookups read, so changes made through it show up in
	 * later lookups.
	 */
	public final JSONObject getData() {
        ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "20")) {
                return (JSONObject) surgeon.surgeon$dispatch("20",new Object[]{this});
         }
         
		return data;
	}
}
