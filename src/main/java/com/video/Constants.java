/*
 * Static state for the whole process: a play position that starts at -1 and one shared Canvas.
 */
package com.video;

import android.graphics.Canvas;

public class Constants {
	
	public static int playPosition=-1;
	
	private static Canvas canvas;
	
	
	 public static Canvas getCanvas() {  
	        return canvas;  
	    }  
	  
	    public static void setCanvas(Canvas canvas) {  
	    	Constants.canvas = canvas;  
	    }  
	

}
