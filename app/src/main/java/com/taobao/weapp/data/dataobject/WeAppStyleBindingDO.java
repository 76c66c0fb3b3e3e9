/*
 * Gives named accessors over style map keys such as scroll, layout, background color and image,
 * height and useFrameLayout, using the base map's typed getters.
 */
package com.taobao.weapp.data.dataobject;

public class WeAppStyleBindingDO extends WeAppBaseMapDO {

	private static final long serialVersionUID = -774904366127910459L;
	/**
	 * Scroll values read by getScroll; WeAppComponentDO.getType turns 1 and 2 into a scroll view
	 * for linear layouts.
	 */
	public static final int SCROLL_NONE = 0;
    public static final int SCROLL_VERICAL = 1;
    public static final int SCROLL_HORIZONTAL = 2;
    
    public static final int MAX_LINES = 20;

    /**
     * A missing or unparsable scroll key reads as 0, that is SCROLL_NONE.
     */
    public int getScroll() {
        return this.getInt("scroll");
    }

    public String getBackgroundColor() {
        return this.getString("backgroundColor");
    }

    public String getBackgroundImage() {
        return this.getString("backgroundImage");
    }

    public String getLayout() {
        return this.getString("layout");
    }
    
    public boolean isUseFrameLayout() {
    	return this.getBoolean("useFrameLayout"); 
    }

    public void setBackgroundColor(String color) {
        this.put("backgroundColor", color);
    }

    public void setBackgroundImage(String backgroundImage) {
        this.put("backgroundImage", backgroundImage);
    }

    /**
     * Stores an Integer; getInt reads it back through its string form.
     */
    public void setHeight(int value) {
        this.put("height", value);
    }

    @Override
    public WeAppStyleBindingDO clone() {
        return (WeAppStyleBindingDO) super.clone();
    }

}
