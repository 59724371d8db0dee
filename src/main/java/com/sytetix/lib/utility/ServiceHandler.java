/*
 * Holds two int constants, GET = 1 and POST = 2, and a static response string that starts as null.
 */
package com.sytetix.lib.utility;

public class ServiceHandler {
 
	 static String response = null;
	 public final static int GET = 1;
	 public final static int POST = 2;
	 
	 // constructor
	 public ServiceHandler() {
	 }

}
