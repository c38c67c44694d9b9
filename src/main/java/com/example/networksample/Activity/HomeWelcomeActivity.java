/*
 * Splash screen that fades a welcome image in and then closes itself once the fade ends.
 */
package com.example.networksample.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.lanrelor.networksample.R;

public class HomeWelcomeActivity extends Activity {
	public static final String TAG = "HomeWelcomeActivity";

	private ImageView welcomeImage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_home_welcome);
		welcomeImage=(ImageView)findViewById(R.id.welcome_imageview);
		// Opacity runs from 0.1 to 1.0 over 2000 ms, so the image starts faint rather than fully
		// invisible.
		AlphaAnimation aa = new AlphaAnimation(0.1f,1.0f);
		aa.setDuration(2000);
		welcomeImage.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The end of the fade is the only thing in this class that closes the screen;
				// there is no separate timer.
				startActivity();
			}
		});
	}
	/**
	 * Despite its name, this starts nothing: it only finishes this activity, returning to whatever
	 * launched it.
	 */
	private void startActivity() {
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		welcomeImage.setBackgroundDrawable(null);
	}
	
}
