/*
 * Draws one bitmap stretched over a screen-sized rectangle, keeping both a source and a display
 * bitmap. setBitmap stores the source and reapplies the current orientation. Landscape rotates the
 * source by −90 degrees into a new bitmap and swaps the rectangle's sides.
 */
package app.touch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import app.util.AppUtils;

public class RotatingBitmapView extends View {
    public boolean portrait = true;
    public Bitmap displayBitmap;
    public Bitmap sourceBitmap;
    public int[] screenSize;

    public Rect bounds;

    public RotatingBitmapView(Context context){
        super(context);
        // The screen size is read once here, and every later bounds rectangle reuses it.
        screenSize = AppUtils.getScreenSize(getContext());
        bounds = new Rect(0,0,screenSize[0],screenSize[1]);
    }

    public void setPortrait(boolean portrait){
        this.portrait = portrait;
        if(sourceBitmap == null){
            displayBitmap = null;
            invalidate();
            return;
        }
        if(portrait){
            bounds = new Rect(0,0,screenSize[0],screenSize[1]);
            displayBitmap = sourceBitmap;
        }else{
            bounds = new Rect(0,0,screenSize[1],screenSize[0]);
            Bitmap sourceBitmap = this.sourceBitmap;
            Matrix matrix = new Matrix();
            matrix.postRotate(-90);
            // Filtering is on, and each landscape call creates a fresh rotated bitmap.
            displayBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(displayBitmap != null) {
            // A null source rectangle scales the whole bitmap into bounds.
            canvas.drawBitmap(displayBitmap, null, bounds, null);
        }
    }

    public void setBitmap(Bitmap sourceBitmap){
        this.sourceBitmap = sourceBitmap;
        setPortrait(portrait);
    }
}
