/*
 * Binds each TodayNote in the list to a row showing a label for the note's kind, its name and its
 * description, and makes a tap on the row open a TodaysInfo activity. onBindViewHolder picks both
 * the label and the target activity from the one type string of the wrapped Todays, so what a row
 * says and where its tap leads always agree. The adapter keeps the list it is given rather than a
 * copy, so changes to that list show once the adapter is notified.
 */
package com.nortenix.elar.scm_secure.app;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolin.TodaysInfo.TodaysInfo_Absent;
import com.fenvolin.TodaysInfo.TodaysInfo_Recovery;
import com.fenvolin.TodaysInfo.TodaysInfo_Retriver;
import com.fenvolin.TodaysInfo.TodaysInfo_Todays;

import java.util.List;

/**
 * The rows of ParentTodaysList, one note each. A tap opens the TodaysInfo page of the note's type
 * with the extras that page reads.
 */
public class TodaysList_RecylerAdapter extends RecyclerView.Adapter<TodaysList_RecylerAdapter.MyViewHolder> {

    Context context;
    List<TodayNote> todaysList;

    public TodaysList_RecylerAdapter(Context context, List<TodayNote> todaysList) {
        this.context = context;
        this.todaysList = todaysList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.todays_list_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The note is read once per bind and captured by the click listener; each bind replaces
        // the listener, so a recycled row opens the note it currently shows.
        final Todays note = todaysList.get(position).getTodayNote();
        final Class<?> page;
        String kind;
        // Types are matched regardless of case, and every type other than the three named here,
        // todays_note or an unknown one, falls through to TodaysInfo_Todays. For example
        // RETRIVER_NOTE opens TodaysInfo_Retriver with the label Retriever note.
        if (note.getType().equalsIgnoreCase("absent_note")) {
            page = TodaysInfo_Absent.class;
            kind = "Absence note";
        } else if (note.getType().equalsIgnoreCase("recovery_notice")) {
            page = TodaysInfo_Recovery.class;
            kind = "Recovery notice";
        } else if (note.getType().equalsIgnoreCase("retriver_note")) {
            page = TodaysInfo_Retriver.class;
            kind = "Retriever note";
        } else {
            page = TodaysInfo_Todays.class;
            kind = "Today's note";
        }
        holder.tv_todays_kind.setText(kind);
        holder.tv_todays_name.setText(note.getName());
        holder.tv_todays_desc.setText(note.getDescription());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every page gets all eight note fields, whether it reads them or not; the name is
                // sent twice, under name and under language_header, so a page that reads either
                // key shows it.
                Intent intent = new Intent(context, page);
                intent.putExtra("name", note.getName());
                intent.putExtra("language_header", note.getName());
                intent.putExtra("desc", note.getDescription());
                intent.putExtra("updated", note.getUpdated_by());
                intent.putExtra("date", note.getDate());
                intent.putExtra("notegroupid", note.getNotegroupid());
                intent.putExtra("retriver", note.getRetriver());
                intent.putExtra("contact", note.getContact());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return todaysList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per inflated row, so later binds reuse them instead of searching the view
         * tree.
         */
        TextView tv_todays_kind, tv_todays_name, tv_todays_desc;

        public MyViewHolder(View view) {
            super(view);
            tv_todays_kind = (TextView) view.findViewById(R.id.tv_todays_kind);
            tv_todays_name = (TextView) view.findViewById(R.id.tv_todays_name);
            tv_todays_desc = (TextView) view.findViewById(R.id.tv_todays_desc);
        }
    }
}
