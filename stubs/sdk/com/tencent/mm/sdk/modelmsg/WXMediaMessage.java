// Stand-in for the WeChat open SDK: a message to share, wrapping a media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

	/** What a message carries, e.g. a WXWebpageObject. */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
