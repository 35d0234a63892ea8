/*
 * A queued service that, for each intent it handles, starts a new thread running a
 * NotificationTask given this service. showNotification posts notification 1, which the user
 * cannot clear. It flashes the default lights, plays the beep sound resource, and opens
 * LibraryActivity when tapped.
 */
package com.elrivo.equaliser;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import mp3music.bass.equalizer.R;

public class ServiceBoosterxxx extends IntentService
{
	public ServiceBoosterxxx()
	{
		// Names the IntentService worker thread.
		super("ServiceBooster");
	}
	
	final void showNotification()
	{
    	NotificationManager notifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    		
    		Intent chooser = new Intent(this, LibraryActivity.class);
    		
    		PendingIntent pIntent = PendingIntent.getActivity(this, 0, chooser, 0);
    		
    		Notification notification = new Notification(R.drawable.icon, "Mp3 Music Player", System.currentTimeMillis());
	    	notification.defaults |= Notification.DEFAULT_LIGHTS;
    		// Assigning rather than OR-ing replaces any earlier flags; the same value is set again
    		// after setLatestEventInfo.
    		notification.flags = Notification.FLAG_NO_CLEAR;
    		notification.sound = Uri.parse("android.resource://" + getApplication().getPackageName() + "/" + R.raw.beep);
    		
    		notification.setLatestEventInfo(this, "Mp3 Music Player", null, pIntent);
    		notification.flags = Notification.FLAG_NO_CLEAR;
    		// Id 1 means each new post replaces the previous notification rather than adding
    		// another.
    		notifyManager.notify(1, notification);
	}

	@Override
	public void onHandleIntent(Intent intent) 
	{
		// onHandleIntent already runs off the main thread. The extra thread lets each intent
		// return at once, while the task keeps running outside the service's queue.
		Thread t = new Thread(new NotificationTask(this));
		t.start();
	}
}
