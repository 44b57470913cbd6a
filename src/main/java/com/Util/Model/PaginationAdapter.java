/*
 * RecyclerView adapter that shows User rows and, while paging, one trailing progress row. The
 * footer lives in the list itself as a blank User, and isLoadingAdded tells getItemViewType to
 * draw the last position as LOADING. add, remove and clear change the list and post the matching
 * notify call. Call removeLoadingFooter before adding the next page; otherwise new users land
 * after the placeholder, and the last real user is drawn as the footer.
 */
package com.Util.Model;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolin.usermanagement.UserEditFragment;
import com.fenvolin.usermanagement.model.User;
import com.nortenix.elar.scm_secure.app.R;

import java.util.ArrayList;
import java.util.List;

public class PaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private List<User> users;
    private Context context;
    /**
     * Shared across all rows: each bind and each toggle click overwrites it, so per-row state is
     * kept in rowStatus instead.
     */
    String status;
    /**
     * True only while the placeholder footer is the last element of users.
     */
    private boolean isLoadingAdded = false;

    public PaginationAdapter(Context context) {
        this.context = context;
        users = new ArrayList<>();
    }

    public List<User> getUsers() {
        return users;
    }

    /**
     * Replaces the list reference without any notify call, so the view changes only after a later
     * notify.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null only for a view type other than the two constants, which getItemViewType
        // never returns.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    @NonNull
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder;
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View v1 = inflater.inflate(R.layout.row_usermanage, parent, false);
        viewHolder = new UserVH(v1);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched for every position, including the footer, whose blank User goes unused in the
        // LOADING branch.
        User result = users.get(position);

        switch (getItemViewType(position)) {
            case ITEM:
                final UserVH userVH = (UserVH) holder;

                userVH.row_user_name.setText(result.getUsername());
                userVH.row_first_name.setText(result.getUSR_FirstName());
                userVH.row_last_name.setText(result.getUSR_LastName());
                userVH.row_email.setText(result.getUSR_Email());
                userVH.row_term_status.setText(result.getTerm_status());
                status = result.getUSR_status();
                // A one-element array lets the listener below update a per-row value. Example:
                // status "1" shows the on icon, the first click sets "0" and the off icon, and the
                // second click sets "1" again. The User object itself is not changed, so a rebind
                // shows its original status.
                final String[] rowStatus = {status};
                // A null status shows the off icon.
                try {
                    if ("1".equalsIgnoreCase(status)) {
                        userVH.row_status.setImageResource(R.drawable.onbutton1);
                    } else {
                        userVH.row_status.setImageResource(R.drawable.offbutton1);
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
                // Only the icon, this row's status and the shared status field change. Nothing in
                // this listener sends the new value anywhere.
                userVH.row_status.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if ("1".equalsIgnoreCase(rowStatus[0])) {
                                status = "0";
                                userVH.row_status.setImageResource(R.drawable.offbutton1);
                            } else {
                                status = "1";
                                userVH.row_status.setImageResource(R.drawable.onbutton1);
                            }
                            rowStatus[0] = status;
                        }catch (NullPointerException e){
                            e.printStackTrace();
                        }
                    }
                });

                userVH.row_password.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

                userVH.editicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requires the row's context to be an AppCompatActivity, since the cast
                        // fails otherwise; the user's id reaches the edit screen under the key
                        // stu_id.
                        AppCompatActivity activity = (AppCompatActivity) v.getContext();
                        UserEditFragment rFragment = new UserEditFragment();
                        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("stu_id", result.getId());
                        rFragment.setArguments(bundle);
                        ft.replace(R.id.content_frame, rFragment);
                        ft.commit();

                    }
                });

                userVH.viewicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the context given to the constructor, not the clicked view's
                        // context.
                        Toast.makeText(context, "Clicked", Toast.LENGTH_SHORT).show();

                    }
                });

                break;

            case LOADING:
//                Do nothing
                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. Other methods still call users directly.
        return users == null ? 0 : users.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with five entries and the flag set, position 4 is LOADING and positions 0 to 3
        // are ITEM; an empty list never matches, because size minus one is -1.
        return (position == users.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    /*
   Helpers
   _________________________________________________________________________________________________
    */

    public void add(User r) {
        // Appends and notifies at the new last index, so a footer already present ends up before
        // this user.
        users.add(r);
        notifyItemInserted(users.size() - 1);
    }

    public void addAll(List<User> moveResults) {
        // Posts one notifyItemInserted per user rather than one range notification.
        for (User result : moveResults) {
            add(result);
        }
    }

    public void remove(User r) {
        // indexOf relies on User.equals, and only the first match is removed; a user not found
        // leaves the list and view untouched.
        int position = users.indexOf(r);
        if (position > -1) {
            users.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Clears the flag first, then removes index 0 until empty, posting notifyItemRemoved(0)
        // each time; a null list is skipped, because getItemCount returns 0.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }


    public void addLoadingFooter() {
        // Set before add so that the insert notification already sees the last position as
        // LOADING.
        isLoadingAdded = true;
        add(new User());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Always picks the last index: size 3 gives 2, and size 1 gives 0. On an empty list,
        // getItem(0) throws. The element removed is whatever is last, so calling this without a
        // footer removes a real user.
        int position = 0;
        if (users.size() > 1) {
            position = users.size() - 1;
        }
        User result = getItem(position);

        // Skips removal only when the stored element is itself null.
        if (result != null) {
            users.remove(position);
            notifyItemRemoved(position);
        }
    }

    public User getItem(int position) {
        return users.get(position);
    }


    /*
   View Holders
   _________________________________________________________________________________________________
    */

    /**
     * Main list's content ViewHolder
     */
    protected class UserVH extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder so binding does not call findViewById again.
         */
        private TextView row_user_name, row_first_name, row_last_name, row_email, row_term_status, row_password;
        private ImageView row_status, editicon, viewicon;

        public UserVH(View itemView) {
            super(itemView);

            row_user_name = (TextView) itemView.findViewById(R.id.row_user_name);
            row_first_name = (TextView) itemView.findViewById(R.id.row_first_name);
            row_last_name = (TextView) itemView.findViewById(R.id.row_last_name);
            row_email = (TextView) itemView.findViewById(R.id.row_email);
            row_term_status = (TextView) itemView.findViewById(R.id.row_term_status);
            row_password = (TextView) itemView.findViewById(R.id.row_password);
            row_status = (ImageView) itemView.findViewById(R.id.row_status);
            viewicon = (ImageView) itemView.findViewById(R.id.viewicon);
            editicon = (ImageView) itemView.findViewById(R.id.editicon);
        }
    }

    /**
     * Holds the item_progress layout; nothing is bound to it.
     */
    protected class LoadingVH extends RecyclerView.ViewHolder {

        public LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
