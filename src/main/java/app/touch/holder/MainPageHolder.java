/*
 * Binds the nine task slots of one editor page and routes taps. Each slot opens TaskPickerDialog
 * with its number, the holder's pickerMode and that slot's image and title views; imgNext moves
 * the enclosing ViewPager to page 1. The view fields and tasks are public and are filled outside
 * this class, so they must be set before taps or bindTask calls arrive. SettingPageHolder reuses
 * all of this and changes only pickerMode.
 */
package app.touch.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.telneren.creations.assistivetouch.R;

import app.overlay2.TaskPickerDialog;

/**
 * The main page of the panel layout editor. A tap on slot N opens the task picker for main_pageN,
 * which saves the choice and redraws the slot; imgNext turns to the setting page.
 */
public class MainPageHolder implements View.OnClickListener {
    public View rootView;
    public Context context;
    /** 1 picks main page tasks, 2 setting page tasks. */
    public int pickerMode = 1;

    public LinearLayout taskLayout1, taskLayout2, taskLayout3, taskLayout4, taskLayout5,
            taskLayout6, taskLayout7, taskLayout8, taskLayout9;
    public ImageView taskImage1, taskImage2, taskImage3, taskImage4, taskImage5,
            taskImage6, taskImage7, taskImage8, taskImage9;
    public TextView taskTitle1, taskTitle2, taskTitle3, taskTitle4, taskTitle5,
            taskTitle6, taskTitle7, taskTitle8, taskTitle9;
    /** Each row is a stored task split on '.': {drawable name, title}. */
    public String[][] tasks;

    public MainPageHolder(View rootView, Context context) {
        this.rootView = rootView;
        this.context = context;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name, which clears the image.
     */
    public void bindTask(ImageView imageView, TextView textView, String iconName, String title) {
        // The icon is looked up by name at run time, so the stored name must match a drawable's
        // name in this package.
        imageView.setImageResource(context.getResources().getIdentifier(iconName, "drawable", context.getPackageName()));
        textView.setText(title);
    }

    @Override
    public void onClick(View view) {
        // Each case passes the slot number matching its layout id, together with that slot's own
        // image and title, so the picker updates the tapped slot. Ids other than the nine slots
        // and imgNext are ignored.
        switch (view.getId()) {
            case R.id.task_layout1:
                showTaskPicker(1, taskImage1, taskTitle1);
                return;
            case R.id.task_layout2:
                showTaskPicker(2, taskImage2, taskTitle2);
                return;
            case R.id.task_layout3:
                showTaskPicker(3, taskImage3, taskTitle3);
                return;
            case R.id.task_layout4:
                showTaskPicker(4, taskImage4, taskTitle4);
                return;
            case R.id.task_layout5:
                showTaskPicker(5, taskImage5, taskTitle5);
                return;
            case R.id.task_layout6:
                showTaskPicker(6, taskImage6, taskTitle6);
                return;
            case R.id.task_layout7:
                showTaskPicker(7, taskImage7, taskTitle7);
                return;
            case R.id.task_layout8:
                showTaskPicker(8, taskImage8, taskTitle8);
                return;
            case R.id.task_layout9:
                showTaskPicker(9, taskImage9, taskTitle9);
                return;
            case R.id.imgNext:
                // The page view sits directly in the pager once instantiated.
                ((ViewPager) rootView.getParent()).setCurrentItem(1);
                return;
            default:
                return;
        }
    }

    /**
     * The picker saves the chosen task under the slot's key and sets the slot's image and title.
     */
    public void showTaskPicker(int slot, ImageView imageView, TextView textView) {
        TaskPickerDialog dialog = new TaskPickerDialog(context, slot, pickerMode, imageView, textView);
        // The cast means the holder needs an AppCompatActivity as its context. getTag is read
        // before show, while the dialog is not yet added, so it is null here.
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), dialog.getTag());
    }
}
