/*
 * Holds the inputs of one signing run in a single mutable object: the documents to sign, the log
 * and signature deposit URLs, default signature attribute values, request headers and a few flags.
 * Every field is read and written through plain accessors with no checks, so values stay null,
 * false or 0 until a setter runs, and each setter keeps the reference it is given.
 */
package net.drarimex.wls.wlsigner.core.bean;

import java.net.URL;
import java.util.List;
import java.util.Map;

public class ParameterSignatureBean {
		
	/**
	 * Starts null, so getListDocument returns null until setListDocument is called; callers must
	 * handle null as well as an empty list.
	 */
	private List<DocumentBean> listDocument = null;	
	private URL urlDepotLog = null;
	private URL urlDepotSignature = null;	
	private List<AttributSignatureBean> listDefaultValueOfAttributSignature;	
	/**
	 * The map is kept as passed, so changes the caller makes to it afterwards are seen through
	 * getRequeteHeaders.
	 */
	private Map<String, String> requeteHeaders;
	private boolean viewResult;
	private String crcParam;
	/**
	 * Primitive int, so it reads 0 until setCacheC is called.
	 */
	private int cacheC;
	
	/**
	 * @return the listDocument
	 */
	public List<DocumentBean> getListDocument() {
		return listDocument;
	}

	/**
	 * @param listDocument the listDocument to set
	 */
	public void setListDocument(List<DocumentBean> listDocument) {
		this.listDocument = listDocument;
	}

	/**
	 * @return the urlDepotLog
	 */
	public URL getUrlDepotLog() {
		return urlDepotLog;
	}

	/**
	 * @param urlDepotLog the urlDepotLog to set
	 */
	public void setUrlDepotLog(URL urlDepotLog) {
		this.urlDepotLog = urlDepotLog;
	}

	/**
	 * @return the urlDepotSignature
	 */
	public URL getUrlDepotSignature() {
		return urlDepotSignature;
	}

	/**
	 * @param urlDepotSignature the urlDepotSignature to set
	 */
	public void setUrlDepotSignature(URL urlDepotSignature) {
		this.urlDepotSignature = urlDepotSignature;
	}

	/**
	 * @return the listDefaultValueOfAttributSignature
	 */
	public List<AttributSignatureBean> getListDefaultValueOfAttributSignature() {
		return listDefaultValueOfAttributSignature;
	}

	/**
	 * @param listDefaultValueOfAttributSignature the listDefaultValueOfAttributSignature to set
	 */
	public void setListDefaultValueOfAttributSignature(
			List<AttributSignatureBean> listDefaultValueOfAttributSignature) {
		this.listDefaultValueOfAttributSignature = listDefaultValueOfAttributSignature;
	}

	/**
	 * @return the requeteHeaders
	 */
	public Map<String, String> getRequeteHeaders() {
		return requeteHeaders;
	}

	/**
	 * @param requeteHeaders the requeteHeaders to set
	 */
	public void setRequeteHeaders(Map<String, String> requeteHeaders) {
		this.requeteHeaders = requeteHeaders;
	}


	public boolean isViewResult() {
		return viewResult;
	}


	public void setViewResult(boolean viewResult) {
		this.viewResult = viewResult;
	}

	public String getCrcParam() {
		return crcParam;
	}

	public void setCrcParam(String crcParam) {
		this.crcParam = crcParam;
	}

	public int getCacheC() {
		return cacheC;
	}

	public void setCacheC(int cacheC) {
		this.cacheC = cacheC;
	}
	
	/**
	 * Builds a multi-line text view; listDocument is printed through each DocumentBean's own
	 * toString, which lists that bean's URLs, statuses, listeners and any cached text or metadata.
	 */
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ParameterSignatureBean \n[\n\tcrcParam=");
		builder.append(crcParam);
		builder.append(", \n\tlistDefaultValueOfAttributSignature=");
		builder.append(listDefaultValueOfAttributSignature);
		builder.append(", \n\tlistDocument=");
		builder.append(listDocument);
		builder.append(", \n\trequeteHeaders=");
		builder.append(requeteHeaders);
		builder.append(", \n\turlDepotLog=");
		builder.append(urlDepotLog);
		builder.append(", \n\turlDepotSignature=");
		builder.append(urlDepotSignature);
		builder.append(", \n\tviewResult=");
		builder.append(viewResult);
		builder.append("\n]");
		return builder.toString();
	}
}
