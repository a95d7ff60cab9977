/*
 * Checks VoltageHelper's format-based encryption: round trips per format, spotting input that is
 * already encrypted or plain, separate keys per identity, and refusal of short input.
 */
package com.att.myworld.sl.shared.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.att.myworld.sl.shared.type.VoltageEfpeFormatType;
import com.voltage.toolkit.ToolkitException;

import org.junit.Test;

public class VoltageHelperTest {

	private final VoltageHelper helper = VoltageHelper.getInstance();

	private void assertRoundTrip(String data, VoltageEfpeFormatType format) {
		String encrypted = helper.encrypt(data, format);
		// Requiring a changed value catches encrypt returning its input because it judged it
		// already encrypted.
		assertNotEquals(data, encrypted);
		assertEquals(data, helper.decrypt(encrypted, format));
	}

	@Test
	public void encryptThenDecryptReturnsInput() {
		assertRoundTrip("4111111111111111", VoltageEfpeFormatType.CC_NUM);
		assertRoundTrip("Card holder 0042", VoltageEfpeFormatType.GENERIC_STRING_PCI);
		assertRoundTrip("123-45-6789", VoltageEfpeFormatType.ALPHANUM_SSN);
		assertRoundTrip("Jane Doe", VoltageEfpeFormatType.CC_NAME);
	}

	@Test
	public void b64GenericValueIsEncryptedAfterEncodingAndPadding() {
		String encrypted = helper.encrypt("hi", VoltageEfpeFormatType.B64_GENERIC);
		// "aGk" begins the Base64 of "hi", so its absence shows the encoded form was encrypted
		// rather than passed through.
		assertFalse(encrypted.contains("aGk"));
		assertEquals("hi", helper.decrypt(encrypted, VoltageEfpeFormatType.B64_GENERIC));
	}

	@Test
	public void soGenericShortCiphertextIsRecognised() {
		String encrypted = helper.encrypt("AB1234", VoltageEfpeFormatType.SO_GENERIC_SHORT);
		assertEquals("AB1234", helper.decrypt(encrypted, VoltageEfpeFormatType.SO_GENERIC_SHORT));
		// Encrypting the ciphertext again returns it unchanged, so ciphertext in this format is
		// recognised as already encrypted.
		assertEquals(encrypted, helper.encrypt(encrypted, VoltageEfpeFormatType.SO_GENERIC_SHORT));
	}

	@Test
	public void identitiesGiveDifferentCiphertexts() {
		String data = "Account note 12345";
		// The NoException variants take an explicit identity, and the two identities give
		// different ciphertexts for the same data.
		String customer = helper.encryptNoException(data, VoltageEfpeFormatType.GENERIC_STRING, VoltageHelper.CUSTOMER_IDENTITY);
		String employee = helper.encryptNoException(data, VoltageEfpeFormatType.GENERIC_STRING, VoltageHelper.EMPLOYEE_IDENTITY);
		assertNotEquals(customer, employee);
		assertEquals(data, helper.decryptNoException(employee, VoltageEfpeFormatType.GENERIC_STRING, VoltageHelper.EMPLOYEE_IDENTITY));
	}

	@Test
	public void alreadyEncryptedDataIsReturnedUnchanged() {
		String encrypted = helper.encrypt("4111111111111111", VoltageEfpeFormatType.CC_NUM);
		assertEquals(encrypted, helper.encrypt(encrypted, VoltageEfpeFormatType.CC_NUM));
		// A plain card number passed to decrypt comes back unchanged, because it is not taken for
		// ciphertext.
		assertEquals("4111111111111111", helper.decrypt("4111111111111111", VoltageEfpeFormatType.CC_NUM));
	}

	@Test
	public void dataBelowMinimumLengthIsRefused() throws Exception {
		// Five digits are too short for CC_NUM: the two-argument encrypt returns null, while the
		// overload with an identity throws ToolkitException with code 18.
		assertNull(helper.encrypt("41111", VoltageEfpeFormatType.CC_NUM));
		try {
			helper.encrypt("41111", VoltageEfpeFormatType.CC_NUM, VoltageHelper.CUSTOMER_IDENTITY);
			fail();
		} catch (ToolkitException e) {
			assertEquals(18, e.getErrorCode());
		}
		// getVoltageErrorDescription maps a toolkit error code to its name.
		assertEquals("VT_ERROR_INVALID_INPUT_LENGTH", VoltageHelper.getVoltageErrorDescription(18));
	}
}
