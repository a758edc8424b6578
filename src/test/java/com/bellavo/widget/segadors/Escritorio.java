/*
 * Walks through one use of the widget under Robolectric and prints each result instead of
 * asserting it. It places the widget, taps the hymn button twice and then the other two, sets an
 * alarm for button 2, fires it and prints the notification. After every step, ver prints any new
 * toast and any activity that was opened.
 */
package com.bellavo.widget.segadors;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bellavo.widget.segadors.utils.Alarma;
import com.bellavo.widget.segadors.utils.Botones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start: does a home screen's part under Robolectric. It places the widget, taps its buttons,
 * lets an alarm fall due and prints what came back. Run by the README's command only.
 */
@RunWith(RobolectricTestRunner.class)
public class Escritorio {

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowAppWidgetManager widgets;
	/**
	 * avisos holds how many toasts have been printed, so ver prints only the ones that are new.
	 */
	private int id, avisos;

	@Test
	public void usarElWidget() {
		// The device's decoder: Robolectric's MediaPlayer plays only a source it has been told of.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.elssegadors), new ShadowMediaPlayer.MediaInfo(60000, 0));
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		id = widgets.createWidget(ButtonWidget.class, R.layout.button_widget);
		System.out.println("Widget colocado: " + id);

		tocar(R.id.button_one);
		// The player is null after the second tap, so it is checked before isPlaying is called.
		System.out.println("  himno sonando: " + (Botones.mp != null && Botones.mp.isPlaying())
				+ ", rótulo: " + rotulo(R.id.button_one));
		tocar(R.id.button_one);
		System.out.println("  himno sonando: " + (Botones.mp != null && Botones.mp.isPlaying())
				+ ", rótulo: " + rotulo(R.id.button_one));
		tocar(R.id.button_two);
		tocar(R.id.button_three);

		System.out.println("Alarma de un minuto para el botón 2");
		ShadowAlarmManager alarmas = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The fourth argument is the button the alarm answers to: 2 here, as the message above
		// says.
		new Alarma().establecerAlarma(app, 0, id, 2, "recordatorio");
		ver();
		alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
		// Firing only queues the alarm's broadcast; idling runs the provider before ver looks.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("La alarma vence");
		ver();
		Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		System.out.println("  notificación: " + shadowOf(aviso).getContentTitle());
	}

	private void tocar(int boton) {
		// The label is read before the click, so it names the state the tap acts on.
		System.out.println("Toque en " + rotulo(boton));
		widgets.getViewFor(id).findViewById(boton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ver();
	}

	private CharSequence rotulo(int boton) {
		return ((TextView) widgets.getViewFor(id).findViewById(boton)).getText();
	}

	/** Prints the toast shown since the last call and the screen that was opened, if any. */
	private void ver() {
		// Comparing with the count from the previous call skips a toast that was already printed.
		if (ShadowToast.shownToastCount() > avisos) {
			System.out.println("  aviso: " + ShadowToast.getTextOfLatestToast());
		}
		avisos = ShadowToast.shownToastCount();
		// Taking the intent off the queue means each opened screen is built and printed once.
		Intent pantalla = shadowOf(app).getNextStartedActivity();
		if (pantalla != null) {
			AlarmActivity abierta = Robolectric.buildActivity(AlarmActivity.class, pantalla).setup().get();
			System.out.println("  pantalla: " + ((TextView) abierta.findViewById(R.id.textView0)).getText()
					+ " / " + ((TextView) abierta.findViewById(R.id.textView1)).getText());
		}
	}
}
