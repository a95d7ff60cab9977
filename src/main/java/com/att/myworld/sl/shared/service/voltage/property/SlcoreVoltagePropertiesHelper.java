/*
 * Exposes the Voltage settings through one shared instance that is built over
 * service-config.properties and reads every value from the holder returned by getBaseHolder. Each
 * public getter forwards to the holder accessor of the same name, so callers never handle the
 * holder directly.
 */
package com.att.myworld.sl.shared.service.voltage.property;

import com.att.myworld.sl.shared.property.BasePropertiesHelper;

/**
 * Description: This is the properties helper class for the Voltage settings; it creates the property holder object.
 *
 */
public class SlcoreVoltagePropertiesHelper extends BasePropertiesHelper<SlcoreVoltagePropertiesHolder> {
	private static final String PROPERTY_FILE = "service-config.properties";
	/**
	 * Created eagerly when the class loads, and the private constructor means getInstance always
	 * hands out this same object.
	 */
	private static final SlcoreVoltagePropertiesHelper INSTANCE = new SlcoreVoltagePropertiesHelper();
	
	private SlcoreVoltagePropertiesHelper(){
		super(PROPERTY_FILE);
	}

	public static SlcoreVoltagePropertiesHelper getInstance(){
		return INSTANCE;
	}
	
	private SlcoreVoltagePropertiesHolder getHolder(){
		return getBaseHolder();
	}

	/**
	 * Base-class hook that returns a new, still empty holder, whose fields are filled only by its
	 * populateAndGetErrMsgIfAny.
	 */
	@Override
	protected SlcoreVoltagePropertiesHolder createHolder() {
		return new SlcoreVoltagePropertiesHolder();
	}

	public String getVoltageKeyCacheDir(){
		return getBaseHolder().getVoltageKeyCacheDir();
	}

	public String getVoltageKeyServerURL(){
		return getBaseHolder().getVoltageKeyServerURL();
	}
	
	public String getVoltageFPEIdentity(){
		return getBaseHolder().getVoltageFPEIdentity();
	}
	
	public String getVoltageEMPFPEIdentity(){
		return getBaseHolder().getVoltageEMPFPEIdentity();
	}
	
	public String getVoltageFPEPCIIdentity(){
		return getBaseHolder().getVoltageFPEPCIIdentity();
	}
	
	public String getVoltageNativeLibName(){
		return getBaseHolder().getVoltageNativeLibName();
	}

	public String getVoltageAuthMethod(){
		return getBaseHolder().getVoltageAuthMethod();
	}
		

	public String getVoltageUserName(){
		return getBaseHolder().getVoltageUserName();
	}
		

	/**
	 * Returns the value the holder read through its decrypting reader, with an empty-string
	 * default.
	 */
	public String getVoltagePassword(){
		return getBaseHolder().getVoltagePassword();
	}

	/**
	 * The holder reads this flag with a default of "false".
	 */
	public boolean isFrontEndFlagEnabled(){
		return getBaseHolder().isFrontEndFlagEnabled();
	}
}
