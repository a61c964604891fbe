package app.holder;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.settings.adapters.AppAdapter;

import java.util.Collections;

/**
 * Holder that keeps the AppAdapter it was constructed with. Rows are dragged up or down to
 * reorder the adapter's list; when a drag ends the adapter's listener is told.
 */
public class ItemHolder extends ItemTouchHelper.Callback {
    public final AppAdapter adapter;

    public ItemHolder(final AppAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        Collections.swap(adapter.apps, from, to);
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        adapter.listener.onDragEnd();
    }
}
