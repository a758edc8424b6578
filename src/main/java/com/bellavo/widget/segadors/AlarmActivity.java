/*
 * Shows a screen with one of two pairs of text resources, picked by the "boton" extra of the
 * launching intent, under a banner ad, and wakes the device to show it over the lock screen.
 * onCreate builds the ad view, adds it to the alarmPubli layout and requests an ad, then reads the
 * extras and fills the two text views. The activity is its own ad listener, and of its callbacks
 * only a failed load does anything, which is to log it. onDestroy releases the ad view.
 */
package com.bellavo.widget.segadors;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class AlarmActivity extends Activity implements View.OnClickListener , AdListener {

	Button stop;
	private AdView adMobView;
	
	String MY_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
	private TextView tv;
	private TextView tv1;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate (Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarma);

		adMobView = new AdView(this,AdSize.BANNER, MY_AD_UNIT_ID);
		LinearLayout layout = (LinearLayout)findViewById(R.id.alarmPubli);
		layout.addView(adMobView);
		adMobView.setAdListener(this);
		adMobView.loadAd( new AdRequest());
		
		// The launching intent must carry extras, since getExtras returns null otherwise;
		// ButtonWidget and Botones both start this screen with "boton" set.
		Bundle extras = getIntent().getExtras();
		tv = (TextView) findViewById(R.id.textView0);
		tv1 = (TextView) findViewById(R.id.textView1);
		Log.e("segadors", "valor: "+extras.getInt("valor"));
		Log.e("segadors", "boton: "+extras.getInt("boton"));
		
		// Only 2 selects letra2 and himno; any other value, including 1, 3 or a missing key read
		// as 0, selects hist and hist2.
		if (extras.getInt("boton")==2){
			tv.setText(R.string.letra2);
			tv1.setText(R.string.himno);
		} else {
			tv.setText(R.string.hist);
			tv1.setText(R.string.hist2);
		}
		
		cargarConfiguracion();
		
		// Mostramos la actividad por encima de la pantalla de bloqueo
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
		        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
		        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
		        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

	}
	      

	public void cargarConfiguracion(){

	}

	public void onClick(View v){
	}
	
	


	@Override
	public void onDismissScreen(Ad ad) {

	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
	
		Log.d("segadors", "AdListener on failed to receive adMob: "+ad+" code: "+error);
		
	}


	@Override
	public void onLeaveApplication(Ad ad) {

	}

	@Override
	public void onPresentScreen(Ad ad) {

	}

	@Override
	public void onReceiveAd(Ad ad) {

	}

	@Override
	protected void onDestroy() {
	  // destroy frees the ad view's resources before the activity itself is torn down.
	  if (adMobView != null) {
	    adMobView.destroy();
	  }
	  super.onDestroy();
	}

}
