package com.att.myworld.sl.shared.type;

/**
 * Voltage FPE format types; the constant name is passed to the toolkit as "formatName=" + name().
 */
public enum VoltageEfpeFormatType {
	CC_NUM,
	CC_VARNUM,
	ALLNUM_SSN,
	ALPHANUM_SSN,
	DRIVER_LIC_NUM,
	BIRTH_DATE,
	ALLNUM_PIN,
	ALPHANUM_PIN,
	PSWD_HINT,
	MOBILITY_LOC,
	GENERIC_STRING,
	GENERIC_STRING_PCI,
	BANK_NUM,
	B64_GENERIC,
	CV_ALLNUM_PIN,
	SO_GENERIC_SHORT,
	LPI_DATA,
	ALPHA_NUM,
	CC_NAME
}
