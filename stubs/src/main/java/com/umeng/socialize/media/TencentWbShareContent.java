// Stand-in for the social SDK's Tencent Weibo share content.
package com.umeng.socialize.media;

public class TencentWbShareContent extends BaseShareContent {
}
