/*
 * Reads the Voltage settings from a Properties object into fields in a single pass, run by
 * populateAndGetErrMsgIfAny. Those settings are the key cache directory, key server URL, three FPE
 * identities, native library name, authentication method, username, password and front-end flag.
 * Until that method runs, the string accessors return null and the flag returns false. Most
 * accessors are package-private, so they are read through the helper in the same package.
 */
package com.att.myworld.sl.shared.service.voltage.property;

import com.att.myworld.sl.shared.property.BasePropertiesHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * Description: This is the property holder for the Voltage settings read from the properties file.
 *
 */
public class SlcoreVoltagePropertiesHolder extends BasePropertiesHolder{
	private final Logger logger = Logger.getLogger(SlcoreVoltagePropertiesHolder.class);

	/**
	 * Property names looked up in the loaded file, so each must match the key spelled in that file
	 * exactly.
	 */
	private final String SL_VOLTAGE_KEY_CACHE_DIR = "com.att.myworld.sl.voltage.keyCacheDir";
	private final String SL_VOLTAGE_KEYSERVER_URL = "com.att.myworld.sl.voltage.keyServerURL";
	private final String SL_VOLTAGE_FPEIDENTITY = "com.att.myworld.sl.voltage.FPEIdentity";
	private final String SL_VOLTAGE_EMPFPEIDENTITY = "com.att.myworld.sl.voltage.EMPFPEIdentity";
	private final String SL_VOLTAGE_FPEPCIIDENTITY = "com.att.myworld.sl.voltage.FPEPCIIdentity";
	private final String SL_VOLTAGE_NATIVE_LIB_NAME = "com.att.myworld.sl.voltage.native.library.name";
	private final String SL_VOLTAGE_AUTH_METHOD = "com.att.myworld.sl.voltage.authMethod";
	private final String SL_VOLTAGE_PASSWORD = "com.att.myworld.sl.voltage.password";
	private final String SL_VOLTAGE_USERNAME = "com.att.myworld.sl.voltage.username";
	/**
	 * Key of the flag the helper exposes as isFrontEndFlagEnabled.
	 */
	private final String SL_VOLTAGE_FE_FLAG = "com.att.myworld.sl.voltage.enabled";

	
	private String voltageKeyCacheDir;
	private String voltageKeyServerURL;
	private String voltageFPEIdentity;
	private String voltageEMPFPEIdentity;
	private String voltageFPEPCIIdentity;
	private String voltageNativeLibName;
	private String voltageAuthMethod;
	private String voltageUserName;
	private String voltagePassword;
	private boolean isFrontEndFlagEnabled;
	
	@Override
	protected String populateAndGetErrMsgIfAny(Properties properties) {
		// Each of the ten reads below gets this same list, and getErrorMessageIfAny builds the
		// returned message from it, so one message can cover problems with several keys.
		List<String> errorPropertyList = new ArrayList<String>();
		voltageKeyCacheDir = getStringProperty(properties, SL_VOLTAGE_KEY_CACHE_DIR, errorPropertyList);
		voltageKeyServerURL = getStringProperty(properties, SL_VOLTAGE_KEYSERVER_URL, errorPropertyList);
		voltageFPEIdentity = getStringProperty(properties, SL_VOLTAGE_FPEIDENTITY, errorPropertyList);
		voltageEMPFPEIdentity = getStringProperty(properties, SL_VOLTAGE_EMPFPEIDENTITY, errorPropertyList);
		voltageFPEPCIIdentity = getStringProperty(properties, SL_VOLTAGE_FPEPCIIDENTITY, errorPropertyList);
		voltageNativeLibName = getStringProperty(properties, SL_VOLTAGE_NATIVE_LIB_NAME, errorPropertyList);
		voltageAuthMethod= getStringProperty(properties, SL_VOLTAGE_AUTH_METHOD, errorPropertyList);
		// Unlike the plain string reads, this one goes through the decrypting reader and passes an
		// empty-string default.
		voltagePassword= getDecryptedStringProperty(properties, SL_VOLTAGE_PASSWORD, "", errorPropertyList);
		voltageUserName= getStringProperty(properties, SL_VOLTAGE_USERNAME, errorPropertyList);
		// The value is parsed as a boolean, with "false" passed as its default.
		isFrontEndFlagEnabled = getBooleanProperty(properties, SL_VOLTAGE_FE_FLAG, "false", errorPropertyList);
		return getErrorMessageIfAny(errorPropertyList);
	}

	String getVoltageKeyCacheDir(){
		return voltageKeyCacheDir;
	}

	String getVoltageKeyServerURL(){
		return voltageKeyServerURL;
	}

	String getVoltageFPEIdentity(){
		return voltageFPEIdentity;
	}
	
	String getVoltageEMPFPEIdentity(){
		return voltageEMPFPEIdentity;
	}
	
	/**
	 * This is the one public accessor in the holder.
	 */
	public String getVoltageFPEPCIIdentity() {
		return voltageFPEPCIIdentity;
	}
	
	String getVoltageNativeLibName(){
		return voltageNativeLibName;
	}

	String getVoltageAuthMethod(){
		return voltageAuthMethod;
	}

	String getVoltageUserName(){
		return voltageUserName;
	}

	/**
	 * Holds what getDecryptedStringProperty returned, not the raw text from the file.
	 */
	String getVoltagePassword(){
		return voltagePassword;
	}

	boolean isFrontEndFlagEnabled(){
		return isFrontEndFlagEnabled;
	}
}
