/*
 * Shows a notification center for the signed-in user, and for a parent, for the selected child. It
 * reads the user, token and server base from UserSessionManager and applies localized labels. It
 * then posts to the get_notification_center endpoint and parses each NoticeCenter entry into a
 * Notificationdetails. parsedata groups these by created_date into NotificationPojo rows for
 * NotificationAdapter. A filter panel sends checked category codes and a date range through
 * getFilterList. Load more, from the button or from scrolling to the end, steps notify_date back
 * two days per call and appends groups. Every loader shares notificationdetails_list, creted and
 * notificationLists, so each path resets or replaces the first two before parsing.
 */
package com.fenvolin.Notification;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenvolin.Notification.Adapter.NotificationAdapter;
import com.fenvolin.Notification.model.NotificationPojo;
import com.fenvolin.Notification.model.Notificationdetails;
import com.fenvolin.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment whose state is held in fields that onCreateView fills and later callbacks and network
 * responses read and replace, so field order of assignment matters throughout.
 */
public class NotificationList extends Fragment {

    /**
     * Root view inflated in onCreateView; findvies and the child spinner lookups search inside it,
     * so it must be set before either runs.
     */
    View v;

    /**
     * Grouped rows shown by the list; parsedata clears and refills it, LoadmoreList appends to it,
     * and because the adapter wraps this same list object notifyDataSetChanged picks up appended
     * groups.
     */
    List<NotificationPojo> notificationLists = new ArrayList<>();
    /**
     * Flat items parsed from the current response; reassigned to a new empty list before each load
     * so grouping only sees that response's items.
     */
    List<Notificationdetails> notificationdetails_list = new ArrayList<>();


    String url;
    NotificationAdapter mAdapter;
    RecyclerView notificationList;
    Context mContext;

    /**
     * Distinct created_date values in the order first seen in the response; this order decides the
     * order of groups on screen.
     */
    List<String> creted = new ArrayList<>();

    UserSessionManager session;
    Button btn_loadmore;

    MyCustomProgressDialog dialog;

    /**
     * Sent as the securityKey form field by all three request builders.
     */
    String Security = "YOUR_SECURITY_KEY";

    String securityKey = "YOUR_SECURITY_KEY";
    /**
     * lang selects Swedish texts when it equals sw ignoring case; auth_key is sent as
     * authentication_token and is replaced by a child's token for parents.
     */
    String lang = "", auth_key, auth_token = "";

    String Base_url = "";

    String user_name = "";

    ViewGroup actionBarLayout;

    LinearLayout actionbar;

    ImageView backbutton;


    /**
     * Each box adds or removes one category code in filter through its change listener; the boxes
     * themselves are never read when filtering.
     */
    CheckBox chk_edublog, chk_news, chk_forumpost, chk_checkin, chk_checkout, chk_absent,
            chk_retriver, chk_recovery, chk_todays;

    /**
     * Date captions, empty-list message, filter action and panel title, all relabelled from
     * language data in onCreateView.
     */
    TextView To, from, tv_noitems, btn_filter, tv_filter;

    ImageView filter_dropdown_img;

    LinearLayout filter_list;

    /**
     * Category codes of currently checked boxes, kept free of duplicates by contains checks, and
     * joined with commas into filter_selected_param.
     */
    List<String> filter = new ArrayList<>();

    /**
     * Child display names decoded from the session; an index into it also indexes the child_*_list
     * arrays below.
     */
    List<String> arrayList;

    String gp_id;

    String user_typ, user_id, child_id_s = "", user_fname = "", user_lname = "", user_image = "";

    /**
     * filter_selected_param is the comma-joined code list; the two dates are yyyy-MM-dd strings
     * that start as today and change when a date is picked.
     */
    String filter_selected_param, filter_from_date = "", filter_to_date = "";

    TextView edu_blog_spinner, tv_edublog, tv_news, tv_forumpost, tv_checkin, tv_checkout, tv_absent,
            tv_recovery, tv_retriver, tv_todays;
    LinearLayout filter_v, spinner_layout, lay_notification;
    /**
     * notify_date is the yyyy-MM-dd date sent by the default and load-more requests; it starts as
     * today and LoadmoreList moves it back two days per call. select_status and select_path choose
     * the background in setAlphaandTextColor.
     */
    String notify_date, select_status, select_path;

    LinearLayout filter_lay;

    SharedPreferences sprefs;

    //----- variable name ---//
    String _FILTER_, _FROM_DATE_, _TO_DATE_, _Search_, _PICTURE_DIARY_, _news_,
            _FORUM_, _ABSENCE_NOTE_, _TODAYS_NOTE_, _Recovery_Notice_, _RETRIEVER_NOTE_, _schedule_,
            _LOAD_MORE_, _NO_NOTIFICATION_, _DROP_IN_, _DROP_OUT_, _RETRIEVED_;
    /**
     * JSON array text of translation entries from the session, parsed once in onCreateView.
     */
    String app_lang_variables;

    //----- variable name swedish ---//
    String _FILTER__Sw, _FROM_DATE_sw, _TO_DATE_sw, _Search_sw, _PICTURE_DIARY_sw, _news_sw, _FORUM_sw,
            _RETRIEVED_sw, _ABSENCE_NOTE_sw, _TODAYS_NOTE_sw, _Recovery_Notice_sw, _RETRIEVER_NOTE_sw,
            _schedule_sw, _LOAD_MORE_sw, _NO_NOTIFICATION_sw, _DROP_IN_sw, _DROP_OUT_sw;
    /**
     * Decoded per-child lists from the session, filled only for parent users; they are copied into
     * the parallel String arrays declared below.
     */
    ArrayList<String> child_token = new ArrayList<>();

    ArrayList<String> child_id = new ArrayList<>();

    ArrayList<String> first_name = new ArrayList<>();

    ArrayList<String> last_name = new ArrayList<>();

    ArrayList<String> child_name = new ArrayList<>();

    /**
     * Session keys under which the child lists are stored as JSON arrays of strings.
     */
    public static final String TAG_CHILD_LIST = "child_list", TAG_TOKEN_LIST = "child_token_list", TAG_ID_LIST = "child_id_list",
            TAG_FIRST_LIST = "child_first_list", TAG_LAST_LIST = "child_last_list", TAG_IMAGE_LIST = "child_image_list";
    ArrayList<String> child_image = new ArrayList<>();
    /**
     * Parallel arrays built from the decoded child lists; the position picked in the child dialog
     * indexes each of them.
     */
    String[] child_token_list, child_id_list, child_spinner_list, child_first_name_list, child_last_name_list, child_image_list;

    /**
     * Listeners for the from and to date pickers; they write into myCalendar and myCalendar2.
     */
    DatePickerDialog.OnDateSetListener date, date2;

    TextView edtForDateFrom, txtForToDate;
    /**
     * Hold the last picked from and to dates; each picker opens on its calendar's current value,
     * which is today until a date is chosen.
     */
    Calendar myCalendar, myCalendar2;

    /**
     * currentAlpha_value is parsed as an int and used as the filter panel background alpha, where
     * 0 is transparent and 255 opaque.
     */
    String currentAlpha_value = "1", currentAlpha = "0";
    String picture_diary, news, forum, absent_note, todays_note, recovery_notice, dropin, retriver_note, dropout;

    LinearLayoutManager mLayoutManager;
    /**
     * Turned on by every LoadmoreList call and off when a load-more returns nothing, fails or
     * cannot be parsed; the scroll listener pages only while it is on, so scroll paging starts
     * only after the button is used once.
     */
    boolean doPagination;
    private boolean loading = true;
    /**
     * onScrolled declares locals with the same names, so these fields are not updated by it.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Set by the scroll listener before it starts a load-more and cleared only when a load-more
     * returns at least one item, so one scroll-triggered request runs at a time.
     */
    boolean isLoading;

    /**
     * Pull-to-refresh wrapper around the list; its listener reloads from today.
     */
    SwipeRefreshLayout swipeToRefresh;


    public NotificationList() {
        // Required empty public constructor
    }


    /**
     * Builds the whole screen in a fixed order: find views, read session, apply labels, start the
     * first request, then wire the list, pickers, filter panel, buttons and child picker. The
     * first request runs before the layout manager is set, which works because Volley delivers the
     * response later on the main thread.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        v = inflater.inflate(R.layout.fragment_notification_list, container, false);

        // Stored so network callbacks and dialogs can reach a Context after this method returns.
        mContext = getActivity();

        // Must run before anything below, since the panel background, labels and click targets are
        // all fields that findvies assigns.
        findvies();

        session = new UserSessionManager(getActivity());
        // The session map supplies language, token, base URL, user type and ids; lang and user_typ
        // are compared with equalsIgnoreCase below, so both must be present.
        HashMap<String, String> user = session.getUserDetails();

        lang = user.get("language");

        auth_key = user.get("token");

        // Prefix for the request URL; each loader appends the endpoint path to it.
        Base_url = user.get("Base_url");

        user_typ = user.get("user_type");

        user_id = user.get("user_id");


        // This inflated action bar layout is not attached to any parent here; only two of its
        // views are looked up.
        actionBarLayout = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.actionbar, null);

        actionbar = (LinearLayout) actionBarLayout.findViewById(R.id.actionbar);
        backbutton = (ImageView) actionBarLayout.findViewById(R.id.img);

        ((Drawer) getActivity()).showbackbutton();
        // Background settings are read from default shared preferences; the alpha value defaults
        // to 225 when none is stored.
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        Drawable background = filter_v.getBackground();
        // Integer.parseInt needs a numeric string, so a stored non-numeric alpha throws here and
        // stops the screen from being built.
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        // Fixed Swedish captions; when language data exists in the session, the block below
        // replaces them.
        if (lang.equalsIgnoreCase("sw")) {
            from.setText("Från datum");
            To.setText("Till Datum");
            tv_filter.setText("Filtrera");
            btn_filter.setText("Uppdatera filter");
        }

        // Translation data comes from the session as one JSON array string.
        app_lang_variables = session.getapp_lang_variables();
        Log.d("app_lang_variables", "" + app_lang_variables);

        // Translation is skipped when the stored text is null, the literal word null, or empty,
        // leaving the layout's own texts and the fixed captions above.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                // Each element is expected as an object with a LanguageApp object holding
                // app_variables, english and swedish; a matching key stores both translations into
                // the field pair.
                JSONArray jsonArray = new JSONArray(app_lang_variables);

                // Every entry is checked against every key, so the order of entries in the array
                // does not matter; a JSONException stops the loop at that entry and keeps what
                // earlier entries set.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = jo.getJSONObject("LanguageApp");

                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_FILTER_")) {
                        _FILTER_ = LanguageApp.getString("english");
                        _FILTER__Sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_Search_")) {

                        _Search_ = LanguageApp.getString("english");
                        _Search_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_LOAD_MORE_")) {

                        _LOAD_MORE_ = LanguageApp.getString("english");
                        _LOAD_MORE_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_NO_NOTIFICATION_")) {

                        _NO_NOTIFICATION_ = LanguageApp.getString("english");
                        _NO_NOTIFICATION_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_FROM_DATE_")) {

                        _FROM_DATE_ = LanguageApp.getString("english");
                        _FROM_DATE_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TO_DATE_")) {

                        _TO_DATE_ = LanguageApp.getString("english");
                        _TO_DATE_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_Search_")) {
                        _Search_ = LanguageApp.getString("english");
                        _Search_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_PICTURE_DIARY_")) {

                        _PICTURE_DIARY_ = LanguageApp.getString("english");
                        _PICTURE_DIARY_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_news_")) {

                        _news_ = LanguageApp.getString("english");
                        _news_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_FORUM_")) {

                        _FORUM_ = LanguageApp.getString("english");
                        _FORUM_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RETRIEVED_")) {

                        _RETRIEVED_ = LanguageApp.getString("english");
                        _RETRIEVED_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_ABSENCE_NOTE_")) {

                        _ABSENCE_NOTE_ = LanguageApp.getString("english");
                        _ABSENCE_NOTE_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_TODAYS_NOTE_")) {

                        _TODAYS_NOTE_ = LanguageApp.getString("english");
                        _TODAYS_NOTE_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_Recovery_Notice_")) {

                        _Recovery_Notice_ = LanguageApp.getString("english");
                        _Recovery_Notice_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_RETRIEVER_NOTE_")) {

                        _RETRIEVER_NOTE_ = LanguageApp.getString("english");
                        _RETRIEVER_NOTE_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_schedule_")) {

                        _schedule_ = LanguageApp.getString("english");
                        _schedule_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_DROP_IN_")) {

                        _DROP_IN_ = LanguageApp.getString("english");
                        _DROP_IN_sw = LanguageApp.getString("swedish");

                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_DROP_OUT_")) {

                        _DROP_OUT_ = LanguageApp.getString("english");
                        _DROP_OUT_sw = LanguageApp.getString("swedish");

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // All labels are overwritten from the parsed fields; a key absent from the array
            // leaves its field null, and TextView shows null as empty text.
            if (lang.equalsIgnoreCase("sw")) {
                from.setText(_FROM_DATE_sw);
                To.setText(_TO_DATE_sw);
                tv_filter.setText(_FILTER__Sw);
                btn_loadmore.setText(_LOAD_MORE_sw);
                tv_noitems.setText(_NO_NOTIFICATION_sw);

                tv_edublog.setText(_PICTURE_DIARY_sw);
                tv_news.setText(_news_sw);
                tv_forumpost.setText(_FORUM_sw);
                tv_checkin.setText(_DROP_IN_sw);
                tv_checkout.setText(_DROP_OUT_sw);
                tv_absent.setText(_ABSENCE_NOTE_sw);
                tv_retriver.setText(_RETRIEVER_NOTE_sw);
                tv_recovery.setText(_Recovery_Notice_sw);
                tv_todays.setText(_TODAYS_NOTE_sw);

            } else {
                from.setText(_FROM_DATE_);
                To.setText(_TO_DATE_);
                tv_filter.setText(_FILTER_);
                btn_loadmore.setText(_LOAD_MORE_);
                tv_noitems.setText(_NO_NOTIFICATION_);

                tv_edublog.setText(_PICTURE_DIARY_);
                tv_news.setText(_news_);
                tv_forumpost.setText(_FORUM_);
                tv_checkin.setText(_DROP_IN_);
                tv_checkout.setText(_DROP_OUT_);
                tv_absent.setText(_ABSENCE_NOTE_);
                tv_retriver.setText(_RETRIEVER_NOTE_);
                tv_recovery.setText(_Recovery_Notice_);
                tv_todays.setText(_TODAYS_NOTE_);

            }

        }
        // The title depends only on lang, not on the translation data.
        if (lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle("Meddelandecenter");
        } else ((Drawer) getActivity()).setActionBarTitle("Message center");

        /**get current date**/
        notify_date = getCurrentDate();

        // For parents the request identity becomes the stored child, so auth_key, sent as
        // authentication_token, is the child's token rather than the parent's.
        if (user_typ.equalsIgnoreCase("parent")) {
            user_id = user.get("child_id");
            auth_key = user.get("child");

        }

        // Teachers and other users get different back navigation from the hosting Drawer activity,
        // which must therefore be a Drawer.
        if (user_typ.equalsIgnoreCase("Teacher")) {

            ((Drawer) getActivity()).Backtomain_myac();

        } else ((Drawer) getActivity()).setBackForChildEduedu();

        Log.d("User_id", "" + user_id);

        /**get list of messages**/
        getnotificationList();

        // The scroll listener reads this manager's counts, so it must be set before any scrolling
        // happens.
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        notificationList.setLayoutManager(mLayoutManager);
        notificationList.setItemAnimator(new DefaultItemAnimator());

        // Adds the pagination listener defined at the end of the class.
        notificationList.addOnScrollListener(recyclerViewOnScrollListener);

        myCalendar = Calendar.getInstance();

        // Stores the picked day into myCalendar and then formats it into the from field and
        // filter_from_date.
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEdt();
            }
        };

        myCalendar2 = Calendar.getInstance();

        // Same as the from listener, but for the to date through myCalendar2 and updateEdt2.
        date2 = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar2.set(Calendar.YEAR, year);
                myCalendar2.set(Calendar.MONTH, monthOfYear);
                myCalendar2.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateEdt2();
            }
        };

        // Both the shown dates and the filter range start as today, so an immediate filter
        // searches a single day.
        edtForDateFrom.setText("" + getCurrentDate());
        txtForToDate.setText("" + getCurrentDate());
        filter_from_date = getCurrentDate();
        filter_to_date = getCurrentDate();

        edtForDateFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker is shown with the Holo light theme regardless of the activity theme.
                Context themedContext1 = new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Light_DarkActionBar);
                try {
                    // Opens on myCalendar's date, today at first and afterwards the last picked
                    // from date.
                    DatePickerDialog dpd = new DatePickerDialog(themedContext1, date,
                            myCalendar.get(Calendar.YEAR),
                            myCalendar.get(Calendar.MONTH),
                            myCalendar.get(Calendar.DAY_OF_MONTH));

                    // The dialog itself is passed as the button listener, so its own handling of
                    // the positive button reports the picked date to the date listener, and the
                    // negative button only closes it.
                    if (lang.equalsIgnoreCase("sw")) {

                        dpd.setButton(DatePickerDialog.BUTTON_POSITIVE,
                                "Klar", dpd);

                        dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                                "Avbryt", dpd);

                    } else {


                        dpd.setButton(DatePickerDialog.BUTTON_POSITIVE,
                                "Ok", dpd);

                        dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                                "Cancel", dpd);
                    }


                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Mirrors the from picker for the to date, using myCalendar2 and date2.
        txtForToDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Context themedContext1 = new ContextThemeWrapper(getActivity(),
                        android.R.style.Theme_Holo_Light_DarkActionBar);
                try {
                    DatePickerDialog dpd = new DatePickerDialog(themedContext1, date2,
                            myCalendar2.get(Calendar.YEAR),
                            myCalendar2.get(Calendar.MONTH),
                            myCalendar2.get(Calendar.DAY_OF_MONTH));

                    if (lang.equalsIgnoreCase("sw")) {

                        dpd.setButton(DatePickerDialog.BUTTON_POSITIVE,
                                "Klar", dpd);

                        dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                                "Avbryt", dpd);

                    } else {


                        dpd.setButton(DatePickerDialog.BUTTON_POSITIVE,
                                "Ok", dpd);

                        dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                                "Cancel", dpd);
                    }


                    dpd.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // The arrow and the whole header row both toggle the same filter panel between shown and
        // gone.
        filter_dropdown_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filter_list.getVisibility() == View.GONE) {
                    filter_list.setVisibility(View.VISIBLE);

                } else {
                    filter_list.setVisibility(View.GONE);
                }
            }
        });

        filter_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (filter_list.getVisibility() == View.GONE) {
                    filter_list.setVisibility(View.VISIBLE);

                } else {
                    filter_list.setVisibility(View.GONE);
                }
            }
        });

        // The contains checks keep filter duplicate-free: checking news then forum gives
        // news,forum; unchecking news leaves forum; checking forum again adds nothing. The other
        // eight boxes follow the same pattern with their own codes.
        chk_edublog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("picture_diary")) {
                        filter.add("picture_diary");
                    }
                } else {
                    if (filter.contains("picture_diary")) {
                        filter.remove("picture_diary");
                    }

                }
            }
        });


        chk_news.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("news")) {
                        filter.add("news");
                    }
                } else {
                    if (filter.contains("news")) {
                        filter.remove("news");
                    }

                }
            }
        });


        chk_forumpost.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("forum")) {
                        filter.add("forum");
                    }
                } else {
                    if (filter.contains("forum")) {
                        filter.remove("forum");
                    }

                }
            }
        });


        chk_checkin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("dropin")) {
                        filter.add("dropin");
                    }
                } else {
                    if (filter.contains("dropin")) {
                        filter.remove("dropin");
                    }

                }
            }
        });


        chk_checkout.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("dropout")) {
                        filter.add("dropout");
                    }
                } else {
                    if (filter.contains("dropout")) {
                        filter.remove("dropout");
                    }

                }
            }
        });


        chk_absent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("absent_note")) {
                        filter.add("absent_note");
                    }
                } else {
                    if (filter.contains("absent_note")) {
                        filter.remove("absent_note");
                    }

                }
            }
        });


        chk_retriver.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("retriver_note")) {
                        filter.add("retriver_note");
                    }
                } else {
                    if (filter.contains("retriver_note")) {
                        filter.remove("retriver_note");
                    }

                }
            }
        });


        chk_recovery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("recovery_notice")) {
                        filter.add("recovery_notice");
                    }
                } else {
                    if (filter.contains("recovery_notice")) {
                        filter.remove("recovery_notice");
                    }

                }
            }
        });


        chk_todays.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    if (!filter.contains("todays_note")) {
                        filter.add("todays_note");
                    }
                } else {
                    if (filter.contains("todays_note")) {
                        filter.remove("todays_note");
                    }

                }
            }
        });


        // Builds the comma-joined filter and, when at least one category is checked, clears the
        // list and requests the filtered notifications for the chosen date range.
        btn_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("Filter_liset", "" + filter);
                Log.d("from_date", "" + filter_from_date);
                Log.d("to_date", "" + filter_to_date);

                // Reset on every click so a previous selection never leaks into this one.
                filter_selected_param = "";
                if (filter.size() > 0) {
                    // Appends each code with a trailing comma and then removes the last comma:
                    // news and forum give news,forum.
                    StringBuilder sb = new StringBuilder();
                    for (String s : filter) {
                        sb.append(s);
                        sb.append(",");
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }

                    filter_selected_param = sb.toString();
                }
                Log.d("filter_selected_param", "" + filter_selected_param);

                // With no category checked nothing is sent and only a short message is shown.
                if (filter_selected_param != null && !filter_selected_param.equalsIgnoreCase("")) {
                    Log.d("getFilterList", "called");
                    // The panel is closed before the request so the results are visible.
                    filter_list.setVisibility(View.GONE);

                    notificationdetails_list.clear();

                    notificationdetails_list = new ArrayList<>();

                    creted = new ArrayList<>();

                    // Detaching the adapter empties the screen until parsedata binds a new one.
                    notificationList.setAdapter(null);


                    getFilterList();
                } else {
                    Toast.makeText(mContext, "Select any below filter", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Each press runs LoadmoreList, which moves notify_date back two more days and also
        // enables scroll paging.
        btn_loadmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.d("Loadmore", "loadload");
                LoadmoreList();

            }
        });


        // Restarts from today with empty item and date lists; it does not reset doPagination or
        // isLoading.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notify_date = getCurrentDate();
                notificationdetails_list = new ArrayList<>();

                creted = new ArrayList<>();

                notificationList.setAdapter(null);

                getnotificationList();
                // The spinner is stopped at once, before the response arrives; the progress dialog
                // shown by getnotificationList covers the wait.
                swipeToRefresh.setRefreshing(false);

            }
        });


        // Looked up here rather than in findvies; the click listener below is attached to this
        // view whatever the user type.
        spinner_layout = (LinearLayout) v.findViewById(R.id.spinner_layout);
        edu_blog_spinner = (TextView) v.findViewById(R.id.edu_blog_spinner);

        // Only parents get the child picker; the session holds six JSON string lists that must all
        // be the same length, because one position indexes them all.
        if (user_typ.equalsIgnoreCase("Parent")) {
            edu_blog_spinner.setVisibility(View.VISIBLE);
            spinner_layout.setVisibility(View.VISIBLE);


            // Each list is stored as a JSON array of strings and decoded with a List of String
            // TypeToken, then copied into an array for index access.
            Gson gson = new Gson();
            String json = session.getChildList(TAG_CHILD_LIST);
            Type type = new TypeToken<List<String>>() {
            }.getType();
            // Gson returns null for null or empty input, so the size call below requires the
            // session to hold a child list.
            arrayList = gson.fromJson(json, type);

            child_spinner_list = new String[arrayList.size()];
            child_spinner_list = arrayList.toArray(child_spinner_list);


            String childtoken = session.getChildList(TAG_TOKEN_LIST);
            Type type2 = new TypeToken<List<String>>() {
            }.getType();
            child_token = gson.fromJson(childtoken, type2);

            child_token_list = new String[child_token.size()];
            child_token_list = child_token.toArray(child_token_list);

            String childid = session.getChildList(TAG_ID_LIST);
            Type type3 = new TypeToken<List<String>>() {
            }.getType();
            child_id = gson.fromJson(childid, type3);

            child_id_list = new String[child_id.size()];
            child_id_list = child_id.toArray(child_id_list);

            String fname = session.getChildList(TAG_FIRST_LIST);
            Type type4 = new TypeToken<List<String>>() {
            }.getType();
            first_name = gson.fromJson(fname, type4);

            child_first_name_list = new String[first_name.size()];
            child_first_name_list = first_name.toArray(child_first_name_list);


            String lname = session.getChildList(TAG_LAST_LIST);
            Type type5 = new TypeToken<List<String>>() {
            }.getType();
            last_name = gson.fromJson(lname, type5);

            child_last_name_list = new String[last_name.size()];
            child_last_name_list = last_name.toArray(child_last_name_list);

            String chilimage = session.getChildList(TAG_IMAGE_LIST);
            Type type6 = new TypeToken<List<String>>() {
            }.getType();
            child_image = gson.fromJson(chilimage, type6);

            child_image_list = new String[child_image.size()];
            child_image_list = child_image.toArray(child_image_list);

            // Shows the child that the session currently has selected.
            edu_blog_spinner.setText(session.getSelectedChildName());
        }

        spinner_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The dialog only opens when NetworkUtil reports a connection; otherwise the
                    // click does nothing.
                    if (NetworkUtil.getInstance(getActivity()).isInternet()) {


                        // A non-cancelable list of child names; picking one is the only way to
                        // close it.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("Select Child");
                        builder.setCancelable(false);
                        builder.setItems(child_spinner_list, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int position) {
                                // position indexes arrayList and all parallel child arrays, so
                                // they must share order and length.
                                gp_id = arrayList.get(position);
                                edu_blog_spinner.setText(gp_id);

                                // Saves the chosen child and its token in the session before
                                // reloading.
                                session.childrenauthoken(user_id, child_token_list[position], child_spinner_list[position],
                                        child_id_list[position], child_image_list[position], child_first_name_list[position],
                                        child_last_name_list[position]);

                                session.putSelectedChildImage(child_image_list[position]);


                                // From here on every request sends the chosen child's token as
                                // authentication_token.
                                auth_key = child_token_list[position];

                                child_id_s = child_id_list[position];

                                Log.d("edu_blog_auth", "token selected");
                                Log.d("child_id_sel", "" + child_id_s);


                                user_fname = child_first_name_list[position];
                                user_lname = child_last_name_list[position];


                                // Clears items and groups, resets the date to today and reloads
                                // for the newly chosen child.
                                notificationdetails_list = new ArrayList<>();

                                creted = new ArrayList<>();

                                notificationList.setAdapter(null);

                                notify_date = getCurrentDate();


                                getnotificationList();


                            }
                        });

                        AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
        });

        return v;
    }


    /**
     * Reapplies the background on every resume, so a background saved in preferences while away
     * takes effect on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    /**
     * Chooses the notification background from preferences: with select_status path, select_path
     * is a file decoded to a bitmap; otherwise it is a drawable resource id stored as text.
     */
    private void setAlphaandTextColor() {
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());


        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");


        // Any status other than path, ignoring case, is treated as a resource id.
        if (select_status.equalsIgnoreCase("path")) {
            //pictures from gallery
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // The file is decoded on the main thread each time this runs.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);

                lay_notification.setBackground(ob);

            }

        } else {
            //drawable resources

            Log.d("drawable_path", "" + select_path);
            // An empty path leaves the current background unchanged.
            if (select_path != null && !select_path.equalsIgnoreCase("")) {

                // Integer.parseInt requires select_path to be a decimal resource id; other text
                // throws NumberFormatException.
                lay_notification.setBackgroundResource(Integer.parseInt(select_path));

            }
        }
    }

    /**
     * Formats myCalendar as yyyy-MM-dd with Locale.US digits, both into the from field and
     * filter_from_date; a picker month of 0 becomes 01 because Calendar months start at 0.
     */
    public void updateEdt() {
        String myFormat = "yyyy-MM-dd";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        edtForDateFrom.setText(sdf.format(myCalendar.getTime()));
        filter_from_date = sdf.format(myCalendar.getTime());

    }

    /**
     * Same formatting for the to date, writing txtForToDate and filter_to_date from myCalendar2.
     */
    public void updateEdt2() {
        String myFormat = "yyyy-MM-dd";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
        edtForDateFrom.getText().toString();
        txtForToDate.setText(sdf.format(myCalendar2.getTime()));
        filter_to_date = sdf.format(myCalendar2.getTime());
    }


    /**
     * Fetches notifications for notify_date and rebuilds the whole grouped list. It creates a
     * one-off request queue and a non-cancelable progress dialog; parsedata dismisses the dialog
     * on success, the catch block on a parse error, and the error listener on a network error.
     */
    private void getnotificationList() {
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        dialog = new MyCustomProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // All three loaders post to this same endpoint and differ only in the form fields and in
        // how they treat the screen.
        String url_final = Base_url + "/lms_api/news/get_notification_center";

        Log.d("Response_noti_url", "" + url_final);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url_final, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response_noti", "" + response);
                // The queue is per call, so it is stopped once its single response arrives.
                requestQueue.stop();

                try {

                    JSONObject jr = new JSONObject(response);

                    JSONArray note_data = jr.getJSONArray("note_data");

                    // An empty note_data array shows the no-items text; parsing still runs, and
                    // parsedata then binds an empty adapter.
                    if (note_data.length() > 0) {
                        tv_noitems.setVisibility(View.GONE);
                        notificationList.setVisibility(View.VISIBLE);

                    } else {
                        tv_noitems.setVisibility(View.VISIBLE);
                        notificationList.setVisibility(View.GONE);
                    }

                    // Only creted is reset here; callers such as refresh and child selection
                    // replace notificationdetails_list before calling, and on first load it starts
                    // empty.
                    creted = new ArrayList<>();
                    for (int i = 0; i < note_data.length(); i++) {
                        JSONObject man = note_data.getJSONObject(i);
                        JSONObject nc = man.getJSONObject("NoticeCenter");

                        // Keeps each date once in first-seen order: entries dated X, Y, X give
                        // creted X, Y.
                        if (!creted.contains(nc.getString("created_date"))) {
                            creted.add(nc.getString("created_date"));

                        }


                        Notificationdetails notificationdetails = new Notificationdetails();

                        notificationdetails.setType(nc.getString("type"));
                        notificationdetails.setId(nc.getString("id"));
                        notificationdetails.setEntity_id(nc.getString("entity_id"));
                        notificationdetails.setSeen_by(nc.getString("seen_by"));
                        notificationdetails.setCategory(nc.getString("category"));
                        // created_datetime is written first and then overwritten by created_date,
                        // so the item holds the plain date that grouping compares against.
                        notificationdetails.setCreated_date(nc.getString("created_datetime"));
                        notificationdetails.setCreated_date(nc.getString("created_date"));

                        // details must contain names, language, image, time and seen_status; a
                        // missing one throws JSONException, which abandons the whole response,
                        // dismisses the dialog and leaves the list unbound.
                        JSONObject details = nc.getJSONObject("details");

                        notificationdetails.setNames(details.getString("names"));
                        notificationdetails.setLanguage(details.getString("language"));
                        notificationdetails.setImage(details.getString("image"));
                        notificationdetails.setTime(details.getString("time"));
                        notificationdetails.setSeen_status(details.getString("seen_status"));
                        Log.d("Seen", "" + details.getString("seen_status"));

                        // These fields are optional and only set when the server includes them.
                        if (details.has("note_group_id")) {
                            notificationdetails.setNote_group_id(details.getString("note_group_id"));
                        }
                        if (details.has("student_id")) {
                            notificationdetails.setUser_id(details.getString("student_id"));

                        }
                        if (details.has("approve_status")) {
                            notificationdetails.setApprove_status(details.getString("approve_status"));

                        }

                        if (details.has("absent_border")) {
                            notificationdetails.setAbsent_border(details.getString("absent_border"));
                            Log.d("absent_border", "" + details.getString("absent_border"));

                        }


                        // note_data is kept as JSON text for later use; it becomes an empty string
                        // when absent.
                        if (details.has("note_data")) {
                            JSONObject note_data_str = details.getJSONObject("note_data");

                            notificationdetails.setNote_data(note_data_str.toString());
                            Log.d("Nooooooo", "" + details.getJSONObject("note_data"));

                        } else {
                            notificationdetails.setNote_data("");
                        }

                        notificationdetails_list.add(notificationdetails);

                    }
                    // Groups the parsed items by date, binds a new adapter and dismisses the
                    // dialog.
                    parsedata();

                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Response_noti", "eroroorro");

                dialog.dismiss();

                tv_noitems.setVisibility(View.VISIBLE);
                notificationList.setVisibility(View.GONE);
                requestQueue.stop();
            }
        }) {
            // Volley sends these as a form-encoded POST body and reads them when it builds the
            // body, so they reflect auth_key and notify_date at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("securityKey", Security);
                params.put("authentication_token", auth_key);
                params.put("notify_date", notify_date);

                Log.d("Response_noti_param", "" + params.keySet());
                return params;
            }
        };

        // Responses are never served from Volley's cache.
        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);


    }

    /**
     * Fetches the next older page: moves notify_date back two days, posts it, groups only this
     * page's items and appends those groups below the ones already shown.
     */
    private void LoadmoreList() {

        Log.d("loadmore", "loadmore");
        // Enables scroll-triggered paging from now on, even when this page turns out to be empty.
        doPagination = true;

        // Only this page's items are grouped below, so earlier items must not remain in these
        // lists.
        notificationdetails_list = new ArrayList<>();

        creted = new ArrayList<>();

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = null;
        try {
            // notify_date must be yyyy-MM-dd; getCurrentDate and this method both produce that
            // form.
            date = dateFormat.parse(notify_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Calendar rolls across month and year ends: the 1st of a month becomes the second-to-last
        // day of the previous month. Two presses move the date four days back from where it
        // started.
        calendar.add(Calendar.DATE, -2);

        // calendar.getTime() returns a Date, format does its best to turn that into a String
        notify_date = dateFormat.format(calendar.getTime());
        Log.d("Notify_Date", "" + notify_date);


        // Same one-off queue and progress dialog pattern as getnotificationList.
        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        dialog = new MyCustomProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String url_final = Base_url + "/lms_api/news/get_notification_center";

        Log.d("Response_noti_url", "" + url_final);

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url_final, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response_noti_load", "" + response);
                // The dialog is dismissed as soon as any response arrives.
                requestQueue.stop();
                dialog.dismiss();

                try {

                    JSONObject jr = new JSONObject(response);

                    JSONArray note_data = jr.getJSONArray("note_data");

                    // A non-empty page clears isLoading so the next scroll to the end can page
                    // again; an empty page turns paging off and leaves the list and its visibility
                    // as they were.
                    if (note_data.length() > 0) {
                        isLoading = false;
                        tv_noitems.setVisibility(View.GONE);
                        notificationList.setVisibility(View.VISIBLE);

                    } else {
                        doPagination = false;

                        Toast.makeText(mContext, "No records found", Toast.LENGTH_SHORT).show();
                    }

                    // Parsing is the same as in getnotificationList, except that groups are
                    // appended rather than replaced.
                    for (int i = 0; i < note_data.length(); i++) {
                        JSONObject man = note_data.getJSONObject(i);
                        JSONObject nc = man.getJSONObject("NoticeCenter");

                        if (!creted.contains(nc.getString("created_date"))) {
                            creted.add(nc.getString("created_date"));

                        }


                        Notificationdetails notificationdetails = new Notificationdetails();

                        notificationdetails.setType(nc.getString("type"));
                        notificationdetails.setId(nc.getString("id"));
                        notificationdetails.setEntity_id(nc.getString("entity_id"));
                        notificationdetails.setSeen_by(nc.getString("seen_by"));
                        notificationdetails.setCategory(nc.getString("category"));
                        notificationdetails.setCreated_date(nc.getString("created_datetime"));
                        notificationdetails.setCreated_date(nc.getString("created_date"));

                        JSONObject details = nc.getJSONObject("details");

                        notificationdetails.setNames(details.getString("names"));
                        notificationdetails.setLanguage(details.getString("language"));
                        notificationdetails.setImage(details.getString("image"));
                        notificationdetails.setTime(details.getString("time"));
                        notificationdetails.setSeen_status(details.getString("seen_status"));
                        Log.d("Seen", "" + details.getString("seen_status"));

                        if (details.has("note_group_id")) {
                            notificationdetails.setNote_group_id(details.getString("note_group_id"));
                        }
                        if (details.has("student_id")) {
                            notificationdetails.setUser_id(details.getString("student_id"));

                        }
                        if (details.has("approve_status")) {
                            notificationdetails.setApprove_status(details.getString("approve_status"));

                        }

                        if (details.has("absent_border")) {
                            notificationdetails.setAbsent_border(details.getString("absent_border"));
                            Log.d("absent_border", "" + details.getString("absent_border"));

                        }


                        if (details.has("note_data")) {
                            JSONObject note_data_str = details.getJSONObject("note_data");

                            notificationdetails.setNote_data(note_data_str.toString());
                            Log.d("Nooooooo", "" + details.getJSONObject("note_data"));

                        } else {
                            notificationdetails.setNote_data("");
                        }

                        notificationdetails_list.add(notificationdetails);

                    }

                    // Load-more groups only this page's items and appends the groups to
                    // notificationLists. It then notifies the existing adapter instead of building
                    // a new one, so earlier pages stay on screen. If the list has no adapter, as
                    // when no load since the last refresh reached parsedata, one is bound here.
                    for (int i = 0; i < creted.size(); i++) {
                        String date = creted.get(i);
                        NotificationPojo n = new NotificationPojo();

                        n.setName(date);

                        List<Notificationdetails> notificationdetails_temp = new ArrayList<>();
                        for (int J = 0; J < notificationdetails_list.size(); J++) {
                            if (date.equalsIgnoreCase(notificationdetails_list.get(J).getCreated_date())) {
                                Notificationdetails nl = notificationdetails_list.get(J);
                                notificationdetails_temp.add(nl);
                            }


                        }

                        n.setNotificationlist(notificationdetails_temp);

                        notificationLists.add(n);
                    }
                    if (notificationList.getAdapter() == null) {
                        mAdapter = new NotificationAdapter(notificationLists, mContext);
                        notificationList.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }

                    dialog.dismiss();
                    if (note_data.length() <= 0) {
                        Toast.makeText(mContext, "No records found", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    // A parse error stops scroll paging; the dialog was already dismissed when the
                    // response arrived.
                    doPagination = false;
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // A network error stops scroll paging and hides the whole list, including pages shown
            // earlier.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Response_noti", "eroroorro");

                dialog.dismiss();
                doPagination = false;

                tv_noitems.setVisibility(View.VISIBLE);
                notificationList.setVisibility(View.GONE);
                requestQueue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("securityKey", Security);
                params.put("authentication_token", auth_key);
                // By the time Volley reads this, notify_date already holds the date moved back two
                // days above.
                params.put("notify_date", notify_date);

                Log.d("Response_noti_param", "" + params.keySet());
                return params;
            }
        };

        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);

    }

    /**
     * Fetches notifications for the selected categories between filter_from_date and
     * filter_to_date and replaces the shown list. It sends no notify_date and leaves notify_date
     * and doPagination untouched, so a later load more continues from notify_date rather than from
     * the filter range.
     */
    private void getFilterList() {

        // Repeats the reset done by the filter button so this method also starts from an empty
        // list.
        notificationdetails_list.clear();
        notificationdetails_list = new ArrayList<>();

        creted = new ArrayList<>();

        notificationList.setAdapter(null);

        RequestQueue requestQueue = Volley.newRequestQueue(mContext);
        dialog = new MyCustomProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        String url_final = Base_url + "/lms_api/news/get_notification_center";

        Log.d("Response_noti_url", "" + url_final);

        // Handles the response exactly like getnotificationList, except for the note_data handling
        // noted below.
        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url_final, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("Response_noti", "" + response);
                requestQueue.stop();

                try {

                    JSONObject jr = new JSONObject(response);

                    JSONArray note_data = jr.getJSONArray("note_data");

                    if (note_data.length() > 0) {
                        tv_noitems.setVisibility(View.GONE);
                        notificationList.setVisibility(View.VISIBLE);

                    } else {
                        tv_noitems.setVisibility(View.VISIBLE);
                        notificationList.setVisibility(View.GONE);
                    }


                    for (int i = 0; i < note_data.length(); i++) {
                        JSONObject man = note_data.getJSONObject(i);
                        JSONObject nc = man.getJSONObject("NoticeCenter");

                        if (!creted.contains(nc.getString("created_date"))) {
                            creted.add(nc.getString("created_date"));

                        }


                        Notificationdetails notificationdetails = new Notificationdetails();

                        notificationdetails.setId(nc.getString("id"));
                        notificationdetails.setType(nc.getString("type"));
                        notificationdetails.setEntity_id(nc.getString("entity_id"));
                        notificationdetails.setSeen_by(nc.getString("seen_by"));
                        notificationdetails.setCategory(nc.getString("category"));
                        notificationdetails.setCreated_date(nc.getString("created_datetime"));
                        notificationdetails.setCreated_date(nc.getString("created_date"));

                        JSONObject details = nc.getJSONObject("details");

                        notificationdetails.setNames(details.getString("names"));
                        notificationdetails.setLanguage(details.getString("language"));
                        notificationdetails.setImage(details.getString("image"));
                        notificationdetails.setTime(details.getString("time"));
                        notificationdetails.setSeen_status(details.getString("seen_status"));


                        if (details.has("note_group_id")) {
                            notificationdetails.setNote_group_id(details.getString("note_group_id"));
                        }
                        if (details.has("student_id")) {
                            notificationdetails.setUser_id(details.getString("student_id"));

                        }
                        if (details.has("approve_status")) {
                            notificationdetails.setApprove_status(details.getString("approve_status"));

                        }
                        Log.d("Seen", "" + details.getString("seen_status"));

                        // When note_data is absent nothing is set here, unlike the other two
                        // loaders, so the item keeps the default that Notificationdetails gives
                        // it.
                        if (details.has("note_data")) {
                            JSONObject note_data_str = details.getJSONObject("note_data");

                            notificationdetails.setNote_data(note_data_str.toString());
                            Log.d("Nooooooo", "" + details.getJSONObject("note_data"));

                        }

                        if (details.has("absent_border")) {
                            notificationdetails.setAbsent_border(details.getString("absent_border"));
                            Log.d("absent_border", "" + details.getString("absent_border"));

                        }
                        notificationdetails_list.add(notificationdetails);

                    }
                    // parsedata replaces the groups with this filtered result and dismisses the
                    // dialog.
                    parsedata();

                } catch (JSONException e) {
                    dialog.dismiss();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("Response_noti", "eroroorro");

                dialog.dismiss();

                tv_noitems.setVisibility(View.VISIBLE);
                notificationList.setVisibility(View.GONE);
                requestQueue.stop();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("securityKey", Security);
                params.put("authentication_token", auth_key);

                // filter is the comma-joined codes such as news,forum; both dates are yyyy-MM-dd
                // strings.
                params.put("filter", filter_selected_param);
                params.put("from_date", filter_from_date);
                params.put("to_date", filter_to_date);

                Log.d("Response_noti_param", "" + params.keySet());
                return params;
            }
        };

        stringRequest.setShouldCache(false);

        requestQueue.add(stringRequest);


    }

    /**
     * This groups notificationdetails_list by created_date in creted order, comparing
     * case-insensitively. For example, items dated A, B, A give group A with the first and third
     * items, then group B with the second. It replaces the groups in notificationLists with these and
     * binds a new adapter to them.
     */
    private void parsedata() {
        // Clearing rather than reassigning keeps the same list object the adapter holds.
        notificationLists.clear();
        for (int i = 0; i < creted.size(); i++) {
            String date = creted.get(i);
            NotificationPojo n = new NotificationPojo();

            n.setName(date);

            List<Notificationdetails> notificationdetails_temp = new ArrayList<>();
            // Each date scans all items, so grouping costs dates times items comparisons.
            for (int J = 0; J < notificationdetails_list.size(); J++) {
                if (date.equalsIgnoreCase(notificationdetails_list.get(J).getCreated_date())) {
                    Notificationdetails nl = notificationdetails_list.get(J);
                    notificationdetails_temp.add(nl);
                }


            }

            n.setNotificationlist(notificationdetails_temp);

            notificationLists.add(n);
        }
        // A fresh adapter is bound each time, so the list starts again at the top; LoadmoreList
        // instead reuses mAdapter when the list already has one.
        mAdapter = new NotificationAdapter(notificationLists, mContext);
        notificationList.setAdapter(mAdapter);

        // dialog must already be set by the loader that led here.
        dialog.dismiss();
    }

    /**
     * Assigns every view field from the inflated root v, so it must run after inflation and before
     * any field is used.
     */
    private void findvies() {

        //---- find layouts------///

        filter_v = (LinearLayout) v.findViewById(R.id.filter_v);
        filter_list = (LinearLayout) v.findViewById(R.id.filter_list);
        filter_lay = (LinearLayout) v.findViewById(R.id.filter_lay);
        lay_notification = (LinearLayout) v.findViewById(R.id.lay_notification);
        swipeToRefresh = (SwipeRefreshLayout) v.findViewById(R.id.swipeToRefresh);

        //----find recyclerview -----///

        notificationList = (RecyclerView) v.findViewById(R.id.recycler_notification);
        btn_loadmore = (Button) v.findViewById(R.id.btn_loadmore);

        //---------find checkboxes-------///

        chk_edublog = (CheckBox) v.findViewById(R.id.chk_edublog);
        chk_news = (CheckBox) v.findViewById(R.id.chk_news);
        chk_forumpost = (CheckBox) v.findViewById(R.id.chk_forumpost);
        chk_checkin = (CheckBox) v.findViewById(R.id.chk_checkin);
        chk_checkout = (CheckBox) v.findViewById(R.id.chk_checkout);
        chk_absent = (CheckBox) v.findViewById(R.id.chk_absent);
        chk_retriver = (CheckBox) v.findViewById(R.id.chk_retriver);
        chk_recovery = (CheckBox) v.findViewById(R.id.chk_recovery);
        chk_todays = (CheckBox) v.findViewById(R.id.chk_todays);

        //----------checkbox textview-----//

        tv_edublog = (TextView) v.findViewById(R.id.tv_edublog);
        tv_news = (TextView) v.findViewById(R.id.tv_news);
        tv_forumpost = (TextView) v.findViewById(R.id.tv_forumpost);
        tv_checkin = (TextView) v.findViewById(R.id.tv_checkin);
        tv_checkout = (TextView) v.findViewById(R.id.tv_checkout);
        tv_absent = (TextView) v.findViewById(R.id.tv_absent);
        tv_retriver = (TextView) v.findViewById(R.id.tv_retriver);
        tv_recovery = (TextView) v.findViewById(R.id.tv_recovery);
        tv_todays = (TextView) v.findViewById(R.id.tv_todays);

        edtForDateFrom = (TextView) v.findViewById(R.id.edtForDateFrom);

        txtForToDate = (TextView) v.findViewById(R.id.txtForToDate);

        tv_noitems = (TextView) v.findViewById(R.id.tv_noitems);
        btn_filter = (TextView) v.findViewById(R.id.btn_filter);

        To = (TextView) v.findViewById(R.id.To);
        from = (TextView) v.findViewById(R.id.from);
        tv_filter = (TextView) v.findViewById(R.id.tv_filter);

        filter_dropdown_img = (ImageView) v.findViewById(R.id.filter_dropdown_img);

        filter_list = (LinearLayout) v.findViewById(R.id.filter_list);


    }

    /**
     * Returns today's date as yyyy-MM-dd in the device's default time zone, with Locale.US digits;
     * it also prints the date to standard output twice.
     */
    public String getCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        System.out.println(dateFormat.format(date));

        Calendar cal = Calendar.getInstance();
        System.out.println(dateFormat.format(cal.getTime()));
        return dateFormat.format(cal.getTime());
    }

    /**
     * Starts a load-more when the user scrolls to the end, but only after a load-more has turned
     * doPagination on and while no scroll-triggered request is in flight.
     */
    private RecyclerView.OnScrollListener recyclerViewOnScrollListener =
            new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Locals rather than the fields of the same names; these counts come from
                    // mLayoutManager, so it must be the list's layout manager.
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    Log.d("INside", "pagination");
                    Log.d("doPagination", "" + doPagination);

                    Log.d("isLoading", "" + isLoading);

                    // Both gates must pass: paging on, and no earlier scroll-triggered load still
                    // waiting for a non-empty result.
                    if (!isLoading && doPagination) {
                        // True once the last item is on screen: 5 visible children starting at
                        // position 15 of 20 items give 15 + 5 >= 20; an empty list reports
                        // position -1 and is skipped.
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0
                                && totalItemCount >= 0) {

                            Log.d("INside", "paginationcalled");
                            // Set before the call so the many onScrolled events of one scroll
                            // start a single request; only a non-empty page clears it again.
                            isLoading = true;


                            LoadmoreList();


                            // Do pagination.. i.e. fetch new data
                        }
                    }
                }
            };


}
