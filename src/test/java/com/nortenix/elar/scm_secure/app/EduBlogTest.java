/*
 * Exercises the blog composer that a teacher opens from the drawer: the full-screen editor
 * returning its text, picking, creating and viewing EduSteps, tagging earlier posts, and
 * publishing through SyncService. Each sub-screen is reached by clicking a composer view, taking
 * the intent that click started, and launching that activity from it. Picks travel back through
 * the ScmSecurePref preferences and static fields on Publish, which the composer reads only in
 * onResume. Publishing seeds those same keys and statics, replays the started service intent
 * in-process, and waits until the Publish_EduBlog preference is empty.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Util.ExpandNewDesign.JavaScriptInterface;
import com.Util.SyncService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EduBlogTest extends AppTest {

    /**
     * Executes the menu's fragment transaction at once, so the content frame already holds the
     * composer when it is cast.
     */
    private Publish openComposer() {
        Drawer drawer = login("teacher", "teacher123");
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_edu_blog, 0);
        drawer.getFragmentManager().executePendingTransactions();
        return (Publish) drawer.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps the composer's view and starts the screen that it opens. */
    private static <T extends android.app.Activity> T tap(Publish publish, int id, Class<T> screen) {
        // Asserts that the click started exactly the expected activity class, then builds the
        // screen from that same intent so it receives the composer's extras.
        publish.getView().findViewById(id).performClick();
        Intent intent = shadowOf(publish.getActivity()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /**
     * Waits until the adapter is set and holds exactly the given number of rows, which also covers
     * lists that a later network answer fills.
     */
    private static ListView loaded(android.app.Activity activity, int id, int rows) {
        ListView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /**
     * Builds the row through the adapter's getView with no recycled view, so the list needs no
     * layout; setChecked on it fires whatever change listener the adapter attached.
     */
    private static CheckBox rowCheckBox(ListView list, int position) {
        return list.getAdapter().getView(position, null, list).findViewById(R.id.chkEnable);
    }

    private static TextView row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /**
     * Reads the app's ScmSecurePref file directly; a missing key and a key cleared to "" both read
     * as an empty string.
     */
    private static String session(String key) {
        SharedPreferences pref = RuntimeEnvironment.getApplication().getSharedPreferences("ScmSecurePref", Context.MODE_PRIVATE);
        return pref.getString(key, "");
    }

    private static String text(Publish publish, int id) {
        return ((TextView) publish.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theEditorsTextComesBackToTheComposer() {
        Publish publish = openComposer();
        Editorfullscreen_activity editor = tap(publish, R.id.tv_post_text, Editorfullscreen_activity.class);
        // Calls the editor's registered JavaScript bridge the way the page script would.
        WebView web = editor.findViewById(R.id.popup_ckeditor_webview);
        ((JavaScriptInterface) shadowOf(web).getJavascriptInterface("MyAndroid")).receiveValueFromJs("draft");
        // Drains the main looper so that the text update posted by the bridge reaches the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("draft", ((TextView) editor.findViewById(R.id.popup_desctext)).getText().toString());

        editor.findViewById(R.id.popup_close).performClick();
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<b>Our trip</b> to the \\u00e4ng\"");
        assertTrue(editor.isFinishing());
        // The composer reads the editor's text only on resume, so onResume is called by hand.
        publish.onResume();
        assertEquals("Our trip to the äng", text(publish, R.id.tv_post_text));
    }

    @Test
    public void pickCreateAndViewEduSteps() {
        Publish publish = openComposer();
        EduStepSelection selection = tap(publish, R.id.tv_edusteps, EduStepSelection.class);
        ListView list = loaded(selection, R.id.edustep_listview, 2);
        ((EditText) selection.findViewById(R.id.inputSearch)).setText("LEAVES");
        // The search text is matched regardless of case and cuts the two loaded rows down to one.
        assertEquals(1, list.getAdapter().getCount());
        rowCheckBox(list, 0).setChecked(true);
        // The done menu item finishes the screen and stores the picked id both in TAG_EDUSTEPS and
        // in the static list on Publish.
        shadowOf(selection).clickMenuItem(R.id.doneCurTag);
        assertTrue(selection.isFinishing());
        assertEquals("2", session("TAG_EDUSTEPS"));
        assertEquals("2", Publish.eduMainTagArrayList.get(0).getId());

        // An EduStep saved from the add screen must appear as a third row, at the end, when the
        // picker is opened again.
        selection.findViewById(R.id.btn_addedustep).performClick();
        AddNewEduStep add = start(AddNewEduStep.class, shadowOf(selection).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.et_title)).setText("Snow");
        ((EditText) add.findViewById(R.id.et_from)).setText("2026-12-01");
        ((EditText) add.findViewById(R.id.et_to)).setText("2026-12-20");
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);
        ListView again = loaded(tap(publish, R.id.tv_edusteps, EduStepSelection.class), R.id.edustep_listview, 3);
        assertEquals("Snow", row(again, 2, R.id.tagRootTitle).getText().toString());

        // The counter label is refreshed from the stored pick only in onResume.
        publish.onResume();
        assertEquals("EduSteps: 1", text(publish, R.id.tv_edusteps));
        publish.getView().findViewById(R.id.btn_view_edusteps).performClick();
        // Polls with peek, which leaves the intent queued, until the view button has started its
        // screen; only then is the intent taken and launched.
        waitFor(() -> shadowOf(publish.getActivity()).peekNextStartedActivity() != null);
        EduTagsViewActivity view = start(EduTagsViewActivity.class, shadowOf(publish.getActivity()).getNextStartedActivity());
        // Only the one picked EduStep is listed, with its two dates joined by " - ".
        ListView picked = loaded(view, R.id.edutagview_listview, 1);
        assertEquals("Autumn leaves", row(picked, 0, R.id.tagRootTitle).getText().toString());
        assertEquals("2026-10-01 - 2026-10-15", row(picked, 0, R.id.tv_created).getText().toString());
    }

    @Test
    public void tagEarlierPosts() {
        Publish publish = openComposer();
        // Picking the one earlier post stores its id in TAG_POSTS_ID_EDIT, and the composer counts
        // it on resume.
        TagPostEdit tag = tap(publish, R.id.tv_tagged_posts, TagPostEdit.class);
        ListView posts = loaded(tag, R.id.lv_related, 1);
        assertEquals("Our first week", row(posts, 0, R.id.tv_title_related).getText().toString());
        rowCheckBox(posts, 0).setChecked(true);
        shadowOf(tag).clickMenuItem(R.id.doneCurTag);
        assertEquals("1", session("TAG_POSTS_ID_EDIT"));
        publish.onResume();
        assertEquals("Tagged posts: 1", text(publish, R.id.tv_tagged_posts));
    }

    /** Fills the composer and presses Publish; runs the upload that it starts. */
    private static void publish(Publish publish, String title) {
        publish(publish, title, 1);
    }

    /** Fills the composer and presses Publish; runs the upload that it starts, as often as the service is started. */
    private static void publish(Publish publish, String title, int starts) {
        // Seeds one EduStep, one tagged post, the editor text and the popup flag through the same
        // preferences and statics the sub-screens use, then resumes so that the composer reads
        // them before Publish is pressed.
        new UserSessionManager(publish.getActivity()).putTAG_EDUSTEPS("1");
        new UserSessionManager(publish.getActivity()).putTAG_POSTS_ID_EDIT("1");
        Publish.popup_value = "<p>We went to the forest</p>";
        Publish.popup_yes = "yes";
        publish.onResume();
        ((EditText) publish.getView().findViewById(R.id.et_title)).setText(title);
        publish.getView().findViewById(R.id.btn_publish).performClick();
        // Pressing Publish does not upload by itself; it starts SyncService, and that intent is
        // replayed here through a controller that is created once.
        Intent upload = shadowOf(publish.getActivity()).getNextStartedService();
        assertEquals(SyncService.class.getName(), upload.getComponent().getClassName());
        IntentServiceController<SyncService> service = Robolectric.buildIntentService(SyncService.class, upload).create();
        // Handling the same intent more than once models the service being started again while an
        // upload is still pending.
        for (int i = 0; i < starts; i++) {
            service.handleIntent();
        }
        // The upload counts as finished once the Publish_EduBlog preference has been emptied.
        waitFor(() -> session("Publish_EduBlog").isEmpty());
    }

    @Test
    public void publishUploadsThePost() {
        Publish publish = openComposer();
        publish(publish, "Forest day");
        // A successful upload clears the draft text and the EduStep pick, and posts exactly one
        // notification.
        assertEquals("", session("HTML_TEXT"));
        assertEquals("", session("TAG_EDUSTEPS"));
        NotificationManager notifications = (NotificationManager) publish.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());

        // The new post is listed first among the tagged-post candidates with its marker icon
        // visible. The server's second blog_posts entry records the tagged post id that was seeded
        // before publishing.
        ListView posts = loaded(tap(publish, R.id.tv_tagged_posts, TagPostEdit.class), R.id.lv_related, 2);
        assertEquals("Forest day", row(posts, 0, R.id.tv_title_related).getText().toString());
        assertEquals(View.VISIBLE, posts.getAdapter().getView(0, null, posts).findViewById(R.id.im_edu_realted).getVisibility());
        assertEquals("1", server.state.getAsJsonArray("blog_posts").get(1).getAsJsonObject().get("tagged_posts").getAsString());
    }

    @Test
    public void aSecondStartPostsTheDraftOnce() {
        // Two starts of the same intent still add only one post to the one the server began with.
        Publish publish = openComposer();
        publish(publish, "Forest day", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, server.state.getAsJsonArray("blog_posts").size());
    }

    @Test
    public void aRefusedUploadClearsTheDraftButKeepsTheProtection() {
        Publish publish = openComposer();
        // With an empty title no post is stored and no notification appears. The draft keys are
        // still cleared, while the PartlyProtected flag set here survives.
        new UserSessionManager(publish.getActivity()).putPartlyProtected("1");
        publish(publish, "");
        assertEquals("", session("HTML_TEXT"));
        assertEquals("", session("TAG_POSTS_ID_EDIT"));
        assertEquals("1", session("PartlyProtected"));
        NotificationManager notifications = (NotificationManager) publish.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(1, server.state.getAsJsonArray("blog_posts").size());
    }
}
