// Stand-in for the social SDK's share video.
package com.umeng.socialize.media;

/**
 * Only stores the URL, title and thumbnail, an image or URL.
 */
public class UMVideo implements UMediaObject {
	private final String url;
	private String title;
	private Object thumb;

	public UMVideo(String url) {
		this.url = url;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}

	public void setThumb(String thumbUrl) {
		this.thumb = thumbUrl;
	}
}
