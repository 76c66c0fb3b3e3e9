package com.taobao.monitor.terminator.ui.uielement;

/**
 * Describes one UI element as a single line of text fields.
 */
public interface Element {

    /**
     * extra description of the element
     * @return extra description
     */
    String extend();

    /**
     * return  time location color
     *
     * @return time top left width height background_color
     */
    String locationBackground();

    /**
     * Full one-line form combining type, location and extend.
     */
    String toElementString();

    /**
     * element type, like textview button etc
     *
     * @return type
     */
    String type();


    /**
     * separate element by {@link Element#ELEMENT_SPLIT}
     */
    String ELEMENT_SPLIT = " ";
}
