package com.att.myworld.sl.shared.property;

import com.att.myworld.sl.shared.exception.ServiceRuntimeException;
import com.att.myworld.sl.shared.util.Encryptor;
import com.att.myworld.sl.shared.util.LogString;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class contains utility methods for popultaing properties from a
 * properties file. 
 */
public abstract class BasePropertiesHolder {
	/**
	 * This separator locates the last segment of a property name in the regex-based lookup.
	 */
	private static final String DOT = ".";

	/**
	 * Empty constructor
	 */
	protected BasePropertiesHolder() {}

	/**
	 * Method that reads properties from the properties file, performs user
	 * defined transformations, if any, and populates member variables.
	 * 
	 * @param properties
	 * 
	 * @return String if any errors happen while reading properties.
	 */
	protected abstract String populateAndGetErrMsgIfAny(Properties properties);

	/**
	 * Parses an input string in format "key1,value1,key2,value2,...,keyN,valueN" into a map.
	 * 
	 * @param argList string to be parsed
	 * @return map of key,value pairs.
	 */
	protected static HashMap<String, String> parseString(String argList) {
		return parseString(argList, ",");
	}

	/**
	 * Parses an input string in the format "key1, value1, key2, value2,..., keyN,valueN" into a map.
	 * 
	 * @param argList string to be parsed
	 * @param delim delimeter for the string
	 * @return map of key,value pairs.
	 */
	protected static HashMap<String, String> parseString(String argList, String delim) {
		HashMap<String, String> retHashMap = new HashMap<String, String>();
		// StringTokenizer treats each character of delim as its own delimiter, not the whole
		// string as one separator, and it skips empty tokens. So "a,,5" yields the pair a=5, and a
		// delim of ";:" splits on either character. Tokens are not trimmed, so "k1, v1" maps k1 to
		// " v1".
		StringTokenizer st = new StringTokenizer(argList, delim);
		while (st.hasMoreTokens()) {
			String client = st.nextToken();
			// Tokens are read in pairs. An odd token count makes this second nextToken throw
			// NoSuchElementException. A repeated key keeps its last value.
			String value =  st.nextToken();
			retHashMap.put(client, value);
		}
		return retHashMap;
	}

	/**
	 * Parses a passed on string in the format "<value1>,<value2>,...,<valueN>" into 
	 * a list of trimmed strings.
	 * 
	 * @param argList string to be parsed
	 * @return list of trimmed values.
	 */
	protected static List<String> parse_String(String argList) {
		return parse_String(argList, ",");
	}

	/**
	 * Parses a passed on string in the format "<value1><delim><value2>...<valueN>" into
	 * a list of trimmed strings.
	 * 
	 * @param argList string to be parsed
	 * @param delim delimeter for the string
	 * @return list of trimmed values.
	 */
	protected static List<String> parse_String(String argList, String delim) {
		List<String> retList = new ArrayList<>();
		StringTokenizer st = new StringTokenizer(argList, delim);
		while (st.hasMoreTokens()) {
			// Because empty tokens are skipped and each piece is trimmed, "a, ,b" gives [a, "",
			// b]. Only a token of pure whitespace between two delimiters survives, as an empty
			// string.
			retList.add(st.nextToken().trim());
		}
		return retList;
	}

	/**
	 * Parse a comma separated string of format "key1,encryptedValue1,key2,encryptedValue2,..."
	 * into a map, decrypting each value.
	 * 
	 * @param argList string to be parsed
	 * @return map of key, decrypted value pairs.
	 */
	protected static HashMap<String, String> parseAndDecryptString(String argList)
	throws UnsupportedEncodingException {
		return parseAndDecryptString(argList, ",");
	}

	/**
	 * Parse a delimited string of key, encrypted value pairs into a map,
	 * decrypting each value.
	 * 
	 * @param argList string to be parsed
	 * @param delim delimeter for the string
	 * @return map of key, decrypted value pairs.
	 */
	protected static HashMap<String, String> parseAndDecryptString(String argList, String delim)
	throws UnsupportedEncodingException {
		HashMap<String, String> retHashMap = new HashMap<String, String>();
		StringTokenizer st = new StringTokenizer(argList, delim);
		while (st.hasMoreTokens()) {
			// The same pairing rule as parseString applies. Every second token must be an
			// encrypted value, and an odd token count throws NoSuchElementException before
			// decryption is attempted.
			String client = st.nextToken();
			String value = getDecryptedString(st.nextToken());
			retHashMap.put(client, value);
		}
		return retHashMap;
	}

	/**
	 * Utility method to get value mapped against the given source.
	 * 
	 * @param map source to string value map
	 * @param source the key against which value is to be looked up
	 * @return the value for the given source
	 */
	public static String getValueBySource(Map <String,String> map, String source) {
		// containsKey tells an absent key apart from a key mapped to null, which get alone cannot.
		// An unknown source always throws rather than returning null.
		if (!map.containsKey(source)) {
			throw new ServiceRuntimeException("Invalid sourceSystem in service-config.properties");
		}
		return map.get(source);
	}

	/**
	 * Utility method to get integer value mapped against the given source.
	 * 
	 * @param map source to int value map
	 * @param source the key against which value is to be looked up
	 * @return the int value for the given source
	 */
	public static Integer getValueBySourceEOS(Map <String,Integer> map, String source) {
		// The rule matches getValueBySource. An unknown source throws, and a key mapped to null
		// returns null.
		if (!map.containsKey(source)) {
			throw new ServiceRuntimeException("Invalid sourceSystem in service-config.properties");
		}
		return map.get(source);
	}

	/**
	 * Utility method to get boolean property from the given property file.
	 * If not found, it returns default value. If property is added to
	 * errorPropertyList if the property value passed is null.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultVal default value to return in case propertyName is not found
	 * @param errorPropertyList list to add error properties
	 * @return boolean value for the property
	 */
	public static boolean getBooleanProperty(Properties properties, String propertyName, String defaultVal, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName, defaultVal);
		if (valStr == null) {
			errorPropertyList.add(propertyName);
		}

		// Anything other than a case-insensitive "true" becomes false, including null after it has
		// been reported.
		return Boolean.parseBoolean(valStr);
	}

	/**
	 * Utility method to get boolean array property from the given property.
	 * Values for arrays should be comma separated, e.g.: "value1,value2,value3".
	 * If no value found against property, default value is returned.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultVal default value to return in case propertyName is not found
	 * @param errorPropertyList list to add error properties
	 * @return boolean array value for the property
	 */
	public static boolean[] getBooleanArrayProperty(Properties properties, String propertyName,
			boolean[] defaultVal, List<String> errorPropertyList) {
		String valStr[]= getStringArrayProperty(properties, propertyName, errorPropertyList);
		if (valStr != null && valStr.length > 0 ) {
			boolean[] arrayToReturn = new boolean[valStr.length];
			for (int stringIndex=0; stringIndex < valStr.length; stringIndex++) {
				arrayToReturn[stringIndex] = Boolean.parseBoolean(valStr[stringIndex].trim());
			}
			return arrayToReturn;
		} else {
			return defaultVal;
		}
	}

	/**
	 * Utility method to get integer property from the given property file.
	 * If not found, the default value is used. If the value is null or not a
	 * valid integer, the property is added to errorPropertyList and 0 is returned.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultVal default value to use in case propertyName is not found
	 * @param errorPropertyList list to add error properties
	 * @return int value for the property
	 */
	public static int getIntProperty(Properties properties, String propertyName, String defaultVal, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName, defaultVal);
		if (valStr != null) {
			try {
				// The value is not trimmed, and Integer.parseInt rejects whitespace. " 5"
				// therefore returns 0 and reports the property, as do null and out-of-range
				// values.
				return Integer.parseInt(valStr);
			} catch (NumberFormatException nfe) {}
		} 
		errorPropertyList.add(propertyName);

		return 0;		
	}

	/**
	 * Utility method to get int array property from the given property file.
	 * Values for array should be a comma separated string, 
	 * e.g.:- "value1,value2,value3"
	 * If no value found against property, default value provided is returned.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultVal default value to return in case propertyName is not found
	 * @param errorPropertyList list to add error properties
	 * @return int array value for the property
	 */
	public static int[] getIntArrayProperty(Properties properties, String propertyName, int[] defaultVal, List<String> errorPropertyList) {
		String valStr[] = getStringArrayProperty(properties, propertyName, errorPropertyList);
		if (valStr != null && valStr.length > 0) {
			int[] arrayToReturn = new int[valStr.length];
			for (int stringIndex=0; stringIndex < valStr.length; stringIndex++) {
				try  {
					// Each element is trimmed. One that does not parse is left at the array's initial
					// 0 and the property is reported, so "1,x,3" gives {1, 0, 3} and an error entry.
					arrayToReturn[stringIndex] = Integer.parseInt(valStr[stringIndex].trim());
				} catch (NumberFormatException nfe) {
					if (!errorPropertyList.contains(propertyName)) errorPropertyList.add(propertyName);
				}
			}
			return arrayToReturn;
		} 
		else return defaultVal;
	}

	/**
	 * Utility method to get long property from the given property file.
	 * If not found, the default value is used. If the value is null or not a
	 * valid long, the property is added to errorPropertyList and 0 is returned.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultVal default value to use in case propertyName is not found
	 * @param errorPropertyList list to add error properties
	 * @return long value for the property
	 */
	public static Long getLongProperty(Properties properties, String propertyName, String defaultVal, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName, defaultVal);
		if (valStr != null) {
			try {
				// The rules match getIntProperty: untrimmed input, and 0 plus an error entry on
				// any failure. The boxed result is never null.
				return Long.parseLong(valStr);
			} catch (NumberFormatException nfe) {}
		} 
		errorPropertyList.add(propertyName);

		return 0l;
	}

	/**
	 * Utility method to get a positive int value from the given property.
	 * If not found, default value is used. If value is not a valid non-negative
	 * integer, property is added to the error list.
	 * 
	 * @param props property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultVal default value to use in case propertyName is not found
	 * @param errorPropertyList list to add error properties
	 * @return positive int value for the property, or -1 if invalid.
	 */
	public static int getPositiveIntProperty(Properties props, String propertyName, String defaultVal, List<String> errorPropertyList) {
		// -1 is the sentinel for "invalid". The error list is filled whenever the result is
		// negative: missing, blank, unparseable or negative input all produce it. 0 is accepted. "
		// 42 " is trimmed and gives 42, while "-3" gives -3 and is reported.
		int value = -1;
		String strVal = props.getProperty(propertyName, defaultVal);
		if (strVal != null && (strVal = strVal.trim()).length() > 0) {
			try {
				value = Integer.parseInt(strVal);
			} catch (NumberFormatException e) {}
		}
		if (value < 0) errorPropertyList.add(propertyName);
		return value;
	}

	/**
	 * Utility method to get a positive long value from the given property.
	 * If not found, default value is used. If value is not a valid non-negative
	 * long, property is added to the error list.
	 * 
	 * @param props property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultValue default value to use in case propertyName is not found
	 * @param errorPropertyList list to add error properties
	 * @return positive long value for the property, or -1 if invalid.
	 */
	public static long getPositiveLongProperty(Properties props, String propertyName, String defaultValue, List<String> errorPropertyList) {
		// The rules match getPositiveIntProperty, with -1L as the sentinel and 0 accepted.
		long value = -1L;
		String strVal = props.getProperty(propertyName, defaultValue);
		if (strVal != null && (strVal = strVal.trim()).length() > 0) {
			try {
				value = Long.parseLong(strVal);
			} catch (NumberFormatException e) {}
		}
		if (value < 0l) errorPropertyList.add(propertyName);
		return value;
	}

	/**
	 * Returns a map parsed from a delimited key, value property whose values are
	 * positive ints. Non-positive or invalid values are replaced by the default.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param delim string delimiter 
	 * @param defaultIntValue value used for non-positive or invalid entries
	 * @param errorPropertyList list to add error properties
	 * @return Map of properties with their positive int vlue
	 */
	protected static Map<String, Integer> getMapPropertyWithPositiveInt(Properties properties, String propertyName, String delim,
			Integer defaultIntValue, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);
		HashMap<String, Integer> outputValueMap = new HashMap<String, Integer>();

		if(valStr != null) {
			// Only a missing property is reported. Malformed entries fall back to defaultIntValue
			// silently. For example, "a,5,b,-2,c,x" with default 10 gives {a=5, b=10, c=10}.
			HashMap <String,String> inputValueMap = parseString(valStr, delim);			
			for (String key : inputValueMap.keySet()) {
				int value = 0;
				try {
					value = Integer.parseInt(inputValueMap.get(key));
					// Zero counts as invalid here, unlike getPositiveIntProperty, which accepts 0.
					if (value > 0 ) { 
						outputValueMap.put(key, value);
					} else {
						outputValueMap.put(key, defaultIntValue);			
					}
				} catch (Exception e) {
					outputValueMap.put(key, defaultIntValue);

				}			
			}		
		} else
			errorPropertyList.add(propertyName);

		return outputValueMap;
	}

	/**
	 * Utility method to get a positive long value from the given property.
	 * If not found or not a valid long, property is added to the error list
	 * and -1 is returned.
	 * 
	 * @param props property file 
	 * @param propertyName the name of the property to be looked up
	 * @param errorPropertyList list to add error properties
	 * @return positive long value for the property.
	 */
	public static long getPositiveLongProperty(Properties props, String propertyName, List<String> errorPropertyList) {
		// There is no default here, so an absent property always yields -1 and is reported.
		// Surrounding whitespace is trimmed before parsing.
		String strVal = props.getProperty(propertyName);
		if (strVal != null && (strVal = strVal.trim()).length() > 0) {
			try {
				return Long.parseLong(strVal);
			} catch (NumberFormatException e) {}		
		}
		errorPropertyList.add(propertyName);
		return -1L;
	}

	/**
	 * Utility method to get a string value from the given property.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param errorPropertyList list to add error properties
	 * @return string value for the property.
	 */
	public static String getStringProperty(Properties properties, String propertyName, List<String> errorPropertyList) {
		// This overload returns the raw value untrimmed, unlike the overload that takes a default.
		String valStr = properties.getProperty(propertyName);
		if (valStr == null) {
			errorPropertyList.add(propertyName);
		}
		return valStr;
	}

	/**
	 * Utility method to get a non empty string from the given property.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return non empty string for the given property
	 */
	public static String getNonEmptyStringProperty(
			Properties properties, String propertyName, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);
		// When the value is blank, the trimmed empty string is returned alongside the error entry.
		// A missing property returns null. Callers must not treat a non-null result as valid.
		if (valStr == null || (valStr = valStr.trim()).length() == 0) {
			errorPropertyList.add(propertyName);
		}
		return valStr;
	}

	/**
	 * Utility method to get string value of property and add the property to
	 * error list if its value is null.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultValue default value to return in case propertyName is not found
	 * @param errorPropertyList list to add error properties
	 * @return string value for the property
	 */
	public static String getStringProperty(Properties properties, String propertyName,
			String defaultValue, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName, defaultValue);
		if (valStr == null) {
			errorPropertyList.add(propertyName);
		} else {
			// Only this overload trims. A value of "  " therefore comes back as "" without being
			// reported.
			valStr = valStr.trim();
		}
		return valStr;
	}

	/**
	 * Utility method to get a non-empty string from the given property.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param defaultValue default value to return in case propertyName is not found
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return string property, if found or defaultVal.
	 */
	public static String getNonEmptyStringProperty(Properties properties, 
			String propertyName, String defaultValue, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName, defaultValue);
		// A blank default does not help: it is trimmed to "" and reported the same way as a
		// missing value.
		if (valStr == null || (valStr = valStr.trim()).length() == 0) {
			errorPropertyList.add(propertyName);
		}

		return valStr;
	}

	/**
	 * Utility method to get string array value of property. 
	 * Values should be comma separated in the property file.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * 
	 * @return String[] for the given property, empty if not found.
	 */
	public static String[] getStringArrayProperty(Properties properties, 
			String propertyName, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);
		if (valStr != null && (valStr = valStr.trim()).length() > 0) {
			// The split is on "," exactly, and the pieces are not trimmed here; the boolean and int
			// array callers trim each one. An empty middle element survives ("a,,b" has three
			// entries), while trailing empty elements are dropped.
			return valStr.split(",");
		} 
		// A missing or blank value is reported here, before the array callers fall back to their
		// defaultVal. A defaulted array property therefore still appears in the error list.
		errorPropertyList.add(propertyName);
		return new String[0];
	}

	/**
	 *  Utility method for obtaining a hash map from an encrypted string property.
	 *  The property is parsed as comma separated key, encrypted value pairs and
	 *  each value is decrypted.
	 *  
	 *  If property is not found, or value is not a valid encrypted string, puts
	 *  propertyName in the errorPropertyList and returns empty map.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return map of keys to decrypted values for the property
	 */
	protected static Map<String, String> getDecryptedMapProperty(Properties properties, 
			String propertyName, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);

		if (valStr != null) {
			try {
				// Decryption runs on every value, so one value that fails to decode loses the
				// whole map. The property is then reported and an empty map returned.
				return parseAndDecryptString(valStr);
			} catch (UnsupportedEncodingException e) {
				errorPropertyList.add(propertyName);
			}
		} else {
			errorPropertyList.add(propertyName);
		}
		return new HashMap<String,String>();
	}

	/**
	 * Utility method for obtaining a hash map from a comma sepated property.
	 *  
	 * If property is not found, puts the propertyName in the
	 * errorProeprtyList and returns empty map.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return map of key value pairs for the property 
	 */
	protected static Map<String, String> getMapProperty(Properties properties, 
			String propertyName, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);
		if (valStr != null) {
			return parseString(valStr);
		} else {
			errorPropertyList.add(propertyName);
			return new HashMap<String, String>();
		}
	}

	/**
	 * Utility method for obtaining a hash map from a property with delimeted string.
	 *  
	 * If property is not found, puts the propertyName in the
	 * errorProeprtyList and returns empty map.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param delim delimeter for the string
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return map of key value pairs for the property 
	 */
	protected static Map<String, String> getMapProperty(Properties properties, 
			String propertyName, String delim, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);
		if (valStr != null) {
			return parseString(valStr, delim);
		} else {
			errorPropertyList.add(propertyName);
			return new HashMap<String, String>();
		}
	}

	/**
	 *  Utility method for obtaining a hash map from an encrypted string property.
	 *  The property is parsed as delimited key, encrypted value pairs and
	 *  each value is decrypted.
	 *  
	 *  If property is not found, or value is not a valid encrypted string, puts
	 *  propertyName in the errorPropertyList and returns empty map.
	 * 
	 * @param properties property file 
	 * @param propertyName the name of the property to be looked up
	 * @param delim string delimeter
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return map of keys to decrypted values for the property
	 */
	protected static Map<String, String> getDecryptedMapProperty(Properties properties, 
			String propertyName, String delim, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);

		if (valStr != null) {
			try {
				return parseAndDecryptString(valStr, delim);
			} catch (UnsupportedEncodingException e) {
				errorPropertyList.add(propertyName);
			}
		} else {
			errorPropertyList.add(propertyName);
		}
		return new HashMap<String, String>();
	}

	/**
	 * Utility method to obtain a map from a list of property names that 
	 * follow a certain naming convention. Propert names are prefixed.
	 * 
	 * E.g. if prefix =="email." and the following property entries are present:
	 *  
	 * email.key1=val1
	 * email.key2=val2
	 * email.key3=val3
	 * 
	 * then returned map should contain -
	 * <key1,val1>
	 * <key2,val2>
	 * <key3,val3>
	 * 
	 * @param properties property file 
	 * @param prefix property naming prefix
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return map of key value pairs.
	 */
	protected static Map<String, String> getMapFromPrefixedProperties(Properties properties, 
			String prefix,	List<String> errorPropertyList) {
		Map<String,String> prefixBasedMap = new HashMap<String,String>();
		String value=null;

		Enumeration<Object> keysEnum = properties.keys();
		while (keysEnum.hasMoreElements()) {		
			// The cast assumes every key in the Properties object is a String. A non-String key
			// put in programmatically throws ClassCastException.
			String key = (String) keysEnum.nextElement();
			if(key.startsWith(prefix)) {
				String keyName = key.substring(prefix.length());
				// A property named exactly the prefix is skipped, so the map never contains an
				// empty key.
				if(keyName.length() > 0) {
					value=getStringProperty(properties, prefix+keyName, errorPropertyList);
					prefixBasedMap.put(keyName, value);	
				}
			}
		}
		return prefixBasedMap;
	}

	/**
	 * Utility method for obtaining a hash map with list of string from 
	 * a list of properties with a certain naming standard, e.g.:- 
	 * email.key1=val1,val2,val3
	 * email.key2=val4,val5
	 * 
	 * The given properties are stored in a list and added against it's 
	 * corresponding key in a map.
	 * 
	 * @param properties property file 
	 * @param prefix property naming prefix
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return map of key value pairs with List of string.
	 */
	protected static HashMap<String, List<String>> getMapWithListFromPrefixedProperties(
			Properties properties, String prefix, List<String> errorPropertyList) {
		HashMap<String,List<String>> eventMap=new HashMap<String,List<String>>();
		String valueName=null;

		Enumeration<Object> keysEnum=properties.keys();
		while((keysEnum.hasMoreElements())) {		
			String key=(String) keysEnum.nextElement();
			if(key.startsWith(prefix)) {
				String keyName=key.substring(prefix.length());
				if(keyName.length() > 0) {
					valueName = getStringProperty(properties,prefix+keyName, errorPropertyList);	
					// Each value goes through parse_String, so items are trimmed and empty items
					// dropped. "a, b,,c" becomes [a, b, c].
					eventMap.put(keyName, parse_String(valueName));	
				}
			}
		}
		return eventMap;
	}

	/**
	 * Utility method to obtain a map of property name values from a list of perties
	 * that match the given regex. Values are comma separated. Keys of the map are
	 * the part of the property name after the last dot.
	 * 
	 * @param properties property file
	 * @param prefixedRegex regular expression to match
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * 
	 * @return map of key value pair with list of string as value
	 */
	protected static HashMap<String, List<String>> getMapWithListFromPrefixedRegexProperties(
			Properties properties, String prefixedRegex, List<String> errorPropertyList) {
		HashMap<String,List<String>> eventMap = new HashMap<String,List<String>>();
		String valueName=null;

		Enumeration<Object> keysEnum=properties.keys();
		while((keysEnum.hasMoreElements())) {
			String key = (String) keysEnum.nextElement();
			// String.matches needs the whole property name to match, not just a prefix.
			if(key.matches(prefixedRegex)) {
				// The map key is the text after the last dot. With no dot, lastIndexOf gives -1
				// and the whole name is the key. Two matching names ending in the same segment
				// overwrite each other, and which one wins depends on hash-table iteration order.
				String keyName = key.substring(key.lastIndexOf(DOT) + 1, key.length());
				valueName = getStringProperty(properties,key, errorPropertyList);	
				eventMap.put(keyName, parse_String(valueName));
			}
		}
		return eventMap;
	}

	/**
	 * Utility mthod to get a list of property names comma separated values
	 * from the given property file.
	 * 
	 * @param properties property file
	 * @param propertyName the name of the property to be looked up
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return a list of comma separated values from a property.
	 */
	public static List<String> getListProperty(Properties properties,
			String propertyName, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);
		if (valStr != null) {
			return parse_String(valStr);
		} 
		errorPropertyList.add(propertyName);
		return new ArrayList<String>();
	}

	/**
	 * Utility method to return a set of property names without 
	 * diplicates.
	 * 
	 * @param properties property file 
	 * @param propertyName propertyName the name of the property to be looked up
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * 
	 * @return set of property names.
	 */
	public static Set<String> getSetProperty(Properties properties, String propertyName, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);
		if (valStr != null) {
			List<String> propList = parse_String(valStr);
			// Duplicates collapse after trimming, so "x, x,y" gives {x, y}.
			Set<String> propSet = new HashSet<String>(propList.size());
			propSet.addAll(propList);
			return propSet;
		} else {
			errorPropertyList.add(propertyName);
			return new HashSet<String>();
		}
	}

	/**
	 * Utility method to return a set of boolean property name having value
	 * as true, from the given property that match the provided prefix.
	 * The returned names have the prefix removed.
	 *
	 * @param properties property file
	 * @param prefix property prefix
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return Set<String>
	 */
	public static Set<String> getPrefixedBooleanTruePropertySet(Properties properties, String prefix, List<String> errorPropertyList) {
		Set<String> booleanPrefixedPropertySet = new HashSet<String>();

		Enumeration<?> keysEnum=properties.keys();
		while((keysEnum.hasMoreElements())) {		
			String key = (String) keysEnum.nextElement();
			if(key.startsWith(prefix)) {
				String property = key.substring(prefix.length());
				if (property != null && property.length() > 0 ) {
					// The key came from keys(), so the property exists and the "false" default is
					// never used. Only a case-insensitive "true" adds the name.
					boolean booleanValue = getBooleanProperty(properties, key, "false", errorPropertyList);
					if (booleanValue) {
						booleanPrefixedPropertySet.add(property);
					}
				}
			}
		}
		return booleanPrefixedPropertySet;
	}

	/**
	 * Utility method to get error message from errorPropertyList.
	 * 
	 * @param errorPropertyList
	 * @return error message
	 */
	protected static String getErrorMessageIfAny(List<String> errorPropertyList) {
		// Null means no property failed. A non-null result lists every collected name, because the
		// helpers record failures instead of throwing. This lets all problems surface in one
		// message.
		if (errorPropertyList.size() > 0) {
			return new LogString("Missing or invalid required properties:", errorPropertyList).toString();
		} 
		return null;
	}

	/**
	 * Returns an encrypted String
	 * 
	 * @param inputString - string to be encrypted
	 *
	 * @return String - encrypted string
	 */
	public static String getEncryptedString(String inputString) throws UnsupportedEncodingException {
		return Encryptor.getInstance().encrypt(inputString);
	}

	/**
	 * Returns a decrypted String
	 * 
	 * @param inputString string to be decrypted
	 *
	 * @return String - decrypted string
	 */
	private static String getDecryptedString(String inputString) throws UnsupportedEncodingException {
		return Encryptor.getInstance().decrypt(inputString);
	}

	/** 
	 * Returns a decrypted string from an encrypted property
	 * 
	 * @param properties property file
	 * @param encryptedStringProperty property name
	 * @param defaultVal value to return in case decryption fails
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @return decrypted string
	 */
	protected static String getDecryptedStringProperty(
			Properties properties, String encryptedStringProperty, 
			String defaultVal, List<String> errorPropertyList) {
		String valStr = getStringProperty(properties, encryptedStringProperty, errorPropertyList);
		String decryptedString = null; 
		try {
			// If the property was missing, valStr is null and is passed to decrypt as-is.
			// defaultVal is used only when decrypt throws UnsupportedEncodingException.
			decryptedString = Encryptor.getInstance().decrypt(valStr);
		} catch (UnsupportedEncodingException e) {
			errorPropertyList.add(encryptedStringProperty);
			decryptedString=defaultVal;
		}
		return decryptedString;
	}

	/**
	 * Returns a map whose values are an enum of the values from the property. The
	 * property should be a comma separated list of <key>,<value> pairs, where each
	 * <value> is passed to Enum.valueOf(enumType, <value>).
	 * 
	 * @param properties property file
	 * @param propertyName property name
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @param enumType enum class
	 * @return map of key value pair to an enum.
	 */

	protected static <E extends Enum<E>> Map<String, E> getMapPropertyWithEnumValues (
			Properties properties, String propertyName, List<String> errorPropertyList, Class<E> enumType) {

		// A missing property is reported by getMapProperty and yields an empty map, so no enum
		// conversion is attempted.
		Map<String, String> mapWithStrValues = getMapProperty(properties, propertyName, errorPropertyList);

		return createMapWithEnumValues(propertyName, errorPropertyList, enumType,mapWithStrValues);
	}

	/**
	 * Create Map with enum value
	 * 
	 * @param propertyName property value
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 * @param enumType enum class
	 * @param mapWithStrValues map containing key value string pair
	 *
	 * @return Map<String, E> can  return empty map if error occurs
	 */
	private static <E extends Enum<E>> Map<String, E> createMapWithEnumValues ( String propertyName,
			List<String> errorPropertyList, Class<E> enumType, Map<String, String> mapWithStrValues) {

		Map <String, E> mapWithEnumValues = new HashMap <String, E>();

		for (String key : mapWithStrValues.keySet()) {
			String value = mapWithStrValues.get(key);
			try {
				// Enum.valueOf needs the exact constant name and is case-sensitive. A failing
				// entry is left out of the map and reported as "propertyName::key", so the message
				// names the bad entry rather than the whole property.
				mapWithEnumValues.put(key, Enum.valueOf(enumType, value));
			} catch (Exception e) {
				errorPropertyList.add(propertyName +"::"  +key);
			}
		}

		return mapWithEnumValues;
	}

	/**
	 * Get Map property with positive Long
	 * 
	 * @param properties property object
	 * @param propertyName property key
	 * @param delim delimiter
	 * @param defaultLongValue value used for non-positive or invalid entries
	 * @param errorPropertyList list to be populated if propertyName does not have
	 * any value
	 *
	 * @return Map<String, Long>
	 */
	protected static Map<String, Long> getMapPropertyWithPositiveLong(Properties properties, String propertyName, String delim,
			Long defaultLongValue, List<String> errorPropertyList) {
		String valStr = properties.getProperty(propertyName);
		HashMap<String, Long> outputValueMap = new HashMap<String, Long>();

		if(valStr != null) {
			// The same rules apply as in getMapPropertyWithPositiveInt. "a,7,b,0" with default 30
			// gives {a=7, b=30}, and only a missing property is reported.
			HashMap <String,String> inputValueMap = parseString(valStr, delim);			
			for (String key : inputValueMap.keySet()) {
				Long value = 0L;
				try {
					value = Long.parseLong(inputValueMap.get(key));
					if (value > 0L) { 
						outputValueMap.put(key, value);
					} else {
						outputValueMap.put(key, defaultLongValue);			
					}
				} catch (Exception e) {
					outputValueMap.put(key, defaultLongValue);

				}			
			}		
		} else 
			errorPropertyList.add(propertyName);
		return outputValueMap;
	}
}
