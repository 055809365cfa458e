package com.belretra.lizard;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * As on a device, a screen's result is the one set when it finishes: one set later is lost. AppHost hands
 * this result back to the caller (robolectric.properties names this shadow for every test).
 */
@Implements(Activity.class)
public class ResultAtFinish extends ShadowActivity {
	private boolean finished;
	private int code;
	private Intent data;

	@Implementation
	@Override
	protected void finish() {
		// The first finish takes the snapshot; setResult calls and finish calls after it change
		// nothing that AppHost reads.
		if (!finished) {
			finished = true;
			code = super.getResultCode();
			data = super.getResultIntent();
		}
		super.finish();
	}

	@Override
	public int getResultCode() {
		return finished ? code : super.getResultCode();
	}

	@Override
	public Intent getResultIntent() {
		return finished ? data : super.getResultIntent();
	}
}
