/*
 * Shows one day's caretaking entries for a master id: each student gets a row with radio buttons
 * built from the server's option list, and the user can move the day back, move it forward or pick
 * it from a calendar. onCreateView reads the master id and session values, wires the date
 * controls, then calls getOPtionList. That method posts the master id, key and the text shown in
 * the date view to the get_caretaking_by_points endpoint. The response fills apiItemList and
 * stringArrayList, which the inner adapter reads directly, and every date change runs the fetch
 * again.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Model.Model.CareTake.APIListResponseCareTake;
import com.Util.Model.Model.CareTake.CareTakeOption;
import com.Util.Model.Model.CareTake.caretaking_recors;
import com.Util.Model.RetrofitServiceBuilder;
import com.Util.Model.Service.CareTake;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CareTakingOptionFragment extends Fragment {

    View v;
    MyCustomProgressDialog dialog;
    UserSessionManager session;
    private CareTakeOptionAdapter mAdapter;
    TextView Back,Forwrd,date;
    /**
     * Starts at the current time and is moved only by the date picker, so the picker reopens on
     * the last picked day even after Back or Forward have stepped cDate elsewhere.
     */
    Calendar myCalendar = Calendar.getInstance();
    /**
     * cDate holds the shown day as yyyy-MM-dd and is the value Back and Forward step from.
     */
    String cDate,back_date,lang,Base_url,securitykey,auth_key,userid,user_typ,masterid;
    List<CareTakeOption> apiItemList;
    ArrayList<caretaking_recors> stringArrayList;
    Spinner groups_care_take;
    RecyclerView recyclerview_caretake;
    DatePickerDialog.OnDateSetListener datepicker;

    public CareTakingOptionFragment() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v= inflater.inflate(R.layout.fragment_care_taking_option, container, false);

        // If the fragment has no arguments, the exception is caught and masterid stays null, so
        // the request is sent with a null master id.
        try {
            masterid= getArguments().getString("masterid");
        } catch (Exception e) {
            e.printStackTrace();
        }

        apiItemList = new ArrayList<>();
        dialog = new MyCustomProgressDialog(getActivity());
        session = new UserSessionManager(getActivity());
        // Base_url from the session prefixes every request URL built in getOPtionList.
        HashMap<String, String> user = session.getUserDetails();
        lang = (user.get("language"));
        auth_key = (user.get("token"));
        Base_url = (user.get("Base_url"));
        userid = (user.get("user_id"));
        user_typ = (user.get("user_type"));

        securitykey = "YOUR_SECURITY_KEY";


        // Must run before the setText calls below, because it assigns the views; it also seeds
        // cDate with today so the first Back or Forward press has a value to parse.
        findviews(v);

        Back.setText("<<");
        Forwrd.setText(">>");
        // The first fetch at the end of onCreateView sends this text, so the initial list is for
        // today.
        date.setText(""+getCurrentDate());
        getCurrentDate();
        ((Drawer) getActivity()).backtocaretaking();

        datepicker = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(year, monthOfYear, dayOfMonth);
                // Formatting with Locale.US keeps the digits ASCII, so addDayInCurrentDate and
                // removeDayInCurrentDate can parse the value back with the same pattern.
                cDate = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(myCalendar.getTime());
                back_date = cDate;
                date.setText("" + cDate);
                getOPtionList();
            }
        };

        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), datepicker, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // If cDate does not match yyyy-MM-dd, the parse throws; the catch leaves the
                    // shown date unchanged and no fetch is made.
                    cDate = removeDayInCurrentDate(cDate);
                    back_date = cDate;
                    date.setText("" + cDate);
                    getOPtionList();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        Forwrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               try {
                   cDate = addDayInCurrentDate(cDate);
                   back_date = cDate;
                   date.setText("" + cDate);
                   getOPtionList();
               }catch (Exception e){
                   e.printStackTrace();
               }
            }
        });

        getOPtionList();


        return v;

    }


    /**
     * Shows a progress dialog the user cannot cancel. It is dismissed on failure, on a non-success
     * response, when the student list is empty, or after a student row is added.
     */
    private void getOPtionList() {

        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        CareTakeOption option = new CareTakeOption();
        option.setMaster_id(masterid);
        option.setSecurityKey(securitykey);
        option.setRetrivalID("-1");
        // The request date comes from the displayed text, not from cDate, so each caller updates
        // the date view before calling here.
        option.setCurrent_date(date.getText().toString());

        // The same full URL is used both to build the service and as the call's target.
        String url =  Base_url+"mobile_api/get_caretaking_by_points/";

        CareTake careTake = RetrofitServiceBuilder.getService(CareTake.class,url);

        Call<APIListResponseCareTake<CareTakeOption>> call = careTake.getCareTakeOptionList(url,option);


        call.enqueue(new Callback<APIListResponseCareTake<CareTakeOption>>() {
            @Override
            public void onResponse(Call<APIListResponseCareTake<CareTakeOption>> call, Response<APIListResponseCareTake<CareTakeOption>> response) {
                if (response.isSuccessful()) {
                    APIListResponseCareTake<CareTakeOption> apiListResponseCareTake = response.body();
                    Log.d("Option_List", "" + response.toString());

                    // Rebuilt on each response to hold exactly one record; the adapter only ever
                    // reads index 0.
                    stringArrayList = new ArrayList<>();
                    stringArrayList.add(response.body().getCaretaking_recors());

                    // The log runs only when the child list is non-empty, since get(0) would throw
                    // on an empty list.
                    if (!stringArrayList.get(0).getCaretakingChild().isEmpty()) {
                        Log.d("caretakelistt", "" + (stringArrayList.get(0).getCaretakingChild().get(0).getField_text()));
                    }



                    // The old adapter shares apiItemList, so clearing it and notifying makes the
                    // screen empty before new rows arrive; if the day has no students, it stays
                    // empty.
                    apiItemList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (response.body().getStudent_list().size() == 0) {
                        dialog.dismiss();
                    }
                    // A new adapter is built and attached on each pass, but every adapter wraps
                    // the same apiItemList. For three students, three adapters are created and the
                    // last one, attached with all three rows, is what remains on screen.
                    for (int i = 0; i < response.body().getStudent_list().size(); i++) {
                        Log.d("OptionList_l", "" + response.body().getStudent_list().get(i).getUser().getUSR_FirstName());

                        apiItemList.add(response.body().getStudent_list().get(i));

                        mAdapter = new CareTakeOptionAdapter(apiItemList, stringArrayList);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                        recyclerview_caretake.setLayoutManager(mLayoutManager);
                        recyclerview_caretake.setItemAnimator(new DefaultItemAnimator());
                        recyclerview_caretake.setAdapter(mAdapter);
                        dialog.dismiss();


                    }
                } else {
                    dialog.dismiss();
                }
            }


            @Override
            public void onFailure(Call<APIListResponseCareTake<CareTakeOption>> call, Throwable t) {
                // Only the dialog is dismissed here; the list keeps whatever it showed before.
                System.out.println("========error====" + " getOrderDetails " );
                dialog.dismiss();
            }
        });

    }
    /**
     * Calendar.add carries across month and year ends. For example, the last day of December
     * becomes the first day of January of the next year. A string that does not parse throws
     * ParseException to the caller.
     */
    public String addDayInCurrentDate(String currentDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar c = Calendar.getInstance();
        c.setTime( sdf.parse(currentDate));
        c.add(Calendar.DATE, 1);  // number of days to add
        currentDate = sdf.format(c.getTime());
        return currentDate;
    }

    /**
     * Same as addDayInCurrentDate but moves one day back, rolling from the first of a month to the
     * last day of the previous month.
     */
    public String removeDayInCurrentDate(String currentDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        Calendar c = Calendar.getInstance();
        c.setTime( sdf.parse(currentDate));
        c.add(Calendar.DATE, -1);  // number of days to add
        currentDate = sdf.format(c.getTime());
        return currentDate;
    }

    /**
     * Returns today in the device's default time zone as yyyy-MM-dd; the two prints only write
     * that value to standard output.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));

        return dateFormat.format(cal.getTime());
    }

    private void findviews(View v) {
        cDate = getCurrentDate();
        Back = (TextView) v.findViewById(R.id.Back);
        Forwrd = (TextView) v.findViewById(R.id.Forwrd);
        date = (TextView) v.findViewById(R.id.date);
        groups_care_take = (Spinner)v.findViewById(R.id.groups_care_take);
        recyclerview_caretake = (RecyclerView) v.findViewById(R.id.recyclerview_caretake);
    }


    /**
     * careTakeOptionList is the fragment's apiItemList itself, not a copy, so clears and additions
     * there change what this adapter reports.
     */
    public class CareTakeOptionAdapter extends RecyclerView.Adapter<CareTakeOptionAdapter.MyViewHolder> {

        private List<CareTakeOption> careTakeOptionList;
        private List<caretaking_recors> stringArrayList;
        /**
         * These fields belong to the adapter, not to a holder. Each bind overwrites custom_layout,
         * and Master_id, Child_id and field_type keep only the latest radio selection made in any
         * row.
         */
        public LinearLayout custom_layout;
        public List<View> allViewInstance;
        public String field_type;
        public String Master_id,Child_id;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView title;

            public MyViewHolder(View view) {
                super(view);
                title = (TextView) view.findViewById(R.id.option_row_name);
                custom_layout = (LinearLayout) view.findViewById(R.id.option_row_layout);
                // Creating a holder replaces the shared list, so it only holds groups added since
                // the last holder was created.
                allViewInstance = new ArrayList<>();
            }
        }


        public CareTakeOptionAdapter(List<CareTakeOption> careTakeOptionList, List<caretaking_recors> stringArrayList) {
            this.careTakeOptionList = careTakeOptionList;
            this.stringArrayList = stringArrayList;

        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.caretake_option_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {

            final CareTakeOption careTakeOption = careTakeOptionList.get(position);
            final caretaking_recors caretaking_recors = stringArrayList.get(0);
            custom_layout = (LinearLayout) holder.itemView.findViewById(R.id.option_row_layout);
            // Removes the RadioGroup left by an earlier bind of this recycled row, scanning from
            // the end so removals do not shift children still to be checked.
            for (int c = custom_layout.getChildCount() - 1; c >= 0; c--) {
                if (custom_layout.getChildAt(c) instanceof RadioGroup) {
                    custom_layout.removeViewAt(c);
                }
            }
            holder.title.setText(careTakeOption.getUser().getUSR_FirstName()+" "+careTakeOption.getUser().getUSR_LastName());

            // Controls are built only when the master field type is "radio", compared ignoring
            // case; otherwise the row shows just the student's name.
            if (caretaking_recors.getCaretakingMaster().getField_type().equalsIgnoreCase("radio") ){

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.topMargin = 3;
                params.bottomMargin = 3;
                RadioGroup rg = new RadioGroup(getActivity());
                allViewInstance.add(rg);
                final ArrayList<String> RadioOptions = new ArrayList<>();
                final ArrayList<String> master_id = new ArrayList<>();
                final ArrayList<String> child_id = new ArrayList<>();

                // RadioOptions, master_id and child_id are parallel lists, so one index gives an
                // option's HTML-decoded text and both of its ids.
                for (int i = 0; i < caretaking_recors.getCaretakingChild().size(); i++) {

                    String optionString = String.valueOf(Html.fromHtml(caretaking_recors.getCaretakingChild().get(i).getField_text()));
                    String master = String.valueOf(Html.fromHtml(caretaking_recors.getCaretakingChild().get(i).getCaretking_master_id()));
                    String child = String.valueOf(Html.fromHtml(caretaking_recors.getCaretakingChild().get(i).getId()));

                    RadioOptions.add(optionString);
                    master_id.add(master);
                    child_id.add(child);

                }

                String txt = null;

                // The student's saved entries are appended after the master options. Because
                // indexOf returns the first match, a selection whose text matches a master option
                // resolves to the master option's ids.
                if (careTakeOption.getStudent_details().size() >0){

                    for (int i = 0; i < careTakeOption.getStudent_details().size(); i++) {

                        txt = careTakeOption.getStudent_details().get(i).getCaretakingChild().getField_text();
                        Log.d("txt_txt_R", txt);

                        String optionString = String.valueOf(Html.fromHtml(careTakeOption.getStudent_details().get(i).getCaretakingChild().getField_text()));
                        String master = String.valueOf(Html.fromHtml(careTakeOption.getStudent_details().get(i).getCaretakingChild().getCaretking_master_id()));
                        String child = String.valueOf(Html.fromHtml(careTakeOption.getStudent_details().get(i).getCaretakingChild().getId()));

                        RadioOptions.add(optionString);
                        master_id.add(master);
                        child_id.add(child);
                    }
                }


                // One button is made per master child option; the saved entries appended above add
                // no buttons.
                for (int i = 0; i < caretaking_recors.getCaretakingChild().size(); i++) {
                    RadioButton rb = new RadioButton(getActivity());
                    rg.addView(rb, params);

                    if (i == 0) {
                        rb.setLayoutParams(params);
                    }
                    rb.setTag(String.valueOf(Html.fromHtml(caretaking_recors.getCaretakingChild().get(i).getField_text())));
                    rb.setBackgroundColor(Color.parseColor("#F68C19"));

                    String optionString = caretaking_recors.getCaretakingChild().get(i).getField_text();
                    rb.setText(optionString);

                    // The listener is set again on every pass; each new one replaces the previous,
                    // and all of them read the same lists.
                    rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            View radioButton = group.findViewById(checkedId);

                            String variant_name = radioButton.getTag().toString();

                            Toast.makeText(getActivity(), "" + variant_name, Toast.LENGTH_LONG).show();

                            // Looking up the tag gives the index that picks matching ids from the
                            // parallel lists. For example, a tag equal to RadioOptions entry 2
                            // gives master_id[2] and child_id[2].
                            int optionIndex = RadioOptions.indexOf(variant_name);
                            Master_id = master_id.get(optionIndex);
                            Child_id = child_id.get(optionIndex);
                            field_type = "radio";
                            Log.d("Masterid",Master_id);
                            Log.d("Child_id",Child_id);
                        }
                    });

                    // pre-check the button when it matches the student's saved selection
                    if (careTakeOption.getStudent_details().size() > 0) {

                        Log.d("con_txt",txt);

                        for (int p = 0; p < careTakeOption.getStudent_details().size(); p++) {
                            assert txt != null;
                            // A button is checked when its raw text equals, ignoring case, the
                            // text of any saved entry for this student.
                            if (optionString.equalsIgnoreCase(careTakeOption.getStudent_details().get(p).getCaretakingChild().getField_text())) {
                                rb.setChecked(true);
                            }
                        }


                    }

                }
                // The group goes at the end of the row layout and is removed again at the start of
                // the next bind of this row.
                custom_layout.addView(rg, params);

            }

        }

        @Override
        public int getItemCount() {
            // One row per student in the shared list.
            return careTakeOptionList.size();
        }
    }
}
