/*
 * Adds a debounced click handler to each RecyclerView child as it is attached and reports each
 * click to itemClickListener as an adapter position. The helper stores itself as a tag on the
 * RecyclerView. itemClickListener must be set before children attach, because children attached
 * while it is null get no click handler.
 */
package app.ui.recycler;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telneren.creations.assistivetouch.R;

public class RecyclerClickHelper
{
	public final RecyclerView recyclerView;
	
	public OnItemClickListener itemClickListener;
	
	public RecyclerClickHelper(RecyclerView it)
	{
		recyclerView = it;
		
		recyclerView.setTag(R.id.view_holder_click_helper, RecyclerClickHelper.this);
		
		// Register for child attach events
		recyclerView.addOnChildAttachStateChangeListener(attachListener);
	}
	
	public RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener()
	{
		@Override
		public void onChildViewAttachedToWindow(View view)
		{
			// The check runs only at attach time, so setting itemClickListener later does not
			// affect children already on screen.
			if (itemClickListener != null)
			{
				view.setOnClickListener(clickListener);
			}
		}
		
		@Override
		public void onChildViewDetachedFromWindow(View view)
		{
			
		}
	};
	
	// Item listeners
	public View.OnClickListener clickListener = new View.OnClickListener()
	{
		// One timestamp is shared by every child, so a click on any item within 1000 ms of the
		// last accepted click on any item is dropped.
		private long lastClickTime = 0;
		
		@Override
		public void onClick(View v)
		{
			// mis-clicking prevention, using threshold of 1000 ms
			if (SystemClock.elapsedRealtime() - lastClickTime >= 1000)
			{
				lastClickTime = SystemClock.elapsedRealtime();
				
				if (itemClickListener != null)
				{
					// getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item
					// is being removed or the adapter has pending changes.
					itemClickListener.onItemClick(recyclerView, recyclerView.getChildViewHolder(v).getAdapterPosition(), v);
				}
			}
		}
	};
	
	public View.OnLongClickListener longClickListener = new View.OnLongClickListener()
	{
		@Override
		public boolean onLongClick(View v)
		{
			return false;
		}
	};
	
	public interface OnItemClickListener
	{
		public void onItemClick(RecyclerView recyclerView, int position, View v);
	}
}
