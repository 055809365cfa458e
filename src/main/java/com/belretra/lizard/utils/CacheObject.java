/*
 * Wraps one cached value behind soft references, so the garbage collector may drop it under memory
 * pressure. An instance starts as either an object or raw bytes. getBitmap and getJSonString turn
 * the bytes into a Bitmap or String once, keep that result as the object, and switch the type to
 * TYPE_OBJECT so later calls skip the conversion.
 */
package com.belretra.lizard.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.lang.ref.SoftReference;

public class CacheObject {

	public static final int TYPE_OBJECT=1;
	public static final int TYPE_BYTES=2;
	
	private SoftReference<Object> mObj;

	private SoftReference<byte[]> mRawData;
	
	/**
	 * Chooses which reference is live: TYPE_OBJECT reads mObj and TYPE_BYTES reads mRawData.
	 */
	private int mType;
	
	public CacheObject(Object obj) {
		this.mType=TYPE_OBJECT;
		mObj=new SoftReference<Object>(obj);
	}
	
	public CacheObject(byte[] aBytes) {
		this.mType=TYPE_BYTES;
		mRawData=new SoftReference<byte[]>(aBytes);
	}
	

	public int getType() {
		return mType;
	}


	public Object getCacheObject() {
		// Returns the referent, and is null for a byte-backed instance or once it has been
		// cleared.
		return mObj==null?null:mObj.get();
	}
	
	public byte[] getRawData() {
		return mRawData.get();
	}
	
	public Bitmap getBitmap() {
		Bitmap result=null;
		if(mType==TYPE_OBJECT) {
			if(mObj.get() instanceof Bitmap) {
				result=(Bitmap) mObj.get();
			}
		}else {
			// On an exception or OutOfMemoryError, the bytes and the type stay as they were, so a
			// later call retries the decode.
			try {
				mObj=new SoftReference<Object>(BitmapFactory.decodeByteArray(mRawData.get(), 0, mRawData.get().length));
			} catch (OutOfMemoryError e) {
				return result;
			} catch (Exception e) {
				return result;
			}
			mRawData.clear();
			mRawData=null;
			mType=TYPE_OBJECT;
			result=(Bitmap) mObj.get();
		}
		return result;
	}
	
	public String getJSonString() {
		String result=null;
		if(mType==TYPE_OBJECT) {
			if(mObj.get() instanceof String) {
				result=(String) mObj.get();
			}
		}else {
			// new String(byte[]) decodes with the platform default charset.
			mObj=new SoftReference<Object>(new String(mRawData.get()));
			mRawData=null;
			mType=TYPE_OBJECT;
			result=(String) mObj.get();
		}
		return result;
	}
	
	public boolean isValid() {
		// Soft referents can be cleared at any moment, so a true result here does not guarantee
		// that a later getter still finds the value.
		if((mObj!=null&&mObj.get()!=null)||(mRawData!=null&&mRawData.get()!=null)) {
			return true;
		}
		return false;
	}
	
}
