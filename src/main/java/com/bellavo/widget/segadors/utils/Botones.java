/*
 * Holds the state and view of the widget's three buttons: stored values and click flags read from
 * the "segadors" preferences in the constructor, plus a RemoteViews layout in a static field
 * shared by every instance and by the static player. Callers build one per intent, change it
 * through gestionarBotones, configurarBotones and editarBotones, then push it with updataWidget.
 * Nothing reaches the screen except through that call or the player's completion listener. Button
 * 1 drives a MediaPlayer for the raw tune. For buttons 2 and 3, a tap with the flag set cancels
 * their alarm and clears it, and any other tap opens AlarmActivity.
 */
package com.bellavo.widget.segadors.utils;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.RemoteViews;

import com.bellavo.widget.segadors.AlarmActivity;
import com.bellavo.widget.segadors.ButtonWidget;
import com.bellavo.widget.segadors.R;

import java.io.IOException;

public class Botones {

	/**
	 * The constructor replaces this on every new instance, so all instances and suena act on
	 * whichever layout was built last.
	 */
	static RemoteViews widget;
	public static String ACTION_WIDGET_CONFIGURE = "ACTION_WIDGET_CONFIGURE";
	public static String ACTION_WIDGET_RECEIVER1 = "ACTION_WIDGET_RECEIVER1";
	public static String ACTION_WIDGET_RECEIVER2 = "ACTION_WIDGET_RECEIVER2";
	public static String ACTION_WIDGET_RECEIVER3 = "ACTION_WIDGET_RECEIVER3";
	public static String ACTION_UPDATE = "ACTION_UPDATE";

	int widgetId, boton1, boton2, boton3;
	/**
	 * Static so that suena and its completion listener, which have no instance, can reach the
	 * widget manager and create the player.
	 */
	public static Context context;
	Boolean boton1_click, boton2_click, boton3_click;
	private Alarma alarmas;
	
	public static MediaPlayer mp;

	public Botones (Context context, int widgetId) {

		widget =  new RemoteViews(context.getPackageName(),R.layout.button_widget);
		this.widgetId = widgetId;
		Botones.context = context;
		
		SharedPreferences pref = context.getSharedPreferences("segadors", Context.MODE_PRIVATE);
		// These fallbacks apply until values exist under these keys; this class never writes them.
		boton1 = pref.getInt("boton1", 2);
		boton2 = pref.getInt("boton2", 4);
		boton3 = pref.getInt("boton3", 5);
		boton1_click = pref.getBoolean("boton1_click", false);
		boton2_click = pref.getBoolean("boton2_click", false);
		boton3_click = pref.getBoolean("boton3_click", false);		
	}

	/**
	 * botonTocado 0 means an alarm finished and alarmaFin names the button to clear; 1 to 3 are
	 * taps; any other value matches no case. The flags tested here are the copies loaded by the
	 * constructor.
	 */
	public void gestionarBotones(int botonTocado, int alarmaFin ) {
		
		alarmas = new Alarma();
		Bundle extras = new Bundle();
		switch (botonTocado){
		case 0:
			editarBotones(alarmaFin, 	false);
			break;
		case 1:
			// A set flag is cleared and committed through editarBotones, then the re-registered
			// view is pushed.
			if (boton1_click){
				boton1_click = false;
				configurarBotones(context, widgetId);
				editarBotones(botonTocado, boton1_click);
			
				widget.setTextViewText(widgetId, "POLLA");
				updataWidget();	
			}else {
				// This sets the flag on this instance only and does not commit it, so the next
				// Botones built reads the stored value again.
				boton1_click = true;
				extras.putInt("valor", boton1);
				extras.putInt("boton", botonTocado);
				// Shows the label that suena has just set.
				configurarBotones(context, widgetId);
				updataWidget();
			}
			break;
		case 2:
			if (boton2_click){
				boton2_click= false;
				// Cancel uses the button number as request code, matching how Alarma scheduled it.
				alarmas.cancelarAlarma(context, widgetId, botonTocado);
				configurarBotones(context, widgetId);
				editarBotones(botonTocado, boton2_click);
				updataWidget();	
			}else {
				// Here the flag is likewise not committed; the button's stored value and number go
				// to AlarmActivity, and no alarm is scheduled in this path.
				boton2_click = true;

				extras.putInt("valor", boton2);
				extras.putInt("boton", botonTocado);

				Intent pantalla = new Intent(context, AlarmActivity.class);
				pantalla.putExtras(extras).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(pantalla);
			}
			break;
		case 3:
			if (boton3_click){
				boton3_click= false;
				alarmas.cancelarAlarma(context, widgetId, botonTocado);
				configurarBotones(context, widgetId);
				editarBotones(botonTocado, boton3_click);
				updataWidget();
			}else {
				boton3_click = true;

				extras.putInt("valor", boton3);
				extras.putInt("boton", botonTocado);

				Intent pantalla = new Intent(context, AlarmActivity.class);
				pantalla.putExtras(extras).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(pantalla);	
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The three PendingIntents share the widget id as request code but stay distinct because their
	 * actions differ; FLAG_UPDATE_CURRENT refreshes the extras of existing ones. This must run on
	 * each fresh RemoteViews before updataWidget, because updateAppWidget replaces the widget's
	 * whole view, click handlers included.
	 */
	public void configurarBotones(Context context, int widgetId){
		
		ArrayAdapter<CharSequence> adaptadorTiempo = ArrayAdapter.createFromResource(context, R.array.tiempo, 	android.R.layout.simple_spinner_item);
		

		Intent intent = new Intent(context, ButtonWidget.class);

		//Boton 1
		intent.setAction(ACTION_WIDGET_RECEIVER1);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

		PendingIntent pendingIntent11 = PendingIntent.getBroadcast(context,
				widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		widget.setOnClickPendingIntent(R.id.button_one, pendingIntent11);

		//Boton 2
		intent = new Intent(context, ButtonWidget.class);
		intent.setAction(ACTION_WIDGET_RECEIVER2);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

		PendingIntent pendingIntent22 = PendingIntent.getBroadcast(context,
				widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		widget.setOnClickPendingIntent(R.id.button_two, pendingIntent22);

		//Boton 3
		intent = new Intent(context, ButtonWidget.class);
		intent.setAction(ACTION_WIDGET_RECEIVER3);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);

		PendingIntent pendingIntent33 = PendingIntent.getBroadcast(context,
				widgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		widget.setOnClickPendingIntent(R.id.button_three, pendingIntent33);
	}
	
	/**
	 * Green text marks a set button, while false leaves the color as this RemoteViews has it,
	 * which for a new instance is the layout's own. The flag is saved under boton1_click,
	 * boton2_click or boton3_click; other numbers only commit an empty edit.
	 */
	public void editarBotones(int botonTocado, Boolean boton_click){
		
		widget.setTextViewText(widgetId, "POLLA");
		
		SharedPreferences preferencias = context.getSharedPreferences("segadors", Context.MODE_PRIVATE);	
		SharedPreferences.Editor editor = preferencias.edit(); 
		
		switch (botonTocado){
		case 1:
			if(boton_click){
				widget.setTextColor(R.id.button_one, Color.GREEN);
			}
			editor.putBoolean("boton1_click", boton_click);
			break;
		case 2:
			if(boton_click){
				widget.setTextColor(R.id.button_two, Color.GREEN);
			}
			editor.putBoolean("boton2_click", boton_click);
			break;
		case 3:
			if(boton_click){
				widget.setTextColor(R.id.button_three, Color.GREEN );
			}	
			editor.putBoolean("boton3_click", boton_click);
			break;
		default:
			break;
		}
		// commit writes synchronously, so a Botones built right after reads the new flag.
		editor.commit();
	}

	/**
	 * Sends the whole RemoteViews for this one id, using the static context.
	 */
	public void updataWidget(){
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		appWidgetManager.updateAppWidget(widgetId, widget);
	}
	
	/**
	 * Toggles playback. A playing player is stopped, released and set to null. An idle one is
	 * released and recreated. With no player, one is created. Each start sets the label to "Stop"
	 * and registers a listener that restores "Start".
	 */
	public static void suena(){

		if (mp != null){

			if(mp.isPlaying()) {
				Log.e("segadors", "stop");
				mp.stop();
				mp.release();
				mp = null;
				// This only changes the RemoteViews object. The caller's gestionarBotones(1, 0)
				// pushes it to the widget.
				widget.setTextViewText(R.id.button_one, "Start");
				} else {
					Log.e("segadors", "sueno");
					mp.release();
					mp = MediaPlayer.create(context, R.raw.elssegadors);

					try { 
						mp.prepare();
					} catch (IllegalStateException e) {
						Log.e("segadors", e.toString());
						e.printStackTrace();
					} catch (IOException e) {
						Log.e("segadors", e.toString());	
						e.printStackTrace();
					}

					mp.start(); 
					widget.setTextViewText(R.id.button_one, "Stop");
				
					mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						// After the tune ends, mp stays non-null but is not playing. The next tap
						// therefore takes the branch that releases it and creates a new player.
						public void onCompletion(MediaPlayer mp) {
							widget.setTextViewText(R.id.button_one, "Start");
							AppWidgetManager manager = AppWidgetManager.getInstance(context);
							// The listener has no widget id, so it pushes the label to every
							// instance of the provider; a partial update keeps their click
							// handlers.
							manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(context, ButtonWidget.class)), widget);
						}
					});
				}
			} else {
				Log.e("segadors", "sueno");
				mp = MediaPlayer.create(context, R.raw.elssegadors);	
				mp.start(); 
				widget.setTextViewText(R.id.button_one, "Stop");
				
				mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {
						widget.setTextViewText(R.id.button_one, "Start");
						AppWidgetManager manager = AppWidgetManager.getInstance(context);
						manager.partiallyUpdateAppWidget(manager.getAppWidgetIds(new ComponentName(context, ButtonWidget.class)), widget);
					}
				});
			}
	}
}
