package com.att.myworld.sl.shared.property;

import com.att.myworld.sl.shared.exception.ServiceException;
import com.att.myworld.sl.shared.exception.ServiceRuntimeException;
import com.att.myworld.sl.shared.util.LogString;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Base Properties Helper ensuring that a Helper is extensible by class of type
 * {@link BasePropertiesHolder}.
 * <P>
 * Provides the behaviour of {@link #createHolder()}, {@link #postReload()}
 */
public abstract class BasePropertiesHelper<T extends BasePropertiesHolder> {
	
	/**
	 * Used for maintaining logger class instance
	 */
	private final static Logger logger = Logger.getLogger(BasePropertiesHelper.class);

	/** Use a map to maintain a list of name for all property helpers
	 * to allow reload operations for all properties helpers
	 */
	private static Map<String, BasePropertiesHelper<?>> propertiesHelperNameToInstanceMap =
			Collections.synchronizedMap(new HashMap<String, BasePropertiesHelper<?>>());

    /** Used to check the status if update is in progress.
     */
    private volatile boolean updateInProgress;

	/**
	 * Holder for the reference and access to the Properties. The subclasses can access the property
	 * definitions by type-casting the BasePropertiesHolder
	 */
	private T holder;
	
	/**
	 * Name of the properties file
	 */
	private String propertiesFileName;

	/**
	 * Following variable stores the error message if it occurs during the reload.
	 */
	private String errMsg = null;
	
	/**
	 * Do not allow default instance creation of base class; a properties file name is required.
	 */
	@SuppressWarnings("unused")
	private BasePropertiesHelper() { } 
	
	/**
	 * Registers this helper under its class name and loads the properties from the given file.
	 */
	protected BasePropertiesHelper(String propertiesFileName) {
		// Must be set before reload, which reads it. The helper is registered under its runtime
		// subclass name before reload, because the static reload finds it through the map. A later
		// instance of the same subclass replaces the earlier entry.
		this.propertiesFileName = propertiesFileName;
		
		// Name of the property helper is set to the name of the class
		String propertiesHelperName = super.getClass().getName();
		
		// Put an entry in the map
		propertiesHelperNameToInstanceMap.put(propertiesHelperName, this);

		// Now load the properties
		boolean loaded = reload(propertiesHelperName);	
		// A failed load does not throw. The holder stays null, and getBaseHolder throws until a
		// later reload succeeds.
		if (!loaded) {
			reportUnusablePropertiesFile();
		}
	}
	
	/**
	 * On unsuccessful load of properties, issues a critical alert and tells to stop the application instance
	 */
	private void reportUnusablePropertiesFile() {
		logger.log(Level.ERROR, new LogString(
				new StringBuilder("\nIT IS RECOMMENDED TO SHUTDOWN THIS SERVER! ")
				.append("PLEASE ENSURE THAT PROPERTIES FILE ").append(propertiesFileName).append(" IS ON CLASSPATH AND HAS REQUIRED PROPERTIES DEFINED IN IT. ")
				.append("THEN RESTART THIS SERVER!")
				.toString()));
	}
	
	/**
	 * (user-defined method) Extended classes will override to determine and implement behaviour that needs to be invoked after every reload is successful
	 */
	protected synchronized void postReload() {	}

	/**
	 * (user-defined method) Creates a Holder for the required properties
	 * @return an instance of class extending {@link BasePropertiesHolder}
	 * @throws ServiceException
	 */
	protected abstract T createHolder() throws ServiceException;

	/**
	 * Returns the names of all BasePropertiesHelper instances registered in the current JVM
	 * @return properties helper names
	 */
	public final static synchronized String[] getPropertiesHelperNames() {
		// Returns a copy of the names, so later registrations do not change the returned array.
		return propertiesHelperNameToInstanceMap.keySet().toArray(new String[0]);
	}

	/**
	 * Reloads properties files. This method is called during construction of a helper and may be called again later.
	 * @param propertiesHelperName class name of the Properties Helper instance, not the properties file name.
	 * @return <B>false</B> if no helper is registered for provided <B>propertiesHelperName</B> or the reload failed
	 */
	public final static synchronized boolean reload(String propertiesHelperName) {
		// Locks on the class, so static reloads run one at a time. The instance lock is taken only
		// while swapping the holder.
		BasePropertiesHelper propHelper = propertiesHelperNameToInstanceMap.get(propertiesHelperName);

		// Determine if reload is successfully done
		boolean successfulReload = false;		
		if (propHelper != null) {
			successfulReload = propHelper.reload();
		}
		
		return successfulReload;
	}
	
	/**
	 * Gets the path of the file from the configuration directory or Classloader
	 * @param configFileName
	 * @return
	 */
	public final static String getSLConfigFilePath(String configFileName) {
		File configFile = null;
		String message = " \nPlease, define the system property '-Dsl.config.dir=<Folder where the configuration files are available> (OR) include the files in classpath";
		try {
			String slConfigDir = System.getProperty("sl.config.dir");
System.out.println( "config path=="+slConfigDir);
System.out.println( "configFileName=="+configFileName);
			if(null != slConfigDir){
				// The configuration directory is tried before the classpath.
				configFile = new File(slConfigDir, configFileName);
				if(configFile.exists()){
System.out.println( "absolute path == "+configFile.getAbsolutePath());
					return configFile.getAbsolutePath();
				}
			}
			// Else look the file up on the classpath: a file as its decoded path, an entry in a jar as its URL
			URL url  = BasePropertiesHelper.class.getClassLoader().getResource(configFileName);
			if(null != url){ 
			       return "file".equals(url.getProtocol()) ? new File(url.toURI()).getAbsolutePath() : url.toExternalForm();
			}
		} catch (Exception e) {
			logger.log(Level.ERROR, new StringBuilder("\nFailed to find the file:").append(configFileName).append(message).toString(), e);	
		}
		logger.log(Level.ERROR,  message);
		// Null means the file was found in neither place. Callers treat this as nothing to load.
		return null;
	}
	
	
	/**
	 * Reloads the properties if the file was modified within the given number of minutes back from current time
	 * @param modifiedBeforeMinutes
	 * @return true if the file was reloaded successfully
	 */
	public final boolean reloadIfFileIsChanged(int modifiedBeforeMinutes) {
		String filePath = getSLConfigFilePath(getPropertiesFileName());
		if (filePath == null) {
			return false;
		}
		File file = new File(filePath);
		// Window is 60000 ms per minute, e.g. 5 gives 300000 ms, computed in long. A missing file
		// has lastModified 0 and is not reloaded.
		if( file.lastModified() > (System.currentTimeMillis() - (60000L * modifiedBeforeMinutes)) ) {
			return reload();
		}
		return false;
	}
	
	/**
	 * Reloads the properties file provided to {@link #BasePropertiesHelper(String)} into a new holder created by {@link #createHolder()}.
	 */
	private final boolean reload() {

		// An unreadable or missing file yields empty properties. The failure then shows up in
		// populateAndGetErrMsgIfAny, not here.
		Properties prop = loadPropertiesFile();

		try {
			// A message left by an earlier reload is cleared, so only this reload's failure is reported
			errMsg = null;
			// Newly loaded properties stored in separate holder
			T newHolder = createHolder();

			//Call the populateAndGetErrMsgIfAny to populate the values
			errMsg = newHolder.populateAndGetErrMsgIfAny(prop);
			// The previous holder stays in use. errMsg is kept so getBaseHolder can report it.
			if(errMsg != null)	{
				// Populating failed; keep the old holder and exit the method
				logger.log(Level.ERROR, new LogString("reload:", 
						new StringBuilder("Error loading file: ").append(propertiesFileName).append(": ").append(errMsg).toString()));
				return false;
			}			
			
			//Readers fall back to synchronized access while the holder is being replaced
			updateInProgress = true;
			// The flag is raised before locking, so getBaseHolder readers take the same lock. They
			// wait until both the swap and postReload finish.
			synchronized (this) {
				this.holder  = newHolder;
				postReload();
			}
            // Cleared only on success. If postReload throws, the flag stays set and readers keep
            // synchronizing.
            updateInProgress = false;
			
			return true;
		} catch (Exception e) {
			// A populate message takes precedence over the exception message.
			if(errMsg == null){
				errMsg = e.getMessage();
			}
			logger.log(Level.ERROR, new LogString("reload:", new StringBuilder("Error loading file: ")
					.append(propertiesFileName).toString(), "::", errMsg), e);
			return false;
		}
	}
	
	/**
	 * Fetches a reference of {@link BasePropertiesHolder}. All subclasses of the {@link BasePropertiesHolder} can utilise this to get the required property
	 * @return {@link BasePropertiesHolder} containing the loaded properties
	 */
	protected T getBaseHolder() {
		//While a reload is in progress, access to the holder is synchronized
		if(!updateInProgress){
			//If the holder reference is null, it means that the reload has not been complete successfully
			if(this.holder == null){
				// A null holder means no reload has succeeded yet. The message carries the last
				// recorded error.
				throw new ServiceRuntimeException(new StringBuilder().append("Error loading file: ")
						.append(propertiesFileName).append(": ").append(errMsg).toString());
			}
			return this.holder;
		}
		synchronized(this){
			if(this.holder == null){
				throw new RuntimeException(new StringBuilder().append("Error loading file: ")
						.append(propertiesFileName).append(": ").append(errMsg).toString());
			}
			return this.holder;
		}
	}
	
	/**
	 * Returns name of the properties file
	 */
	protected String getPropertiesFileName() {
		return this.propertiesFileName;
	}

	/**
	 * Loads the properties file; returns empty properties if it cannot be read
	 */
	private Properties loadPropertiesFile() {
		// Stays empty when no path is found or reading fails.
		Properties returnProp = new Properties();
		InputStream fStream = null;

		try{
			String filePath = getSLConfigFilePath(propertiesFileName);
			if(null != filePath){
    	       fStream = new BufferedInputStream(new File(filePath).isFile() ? new FileInputStream(filePath) : new URL(filePath).openStream());
               // Load
			   returnProp.load(fStream);
			}
		} catch (IOException ioe) {
			logger.log(Level.ERROR, new LogString("loadPropertiesFile:", 
					new StringBuilder("Error reading properties file:").append(propertiesFileName).toString()), ioe);
		} catch(Exception e){
			logger.log(Level.ERROR, new LogString("loadPropertiesFile:", 
					new StringBuilder("Failed to load properties file:").append(propertiesFileName).toString()), e);
		}
		finally{
			// Closed in finally so the file handle is released even when load throws.
			if(fStream!=null){
				try {
					fStream.close();
				} 
				catch (IOException e) {
					logger.log(Level.ERROR, new LogString("loadPropertiesFile:", 
							new StringBuilder("Failed to close the Input Stream for properties file:")
							.append(propertiesFileName).toString()), e);
				}
			}
		}

		return returnProp;
	}
}
