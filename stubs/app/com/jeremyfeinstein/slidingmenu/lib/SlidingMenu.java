/*
 * Stand-in for the SlidingMenu library, which no registry serves: a frame that holds the screen's
 * content over a behind view (the menu), which toggle() shows and hides.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View menu;
	private View content;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View view) {
		menu = view;
		menu.setVisibility(View.GONE);
		addView(menu, 0);
	}

	public void setContent(View view) {
		if (content != null) {
			removeView(content);
		}
		content = view;
		content.setBackgroundColor(Color.WHITE);
		addView(content);
	}

	/** Shows the menu, sliding the content three quarters aside, or hides it again. */
	public void toggle(boolean animated) {
		boolean montrer = menu.getVisibility() != View.VISIBLE;
		menu.setVisibility(montrer ? View.VISIBLE : View.GONE);
		content.setTranslationX(montrer ? getWidth() * 3 / 4 : 0);
	}
}
