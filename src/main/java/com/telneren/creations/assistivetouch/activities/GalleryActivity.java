/*
 * Sets the gallery layout and, on a fresh start only, puts the album browser into its container.
 * After that the fragments handle moving between albums and images.
 */
package com.telneren.creations.assistivetouch.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.telneren.creations.assistivetouch.R;

import app.gallery.model.ImageEntry;
import app.gallery.ui.AlbumBrowseFragment;

import java.util.ArrayList;

/**
 * Hosts the album grid and, after an album is tapped, that album's images. Back returns from the
 * images to the albums, then closes.
 */
public class GalleryActivity extends AppCompatActivity {

    /**
     * The images picked for cropping. Emptied after each crop and whenever the image grid resumes.
     */
    public static ArrayList<ImageEntry> selectedImages = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Skipped when the activity is recreated, because the fragment manager restores whichever
        // fragment was showing. Replacing it then would send the user back to the albums.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.gallery_container, new AlbumBrowseFragment())
                    .commit();
        }
    }
}
