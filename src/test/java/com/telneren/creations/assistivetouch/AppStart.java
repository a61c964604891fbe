/*
 * Runs the app the way a launcher would, under Robolectric. It grants every requested permission,
 * then follows at most five activity hand-offs inside the app, idling the main looper after each
 * one. It then prints the last activity's title and its visible view tree with ids, texts and
 * content descriptions.
 */
package com.telneren.creations.assistivetouch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): Robolectric creates the Application from the manifest, the user grants the
 * permissions the manifest asks for, the launcher activity opens and each screen it hands on to is opened in
 * turn; then what the last screen shows (view ids and texts) is printed. Not a test: surefire runs it only
 * when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Grants every permission the manifest lists, so screens that check for them go straight
        // on.
        shadowOf(app).grantPermissions(info.requestedPermissions);
        // The launcher intent names the activity the app starts with, and the loop opens that
        // activity first.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        // Stops when an activity starts nothing more inside the app or after five hops. For
        // example, a chain from launcher to start screen to home stops at home if home starts
        // nothing.
        for (int hops = 0; intent != null && hops < 5; hops++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Opening " + type.getSimpleName());
            // setup runs the activity through create, start and resume and makes it visible.
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs posted work, such as delayed starts and callbacks, before checking which
            // activity was started next.
            ShadowLooper.idleMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
            // Skips intents with no component or for another package, such as system settings or a
            // browser, and looks at the next one this activity started.
            while (intent != null && (intent.getComponent() == null
                    || !intent.getComponent().getPackageName().equals(app.getPackageName()))) {
                System.out.println("  (started outside the app: " + intent + ")");
                intent = shadowOf(activity).getNextStartedActivity();
            }
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName() + " \"" + activity.getTitle() + "\"");
        // Starts the printout at the content root, so the window decor's own views are left out.
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only views with a positive id are named, and resource lookup supplies the entry name.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        // Non-empty text is printed for a TextView; other views fall back to their content
        // description.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        } else if (view.getContentDescription() != null) {
            line.append(" [").append(view.getContentDescription()).append(']');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
