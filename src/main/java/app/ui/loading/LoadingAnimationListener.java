/*
 * Drives a loading indicator from a view animation's lifecycle. When the animation starts, it
 * starts the frame animation on icon and hides label; when it ends, it dismisses dialog and stops
 * that frame animation. All three public fields must be set before the animation starts, and
 * icon's drawable must be an AnimationDrawable or the casts throw.
 */
package app.ui.loading;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadingAnimationListener implements Animation.AnimationListener
{
	public Dialog dialog;
	
	public TextView label;
	
	public ImageView icon;
	
	@Override
	public void onAnimationEnd(Animation animation)
	{
		dialog.dismiss();
		
		((AnimationDrawable) icon.getDrawable()).stop();
	}
	
	@Override
	public void onAnimationRepeat(Animation animation)
	{
		
	}
	
	@Override
	public void onAnimationStart(Animation animation)
	{
		((AnimationDrawable) icon.getDrawable()).start();
		
		label.setVisibility(View.GONE);
	}
}
