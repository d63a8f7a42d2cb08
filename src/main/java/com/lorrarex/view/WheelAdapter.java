/*
 * Deprecated contract for wheel items: count, text by index, longest length.
 */
package com.lorrarex.view;

@Deprecated
public interface WheelAdapter {
	
    public int getItemsCount();
    
    public String getItem(int index);

    public int getMaximumLength();
}
