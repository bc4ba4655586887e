/*
 * Background service that polls for push content and shows it as a system notification. A daemon
 * Timer fires PushTimerTask, which hands a message to the handler. queryOrder sends an ORDER
 * request through GetPushMessageTask, and PushResultCallback writes title, message and pushStatus
 * back into this service and calls showNotification. Those three fields are package-private so the
 * callback can update them. onDestroy stops the timer and removes the notification.
 */
package com.mx.talbetia.lord.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.mx.talbetia.lord.callback.TaskCallback;
import com.mx.talbetia.lord.common.util.JsonUtil;
import com.mx.talbetia.lord.config.AppConfig;
import com.mx.talbetia.lord.task.GetPushMessageTask;
import com.mx.talbetia.lord.ui.activity.WelcomeActivity;
import com.mx.store6068.R;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class StartPushService extends Service
{
	private static final String LOG_TAG = "StartPushService";
	private static final String CHANNEL_ID = "push";
	private final IBinder binder = new LocalBinder();;
	private Timer timer;  
	private Context context;
	private NotificationManager notificationManager;
	/**
	 * These hold the last non-blank values received and persist between polls; both must be
	 * non-blank before a notification is shown.
	 */
	String title = "";
	String message = "";
	/**
	 * Set to 2 after a reply with data, and to -2 after an error or an empty reply.
	 */
	int pushStatus = 2;
	@Override
	public void onCreate()
	{
		Log.d(LOG_TAG, "============> StartService.onCreate");
		
		this.context = getApplicationContext();
		
		super.onCreate();
		
	
	}
	/**
	 * Each service instance owns a single timer task. Timer rejects a task that is scheduled twice
	 * with IllegalStateException, so the timer == null check in onStart keeps it scheduled only
	 * once.
	 */
	Handler handler = new PushHandler(this);
	TimerTask timerTask = new PushTimerTask(this);
	@Override
	public void onStart(Intent intent, int startId)
	{
		Log.i(LOG_TAG, "============> StartService.onStart");
		if(timer == null)
		{
			// A daemon thread does not keep the process alive, and with a delay of 0 the first
			// tick runs at once.
			timer = new Timer(true);
			// poll every 15 minutes
			timer.schedule(timerTask, 0, 900000);
		}
		
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		Log.i(LOG_TAG, "============> StartService.onBind");
		return binder;
	}
	
	@Override
	public boolean onUnbind(Intent intent)
	{
		Log.i(LOG_TAG, "============> StartService.onUnbind");
		return super.onUnbind(intent);

	}

	@Override
	public void onRebind(Intent intent)
	{
		Log.i(LOG_TAG, "============> StartService.onRebind");
	}

	@Override
	public void onDestroy()
	{
		Log.i(LOG_TAG, "============> StartService.onDestroy");
		
		// notificationManager is assigned only in showNotification, so it is still null if nothing
		// was shown; id 1 matches the id passed to notify.
		if (notificationManager != null)
		{
			notificationManager.cancel(1);
		}
		timerTask.cancel();
		if (timer != null)
		{
			timer.cancel();
		}
		timerTask = null;
		timer = null;
		
		super.onDestroy();
	}

	public class LocalBinder extends Binder {
		StartPushService getService() {
            // 返回Activity所关联的Service对象，这样在Activity里，就可调用Service里的一些公用方法和公用属性
            return StartPushService.this;
        }
    }
	
	@SuppressWarnings("deprecation")
	final void showNotification(String ticker, String title, String content)
	{
		
		// The channel is requested on every call; on Android 8.0 and later, creating a channel id
		// that already exists does not add a second channel.
		notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Android 8.0 起通知须属于一个通道
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);
		builder.setTicker(ticker);
		builder.setSmallIcon(R.drawable.log_5);
		builder.setContentTitle(title);
		builder.setContentText(content);
		builder.setWhen(System.currentTimeMillis());
		builder.setDefaults(Notification.DEFAULT_SOUND);
		builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		builder.setOngoing(false);
		builder.setAutoCancel(true);
		Intent intent = new Intent(this, WelcomeActivity.class); 
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
		stackBuilder.addParentStack(WelcomeActivity.class);
		stackBuilder.addNextIntent(intent);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one
		// PendingIntent, which opens WelcomeActivity above its declared parent stack. Recent
		// Android versions require a mutability flag, hence FLAG_IMMUTABLE.
		PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setContentIntent(pendingIntent);
		Notification notification = builder.build();
		notification.flags = Notification.FLAG_NO_CLEAR;
		// With the fixed id 1, each new notification replaces the previous one instead of
		// stacking.
		notificationManager.notify(1, notification);
	}
	/**
	 * Builds {"request":"ORDER","param":{"uid":AppConfig.uid,"time":time}} and runs it
	 * asynchronously. The callback keeps the task reference so it can read resultCode and result.
	 */
	public void queryOrder(String time)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("uid", AppConfig.uid);
		params.put("time", time);
		HashMap<String,Object> requestMap=new HashMap<String, Object>();
		requestMap.put("request", "ORDER");
		requestMap.put("param", params);
		String requestJson = JsonUtil.toJson(requestMap);
		GetPushMessageTask task = new GetPushMessageTask("", StartPushService.this, requestJson);
        task.execute(new TaskCallback[]{new PushResultCallback(this, task)});
	}
}
