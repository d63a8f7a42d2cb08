// Stand-in for the social SDK's custom share-panel entry: its label, and the listener run when it is picked.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners;

public class CustomPlatform {
	final String showWord;
	public SocializeListeners.OnSnsPlatformClickListener mClickListener;

	public CustomPlatform(String keyword, String showWord, int icon) {
		this.showWord = showWord;
	}
}
