/*
 * Schedules and cancels one-shot wake-up alarms that broadcast ACTION_UPDATE to ButtonWidget for a
 * given widget id. The button number is the PendingIntent request code, so each button has its own
 * slot and scheduling the same button again replaces its earlier alarm. cancelarAlarma builds a
 * matching intent to find that slot.
 */
package com.bellavo.widget.segadors.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.bellavo.widget.segadors.ButtonWidget;
import com.bellavo.widget.segadors.R;

public class Alarma {

	private PendingIntent alarma;
	private AlarmManager manager;
	public static String ACTION_UPDATE = "ACTION_UPDATE";
	
	public void establecerAlarma(Context context, int valor, int widgetId, int boton, String motivoManual) {
		
		Bundle extras = new Bundle();
		
		// valor must be a valid index into tiempo_int, and that item must parse as an integer; it
		// is taken as minutes, so an item of "5" fires 300000 ms from now.
		ArrayAdapter<CharSequence> adaptadorTiempo = ArrayAdapter.createFromResource(context, R.array.tiempo_int, 	android.R.layout.simple_list_item_1);
		int when = Integer.valueOf(adaptadorTiempo.getItem(valor).toString());

		manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		Intent intent = new Intent(context, ButtonWidget.class);
		intent.setAction(ACTION_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		extras.putInt("valor", when);
		extras.putInt("boton", boton);
		extras.putString("motivo", motivoManual);
		intent.putExtras(extras);

		// FLAG_UPDATE_CURRENT keeps one PendingIntent per button and replaces its extras with
		// these.
		alarma = PendingIntent.getBroadcast(context, boton, intent,	PendingIntent.FLAG_UPDATE_CURRENT);

		Toast.makeText(context, R.string.activada, Toast.LENGTH_SHORT).show();
		// when*60000 is computed in int before being added to the long clock value, so it stays in
		// range only up to 35791 minutes.
		manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+when*60000, alarma);
	}
	
	public void cancelarAlarma(Context context, int widgetId, int boton) {
		//Borrar alarma ya existente
		manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, ButtonWidget.class);
		intent.setAction(ACTION_UPDATE);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		// PendingIntent matching compares action, component and request code but not extras, so
		// this intent without extras still finds the alarm set above.
		alarma = PendingIntent.getBroadcast(context, boton, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		manager.cancel(alarma);

		Toast.makeText(context, R.string.cancelada, Toast.LENGTH_SHORT)
		.show();
	}
}
