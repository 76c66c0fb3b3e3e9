/*
 * Holds one process-wide visual style value and pushes a new value to every
 * AULineGroupItemInterface view in an activity's view tree. setVisualStyle walks the root of the
 * decor view recursively through setViewGroupVisualStyle, then stores the value that
 * getVisualStyle returns.
 */
package com.ali.user.mobile.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.ui.widget.AULineGroupItemInterface;

public class WidgetVisualStyleSetting {

    /**
     * Starts at 16 and changes only when setVisualStyle finds a non-null root view.
     */
    private static int visualStyle = 16;

    
    public static int getVisualStyle()
	{
    	return visualStyle;
	}
	
	
    public static void setVisualStyle(Activity activity, int styleParam)
    {
		if(activity == null)
		{
			return;
		}
		
		// Asking for the style already stored does nothing, so the views are not walked again.
		if(visualStyle == styleParam)
		{
			return;
		}
		
		View activityView = activity.getWindow().getDecorView().getRootView();
		if(activityView != null) 
		{
			if(activityView instanceof ViewGroup)
			{
				ViewGroup activityViewGroup = (ViewGroup)activityView;
				setViewGroupVisualStyle(activityViewGroup, styleParam);
			}
			
			// The value is stored even when the root is not a ViewGroup and no views were updated.
			visualStyle = styleParam;
		}

    }

    private static void setViewGroupVisualStyle(ViewGroup activityView, int styleParam)
    {
    	for(int i=0; i<activityView.getChildCount(); i++)
    	{
    		View childView = activityView.getChildAt(i);
    		
    		if(childView instanceof AULineGroupItemInterface)
    		{
    			((AULineGroupItemInterface) childView).setVisualStyle(styleParam);
    		}
    		// The recursion runs after the style call, so a view that is both an item and a group
    		// gets the style, and so do its children.
    		if(childView instanceof ViewGroup)
    		{
    			setViewGroupVisualStyle((ViewGroup)childView, styleParam);
    		}
    	}
    }

}
