/*
 * Holds the primary and backup server addresses and two service addresses built from the primary
 * one.
 */
package com.torrizo.app.loansdklib.net;

public class ApiUrls {

	public static String baseUrl = "https://www.service.example";
	public final static String backupUrl = "https://www.backup.example";
	/**
	 * Computed once at class load; a later reassignment of baseUrl does not change this or
	 * serviceUrlV2.
	 */
	public static String serviceUrl = baseUrl + "/51rp/rpdservice/x.htm";
	public static String serviceUrlV2 = baseUrl + "/51rp/rpdservice/xv2.htm";
}
