/*
 * Represents a server error that keeps its own text and numeric code instead of Throwable's
 * message, so read the text through getmMessage. The two-argument constructor appends the code for
 * 302, 400, 401, 404 and 500; for example, ("Not found", 404) gives "Not found:404". Other codes
 * leave the text unchanged, and so do later setter calls.
 */
package com.belretra.lizard.utils;

public class LizardServerException extends Exception{

	private static final long serialVersionUID = 1L;

	private String mMessage;
	
	private int mCode;

	public LizardServerException(String mMessage) {
		super();
		this.mMessage = mMessage;
	}

	public LizardServerException(String mMessage, int mCode) {
		super();
		this.mMessage = mMessage;
		this.mCode = mCode;
		handleMessage();
	}

	public String getmMessage() {
		return mMessage;
	}

	public void setmMessage(String mMessage) {
		this.mMessage = mMessage;
	}

	public int getmCode() {
		return mCode;
	}

	public void setmCode(int mCode) {
		this.mCode = mCode;
	}
	
	private void handleMessage() {
		switch (mCode) {
		case 400:
			mMessage=mMessage+":400";
			break;
		case 404:
			mMessage=mMessage+":404";
			break;
		case 401:
			mMessage=mMessage+":401";
			break;
		case 500:
			mMessage=mMessage+":500";
			break;
		case 302:
			mMessage=mMessage+":302";
			break;

		default:
			break;
		}
	}
}
