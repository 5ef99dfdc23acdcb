/*
 * Shows the text returned by PreferenceUtil.getLog and, when the clear button is pressed, passes
 * "clear" to PreferenceUtil.setLog and reloads the view from getLog so it shows whatever the store
 * now holds.
 */
package com.calridex.android.prayertimesqibla;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calridex.android.prayertimesqibla.util.PreferenceUtil;
import com.calridex.android.prayertimesqibla.util.Util;

public class ApplicationLog extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle("Application Log");
		setContentView(R.layout.application_log);
		
		Util.getInstance(getApplicationContext());
		
		final TextView log = (TextView)findViewById(R.id.txtLog);
		Button clearLog = (Button)findViewById(R.id.clearLog);
		
		log.setText(PreferenceUtil.getLog());
		
		clearLog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PreferenceUtil.setLog("clear");
				log.setText(PreferenceUtil.getLog());
			}
		});

	}

}
