/*
 * Shows a list of MemberModel entries and highlights in blue the member whose email matches the
 * currentEmail given at construction. Each row shows the name, email, relative date and address of
 * the member's location, with placeholder text when the member has no location. Taps on the name
 * or email go to one MemberClickListener callback, and taps on the address or icon go to the
 * other. Both callbacks receive the bound list position, not the member itself.
 */
package com.eldevan.friendslocationTracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldevan.friendslocationTracker.R;
import com.eldevan.friendslocationTracker.model.MemberModel;
import com.eldevan.friendslocationTracker.util.AppUtils;

import java.util.List;

public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {


    /**
     * Held by reference, not copied. getItemCount treats null as an empty list, but bindMember
     * indexes into it directly.
     */
    private List<MemberModel> members;
    private MemberClickListener listener;
    private Context context;
    /**
     * Must be non-null because bindMember calls equalsIgnoreCase on it. A member with a null email
     * simply does not match.
     */
    private String currentEmail;
    private int lastPosition = -1;


    public MemberAdapter(Context context, List<MemberModel> members, String currentEmail) {

        this.context = context;
        this.members = members;
        this.currentEmail = currentEmail;

    }

    @Override
    public int getItemCount() {
        return members == null ? 0 : members.size();
    }

    @Override
    public MemberAdapter.MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.member_list_row, parent, false);
        return new MemberViewHolder(view);
    }

    public void bindMember(MemberViewHolder viewHolder, int position) {
        MemberModel member = members.get(position);

        // Colors, icon and the " (You)" suffix below all match the email ignoring case.
        if (currentEmail.equalsIgnoreCase(member.getEmail())) {
            viewHolder.nameView.setTextColor(Color.BLUE);
            viewHolder.addressView.setTextColor(Color.BLUE);
            viewHolder.iconView.setImageResource(R.drawable.ic_me);
            viewHolder.dateView.setTextColor(Color.BLUE);
        } else {
            // Rows are recycled, so both branches set every color and the icon. Otherwise a row
            // last bound to the current user would keep its blue text and its icon.
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.addressView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            viewHolder.iconView.setImageResource(R.drawable.ic_other);
            viewHolder.dateView.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }

        if (currentEmail.equalsIgnoreCase(member.getEmail())) {
            viewHolder.nameView.setText(member.getName() + " (You)");
        } else {
            viewHolder.nameView.setText(member.getName());
        }

        viewHolder.emailView.setText(member.getEmail());
        // Saved so onClick can report which row was tapped. It holds the index from this row's
        // most recent bind.
        viewHolder.position = position;

        // A member without a LocationModel gets "No Date" and "Location not available" instead of
        // reads from a null model.
        if(member.getLocationModel()!= null)
        viewHolder.dateView.setText(AppUtils.getRelativeTime(member.getLocationModel().getDate()));
        else
            viewHolder.dateView.setText("No Date");

        if (member.getLocationModel() == null) {
            viewHolder.addressView.setText("Location not available");
        } else {
            viewHolder.addressView.setText(member.getLocationModel().getAddress());
        }


    }


    public void setListener(MemberClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(MemberAdapter.MemberViewHolder holder, int position) {
        bindMember(holder, position);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView nameView, emailView, dateView, addressView;
        public ImageView iconView;
        public int position;

        public MemberViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.tvName);
            emailView = (TextView) itemView.findViewById(R.id.tvEmail);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            addressView = (TextView) itemView.findViewById(R.id.tvLocation);
            iconView = (ImageView) itemView.findViewById(R.id.ivLocation);

            // Only these four views take clicks. The date view and the rest of the row do not.
            nameView.setOnClickListener(this);
            emailView.setOnClickListener(this);
            addressView.setOnClickListener(this);
            iconView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {

            // Ids are matched in pairs: name and email share one callback, and address and icon
            // share the other.
            switch (view.getId()) {

                case R.id.tvName:
                case R.id.tvEmail:
                    listener.onNameClick(position);
                    break;
                case R.id.tvLocation:
                case R.id.ivLocation:
                    listener.onLocationClick(position);
                    break;




            }

        }
    }


}
