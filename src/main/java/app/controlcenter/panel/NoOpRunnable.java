/*
 * A Runnable whose constructor ignores its MediaPanel argument and whose run does nothing.
 */
package app.controlcenter.panel;

public class NoOpRunnable
    implements Runnable
{
    public NoOpRunnable(MediaPanel panel)
    {
    }

	public void run()
	{
	}
}
