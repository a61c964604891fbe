/*
 * A bottom sheet showing a grid of task or gesture names from string arrays. It saves the tapped
 * entry into AppPrefs for one slot, refreshes the caller's views and dismisses. Modes 1 and 2
 * write a main-menu or settings-menu page and update iconView and labelView. Mode 3 writes a
 * one-click, double-click or long-click gesture and updates one of three TextViews. Each
 * constructor fills only the views its mode uses, so the icon-and-label constructor pairs with
 * modes 1 and 2 and the three-text constructor with mode 3.
 */
package app.overlay2;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.touch.adapter.TaskChooserAdapter;
import app.prefs.AppPrefs;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.telneren.creations.assistivetouch.R;

import shared.view.layout.listener.DialogLayoutListener;

public class TaskPickerDialog extends BottomSheetDialogFragment {
    /**
     * A mode that matches none of the three branches: a tap only dismisses the dialog.
     */
    public static final int INITIAL_MODE = 0;
    public ImageView iconView;
    public Context context;
    public int pageIndex;
    public int pickerMode;

    public TextView labelView;
    /**
     * Rows are indexed by pageIndex − 1. Each row is replaced with the split stored value when
     * that page is saved.
     */
    public String[][] slotValues;

    public TextView firstSlotText, secondSlotText, thirdSlotText;
    /**
     * Captured once, when the dialog is constructed.
     */
    public int sdkVersion = android.os.Build.VERSION.SDK_INT;
    public GridView gridView;

    /**
     * Constructor for modes 1 and 2, which update an icon and a label.
     */
    public TaskPickerDialog(Context context, int pageIndex, int pickerMode, ImageView iconView, TextView labelView) {
        this.context=context;
        this.pageIndex=pageIndex;
        this.pickerMode=pickerMode;
        this.iconView=iconView;
        this.labelView=labelView;
    }

    /**
     * Constructor for mode 3, which updates one of three gesture texts chosen by pageIndex.
     */
    public TaskPickerDialog(Context context, int pageIndex, int pickerMode, TextView firstSlotText, TextView secondSlotText, TextView thirdSlotText) {
        this.context=context;
        this.pageIndex=pageIndex;
        this.pickerMode=pickerMode;
        this.firstSlotText=firstSlotText;
        this.secondSlotText=secondSlotText;
        this.thirdSlotText=thirdSlotText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // frameless dialog style with the panel theme
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Panel);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
        // Sets the dialog window's enter and exit animation style before the content is built.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Log.e("service", "onCreateView: ");
        View view = inflater.inflate(R.layout.choose_task_layout, container, false);

        //Assiging array elements to array of String fetched from the XML file in the resource folder
        final String[] tasks = context.getResources().getStringArray(R.array.list_task);

        // Used only in mode 3.
        final String[] gestures = context.getResources().getStringArray(R.array.list_task_gestures);

        slotValues = new String[100][100];
        gridView = view.findViewById(R.id.gridview);
        final TaskChooserAdapter taskChooserAdapter = new TaskChooserAdapter(context, tasks);
        final TaskChooserAdapter gesturesChooserAdapter = new TaskChooserAdapter(context, gestures);

        // The grid shows gestures in mode 3 and tasks otherwise. The tapped position indexes that
        // same array, so tasks[position] in modes 1–2 and gestures[position] in mode 3 match what
        // the user saw.
        if(pickerMode==3){
            gridView.setAdapter(gesturesChooserAdapter);
        }else{
            gridView.setAdapter(taskChooserAdapter);
        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(pickerMode==1){

                    //here we save the Task that is selected by the user in the main menu page and refresh the page with new data
                    switch (pageIndex){
                        // A pageIndex outside 1–9 saves nothing, but the refresh below still reads
                        // and splits that page's value.
                        case 1:
                            AppPrefs.saveTask(context, "main_page1", tasks[position]);
                            break;
                        case 2:
                            AppPrefs.saveTask(context, "main_page2", tasks[position]);
                            break;
                        case 3:
                            AppPrefs.saveTask(context, "main_page3", tasks[position]);
                            break;
                        case 4:
                            AppPrefs.saveTask(context, "main_page4", tasks[position]);
                            break;
                        case 5:
                            AppPrefs.saveTask(context, "main_page5", tasks[position]);
                            break;
                        case 6:
                            AppPrefs.saveTask(context, "main_page6", tasks[position]);
                            break;
                        case 7:
                            AppPrefs.saveTask(context, "main_page7", tasks[position]);
                            break;
                        case 8:
                            AppPrefs.saveTask(context, "main_page8", tasks[position]);
                            break;
                        case 9:
                            AppPrefs.saveTask(context, "main_page9", tasks[position]);
                            break;
                    }

                    //refresh the data of the original menu item that was clicked
                    slotValues[pageIndex -1] = AppPrefs.getMainPageValue(context, pageIndex).split("[.]");
                    // The stored value is split on '.'. For example, "ic_home.Home" gives index 0,
                    // a drawable name resolved by getIdentifier in this package, and index 1, the
                    // label.
                    iconView.setImageResource(context.getResources().getIdentifier(slotValues[pageIndex -1][0], "drawable", context.getPackageName()));

                    if(!"ic_action_new".equals(slotValues[pageIndex -1][0]))
                    {
                        // Every icon except "ic_action_new" gets a transparent background;
                        // "ic_action_new" keeps its current one.
                        iconView.setBackgroundColor(Color.TRANSPARENT);
                    }else{
                        if(sdkVersion >= Build.VERSION_CODES.LOLLIPOP ){
                        }
                    }

                    // Requires the stored value to contain a '.', or index 1 does not exist.
                    labelView.setText(slotValues[pageIndex -1][1]);
                }else if(pickerMode==2){

                    //here we save the Task that is selected by the user in the setting menu menu page and refresh the page with new data
                    switch (pageIndex){
                        case 1:
                            AppPrefs.saveTask(context, "setting_page1", tasks[position]);
                            break;
                        case 2:
                            AppPrefs.saveTask(context, "setting_page2", tasks[position]);
                            break;
                        case 3:
                            AppPrefs.saveTask(context, "setting_page3", tasks[position]);
                            break;
                        case 4:
                            AppPrefs.saveTask(context, "setting_page4", tasks[position]);
                            break;
                        case 5:
                            AppPrefs.saveTask(context, "setting_page5", tasks[position]);
                            break;
                        case 6:
                            AppPrefs.saveTask(context, "setting_page6", tasks[position]);
                            break;
                        case 7:
                            AppPrefs.saveTask(context, "setting_page7", tasks[position]);
                            break;
                        case 8:
                            AppPrefs.saveTask(context, "setting_page8", tasks[position]);
                            break;
                        case 9:
                            AppPrefs.saveTask(context, "setting_page9", tasks[position]);
                            break;
                    }
                    //refresh the data of the original menu item that was clicked
                    slotValues[pageIndex -1] = AppPrefs.getSettingPageValue(context, pageIndex).split("[.]");
                    // Same refresh as in the main-page branch, but reading the settings page's
                    // value.
                    iconView.setImageResource(context.getResources().getIdentifier(slotValues[pageIndex -1][0], "drawable", context.getPackageName()));

                    if(!"ic_action_new".equals(slotValues[pageIndex -1][0]))
                    {
                        iconView.setBackgroundColor(Color.TRANSPARENT);
                    }else{
                        if(sdkVersion >= Build.VERSION_CODES.LOLLIPOP ){
                        }
                    }

                    labelView.setText(slotValues[pageIndex -1][1]);
                }else if(pickerMode==3){

                    //save gestures action settings
                    if(pageIndex==1){
                        // Only pageIndex 1–3 are saved in this mode.
                        AppPrefs.saveTask(context, "gestures_one_click", gestures[position]);
                    }else if(pageIndex==2){
                        AppPrefs.saveTask(context, "gestures_double_click", gestures[position]);
                    }else if(pageIndex==3){
                        AppPrefs.saveTask(context, "gestures_long_click", gestures[position]);
                    }

                    // Keeps the part after the first '.' as the text to display.
                    String result = AppPrefs.getGestureValue(context, pageIndex);
                    result = result.split("[.]")[1];

                    //refresh the gestures TextView that was clicked
                    if(pageIndex==1){
                        firstSlotText.setText(result);
                    }else if(pageIndex==2){
                        secondSlotText.setText(result);
                    }
                    else if(pageIndex==3){
                        thirdSlotText.setText(result);
                    }
                }

                // Runs after every tap, whichever branch was taken.
                dismiss();
            }
        });

        //listens for layout passes of the dialog view
        view.getViewTreeObserver().addOnGlobalLayoutListener(new DialogLayoutListener(this));

        //associating with the close icon on the dialog xml layout in the resource folder
        ImageView imgClose=view.findViewById(R.id.imgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A touch outside the sheet cancels it without saving.
        getDialog().setCanceledOnTouchOutside(true);
        return view;
    }


}
