/*
 * Lets the user choose which of a list of fetched posts to tag, starting from the post ids already
 * stored in the user session and writing the new choice back to it. onCreate reads the language,
 * token, base URL and stored ids, then calls datacreateRetro, which must run after those are set
 * because it uses them in the request. The JSON reply is parsed into per-post lists, turned into
 * TaggesPojo rows and bound to a MultiSelectionAdapter, whose checkboxes add and remove ids in the
 * static selected_edu_list. The done menu item calls saveCurTagString to store that list and then
 * closes the screen. ListViewAdapter and CustomAdpterPost bind the same kind of row differently,
 * and CustomAdpterPost also holds a task that sends a like for a post.
 */
package com.nortenix.elar.scm_secure.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Interface.InterfaceService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.nortenix.elar.scm_secure.app.Bo.CurriculamMainTag;
import com.nortenix.elar.scm_secure.app.Bo.EduMainTag;
import com.nortenix.elar.scm_secure.app.Bo.EduSubTAG;
import com.nortenix.elar.scm_secure.app.Bo.ImageVideoBean;
import com.nortenix.elar.scm_secure.app.Bo.TaggesPojo;
import com.nortenix.elar.scm_secure.app.service.FormDataWebservice;
import com.nortenix.elar.scm_secure.app.util.Const;
import com.viewpagerindicator.CirclePageIndicator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class TagPostEdit extends AppCompatActivity {
    ViewGroup actionBarLayout;
    LinearLayout actionbar;
    ImageView img;
    CircleImageView img2;
    TextView txt2;
    ImageView refresh, serhc;
    TextView MYAccount;
    private MyCustomProgressDialog dialog;
    String auth_token, lang, Base_url;
    ListViewAdapter listViewAdapter;
    InterfaceService apiInterface;
    ListView lv_related;
    MultiSelectionAdapter m;
    UserSessionManager session;
    HashMap<String, String> user;
    ArrayList<String> sample = new ArrayList<String>();
    ArrayList<String> tag_id = new ArrayList<>();
    ArrayList<String> tag_title = new ArrayList<>();
    ArrayList<String> tag_desc = new ArrayList<>();
    ArrayList<String> tag_date = new ArrayList<>();
    ArrayList<String> tag_edu_count = new ArrayList<>();
    ArrayList<String> tag_curri_count = new ArrayList<>();
    List<TaggesPojo> posts = new ArrayList<TaggesPojo>();

    /**
     * Becomes "yes" when any exception is thrown while reading the posts array; the list is only
     * filled while it is still "no".
     */
    String posterror = "no";
    /**
     * Parsed reply of the post request; it keeps its old value, null on the first load, when the
     * reply body is null or empty.
     */
    JSONObject jsonpostmain = null;
    /**
     * srch is passed unchanged to the post request as its search argument.
     */
    String srch = "", edustep_ids;
    public static ArrayList<ImageVideoBean> selectedItems;
    private static final String TAG_posts = "posts";
    private static final String TAG_post_id = "id";
    private static final String TAG_user_id = "user_id";
    private static final String TAG_video_imagename = "imagename";
    private static final String TAG_videoname_mp4 = "videoname_mp4";
    private static final String TAG_ss_name = "name";
    private static final String TAG_post_student = "students";
    private static final String TAG_post_groups = "groups";
    private static final String TAG_staus = "status";
    private static final String TAG_category = "category";
    private static final String TAG_title = "title";
    private static final String TAG_description = "description";
    private static final String TAG_created = "created";
    private static final String TAG_images = "images";
    private static final String TAG_videos = "videos";
    private static final String TAG_imagename_id = "id";
    private static final String TAG_gt_post = "gt_post";
    private static final String TAG_teacher_name = "teacher_name";
    private static final String TAG_random_files = "random_files";
    private static final String TAG_random_file_name = "random_file_name";
    private static final String TAG_random_already_liked = "picture_diary_like_count";
    private static final String TAG_already_liked = "already_liked";
    private static final String TAG_curriculum_post_title = "title";
    private static final String TAG_curriculum_post_children = "children";
    private static final String TAG_curriculum_post_subchildren = "subchildren";
    private static final String TAG_associated_curriculum_tags = "associated_curriculum_tags";
    String[] catgy;
    String[] title, descr, createddate, teacher_name, gtpost, img_name_id, curriclm_tg_title;
    String[] post_id, post_user_id, liked, already_liked, cntnt_type;
    String curiculam_ids;
    /**
     * Current selection of post ids, edited by the checkbox listeners and saved by
     * saveCurTagString. Being static it outlives one instance of the screen, so onCreate replaces
     * it each time.
     */
    static ArrayList<String> selected_edu_list = new ArrayList<>();
    String selected_session_date;
    public static ArrayList<EduMainTag> eduMainTagArrayList = new ArrayList<EduMainTag>();
    private static Retrofit retrofit = null;

    /**
     * Ids of the fetched posts in reply order; CustomAdpterPost uses indexOf on it to find a
     * post's index in pst_id.
     */
    private List<String> all_idlist;
    List<String> result;
    private final ArrayList<String> edu_id = new ArrayList<>();
    private final ArrayList<String> edu_title = new ArrayList<>();
    private final ArrayList<String> edu_desc = new ArrayList<>();
    private final ArrayList<String> edu_str = new ArrayList<>();
    /**
     * list6, list7, list5, list8, list9, list10 and curriculum_post_title each get one array per
     * post in reply order, so index j belongs to post j; listgrps and eduarraylistall_subtag only
     * get entries for posts that carry the matching key, so their indices need not match post
     * indices.
     */
    ArrayList<String[]> list6 = new ArrayList<>();
    ArrayList<String[]> list7 = new ArrayList<>();
    ArrayList<String[]> list5 = new ArrayList<>();
    ArrayList<String[]> list8 = new ArrayList<>();
    ArrayList<String[]> list9 = new ArrayList<>();
    ArrayList<String[]> list10 = new ArrayList<>();
    ArrayList<String[]> list222 = new ArrayList<>();
    ArrayList<String[]> list1 = new ArrayList<>();
    ArrayList<String[]> curriculum_post_title = new ArrayList<>();
    ArrayList<String[]> edu_post_title = new ArrayList<>();
    ArrayList<String[]> listgrps = new ArrayList<>();
    ArrayList<String[]> gt_post_list = new ArrayList<>();
    ArrayList<List<CurriculamMainTag>> curiculamMainPost = new ArrayList<>();
    ArrayList<List<EduMainTag>> eduarraylistall = new ArrayList<>();
    List<EduMainTag> eduMainPost = new ArrayList<>();
    List<EduSubTAG> eduTaglist_sub = new ArrayList<>();
    HashMap<String, ArrayList<String[]>> map = new HashMap<>();
    List<CurriculamMainTag> crTgaList = new ArrayList<>();
    ArrayList<List<EduSubTAG>> eduarraylistall_subtag = new ArrayList<>();
     /**
      * Sets up the custom action bar and header, loads the session values and stored selection,
      * then starts the post request; it must finish reading the session first because
      * datacreateRetro reads lang, auth_token and Base_url.
      */
     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tag_post_edit);
        intiviews();
        session = new UserSessionManager(this);
        user = session.getUserDetails();
        lang = user.get("language");
        auth_token = user.get("token");
        Base_url = user.get("Base_url");
        // The inflated actionbar layout becomes the support action bar's custom view below,
        // replacing the default title.
        actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.actionbar, null);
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
        refresh = (ImageView) findViewById(R.id.refresh);
        serhc = (ImageView) findViewById(R.id.serhc);
        MYAccount = (TextView) findViewById(R.id.text1);
        txt2 = (TextView) findViewById(R.id.txt2);
        // Only "sw" and "en" set the header text; any other language leaves the text from the
        // layout.
        if (lang.equalsIgnoreCase("sw")) {
            txt2.setText("Tag inlägg");
        }
        if (lang.equalsIgnoreCase("en")) {
            txt2.setText("Tag Posts");
        }
        MYAccount.setVisibility(View.GONE);
        refresh.setVisibility(View.GONE);
        serhc.setVisibility(View.GONE);
        img2.setVisibility(View.INVISIBLE);
        img.setVisibility(View.VISIBLE);
        // The back image is the only way off this screen besides the done menu item; it closes
        // without saving the selection.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // previously selected post ids, stored as a comma separated list
        selected_session_date = session.getTAG_POSTS_ID_EDIT();
        // Only a non-empty stored value fills the selection. Otherwise selected_edu_list, being
        // static, is emptied so nothing an earlier instance of this screen left in it remains.
        if (!selected_session_date.equalsIgnoreCase("")) {
            // The pattern also eats spaces around each comma, so a stored "12 , 40" becomes the
            // two ids "12" and "40".
            items_from_session = Arrays.asList(selected_session_date.split("\\s*,\\s*"));
            selected_edu_list = new ArrayList<>(items_from_session);
        } else {
            selected_edu_list = new ArrayList<>();
        }

        Log.d("items_from_session", "" + items_from_session);
        Log.d("selec_term_list", "" + selected_edu_list);

        datacreateRetro();

    }

    /**
     * Only the list view is looked up here; the other header views are found in onCreate after the
     * action bar is set up.
     */
    private void intiviews() {
        lv_related = findViewById(R.id.lv_related);
    }

    /**
     * Shows a blocking progress dialog, builds a Retrofit client on Base_url and fetches the posts
     * asynchronously. On success it fills the per-post lists and binds the rows; on failure it
     * only dismisses the dialog, so the list stays empty.
     */
    private void datacreateRetro() {
        all_idlist = new ArrayList<>();
        dialog = new MyCustomProgressDialog(this);
        dialog.setIndeterminate(true);
        // The dialog cannot be cancelled by the user, so the screen stays covered until one of the
        // two callbacks dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // With level NONE the interceptor logs no requests or responses.
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        // Retrofit uses the first converter that can handle a type, so the scalars converter
        // serves the Call<String> and the raw reply text reaches onResponse unparsed; the Gson
        // converter is not used for this call.
        retrofit = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create(gson)).client(client).baseUrl(Base_url).build();
        apiInterface = retrofit.create(InterfaceService.class);

        String securitykey = "SECURITY_KEY_PLACEHOLDER";
        String skip = "";
        String take = "";
        String auth_token_session = auth_token;
        // search_text is a field whose initializer runs when the activity object is built, so it
        // is already "" here even though it is declared further down; skip and take are sent
        // empty.
        Call<String> call = apiInterface.getreflectionpost(securitykey, auth_token_session, lang, srch, skip, take, search_text);
        call.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // The dialog is dismissed before parsing, so it closes even when parsing then
                // fails.
                dialog.dismiss();
                String results = response.body();
                try {
                    JSONArray post;
                    // A null or empty body leaves jsonpostmain unchanged; on the first load it is
                    // still null, the status read below throws, and the outer catch only prints
                    // the trace, so no rows appear.
                    if (results != null && !results.isEmpty()) {
                        jsonpostmain = new JSONObject(results);
                    }

                    String status = jsonpostmain.getString("status");
                    // Only a status of "true", in any letter case, leads to reading the posts.
                    if (status.equalsIgnoreCase("true") && jsonpostmain != null) {
                        try {

                            status = jsonpostmain.getString(TAG_staus);

                            Log.e("=-=-=-=-=-=-", status + jsonpostmain.toString());
                            // Getting Array of all results
                            try {
                                // optJSONArray gives null when "posts" is missing, so
                                // post.length() throws and the catch below sets posterror to
                                // "yes".
                                post = jsonpostmain.optJSONArray(TAG_posts);
                                catgy = new String[post.length()];
                                gtpost = new String[post.length()];
                                descr = new String[post.length()];
                                title = new String[post.length()];
                                createddate = new String[post.length()];
                                teacher_name = new String[post.length()];
                                post_user_id = new String[post.length()];
                                post_id = new String[post.length()];
                                liked = new String[post.length()];
                                already_liked = new String[post.length()];

                                // Each post must carry the arrays associated_curriculum_tags,
                                // images, videos, students and random_files,
                                // and every nested title or name key. If one is absent, the code
                                // throws and the catch after the loop sets posterror to "yes". No
                                // rows are shown then, not even for posts parsed before it.
                                for (int j = 0; j < post.length(); j++) {
                                    JSONObject c = post.getJSONObject(j);
                                    // Storing each json item in variable

                                    catgy[j] = c.getString(TAG_category);
                                    gtpost[j] = c.getString(TAG_gt_post);
                                    descr[j] = c.getString(TAG_description);
                                    title[j] = c.getString(TAG_title);
                                    createddate[j] = c.getString(TAG_created);

                                    tag_title.add(c.getString(TAG_title));
                                    tag_desc.add(c.getString(TAG_description));
                                    tag_date.add(c.getString(TAG_created));
                                    // tag_id, tag_title, tag_desc, tag_date, tag_curri_count and
                                    // tag_edu_count each get one entry per post that parses fully,
                                    // which keeps them the same length for the row-building loop
                                    // after this one.
                                    tag_id.add(c.getString(TAG_post_id));

                                    teacher_name[j] = c.getString(TAG_created);
                                    post_user_id[j] = c.getString(TAG_user_id);
                                    post_id[j] = c.getString(TAG_post_id);
                                    all_idlist.add(c.getString(TAG_post_id));
                                    liked[j] = c.getString(TAG_random_already_liked);//like_count
                                    already_liked[j] = c.getString(TAG_already_liked);
                                    JSONArray curriclm_tg_post = c.optJSONArray(TAG_associated_curriculum_tags);

                                    crTgaList = new ArrayList<>();
                                    // Gson maps the same curriculum tag array into
                                    // CurriculamMainTag objects; the fixed-size list is added to
                                    // curiculamMainPost once per post.
                                    crTgaList = Arrays.asList(new Gson().fromJson(c.optJSONArray(TAG_associated_curriculum_tags).toString(), CurriculamMainTag[].class));
                                    System.out.println("crTgaList  j=  " + j + crTgaList.size());
                                    String[] curriclm_tg_title = new String[curriclm_tg_post.length()];


                                    // Walks three levels of curriculum titles: each tag's title,
                                    // its children's titles and each child's subchildren titles.
                                    // list1 gets one array per curriculum tag and list222 one per
                                    // child, so neither is indexed by post.
                                    for (int e1 = 0; e1 < curriclm_tg_post.length(); e1++) {

                                        JSONObject f = curriclm_tg_post.getJSONObject(e1);
                                        curriclm_tg_title[e1] = f.getString(TAG_curriculum_post_title);
                                        JSONArray curriclm_tg_chldrn_post = f.optJSONArray(TAG_curriculum_post_children);
                                        String[] childrn_title = new String[curriclm_tg_chldrn_post.length()];
                                        String[] Sub_child_title;
                                        for (int g = 0; g < curriclm_tg_chldrn_post.length(); g++) {
                                            JSONObject h = curriclm_tg_chldrn_post.getJSONObject(g);
                                            childrn_title[g] = h.getString(TAG_curriculum_post_title);
                                            // Unlike the outer arrays read with optJSONArray, a
                                            // missing subchildren array makes getJSONArray throw
                                            // here, which also ends in posterror "yes".
                                            JSONArray sub_chil = h.getJSONArray(TAG_curriculum_post_subchildren);
                                            Sub_child_title = new String[sub_chil.length()];
                                            for (int k = 0; k < sub_chil.length(); k++) {
                                                JSONObject n = sub_chil.getJSONObject(k);
                                                Sub_child_title[k] = n.getString(TAG_curriculum_post_title);

                                            }
                                            list222.add(Sub_child_title);
                                        }
                                        list1.add(childrn_title);
                                        map.put(Integer.toString(j), list222);
                                    }
                                    curriculum_post_title.add(curriclm_tg_title);
                                    curiculamMainPost.add(crTgaList);
                                    // This count decides later whether a row shows its curriculum
                                    // icon; a post with an empty tag array gets "0".
                                    tag_curri_count.add(String.valueOf(curriclm_tg_post.length()));


                                    // images of the post
                                    JSONArray images = c.optJSONArray(TAG_images);
                                    String[] TAG_ima = new String[images.length()];
                                    for (int l = 0; l < images.length(); l++) {
                                        JSONObject m = images.getJSONObject(l);
                                        // Each image URL is built from Base_url, a fixed path, the
                                        // image id and the token as a query parameter; optString
                                        // gives "" when an id is missing, so the URL is still
                                        // built.
                                        TAG_ima[l] = Base_url + "picture_diary/viewPictureDiaryImages/" + m.optString("id") + "?authentication_token=" + auth_token;
                                    }
                                    list6.add(TAG_ima);

                                    // videos of the post
                                    JSONArray video = c.optJSONArray(TAG_videos);
                                    String[] videoname_mp4 = new String[video.length()];
                                    String[] TAG_vid = new String[video.length()];
                                    for (int k = 0; k < video.length(); k++) {
                                        JSONObject h = video.getJSONObject(k);
                                        // Storing each json item in variable
                                        TAG_vid[k] = Base_url + h.getString(TAG_video_imagename);
                                        videoname_mp4[k] = Base_url + h.getString(TAG_videoname_mp4);
                                    }
                                    list7.add(TAG_vid);
                                    list5.add(videoname_mp4);

                                    // students
                                    JSONArray std_name = c.optJSONArray(TAG_post_student);
                                    String[] TAG_s_name = new String[std_name.length()];
                                    for (int l = 0; l < std_name.length(); l++) {
                                        JSONObject m = std_name.getJSONObject(l);
                                        TAG_s_name[l] = m.getString(TAG_ss_name);
                                    }
                                    list8.add(TAG_s_name);

                                    // groups
                                    if (c.has("groups")) {
                                        JSONArray grp_name = c.optJSONArray(TAG_post_groups);
                                        String[] TAG_grp_name = new String[grp_name.length()];
                                        for (int l = 0; l < grp_name.length(); l++) {
                                            JSONObject m = grp_name.getJSONObject(l);
                                            TAG_grp_name[l] = m.getString(TAG_ss_name);
                                        }
                                        listgrps.add(TAG_grp_name);
                                    }

                                    // random files
                                    JSONArray randm_files = c.optJSONArray(TAG_random_files);
                                    String[] rndm_file_name = new String[randm_files.length()];
                                    String[] rndm_file_id = new String[randm_files.length()];
                                    // rndm_file_name and rndm_file_id are filled at the same index
                                    // l, so list9 and list10 hold matching name and id arrays.
                                    for (int l = 0; l < randm_files.length(); l++) {
                                        JSONObject me = randm_files.getJSONObject(l);
                                        rndm_file_name[l] = me.getString(TAG_random_file_name);
                                        rndm_file_id[l] = me.getString(TAG_post_id);
                                    }
                                    list9.add(rndm_file_name);
                                    list10.add(rndm_file_id);

                                    // edu steps
                                    if (c.has("associated_edu_steps")) {
                                        Gson gson_eduStep = new Gson();
                                        Type type_edu = new TypeToken<List<EduSubTAG>>() {
                                        }.getType();
                                        List<EduSubTAG> eduTaglist_sub = new ArrayList<EduSubTAG>();

                                        JSONArray edu_tg_post = c.getJSONArray("associated_edu_steps");
                                        String s = edu_tg_post.toString();
                                        Log.d("strin", "" + s);
                                        edu_str.add(s);

                                        List<EduSubTAG> ed = Arrays.asList(new Gson().fromJson(c.optJSONArray("associated_edu_steps").toString(), EduSubTAG[].class));
                                        eduarraylistall_subtag.add(ed);
                                    }
                                    JSONArray edu_tg_post = c.optJSONArray("associated_edu_steps");
                                    // Absent edu steps count as 0, so every post still adds one
                                    // entry and the row hides its edu-step icon.
                                    tag_edu_count.add(String.valueOf(edu_tg_post == null ? 0 : edu_tg_post.length()));
                                }

                                if (status.equalsIgnoreCase("true")) {
                                }
                            } catch (Exception e) {
                                Log.i("internal error", "error..");
                                posterror = "yes";
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Rows are built only when the posts parsed without error and the status was
                    // "true"; otherwise the list view keeps no adapter.
                    if (!posterror.equalsIgnoreCase("yes")) {
                        if (status.equalsIgnoreCase("true")) {
                            try {
                                String[] ss = list6.get(0);
                            } catch (Exception v) {
                                v.printStackTrace();
                            }

                            List<TaggesPojo> taggesPojos = new ArrayList<>();
                            for (int i = 0; i < tag_id.size(); i++) {
                                // The TaggesPojo constructor takes id, title, description, created
                                // value, edu-step count and curriculum count in that order; all
                                // six come from the lists filled at index i.
                                TaggesPojo taggesPojo = new TaggesPojo(tag_id.get(i), tag_title.get(i), tag_desc.get(i), tag_date.get(i),tag_edu_count.get(i),tag_curri_count.get(i));
                                taggesPojos.add(taggesPojo);
                            }

                            Log.d("curi_ct",""+tag_curri_count);
                            Log.d("edu_ct",""+tag_edu_count);
                            // This local adapter is the one bound to the list; the checkbox state
                            // and selection changes all go through it.
                            MultiSelectionAdapter m = new MultiSelectionAdapter<>(TagPostEdit.this, taggesPojos);
                            lv_related.setAdapter(m);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Declared here but initialized at object construction, before onCreate runs, so
     * datacreateRetro sees "".
     */
    String search_text = "";

    /**
     * Uses the curriculum_tags menu and relabels its first item "DONE" for "en" and "KLART" for
     * any other language, in dark gray. The relabel goes to menu.getItem(0), so the done item has
     * to stay first in that menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.curriculum_tags, menu);
        menu.findItem(R.id.doneCurTag);
        String title = "KLART";
        if (lang.equalsIgnoreCase("en")) {
            title = "DONE";
        }

        MenuItem item1 = menu.getItem(0);
        SpannableString s = new SpannableString(title);
        // The span covers the whole title from 0 to its length, so every letter is drawn dark
        // gray.
        s.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, s.length(), 0);
        item1.setTitle(s);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        // Done saves the selection to the session before closing; the back image in the action bar
        // closes without saving.
        if (item.getItemId() == R.id.doneCurTag) {
            Log.d("sel_list", "" + Publish.tagPost);
            saveCurTagString();
            finish();
            returnValue = true;
        } else {
            returnValue = super.onOptionsItemSelected(item);
        }

        return returnValue;
    }


    /**
     * Array adapter that binds relatedpost_row views through a view holder and tracks selected
     * positions in a SparseBooleanArray.
     */
    public class ListViewAdapter extends ArrayAdapter<TaggesPojo> {
        Context context;
        List<TaggesPojo> posts;
        /**
         * Keys are row positions; selectView deletes a key on deselection instead of storing
         * false, so only selected positions are kept.
         */
        private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
        LayoutInflater inflater;
        /**
         * holder is one field for the whole adapter and is overwritten in every getView, so it
         * refers to the row bound most recently; selectView changes the edu-step image of that
         * row.
         */
        ViewHolder holder;

        private class ViewHolder {
            TextView txtTitledate;
            TextView lik;
            TextView txtTitle;
            TextView title_tv;
            TextView des;
            TextView tagchkstatus;
            ImageView im_edustep;
            ImageView curriculm_image;
            ImageView chk_img;
            ImageView immm;
        }

        public ListViewAdapter(Context context,
                               int resourceId, List<TaggesPojo> posts) {
            super(context, resourceId, posts);
            this.context = context;
            this.posts = posts;
            inflater = LayoutInflater.from(context);
        }

        /**
         * Reuses the holder kept in the view's tag when a row is recycled. The icons are hidden
         * only when a count string is exactly "0"; any other value, such as "3", shows them.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.relatedpost_row, null);
                holder.txtTitledate = view.findViewById(R.id.tv_date_related);
                holder.des = view.findViewById(R.id.tv_desc_related);
                holder.title_tv = view.findViewById(R.id.tv_title_related);
                holder.tagchkstatus = view.findViewById(R.id.tagchkstatus);
                holder.im_edustep = view.findViewById(R.id.im_edu_realted);
                holder.curriculm_image = view.findViewById(R.id.im_curri_realted);
                holder.chk_img = view.findViewById(R.id.chk_img);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.txtTitledate.setText(posts.get(position).getDate());
            holder.des.setText(posts.get(position).getDesc());
            holder.title_tv.setText(posts.get(position).getTitle());
            String educount=posts.get(position).getEdu_count();
            String curcount=posts.get(position).getCiruci_count();
            if (educount.equalsIgnoreCase("0"))
                holder.im_edustep.setVisibility(View.GONE);
            else
                holder.im_edustep.setVisibility(View.VISIBLE);

            if (curcount.equalsIgnoreCase("0"))
                holder.curriculm_image.setVisibility(View.GONE);
            else
                holder.curriculm_image.setVisibility(View.VISIBLE);

            return view;
        }

        /**
         * Removes from the same list the adapter was given and redraws the rows at once.
         */
        @Override
        public void remove(TaggesPojo object) {
            posts.remove(object);
            notifyDataSetChanged();
        }

        public List<TaggesPojo> getPosts() {
            return posts;
        }

        /**
         * A position with no entry reads as false, so the first toggle of a row selects it and the
         * second deselects it.
         */
        void toggleSelection(int position) {
            selectView(position, !mSelectedItemsIds.get(position));
        }

        void removeSelection() {
            mSelectedItemsIds = new SparseBooleanArray();
            notifyDataSetChanged();
        }

        public void selectView(int position, boolean value) {

            if (value) {
                mSelectedItemsIds.put(position, value);
                holder.im_edustep.setImageResource(R.drawable.check);
            } else {
                mSelectedItemsIds.delete(position);
                holder.im_edustep.setImageResource(R.drawable.uncheck);
            }
            notifyDataSetChanged();
        }

        /**
         * Because deselection deletes the key, the size equals the number of selected rows; two
         * selects and one deselect give 1.
         */
        public int getSelectedCount() {
            return mSelectedItemsIds.size();
        }

        public SparseBooleanArray getSelectedIds() {
            return mSelectedItemsIds;
        }


    }

    /**
     * Base adapter that binds tagpostrow rows and keeps each row's checkbox state by position, so
     * checks survive view recycling; changes are mirrored into selected_edu_list.
     */
    public class MultiSelectionAdapter<T> extends BaseAdapter {
        Context mContext;
        LayoutInflater mInflater;
        List<TaggesPojo> mList;
        /**
         * Position to checked state; a stored false differs from a missing key, which is what
         * stops the session preselection in getView from checking a row again after the user
         * cleared it.
         */
        SparseBooleanArray mSparseBooleanArray;
        /**
         * These view fields are reassigned in each getView and only used within that call.
         */
        ImageView chk_img,immm,curriculm_image,im_edustep;
        TextView tagchkstatus,txtTitle,title_tv,des,txtTitledate,lik;
        public MultiSelectionAdapter(Context context, List<TaggesPojo> list) {
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
            mSparseBooleanArray = new SparseBooleanArray();
            mList = new ArrayList<TaggesPojo>();
            this.mList = list;

        }


        /**
         * Collects the items whose position is marked true; missing keys read as false. With
         * positions 0 true, 1 false and 2 true it returns the items at 0 and 2.
         */
        public ArrayList<TaggesPojo> getCheckedItems() {
            ArrayList<TaggesPojo> mTempArry = new ArrayList<TaggesPojo>();

            for (int i = 0; i < mList.size(); i++) {
                if (mSparseBooleanArray.get(i)) {
                    mTempArry.add(mList.get(i));
                }
            }
            return mTempArry;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        /**
         * Views are looked up on every bind, without a view holder. The checkbox state comes from
         * mSparseBooleanArray, or from the stored session ids the first time a position is bound.
         */
        @Override
        public View getView(final int position, View convertView,ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.tagpostrow, null);
            }

            txtTitledate = convertView.findViewById(R.id.tv_date_related);
            des = convertView.findViewById(R.id.tv_desc_related);
            title_tv =  convertView.findViewById(R.id.tv_title_related);
            tagchkstatus = convertView.findViewById(R.id.tagchkstatus);
            im_edustep = convertView.findViewById(R.id.im_edu_realted);
            curriculm_image = convertView.findViewById(R.id.im_curri_realted);
            chk_img = convertView.findViewById(R.id.chk_img);
            title_tv.setText(mList.get(position).getTitle());
            // The description is rendered as HTML, so markup in it shows as formatted text.
            des.setText(Html.fromHtml(mList.get(position).getDesc()));
            txtTitledate.setText(mList.get(position).getDate());

             String curi_count=mList.get(position).getCiruci_count();
             String edu_count=mList.get(position).getEdu_count();

            if (curi_count.equalsIgnoreCase("0"))
                curriculm_image.setVisibility(View.GONE);
            else
                curriculm_image.setVisibility(View.VISIBLE);

            if (edu_count.equalsIgnoreCase("0"))
                im_edustep.setVisibility(View.GONE);
            else
                im_edustep.setVisibility(View.VISIBLE);

            CheckBox mCheckBox = convertView.findViewById(R.id.chkEnable);
            // The position goes in the tag so the shared listener can tell which row's box
            // changed.
            mCheckBox.setTag(position);
            // The listener is detached while the box takes its stored state, so binding a recycled
            // row changes no selection.
            mCheckBox.setOnCheckedChangeListener(null);
            mCheckBox.setChecked(mSparseBooleanArray.get(position));
            mCheckBox.setOnCheckedChangeListener(mCheckedChangeListener);
            final String value=mList.get(position).getId();
            Log.d("value",""+value);

            // Preselection happens only when the stored ids contain this row's id and the position
            // has no entry yet. Example: stored "12,40" and id "40" at position 3: the first bind
            // stores true and checks the box; if the user then clears it, position 3 holds false,
            // so later binds leave it unchecked.
            if (items_from_session.contains(value) && mSparseBooleanArray.indexOfKey(position) < 0)
            {

                // The row's own item always matches value, so this loop always marks the position
                // true. The box was set unchecked just above with the listener attached, so
                // checking it here fires the listener, which adds the id to selected_edu_list
                // unless it is already there.
                for (int i=0;i<mList.size();i++){
                    if(mList!=null&&mList.get(i).getId().equals(value))
                    {
                        mSparseBooleanArray.put(position, true);
                        mCheckBox.setChecked(mSparseBooleanArray.get(position));

                    }
                }

            }

            return convertView;
        }

        /**
         * Shared by every checkbox; it records the new state at the tagged position and keeps
         * selected_edu_list in step by adding or removing that row's post id.
         */
        CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // False is stored too, not deleted, so getView's session preselection skips this
                // position from now on.
                mSparseBooleanArray.put((Integer) buttonView.getTag(), isChecked);


                if (isChecked) {
                    TaggesPojo taggesPojo=mList.get((Integer)buttonView.getTag());
                    String id=taggesPojo.getId();

                    // The contains check keeps each id at most once, so rebinding a checked row
                    // does not add it twice.
                    if (!selected_edu_list.contains(id))
                        selected_edu_list.add(id);

                }else{
                    TaggesPojo taggesPojo=mList.get((Integer)buttonView.getTag());
                    String id=taggesPojo.getId();
                    // remove is given a String, so it removes that id value rather than an entry
                    // by index.
                    if (selected_edu_list.contains(id))
                        selected_edu_list.remove(id);
                }
            }
        };
    }






    /**
     * Array adapter whose row count comes from the category array; it binds relatedpost_row views
     * from parallel per-post arrays and lists, and marks rows as tagged using a text flag of "0"
     * or "1".
     */
    public class CustomAdpterPost extends ArrayAdapter<String> {
        private final String[] catgry, pst_id;
        private final String[] dess;
        private final String[] tec;
        private final String[] title;
        String[] alrdy_liked, like;
        private final String[] gt_post;
        String[] curriclm_tg_title;
        private final ArrayList<String[]> std, randm_id, randm_nme, vdio, vdio_url, lis;
        ArrayList<String[]> list1, listgrp;
        public HashMap<String, ArrayList<String[]>> map;
        TextView random1;
        CirclePageIndicator indicator, indicatortwo;
        ViewPager introSlider, introSlidertwo;
        String rn_name, user_typ, Base_url, count;
        List<List<CurriculamMainTag>> crTgaList;
        private final String[] post_user_id;
        List<List<EduMainTag>> edumailall;
        List<EduMainTag> eduMainPost = new ArrayList<EduMainTag>();
        ArrayList<String[]> curriculum_post_title;
        List<List<EduSubTAG>> edumailall_sub;
        String lang, auth_token, user_id;
        UserSessionManager session;
        private final Activity contextA;
        private final ArrayList<String> edu_id;
        private final ArrayList<String> edu_title;
        private final ArrayList<String> edu_desc;
        private final ArrayList<String> edu_str;

        /**
         * Arguments map to fields by position, not by name: web goes to catgry and is also the
         * adapter's data, imageIdthumb to tec (the date text), vediopostedOn12 to dess (the
         * description), post_idc to pst_id, li to vdio, st to std, randm to randm_nme, vdio_urll
         * to vdio_url and edumailall to edumailall_sub.
         */
        public CustomAdpterPost(Activity context,
                                String[] web, String[] imageIdthumb, String[] post_user_id, String[] vediopostedOn12, String[] post_idc,
                                ArrayList<String[]> lis, ArrayList<String[]> li, ArrayList<String[]> st, ArrayList<String[]> randm, String[] liked,
                                ArrayList<String[]> vdio_urll, ArrayList<String[]> curriculum_post_title, ArrayList<String[]> list1,
                                HashMap<String, ArrayList<String[]>> map, String[] already_liked,
                                ArrayList<String[]> randm_id, List<List<CurriculamMainTag>> crTgaList,
                                ArrayList<String[]> listgrp, String[] gt_post, String[] title, ArrayList<String> edu_title, ArrayList<String> edu_desc, ArrayList<String> edu_id, List<List<EduSubTAG>> edumailall, ArrayList<String> edu_str) {
            super(context, R.layout.custompost, web);
            this.contextA = context;
            this.catgry = web;
            this.gt_post = gt_post;
            this.tec = imageIdthumb;
            this.post_user_id = post_user_id;
            this.dess = vediopostedOn12;
            this.pst_id = post_idc;
            this.lis = lis;
            this.vdio = li;
            this.std = st;
            this.randm_nme = randm;
            this.like = liked;
            this.vdio_url = vdio_urll;
            this.curriculum_post_title = curriculum_post_title;
            this.list1 = list1;
            this.map = map;
            this.alrdy_liked = already_liked;
            this.randm_id = randm_id;
            this.crTgaList = crTgaList;
            this.listgrp = listgrp;
            this.title = title;
            this.edu_title = edu_title;
            this.edu_desc = edu_desc;
            this.edu_id = edu_id;
            this.edumailall_sub = edumailall;
            this.edu_str = edu_str;
        }

        /**
         * Builds or reuses the row through its holder, hides icons for empty curriculum or edu
         * data, fills date, title and description, marks stored ids as checked and attaches the
         * toggle listener.
         */
        @SuppressLint("SetTextI18n")
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder viewHolder; //ViewHolder provides a performance gain for ListViews.
            final View result;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                result = inflater.inflate(R.layout.relatedpost_row, parent, false);
                viewHolder.txtTitledate = result.findViewById(R.id.tv_date_related);
                viewHolder.des =  result.findViewById(R.id.tv_desc_related);
                viewHolder.title_tv =  result.findViewById(R.id.tv_title_related);
                viewHolder.tagchkstatus = result.findViewById(R.id.tagchkstatus);
                viewHolder.im_edustep = result.findViewById(R.id.im_edu_realted);
                viewHolder.curriculm_image = result.findViewById(R.id.im_curri_realted);
                viewHolder.chk_img = result.findViewById(R.id.chk_img);
                result.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
                result = convertView;
            }


            // An empty title array for this post hides the curriculum icon; a non-empty one leaves
            // the icon as it is.
            if (curriculum_post_title.get(position) == null || curriculum_post_title.get(position).length <= 0) {
                viewHolder.curriculm_image.setVisibility(View.GONE);
            }

            // Only a null entry hides the edu-step icon; an empty list leaves it as it is.
            if (edumailall_sub.get(position) == null) {
                viewHolder.im_edustep.setVisibility(View.GONE);
            }

            // If anything in this block throws, the remaining text and check state are left as
            // they were, but the row is still returned.
            try {
                // Only the first ten characters of the value are shown; a shorter string throws
                // and the catch below leaves the row partly filled.
                String output = tec[position].substring(0, 10);
                viewHolder.txtTitledate.setText(output);
                viewHolder.title_tv.setText(title[position]);
                String text = dess[position];
                Log.d("repo_desc", "" + text);
                // The regex matches one backslash each time, so escaped text such as "<p>x<\/p>"
                // becomes "<p>x</p>" before it is rendered as HTML.
                String jsonFormattedString = text.replaceAll("\\\\", "");
                Log.d("repo_desc_encode", "" + jsonFormattedString);
                viewHolder.des.setText(Html.fromHtml(jsonFormattedString));

                String id = pst_id[position];

                // A row counts as tagged when the stored ids contain its post id and pst_id at
                // that id's index in all_idlist equals the id; the check image and the "1" flag
                // are then set.
                for (int i = 0; i < items_from_session.size(); i++) {
                    if (items_from_session.contains(id)) {
                        int pos = all_idlist.indexOf(id);
                        Log.d("sel_pos", "" + pos);
                        if (pst_id[pos].equalsIgnoreCase(id)) {
                            viewHolder.chk_img.setImageResource(R.drawable.check);
                            viewHolder.tagchkstatus.setText("1");
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            final ViewHolder holder=viewHolder;

            // The tagchkstatus text is the row's selection flag: "0" means untagged, and a click
            // flips it, swaps the image and adds or removes the post id in selected_edu_list,
            // showing the list in a toast.
            viewHolder.chk_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String id =  pst_id[position];
                    if (holder.tagchkstatus.getText().toString().equalsIgnoreCase("0")) {

                        holder.chk_img.setImageResource(R.drawable.check);
                        holder.tagchkstatus.setText("1");

                        if (!selected_edu_list.contains(id))
                            selected_edu_list.add(pst_id[position]);

                        Toast.makeText(contextA, "" + selected_edu_list, Toast.LENGTH_SHORT).show();
                    }else{
                        holder.chk_img.setImageResource(R.drawable.uncheck);
                        holder.tagchkstatus.setText("0");

                        if (selected_edu_list.contains(id))
                            selected_edu_list.remove(id);

                        Toast.makeText(contextA, "" + selected_edu_list, Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return result;
        }

        private class ViewHolder {
            TextView txtTitledate;
            TextView lik;
            TextView txtTitle;
            TextView title_tv;
            TextView des;
            TextView tagchkstatus;
            ImageView im_edustep;
            ImageView curriculm_image;
            ImageView chk_img;
            ImageView immm;
        }

        public TextView findViewById(int catagry) {
            return null;
        }

        /*--------------- like class on post -----------*/

        class likeclass extends AsyncTask<String, String, String> {
            String status = "";
            String ggg;

            public likeclass(String string) {
                this.ggg = string;
            }

            /**
             * Built when the task object is created, from the adapter's own Base_url field, which
             * is separate from the activity's Base_url.
             */
            private String likePostUrl = Base_url + "lms_api/picture_diary/like_post";
            private MyCustomProgressDialog dialog;
            // JSON Node names
            private static final String TAG_staus = "status";
            private static final String TAG_post_like_count = "post_like_count";

            /**
             * Before starting background thread Show Progress Dialog
             */
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                dialog = new MyCustomProgressDialog(contextA);
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.show();
            }

            /**
             * Sends a URL-encoded form body made of the security key, token, language, post id and
             * user_id as the parent id, posted with FormDataWebservice. Any exception is printed
             * and the empty string is returned, which onPostExecute treats as no reply.
             */
            @Override
            protected String doInBackground(String... args) {
                String likeResponse = "";
                try {
                    String urlParameters = null;
                    urlParameters = "&" + Const.Params.SecurityKey
                            + "="
                            + URLEncoder.encode("SECURITY_KEY_PLACEHOLDER", "UTF-8")
                            + "&" + Const.Params.AuthToken + "="
                            + URLEncoder.encode(auth_token, "UTF-8")
                            + "&" + Const.Params.Language + "="
                            + URLEncoder.encode(lang, "UTF-8")
                            + "&" + Const.Params.PostId + "="
                            + URLEncoder.encode(ggg, "UTF-8")
                              + "&" + Const.Params.ParentId + "="
                            + URLEncoder.encode(user_id, "UTF-8");
                    likeResponse = FormDataWebservice.excutePost(likePostUrl,
                            urlParameters, Const.MethodType.POST);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return likeResponse;
            }

            /**
             * After completing background task Dismiss the progress dialog
             **/
            @Override
            protected void onPostExecute(String results) {
                dialog.dismiss();
                try {
                    JSONObject json = new JSONObject();
                    if (results != null && !results.isEmpty()) {
                        json = new JSONObject(results);
                        if (json.has(TAG_staus)) {
                            status = json.getString(TAG_staus);
                            count = json.getString(TAG_post_like_count);
                        }
                    }
                    if (status.equalsIgnoreCase("true")) {
                        notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the selection under two session keys: the ids joined by commas, and the list's
     * toString form. Example: ["12", "40"] is built as "12,40,", trimmed to "12,40", and also
     * stored as "[12, 40]". An empty selection stores "" and "[]".
     */
    public void saveCurTagString() {
        if (selected_edu_list.size() > 0) {

            StringBuilder csvBuilder = new StringBuilder();
            for (String city : selected_edu_list) {
                csvBuilder.append(city);
                csvBuilder.append(",");
            }
            String csv = csvBuilder.toString();
            System.out.println(csv);
            // Drops the comma added after the last id; the list is known to be non-empty here, so
            // the string has at least one character to remove.
            csv = csv.substring(0, csv.length() - 1);
            session.putTAG_POSTS_ID_EDIT("");
            session.putTAG_POSTS_ID_EDIT(csv);
            session.putTAG_POST_ARRY_EDIT("");
            session.putTAG_POST_ARRY_EDIT(selected_edu_list.toString());
            Log.d("putTAG_POST_ARRY", "" + selected_edu_list.toString());
            Log.d("putTAG_POST_ARRY", "" + csv);

        } else {
            session.putTAG_POSTS_ID_EDIT("");
            session.putTAG_POST_ARRY_EDIT("[]");
            Log.d("putTAG_POST_ARRY", "" + selected_edu_list.toString());
        }
    }
    /**
     * Ids read from the session when the screen opens. It starts as an empty list, so the contains
     * checks in the adapters work even when nothing was stored; onCreate replaces it with a
     * fixed-size list when a value exists.
     */
    List<String> items_from_session = new ArrayList<>();
}
