/*
 * Shows a countdown in a TextView and fades each number out over one second. Each run of
 * tickRunnable handles one tick: while remainingSeconds is positive, it shows the value, fades it
 * and decrements it. Once the count reaches zero, it hides the label and notifies listener. The
 * runnable never reposts itself, so each tick needs its own post to handler.
 */
package app.ui.recorder;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class CountdownTextController
{
	public TextView label;
	
	/**
	 * The constructor only stores duration; remainingSeconds starts at 0, so it must be assigned
	 * before the first tick or that tick finishes at once.
	 */
	public int duration, remainingSeconds;
	
	// The fade animation
	public Animation fadeAnimation;
	
	public OnCountdownFinishedListener listener;
	
	public CountdownTextController(TextView label, int duration)
	{
		this.label = label;
		
		this.duration = duration;
		
		this.fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
		this.fadeAnimation.setDuration(1000L);
	}
	
	public Handler handler = new Handler();
	
	public final Runnable tickRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			if (remainingSeconds > 0)
			{
				label.setText("" + remainingSeconds);
				
				// Fade the value
				label.startAnimation(fadeAnimation);
				
				// With remainingSeconds at 3, successive ticks show 3, 2 and 1, and the fourth
				// tick hides the label and notifies.
				remainingSeconds--;
			}
			else
			{
				label.setVisibility(View.GONE);
				
				// Every tick run at zero notifies again, so a listener may be called more than
				// once.
				if (listener != null)
				{
					// Notification time
					listener.onCountdownFinished(CountdownTextController.this);
				}
			}
		}
	};
	
	public static interface OnCountdownFinishedListener
	{
		public void onCountdownFinished(CountdownTextController countdown);
	}
}
