/*
 * Tests drive the widget provider as the home screen, a tap or an alarm would: each test places
 * one widget, then clicks views built from its remote views, or sends broadcasts straight to the
 * provider. Every step that sends something idles the main looper so the provider's receiver has
 * run before the asserts. The tests then read what came back: toasts, started activities,
 * scheduled alarms, notifications and the "segadors" preferences. Started activities are taken off
 * a queue one at a time, so each can be checked only once.
 */
package com.bellavo.widget.segadors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellavo.widget.segadors.utils.Alarma;
import com.bellavo.widget.segadors.utils.Botones;
import com.google.ads.AdView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Each job of the widget, started as the home screen, a tap or an alarm would start it. */
@RunWith(RobolectricTestRunner.class)
public class ButtonWidgetTest {

	/**
	 * Index i holds the action of button i+1, in the order the buttons are tapped and their toasts
	 * are numbered.
	 */
	private static final String[] ACCIONES = { ButtonWidget.ACTION_WIDGET_RECEIVER1,
			ButtonWidget.ACTION_WIDGET_RECEIVER2, ButtonWidget.ACTION_WIDGET_RECEIVER3 };

	private final Application app = RuntimeEnvironment.getApplication();
	private ShadowAppWidgetManager widgets;
	private SharedPreferences pref;
	private int id;

	@Before
	public void colocar() {
		// The device's decoder: Robolectric's MediaPlayer plays only a source it has been told of.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ app.getPackageName() + "/" + R.raw.elssegadors), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The player is static, so it can outlive a test; clearing it keeps one test's player out
		// of the next test's assertNull checks.
		Botones.mp = null;
		// All three flags are set true before the widget is placed, so the false values asserted
		// afterwards can only come from placing it.
		pref = app.getSharedPreferences("segadors", Context.MODE_PRIVATE);
		pref.edit().putBoolean("boton1_click", true).putBoolean("boton2_click", true)
				.putBoolean("boton3_click", true).commit();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
		// createWidget makes a new widget id and runs the provider's update for it, which builds
		// the views the taps use.
		id = widgets.createWidget(ButtonWidget.class, R.layout.button_widget);
	}

	private void tocar(int boton) {
		// The click fires the pending broadcast the provider attached to that button.
		widgets.getViewFor(id).findViewById(boton).performClick();
		// Without this idle the provider's receiver would not have run yet when the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String rotulo(int boton) {
		return ((TextView) widgets.getViewFor(id).findViewById(boton)).getText().toString();
	}

	private void enviar(String accion, int widgetId) {
		app.sendBroadcast(new Intent(app, ButtonWidget.class).setAction(accion)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AlarmActivity abrirPantalla(int boton, int valor) {
		// This takes the oldest started activity off the queue, so a second call sees the next
		// one, or null.
		Intent pantalla = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmActivity.class.getName(), pantalla.getComponent().getClassName());
		// A missing extra reads as 0, so any nonzero expected value also proves the extra was
		// sent.
		assertEquals(boton, pantalla.getIntExtra("boton", 0));
		assertEquals(valor, pantalla.getIntExtra("valor", 0));
		// setup runs create, start and resume, so the activity's views are filled before they are
		// read.
		return Robolectric.buildActivity(AlarmActivity.class, pantalla).setup().get();
	}

	private String texto(AlarmActivity pantalla, int vista) {
		return ((TextView) pantalla.findViewById(vista)).getText().toString();
	}

	@Test
	public void colocarDaACadaBotonSuAccionYLimpiaLosFlags() {
		// The default is true, so only an explicit false written by the provider passes.
		assertFalse(pref.getBoolean("boton1_click", true));
		assertFalse(pref.getBoolean("boton2_click", true));
		assertFalse(pref.getBoolean("boton3_click", true));
		tocar(R.id.button_one);
		tocar(R.id.button_two);
		tocar(R.id.button_three);
		List<Intent> enviados = shadowOf(app).getBroadcastIntents();
		for (int i = 0; i < 3; i++) {
			// The last three broadcasts are the three taps; with 7 broadcasts in all, i = 0..2
			// reads indexes 4, 5 and 6.
			Intent enviado = enviados.get(enviados.size() - 3 + i);
			assertEquals(ACCIONES[i], enviado.getAction());
			assertEquals(id, enviado.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		}
	}

	@Test
	public void botonUnoTocaYParaElHimno() {
		tocar(R.id.button_one);
		assertTrue(Botones.mp.isPlaying());
		assertEquals("Stop", rotulo(R.id.button_one));
		tocar(R.id.button_one);
		// The second tap must release and clear the shared player, not just pause it.
		assertNull(Botones.mp);
		assertEquals("Start", rotulo(R.id.button_one));
	}

	@Test
	public void botonDosAbreLaLetra() {
		tocar(R.id.button_two);
		AlarmActivity pantalla = abrirPantalla(2, 4);
		assertEquals(app.getString(R.string.letra2), texto(pantalla, R.id.textView0));
		assertEquals(app.getString(R.string.himno), texto(pantalla, R.id.textView1));
	}

	@Test
	public void botonTresAbreLaHistoria() {
		tocar(R.id.button_three);
		AlarmActivity pantalla = abrirPantalla(3, 5);
		assertEquals(app.getString(R.string.hist), texto(pantalla, R.id.textView0));
		assertEquals(app.getString(R.string.hist2), texto(pantalla, R.id.textView1));
	}

	@Test
	public void toqueSinWidgetValidoSoloAvisa() {
		for (int i = 0; i < 3; i++) {
			enviar(ACCIONES[i], AppWidgetManager.INVALID_APPWIDGET_ID);
			// INVALID_APPWIDGET_ID is 0, so the second action expects "widgetID invalido 0 2".
			assertEquals("widgetID invalido 0 " + (i + 1), ShadowToast.getTextOfLatestToast());
		}
		assertNull(Botones.mp);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void alarmaSeProgramaYSeCancela() {
		ShadowAlarmManager alarmas = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		long antes = System.currentTimeMillis();
		new Alarma().establecerAlarma(app, 2, id, 3, "motivo");
		assertEquals(app.getString(R.string.activada), ShadowToast.getTextOfLatestToast());
		ShadowAlarmManager.ScheduledAlarm alarma = alarmas.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarma.getType());
		// The 1000 ms delta covers the time between reading the clock and scheduling.
		assertEquals(antes + 10 * 60000, alarma.getTriggerAtMs(), 1000);
		// The saved intent is the one the alarm's PendingIntent will deliver when it fires.
		Intent aviso = shadowOf(alarma.operation).getSavedIntent();
		assertEquals(ButtonWidget.class.getName(), aviso.getComponent().getClassName());
		assertEquals(ButtonWidget.ACTION_UPDATE, aviso.getAction());
		assertEquals(10, aviso.getIntExtra("valor", 0));
		assertEquals(3, aviso.getIntExtra("boton", 0));
		assertEquals("motivo", aviso.getStringExtra("motivo"));
		assertEquals(id, aviso.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

		new Alarma().cancelarAlarma(app, id, 3);
		assertEquals(app.getString(R.string.cancelada), ShadowToast.getTextOfLatestToast());
		// Cancelling with the same widget id and button must match the scheduled PendingIntent and
		// remove it.
		assertTrue(alarmas.getScheduledAlarms().isEmpty());
	}

	private void venceAlarma(int widgetId) {
		ShadowAlarmManager alarmas = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Setting the flag true first lets callers tell whether the fired alarm cleared it.
		pref.edit().putBoolean("boton2_click", true).commit();
		new Alarma().establecerAlarma(app, 0, widgetId, 2, "motivo");
		alarmas.fireAlarm(alarmas.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void alarmaVencidaAbreLaPantallaYAvisa() {
		// As a home screen that rebuilds the widget from the views it was last given.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		// Recreating the views means button three works after the alarm only if the provider's
		// update still attached its click.
		venceAlarma(id);
		Intent pantalla = abrirPantalla(2, 1).getIntent();
		assertEquals("motivo", pantalla.getStringExtra("motivo"));
		assertEquals(id, pantalla.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertEquals(app.getString(R.string.record), aviso.tickerText.toString());
		assertEquals(app.getString(R.string.pendiente), shadowOf(aviso).getContentTitle().toString());
		assertEquals(app.getString(R.string.pendiente), shadowOf(aviso).getContentText().toString());
		Intent reabre = shadowOf(aviso.contentIntent).getSavedIntent();
		assertEquals(AlarmActivity.class.getName(), reabre.getComponent().getClassName());
		// The flag was set true in venceAlarma, so false shows that the fired alarm cleared it.
		assertFalse(pref.getBoolean("boton2_click", true));
		tocar(R.id.button_three);
		abrirPantalla(3, 5);
	}

	@Test
	public void alarmaConIdIncorrectoNoTocaLosBotones() {
		venceAlarma(AppWidgetManager.INVALID_APPWIDGET_ID);
		assertEquals("id incorrecto 0", ShadowToast.getTextOfLatestToast());
		// The default is false, so true shows that the invalid id left the flag as venceAlarma set
		// it.
		assertTrue(pref.getBoolean("boton2_click", false));
	}

	@Test
	public void quitarElWidgetSeDespide() {
		enviar(AppWidgetManager.ACTION_APPWIDGET_DELETED, id);
		// Exactly one toast: the farewell, with nothing else shown on removal.
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.bye), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void quitarConIdInvalidoNoSeDespide() {
		enviar(AppWidgetManager.ACTION_APPWIDGET_DELETED, AppWidgetManager.INVALID_APPWIDGET_ID);
		// An invalid id on removal must show no toast at all.
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void pantallaLlevaElAnuncioYSeMuestraSobreElBloqueo() {
		tocar(R.id.button_three);
		ActivityController<AlarmActivity> controlador = Robolectric.buildActivity(AlarmActivity.class,
				shadowOf(app).getNextStartedActivity()).setup();
		AlarmActivity pantalla = controlador.get();
		ViewGroup publi = pantalla.findViewById(R.id.alarmPubli);
		assertTrue(publi.getChildAt(0) instanceof AdView);
		// The ad stub reports a failure only to a set listener, so this log proves the activity
		// set one and loaded an ad.
		assertTrue(ShadowLog.getLogsForTag("segadors").stream()
				.anyMatch(log -> log.msg.startsWith("AdListener on failed to receive adMob")));
		int flags = pantalla.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0);
		controlador.destroy();
		// The stub's destroy removes the banner from its parent, so an empty container shows that
		// destroying the activity destroyed the banner.
		assertEquals(0, publi.getChildCount());
	}

	@Test
	public void otraAccionNoCambiaNada() {
		pref.edit().putBoolean("boton3_click", true).commit();
		enviar("OTRA", id);
		// The default is false, so true shows that the unknown action left the flag as it was set.
		assertTrue(pref.getBoolean("boton3_click", false));
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, ShadowToast.shownToastCount());
	}
}
