// Stand-in for the social SDK's share music.
package com.umeng.socialize.media;

/**
 * Only stores the URL, author, title and thumbnail.
 */
public class UMusic implements UMediaObject {
	private final String url;
	private String author;
	private String title;
	private UMImage thumb;

	public UMusic(String url) {
		this.url = url;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setThumb(UMImage thumb) {
		this.thumb = thumb;
	}
}
