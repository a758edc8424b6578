/*
 * Receives the broadcasts for the three-button home-screen widget and turns each into work on a
 * Botones helper built for the intent's widget id. onUpdate re-registers every widget's click
 * intents and clears the three stored click flags. onReceive routes by action: ACTION_UPDATE is
 * the broadcast an Alarma timer sends when it fires, so it opens AlarmActivity, posts a
 * notification and clears that button's flag. The three RECEIVER actions are button taps, passed
 * to gestionarBotones as codes 1 to 3. Any other action reaches gestionarBotones as 99.
 */
package com.bellavo.widget.segadors;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.widget.Button;
import android.widget.Toast;

import com.bellavo.widget.segadors.utils.Botones;

public class ButtonWidget extends AppWidgetProvider{

	/**
	 * These strings must stay equal to the ones Botones puts on its click intents, or taps will
	 * not match the branches in onReceive.
	 */
	public static String ACTION_WIDGET_CONFIGURE = "ACTION_WIDGET_CONFIGURE";
	public static String ACTION_WIDGET_RECEIVER1 = "ACTION_WIDGET_RECEIVER1";
	public static String ACTION_WIDGET_RECEIVER2 = "ACTION_WIDGET_RECEIVER2";
	public static String ACTION_WIDGET_RECEIVER3 = "ACTION_WIDGET_RECEIVER3";
	public static String ACTION_UPDATE = "ACTION_UPDATE";

	PendingIntent alarma;
	AlarmManager manager;
	Button boton1, boton2, boton3, conf;
	Boolean insist;
	MediaPlayer mp;
	String tonoEscogido;
	Botones widget;

	@Override
	public void onDisabled(Context context){
		super.onDisabled(context);
	}

	@Override
	public void onEnabled(Context context){
		super.onEnabled(context);
	}
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Toast.makeText(context, R.string.bye, Toast.LENGTH_SHORT).show();
		super.onDeleted(context, appWidgetIds);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);

		final int N = appWidgetIds.length;
		for (int i = 0; i < N; i++) {
			int awID = appWidgetIds[i];

			// A new Botones per id replaces the static RemoteViews it shares with other instances,
			// so each widget is pushed from a fresh layout.
			widget = new Botones (context, awID);
			widget.configurarBotones(context, awID);
			// Writing false for all three buttons commits cleared flags to preferences, so a
			// placed or refreshed widget starts with no button marked.
			widget.editarBotones(1, false);
			widget.editarBotones(2, false);
			widget.editarBotones(3, false);
			widget.updataWidget();
		}
	}
	

	public void onReceive (Context context, Intent intent){
		// Deletion is handled here instead of by super, and only when the intent carries a valid
		// id; onDeleted then shows the goodbye toast.
		if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
			final Bundle extras = intent.getExtras();
			final int appWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID,
					AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				this.onDeleted(context, new int[] { appWidgetId });
			}
		} else {
			// super dispatches the standard widget actions, such as the update that reaches
			// onUpdate, before the custom action checks below.
			super.onReceive(context, intent);

			boolean actualizado = false;
			// A missing id reads as AppWidgetManager.INVALID_APPWIDGET_ID, so the checks below
			// reject it.
			int widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,AppWidgetManager.INVALID_APPWIDGET_ID);
			widget = new Botones (context, widgetId);
			
			if (intent.getAction().equals(ACTION_UPDATE)) {
				
				Bundle extras = intent.getExtras();
				// "boton" is the button number Alarma stored when it scheduled the alarm; it is
				// used below to clear that button's flag.
				int alarmaFin = extras.getInt("boton");

				// Forwarding all extras lets AlarmActivity read the same "boton" to choose its
				// texts.
				Intent pantalla = new Intent(context, AlarmActivity.class)
				.putExtras(extras)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				context.startActivity(pantalla);
				// The notification reuses this intent, so tapping it reopens the screen;
				// FLAG_UPDATE_CURRENT puts the new extras into an existing PendingIntent with
				// request code 0.
				PendingIntent intentAviso = PendingIntent.getActivity(context,0, pantalla, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				Resources res = context.getResources();
				
				NotificationCompat.Builder notif =
						new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_launcher)
				.setTicker(res.getString(R.string.record))
				.setContentTitle(res.getString(R.string.pendiente))
				.setContentText(res.getString(R.string.pendiente))
				.setContentIntent(intentAviso);

				Notification n = notif.build();

				// With the fixed id 1, a later alarm replaces this notification instead of adding
				// a second one.
				notificationManager.notify(1, n); 
				
				if (widgetId!=AppWidgetManager.INVALID_APPWIDGET_ID) {
					// Button code 0 clears the stored click flag of the finished button alarmaFin.
					widget.gestionarBotones(0, alarmaFin);
					widget.configurarBotones(context, widgetId);
					widget.updataWidget();
				} else {
					Toast.makeText(context, "id incorrecto "+String.valueOf(widgetId), Toast.LENGTH_SHORT).show();
				}
			} else if (intent.getAction().equals(ACTION_WIDGET_RECEIVER1)){
				if(widgetId!=AppWidgetManager.INVALID_APPWIDGET_ID){
					// Only button 1 touches the media player; buttons 2 and 3 go straight to
					// gestionarBotones.
					Botones.suena();
					widget.gestionarBotones(1, 0);
				} else {
					Toast.makeText(context, "widgetID invalido "+String.valueOf(widgetId)+" 1", Toast.LENGTH_SHORT).show();
				}
			} else if (intent.getAction().equals(ACTION_WIDGET_RECEIVER2)){
				if(widgetId!=AppWidgetManager.INVALID_APPWIDGET_ID){
					widget.gestionarBotones(2, 0);
				} else {
					Toast.makeText(context, "widgetID invalido "+String.valueOf(widgetId)+" 2", Toast.LENGTH_SHORT).show();
				}
			}else if (intent.getAction().equals(ACTION_WIDGET_RECEIVER3)){
				if(widgetId!=AppWidgetManager.INVALID_APPWIDGET_ID){
					widget.gestionarBotones(3, 0);
				} else {
					Toast.makeText(context, "widgetID invalido "+String.valueOf(widgetId)+" 3", Toast.LENGTH_SHORT).show();
				}
			} else {
				// actualizado is never set to true in this method, so this call always runs, and
				// 99 lands in the default case of gestionarBotones.
				if(!actualizado){
				widget.gestionarBotones(99, 0);
				}
			}
		}
	}
}
