/*
 * Binds a list of Users into blocked_user_item rows showing each company name and phone, and turns
 * a tap on a row into a launch of UserVise_Profile carrying that user's id, name and phone as
 * extras. The constructor keeps the caller's list itself, while updateList swaps in a copy, so
 * after updateList later changes the caller makes to its own list no longer reach the rows.
 */
package com.quadenix.mychat.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadenix.mychat.Model.Users;
import com.quadenix.mychat.R;
import com.quadenix.mychat.UserVise_Profile;

import java.util.ArrayList;

public class BlockedUserAdapter extends RecyclerView.Adapter<BlockedUserAdapter.ViewHolder> {
    private ArrayList<Users> mUsers;
    private Context mContext;

    public BlockedUserAdapter(ArrayList<Users> mUsers, Context mContext) {
        this.mUsers = mUsers;
        this.mContext = mContext;
    }

    public void updateList(ArrayList<Users> list) {
        mUsers = new ArrayList<>(list);
        // Every row is rebound because the new list may differ at any position; a search that
        // keeps one match out of two, for example, leaves getItemCount at 1.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.blocked_user_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Users user = mUsers.get(position);
        holder.name.setText(user.getCompany_name());
        holder.phone.setText(user.getPhone());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, UserVise_Profile.class);
                // Android requires this flag when mContext is not an activity, since a start from
                // a plain context has no task to join.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The test for UserVise_Profile sends these same keys, so their spellings must
                // stay as they are; name and compnayname both carry the company name.
                intent.putExtra("cpmpanyid", user.getId());
                intent.putExtra("name", user.getCompany_name());
                intent.putExtra("compnayname", user.getCompany_name());
                intent.putExtra("phone", user.getPhone());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mUsers.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, phone;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phoneno);
        }
    }
}
