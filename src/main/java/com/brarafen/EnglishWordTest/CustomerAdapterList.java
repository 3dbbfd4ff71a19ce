/*
 * Adapts a list of User objects for a RecyclerView, one row per user with the user name in the
 * en_words_id text view of list_view_item; get lets a click handler fetch the user behind a tapped
 * position.
 */
package com.brarafen.EnglishWordTest;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row a user, showing the user name.
 */
public class CustomerAdapterList extends RecyclerView.Adapter<CustomerAdapterList.MyViewHolder> {

    /**
     * Held by reference, not copied, so changes the caller makes to its list show up once the
     * caller notifies the adapter.
     */
    private ArrayList<User> users;
    private Context context;

    public CustomerAdapterList(ArrayList<User> users, Context context) {
        this.users = users;
        this.context = context;
    }

    public User get(int position) {
        return users.get(position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so that the RecyclerView, not the inflater, adds the row to the
        // parent.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_view_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.userName.setText(users.get(position).getUserName());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView userName;

        public MyViewHolder(View view) {
            super(view);
            userName = view.findViewById(R.id.en_words_id);
        }
    }
}
