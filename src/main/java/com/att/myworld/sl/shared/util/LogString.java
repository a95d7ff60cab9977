package com.att.myworld.sl.shared.util;

/**
 * LogString is an utility used to log the messages. It generates the string more
 * efficiently rather than using the string plus + operator. This function avoid the
 * null to be appended in the string; which avoids the need to have "+ (String!=null)? : "
 */
public class LogString {
	private Object[] objArrray;

	public LogString(final Object ...objects) {
		// The array is kept, not copied; if the caller passes an array, it is that same array.
		this.objArrray = objects;
	}

	@Override
	public String toString() {
		//start with some extra size
		int len=4;
		for(int i=0; i<objArrray.length; i++) {
			if(objArrray[i] != null) {
				String temp;
				// Elements are replaced by their string form, which writes into that array. Null
				// elements are skipped and add nothing.
				objArrray[i] = temp = objArrray[i].toString();
				len += temp.length();
			}
		}
		// Allocated a bit more space than requirement, but will take small amount of memory
		StringBuilder sb = new StringBuilder(len);
		for(int i=0; i<objArrray.length; i++) {
			if(objArrray[i] != null) {
				sb.append(objArrray[i]);
			}
		}
		return sb.toString();
	}
}
