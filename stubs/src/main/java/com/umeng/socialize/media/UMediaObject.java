// Stand-in for the social SDK's share media type.
package com.umeng.socialize.media;

public interface UMediaObject {
}
