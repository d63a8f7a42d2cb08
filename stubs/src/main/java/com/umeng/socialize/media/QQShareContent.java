// Stand-in for the social SDK's QQ share content.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
