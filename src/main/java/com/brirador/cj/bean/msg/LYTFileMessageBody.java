/*
 * Abstract base for file-bearing message bodies: constructors pick the wrapped body by message
 * type, and accessors forward local path and display name to it, while the remote URL stays in
 * this class's own field.
 */
package com.brirador.cj.bean.msg;

public abstract class LYTFileMessageBody extends LYTMessageBody {

	private String remoteUrl;
	private String localUrl;
	
	public LYTFileMessageBody(String path) {
		lytObject = new LYTZFileMessageBody(path);
	}

	public LYTFileMessageBody(String path, int msgType) {
		// Only 1, 4 and 5 pick a body type; for any other value no case matches and this
		// constructor sets no body.
		switch (msgType) {
		case 1: // image
			lytObject = new LYTZImageMessageBody(path);
			break;
		case 4: // voice
			lytObject = new LYTZVoiceMessageBody(path);
			break;
		case 5: // normal file
			lytObject = new LYTZNormalFileMessageBody(path);
			break;
		}
		
	}
	
	public LYTFileMessageBody(LYTZFileMessageBody lytObject) {
		this.lytObject = lytObject;
	}
	
	public String getLocalUrl() {
		return ((LYTZFileMessageBody) lytObject).getLocalUrl();
	}
	
	public String getRemoteUrl() {
		return remoteUrl;
	}
	
	public String getFileName() {
		return ((LYTZFileMessageBody) lytObject).getDisplayName();
	}
	public void setLocalUrl(String localUrl) {
		((LYTZFileMessageBody) lytObject).setLocalPath(localUrl);
	}

	public void setRemoteUrl(String remoteUrl) {
		this.remoteUrl = remoteUrl;
	}
	
	public void setFileName(String fname) {
		((LYTZFileMessageBody) lytObject).setDisplayName(fname);
	}

	/**
	 * Throws ClassCastException unless the wrapped body is a LYTZNormalFileMessageBody, as built
	 * with msgType 5.
	 */
	public void setName(String name) {
		((LYTZNormalFileMessageBody) lytObject).setFileName(name);
	}
}
