package app.gallery.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Decorator to put some spacing between GridLayoutManager items
 */
public class GridSpacingDecoration extends RecyclerView.l_2 {
    public final int spacing;

    public GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void f(Rect outRect, View view, RecyclerView parent, RecyclerView.y state) {
        // Every side gets the same inset, so neighbouring items sit 2 × spacing apart (8 px gives
        // 16 px), while the outer edges get the spacing once.
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
