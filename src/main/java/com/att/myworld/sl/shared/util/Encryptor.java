package com.att.myworld.sl.shared.util;

import java.io.UnsupportedEncodingException;

/**
 * Encryptor, used for encrypting and decrypting configuration properties or plain text
 * This class is designed to obfuscate a text/password and is meant to prevent casual access to clear-text passwords
 * in configuration.
 * This class will decrypt only those which are encrypted using the encrypt algorithm of this class.
 * It returns the value as such for the values which are not encrypted using this utility.
 * It can also be run in a standalone manner to encrypt a value passed as a command line argument.
 */
public class Encryptor {
	
	private static final int INCR_MOD = 19;
	/**
	 * This is the starting XOR byte. Encrypt and decrypt must agree on it and on INCR_MOD, or
	 * stored values stop decoding.
	 */
	private static final byte masterPW = 28;

	private static Encryptor INSTANCE = new Encryptor();
	
	private Encryptor() {
	}

	public static Encryptor getInstance() {
		return INSTANCE;
	}
	
	/**
	 * To encrypt the cleartext value
	 * 
	 * This algorithm encrypts a text by taking one byte at a time and performs a XOR operation against a byte (the "password")
	 * This function also obfuscates the password by increment the masterPW with increment value specified for every character
	 *
	 * @param txt
	 * @return - encrypted text. Returns the same clear text if the cleartext input is null/empty
	 */
	public String encrypt(final String txt) throws UnsupportedEncodingException {
		if((txt == null) || (txt.length() == 0)){
			// Return the same string, if the string is null or empty
			return txt;
		}
		
		byte[] bytes = txt.getBytes("UTF-8");
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		byte pw = masterPW;
		int i = 0;
		// Integer division makes the key step by 9 per byte: 28, 37, 46, and so on.
		int incr = INCR_MOD/2;
		while (i < bytes.length) {
			// Masking to 0..255 lets each byte be written as exactly two hex digits. For example,
			// 'A' (0x41) XOR 28 (0x1C) gives 0x5D, written "5d".
			final int c = (0x00FF & (bytes[i] ^ pw));
			// toHexString yields lowercase, so the output is lowercase hex, two characters per
			// UTF-8 byte.
			sb.append(Integer.toHexString(c >>> 4));
			sb.append(Integer.toHexString(c & 0x0F));
			i++;
			// Byte addition wraps past 127. Only the low eight bits matter for the XOR, so decrypt
			// can track the key as an int.
			pw += incr;
		}
		return sb.toString();
	}
	
	/**
	 * To decrypt the encrypted value
	 * 
	 * This algorithm decrypts a text by taking two chars at a time and performing a XOR operation against a byte
	 * This function also obfuscates the password by increment the masterPW with increment value specified for every character
	 *
	 * @param encryptedTxt
	 * @return - decrypted text. Returns the same encrypted text if the validations fail
	 */
	public String decrypt(String encryptedTxt) throws UnsupportedEncodingException{
		// Only non-empty, even-length, all-hex input is decoded. Anything else is returned as
		// given, which lets unencrypted values pass through.
		if((encryptedTxt == null) || (encryptedTxt.length() == 0)){
			// Return the same string, if the string is null or empty
			return encryptedTxt;
		}
		
		//if the string length is odd, return the same string;
		if(encryptedTxt.length() % 2 == 1) {
			return encryptedTxt;
		}
		
		//if the characters are not of hex chars, return the same string;
		for(int i=0; i<encryptedTxt.length(); i++) {
			if(!isHexChar(encryptedTxt.charAt(i))){
				return encryptedTxt;
			}
		}
				
		// Every character was checked as ASCII hex, so the byte count equals the string length and
		// outBytes gets one byte per pair.
		byte[] inBytes = encryptedTxt.getBytes("UTF-8");
		byte[] outBytes = new byte[inBytes.length / 2];
		int pw = masterPW;
		int incr = INCR_MOD/2;
		int i = 0;
		while (i < inBytes.length) {
			//take two hex characters at a time
			String c1 = encryptedTxt.substring(i, i+1);
			String c2 = encryptedTxt.substring(i+1, i+2);
			int n1 = Integer.parseInt(c1, 16);
			int n2 = Integer.parseInt(c2, 16);
			// & binds before ^, so the pair's value is XORed with pw. The cast keeps the low eight
			// bits, matching the wrapping byte key in encrypt.
			outBytes[i / 2] =  ((byte) (0x00FF & ((n1 << 4) + n2) ^ pw));
			i += 2;
			pw += incr;
		}

		return new String(outBytes,"UTF-8");
	}
	
	private boolean isHexChar(char ch) {
		if((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F') || (ch >= 'a' && ch <= 'f')) {
			return true;
		}
		return false;
	}
	
	public static void main(String[] args) {
		if(args.length != 1) {
			System.out.println("Usage: java "+ Encryptor.class.getCanonicalName() + " <txt-to-be-encrypted>" );
			return;
		}

		try {
			Encryptor e = Encryptor.getInstance();
			String encryptedTxt = e.encrypt(args[0]); 
			System.out.println(encryptedTxt);
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
