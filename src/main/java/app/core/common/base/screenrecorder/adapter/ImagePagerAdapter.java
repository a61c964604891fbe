/*
 * Supplies ViewPager pages for screenshots. Each page is a new ImageView, and Glide loads the file
 * at the item's title into it. The view is added to the container and returned as the page's key.
 * isViewFromObject compares that key to the view, destroyItem removes it, and POSITION_NONE makes
 * the pager rebuild every page after notifyDataSetChanged.
 */
package app.core.common.base.screenrecorder.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.telneren.creations.assistivetouch.screenrecorder.Acts.ImageActivity;

import app.model2.ItemInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * One screenshot per page, loaded from the item's title (its path).
 */
public class ImagePagerAdapter extends PagerAdapter {

    public final ImageActivity activity;
    /**
     * Filled by the caller; getCount reads its size, so a change needs notifyDataSetChanged.
     */
    public ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();

    public ImagePagerAdapter(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(new File(items.get(position).title)).into(image);
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
