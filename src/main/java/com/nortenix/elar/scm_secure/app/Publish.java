/*
 * Builds an Edu blog post from state kept in UserSessionManager and in static fields. The editor's
 * HTML comes back through popup_value and popup_yes and is stored with putHTML_TEXT, while the
 * EduSteps and tagged posts are read from the session as comma-separated id lists. onResume
 * refreshes the text and the counts whenever another screen returns. Viewing EduSteps fetches the
 * planner from the server and passes the matching entries to EduTagsViewActivity, and publishing
 * writes the draft JSON with putPublish_EduBlog and then starts SyncService.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Interface.InterfaceService;
import com.Util.Model.Client.Client;
import com.Util.SyncService;
import com.nortenix.elar.scm_secure.app.Bo.EduMainTag;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Edu blog composer: the post's text from the full-screen editor, its EduSteps and tagged posts.
 * Publish stores the draft in the session and starts SyncService, which uploads it.
 */
public class Publish extends Fragment {
    /** Set by Editorfullscreen_activity (from "pub"). */
    public static String popup_value = "", popup_yes = "";
    /** Set by EduStepSelection's DONE: the picked EduSteps (ids only). */
    public static ArrayList<EduMainTag> eduMainTagArrayList = new ArrayList<>();
    /** The ids of the tagged posts. */
    public static ArrayList<String> tagPost = new ArrayList<>();

    UserSessionManager session;
    HashMap<String, String> user;
    EditText et_title;
    TextView tv_post_text, tv_edusteps, tv_tagged_posts;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_publish, container, false);
        session = new UserSessionManager(getActivity());
        // The user map is read once, at view creation; both requests take token, language and
        // Base_url from this snapshot.
        user = session.getUserDetails();
        ((Drawer) getActivity()).setActionBarTitle("Edu blog");
        et_title = (EditText) v.findViewById(R.id.et_title);
        tv_post_text = (TextView) v.findViewById(R.id.tv_post_text);
        tv_edusteps = (TextView) v.findViewById(R.id.tv_edusteps);
        tv_tagged_posts = (TextView) v.findViewById(R.id.tv_tagged_posts);
        tv_post_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), Editorfullscreen_activity.class);
                // The editor is prefilled from the session, so the draft text survives leaving and
                // re-entering this fragment.
                i.putExtra("editor", session.getHTML_TEXT());
                i.putExtra("from", "pub");
                startActivity(i);
            }
        });
        tv_edusteps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EduStepSelection.class));
            }
        });
        v.findViewById(R.id.btn_view_edusteps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewEduSteps();
            }
        });
        tv_tagged_posts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TagPostEdit.class));
            }
        });
        v.findViewById(R.id.btn_publish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publish();
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (popup_yes.equalsIgnoreCase("yes")) {
            popup_yes = "";
            // The edited HTML is stored in the session rather than in a field, so onResume, the
            // editor's prefill and publish all read the same text.
            session.putHTML_TEXT(popup_value);
        }
        tv_post_text.setText(session.getHTML_TEXT().isEmpty() ? "Write the post" : Html.fromHtml(session.getHTML_TEXT()));
        List<String> steps = ids(session.getTAG_EDUSTEPS());
        tv_edusteps.setText("EduSteps: " + steps.size());
        // tagPost is replaced from the session on each resume. Arrays.asList gives a fixed-size
        // list, and the copy makes the list resizable.
        tagPost = new ArrayList<>(ids(session.getTAG_POSTS_ID_EDIT()));
        tv_tagged_posts.setText("Tagged posts: " + tagPost.size());
    }

    private static List<String> ids(String csv) {
        // Splits on commas with any surrounding whitespace, so "3, 5 ,8" gives ["3","5","8"]. An
        // empty string is caught first, because "".split would give [""] and the count would read
        // 1 instead of 0.
        return csv.isEmpty() ? new ArrayList<String>() : Arrays.asList(csv.split("\\s*,\\s*"));
    }

    /** Shows the picked EduSteps with their planner entries in EduTagsViewActivity. */
    private void viewEduSteps() {
        // The ids are read once before the request, so the callback matches against the steps
        // picked when the button was pressed.
        final List<String> steps = ids(session.getTAG_EDUSTEPS());
        Call<String> call = Client.getClient(user.get("Base_url")).create(InterfaceService.class)
                .getStringResponse("YOUR_SECURITY_KEY", user.get("token"), user.get("language"));
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // Each planner entry holds an Edustepplanner object, and its id is compared as
                    // a string with the picked ids.
                    JSONArray planner = new JSONObject(response.body()).getJSONArray("edustep_planner");
                    JSONArray picked = new JSONArray();
                    for (int i = 0; i < planner.length(); i++) {
                        // Matching entries are copied whole and in planner order, not pick order:
                        // picked "9,4" with planner order 4, 9 yields [4, 9].
                        if (steps.contains(planner.getJSONObject(i).getJSONObject("Edustepplanner").getString("id"))) {
                            picked.put(planner.getJSONObject(i));
                        }
                    }
                    Intent i = new Intent(getActivity(), EduTagsViewActivity.class);
                    i.putExtra("edu_str", picked.toString());
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /** Stores the draft where SyncService reads it and starts the upload. */
    private void publish() {
        try {
            JSONObject blog = new JSONObject();
            // The token and language come from the session snapshot taken in onCreateView, and the
            // title comes from the field as typed.
            blog.put("authentication_token", user.get("token"));
            blog.put("language", user.get("language"));
            blog.put("title", et_title.getText().toString());
            blog.put("description", session.getHTML_TEXT());
            // EduSteps are read from the session again at publish time, while tagged_posts uses
            // tagPost as it was set by the last onResume.
            blog.put("edu_steps", new JSONArray(ids(session.getTAG_EDUSTEPS())));
            blog.put("tagged_posts", new JSONArray(tagPost));
            session.putPublish_EduBlog(blog.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The service starts even when building the JSON threw; in that case putPublish_EduBlog
        // was not called for this attempt.
        getActivity().startService(new Intent(getActivity(), SyncService.class));
        Toast.makeText(getActivity(), "Uploading the post", Toast.LENGTH_SHORT).show();
    }
}
