/*
 * Reports null and empty strings (checked via TextUtils) as empty; any other non-null object, such
 * as an empty list, is not empty.
 */
package com.belretra.lizard.utils;

import android.text.TextUtils;

public class ObjectUtils {

	public static boolean isEmpty(Object object) {
		boolean result=false;
		if(object instanceof String) {
			result=TextUtils.isEmpty((String) object);
		}else if(null==object){
			result=true;
		}
		return result;
	}
	
}
