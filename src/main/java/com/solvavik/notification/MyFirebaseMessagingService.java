/*
 * Turns Firebase data messages into local notifications. Messages arrive either through
 * onMessageReceived or through handleIntent, which copies intent extras into a map.
 * showNotification drops messages for any event other than the current one, or whose type the user
 * has switched off. It then picks a target screen to open on tap, with HomeActivity beneath it.
 * For game messages it loads a university image as the large icon and falls back to the app icon.
 */
package com.solvavik.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.solvavik.activity.home.HomeActivity;
import com.solvavik.activity.jogo.JogoActivity;
import com.solvavik.activity.jogos.JogosActivity;
import com.solvavik.activity.noticias.NoticiasActivity;
import com.solvavik.general.KnApplication;
import com.solvavik.helper.UniversidadeHelper;
import com.solvavik.jjm2019.R;
import com.solvavik.models.Universidade;
import com.solvavik.prefs.AppPreferences;
import com.solvavik.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * NOTIFICACAO
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d("MyFirebaseService", "Chegou!");

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			Log.d("MyFirebaseService", "Message data payload: " + remoteMessage.getData());
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			Log.d("MyFirebaseService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}

		// Payloads are always logged, but a notification is built only when
		// DeviceUtils.isLoggingEnabled() is true.
		if (!DeviceUtils.isLoggingEnabled()) {
			return;
		}

		// Messages with only a notification payload and no data map produce nothing here.
		if (remoteMessage.getData().size() > 0) {
			showNotification(remoteMessage.getData());
		}
	}

	public void showNotification(Map<String, String> data) {
		// Every key below is optional, and a missing key leaves its variable null. Each null is
		// then handled by the filter or the switch.
		NotificationCompat.Builder mBuilder = null;

		try {
			if (data != null) {
				String eventoId  = null;
				if (data.containsKey("evento"))
					eventoId = data.get("evento");
				String jogoId = null;
				if (data.containsKey("jogoId"))
					jogoId = data.get("jogoId");
				String msg = null;
				if (data.containsKey("msg"))
					msg = data.get("msg");
				String title = null;
				if (data.containsKey("title"))
					title = data.get("title");
				else if (data.containsKey("gcm.notification.title"))
					title = data.get("gcm.notification.title");

				String type  = null;
				if (data.containsKey("tipo"))
					type = data.get("tipo");

				// The builder is created before filtering, so a rejected message simply returns
				// without notifying.
				mBuilder = new NotificationCompat.Builder(getApplicationContext(), "KN_CHANNEL")
						.setSmallIcon(R.drawable.notification_icon)
						.setContentTitle(title)
						.setContentText(msg)
						.setStyle(new NotificationCompat.BigTextStyle()
								.bigText(msg))
						.setPriority(NotificationCompat.PRIORITY_DEFAULT);

				// Only notifications for the selected event are shown
				if (TextUtils.isEmpty(type) || TextUtils.isEmpty(eventoId) || !eventoId.equals(DeviceUtils.getEventId()))
					return;

				// A type switched off in the settings is not shown
				Intent intent = null;
				// This id is both the notification id and the PendingIntent request code. A
				// repeated id replaces the earlier notification.
				int notificationId = 1;
				switch (type) {
					case "jogoIni" :
						if (!AppPreferences.isNotificationStartEnabled(getApplicationContext()))
							return;

						try {
							// The game id is shifted by one so that 1 can stand for "no game". For
							// example, jogoId "41" gives 42 and opens that game, while a missing
							// or non-numeric id gives 1 and opens the game list.
							notificationId = Integer.valueOf(jogoId) + 1;
						}
						catch (Exception e) {
							notificationId = 1;
						}

						if (notificationId != 1) {
							Log.d("MyFirebaseService", "Notification id: " + notificationId);
							intent = new Intent(this, JogoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("jogo_id", jogoId);
							intent.putExtras(bundle);
						}
						else {
							intent = new Intent(this, JogosActivity.class);
						}
						break;
					case "jogoFim" :
						if (!AppPreferences.isNotificationEndEnabled(getApplicationContext()))
							return;

						try {
							notificationId = Integer.valueOf(jogoId) + 1;
						}
						catch (Exception e) {
							notificationId = 1;
						}

						if (notificationId != 1) {
							Log.d("MyFirebaseService", "Notification id: " + notificationId);
							intent = new Intent(this, JogoActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("jogo_id", jogoId);
							intent.putExtras(bundle);
						}
						else {
							intent = new Intent(this, JogosActivity.class);
						}
						break;
					case "noticias" :
						if (!AppPreferences.isNotificationNewsEnabled(getApplicationContext()))
							return;

						intent = new Intent(this, NoticiasActivity.class);
						break;
					case "rate" :
						if (!AppPreferences.isNotificationOtherEnabled(getApplicationContext()))
							return;

						// Opens this app's page in the store. NO_HISTORY keeps the store activity
						// out of the back stack after it is left.
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + KnApplication.getInstance().getPackageName()));
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
						break;
					case "geral" :
						if (!AppPreferences.isNotificationOtherEnabled(getApplicationContext()))
							return;

						intent = new Intent(this, HomeActivity.class);
						break;
					// Unknown types leave intent null, so the notification is posted with no tap
					// action.
					default :
						break;
				}

				if (intent != null) {
					// HomeActivity sits below the target screen in the back stack
					Intent backIntent = new Intent(KnApplication.getInstance().getApplicationContext(), HomeActivity.class);
					backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					// getActivities starts the whole array, so tapping opens the target screen
					// with HomeActivity behind it. The first intent needs NEW_TASK because it
					// starts from outside an activity. FLAG_UPDATE_CURRENT refreshes the extras
					// for the same request code, and FLAG_ONE_SHOT lets the PendingIntent fire
					// only once.
					PendingIntent resultPendingIntent =
							PendingIntent.getActivities(this,
									notificationId,
									new Intent[]{backIntent, intent},
									PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

					mBuilder.setContentIntent(resultPendingIntent);
					mBuilder.setAutoCancel(true);
				}



				// The university comes from the saved preference, not from the message.
				Universidade universidade = UniversidadeHelper.getInstance().getUniversidadeById(AppPreferences.getUniversidadeId(getApplicationContext()));
				Bitmap logoUniversidade = null;
				// Only the two game types try the remote image. Glide's get() blocks until a 50x50
				// bitmap is ready, and any failure falls back to the app icon.
				if (universidade != null && (type.equals("jogoFim") || type.equals("jogoIni"))) {
					try {
						logoUniversidade = Glide.with(getApplicationContext())
								.load("http://images.example/index.php?r=site/ImagemNotificacao&json={\"eventoID\":selected_evento_id, \"universidadeID\":{UNI_ID}}"
											.replace("selected_evento_id", DeviceUtils.getEventId())
											.replace("{UNI_ID}", universidade.mId))
								.asBitmap()
								.into(50, 50)
								.get();
					} catch (Exception e) {
						logoUniversidade = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
					}
				} else {
					logoUniversidade = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
				}

				mBuilder.setLargeIcon(logoUniversidade);
				NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
				notificationManager.notify(notificationId, mBuilder.build());
			}
		} catch (Exception e) {
			// Any exception while building ends the call here, so no notification is shown.
			Log.e("MyFirebaseService", "Error during notification : " + e.toString());
		}
	}

	@Override
	public void handleIntent(Intent intent)
	{
		// Only String extras are copied. The map goes straight to showNotification without the
		// isLoggingEnabled check, and super is not called.
		if(intent.getExtras() != null)
		{
			Map<String, String> map = new HashMap<>();
			for(String key : intent.getExtras().keySet())
			{
				Object value = intent.getExtras().get(key);
				if(value instanceof String)
				{
					map.put(key , (String)value);
				}
			}
			showNotification(map);
		}
	}
}
