/*
 * Supplies a text-label panel fragment (a new TextLabelPanelFragment per call) with popup-style
 * enter and close animations, and holds a TextLabelModuleGroup that callers set and read back.
 */
package com.taobao.taopai.container.edit.impl.modules.textlabel;

import android.view.animation.Animation;

import com.taobao.taopai.container.edit.module.show.animation.PopupAnimation;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;


public final class TextLabelPanelFragmentModule
		extends CustomModule
{



	@Override
	public Animation getEnterAnimation( )
	{
		// The enter and hide animations both pass 300, so changing one without the other makes
		// opening and closing run at different speeds.
		return new PopupAnimation(300);
	}

	@Override
	public Animation getHideAnimation( )
	{
		return PopupAnimation.createCloseAnimation(300);
	}

	@Override
	protected CustomFragment createFragment( )
	{
		return new TextLabelPanelFragment();
	}

	/**
	 * Stays null until setModuleGroup is called, so getModuleGroup returns null before then.
	 */
	private TextLabelModuleGroup mModuleGroup;

	public void setModuleGroup( TextLabelModuleGroup group )
	{
		mModuleGroup = group;
	}

	public TextLabelModuleGroup getModuleGroup( )
	{
		return mModuleGroup;
	}
}
