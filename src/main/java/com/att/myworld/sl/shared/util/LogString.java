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
		String[] parts = new String[objArrray.length];
		for(int i=0; i<objArrray.length; i++) {
			if(objArrray[i] != null) {
				// The string forms go to a separate array, as the caller's may be typed, such as
				// Integer[]. Null elements are skipped and add nothing.
				parts[i] = objArrray[i].toString();
				len += parts[i].length();
			}
		}
		// Allocated a bit more space than requirement, but will take small amount of memory
		StringBuilder sb = new StringBuilder(len);
		for(int i=0; i<objArrray.length; i++) {
			if(parts[i] != null) {
				sb.append(parts[i]);
			}
		}
		return sb.toString();
	}
}
