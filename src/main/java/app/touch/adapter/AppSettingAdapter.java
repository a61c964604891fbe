/*
 * ListView adapter that shows each AppInfo as a row with its icon and label, using the list
 * position as the item id. Rows are recycled, and every call to getView rewrites both views from
 * the item at that position.
 */
package app.touch.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telneren.creations.assistivetouch.R;

import app.model.AppInfo;

import java.util.ArrayList;

public class AppSettingAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<AppInfo> items;

    public AppSettingAdapter(Context context, ArrayList<AppInfo> items) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Ids equal positions, so an id keeps pointing to the same item only while the list is not
        // reordered.
        return position;
    }

    public View getView(int position, View view, ViewGroup viewGroup) {
        // A recycled row is reused as given; only a null view leads to inflation.
        if (view == null) {
            // With no parent passed, the row root's layout params are not applied on inflation.
            view = inflater.inflate(R.layout.app_setting_item, null);
        }
        ((ImageView) view.findViewById(R.id.app_setting)).setImageDrawable(items.get(position).icon);
        ((TextView) view.findViewById(R.id.app_title)).setText(items.get(position).label);
        return view;
    }
}
