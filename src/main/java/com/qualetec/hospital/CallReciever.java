package com.qualetec.hospital;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.qualetec.android.opentokrtc.MainActivitynewTok;

/**
 * Listens for phone-state broadcasts: mutes the session audio when a call goes off-hook and turns
 * it back on when the phone goes idle; ringing is ignored.
 */
public class CallReciever extends BroadcastReceiver  
{  
    // Set when a call muted the published audio, so going idle can turn it back on
    private static boolean sMutedByCall = false;

    @Override
    public void onReceive(Context context, Intent intent)   
    {  
        	if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) 
        	{
        		// Nothing to do while the phone is ringing
        	} 
        	
        	else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE))
        	{
        		// The call ended: turn the published audio back on if a call muted it
        		try
        		{
        			if(sMutedByCall)
        			{
        				sMutedByCall = false;
        				if(MainActivitynewTok.mRoom.getPublisher()!=null)
        				{
        					MainActivitynewTok.mRoom.getPublisher().setPublishAudio(true);
        				}
        			}
        		}
        		catch(Exception ex)
        		{
        		}
        	}
        	
        	else if(intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
        	{
        		// A phone call was taken: mute the video session's published audio
        		try
        		{
        			// Mutes the published audio if it is on and remembers that, so it is turned
        			// back on when the call ends. Exceptions in this block are swallowed.
        			if(MainActivitynewTok.mRoom.getPublisher()!=null)
        			{
        				boolean audio = MainActivitynewTok.mRoom.getPublisher().getPublishAudio();
        				
        				if(audio)
        				{
        					MainActivitynewTok.mRoom.getPublisher().setPublishAudio(false);
        					sMutedByCall = true;
        				}
        			}
        		}
        		catch(Exception ex)
        		{
        		}
        		
        	}
    }
}
