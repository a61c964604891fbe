/*
 * Builds the two fixed pages of a ViewPager: page 0 is a grid of nine tasks read from main-task
 * preferences, and page 1 is a grid of eight tasks read from setting-task preferences. Each page
 * picks its background from preferences: a solid colour, a gallery image file or a named drawable.
 * It then wires its task cells to a holder object that acts as their click listener and binds each
 * icon and title. The adapter keeps no page state of its own; every instantiateItem call rebuilds
 * the page from preferences, and destroyItem simply removes it.
 */
package app.touch.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telneren.creations.assistivetouch.R;

import app.prefs.AppPrefs;
import app.prefs.AppPrefs2;
import app.touch.holder.MainPageHolder;
import app.touch.holder.SettingPageHolder;

/**
 * getCount and the switch in instantiateItem must agree, since only positions 0 and 1 produce a
 * view; any other position leaves v null when it is added to the pager.
 */
public class MainPagerAdapter extends PagerAdapter {
    /**
     * Used for inflation, resource lookup and every preference read; pages are rebuilt from it
     * each time they are instantiated.
     */
    public Context context;

    public MainPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * No-op, like finishUpdate: page views are added in instantiateItem and removed in
     * destroyItem, so there is no batched work to begin or commit.
     */
    @Override
    public void startUpdate(View container) {

    }

    /**
     * POSITION_UNCHANGED makes the pager keep existing pages when notified, so preference changes
     * only appear after a page is destroyed and instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_UNCHANGED;
    }

    /**
     * Inflating with a null parent means the page layout's root layout params are ignored; the
     * view is then inserted into the pager at child index 0 and returned as the key.
     */
    @Override
    public Object instantiateItem(View container, int position) {

        Log.e("adapter", "instantiateItem: " );
        LayoutInflater inflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = null;

        // Both cases follow the same steps: pick the background, build a holder, attach click
        // listeners, then load and bind tasks from preferences.
        switch (position){
            case 0:
                v = inflater.inflate(R.layout.main_page_layout, null);
                ImageView imgBg = (ImageView)v.findViewById(R.id.imgbg);

                // Without a chosen image the BgColor preference becomes the task_layout
                // background; imgbg stays visible here, unlike page 1 where it is hidden.
                if (!AppPrefs2.getBoolean(context,"chooseimage")) {
                    imgBg.setVisibility(View.VISIBLE);
                    v.findViewById(R.id.task_layout)
                            .setBackgroundColor(AppPrefs2
                                    .getInt(context,"BgColor"));
                } else {
                    // A gallery image is decoded from the file at the imagepath preference and set
                    // as imgbg's background over a transparent task_layout; createFromPath gives
                    // null if the file cannot be decoded, which leaves imgbg with no background.
                    if(AppPrefs2.getBoolean(context,"galleryImage")){
                        Drawable drawable = Drawable.createFromPath(AppPrefs2.getString(context,"imagepath"));
                        imgBg.setVisibility(View.VISIBLE);
                        v.findViewById(R.id.task_layout).setBackgroundColor(Color.TRANSPARENT);
                        imgBg.setBackground(drawable);
                    }else {
                        // Otherwise the picture is a bundled drawable whose name comes from
                        // AppPrefs.getBackgroundImage, resolved by name; task_layout keeps its
                        // inflated background in this branch.
                        imgBg.setVisibility(View.VISIBLE);
                        imgBg.setImageResource(context.getResources().
                                getIdentifier(AppPrefs.getBackgroundImage(context), "drawable", context.getPackageName()));
                    }
                }
                // A view holds one OnClickListener, so this logging listener is replaced further
                // down when imgNext is handed to the holder.
                v.findViewById(R.id.imgNext).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.e("layout", "onClick: Adapter next" );
                    }
                });
                // The holder's view fields are filled after construction; the listener and
                // bindTask calls below read these fields, so these assignments must come first.
                MainPageHolder holder = new MainPageHolder(v, context);
                holder.taskLayout1 = (LinearLayout) v.findViewById(R.id.task_layout1);
                holder.taskLayout2 = (LinearLayout) holder.rootView.findViewById(R.id.task_layout2);
                holder.taskLayout3 = (LinearLayout) holder.rootView.findViewById(R.id.task_layout3);

                holder.taskLayout4 = (LinearLayout) holder.rootView.findViewById(R.id.task_layout4);
                holder.taskLayout5 = (LinearLayout) holder.rootView.findViewById(R.id.task_layout5);
                holder.taskLayout6 = (LinearLayout) holder.rootView.findViewById(R.id.task_layout6);

                holder.taskLayout7 = (LinearLayout) holder.rootView.findViewById(R.id.task_layout7);
                holder.taskLayout8 = (LinearLayout) holder.rootView.findViewById(R.id.task_layout8);
                holder.taskLayout9 = (LinearLayout) holder.rootView.findViewById(R.id.task_layout9);

                holder.taskImage1 = (ImageView) holder.rootView.findViewById(R.id.task_image1);
                holder.taskImage2 = (ImageView) holder.rootView.findViewById(R.id.task_image2);
                holder.taskImage3 = (ImageView) holder.rootView.findViewById(R.id.task_image3);

                holder.taskImage4 = (ImageView) holder.rootView.findViewById(R.id.task_image4);
                holder.taskImage5 = (ImageView) holder.rootView.findViewById(R.id.task_image5);
                holder.taskImage6 = (ImageView) holder.rootView.findViewById(R.id.task_image6);

                holder.taskImage7 = (ImageView) holder.rootView.findViewById(R.id.task_image7);
                holder.taskImage8 = (ImageView) holder.rootView.findViewById(R.id.task_image8);
                holder.taskImage9 = (ImageView) holder.rootView.findViewById(R.id.task_image9);

                holder.taskTitle1 = (TextView) holder.rootView.findViewById(R.id.task_title1);
                holder.taskTitle2 = (TextView) holder.rootView.findViewById(R.id.task_title2);
                holder.taskTitle3 = (TextView) holder.rootView.findViewById(R.id.task_title3);

                holder.taskTitle4 = (TextView) holder.rootView.findViewById(R.id.task_title4);
                holder.taskTitle5 = (TextView) holder.rootView.findViewById(R.id.task_title5);
                holder.taskTitle6 = (TextView) holder.rootView.findViewById(R.id.task_title6);

                holder.taskTitle7 = (TextView) holder.rootView.findViewById(R.id.task_title7);
                holder.taskTitle8 = (TextView) holder.rootView.findViewById(R.id.task_title8);
                holder.taskTitle9 = (TextView) holder.rootView.findViewById(R.id.task_title9);

                // One holder instance listens to all nine cells and imgNext, so the View passed to
                // its click handler is what tells the cells apart.
                holder.taskLayout1.setOnClickListener(holder);
                holder.taskLayout2.setOnClickListener(holder);
                holder.taskLayout3.setOnClickListener(holder);
                holder.taskLayout4.setOnClickListener(holder);
                holder.taskLayout5.setOnClickListener(holder);
                holder.taskLayout6.setOnClickListener(holder);
                holder.taskLayout7.setOnClickListener(holder);
                holder.taskLayout8.setOnClickListener(holder);
                holder.taskLayout9.setOnClickListener(holder);
                ((ImageView) holder.rootView.findViewById(R.id.imgNext))
                        .setOnClickListener(holder);

                // Each task is "<drawable name>.<title>"
                holder.tasks = new String[9][2];
                // Preference slots are 1-based (i + 1) while tasks is 0-based. Each value is split
                // on literal dots and replaces the preallocated row: "icon.Title" becomes {"icon",
                // "Title"}, and "icon.My.Title" gives title "My". A value without a dot, or with
                // nothing after it, leaves one element, so reading [1] below throws
                // ArrayIndexOutOfBoundsException.
                for (int i = 0; i < holder.tasks.length; i++) {
                    holder.tasks[i] = AppPrefs.getMainTask(holder.context, (i + 1)).split("[.]");
                }
                // tasks[n] feeds cell n + 1, so image, title and row index must move together when
                // a cell is renumbered.
                holder.bindTask(holder.taskImage1, holder.taskTitle1, holder.tasks[0][0], holder.tasks[0][1]);
                holder.bindTask(holder.taskImage2, holder.taskTitle2, holder.tasks[1][0], holder.tasks[1][1]);
                holder.bindTask(holder.taskImage3, holder.taskTitle3, holder.tasks[2][0], holder.tasks[2][1]);
                holder.bindTask(holder.taskImage4, holder.taskTitle4, holder.tasks[3][0], holder.tasks[3][1]);

                holder.bindTask(holder.taskImage5, holder.taskTitle5, holder.tasks[4][0], holder.tasks[4][1]);
                holder.bindTask(holder.taskImage6, holder.taskTitle6, holder.tasks[5][0], holder.tasks[5][1]);
                holder.bindTask(holder.taskImage7, holder.taskTitle7, holder.tasks[6][0], holder.tasks[6][1]);

                holder.bindTask(holder.taskImage8, holder.taskTitle8, holder.tasks[7][0], holder.tasks[7][1]);
                holder.bindTask(holder.taskImage9, holder.taskTitle9, holder.tasks[8][0], holder.tasks[8][1]);
                // The pager is notified here and again after addView; because getItemPosition
                // reports POSITION_UNCHANGED, existing pages keep their place rather than being
                // rebuilt.
                notifyDataSetChanged();
                break;
            case 1:
                // Page 1 uses setting_page_layout but the same view ids as page 0, so the lookups
                // below mirror case 0.
                v = inflater.inflate(R.layout.setting_page_layout, null);

                ImageView imgBgSetting = (ImageView)v.findViewById(R.id.imgbg);
                // Same background choice as page 0, except that with no chosen image imgbg is
                // hidden with GONE so only the colour shows.
                if (!AppPrefs2.getBoolean(context,"chooseimage")) {
                    imgBgSetting.setVisibility(View.GONE);
                    v.findViewById(R.id.task_layout)
                            .setBackgroundColor(AppPrefs2
                                    .getInt(context,"BgColor"));
                } else {
                    if(AppPrefs2.getBoolean(context,"galleryImage")){
                        Drawable drawable = Drawable.createFromPath(AppPrefs2.getString(context,"imagepath"));
                        imgBgSetting.setVisibility(View.VISIBLE);
                        v.findViewById(R.id.task_layout).setBackgroundColor(Color.TRANSPARENT);
                        imgBgSetting.setBackground(drawable);
                    }else {
                        imgBgSetting.setVisibility(View.VISIBLE);
                        imgBgSetting.setImageResource(context.getResources().
                                getIdentifier(AppPrefs.getBackgroundImage(context), "drawable", context.getPackageName()));
                    }
                }
                // The setting page has no fifth task slot
                SettingPageHolder settingPageHolder = new SettingPageHolder(v, context);
                // Layout ids keep their 1 to 9 numbering across the gap, so each cell's layout,
                // image and title use the same number.
                settingPageHolder.taskLayout1 = (LinearLayout) v.findViewById(R.id.task_layout1);
                settingPageHolder.taskLayout2 = (LinearLayout) settingPageHolder.rootView.findViewById(R.id.task_layout2);
                settingPageHolder.taskLayout3 = (LinearLayout) settingPageHolder.rootView.findViewById(R.id.task_layout3);

                settingPageHolder.taskLayout4 = (LinearLayout) settingPageHolder.rootView.findViewById(R.id.task_layout4);
                settingPageHolder.taskLayout6 = (LinearLayout) settingPageHolder.rootView.findViewById(R.id.task_layout6);
                settingPageHolder.taskLayout7 = (LinearLayout) settingPageHolder.rootView.findViewById(R.id.task_layout7);

                settingPageHolder.taskLayout8 = (LinearLayout) settingPageHolder.rootView.findViewById(R.id.task_layout8);
                settingPageHolder.taskLayout9 = (LinearLayout) settingPageHolder.rootView.findViewById(R.id.task_layout9);

                settingPageHolder.taskImage1 = (ImageView) settingPageHolder.rootView.findViewById(R.id.task_image1);
                settingPageHolder.taskImage2 = (ImageView) settingPageHolder.rootView.findViewById(R.id.task_image2);
                settingPageHolder.taskImage3 = (ImageView) settingPageHolder.rootView.findViewById(R.id.task_image3);

                settingPageHolder.taskImage4 = (ImageView) settingPageHolder.rootView.findViewById(R.id.task_image4);
                settingPageHolder.taskImage6 = (ImageView) settingPageHolder.rootView.findViewById(R.id.task_image6);
                settingPageHolder.taskImage7 = (ImageView) settingPageHolder.rootView.findViewById(R.id.task_image7);

                settingPageHolder.taskImage8 = (ImageView) settingPageHolder.rootView.findViewById(R.id.task_image8);
                settingPageHolder.taskImage9 = (ImageView) settingPageHolder.rootView.findViewById(R.id.task_image9);

                settingPageHolder.taskTitle1 = (TextView) settingPageHolder.rootView.findViewById(R.id.task_title1);
                settingPageHolder.taskTitle2 = (TextView) settingPageHolder.rootView.findViewById(R.id.task_title2);
                settingPageHolder.taskTitle3 = (TextView) settingPageHolder.rootView.findViewById(R.id.task_title3);

                settingPageHolder.taskTitle4 = (TextView) settingPageHolder.rootView.findViewById(R.id.task_title4);
                settingPageHolder.taskTitle6 = (TextView) settingPageHolder.rootView.findViewById(R.id.task_title6);
                settingPageHolder.taskTitle7 = (TextView) settingPageHolder.rootView.findViewById(R.id.task_title7);

                settingPageHolder.taskTitle8 = (TextView) settingPageHolder.rootView.findViewById(R.id.task_title8);
                settingPageHolder.taskTitle9 = (TextView) settingPageHolder.rootView.findViewById(R.id.task_title9);

                settingPageHolder.taskLayout1.setOnClickListener(settingPageHolder);
                settingPageHolder.taskLayout2.setOnClickListener(settingPageHolder);
                settingPageHolder.taskLayout3.setOnClickListener(settingPageHolder);
                settingPageHolder.taskLayout4.setOnClickListener(settingPageHolder);
                settingPageHolder.taskLayout6.setOnClickListener(settingPageHolder);
                settingPageHolder.taskLayout7.setOnClickListener(settingPageHolder);
                settingPageHolder.taskLayout8.setOnClickListener(settingPageHolder);
                settingPageHolder.taskLayout9.setOnClickListener(settingPageHolder);

                // All nine setting-task slots are still read and split, so index 4 is loaded but
                // never bound; its string may lack a dot without failing since [1] is never read
                // for it.
                settingPageHolder.tasks = new String[9][2];
                for (int i = 0; i < settingPageHolder.tasks.length; i++) {
                    settingPageHolder.tasks[i] = AppPrefs.getSettingTask(settingPageHolder.context, (i + 1)).split("[.]");
                }
                settingPageHolder.bindTask(settingPageHolder.taskImage1, settingPageHolder.taskTitle1, settingPageHolder.tasks[0][0], settingPageHolder.tasks[0][1]);
                settingPageHolder.bindTask(settingPageHolder.taskImage2, settingPageHolder.taskTitle2, settingPageHolder.tasks[1][0], settingPageHolder.tasks[1][1]);
                settingPageHolder.bindTask(settingPageHolder.taskImage3, settingPageHolder.taskTitle3, settingPageHolder.tasks[2][0], settingPageHolder.tasks[2][1]);

                settingPageHolder.bindTask(settingPageHolder.taskImage4, settingPageHolder.taskTitle4, settingPageHolder.tasks[3][0], settingPageHolder.tasks[3][1]);

                // tasks[5] goes to cell 6: indices still follow slot number minus one across the
                // skipped cell.
                settingPageHolder.bindTask(settingPageHolder.taskImage6, settingPageHolder.taskTitle6, settingPageHolder.tasks[5][0], settingPageHolder.tasks[5][1]);
                settingPageHolder.bindTask(settingPageHolder.taskImage7, settingPageHolder.taskTitle7, settingPageHolder.tasks[6][0], settingPageHolder.tasks[6][1]);

                settingPageHolder.bindTask(settingPageHolder.taskImage8, settingPageHolder.taskTitle8, settingPageHolder.tasks[7][0], settingPageHolder.tasks[7][1]);
                settingPageHolder.bindTask(settingPageHolder.taskImage9, settingPageHolder.taskTitle9, settingPageHolder.tasks[8][0], settingPageHolder.tasks[8][1]);
                notifyDataSetChanged();
                break;
        }
        ((ViewPager) container).addView(v, 0);
        notifyDataSetChanged();
        // Returning the view as the key is what isViewFromObject and destroyItem rely on.
        return v;
    }

    /**
     * The cast to View holds only because instantiateItem returns the view as its key; the removed
     * page is not kept, so showing it again rebuilds it from preferences.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    /**
     * No adapter state is saved or restored, so after recreation pages come back only from
     * preferences.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
