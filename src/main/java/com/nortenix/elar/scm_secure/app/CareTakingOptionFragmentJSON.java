/*
 * Shows one caretaking option control per student for a chosen day and records which option the
 * user picks. onCreateView reads session values, wires the date label and the back and forward
 * arrows, and every date change starts a new getCareTakePoints task that posts the label's date
 * and the master id to the server. The task's onPostExecute builds the student names from the
 * response and hands both the names and the raw response text to CustomListAdapter. The adapter
 * re-parses that text in each getView call to build a dropdown, radio group or checkboxes for the
 * row. cDate keeps the shown date as yyyy-MM-dd text, and the arrow handlers depend on that format
 * to parse it.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Model.Model.CareTake.CareTakeOption;
import com.Util.Model.Model.CareTake.caretaking_recors;
import com.nortenix.elar.scm_secure.app.service.WebServeRequest;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareTakingOptionFragmentJSON extends Fragment {
    /**
     * Root view inflated in onCreateView; findviews looks up every widget inside it, so it must be
     * set first.
     */
    View v;
    TextView Back, Forwrd,date;
    Spinner groups_care_take;
    /**
     * cDate is the date currently shown, always written in yyyy-MM-dd form so addDayInCurrentDate
     * and removeDayInCurrentDate can parse it; back_date is set to the same value after each
     * change.
     */
    String cDate,back_date;
    ListView lv_caretake;
    List<CareTakeOption> apiItemList;
    ArrayList<caretaking_recors> stringArrayList;
    /**
     * Student display names, one per list row, in the same order as the response's student_list.
     * onPostExecute clears and refills this same list object, which the adapter stores by
     * reference as its item list.
     */
    ArrayList<String> std_list;
    UserSessionManager session;
    MyCustomProgressDialog dialog;
    /**
     * Read from the session map in onCreateView; Base_url is the prefix of the request URL built
     * in getCareTakePoints.
     */
    String lang, auth_key, Base_url;
    /**
     * Holds the last parsed server response; doInBackground replaces it on every run and sets it
     * to an empty object on failure.
     */
    JSONObject Caretakeobj;
    String securitykey;
    /**
     * Reassigned by the adapter's getView to the parsed response each time a row is drawn.
     */
    JSONObject jsonObject = new JSONObject();

    /**
     * Holds the date last chosen in the picker and seeds the picker's starting year, month and
     * day; the arrow buttons change only cDate and leave this calendar as it was.
     */
    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener datepicker;

    /**
     * The adapter adds to this list (parents, spinners, radio groups, checkboxes) every time it
     * builds a row. Within this class entries are only ever appended, never removed.
     */
    List<View> allViewInstance = new ArrayList<>();
    /**
     * masterid comes from the fragment arguments and is sent as master_id in every request; userid
     * and user_typ come from the session.
     */
    String masterid, userid, user_typ;

    /**
     * Starts Caretakeobj as an empty object so it is not null before the first request finishes.
     */
    public CareTakingOptionFragmentJSON() {
        this.Caretakeobj = new JSONObject();
    }

    /**
     * Inflates the layout, loads session values, wires the date controls and starts the first load
     * for today. Every path that changes the date also starts a request, so the list always
     * follows the label.
     */
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        this.v = inflater.inflate(R.layout.fragment_care_taking_option_fragment_json, container, false);
        // With no arguments getArguments() returns null and this call throws; the catch leaves
        // masterid null and the fragment carries on.
        try {
            this.masterid = getArguments().getString("masterid");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.apiItemList = new ArrayList();
        this.std_list = new ArrayList();
        this.dialog = new MyCustomProgressDialog(getActivity());
        this.session = new UserSessionManager(getActivity());
        this.myCalendar = Calendar.getInstance();
        HashMap<String, String> user = this.session.getUserDetails();
        this.lang = user.get("language");
        this.auth_key = user.get("token");
        this.Base_url = user.get("Base_url");
        this.userid = user.get("user_id");
        this.user_typ = user.get("user_type");
        this.securitykey = "YOUR_SECURITY_KEY";
        // findviews has to run before the setText calls below because it assigns Back, Forwrd and
        // date and sets cDate to today.
        findviews(v);
        this.Back.setText("<<");
        this.Forwrd.setText(">>");
        this.date.setText(""+getCurrentDate());
        getCurrentDate();
        ((Drawer) getActivity()).backtocaretaking();


        // DatePicker reports the month zero-based and Calendar.set expects it zero-based too, so
        // no adjustment is needed. Picking the third month passes 2, and the format prints it as
        // 03.
        datepicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                myCalendar.set(year, month, dayOfMonth);
                cDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime());
                back_date = cDate;
                date.setText(cDate);
                // An AsyncTask instance can run only once, so each date change creates a new task.
                // The task reads the date from the label, not from cDate, so the label must be
                // updated first.
                new getCareTakePoints().execute(new String[0]);
            }
        };

        // The picker opens on myCalendar's date, which is the last date picked rather than the
        // date an arrow may have moved to.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), datepicker, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();


            }
        });

        // Moves the shown date back one day and reloads. Going back from the first of a month
        // gives the last day of the previous month, because Calendar.add carries into the month
        // and year fields. If cDate fails to parse, the catch leaves the date and the list
        // unchanged.
        this.Back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    cDate = removeDayInCurrentDate(cDate);
                    back_date = cDate;

                    date.setText(cDate);
                    new getCareTakePoints().execute(new String[0]);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Moves the shown date forward one day and reloads. Going forward from the last day of a
        // year carries into the next year.
        this.Forwrd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    cDate = addDayInCurrentDate(cDate);
                    back_date = cDate;

                    date.setText(cDate);
                    new getCareTakePoints().execute(new String[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Initial load for today's date, which findviews already put into cDate and the label
        // already shows.
        new getCareTakePoints().execute(new String[0]);

        return this.v;
    }

    /**
     * Parses a yyyy-MM-dd string, adds one day and formats it back. SimpleDateFormat is lenient by
     * default, so an out-of-range part such as month 13 rolls over instead of failing, and text
     * that does not parse throws ParseException to the caller.
     */
    public String addDayInCurrentDate(String currentDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTime(sdf.parse(currentDate));
        c.add(Calendar.DAY_OF_MONTH, 1);  // number of days to add
        currentDate = sdf.format(c.getTime());

        return currentDate;
    }

    /**
     * Same steps as addDayInCurrentDate with minus one day; it takes the same input format and
     * throws in the same cases.
     */
    public String removeDayInCurrentDate(String currentDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTime(sdf.parse(currentDate));
        c.add(Calendar.DAY_OF_MONTH, -1);  // go back one day
        currentDate = sdf.format(c.getTime());

        return currentDate;
    }

    /**
     * Returns today in the device's default time zone as yyyy-MM-dd. The US locale keeps the
     * digits ASCII whatever the device language, which the parsing in the arrow handlers relies
     * on.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));

        return (dateFormat.format(cal.getTime()));
    }

    /**
     * Assigns the widget fields from the inflated view and sets cDate to today, so the arrow
     * handlers always have a parseable starting date.
     */
    private void findviews(View v) {
        this.cDate = getCurrentDate();
        this.Back = (TextView) v.findViewById(R.id.Back);
        this.Forwrd = (TextView) v.findViewById(R.id.Forwrd);
        this.date = (TextView) v.findViewById(R.id.date);
        this.groups_care_take = (Spinner) v.findViewById(R.id.groups_care_take);
        this.lv_caretake = (ListView) v.findViewById(R.id.lv_caretake);
    }

    /**
     * One row per student name. The full response text is passed in as result and parsed again for
     * every row drawn, so each row can read both the shared option definition and its own
     * student's saved records.
     */
    public class CustomListAdapter extends BaseAdapter {
        private Context context;
        /**
         * Master_id, Child_id and field_type hold the last selection made in any row. Every row's
         * listeners write to these same fields, so a choice in one row replaces the one made in
         * another.
         */
        String field_type,Master_id, Child_id, result;
        ArrayList<String> namelist;
        public LinearLayout viewProductLayout;
        public TextView title;

        public CustomListAdapter(Context context, ArrayList<String> strlist, String result) {
            this.context = context;
            this.namelist = strlist;
            this.result = result;
        }

        /**
         * The row count equals the number of names built from student_list.
         */
        public int getCount() {
            return this.namelist.size();
        }

        public Object getItem(int position) {
            return this.namelist.get(position);
        }

        public long getItemId(int position) {
            return (long) position;
        }

        /**
         * Builds or refreshes one row: it sets the student's name, removes any option controls
         * left over from earlier use, then adds controls for the option type named in the
         * response's CaretakingMaster.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // A recycled row still holds the controls added the last time it was drawn, which is
            // why the loop below strips them.
            if (convertView == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.caretake_option_row, parent, false);
            } else {
                view = convertView;
            }
            this.title = (TextView) view.findViewById(R.id.option_row_name);
            this.viewProductLayout = (LinearLayout) view.findViewById(R.id.option_row_layout);
            // Walks children from last to first so removing index i does not shift the children
            // not yet visited. Only spinners, radio groups and checkboxes go; the title and any
            // other static children stay.
            for (int i = viewProductLayout.getChildCount() - 1; i >= 0; i--) {
                View c = viewProductLayout.getChildAt(i);
                if (c instanceof Spinner || c instanceof RadioGroup || c instanceof CheckBox) viewProductLayout.removeViewAt(i);
            }
            this.title.setText(this.namelist.get(position));

            // Build the option controls for this student from the caretaking master definition
            try {

                // Assigns the fragment's jsonObject field, not a local variable.
                jsonObject = new JSONObject(this.result);
                JSONArray student_list = jsonObject.getJSONArray("student_list");

                JSONObject customOptnList = jsonObject.getJSONObject("caretaking_recors");
                // The loop makes a single pass, reading the "CaretakingMaster" entry.
                for (int noOfCustomOpt = 0; noOfCustomOpt < 1; noOfCustomOpt++) {
                    // This local jsonObject hides the field from here to the end of the loop body,
                    // so every field_type check below reads the CaretakingMaster object.
                    JSONObject jsonObject = customOptnList.getJSONObject("CaretakingMaster");


                // The dropdown branch builds a spinner whose items are a placeholder followed by
                // every CaretakingChild entry.
                if (jsonObject.getString("field_type").equals("dropdown")) {
                    // -1 is MATCH_PARENT for the width; the height is a fixed 75 pixels.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 75);
                    params.setMargins(20, 2, 20, 10);
                    JSONArray dropDownJSONOpt = customOptnList.getJSONArray("CaretakingChild");

                    // Three parallel lists kept index-aligned with spinner positions. Position 0
                    // is the placeholder ("-", "-", "0"), so CaretakingChild entry j sits at
                    // position j+1; with two entries they land at positions 1 and 2.
                    final ArrayList<String> SpinnerOptions = new ArrayList();
                    SpinnerOptions.add("-");
                    final ArrayList<String> master_id = new ArrayList();
                    master_id.add("-");
                    final ArrayList<String> child_id = new ArrayList();
                    child_id.add("0");

                    int j;
                    for (j = 0; j < dropDownJSONOpt.length(); j++) {
                        // Html.fromHtml decodes markup and entities in the server text, so "&amp;"
                        // shows as "&"; the same decoding is applied later to the saved record
                        // text so the two can match.
                        String optionString = String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("field_text")));
                        String master = String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("caretking_master_id")));
                        String child = String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("id")));
                        SpinnerOptions.add(optionString);
                        master_id.add(master);
                        child_id.add(child);

                    }

                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, SpinnerOptions);
                        final Spinner spinner = new Spinner(getActivity());
                        spinner.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        allViewInstance.add(parent);
                        allViewInstance.add(spinner);

                        spinner.setAdapter(spinnerArrayAdapter);
                        // Starts at the placeholder without animation before saved records may
                        // change the selection below.
                        spinner.setSelection(0, false);
                        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int pos, long id) {
                                String variant_name = spinner.getSelectedItem().toString();
                                int index = SpinnerOptions.indexOf(variant_name);
                                Log.d("varient", variant_name + "");
                                Log.d("index", index + "");
                                Log.d("spinner_size", SpinnerOptions.size() + "");
                                Log.d("master_size", master_id.size() + "");
                                Log.d("child_size", child_id.size() + "");

                                Log.d("index", index + "");
                                Master_id = master_id.get(pos);
                                Child_id = child_id.get(pos);
                                field_type = "dropdown";
                                Log.d("Masterid", Master_id);
                                Log.d("Child_id", Child_id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parentView) {

                            }
                        });
                        spinner.setLayoutParams(params);
                        viewProductLayout.addView(spinner, params);

                    // Takes the student entry at the same position as this row, which depends on
                    // onPostExecute having built std_list from student_list in the same order.
                    JSONObject jsonObject1 = student_list.getJSONObject(position);

                    /**Student Details*/
                    JSONArray student_detailsarray = jsonObject1.getJSONArray("student_details");
               // Each saved record's decoded text is looked up among the spinner labels and
               // selected; with several records the last one decides the selection.
               for (j = 0; j < student_detailsarray.length(); j++) {

                        JSONObject jsonObject3 = student_detailsarray.getJSONObject(j);

                        JSONObject CaretakingStudent = jsonObject3.getJSONObject("CaretakingStudent");
                        JSONObject CaretakingMaster = jsonObject3.getJSONObject("CaretakingMaster");
                        JSONObject CaretakingChild = jsonObject3.getJSONObject("CaretakingChild");


                        String txt = String.valueOf(Html.fromHtml(CaretakingStudent.getString("field_text")));
                        int index = SpinnerOptions.indexOf(txt);
                        Log.d("Spinner_index", index + "");
                        spinner.setSelection(index);


                    }
                }

                    // The radio branch builds one radio button per CaretakingChild entry inside a
                    // new RadioGroup.
                    if (jsonObject.getString("field_type").equals("radio")) {
                        // -1 is MATCH_PARENT for the width and -2 is WRAP_CONTENT for the height.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        params.topMargin = 3;
                        params.bottomMargin = 3;
                        JSONArray radioButtonJSONOpt = customOptnList.getJSONArray("CaretakingChild");
                        final RadioGroup rg = new RadioGroup(getActivity());

                        allViewInstance.add(v);
                        allViewInstance.add(parent);
                        allViewInstance.add(rg);
                        // Parallel lists filled first from the CaretakingChild options; the
                        // student's saved records are appended after them in the loop below, so
                        // indexOf on an option's text finds the option entry first.
                        final ArrayList<String> RadioOptions = new ArrayList();
                        final ArrayList<String> master_id = new ArrayList();
                        final ArrayList<String> child_id = new ArrayList();

                        for (int i = 0; i < radioButtonJSONOpt.length(); i++) {
                            String optionString = String.valueOf(Html.fromHtml(radioButtonJSONOpt.getJSONObject(i).getString("field_text")));
                            String master = String.valueOf(Html.fromHtml(radioButtonJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                            String child = String.valueOf(Html.fromHtml(radioButtonJSONOpt.getJSONObject(i).getString("id")));

                            RadioOptions.add(optionString);
                            master_id.add(master);
                            child_id.add(child);
                        }

                        // Ends as the decoded text of the student's last saved record, or stays
                        // null when there are none, in which case no button matches below.
                        String txt = null;

                        JSONObject jsonObject1 = student_list.getJSONObject(position);

                        /**Student Details*/
                        JSONArray student_detailsarray = jsonObject1.getJSONArray("student_details");
                        for (int j = 0; j < student_detailsarray.length(); j++) {

                            JSONObject jsonObject3 = student_detailsarray.getJSONObject(j);

                            JSONObject CaretakingStudent = jsonObject3.getJSONObject("CaretakingStudent");
                            JSONObject CaretakingMaster = jsonObject3.getJSONObject("CaretakingMaster");
                            JSONObject CaretakingChild = jsonObject3.getJSONObject("CaretakingChild");


                            txt = String.valueOf(Html.fromHtml(CaretakingStudent.getString("field_text")));
                            String optionString = String.valueOf(Html.fromHtml(CaretakingStudent.getString("field_text")));
                            String master = String.valueOf(Html.fromHtml(CaretakingMaster.getString("id")));
                            String child = String.valueOf(Html.fromHtml(CaretakingChild.getString("id")));

                            RadioOptions.add(optionString);
                            master_id.add(master);
                            child_id.add(child);



                        }

                        // One button is made for each option entry only; the appended saved-record
                        // entries get no buttons.
                        for (int j = 0; j < radioButtonJSONOpt.length(); j++) {

                            RadioButton rb = new RadioButton(getActivity());


                            rg.addView(rb, params);
                            if (j == 0) {
                                rb.setLayoutParams(params);
                            }

                            // The tag holds the decoded text so the listener's indexOf finds the
                            // matching entry in RadioOptions, which stores decoded text too.
                            rb.setTag(String.valueOf(Html.fromHtml(radioButtonJSONOpt.getJSONObject(j).getString("field_text"))));
                            rb.setBackgroundColor(Color.parseColor("#F68C19"));
                            String optionString = radioButtonJSONOpt.getJSONObject(j).getString("field_text");
                            rb.setText(optionString);
                            // The group keeps only one change listener, so each pass replaces the
                            // previous one; they are all identical.
                            rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(RadioGroup group, int checkedId) {
                                    View radioButton = group.findViewById(checkedId);
                                    String variant_name = radioButton.getTag().toString();
                                    int index = RadioOptions.indexOf(variant_name);
                                    Master_id = master_id.get(index);
                                    Child_id = child_id.get(index);
                                    field_type = "radio";
                                    Log.d("Masterid", Master_id);
                                    Log.d("Child_id", Child_id);
                                }
                            });

                            // Compares the raw option text with the decoded saved text, so this
                            // only matches when the text has nothing for Html.fromHtml to change.
                            if (radioButtonJSONOpt.getJSONObject(j).getString("field_text").equals(txt)) {
                                Toast.makeText(getActivity(), "reach", Toast.LENGTH_SHORT).show();
                                rb.setChecked(true);
                            }
                        }
                        // The group is added after all its buttons exist, and the removal loop at
                        // the top of getView takes it away again when the row is reused.
                        viewProductLayout.addView(rg, params);

                    }
                    // The checkbox branch adds one checkbox per CaretakingChild entry straight
                    // into the row layout, skipping entries whose text is "NO" in any letter case.
                    if (jsonObject.getString("field_type").equals("checkbox")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        params.topMargin = 3;
                        params.bottomMargin = 3;
                        JSONArray checkBoxJSONOpt = customOptnList.getJSONArray("CaretakingChild");
                        // Parallel lists include the skipped "NO" entries as well, so indexes stay
                        // aligned with CaretakingChild rather than with the boxes shown.
                        final ArrayList<String> RadioOptions = new ArrayList();
                        final ArrayList<String> master_id = new ArrayList();
                        final ArrayList<String> child_id = new ArrayList();

                        for (int i = 0; i < checkBoxJSONOpt.length(); i++) {
                            String optionString = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("field_text")));
                            String master = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                            String child = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("id")));

                            RadioOptions.add(optionString);
                            master_id.add(master);
                            child_id.add(child);
                        }
                        ArrayList<String> chksState = new ArrayList();
                        for (int j = 0; j < checkBoxJSONOpt.length(); j++) {
                            if (!checkBoxJSONOpt.getJSONObject(j).getString("field_text").equalsIgnoreCase("NO")) {
                                CheckBox chk = new CheckBox(getActivity());
                                chk.setBackgroundColor(Color.parseColor("#F68C19"));
                                chk.setTag(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")));
                                String optionString = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")));
                                chk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tag is the Spanned from Html.fromHtml; toString
                                        // gives the decoded text that matches the RadioOptions
                                        // entries.
                                        String variant_name = v.getTag().toString();
                                        int index = RadioOptions.indexOf(variant_name);
                                        Master_id = master_id.get(index);
                                        Child_id = child_id.get(index);
                                        // A click records this box's ids whether it became checked
                                        // or unchecked; the listener does not read the checked
                                        // state.
                                        field_type = "checkbox";
                                        Log.d("Masterid", Master_id);
                                        Log.d("Child_id", Child_id);
                                    }
                                });
                                chk.setText(Html.fromHtml(optionString));
                                allViewInstance.add(chk);
                                viewProductLayout.addView(chk, params);
                            }
                        }
                    }
                    // The input type gets the same checkbox controls as the checkbox branch, and a
                    // click records field_type as "checkbox".
                    if (jsonObject.getString("field_type").equals("input")) {
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        params.topMargin = 3;
                        params.bottomMargin = 3;
                        JSONArray checkBoxJSONOpt = customOptnList.getJSONArray("CaretakingChild");
                        final ArrayList<String> RadioOptions = new ArrayList();
                        final ArrayList<String> master_id = new ArrayList();
                        final ArrayList<String> child_id = new ArrayList();

                        for (int i = 0; i < checkBoxJSONOpt.length(); i++) {
                            String optionString = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("field_text")));
                            String master = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                            String child = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("id")));

                            RadioOptions.add(optionString);
                            master_id.add(master);
                            child_id.add(child);
                        }
                        ArrayList<String> chksState = new ArrayList();
                        for (int j = 0; j < checkBoxJSONOpt.length(); j++) {
                            if (!checkBoxJSONOpt.getJSONObject(j).getString("field_text").equalsIgnoreCase("NO")) {
                                CheckBox chk = new CheckBox(getActivity());
                                chk.setBackgroundColor(Color.parseColor("#F68C19"));
                                chk.setTag(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")));
                                String optionString = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")));
                                chk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String variant_name = v.getTag().toString();
                                        int index = RadioOptions.indexOf(variant_name);
                                        Master_id = master_id.get(index);
                                        Child_id = child_id.get(index);
                                        field_type = "checkbox";
                                        Log.d("Masterid", Master_id);
                                        Log.d("Child_id", Child_id);
                                    }
                                });
                                chk.setText(Html.fromHtml(optionString));
                                allViewInstance.add(chk);
                                viewProductLayout.addView(chk, params);
                            }
                        }
                    }

            } } catch (JSONException e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Posts the shown date and master id to the server off the UI thread, then rebuilds the list
     * on the UI thread from the reply.
     */
    class getCareTakePoints extends AsyncTask<String, String, String> {
        private MyCustomProgressDialog dialog;
        /**
         * The URL is built when the task is created, from whatever Base_url holds at that moment.
         */
        private String url = Base_url + "/mobile_api/get_caretaking_by_points";
        public String updatedTime = "";

        getCareTakePoints() {

        }

        /**
         * A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            this.dialog = new MyCustomProgressDialog(getActivity());
            this.dialog.setIndeterminate(true);
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        /**
         * Builds the JSON body from the security key, a fixed RetrivalID, the date label's text
         * and masterid, and returns the response as text.
         */
        protected String doInBackground(String... args) {
            JSONObject paramsObject = new JSONObject();
            try {
                paramsObject.put("securityKey", securitykey);
                paramsObject.put("RetrivalID", "-1");
                paramsObject.put("current_date", date.getText().toString());
                paramsObject.put("master_id", masterid);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            try {
                // If the request or parsing throws, Caretakeobj is reset to an empty object.
                Caretakeobj = new JSONObject(WebServeRequest.postJSONRequest(this.url, paramsObject.toString()));
                Log.e("ul", Caretakeobj.toString());
            } catch (Exception e) {
                e.printStackTrace();
                Caretakeobj = new JSONObject();
            }
            // On failure this returns "{}".
            return Caretakeobj.toString();
        }

        /**
         * Runs on the UI thread with doInBackground's text; parsing problems are caught and
         * logged, leaving the list as it was.
         */
        protected void onPostExecute(String results) {
            this.dialog.dismiss();
            try {
                JSONObject jsonObj = new JSONObject(results);
                // An empty object, which is what doInBackground returns on failure, clears the
                // list.
                if (jsonObj.length() == 0) lv_caretake.setAdapter(null);

                // Only a status of "true" in any letter case rebuilds the list; any other status
                // leaves the previous adapter showing.
                if (jsonObj.getString("status").equalsIgnoreCase("true")) {
                    JSONArray student_list = jsonObj.getJSONArray("student_list");
                    JSONObject caretaking_recors = jsonObj.getJSONObject("caretaking_recors");
                    // Cleared and refilled in place so the list object keeps its identity, and a
                    // new adapter is then set on the list view.
                    std_list.clear();
                    for (int i = 0; i < student_list.length(); i++) {
                        JSONObject jsonObject2 = student_list.getJSONObject(i);
                        JSONObject User = jsonObject2.getJSONObject("User");
                        // These two reads discard their results, but they throw if a student lacks
                        // student_details or the record lacks CaretakingChild, and that abandons
                        // the whole response.
                        jsonObject2.getJSONArray("student_details");
                        caretaking_recors.getJSONArray("CaretakingChild");
                        // The display name is the first name, one space, then the last name.
                        String name = User.getString("USR_FirstName") + " " + User.getString("USR_LastName");
                        std_list.add(name);
                    }
                    // The raw response text goes to the adapter, which parses it again for each
                    // row drawn.
                    CustomListAdapter customListAdapter = new CustomListAdapter(getActivity(), std_list, results);
                    lv_caretake.setAdapter(customListAdapter);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
