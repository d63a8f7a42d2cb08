// Stand-in for the social SDK's platform enum (only the platforms the app signs in with).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, WEIXIN
}
