/*
 * Activity that only calls the base onCreate and sets no layout.
 */
package com.jaldevex.voicedialer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class CallActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

}
