/*
 * Show and hide contract; ViewLeft implements both as no-ops.
 */
package com.lorrarex.view;

public interface ViewBaseAction {
	
	public void show();
	
	public void hide();
}
