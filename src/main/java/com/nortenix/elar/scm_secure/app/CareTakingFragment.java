/*
 * Builds a searchable list of caretaking checklist entries for the logged-in user. onCreateView
 * reads session details, posts a request through a Retrofit service and fills the list from the
 * response, while a text watcher rebuilds a filtered list on each keystroke. Each row shows an
 * HTML-formatted title and an image from a background task, which is applied only if the row still
 * carries the same URL tag. Tapping a row replaces the content frame with a
 * CareTakingOptionFragmentDynamic that receives the entry's master id. Labels come from a JSON
 * array of language variables held by the session, and the background image is re-read from
 * preferences on each resume.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.Util.Model.Model.CareTake.APIListResponse;
import com.Util.Model.Model.CareTake.CareTakeMenu;
import com.Util.Model.RetrofitServiceBuilder;
import com.Util.Model.Service.CareTake;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CareTakingFragment extends Fragment {
    View v;
    /**
     * Full result list, filled by the network callback; the search filter always reads from this
     * list, so narrowing and then widening the query brings entries back.
     */
    List<CareTakeMenu> apiItemList;
    ListView caretake_menu_list_view;
    MyCustomProgressDialog dialog;
    UserSessionManager session;
    EditText search;
    String auth_key,Base_url,lang,userid,user_typ,securitykey;
    /**
     * Filtered subset, rebuilt from scratch on every text change.
     */
    List<CareTakeMenu> apiItemListCopy;
    ArrayAdapter<String> adapter;
    String currentBackgroundColor  = "9f000000";
    String currentAlpha = "0";
    /**
     * Replaced in onCreateView by the stored preference, whose own fallback is 225, before it is
     * parsed as an int alpha.
     */
    String currentAlpha_value = "1";
    String app_lang_variables,_CKL_SEARCH_,_CKL_SEARCH_sw,_CKL_HEADER_,_CKL_HEADER_sw;
    SharedPreferences sprefs;
    LinearLayout back_care;
    String select_status,select_path;
    @Override
    public View onCreateView(final  LayoutInflater inflater,
                             final  ViewGroup container, final  Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_care_taking, container, false);
        apiItemList = new ArrayList<CareTakeMenu>();
        dialog = new MyCustomProgressDialog(getActivity());
        session = new UserSessionManager(getActivity());
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        userid = user.get("user_id");
        user_typ = user.get("user_type");
        securitykey = "YOUR_SECURITY_KEY";
        // Must run before the list background and the search field are used below, otherwise those
        // fields are still null.
        findviews(v);

        sprefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        currentBackgroundColor = sprefs.getString("backgroundColor", "9f000000");
        currentAlpha = sprefs.getString("currentAlpha","0");
        currentAlpha_value = sprefs.getString("currentAlpha_value","225");
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");

        Drawable background = caretake_menu_list_view.getBackground();
        // setAlpha takes 0 to 255, so the fallback 225 leaves the list background about 88 percent
        // opaque; a stored string that is not an integer throws NumberFormatException here.
        background.setAlpha(Integer.parseInt(currentAlpha_value));

        // The host activity is cast to Drawer, so this fragment only works inside that activity
        // and throws ClassCastException elsewhere.
        if (user_typ.equalsIgnoreCase("parent")){
            ((Drawer) getActivity()).setBackForChildEduedu();
        }else{
            ((Drawer) getActivity()).Backtomain_myac();
        }



        // A fixed title set first; the language variables further down may replace it.
        if (lang.equalsIgnoreCase("sw")) {
            ((Drawer) getActivity()).setActionBarTitle("Checklista");
         } else {
            ((Drawer) getActivity()).setActionBarTitle("Checklist");
        }

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both sides are lowercased, so typing "Bath" matches titles "bathroom" and "BATH
                // time"; an empty query matches every entry, because contains("") is true.
                apiItemListCopy = new ArrayList<CareTakeMenu>();
                for (CareTakeMenu c : apiItemList) {
                    // search by caretaking title
                    if (c.getCaretakingMaster().getCaretaking_title().toLowerCase().contains(s.toString().toLowerCase())){
                        apiItemListCopy.add(c);
                    }
                }

                // A new adapter is set on each change instead of updating the existing one.
                CareTakingFragment.CustomListAdapter customListAdapter = new CareTakingFragment.CustomListAdapter(getActivity(), apiItemListCopy);
                caretake_menu_list_view.setAdapter(customListAdapter);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The non-cancelable dialog stays up until one of the callbacks below dismisses it.
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Get caretaking menu list
        final CareTakeMenu careTakeMenu = new CareTakeMenu();
        careTakeMenu.setLoginUserID(userid);
        careTakeMenu.setSecurityKey(securitykey);

        Class<CareTake> cls = CareTake.class;
        // The same URL is used both to build the service and as the argument of the call.
        final String url = Base_url + "mobile_api/get_caretaking_byCustomer/";
        CareTake caretake = (CareTake) RetrofitServiceBuilder.getService(cls,url);
        Call<APIListResponse<CareTakeMenu>> call = caretake.getCareTakeDetails(url,careTakeMenu);
        call.enqueue(new Callback<APIListResponse<CareTakeMenu>>() {
            @Override
            public void onResponse(Call<APIListResponse<CareTakeMenu>> call, Response<APIListResponse<CareTakeMenu>> response) {

                dialog.dismiss();
                if (response.isSuccessful()) {

                    APIListResponse<CareTakeMenu> json = response.body();
                    Log.d("Menu_List", "" + json);

                    if(response.body().getResult().size() == 0){

                    }
                    // Each result is appended to apiItemList, the same list the search filter
                    // reads, so filtering only covers entries that have already arrived.
                    for (int i = 0; i < response.body().getResult().size(); i++) {

                        Log.d("ORderList", "" + String.valueOf(response.body().getResult().get(i)));

                        apiItemList.add(response.body().getResult().get(i));

                        CareTakingFragment.CustomListAdapter customListAdapter = new CareTakingFragment.CustomListAdapter(getActivity(), apiItemList);
                        caretake_menu_list_view.setAdapter(customListAdapter);
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<APIListResponse<CareTakeMenu>> call, Throwable t) {
                // On failure the dialog is dismissed and the list stays empty.
                System.out.println("========error==== getOrderDetails ");
                dialog.dismiss();
            }
        });

        //  get language for field id
        app_lang_variables = session.getapp_lang_variables();

        Log.d("app_lang_variables", "" + app_lang_variables);
        // Parsing is skipped when the stored value is null, empty or the literal text "null".
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") && !app_lang_variables.equalsIgnoreCase("")) {
            try {
                JSONArray jsonArray = new JSONArray(app_lang_variables);

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject ja_data = jsonArray.getJSONObject(i);
                    JSONObject LanguageApp = ja_data.getJSONObject("LanguageApp");

                    // Each array element holds a LanguageApp object whose app_variables key
                    // selects the label; a missing key makes getString throw, which ends the loop.
                    if(LanguageApp.getString("app_variables").equalsIgnoreCase("_CKL_HEADER_")){
                        _CKL_HEADER_ = LanguageApp.getString("english");
                        _CKL_HEADER_sw = LanguageApp.getString("swedish");
                    }
                    if(LanguageApp.getString("app_variables").equalsIgnoreCase("_CKL_SEARCH_")){
                        _CKL_SEARCH_ = LanguageApp.getString("english");
                        _CKL_SEARCH_sw = LanguageApp.getString("swedish");
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This runs even after a JSONException; only strings found before it replace the defaults.
            if (lang.equalsIgnoreCase("sw")) {
                if (_CKL_SEARCH_sw != null) {
                    search.setHint(_CKL_SEARCH_sw);
                }
                if (_CKL_HEADER_sw != null) {
                    ((Drawer) getActivity()).setActionBarTitle(_CKL_HEADER_sw);
                }

            } else {
                if (_CKL_SEARCH_ != null) {
                    search.setHint(_CKL_SEARCH_);
                }
                if (_CKL_HEADER_ != null) {
                    ((Drawer) getActivity()).setActionBarTitle(_CKL_HEADER_);
                }

            }
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        setAlphaandTextColor();

    }



    private void setAlphaandTextColor() {

        // Read again on every resume, so a background chosen while this fragment was paused shows
        // up when it returns.
        select_status = sprefs.getString("select_status","");
        select_path = sprefs.getString("select_path","");

        // Status "path" means select_path is an image file to decode; any other status treats
        // select_path as an integer drawable resource id, parsed with parseInt.
        if(select_status.equalsIgnoreCase("path")){
            Log.d("select_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                Bitmap myBitmap = BitmapFactory.decodeFile(select_path);
                BitmapDrawable ob = new BitmapDrawable(getResources(), myBitmap);
                back_care.setBackground(ob);
            }
        }else{
            Log.d("drawable_path", "" + select_path);
            if (select_path != null && !select_path.equalsIgnoreCase("")) {
                back_care.setBackgroundResource(Integer.parseInt(select_path));
            }
        }

    }

    private void findviews(View v) {
        caretake_menu_list_view = (ListView) v.findViewById(R.id.caretake_menu_list_view);
        search = (EditText) v.findViewById(R.id.inputSearch);
        back_care = (LinearLayout)v.findViewById(R.id.back_care);
    }

    /**
     * Downloads one image off the main thread and sets it on the given ImageView while that view
     * is still tagged with the same URL. Any exception
     * yields a null bitmap, which clears the image.
     */
    class ImageLoadTaskclip extends AsyncTask<Void, Void, Bitmap> {

        /**
         * The URL also serves as the token compared with the ImageView's tag when the download
         * finishes.
         */
        private String url;
        private ImageView imageView;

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
            try {
                URL urlConnection = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) urlConnection
                        .openConnection();
                try {
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    try {
                        // decodeStream returns null when the data is not a decodable image, and
                        // that null flows to onPostExecute.
                        Bitmap myBitmap = BitmapFactory.decodeStream(input);
                        return myBitmap;
                    } finally {
                        // The nested finally blocks close the stream and disconnect even when
                        // decoding throws.
                        input.close();
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // A recycled row may have been rebound to another URL while this download ran; the tag
            // check drops the stale bitmap so it cannot overwrite the newer image.
            if (!url.equals(imageView.getTag())) {
                return;
            }
            if (result == null) {
                // Clearing the tag on failure means the next getView for the same URL sees a
                // mismatch and starts a fresh download.
                imageView.setTag(null);
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(result);

        }

    }
    public class CustomListAdapter extends BaseAdapter {
        private Context context;
        /**
         * Holds whichever list it was given: apiItemList for the full view or apiItemListCopy for
         * a filtered one.
         */
        List<CareTakeMenu> careTakeMenuList;

        public CustomListAdapter(Context context, List<CareTakeMenu> careTakeMenus) {
            this.context = context;
            this.careTakeMenuList = careTakeMenus;
        }

        @Override
        public int getCount() {
            return careTakeMenuList.size();
        }

        @Override
        public Object getItem(int position) {
            return careTakeMenuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids follow positions in the current list.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled row when the ListView offers one and inflates a new row only when
            // none is available.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.caretake_menu_row, parent, false);
            } else {
                view = convertView;
            }
            // bind every row, recycled ones included, to the item at this position
            TextView textViewItemName = (TextView) view.findViewById(R.id.menu_tv);
            ImageView image = (ImageView)view.findViewById(R.id.menu_image);


            String htmltxt = careTakeMenuList.get(position).getCaretakingMaster().getCaretaking_title();
            // API 24 and later take the mode flag; older versions use the single-argument
            // overload, and both render the title's HTML tags as styled text.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                textViewItemName.setText(Html.fromHtml(htmltxt, Html.FROM_HTML_MODE_LEGACY));
            } else {
                textViewItemName.setText(Html.fromHtml(htmltxt));
            }

            // For a caretaking_file of "a.png", the URL is Base_url followed by
            // "caretaking_file/a.png"; this string is both the download target and the row's tag.
            String url= Base_url+"caretaking_file/"+careTakeMenuList.get(position).getCaretakingMaster().getCaretaking_file();
            Log.d("Image_url", "" + url);

            // A download starts when a row is bound to a different image URL than it last had.
            if (!url.equals(image.getTag())) {
                image.setTag(url);
                // Clearing the old drawable keeps a recycled row from showing the previous entry's
                // picture while the new one loads.
                image.setImageDrawable(null);
                new ImageLoadTaskclip(url, image).execute();
            }


            // The listener is replaced on every bind, so the captured position always matches the
            // entry currently shown in this row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final FragmentManager fragmentManager = getFragmentManager();
                    final CareTakingOptionFragmentDynamic rFragment = new CareTakingOptionFragmentDynamic();
                    final FragmentTransaction ft = fragmentManager.beginTransaction();

                    Bundle bundleone = new Bundle();
                    // The id is turned into a string by concatenation and passed under the key
                    // "masterid".
                    bundleone.putString("masterid", ""+careTakeMenuList.get(position).getCaretakingMaster().getId());
                    rFragment.setArguments(bundleone);
                    // replace removes whatever fragment currently occupies content_frame, this
                    // list included.
                    ft.replace(R.id.content_frame,rFragment);
                    ft.commit();

                }
            });

            return view;
        }
    }
}
