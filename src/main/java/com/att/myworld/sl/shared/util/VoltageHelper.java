/*
 * Wraps the format-preserving encryption toolkit behind one shared instance that protects and
 * reveals strings by format type. Class loading reads configuration into static fields and fills
 * the error-code, minimum-length and identity tables. It then builds the instance, whose
 * constructor loads the native library and creates the single library context that every call
 * shares. Encrypt and decrypt check that context, pick the PCI or plain identity for the format,
 * and build a toolkit FPE object that is deleted after that one call. Beforehand they apply
 * character heuristics: encryption rejects input below the format minimum, and most formats skip
 * data that already looks protected (encrypt) or plain (decrypt); the NoException variants print
 * failures and return null.
 */
package com.att.myworld.sl.shared.util;

import com.att.myworld.sl.shared.property.BasePropertiesHelper;
import com.att.myworld.sl.shared.service.voltage.property.SlcoreVoltagePropertiesHelper;
import com.att.myworld.sl.shared.type.VoltageEfpeFormatType;
import com.voltage.toolkit.FPE;
import com.voltage.toolkit.LibraryContext;
import com.voltage.toolkit.ToolkitException;

import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The instance has no fields of its own; all state is static, so its methods act on the shared
 * context and the tables filled at class load.
 */
public class VoltageHelper {
	/**
	 * Stays null if native loading or context creation failed, and encrypt and decrypt then throw.
	 * It is declared before INSTANCE so its null initializer runs before the constructor assigns
	 * it, rather than resetting it afterwards.
	 */
	private static LibraryContext CTX_INSTANCE = null;
	/**
	 * Must be initialised before the fields below, which call it for their defaults, because
	 * static initializers run in textual order.
	 */
	private static final SlcoreVoltagePropertiesHelper voltagePropertiesHelper = SlcoreVoltagePropertiesHelper.getInstance();

	/**
	 * System property names; a value set for any of these in the JVM overrides the default taken
	 * from the properties helper.
	 */
	private static final String KEYCACHEDIRPROPERTY = "voltage.keyCacheDir";
	private static final String KEYSERVERURLPROPERTY = "voltage.keyServerURL";
	private static final String FPEIDENTITY = "voltage.FPEIdentity";
	private static final String EMPFPEIDENTITY = "voltage.EMPFPEIdentity";
	private static final String FPEPCIIDENTITY = "voltage.FPEPCIIdentity";
	private static final String VOLTAGENATIVELIBNAME = "voltage.native.library.name";
	/**
	 * Native search path properties that are rewritten, not read as overrides: the platform folder
	 * is prepended to each before the library loads.
	 */
	private static final String DLLPATHPROPERTY = "java.library.path";
	private static final String SUNLIBPATHPROPERTY = "sun.boot.library.path";	

	/**
	 * Read once at class load: the system property wins, otherwise the helper default is used;
	 * later property changes have no effect here.
	 */
	private static final String keyCacheDir = System.getProperty(KEYCACHEDIRPROPERTY, voltagePropertiesHelper.getVoltageKeyCacheDir());
	private static final String trustStoreDir = BasePropertiesHelper.getSLConfigFilePath("voltageTrustStore");	
	private static final String keyServerURL = System.getProperty(KEYSERVERURLPROPERTY, voltagePropertiesHelper.getVoltageKeyServerURL());
	private static final String FPEIdentity = System.getProperty(FPEIDENTITY, voltagePropertiesHelper.getVoltageFPEIdentity());
	private static final String EMPFPEIdentity = System.getProperty(EMPFPEIDENTITY, voltagePropertiesHelper.getVoltageEMPFPEIdentity());
	private static final String FPEPCIIdentity = System.getProperty(FPEPCIIDENTITY, voltagePropertiesHelper.getVoltageFPEPCIIdentity());
	/**
	 * Identity keys callers pass to the three-argument encrypt and decrypt; identityMap turns them
	 * into toolkit identities.
	 */
	public static final String CUSTOMER_IDENTITY = "customer";
	public static final String EMPLOYEE_IDENTITY = "employee";
	/**
	 * Not final, but it is read only by getLibraryContext when the native library is loaded.
	 */
	private static String voltageNativeLibrayName = System.getProperty(VOLTAGENATIVELIBNAME, voltagePropertiesHelper.getVoltageNativeLibName());
	/**
	 * Maps a toolkit error code to its symbolic name so printStackTrace can add a readable line.
	 */
	private static HashMap<Integer, String> voltageErrorCodeMap = new HashMap<Integer, String>();	
	/**
	 * Minimum count of non-passthrough characters each format needs before encrypt calls the
	 * toolkit.
	 */
	private static HashMap<VoltageEfpeFormatType, Integer> voltageEfpeFormatMinLenMap = new HashMap<VoltageEfpeFormatType, Integer>();
	/**
	 * Keys are an identity name with or without the _pci suffix; both _pci keys resolve to the
	 * same PCI identity.
	 */
	private static HashMap<String, String> identityMap = new HashMap<String, String>();

	static {
		/* Voltage error code and description mapping */
		voltageErrorCodeMap.put(2,"VT_ERROR_UNIMPLEMENTED");
		voltageErrorCodeMap.put(3,"VT_ERROR_MEMORY");
		voltageErrorCodeMap.put(8,"VT_ERROR_NULL_ARG");
		voltageErrorCodeMap.put(13,"VT_ERROR_INVALID_ASSOCIATED_INFO");
		voltageErrorCodeMap.put(17,"VT_ERROR_INVALID_INPUT");
		voltageErrorCodeMap.put(18,"VT_ERROR_INVALID_INPUT_LENGTH");
		voltageErrorCodeMap.put(22,"VT_ERROR_BUFFER_TOO_SMALL");
		voltageErrorCodeMap.put(36,"VT_ERROR_RANDOM_OBJECT");
		voltageErrorCodeMap.put(74,"VT_ERROR_HARDWARE");
		voltageErrorCodeMap.put(516,"VT_ERROR_FILE_READ");
		voltageErrorCodeMap.put(524,"VT_ERROR_FILE_ATTRIBUTES");
		voltageErrorCodeMap.put(553,"VT_ERROR_DISTRICT_NOT_VERIFIED");
		voltageErrorCodeMap.put(556,"VT_ERROR_POLICY_NOT_SUPPORTED");
		voltageErrorCodeMap.put(566,"VT_ERROR_AUTHORIZATION_DENIED");
		voltageErrorCodeMap.put(571,"VT_ERROR_CANNOT_VERIFY_CERT");
		voltageErrorCodeMap.put(572,"VT_ERROR_NETWORK_CONNECT");
		voltageErrorCodeMap.put(573,"VT_ERROR_URL");
		voltageErrorCodeMap.put(574,"VT_ERROR_DOWNLOAD_FAILURE");
		voltageErrorCodeMap.put(584,"VT_ERROR_SHARED_MEMORY");
		voltageErrorCodeMap.put(590,"VT_ERROR_TIMEOUT");
		voltageErrorCodeMap.put(592,"VT_ERROR_NO_DISTRICT_SECRET");
		voltageErrorCodeMap.put(593,"VT_ERROR_FILE_DOES_NOT_EXIST");
		voltageErrorCodeMap.put(678,"VT_ERROR_AUTOSEED_UNAVAILABLE");
		
		/* Voltage encryption formats minimum length of data supported */
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.CC_NUM,12);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.CC_VARNUM,3);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.ALLNUM_SSN,9);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.ALPHANUM_SSN,5);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.DRIVER_LIC_NUM,6);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.BIRTH_DATE,3);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.ALLNUM_PIN,3);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.ALPHANUM_PIN,4);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.PSWD_HINT,6);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.MOBILITY_LOC,3);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.GENERIC_STRING,15);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.GENERIC_STRING_PCI,15);

		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.BANK_NUM,4);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.B64_GENERIC,1);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.CV_ALLNUM_PIN,3);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.SO_GENERIC_SHORT,6);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.LPI_DATA,9);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.ALPHA_NUM,10);
		voltageEfpeFormatMinLenMap.put(VoltageEfpeFormatType.CC_NAME,5);

		// Filled last in the block because it copies the identity fields above, which are already
		// set when this block runs.
		identityMap.put(CUSTOMER_IDENTITY, FPEIdentity);
		identityMap.put(CUSTOMER_IDENTITY + "_pci", FPEPCIIdentity);
		identityMap.put(EMPLOYEE_IDENTITY, EMPFPEIdentity);
		identityMap.put(EMPLOYEE_IDENTITY + "_pci", FPEPCIIdentity);
	}
	
	/**
	 * Created after the static block so all tables are filled when the constructor runs; the
	 * constructor is private, so this is the only instance and every getInstance caller shares it.
	 */
	private static final VoltageHelper INSTANCE = new VoltageHelper();
	
	private VoltageHelper() {
		// Failures are only printed, so class loading completes with CTX_INSTANCE still null and
		// each later encrypt or decrypt call throws instead.
		try {
			/* Voltage library context object */
			if (CTX_INSTANCE == null) {
				getLibraryContext();			
			}
		} catch (ToolkitException te) {
			VoltageHelper.printStackTrace(te, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}
	
	public static VoltageHelper getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Creates the context lazily under the class lock, so concurrent first calls build it once.
	 * The search path must be set before System.loadLibrary, and the library loaded before
	 * LibraryContext is built. If construction throws, the exception is printed and rethrown and
	 * the field stays null, so a later call repeats the path setup and tries again.
	 */
	public synchronized static LibraryContext getLibraryContext() throws ToolkitException {
		if (CTX_INSTANCE == null) {			
			// get the architecture type and update the native library path properties with it
			verifyOSAndAssignDLLOrSOPathnName();
			// Uses the library name read at class load.
			System.loadLibrary(voltageNativeLibrayName);
			
			try {
				// Passes the configured key server URL, key cache directory and trust store
				// directory.
				CTX_INSTANCE = new LibraryContext(0L, 0L, keyServerURL, keyCacheDir, "", trustStoreDir);
			} catch (ToolkitException te) {
				VoltageHelper.printStackTrace(te, null);
				throw te;
			} catch (NullPointerException npe) {
				npe.printStackTrace();
				throw npe;
			}
		}
		// Once created, the same object is returned on every call.
		return CTX_INSTANCE;
	}

	/**
	 * @purpose Loads the library path based on the os type
	 * @category utility
	 * @design_pattern Utility
	 */
	private static void verifyOSAndAssignDLLOrSOPathnName(){
		// A value other than 32 or 64 leaves the path as the voltage folder plus a trailing
		// separator, and only a message is printed.
		String osDataModel = System.getProperty("sun.arch.data.model");		
		String osName = System.getProperty("os.name");		
		String voltageFolderPath = BasePropertiesHelper.getSLConfigFilePath("voltage");
		// For a 64-bit model the entry becomes the voltage config folder, the file separator and
		// dll_64bit.
		String voltageNativeLibrayPath = voltageFolderPath + System.getProperty("file.separator") ;
		
		if(osDataModel.equals("32")){
			voltageNativeLibrayPath += "dll_32bit";
		}else if (osDataModel.equals("64")){
			voltageNativeLibrayPath += "dll_64bit";
		} else {
			// Printed to standard output; execution continues with the unsuffixed folder.
			System.out.println("VoltageHelper : Unsupported osDataModel =" + osDataModel + ", osName =" + osName);
		}

		// The platform folder goes first so it is searched before the existing entries, with a
		// path separator appended after the old value; each call prepends it again.
		System.setProperty(DLLPATHPROPERTY, voltageNativeLibrayPath + System.getProperty("path.separator") 
										+ System.getProperty(DLLPATHPROPERTY) + System.getProperty("path.separator"));
		System.setProperty(SUNLIBPATHPROPERTY, voltageNativeLibrayPath + System.getProperty("path.separator") 
										+ System.getProperty(SUNLIBPATHPROPERTY) + System.getProperty("path.separator"));
		
		// The JVM caches the library search path in ClassLoader.sys_paths; clearing it by
		// reflection makes the next loadLibrary rebuild it from the updated java.library.path. A
		// reflection failure is only printed, and loading then uses the cached path.
		try {
		    Field fieldSysPath = ClassLoader.class.getDeclaredField("sys_paths");
		    fieldSysPath.setAccessible(true);
		    fieldSysPath.set(null, null);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Guesses from the last significant character whether data is already protected: each format
	 * skips, from the end, the characters it passes through unchanged, and tests the remaining
	 * character against its plaintext alphabet. True means the character falls outside it, so
	 * encrypt returns the input as is and decrypt calls the toolkit. Inside encrypt, the
	 * minimum-length check runs first and every minimum is at least 1, so the array is never empty
	 * there.
	 */
	private boolean isFPEDataEncrypted(String data, VoltageEfpeFormatType formatType) {
		char[] dataCharArr = data.toCharArray();
		int len = dataCharArr.length;
		// Starts at the final character; the scan below moves to the last non-dash character, and
		// several cases rescan with their own passthrough set.
		char lastChar = dataCharArr[len - 1];
		/* Find the last character that is not a dash */
		for (int i = len - 1; i > 0 ; i--) {
			if (dataCharArr[i] != '-') {
				lastChar = dataCharArr[i];
				break;
			}
		}
		
		switch(formatType) {
			case CC_NUM:
			case CC_VARNUM:
			case ALLNUM_SSN:
				// Example: CC_NUM 123456789012 ends in the digit 2, so this returns false and
				// encrypt sends the value to the toolkit.
				if (!isNumeral(lastChar)) {
					return true;
				} else {
					return false;
				}
			// Breaks to the common test after the switch, so dash is the only character skipped
			// for this format.
			case ALPHANUM_SSN:
				/* FPE_FORMAT_ALPHANUM_SSN  'dash' '-' is pass through character */
				break;
			case DRIVER_LIC_NUM:
				// ASCII 32, 35, 42, 95 and 45 to 47 are space, #, *, _, -, . and /; these, upper
				// case letters and digits count as plain, while anything else, such as a lower
				// case letter, counts as protected.
				int ascii = lastChar;
				/* FPE_FORMAT_DRIVER_LIC_NUM '@' '&' '^' '\' ';' pass through characters */
				if (ascii != 32 && ascii != 35 && ascii != 42 && ascii != 95 && (ascii < 45 || ascii > 47)
						&& !hasUpperCaseCharacter(lastChar) && !isNumeral(lastChar)) {
					return true;
				} else {
					return false;
				}
			case BIRTH_DATE:
				/* FPE_FORMAT_BIRTH_DATE pass through characters */
				for (int i = len - 1; i > 0 ; i--) {
					// Skips colons as well as dashes, so a value ending in a colon is judged by
					// the character before it.
					if (dataCharArr[i] != ':' && dataCharArr[i] != '-') {
						lastChar = dataCharArr[i];
						break;
					}
				}
				if (!isNumeral(lastChar)) {
					return true;
				} else {
					return false;
				}
			case ALLNUM_PIN:
			case MOBILITY_LOC:
				/* FPE_FORMAT_ALLNUM_PIN and FPE_FORMAT_MOBILITY_LOC pass through characters */
				for (int i = len - 1; i > 0 ; i--) {
					// Skips space and the listed symbols; after them only a digit counts as plain.
					if (dataCharArr[i] != ' ' && dataCharArr[i] != '-' && dataCharArr[i] != '&' &&
						dataCharArr[i] != ';' && dataCharArr[i] != '@'&& dataCharArr[i] != '\\' && dataCharArr[i] != '^' && 
						dataCharArr[i] != '|') {						
						lastChar = dataCharArr[i];
						break;
					}
				}				
				if (!isNumeral(lastChar)) {
					return true;
				} else {
					return false;
				}
			case ALPHANUM_PIN:
				/* FPE_FORMAT_ALPHANUM_PIN pass through character */
				for (int i = len - 1; i > 0 ; i--) {
					if (dataCharArr[i] != ' ' && dataCharArr[i] != '-' && dataCharArr[i] != '&' &&
						dataCharArr[i] != ';' && dataCharArr[i] != '@'&& dataCharArr[i] != '\\' && dataCharArr[i] != '^' && 
						dataCharArr[i] != '|') {						
						lastChar = dataCharArr[i];
						break;
					}
				}
				// Plain when the character is a digit or an upper case letter; lower case letters
				// and other symbols count as protected.
				if (isNumeral(lastChar) || hasUpperCaseCharacter(lastChar)) {
					return false;
				} else {
					return true;
				}
			case PSWD_HINT:
				/* FPE_FORMAT_PSWD_HINT pass through characters */
				for (int i = len - 1; i > 0 ; i--) {
					if (dataCharArr[i] != '-' && dataCharArr[i] != '&' &&
						dataCharArr[i] != ';' && dataCharArr[i] != '@'&& dataCharArr[i] != '\\' && dataCharArr[i] != '^' && 
						dataCharArr[i] != '|') {						
						lastChar = dataCharArr[i];
						break;
					}
				}
				// Space and ? also count as plain here, along with upper case letters and digits.
				if (lastChar == ' ' || lastChar == '?' || hasUpperCaseCharacter(lastChar) || isNumeral(lastChar)) {
					return false;
				} else {
					return true;
				}
			case GENERIC_STRING:
			case GENERIC_STRING_PCI:
				// Uses the first scan's character, and only a lower case letter means protected;
				// upper case, digits and symbols are judged plain.
				if (hasLowerCaseCharacter(lastChar)) {
					return true;
				} else {
					return false;
				}
			// Uses the first scan's character; space, upper case letters and digits are plain.
			case BANK_NUM:
				/* FPE_FORMAT_BANK_NUM for space, passthrough characters */
				if (lastChar == ' ' || hasUpperCaseCharacter(lastChar) || isNumeral(lastChar)) {
					return false;
				} else {
					return true;
				}
			// Uses the first scan's character; only digits are plain.
			case CV_ALLNUM_PIN:
				/* FPE_FORMAT_CV_ALLNUM_PIN passthrough characters */
				if (!isNumeral(lastChar)) {
					return true;
				} else {
					return false;
				}
			// Skips this format's passthrough symbols, then breaks to the common
			// digit-or-upper-case test after the switch.
			case SO_GENERIC_SHORT:
				/* FPE_FORMAT_SO_GENERIC_SHORT passthrough characters */
				for (int i = len - 1; i > 0 ; i--) {
					if (dataCharArr[i] != '#' && dataCharArr[i] != '&' &&  dataCharArr[i] != '*' && dataCharArr[i] != ',' &&
						dataCharArr[i] != '-' && dataCharArr[i] != '/' && dataCharArr[i] != ';' &&
						dataCharArr[i] != '=' && dataCharArr[i] != '@' && dataCharArr[i] != '\\' && dataCharArr[i] != '^' &&
						dataCharArr[i] != '|' && dataCharArr[i] != '~' && dataCharArr[i] != '^') {						
						lastChar = dataCharArr[i];
						break;
					}
				}
				break;
			case LPI_DATA:
				/* FPE_FORMAT_LPI_DATA passthrough characters */
				for (int i = len - 1; i > 0 ; i--) {
					if (dataCharArr[i] != '!' && dataCharArr[i] != '\"' &&  dataCharArr[i] != '$' && dataCharArr[i] != '&' &&
						dataCharArr[i] != '\'' && dataCharArr[i] != '*' && dataCharArr[i] != ',' &&
						dataCharArr[i] != '<' && dataCharArr[i] != '=' && dataCharArr[i] != '>' && dataCharArr[i] != '?' &&
						dataCharArr[i] != '[' && dataCharArr[i] != '\\' && dataCharArr[i] != ']' && dataCharArr[i] != '^' &&
						dataCharArr[i] != '{' && dataCharArr[i] != '|' && dataCharArr[i] != '}'){						
						lastChar = dataCharArr[i];
						break;
					}
				}
				// After the bracket-style symbols are skipped, space, parentheses, dash, dot and
				// colon still count as plain, along with upper case letters and digits.
				if (lastChar == ' ' || lastChar == '(' || lastChar == ')' || lastChar == '-' ||
					lastChar == '.' || lastChar == ':' || hasUpperCaseCharacter(lastChar) || isNumeral(lastChar)) {
					return false;
				} else {
					return true;
				}
			case ALPHA_NUM:
				/* FPE_FORMAT_ALPHA_NUM passthrough characters */
				for (int i = len - 1; i > 0 ; i--) {
					if (dataCharArr[i] != '!' && dataCharArr[i] != '\"' &&  dataCharArr[i] != '#' && dataCharArr[i] != '$' &&
						dataCharArr[i] != '%' && dataCharArr[i] != '&' && dataCharArr[i] != '\'' &&
						dataCharArr[i] != '(' && dataCharArr[i] != ')' && dataCharArr[i] != '*' && dataCharArr[i] != '+' &&
						dataCharArr[i] != ',' && dataCharArr[i] != '-' && dataCharArr[i] != '.' && dataCharArr[i] != '/' &&
						dataCharArr[i] != ':' && dataCharArr[i] != ';' && dataCharArr[i] != '<' && dataCharArr[i] != '?' &&
						dataCharArr[i] != '@' && dataCharArr[i] != '=' && dataCharArr[i] != '>' && dataCharArr[i] != '[' &&
						dataCharArr[i] != '\\' && dataCharArr[i] != ']' && dataCharArr[i] != '^' && dataCharArr[i] != '_' &&
						dataCharArr[i] != '`' && dataCharArr[i] != '{' && dataCharArr[i] != '|' && dataCharArr[i] != '}'&&
						dataCharArr[i] != '~') {						
						lastChar = dataCharArr[i];
						break;
					}
				}
				// Any character outside the listed symbols that is neither upper case nor a digit,
				// such as a lower case letter, means protected.
				if (!hasUpperCaseCharacter(lastChar) && !isNumeral(lastChar)) {
					return true;
				} else {
					return false;
				}
			// B64_GENERIC and CC_NAME have no case and land here as plain; encrypt and decrypt
			// handle both before ever calling this method.
			default:
				return false;
		}
		/* Encrypted when the last character is neither a digit nor an upper case letter */
		if (!isNumeral(lastChar) && !hasUpperCaseCharacter(lastChar)) {
			// Reached only from ALPHANUM_SSN and SO_GENERIC_SHORT, the two cases that break
			// instead of returning.
			return true;
		}
		return false;
	}
	/**
	 * Tests ASCII A to Z only; capitals outside ASCII return false.
	 */
	public boolean hasUpperCaseCharacter(char dataChar) {
		int ascii = dataChar;
		if (ascii >= 65 && ascii <= 90) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Tests ASCII 0 to 9 only.
	 */
	public boolean isNumeral(char dataChar) {
		int ascii = dataChar;
		if (ascii >= 48 && ascii <= 57) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Tests ASCII a to z only.
	 */
	public boolean hasLowerCaseCharacter(char dataChar) {
		int ascii = dataChar;
		if (ascii >= 97 && ascii <= 122) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * True for printable ASCII punctuation: the four ranges cover ! to /, : to @, [ to ` and { to
	 * ~, excluding space, letters and digits.
	 */
	public boolean hasSpecialCharacter(char dataChar) {
		int ascii = dataChar;
		if (    
			(ascii >= 33 && ascii <= 47) ||  
			(ascii >= 58 && ascii <= 64) ||  
			(ascii >= 91 && ascii <= 96) ||
			(ascii >= 123 && ascii <= 126)
			) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 
	 * purpose Utility function : Returns the error description for given voltage error code number
	 * category utility
	 * design_pattern Utility
	 * @param voltageErrorCode
	 * @return 	error string
	 */
	public static String getVoltageErrorDescription(int voltageErrorCode) {
		// Returns null for any code not listed in the static block.
		return voltageErrorCodeMap.get(voltageErrorCode);		
	}
	
	/**
	 * 
	 * purpose Utility function : Print error stack trace
	 * category utility
	 * design_pattern Utility
	 * @param te 					ToolkitException instance
	 * @param printStream 			- PrintStream instance
	 */
	public static void printStackTrace(ToolkitException te, PrintStream printStream)  {
		// A null exception is ignored and a null stream falls back to standard error; the
		// description line appears only for a code in the table, and the stack trace always
		// follows.
		if (te != null) {
			if (printStream == null) {
				printStream = System.err;
			}
			String descrption = getVoltageErrorDescription(te.getErrorCode());
			if (descrption != null) {
				printStream.println("ToolkitException : " + descrption);
			}
			te.printStackTrace(printStream);
		}
	}
	
	public Object[]  getPossibleErrorCodes() {
		// Integer keys of the error table, in HashMap iteration order rather than sorted.
		return voltageErrorCodeMap.keySet().toArray();
	}
	
	private boolean isValidMinLength(String data, VoltageEfpeFormatType formatType) {
		// Compares the non-passthrough count with the format minimum; a format with no table entry
		// makes the Integer unboxing throw NullPointerException.
		int lenfthAfterRemovingPassthrough = stringLengthWithoutPassthrough(data, formatType);
		if ( lenfthAfterRemovingPassthrough >= voltageEfpeFormatMinLenMap.get(formatType)) {
			return true;
		} else {
			return false;
		}
	}
	
	/*
	 * Returns String length without counting passthrough characters
	 */
	private int stringLengthWithoutPassthrough(String data, VoltageEfpeFormatType formatType) {
		// Counts only the characters a format does not pass through; for CC_NUM, ALLNUM_SSN, both
		// generic string formats and B64_GENERIC every character counts, and a format with no case
		// here returns 0.
		char[] dataCharArr = data.toCharArray();
		int lengthAfterRemovingPassthrough = 0;
		switch (formatType) {
		case CC_NUM:
			lengthAfterRemovingPassthrough = data.length();
			break;
		// Example: 12-34 counts 4 because the dash is skipped, meeting the CC_VARNUM minimum of 3.
		case CC_VARNUM:
			/* FPE_FORMAT_CC_VARNUM passthrough characters(spaces) */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != ' ' && dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != ';' &&
						dataCharArr[j] != '@' && dataCharArr[j] != '\\'  && dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		// Raw length, so 123-45-6789 counts 11 against the minimum of 9.
		case ALLNUM_SSN:
			lengthAfterRemovingPassthrough = data.length();
			break;
		case ALPHANUM_SSN:
			/* FPE_FORMAT_ALPHANUM_SSN        'dash' '-' is pass through character */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != ' ' && dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != ';' &&
						dataCharArr[j] != '@' && dataCharArr[j] != '\\'  && dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case DRIVER_LIC_NUM:
			/* FPE_FORMAT_DRIVER_LIC_NUM '@' '&' '^' '\' ';' pass through characters */
			for( int j = 0 ; j < data.length() ; j++){
				// Space is counted for this format, unlike most of the sets below.
				if(dataCharArr[j] != '&' && dataCharArr[j] != ';' &&	dataCharArr[j] != '@' && 
						dataCharArr[j] != '\\'  && dataCharArr[j] != '^'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case BIRTH_DATE:
			/* FPE_FORMAT_BIRTH_DATE pass through characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != ' ' && dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != ';' &&
						dataCharArr[j] != '@' && dataCharArr[j] != '\\'  && dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case ALLNUM_PIN:
			/* FPE_FORMAT_ALLNUM_PIN pass through characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != ' ' && dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != ';' &&
						dataCharArr[j] != '@' && dataCharArr[j] != '\\'  && dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case ALPHANUM_PIN:
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != ' ' && dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != ';' &&
						dataCharArr[j] != '@' && dataCharArr[j] != '\\'  && dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case PSWD_HINT:
			/* FPE_FORMAT_PSWD_HINT pass through characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != ';' &&
						dataCharArr[j] != '@' && dataCharArr[j] != '\\'  && dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		// Same set as ALLNUM_PIN with dot also skipped.
		case MOBILITY_LOC:
			/* FPE_FORMAT_MOBILITY_LOC passthrough characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != ' ' && dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != '.'
						&& dataCharArr[j] != ';' && dataCharArr[j] != '@' && dataCharArr[j] != '\\' && dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case GENERIC_STRING:
			lengthAfterRemovingPassthrough = data.length();
			break;
		case GENERIC_STRING_PCI:
			lengthAfterRemovingPassthrough = data.length();
			break;
		case BANK_NUM:
			/* FPE_FORMAT_BANK_NUM passthrough characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != ';' &&
						dataCharArr[j] != '@' && dataCharArr[j] != '\\'  && dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case B64_GENERIC:
			lengthAfterRemovingPassthrough = data.length();
			break;
		case CV_ALLNUM_PIN:
			/* FPE_FORMAT_CV_ALLNUM_PIN passthrough characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != ' ' && dataCharArr[j] != '&' && dataCharArr[j] != '-' && dataCharArr[j] != ';' &&
						dataCharArr[j] != '?' && dataCharArr[j] != '@' && dataCharArr[j] != '\\'  && 
						dataCharArr[j] != '^' && dataCharArr[j] != '|'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case SO_GENERIC_SHORT:
			/* FPE_FORMAT_SO_GENERIC_SHORT passthrough characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != '#' && dataCharArr[j] != '&' && dataCharArr[j] != '*' && dataCharArr[j] != ','&& 
						dataCharArr[j] != '-' && dataCharArr[j] != '/' && dataCharArr[j] != ';' && 
						dataCharArr[j] != '=' && dataCharArr[j] != '@'  && dataCharArr[j] != '\\'&& 
						dataCharArr[j] != '^' && dataCharArr[j] != '|' && dataCharArr[j] != '~'){
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case LPI_DATA:
			/* FPE_FORMAT_LPI_DATA pass through characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != '!' && dataCharArr[j] != '\"' && dataCharArr[j] != '$' 
						&& dataCharArr[j] != '&' && dataCharArr[j] != '\'' && dataCharArr[j] != '*' 
						&& dataCharArr[j] != ',' && dataCharArr[j] != '<'  && dataCharArr[j] != '=' 
						&& dataCharArr[j] != '>' && dataCharArr[j] != '?' && dataCharArr[j] != '[' 
						&& dataCharArr[j] != '\\' && dataCharArr[j] != ']' && dataCharArr[j] != '^'
						&& dataCharArr[j] != '{' && dataCharArr[j] != '|' && dataCharArr[j] != '}') {
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		case ALPHA_NUM:
			/* FPE_FORMAT_ALPHA_NUM passthrough characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != '!' && dataCharArr[j] != '\"' && dataCharArr[j] != '#' 
						&& dataCharArr[j] != '$' && dataCharArr[j] != '%' && dataCharArr[j] != '&' 
						&& dataCharArr[j] != '\'' && dataCharArr[j] != '(' && dataCharArr[j] != ')'
						&& dataCharArr[j] != '*' && dataCharArr[j] != '+' && dataCharArr[j] != ',' 
						&& dataCharArr[j] != '-' && dataCharArr[j] != '.'  && dataCharArr[j] != '/' 
						&& dataCharArr[j] != ':' && dataCharArr[j] != ';' && dataCharArr[j] != '<'
						&& dataCharArr[j] != '=' && dataCharArr[j] != '>' 
						&& dataCharArr[j] != '?' && dataCharArr[j] != '@' && dataCharArr[j] != '['
						&& dataCharArr[j] != '\\' && dataCharArr[j] != ']' && dataCharArr[j] != '^' 
						&& dataCharArr[j] != '_' && dataCharArr[j] != '`' && dataCharArr[j] != '{'
						&& dataCharArr[j] != '|' && dataCharArr[j] != '}' && dataCharArr[j] != '~') {
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		// Skips punctuation such as dot, colon and apostrophe but counts spaces, so A. B counts 3
		// and falls short of the minimum of 5.
		case CC_NAME:
			/* FPE_FORMAT_CC_NAME passthrough characters */
			for( int j = 0 ; j < data.length() ; j++){
				if(dataCharArr[j] != '&' && dataCharArr[j] != '.' && dataCharArr[j] != ':'
				 && dataCharArr[j] != ';' && dataCharArr[j] != '@' && dataCharArr[j] != '\\'
				 && dataCharArr[j] != '\'' && dataCharArr[j] != '|') {
					lengthAfterRemovingPassthrough++;
				}
			}
			break;
		}
		return lengthAfterRemovingPassthrough;
	}

	/**
	 * 	purpose Utility function : Encrypt given data based on default customer identity and given Voltage format types
	 *  category utility
	 *  design_pattern Utility
	 * @param data					- String to encrypt
	 * @param format                - FPE encryption format type -  VoltageEfpeFormatType
	 * @return String 				- Encrypted data
	 */
	public String encrypt(String data, VoltageEfpeFormatType format) {
		// Delegates to the single shared instance with the customer identity and never throws; a
		// failure yields null.
		return VoltageHelper.getInstance().encryptNoException(data, format);
	}

	/**
	 * 	purpose Utility function : Encrypt given data based on default customer identity and given Voltage format types
	 *  category utility
	 *  design_pattern Utility
	 * @param data					- String to encrypt
	 * @param format                - FPE encryption format type -  VoltageEfpeFormatType
	 * @return String 				- Encrypted data
	 */
	public String encryptNoException(String data, VoltageEfpeFormatType format) {
		return encryptNoException(data, format, CUSTOMER_IDENTITY);
	}
	/**
	 * 	purpose Utility function : Encrypt given data based on Voltage id and format types
	 *  category utility
	 *  design_pattern Utility
	 * @param data					- String to encrypt
	 * @param identity				- Voltage id
	 * @param format                - FPE encryption format  type -  VoltageEfpeFormatType
	 * @return String 				- Encrypted data
	 */
	public String encryptNoException(String data, VoltageEfpeFormatType format, String identity) {
		String encryptedData = null;
		// Exceptions from the throwing encrypt are printed and swallowed, so null means either
		// null input or a failure.
		try {
			encryptedData = encrypt(data, format, identity);
		} catch (ToolkitException te) {
			VoltageHelper.printStackTrace(te, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return encryptedData;
	}
	
	/**
	 * Requires the shared context, returns null for null data, enforces the format minimum, builds
	 * a protect-mode FPE for the chosen identity, transforms the data, and deletes the FPE in
	 * finally. The minimum check runs first, so empty or short input throws code 18 before any
	 * toolkit object exists.
	 */
	public String encrypt(String data, VoltageEfpeFormatType formatType, String identity) throws ToolkitException, Exception {
		
		String encryptedData = null;
		if (CTX_INSTANCE != null) {
			FPE fpeEncObj = null;
			if (data != null) {
				if (isValidMinLength(data, formatType)) {
					try {
						// These four formats use the identity under the _pci key, so customer
						// becomes customer_pci; both PCI keys map to the same identity.
						if(VoltageEfpeFormatType.CC_NUM.equals(formatType) || VoltageEfpeFormatType.CC_VARNUM.equals(formatType) 
								|| VoltageEfpeFormatType.GENERIC_STRING_PCI.equals(formatType)
								|| VoltageEfpeFormatType.CV_ALLNUM_PIN.equals(formatType)) {
							// The custom format is named by the enum constant, and credentials are
							// sent as user name, colon and password from the properties helper.
							fpeEncObj = new FPE(CTX_INSTANCE, 0, identityMap.get(identity + "_pci"), LibraryContext.getFPE_FORMAT_CUSTOM(), "formatName=" + formatType.name(),
									voltagePropertiesHelper.getVoltageAuthMethod(), (voltagePropertiesHelper.getVoltageUserName() + ":" + voltagePropertiesHelper.getVoltagePassword()), (int) LibraryContext.MODE_PROTECT);
						} else {
							fpeEncObj = new FPE(CTX_INSTANCE, 0, identityMap.get(identity), LibraryContext.getFPE_FORMAT_CUSTOM(), "formatName=" + formatType.name(), 
								voltagePropertiesHelper.getVoltageAuthMethod(), (voltagePropertiesHelper.getVoltageUserName() + ":" + voltagePropertiesHelper.getVoltagePassword()), (int) LibraryContext.MODE_PROTECT);
						}
						// Compared by name, which matches comparing the constants themselves.
						if (formatType.name().equals(VoltageEfpeFormatType.B64_GENERIC.name())){
							/* Encrypt - encode and encrypt */
							byte[] b_str = data.getBytes();
							byte[] b64_b_str = CTX_INSTANCE.Base64Encode(LibraryContext.BASE64_NO_NEW_LINE, b_str);
							String b64_str = new String(b64_b_str);
							// Example: ab encodes to YWI=, which is padded on the right with
							// eleven colons to 15 characters; longer encodings are left unpadded.
							// Base64 output has no spaces, so only the padding becomes colons.
							String pb64_str = (String.format("%-15s", b64_str)).replace(' ', ':');
							encryptedData = fpeEncObj.Protect(pb64_str);
						} else if (VoltageEfpeFormatType.ALLNUM_SSN.name().equals(formatType.name())) {
							if ( data != null && data.length() < 9) {
								data = (String.format("%9s", data)).replace(' ', '0');
							}
							encryptedData = fpeEncObj.Protect(data);
						} else if(VoltageEfpeFormatType.CC_NAME.name().equals(formatType.name())) {
							encryptedData = fpeEncObj.Protect(data);
						} else {
							/* Already data encrypted? */
							if (isFPEDataEncrypted(data, formatType)) {
								// Returning inside try still runs finally, so the FPE object is
								// deleted.
								return data;
							} else {									
								encryptedData = fpeEncObj.Protect(data);
							}
						}
						
					} finally {
						// Runs on success, early return and exception alike, so each per-call FPE
						// object is released.
						if (fpeEncObj != null) {
							fpeEncObj.delete();
						}
					}
				} else {
					// Raised for input below the format minimum; the NoException callers print it
					// and return null.
					throw new ToolkitException(18,"Input length error:: VT_ERROR_INVALID_INPUT_LENGTH");
				}
			}
		} else {
			// Reached when context creation failed during class loading.
			throw new Exception("Voltage Library context is null! Please check voltage configuration");
		}
		return encryptedData;
	}
	
	/**
	 * Uses the customer identity through the shared instance and never throws; a failure yields
	 * null.
	 */
	public String decrypt(String encryptedData, VoltageEfpeFormatType formatType) {
		return VoltageHelper.getInstance().decryptNoException(encryptedData, formatType);
	}
	
	/**
	 * 	purpose Utility function : Decrypt given data based on Voltage id and format types
	 *  category utility
	 *  design_pattern Utility
	 * @param encryptedData			- String to decrypt
	 * @param formatType			- Voltage FPE format type
	 * @param identity				- Voltage id
	 * @return String 				- Decrypted data
	 */
	public String decryptNoException(String encryptedData, VoltageEfpeFormatType formatType, String identity) {
		
		String decryptedData = null;
		// Exceptions are printed and swallowed, so callers see null on failure.
		try {
			decryptedData = decrypt(encryptedData, formatType, identity);
		} catch (ToolkitException te) {
			VoltageHelper.printStackTrace(te, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptedData;
	}

	public String decryptNoException(String encryptedData, VoltageEfpeFormatType formatType) {
		return decryptNoException(encryptedData, formatType, CUSTOMER_IDENTITY);
	}
	
	/**
	 * Mirrors encrypt in access mode but has no minimum-length check. B64_GENERIC and CC_NAME
	 * always go to the toolkit; other formats go only when isFPEDataEncrypted judges the value
	 * protected, and plain-looking values come back unchanged.
	 */
	public String decrypt(String encryptedData, VoltageEfpeFormatType formatType, String identity) throws ToolkitException, Exception {
		if (CTX_INSTANCE == null) {
			throw new Exception("Voltage Library context is null! Please check voltage configuration");
		}
		String decryptedData = null;		
		String dec_pb64 = null;
		FPE fpeDecObj = null;	
		try {
			/* Access decrypt values */
			if(VoltageEfpeFormatType.CC_NUM.equals(formatType) || VoltageEfpeFormatType.CC_VARNUM.equals(formatType) 
					|| VoltageEfpeFormatType.GENERIC_STRING_PCI.equals(formatType)
					|| VoltageEfpeFormatType.CV_ALLNUM_PIN.equals(formatType)) {
				// Same identity choice as encrypt, so data protected under the _pci key is read
				// back under it.
				fpeDecObj = new FPE(CTX_INSTANCE, 0, identityMap.get(identity + "_pci"), LibraryContext.getFPE_FORMAT_CUSTOM(), "formatName=" + formatType.name(),
						voltagePropertiesHelper.getVoltageAuthMethod(),(voltagePropertiesHelper.getVoltageUserName() + ":" + voltagePropertiesHelper.getVoltagePassword()), (int) LibraryContext.MODE_ACCESS);
			} else {
				fpeDecObj = new FPE(CTX_INSTANCE, 0, identityMap.get(identity), LibraryContext.getFPE_FORMAT_CUSTOM(), "formatName=" + formatType.name(),
						voltagePropertiesHelper.getVoltageAuthMethod(), (voltagePropertiesHelper.getVoltageUserName() + ":" + voltagePropertiesHelper.getVoltagePassword()), (int) LibraryContext.MODE_ACCESS);
			}
			if (formatType.name().equals(VoltageEfpeFormatType.B64_GENERIC.name())){
				dec_pb64 = fpeDecObj.Access(encryptedData);
				// Strips the colon padding added by encrypt before decoding; Base64 itself never
				// contains colons.
				byte[] b64_b_strd = dec_pb64.replace(":", "").getBytes();
				byte[] b_strd = CTX_INSTANCE.Base64Decode(0, b64_b_strd);
				// Uses the platform default charset, as getBytes did in encrypt, so a round trip
				// relies on the same default.
				decryptedData = new String(b_strd);
			} else if(VoltageEfpeFormatType.CC_NAME.name().equals(formatType.name())) {
				decryptedData = fpeDecObj.Access(encryptedData);
			} else {				
				/* Only decrypt data that is in encrypted voltage format */
				if ( isFPEDataEncrypted(encryptedData, formatType) ) {
					decryptedData = fpeDecObj.Access(encryptedData);
				} else {
					// Values judged plain are returned as given; finally still deletes the FPE
					// object.
					return encryptedData;
				}	
			}
			
		} finally {
			if (fpeDecObj != null) {
				fpeDecObj.delete();
			}
		}
		return decryptedData;
	}
}
