/*
 * Builds a checklist screen for one student from server data and lets a parent switch which child
 * the list is for. onCreateView reads the session and preferences, loads the parent's child lists,
 * wires the child picker and starts the first load through getCareTake. getCareTake posts the
 * selected child's token and id, then turns each item of the response into views by its field_type
 * (dropdown, radio, checkbox or input), pre-filled from the saved answers. ImageLoadTaskclip
 * fetches each item's icon off the main thread. The picker and getCareTake share auth_key,
 * sel_child_id, viewProductLayout and the reused careTakeQueue, which onDestroy stops.
 */
package com.fenvolin.CareTakeParent;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.fenvolin.util.NetworkUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CareTakeParent extends Fragment {
    /**
     * Starting value only; onCreateView replaces it from the default preferences under the same
     * key and default.
     */
    String currentBackgroundColor = "9f000000";
    String currentAlpha = "0";
    /**
     * Parsed as an int in onCreateView and used as the alpha of the list background, where a
     * Drawable takes 0 to 255. The preference default there is "225", not this "1".
     */
    String currentAlpha_value = "1";
    View view;
    private JSONObject optionsObj;
    /**
     * lang, user_typ, Base_url and user_id come from the session in onCreateView. select_status
     * and select_path decide the screen background in setAlphaandTextColor.
     */
    String lang, user_id, Base_url, app_lang_variables, select_status, select_path, user_typ;
    String caretake_date;
    List<String> arrayList;
    LinearLayout viewProductLayout;
    TextView edu_blog_spinner;
    LinearLayout atte_back, spinner_layout;
    SharedPreferences sprefs;
    /**
     * Sent as the securityKey field of every getCareTake request body, next to the child's token
     * and id.
     */
    String Security = "YOUR_SECURITY_KEY";
    String student_id, securityKey, name, student_name;
    /**
     * For a parent, onCreateView replaces these lists with ones decoded from the session. Their
     * contents are then copied into the matching String arrays below.
     */
    ArrayList<String> child_token = new ArrayList<>();
    ArrayList<String> child_id = new ArrayList<>();
    ArrayList<String> first_name = new ArrayList<>();
    ArrayList<String> last_name = new ArrayList<>();
    ArrayList<String> child_name = new ArrayList<>();
    ArrayList<String> child_image = new ArrayList<>();
    /**
     * Session keys passed to getChildList, each naming a JSON-encoded list of strings. The picker
     * reads all six lists with one position, so they must be the same length and in the same child
     * order.
     */
    public static final String TAG_CHILD_LIST = "child_list";
    public static final String TAG_ID_LIST = "child_id_list";
    public static final String TAG_TOKEN_LIST = "child_token_list";
    public static final String TAG_FIRST_LIST = "child_first_list";
    public static final String TAG_LAST_LIST = "child_last_list";
    public static final String TAG_IMAGE_LIST = "child_image_list";
    /**
     * Array copies of the decoded lists. They are indexed by the position the user taps in the
     * child picker.
     */
    String[] child_token_list, child_spinner_list, child_id_list, child_image_list, child_first_name_list, child_last_name_list;
    /**
     * auth_key and sel_child_id start from the session and are replaced when a child is picked.
     * getCareTake reads both when it builds the request, so they must be set before it runs.
     */
    String gp_id, regId, auth_key, sel_child_name, sel_child_id;
    UserSessionManager session;
    JSONObject jsonObject = new JSONObject();
    /**
     * Created on the first getCareTake call and reused afterwards. onDestroy stops it and sets it
     * back to null.
     */
    private RequestQueue careTakeQueue;


    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one has
     * to exist even though it does nothing.
     */
    public CareTakeParent() {
        // Required empty public constructor
    }

    /**
     * Gathers the views each item builds, in build order: a dropdown adds its header and spinner,
     * a radio item its divider, header and group, each checkbox its title and box, and each input
     * its field and button.
     */
    List<View> allViewInstance = new ArrayList<>();

    /**
     * Runs in a fixed order: inflate, bind views, read session and preferences, set the background
     * alpha, decode the child lists for a parent, wire the picker, then load the checklist.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_care_take_parent, container, false);
        // lang and user_typ are compared with equalsIgnoreCase below without a null check, so the
        // session is relied on to provide both.
        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        Base_url = user.get("Base_url");
        regId = user.get("regId");
        user_id = user.get("user_id");
        user_typ = user.get("user_type");
        sel_child_id = user.get("child_id");
        sel_child_name = user.get("cld_nm");
        auth_key = user.get("token");
        // Must run after the inflate, because it looks views up in view, and before
        // viewProductLayout's background is read below.
        initview();

        // A case-insensitive match on "sw" picks the "Checklista" title. Any other language value
        // gets "Checklist".
        if (lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle("Checklista");

        } else {
            ((Drawer) getActivity()).setActionBarTitle("Checklist");
        }
        // A Parent gets setBackForChildEduedu plus the Hideserch and HideRefresh calls on the
        // hosting Drawer. Every other user type gets Backtomain_myac. The cast assumes the hosting
        // activity is a Drawer.
        if (user_typ.equalsIgnoreCase("Parent")) {
            ((Drawer) getActivity()).setBackForChildEduedu();
            ((Drawer) getActivity()).Hideserch();

            ((Drawer) getActivity()).HideRefresh();


        } else {
            ((Drawer) getActivity()).Backtomain_myac();
        }
        // Only currentAlpha_value is applied in this method. select_status and select_path are
        // read again in setAlphaandTextColor on each resume, so changes made elsewhere show up
        // when the user returns.
        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs
                .getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha", "0");
        currentAlpha_value = sprefs.getString("currentAlpha_value", "225");
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        // The layout background is expected to exist here. Its alpha comes from the preference, so
        // the default "225" draws it at 225/255, about 88 percent opaque.
        Drawable background3 = viewProductLayout.getBackground();

        // Integer.parseInt throws NumberFormatException if the stored value is not a plain integer
        // string.
        background3.setAlpha(Integer.parseInt(currentAlpha_value));
        // Only parents see the child picker row. For other user types it keeps its layout
        // visibility, and the child arrays stay null.
        if (user_typ.equalsIgnoreCase("Parent")) {
            edu_blog_spinner.setVisibility(View.VISIBLE);
            spinner_layout.setVisibility(View.VISIBLE);
            Gson gson = new Gson();
            // getChildList returns a JSON array string. For example, ["first","second"] decodes to
            // a two-element list and then a two-element array, which the picker shows as its
            // items.
            String json = session.getChildList(TAG_CHILD_LIST);

            // The anonymous TypeToken subclass keeps the generic List<String> type at runtime,
            // which a plain class literal cannot express because of erasure.
            Type type = new TypeToken<List<String>>() {
            }.getType();
            arrayList = gson.fromJson(json, type);
            // toArray fills the presized array and returns it, so the assignment keeps the same
            // array.
            child_spinner_list = new String[arrayList.size()];
            child_spinner_list = arrayList.toArray(child_spinner_list);

            // The tokens decoded here become the authentication_token sent for each child once
            // that child is picked.
            String childtoken = session.getChildList(TAG_TOKEN_LIST);
            Type type2 = new TypeToken<List<String>>() {
            }.getType();
            child_token = gson.fromJson(childtoken, type2);
            child_token_list = new String[child_token.size()];
            child_token_list = child_token.toArray(child_token_list);
            // The ids decoded here become login_student_id in the request body.
            String childid = session.getChildList(TAG_ID_LIST);
            Type type3 = new TypeToken<List<String>>() {
            }.getType();
            child_id = gson.fromJson(childid, type3);
            child_id_list = new String[child_id.size()];
            child_id_list = child_id.toArray(child_id_list);
            // The first and last names are only passed on to the session when a child is picked.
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
            // The image values are stored in the session on selection through both
            // childrenauthoken and putSelectedChildImage.
            String chilimage = session.getChildList(TAG_IMAGE_LIST);
            Type type6 = new TypeToken<List<String>>() {
            }.getType();
            child_image = gson.fromJson(chilimage, type6);
            child_image_list = new String[child_image.size()];
            child_image_list = child_image.toArray(child_image_list);
            // Shows the child stored as selected in the session rather than the first list entry,
            // matching the sel_child_id and auth_key read above.
            edu_blog_spinner.setText(session.getSelectedChildName());
        }


        // Tapping the picker row opens the child list only when NetworkUtil reports a connection.
        // Without one, the tap does nothing.
        spinner_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The catch below compiles only because isInternet declares MalformedURLException.
                // When it is thrown, the dialog is not shown.
                try {
                    if (NetworkUtil.getInstance(getActivity())
                            .isInternet()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                        builder.setTitle("Select Child");
                        builder.setCancelable(true);


                        // The tapped position indexes every parallel child array. For example,
                        // position 1 takes the token, id, image and names of the second child.
                        builder.setItems(child_spinner_list, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int position) {
                                // arrayList and child_spinner_list hold the same names, so gp_id
                                // equals the label the user tapped.
                                gp_id = arrayList.get(position);
                                edu_blog_spinner.setText(gp_id);
                                // Stores the choice in the session so later screens and the next
                                // onCreateView start from this child.
                                session.childrenauthoken(user_id, child_token_list[position], child_spinner_list[position], child_id_list[position], child_image_list[position], child_first_name_list[position], child_last_name_list[position]);
                                session.putSelectedChildImage(child_image_list[position]);
                                // The fields are updated before getCareTake because it reads them
                                // when it builds the body. Without this, the reload would ask for
                                // the previous child.
                                auth_key = child_token_list[position];
                                sel_child_id = child_id_list[position];
                                Log.d("edu_blog_auth", "" + auth_key);
                                // Clears the old child's items first. getCareTake only appends
                                // views, so skipping this would stack the new list under the old
                                // one.
                                viewProductLayout.removeAllViews();
                                getCareTake();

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
        // First load, using the child already stored in the session.
        getCareTake();

        return view;

    }

    /**
     * Binds the views that later code writes to. It depends on view having been inflated.
     */
    private void initview() {
        viewProductLayout = (LinearLayout) view.findViewById(R.id.caretake_parent_lay);
        edu_blog_spinner = (TextView) view.findViewById(R.id.edu_blog_spinner);
        spinner_layout = (LinearLayout) view.findViewById(R.id.spinner_layout);

        atte_back = (LinearLayout) view.findViewById(R.id.atte_back);

    }

    /**
     * The background is reapplied on every resume, not only at creation, so a background chosen in
     * another screen appears on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();
    }

    @Override
    public void onDestroy() {
        if (careTakeQueue != null) {
            careTakeQueue.stop();
            careTakeQueue = null;
        }
        super.onDestroy();
    }

    /**
     * A select_status of "path" means select_path is an image file on the device. Any other status
     * treats select_path as a drawable resource id written as a number. An empty or null path
     * leaves the background as it is.
     */
    private void setAlphaandTextColor() {
        select_status = sprefs.getString("select_status", "");
        select_path = sprefs.getString("select_path", "");
        if (select_status.equalsIgnoreCase("path")) {
            Log.d("select_path", "" + select_path);

            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // decodeFile returns null when the file is missing or cannot be decoded.
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);

                Drawable ob = new BitmapDrawable(getResources(), myBitmap);
                atte_back.setBackground(ob);

            }
        } else {
            Log.d("drawable_path", "" + select_path);

            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                // parseInt throws NumberFormatException if the stored value is not numeric.
                atte_back.setBackgroundResource(Integer.parseInt(select_path));
            }

        }

    }


    /**
     * Shows a progress dialog, posts the selected child's credentials and builds one block of
     * views per checklist item in the response. The dialog is dismissed on both the success path
     * and the error path.
     */
    public void getCareTake() {
        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(getActivity());

        dialog.show();

        // One request queue is kept for the fragment and reused by every call, including each
        // child switch.
        if (careTakeQueue == null) {
            careTakeQueue = Volley.newRequestQueue(getActivity());
        }
        RequestQueue requestQueue = careTakeQueue;
        // Base_url is concatenated directly with the endpoint path, so it must end with a slash.
        String url_final = Base_url + "lms_api/CaretakingStudents/student_caretaking_parent";
        Log.d("getAllUserList", "" + url_final);

        // The body carries three fields: the security key, the selected child's token and the
        // selected child's id.
        JSONObject json = new JSONObject();
        try {
            json.put("securityKey", Security);
            json.put("authentication_token", auth_key);
            json.put("login_student_id", sel_child_id);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("getCareTake_param", "" + json.toString());
        // Volley delivers both listeners on the main thread, which lets the callbacks add views
        // directly.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_final, json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.d("getCareTake_res", "" + response);
                // Returns when the fragment is no longer attached, because every view below needs
                // getActivity() as its context.
                if (getActivity() == null) {
                    return;
                }
                // One try covers the whole loop. A JSONException in any item stops the remaining
                // items, keeps the views already added, and still reaches the dismiss after the
                // catch.
                try {
                    // A missing caretaking_list throws at once, so nothing is rendered.
                    JSONArray customOptnList = response.getJSONArray("caretaking_list");
                    for (int noOfCustomOpt = 0; noOfCustomOpt < customOptnList.length(); noOfCustomOpt++) {
                        JSONObject eachData = customOptnList.getJSONObject(noOfCustomOpt);

                        // Each item holds CaretakingMaster (field_type, caretaking_file,
                        // caretaking_title), a CaretakingChild array of options, and optionally
                        // CaretakingChild_points with the student's saved answers.
                        JSONObject jsonObject = eachData.getJSONObject("CaretakingMaster");
                        // The four field types are tested with separate ifs on exact,
                        // case-sensitive strings. An item with any other type adds no views.
                        if (jsonObject.getString("field_type").equals("dropdown")) {
                            jsonObject.getString("id");
                            final ArrayList<String> SpinnerOptions;
                            // The spinner is given a fixed height of 120 pixels with side margins
                            // of 20.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    120
                            );
                            params.setMargins(20, 5, 20, 10);
                            // Layout for a 1-pixel-high separator added above the item header.
                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    1
                            );

                            params2.setMargins(0, 5, 0, 0);
                            View v = new View(getActivity());
                            LinearLayout whole_parent = new LinearLayout(getActivity());
                            // The header row is 100 pixels high, with the icon on the left and the
                            // title on the right.
                            whole_parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100));
                            whole_parent.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout parent;
                            parent = new LinearLayout(getActivity());
                            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 100));
                            parent.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout.LayoutParams param_parent = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 100, 1.0f);
                            LinearLayout parentleft = new LinearLayout(getActivity());
                            // The icon area is 70 by 90 pixels. ImageLoadTaskclip later stretches
                            // the bitmap to fill it.
                            LinearLayout.LayoutParams paramsim = new LinearLayout.LayoutParams(70, 90);
                            paramsim.setMargins(5, 5, 5, 5);
                            ImageView iv = new ImageView(getActivity());
                            iv.setLayoutParams(paramsim);
                            parentleft.addView(iv);


                            // The icon URL is Base_url followed by caretaking_file/ and the file
                            // name from the item.
                            String img = Base_url + "caretaking_file/" + jsonObject.getString("caretaking_file");
                            Log.d("img_file_load_spinner", img);
                            // The download runs in the background, and the ImageView is filled
                            // when it finishes, which can be after this loop has ended.
                            new ImageLoadTaskclip(img, iv).execute();

                            LinearLayout parentright = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramstv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            paramstv.setMargins(5, 5, 5, 5);
                            TextView tv = new TextView(getActivity());
                            tv.setTextSize(16);
                            tv.setTextColor(Color.parseColor("#666666"));
                            // The title is HTML-decoded, so markup in caretaking_title renders as
                            // formatting.
                            tv.setText(Html.fromHtml((jsonObject.getString("caretaking_title"))));
                            tv.setLayoutParams(paramstv);
                            parentright.addView(tv);
                            parent.addView(parentleft);
                            parent.addView(parentright);
                            whole_parent.addView(parent, param_parent);
                            // Index 0 of the option lists is a placeholder: "-" as the label, "-"
                            // as the master id and "0" as the child id. For example, options Yes
                            // and No give labels ["-","Yes","No"], with the child ids of Yes and
                            // No at indexes 1 and 2.
                            JSONArray dropDownJSONOpt = eachData.getJSONArray("CaretakingChild");
                            SpinnerOptions = new ArrayList<>();
                            SpinnerOptions.add("-");
                            final ArrayList<String> master_id = new ArrayList<>();
                            master_id.add("-");
                            final ArrayList<String> child_id = new ArrayList<>();
                            child_id.add("0");
                            for (int j = 0; j < dropDownJSONOpt.length(); j++) {

                                // Labels are HTML-decoded before being stored, so later lookups
                                // compare against decoded text.
                                String optionString = String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("field_text")));
                                String master = String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("caretking_master_id")));
                                String child = String.valueOf(Html.fromHtml(dropDownJSONOpt.getJSONObject(j).getString("id")));
                                SpinnerOptions.add(optionString);
                                master_id.add(master);
                                child_id.add(child);


                            }
                            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, SpinnerOptions);
                            final Spinner spinner = new Spinner(getActivity());
                            allViewInstance.add(parent);
                            allViewInstance.add(spinner);
                            spinner.setAdapter(spinnerArrayAdapter);
                            // Passing false skips the selection animation. The spinner starts on
                            // the "-" placeholder until a saved answer overrides it.
                            spinner.setSelection(0, false);

                            LinearLayout parentoption_view = new LinearLayout(getActivity());
                            parentoption_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            parentoption_view.setOrientation(LinearLayout.HORIZONTAL);
                            parentoption_view.setOrientation(LinearLayout.VERTICAL);
                            View vv = new View(getActivity());
                            vv.setBackgroundColor(Color.parseColor("#666666"));

                            parentoption_view.addView(vv);
                            spinner.setLayoutParams(params);
                            // The block is added in order: separator, header row, spinner, then a
                            // 1-pixel gray line.
                            viewProductLayout.addView(v, params2);
                            viewProductLayout.addView(whole_parent);
                            viewProductLayout.addView(spinner, params);
                            viewProductLayout.addView(parentoption_view);
                            // Each saved entry's decoded field_text is looked up among the spinner
                            // labels and selected. With several entries, the last one decides the
                            // final selection.
                            if (eachData.has("CaretakingChild_points")) {
                                JSONObject studentcaretakingpoints = eachData.getJSONObject("CaretakingChild_points");
                                JSONArray caretakingstudentArray = studentcaretakingpoints.getJSONArray("CaretakingStudent");

                                for (int i = 0; i < caretakingstudentArray.length(); i++) {
                                    JSONObject caretakeobj = caretakingstudentArray.getJSONObject(i);
                                    String txt = String.valueOf(Html.fromHtml(caretakeobj.getString("field_text")));
                                    String remember_chk_txt = caretakeobj.getString("remember");
                                    Log.d("txt_txt", txt);
                                    Log.d("Spinner", SpinnerOptions.get(i));
                                    Log.d("Spinner_i", "" + i);
                                    int index = SpinnerOptions.indexOf(txt);
                                    Log.d("Spinner_index", "" + index);
                                    Log.d("remember_chk_txt", "" + remember_chk_txt);
                                    spinner.setSelection(index);
                                }
                            }

                        }
                        // A radio item shows one RadioButton per CaretakingChild option, and the
                        // saved caretaking_child_id checks the matching one.
                        if (jsonObject.getString("field_type").equals("radio")) {
                            jsonObject.getString("id");

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                            // These parameters are shared by the group's buttons and by the group
                            // when it is added to the list.
                            params.topMargin = 3;
                            params.bottomMargin = 3;


                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    1
                            );

                            params2.setMargins(0, 5, 0, 0);
                            View v = new View(getActivity());


                            LinearLayout whole_parent = new LinearLayout(getActivity());
                            // The radio header row is 80 pixels high.
                            whole_parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
                            whole_parent.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout parent;
                            parent = new LinearLayout(getActivity());
                            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80));
                            parent.setOrientation(LinearLayout.HORIZONTAL);

                            LinearLayout.LayoutParams param_parent = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 100, 1.0f);
                            LinearLayout parentleft = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramsim = new LinearLayout.LayoutParams(70, 70);
                            paramsim.setMargins(5, 5, 5, 5);
                            ImageView iv = new ImageView(getActivity());
                            iv.setLayoutParams(paramsim);
                            parentleft.addView(iv);
                            String img = Base_url + "caretaking_file/" + jsonObject.getString("caretaking_file");
                            Log.d("img_file_load_radio", img);
                            new ImageLoadTaskclip(img, iv).execute();

                            LinearLayout parentright = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramstv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            paramstv.setMargins(5, 5, 5, 5);
                            TextView tv = new TextView(getActivity());
                            tv.setTextSize(16);
                            tv.setTextColor(Color.parseColor("#666666"));
                            tv.setText(Html.fromHtml((jsonObject.getString("caretaking_title"))));
                            tv.setLayoutParams(paramstv);
                            parentright.addView(tv);
                            LinearLayout parentoption_view = new LinearLayout(getActivity());
                            parentoption_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            parentoption_view.setOrientation(LinearLayout.HORIZONTAL);
                            parentoption_view.setOrientation(LinearLayout.VERTICAL);
                            View vv = new View(getActivity());
                            vv.setBackgroundColor(Color.parseColor("#666666"));

                            parentoption_view.addView(vv);
                            parent.addView(parentleft);
                            parent.addView(parentright);
                            whole_parent.addView(parent, param_parent);
                            // radioButtonJSONOpt and checkBoxJSONOpt read the same CaretakingChild
                            // array. The buttons are built from the first.
                            JSONArray radioButtonJSONOpt = eachData.getJSONArray("CaretakingChild");
                            final RadioGroup rg;
                            rg = new RadioGroup(getActivity());
                            allViewInstance.add(v);
                            allViewInstance.add(parent);
                            allViewInstance.add(rg);
                            JSONArray checkBoxJSONOpt = eachData.getJSONArray("CaretakingChild");
                            ArrayList<String> RadioOptions = new ArrayList<>();
                            ArrayList<String> master_id = new ArrayList<>();
                            ArrayList<String> child_id = new ArrayList<>();
                            for (int i = 0; i < checkBoxJSONOpt.length(); i++) {
                                JSONObject carechild = checkBoxJSONOpt.getJSONObject(i);
                                String optionString = String.valueOf(Html.fromHtml(carechild.getString("field_text")));
                                String master = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                                String child = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("id")));
                                RadioOptions.add(optionString);
                                master_id.add(master);
                                child_id.add(child);
                            }
                            // Remains null when there are no saved answers, and the check further
                            // down skips null.
                            String txt = null;
                            if (eachData.has("CaretakingChild_points")) {
                                JSONObject studentcaretakingpoints = eachData.getJSONObject("CaretakingChild_points");
                                JSONArray caretakingstudentArray = studentcaretakingpoints.getJSONArray("CaretakingStudent");

                                // txt ends up holding the caretaking_child_id of the last saved
                                // entry. The saved entries are also appended to the local option
                                // lists, but the buttons come only from CaretakingChild, so those
                                // appends add no buttons.
                                for (int i = 0; i < caretakingstudentArray.length(); i++) {
                                    JSONObject caretakeobj = caretakingstudentArray.getJSONObject(i);
                                    txt = caretakeobj.getString("caretaking_child_id");
                                    Log.d("txt_txt_R", txt);
                                    String optionString = String.valueOf(Html.fromHtml(caretakeobj.getString("field_text")));
                                    String master = String.valueOf(Html.fromHtml(caretakingstudentArray.getJSONObject(i).getString("caretaking_masters_id")));
                                    String.valueOf(Html.fromHtml(caretakingstudentArray.getJSONObject(i).getString("id")));
                                    String caretaking_child_id = String.valueOf(Html.fromHtml(caretakingstudentArray.getJSONObject(i).getString("caretaking_child_id")));
                                    RadioOptions.add(optionString);
                                    master_id.add(master);
                                    child_id.add(caretaking_child_id);
                                }
                            }
                            // Each button gets a gray tint defined for the enabled state only, a
                            // tag and text taken from the raw field_text, and no HTML decoding.
                            for (int j = 0; j < radioButtonJSONOpt.length(); j++) {

                                RadioButton rb = new RadioButton(getActivity());
                                ColorStateList colorStateList = new ColorStateList(
                                        new int[][]{

                                                new int[]{android.R.attr.state_enabled} //enabled
                                        },
                                        new int[]{

                                                getActivity().getResources().getColor(R.color.gray_color) //enabled
                                        }
                                );
                                rb.setButtonTintList(colorStateList);
                                rg.addView(rb, params);
                                if (j == 0) {
                                    rb.setLayoutParams(params);
                                }
                                rb.setTag(radioButtonJSONOpt.getJSONObject(j).getString("field_text"));
                                rb.setTextSize(14);
                                rb.setTextColor(Color.parseColor("#666666"));
                                // The density converts 10dp into pixels, rounded half up. At a
                                // density of 2.0, 10 × 2.0 + 0.5 = 20.5 becomes 20 extra pixels of
                                // left padding.
                                float scale = getActivity().getResources().getDisplayMetrics().density;
                                /* Extra left padding of 10dp */
                                rb.setPadding(rb.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                                        rb.getPaddingTop(), rb.getPaddingRight(), rb.getPaddingBottom());
                                String optionString = radioButtonJSONOpt.getJSONObject(j).getString("field_text");
                                rb.setText(optionString);
                                // Buttons are matched by a case-insensitive comparison of the
                                // option id with txt. The RadioGroup keeps only one button
                                // checked, so at most one saved choice shows.
                                if (eachData.has("CaretakingChild_points") && txt != null) {
                                    Log.d("con_txt", txt);
                                    Log.d("con_chk", radioButtonJSONOpt.getJSONObject(j).getString("id"));
                                    if (txt.equalsIgnoreCase(radioButtonJSONOpt.getJSONObject(j).getString("id"))) {
                                        rb.setChecked(true);
                                    }
                                }

                            }
                            // Radio blocks are added in order: separator, header row, group, then
                            // a 1-pixel gray line.
                            viewProductLayout.addView(v, params2);
                            viewProductLayout.addView(whole_parent);
                            viewProductLayout.addView(rg, params);
                            viewProductLayout.addView(parentoption_view);

                        }
                        // A checkbox item shows one box per option, except options whose text is
                        // "NO". A box is pre-checked when its id is among the saved answers.
                        if (jsonObject.getString("field_type").equals("checkbox")) {
                            jsonObject.getString("id");


                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );

                            params.topMargin = 3;
                            params.bottomMargin = 3;


                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    1
                            );
                            params2.setMargins(0, 5, 0, 0);
                            View v = new View(getActivity());
                            // Here the separator is added before the header is built, unlike the
                            // dropdown and radio branches, which add the whole block at the end.
                            viewProductLayout.addView(v, params2);

                            LinearLayout whole_parent = new LinearLayout(getActivity());
                            // The checkbox header row takes its height from its content rather
                            // than a fixed pixel value.
                            whole_parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            whole_parent.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout parent;
                            parent = new LinearLayout(getActivity());
                            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            parent.setOrientation(LinearLayout.HORIZONTAL);

                            LinearLayout.LayoutParams param_parent = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 100, 1.0f);
                            LinearLayout parentleft = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramsim = new LinearLayout.LayoutParams(70, 70);
                            paramsim.setMargins(5, 5, 5, 5);
                            ImageView iv = new ImageView(getActivity());
                            iv.setLayoutParams(paramsim);
                            parentleft.addView(iv);
                            String img = Base_url + "caretaking_file/" + jsonObject.getString("caretaking_file");
                            Log.d("img_file_load_checbox", img);
                            new ImageLoadTaskclip(img, iv).execute();

                            LinearLayout parentright = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramstv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            paramstv.setMargins(5, 5, 5, 5);
                            TextView tv = new TextView(getActivity());
                            tv.setTextSize(16);
                            tv.setTextColor(Color.parseColor("#666666"));
                            tv.setText(Html.fromHtml((jsonObject.getString("caretaking_title"))));
                            tv.setLayoutParams(paramstv);
                            parentright.addView(tv);
                            parent.addView(parentleft);
                            parent.addView(parentright);
                            whole_parent.addView(parent, param_parent);
                            viewProductLayout.addView(whole_parent);
                            JSONArray checkBoxJSONOpt = eachData.getJSONArray("CaretakingChild");
                            ArrayList<String> RadioOptions = new ArrayList<>();
                            ArrayList<String> master_id = new ArrayList<>();
                            ArrayList<String> child_id = new ArrayList<>();
                            for (int i = 0; i < checkBoxJSONOpt.length(); i++) {
                                JSONObject carechild = checkBoxJSONOpt.getJSONObject(i);
                                String optionString = String.valueOf(Html.fromHtml(carechild.getString("field_text")));
                                String master = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                                String child = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("id")));
                                RadioOptions.add(optionString);
                                master_id.add(master);
                                child_id.add(child);
                            }
                            // Collects the HTML-decoded caretaking_child_id of every saved answer,
                            // so several boxes can start checked.
                            ArrayList<String> checklist = new ArrayList<>();
                            if (eachData.has("CaretakingChild_points")) {
                                JSONObject studentcaretakingpoints = eachData.getJSONObject("CaretakingChild_points");

                                JSONArray caretakingstudentArray = studentcaretakingpoints.getJSONArray("CaretakingStudent");

                                for (int i = 0; i < caretakingstudentArray.length(); i++) {
                                    JSONObject caretakeobj = caretakingstudentArray.getJSONObject(i);
                                    String txt = String.valueOf(Html.fromHtml(caretakeobj.getString("caretaking_child_id")));
                                    checklist.add(txt);
                                }
                                Log.d("chklistsize", "" + checklist.size());
                            }
                            // Options whose field_text equals "NO" in any case get no checkbox.
                            // For example, options Yes and No produce only a Yes box.
                            for (int j = 0; j < checkBoxJSONOpt.length(); j++) {

                                if (!checkBoxJSONOpt.getJSONObject(j).getString("field_text").equalsIgnoreCase("NO")) {
                                    // v was created from the activity, so its context is the
                                    // activity.
                                    AppCompatCheckBox chk = new AppCompatCheckBox(v.getContext());
                                    ColorStateList colorStateList = new ColorStateList(
                                            new int[][]{

                                                    new int[]{android.R.attr.state_enabled} //enabled
                                            },
                                            new int[]{

                                                    getActivity().getResources().getColor(R.color.gray_color) //enabled
                                            }
                                    );
                                    // setSupportButtonTintList is the AppCompat way to tint the
                                    // box, applying the gray to the enabled state.
                                    chk.setSupportButtonTintList(colorStateList);
                                    chk.setTextSize(14);
                                    float scale = getActivity().getResources().getDisplayMetrics().density;
                                    /* Extra left padding of 10dp */
                                    chk.setPadding(chk.getPaddingLeft() + (int) (10.0f * scale + 0.5f),
                                            chk.getPaddingTop(), chk.getPaddingRight(), chk.getPaddingBottom());
                                    chk.setTextColor(Color.parseColor("#666666"));
                                    chk.setTag(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")));
                                    // The text is decoded twice, so an option stored with escaped
                                    // markup renders as markup. "&lt;b&gt;Yes&lt;/b&gt;" becomes
                                    // "<b>Yes</b>" after the first pass and a bold "Yes" after the
                                    // second.
                                    chk.setText(Html.fromHtml(String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("field_text")))));
                                    // The title view is added once for every checkbox built, so an
                                    // item with two boxes adds the same title twice.
                                    allViewInstance.add(tv);
                                    allViewInstance.add(chk);


                                    if (eachData.has("CaretakingChild_points")) {

                                        // Ids are HTML-decoded the same way as the saved ids, so
                                        // both sides of the comparison use the same decoding.
                                        if (checklist.contains(String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(j).getString("id"))))) {
                                            chk.setChecked(true);
                                        }
                                    }
                                    // Each checkbox goes straight into the list below the header,
                                    // with the shared margins, and is not wrapped in a group.
                                    viewProductLayout.addView(chk, params);
                                }


                            }
                            // Closes the checkbox block with a 1-pixel gray line.
                            LinearLayout parentoption_view = new LinearLayout(getActivity());
                            parentoption_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            parentoption_view.setOrientation(LinearLayout.HORIZONTAL);
                            parentoption_view.setOrientation(LinearLayout.VERTICAL);
                            View vv = new View(getActivity());
                            vv.setBackgroundColor(Color.parseColor("#666666"));
                            parentoption_view.addView(vv);
                            viewProductLayout.addView(parentoption_view);
                        }

                        // An input item shows one text field per CaretakingChild option. Each
                        // field's hint is the option text, and any saved text is placed in the
                        // field.
                        if (jsonObject.getString("field_type").equals("input")) {


                            jsonObject.getString("id");
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );

                            params.topMargin = 3;
                            params.bottomMargin = 3;


                            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    1
                            );
                            params2.setMargins(0, 5, 0, 0);
                            View v = new View(getActivity());
                            // As in the checkbox branch, the separator is added first and the
                            // header right after it.
                            viewProductLayout.addView(v, params2);

                            LinearLayout whole_parent = new LinearLayout(getActivity());
                            // The input header row is 80 pixels high.
                            whole_parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 80));
                            whole_parent.setOrientation(LinearLayout.HORIZONTAL);
                            LinearLayout parent;
                            parent = new LinearLayout(getActivity());
                            parent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 80));
                            parent.setOrientation(LinearLayout.HORIZONTAL);

                            LinearLayout.LayoutParams param_parent = new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, 100, 1.0f);
                            LinearLayout parentleft = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramsim = new LinearLayout.LayoutParams(70, 70);
                            paramsim.setMargins(5, 5, 5, 5);
                            ImageView iv = new ImageView(getActivity());
                            iv.setLayoutParams(paramsim);
                            parentleft.addView(iv);

                            String img = Base_url + "caretaking_file/" + jsonObject.getString("caretaking_file");
                            Log.d("img_file_load_edittext", img);
                            new ImageLoadTaskclip(img, iv).execute();
                            LinearLayout parentright = new LinearLayout(getActivity());
                            LinearLayout.LayoutParams paramstv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            paramstv.setMargins(5, 5, 5, 5);
                            TextView tv = new TextView(getActivity());
                            tv.setTextSize(16);
                            tv.setTextColor(Color.parseColor("#666666"));
                            tv.setText(Html.fromHtml((jsonObject.getString("caretaking_title"))));
                            tv.setLayoutParams(paramstv);
                            parentright.addView(tv);
                            parent.addView(parentleft);
                            parent.addView(parentright);
                            whole_parent.addView(parent, param_parent);
                            viewProductLayout.addView(whole_parent);
                            JSONArray checkBoxJSONOpt = eachData.getJSONArray("CaretakingChild");
                            ArrayList<String> RadioOptions = new ArrayList<>();
                            ArrayList<String> master_id = new ArrayList<>();
                            ArrayList<String> child_id = new ArrayList<>();
                            for (int i = 0; i < checkBoxJSONOpt.length(); i++) {
                                JSONObject carechild = checkBoxJSONOpt.getJSONObject(i);
                                String optionString = String.valueOf(Html.fromHtml(carechild.getString("field_text")));
                                String master = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("caretking_master_id")));
                                String child = String.valueOf(Html.fromHtml(checkBoxJSONOpt.getJSONObject(i).getString("id")));
                                RadioOptions.add(optionString);
                                master_id.add(master);
                                child_id.add(child);
                            }
                            // Ends up as the decoded field_text of the last saved entry, or empty
                            // when the item has no saved answers.
                            String txt = "";
                            if (eachData.has("CaretakingChild_points")) {
                                JSONObject studentcaretakingpoints = eachData.getJSONObject("CaretakingChild_points");

                                JSONArray caretakingstudentArray = studentcaretakingpoints.getJSONArray("CaretakingStudent");

                                for (int i = 0; i < caretakingstudentArray.length(); i++) {
                                    JSONObject caretakeobj = caretakingstudentArray.getJSONObject(i);
                                    txt = String.valueOf(Html.fromHtml(caretakeobj.getString("field_text")));

                                }
                            }
                            // Each option gets its own vertical row with a 100-pixel-high text
                            // field and a button below it.
                            for (int j = 0; j < checkBoxJSONOpt.length(); j++) {

                                new TextInputLayout(getActivity());
                                final EditText et = new EditText(getActivity());
                                et.setTextSize(14);
                                // The hint is the HTML-decoded option text, shown while the field
                                // is empty.
                                et.setHint(Html.fromHtml((checkBoxJSONOpt.getJSONObject(j).getString("field_text"))));
                                LinearLayout parentT = new LinearLayout(getActivity());
                                parentT.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                parentT.setOrientation(LinearLayout.VERTICAL);


                                LinearLayout parentleftT = new LinearLayout(getActivity());
                                LinearLayout.LayoutParams paramstvT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
                                paramstvT.setMargins(5, 5, 5, 5);

                                et.setLayoutParams(paramstvT);
                                parentleftT.addView(et);

                                LinearLayout parentrightT = new LinearLayout(getActivity());
                                LinearLayout.LayoutParams paramsimT = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                paramsimT.setMargins(5, 5, 5, 5);
                                paramsimT.gravity = Gravity.RIGHT;
                                // The SAVE button is created with GONE visibility, so it takes no
                                // space. No click listener is set on it here.
                                Button im = new Button(getActivity());
                                im.setText("SAVE");
                                im.setVisibility(View.GONE);
                                im.setLayoutParams(paramsimT);
                                parentrightT.addView(im);
                                allViewInstance.add(et);
                                allViewInstance.add(im);
                                parentT.addView(parentleftT);
                                parentT.addView(parentrightT);
                                // Every field of the item receives the same saved text, so an item
                                // with two options shows that text twice.
                                if (eachData.has("CaretakingChild_points")) {
                                    et.setText(txt);
                                }
                                viewProductLayout.addView(parentT);


                            }
                            // Closes the input block with a 1-pixel gray line.
                            LinearLayout parentoption_view = new LinearLayout(getActivity());
                            parentoption_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                            parentoption_view.setOrientation(LinearLayout.HORIZONTAL);
                            parentoption_view.setOrientation(LinearLayout.VERTICAL);
                            View vv = new View(getActivity());
                            vv.setBackgroundColor(Color.parseColor("#666666"));
                            parentoption_view.addView(vv);
                            viewProductLayout.addView(parentoption_view);
                        }

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Reached after the loop finishes or a JSONException is caught, so the dialog
                // closes in either case.
                dialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("getForumn_res", "error");
                dialog.dismiss();
            }
        });
        // With caching off, Volley neither stores nor reuses this response, so each load asks the
        // server again.
        jsonObjectRequest.setShouldCache(false);
        requestQueue.add(jsonObjectRequest);
    }

    /**
     * Downloads one icon per instance and puts it into the given ImageView. As an inner class, it
     * refers to the fragment while it runs.
     */
    class ImageLoadTaskclip extends AsyncTask<Void, Void, Bitmap> {
        ProgressDialog pDialog;
        private String url;
        private ImageView imageView;

        /**
         * The URL and target view are fixed at construction. Each instance can be executed only
         * once.
         */
        public ImageLoadTaskclip(String url, ImageView imageView) {
            this.url = url;
            this.imageView = imageView;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                URL urlConnection = new URL(url);
                connection = (HttpURLConnection) urlConnection
                        .openConnection();

                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();
                // decodeStream returns null when the bytes are not a decodable image, and that
                // null is passed on as the result.
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);

            // FIT_XY stretches the bitmap to the exact view size, 70 by 90 or 70 by 70 pixels,
            // without keeping its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(result);
        }
    }

}
