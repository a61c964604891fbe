/*
 * Builds a tile that shows a screen icon with a text label giving the system screen-off timeout.
 * The timeout is read once, in the constructor, and rounded to one of six preset labels, so a
 * later change to the setting does not update the text here. The icon gets a fixed width taken
 * from panelHeight, and the text is placed after it by id and vertically centred.
 */
package app.overlay.tiles;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;

public class ScreenTimeoutTile extends BaseTile {

    public final TextView timeoutText;

    @SuppressLint("ResourceType")
    public ScreenTimeoutTile(Context context) {
        super(context);

        setBackgroundResource(R.drawable.bg_black);

        // The icon width is 18.5 percent of panelHeight, and a tenth of it becomes the text's end
        // margin; for example, panelHeight 400 gives a 74 px icon and a 7 px margin.
        int x = (int) (panelHeight * 18.5 / 100);


        ImageView imageView = new ImageView(getContext());
        // The id lets the text's END_OF rule refer to this view, since RelativeLayout rules locate
        // siblings by id.
        imageView.setId(12345434);
        int padding = panelHeight * 22 / 400;
        imageView.setPadding(padding, padding, padding, padding);
        imageView.setImageResource(R.drawable.ic_screen);
        addView(imageView, new RelativeLayout.LayoutParams(x, LayoutParams.MATCH_PARENT));

        timeoutText = new TextView(getContext());
        timeoutText.setTextColor(Color.WHITE);
        timeoutText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        RelativeLayout.LayoutParams timeoutTextLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        timeoutTextLp.setMargins(0, 0, x / 10, 0);
        timeoutTextLp.addRule(RelativeLayout.CENTER_VERTICAL);
        timeoutTextLp.addRule(RelativeLayout.END_OF, imageView.getId());
        addView(timeoutText, timeoutTextLp);
        // The setting holds milliseconds and is divided down to whole seconds; when it is absent,
        // 30000 is used, which becomes 30 s.
        int time = Settings.System.getInt(getContext().getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000) / 1000;
        // Each branch covers a range around one preset, so a reading maps to the nearest label;
        // for example, 60000 ms gives 60 s, which fails the under-40 test and passes the under-70
        // test, so the label ends in "1M".
        if (time < 20) {
            timeoutText.setText(getResources().getString(R.string.screen_timeout) + " 15s");
        } else if (time < 40) {
            timeoutText.setText(getResources().getString(R.string.screen_timeout) + " 30s");
        } else if (time < 70) {
            timeoutText.setText(getResources().getString(R.string.screen_timeout) + " 1M");
        } else if (time < 150) {
            timeoutText.setText(getResources().getString(R.string.screen_timeout) + " 2M");
        } else if (time < 650) {
            timeoutText.setText(getResources().getString(R.string.screen_timeout) + " 10M");
        } else {
            timeoutText.setText(getResources().getString(R.string.screen_timeout) + " 30M");
        }
    }
}
