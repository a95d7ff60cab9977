package com.att.myworld.sl.shared.exception;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Error record with source, severity, code, description and nested causes. Its composed code is
 * source, then severity name, then "_" and code.
 */
public class ServiceErr implements Serializable {

	/**
	 * Serial UID 
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Severity Type
	 */
	private SeverityType severity;
	
	/**
	 * Source of error, e.g. CSI, PAM or CAAM
	 */
	private String source;
	
	/**
	 * Code for the Exception
	 */
	private String code;
	
	/**
	 * Description about the error
	 */
	private String description;
	
	/**
	 * List of nested errors
	 */
	private List<ServiceErr> causeList;
	
	/**
	 * Constructor of Service Error
	 * @param source
	 * @param severity
	 * @param code
	 * @param description
	 */
	public ServiceErr(String source, SeverityType severity, String code, String description) {
		this.source = source;
		this.severity = severity;
		this.code = code;
		this.description = description;
		// Starts empty so the single-cause constructor can append to it.
		this.causeList = new ArrayList<ServiceErr> ();
	}
	
	/**
	 * Constructor of Service Error
	 * @param source
	 * @param severity
	 * @param code
	 * @param description
	 * @param cause
	 */
	public ServiceErr(String source, SeverityType severity, String code, String description, ServiceErr cause) {
		this(source, severity, code, description);
		// A null cause is still added as an element, and getCause then returns null.
		this.causeList.add(cause);
	}
	
	/**
	 * Constructor of Service Error
	 * @param source
	 * @param severity
	 * @param code
	 * @param description
	 * @param causeList
	 */
	public ServiceErr(String source, SeverityType severity, String code, String description, List<ServiceErr> causeList) {
		this(source, severity, code, description);
		// Replaces the empty list with the caller's list as given, which may be null. The getters
		// handle null.
		this.causeList = causeList;
	}

	/**
	 * @return the severity
	 */
	public SeverityType getSeverity() {
		return severity;
	}

	/**
	 * @return the source
	 */
	public String getSource() {
		return source;
	}

	/**
	 * @return the code
	 */
	public String getCode() {
		return code;
	}
	
	/**
	 * 
	 * @return true if it is a warn  else returns false
	 */
	public boolean isWarn(){
		
		// Composed codes, e.g. source "QP", severity E and code "5033" give "QPE_5033". The QPE
		// entries are case-sensitive and the last two are not.
		if( "QPE_5033".equals(getErrorCode()) ||
			   "QPE_4129".equals(getErrorCode()) ||
			   "QPE_4124".equals(getErrorCode()) ||
			   "QPE_249".equals(getErrorCode())||
			   "PAME_PAM-BusinessViolation-11873".equalsIgnoreCase(getErrorCode())||
			   "CSIE_NO_PYMT_PRFL".equalsIgnoreCase(getErrorCode())){
			
			return true;
			
		}else{
			
			// Source is compared ignoring case, code with case. A null code never matches.
			if("CSI".equalsIgnoreCase(source) && code!=null &&  code.startsWith("300"))
				return true;
			
			if("PAM".equalsIgnoreCase(source) && code!=null &&  code.contains("PAM-ObjectNotFound"))
				return true;
			if("PAM".equalsIgnoreCase(source) && code!=null &&  code.contains("PAM-DataNotFound"))
				return true;
			if("PAM".equalsIgnoreCase(source) && code!=null &&  code.contains("PAM-InvalidData"))
				return true;
			if("CAAM".equalsIgnoreCase(source) && code!=null &&  code.equals("0001"))
				return true;
			
			// Only the first cause is inspected, never deeper levels or later causes.
			if(causeList!=null && !causeList.isEmpty()){
				
				ServiceErr svc =  causeList.get(0);
				if(svc!=null){
				
					
					if("CSI".equalsIgnoreCase(svc.getSource()) )
						if(svc.getCode()!=null && svc.getCode().startsWith("300"))
							return true;
					
					if("PAM".equalsIgnoreCase(svc.getSource())){
						if(svc.getCode()!=null && svc.getCode().contains("PAM-ObjectNotFound")){
							return true;
						}
					}
					if("PAM".equalsIgnoreCase(svc.getSource())){
						if(svc.getCode()!=null && svc.getCode().contains("PAM-DataNotFound")){
							return true;
						}
					}
					if("PAM".equalsIgnoreCase(svc.getSource())){
						if(svc.getCode()!=null && svc.getCode().contains("PAM-InvalidData")){
							return true;
						}
					}
					if("CAAM".equalsIgnoreCase(svc.getSource())){
						if(svc.getCode()!=null && svc.getCode().equals("0001")){
							return true;
						}
					}
					
					// Reached only when the first cause matched none of the source rules above.
					if( "QPE_5033".equals(getErrorCode()) ||
							   "QPE_4129".equals(getErrorCode()) ||
							   "QPE_4124".equals(getErrorCode()) ||
							   "QPE_249".equals(getErrorCode())||
							   "PAM-BusinessViolation-11873".equalsIgnoreCase(getErrorCode())||
							   "CSIE_NO_PYMT_PRFL".equalsIgnoreCase(getErrorCode())){
							
							return true;
							
					}
				}
			}	
			return false;
		}
	}
	
	/**
	 * Get exception code as Source[Severity]_Code
	 */
	public String getErrorCode() {
		// Severity must be non-null. A null source or code appears as "null", e.g. "nullE_5033".
		return source + this.severity.toString() + "_" + code;
	}
		
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 
	 * @return nested exception
	 */
	public ServiceErr getCause() {
		// Null when the cause list is null or empty.
		if ( causeList != null && causeList.size() > 0 ) {
			return causeList.get(0);
		}
		return null;
	}
	
	/**
	 * 
	 * @return list of nested errors, never null
	 */
	public List<ServiceErr> getCauseList(){
		// An empty result is a new list each call, so adding to it does not change this error. A
		// non-empty result is the internal list itself.
		if ( causeList != null && causeList.size() > 0 ){
			return causeList;
		}
		return new ArrayList<ServiceErr>();
	}
	
	/**
	 * return the source, severity, code and description as message 
	 */
	public String getMessage() {
		// Same prefix as getErrorCode, followed by ":" and the description.
		return source + this.severity.toString() + "_" + code + ":" + description;
	}
}
