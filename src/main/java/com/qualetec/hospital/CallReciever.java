package com.qualetec.hospital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.qualetec.android.opentokrtc.MainActivitynewTok;

/**
 * Listens for phone-state broadcasts and acts only when a call goes off-hook; ringing and idle are
 * ignored.
 */
public class CallReciever extends BroadcastReceiver  
{  
    @Override
    public void onReceive(Context context, Intent intent)   
    {  
        	if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) 
        	{
        		// Nothing to do while the phone is ringing
        	} 
        	
        	else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE))
        	{
        		// Nothing to do when the phone goes idle
        	}
        	
        	else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
        	{
        		// A phone call was taken: toggle the video session's published audio
        		try
        		{
        			// Flips the published audio on each off-hook broadcast, so a second off-hook
        			// restores the old setting. Exceptions in this block are swallowed.
        			if(MainActivitynewTok.mRoom.getPublisher()!=null)
        			{
        				boolean audio = MainActivitynewTok.mRoom.getPublisher().getPublishAudio();
        				
        				MainActivitynewTok.mRoom.getPublisher().setPublishAudio(!audio);
        			}
        		}
        		catch(Exception ex)
        		{
        		}
        		
        	}
    }
}
