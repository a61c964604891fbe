package app.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's settings screens (Home, background image): an AppCompat activity, so they use the
 * support action bar and fragment manager.
 */
public class BaseActivity extends AppCompatActivity {
}
