/*
 * Shows a set of icons where each item string is the name of a drawable in this package; getView
 * reuses or inflates an icon_setting_item row and sets its single ImageView to the drawable
 * resolved by that name at bind time.
 */
package app.touch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telneren.creations.assistivetouch.R;

public class IconSettingAdapter extends BaseAdapter{

    public String[] items;
    public LayoutInflater inflater;
    public Context context;

    public IconSettingAdapter(Context context, String[] items) {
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
            convertView = inflater.inflate(R.layout.icon_setting_item, null);
        }
        ImageView icon = convertView.findViewById(R.id.icon_setting);
        // getIdentifier returns 0 when no drawable has this name, so item strings must match
        // resource names exactly.
        int resId = context.getResources().getIdentifier(
                items[position], "drawable", context.getPackageName());
        icon.setImageResource(resId);
        return convertView;
    }
}
