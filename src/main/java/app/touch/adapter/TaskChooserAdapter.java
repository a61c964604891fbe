/*
 * Lists choosable tasks: each item string is split at dots into a drawable name and a title, and
 * each reused or inflated choose_task_item row shows that drawable tinted black next to the title.
 */
package app.touch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;

public class TaskChooserAdapter extends BaseAdapter{

    public String[] items;
    public Context context;
    public LayoutInflater inflater;

    public TaskChooserAdapter(Context context, String[] items) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
    }
    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.choose_task_item, null);
        }
        ImageView image = convertView.findViewById(R.id.task_image);
        TextView title = convertView.findViewById(R.id.task_title);
        // Each item is "<drawable name>.<title>"
        String[] item = items[position].split("[.]");
        // ic_action_new keeps the image background from the layout, or from the row it replaced
        // when convertView is reused; every other item clears it to transparent.
        if (!"ic_action_new".equals(item[0])) {
            image.setBackgroundColor(Color.TRANSPARENT);
        }
        int resId = context.getResources().getIdentifier(
                item[0], "drawable", context.getPackageName());
        image.setImageResource(resId);
        // The black filter tints the whole drawable regardless of its own colours.
        image.setColorFilter(Color.BLACK);
        // A string with no dot, or nothing after its first dot, splits to one element and this
        // throws ArrayIndexOutOfBoundsException.
        title.setText(item[1]);
        return convertView;
    }
}
