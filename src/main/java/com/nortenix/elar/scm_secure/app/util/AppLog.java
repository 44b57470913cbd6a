/*
 * Holds log tag and label constants plus static logging hooks whose bodies are empty, so every
 * call returns without writing anything, whatever isDebug holds.
 */
package com.nortenix.elar.scm_secure.app.util;

public class AppLog {

	public static final String TAG = "RoadWarrior";
	public static final String RESPONSE = "response";
	public static final String URL = "url";
	public static final String PARAMS = "params";
	
	public static final boolean isDebug = true;
	

	public static final void Log(String tag, String message) {
	}
	
	
	public static final void LogResponse(String tag, String message) {
	}
	
	public static final void LogURL(String tag, String message) {
	}
	
	public static final void LogParameters(String tag, String message) {
	}

	public static final void handleException(String tag, Exception e) {
	}	
}
