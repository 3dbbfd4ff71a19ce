/*
 * Shows words in a RecyclerView, kept sorted by their English text through a SortedList. The
 * SortedList callbacks turn each insert, removal, move and change into the matching adapter
 * notification. Rows show only the English word.
 */
package com.brarafen.EnglishWordTest;

import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class CustomRecyclerViewAdapter extends RecyclerView.Adapter<CustomRecyclerViewAdapter.MyViewHolder> {

    private static View itemView;

    SortedList<Words> items;

    public CustomRecyclerViewAdapter(List<Words> wordsArrayList) {
        items = new SortedList<>(Words.class, new SortedList.Callback<Words>() {
            @Override
            public int compare(Words o1, Words o2) {
                // Sorting uses case-sensitive String order, so uppercase initials come first: for
                // example, "Zoo" sorts before "apple".
                return o1.getEnWords().compareTo(o2.getEnWords());
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            // Contents are compared only by English text, so a changed translation alone is not
            // reported as a change.
            @Override
            public boolean areContentsTheSame(Words oldItem, Words newItem) {
                return oldItem.getEnWords().equals(newItem.getEnWords());
            }

            // Two words with equal English text count as the same item, so adding one whose text
            // is already listed replaces that entry rather than adding a second row.
            @Override
            public boolean areItemsTheSame(Words item1, Words item2) {
                return item1.getEnWords().equals(item2.getEnWords());
            }
        });
    }

    public void addAll(List<Words> words) {
        // Batching merges the per-item callbacks into ranged notifications, delivered when
        // endBatchedUpdates runs.
        items.beginBatchedUpdates();
        for (int i = 0; i < words.size(); i++) {
            items.add(words.get(i));
        }
        items.endBatchedUpdates();
    }

    public void clear() {
        items.beginBatchedUpdates();
        //remove items at end, to avoid unnecessary array shifting
        while (items.size() > 0) {
            items.removeItemAt(items.size() - 1);
        }
        items.endBatchedUpdates();
    }

    public Words get(int position) {
        return items.get(position);
    }

    /**
     * Removing through the SortedList fires onRemoved, which notifies the RecyclerView.
     */
    public void removeItemAt(int position) {
        items.removeItemAt(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        itemView = recyclerView.getRootView();

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView Language_TR, Language_EN;

        public MyViewHolder(View view) {
            super(view);
            Language_EN = view.findViewById(R.id.en_words_id);
        }
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Words entity = items.get(position);
        if (entity != null) {
            holder.Language_EN.setText(entity.getEnWords());
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Each row is inflated from list_view_item without being attached to the parent; the
        // RecyclerView attaches it itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_view_item, parent, false);
        return new MyViewHolder(itemView);
    }

}
