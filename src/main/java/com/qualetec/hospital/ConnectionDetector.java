/*
 * Reports whether the device currently has a connected active network, asking the system
 * connectivity service afresh on each call.
 */
package com.qualetec.hospital;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;
	private boolean isConnected;

	public ConnectionDetector(Context context)
	{
		this._context = context;
	}

	public boolean isConnectingToInternet()	
	{
		ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		  
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		
		// No active network gives null, which counts as not connected.
		if (networkInfo != null && networkInfo.isConnected()) 
		{
			isConnected = true;   
		}
		else 
		{
			isConnected = false;
		}
		  
		return isConnected;
	}
}
