/*
 * Shows the sderror layout with a check-again button that starts LicenseCheck on every press. This
 * activity is not finished, so it stays on the back stack underneath.
 */
package com.altatro.grades;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Prompt the user to mount the SD Card.
 */
public class SDNotMounted extends Activity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sderror);
		
		final Intent in = new Intent(SDNotMounted.this, LicenseCheck.class);
		
		Button button = (Button)findViewById(R.id.checkagain);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SDNotMounted.this.startActivity(in);
			}
		});
		
	}
}
