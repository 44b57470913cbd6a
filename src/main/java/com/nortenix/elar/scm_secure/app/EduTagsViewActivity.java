/*
 * Shows a list of Edu Step planner entries passed in by the launching intent as a JSON array
 * string. onCreate reads the language, token and base URL from the user session, sets up a custom
 * action bar whose image closes the screen, then turns each array element's Edustepplanner object
 * into entries in four parallel lists of id, title, description and date range. MyListAdapter
 * reads the title, description and date lists at the same position to fill each row of the list
 * view.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nortenix.elar.scm_secure.app.Bo.EduMainTag;
import com.nortenix.elar.scm_secure.app.Bo.EduSubTAG;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EduTagsViewActivity extends AppCompatActivity {
    String edu_str,lang,auth_token,Base_url;
    Intent li;
    UserSessionManager session;
    ViewGroup actionBarLayout;
    ImageView img,serhc,refresh;
    CircleImageView img2;
    TextView txt2,MYAccount,backalso;
    ImageView back;
    LinearLayout actionbar;
    /**
     * Parallel lists: index i in each one holds the same planner entry, because onCreate appends
     * to all four in a single loop step. Only the titles, descriptions and dates reach the
     * adapter.
     */
    private final ArrayList<String> edu_id = new ArrayList<>();
    private final ArrayList<String> edu_title = new ArrayList<>();
    private final ArrayList<String> edu_desc = new ArrayList<>();
    private final ArrayList<String> edu_date = new ArrayList<>();
    ListView curriculmtG_listone;
    CustomAdapter customAdapter;
    MyListAdapter myListAdapter;
    ListView edutagview_listview;
    String[] string;
    List<EduSubTAG> tagPostList = new ArrayList<>();
    List<EduMainTag> eduMainTagList = new ArrayList<>();
    Map<String, ArrayList<String[]>> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edu_tags_view);
        // This must run before the parsing below, so that edutagview_listview is set when the
        // adapter is attached at the end of onCreate.
        initView();
        session = new UserSessionManager(getApplicationContext());
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_token = user.get("token");
        Base_url = user.get("Base_url");
        // Inflated with no parent and then installed as the support action bar's custom view
        // below. With the title turned off, this layout fills the bar.
        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar, null);
        actionbar = (LinearLayout) findViewById(R.id.actionbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(actionBarLayout);
        int actionBarColor = getResources().getColor(R.color.action_bar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(actionBarColor));
        img = (ImageView) findViewById(R.id.img);
        img2 = (CircleImageView) findViewById(R.id.img2);
        img2.setVisibility(View.INVISIBLE);
        refresh = (ImageView) findViewById(R.id.refresh);
        serhc = (ImageView) findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2 = (TextView) findViewById(R.id.txt2);
        // lang comes from the session map, and both language codes set the same header text.
        if (lang.equalsIgnoreCase("sw")) {
            txt2.setText("Edu Step");
        }
        if (lang.equalsIgnoreCase("en")) {
            txt2.setText("Edu Step");
        }
        MYAccount.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);
        img.setVisibility(View.VISIBLE);
        // The back image ends this activity, returning to whatever started it.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        li = getIntent();
        edu_str= li.getStringExtra("edu_str");
        Log.d("edu", "" + edu_str);
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(edu_str);
            // Each element needs an Edustepplanner object with title, description, id,
            // edu_from_date and edu_to_date. A missing key throws JSONException and leaves the
            // loop, so no adapter is attached and the list shows nothing, even for entries already
            // read.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONObject eduplanner = jsonObject.getJSONObject("Edustepplanner");
                String titles = eduplanner.getString("title");
                String descs = eduplanner.getString("description");
                String ids = eduplanner.getString("id");
                String edu_from_date = eduplanner.getString("edu_from_date");
                String edu_to_date = eduplanner.getString("edu_to_date");
                // Keeps the first ten characters of each timestamp, so a value in yyyy-MM-dd
                // HH:mm:ss form becomes yyyy-MM-dd and the row shows "from - to". A string shorter
                // than ten characters throws StringIndexOutOfBoundsException, which the
                // JSONException catch does not take.
                String from = edu_from_date.substring(0,10);
                String to = edu_to_date.substring(0,10);
                edu_title.add(titles);
                edu_desc.add(descs);
                edu_id.add(ids);
                edu_date.add(from+" - "+to);
            }
            Log.d("edu_title",""+edu_title);
            Log.d("edu_desc",""+edu_desc);
            myListAdapter = new MyListAdapter(EduTagsViewActivity.this,edu_title,edu_desc,edu_date);
            edutagview_listview.setAdapter(myListAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        edutagview_listview = (ListView)findViewById(R.id.edutagview_listview);
    }
    /**
     * Adapter over a title list and a description list that reuses recycled rows through a
     * ViewHolder kept in each row's tag.
     */
    public  class CustomAdapter extends ArrayAdapter{
        Context mContext;
        ArrayList<String> title;
        ArrayList<String> desc;

        public CustomAdapter(ArrayList<String> data, ArrayList<String> desc, Context context) {
            // The titles are passed as ArrayAdapter's own item list. desc must have at least as
            // many entries as data.
            super(context, R.layout.edu_main_tag,data);
            title = data;
            this.desc = desc;
            this.mContext = context;

        }
        private class ViewHolder {
            TextView txtId, txtName, txtDesc,tagchkstatus;
            CheckBox checkBox;
            ImageView chk_img;
            LinearLayout lay_che;
        }
        @Override
        public int getCount () {
            return title.size();
        }

        @Override
        public View getView ( int position, View convertView, @NonNull ViewGroup parent){
            ViewHolder viewHolder;
            final View result;

            // On a row's first use it inflates the layout, looks up the views once, hides the
            // checkbox, status text and check image, and stores the holder in the tag. A recycled
            // row just reads the holder back, so the hidden views stay hidden.
            if (convertView == null) {
                viewHolder = new ViewHolder();

                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                convertView = inflater.inflate(R.layout.edu_main_tag, parent, false);
                viewHolder.txtId = (TextView) convertView.findViewById(R.id.tagRootId);
                viewHolder.tagchkstatus = (TextView) convertView.findViewById(R.id.tagchkstatus);
                viewHolder.txtName = (TextView) convertView.findViewById(R.id.tagRootTitle);
                viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.tagRootDesc);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.row_checkbox);
                viewHolder.chk_img = (ImageView) convertView.findViewById(R.id.chk_img);
                viewHolder.checkBox.setVisibility(View.GONE);
                viewHolder.tagchkstatus.setVisibility(View.GONE);
                viewHolder.chk_img.setVisibility(View.GONE);
                result = convertView;
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                result = convertView;
            }
            // Titles and descriptions are parsed as HTML, so markup in the text appears as
            // formatting rather than as literal tags.
            viewHolder.txtName.setText(Html.fromHtml(title.get(position)));
            viewHolder.txtDesc.setText(Html.fromHtml(desc.get(position)));
            return result;
        }
    }
    /**
     * Row adapter used by onCreate. It shows the title, description and date range for each
     * position from three lists aligned by index.
     */
    public class MyListAdapter extends ArrayAdapter<String> {

        CheckBox checkBox;
        private final Activity context;
        private final ArrayList<String> maintitle;
        private final ArrayList<String> subtitle;
        private final ArrayList<String> date;
        /**
         * These view fields are overwritten on every getView call, so afterwards they only refer
         * to the last row built.
         */
        TextView txtName, txtId, txtDesc,tagchkstatus,tv_created;
        ImageView chk_img;

        public MyListAdapter(Activity context, ArrayList<String> maintitle, ArrayList<String> subtitle, ArrayList<String> date) {
            super(context, R.layout.edu_main_tag, maintitle);
            this.context = context;
            this.maintitle = maintitle;
            this.subtitle = subtitle;
            this.date = date;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = context.getLayoutInflater();
            View rowView = inflater.inflate(R.layout.edu_main_tag, null, true);
            txtId = (TextView) rowView.findViewById(R.id.tagRootId);
            tagchkstatus = (TextView) rowView.findViewById(R.id.tagchkstatus);
            txtName = (TextView) rowView.findViewById(R.id.tagRootTitle);
            txtDesc = (TextView) rowView.findViewById(R.id.tagRootDesc);
            checkBox = (CheckBox) rowView.findViewById(R.id.row_checkbox);
            chk_img = (ImageView) rowView.findViewById(R.id.chk_img);
            tv_created = (TextView) rowView.findViewById(R.id.tv_created);
            checkBox.setVisibility(View.GONE);
            tagchkstatus.setVisibility(View.GONE);
            chk_img.setVisibility(View.GONE);
            txtName.setText(Html.fromHtml(maintitle.get(position)));
            txtDesc.setText(Html.fromHtml(subtitle.get(position)));
            tv_created.setText(Html.fromHtml(date.get(position)));

            return rowView;

        }
    }
}
