/*
 * Checks the news fragment reached from the Drawer's menu: writing its text in the fullscreen
 * editor, and attaching an image or another file picked from a temporary folder that the
 * drive_folder preference points at. openNews runs before each test. It empties the static lists
 * that News_main keeps, writes one PNG and one text file, logs in and opens the fragment. pick
 * follows the shared path from a button through the started Drive screen to its file list. Each
 * test then calls onResume on the fragment before it reads the counts the fragment shows.
 */
package com.nortenix.elar.scm_secure.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.Util.Driveselect.RetriveContenetsNews;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsTest extends AppTest {

    @Rule
    public TemporaryFolder drive = new TemporaryFolder();

    News_main news;

    @Before
    public void openNews() throws Exception {
        // These lists are static, so they outlive a test; without clearing them, earlier picks
        // would add to the counts asserted here.
        News_main.selectedItems.clear();
        News_main.encoded_code.clear();
        News_main.al.clear();
        News_main.encoded_code_video.clear();
        // A 4x4 PNG gives the folder one image. With plan.txt, the "image" picker lists only
        // leaf.png (1 entry), while the "file" picker lists both (2 entries, plan.txt at position
        // 1).
        try (FileOutputStream out = new FileOutputStream(new File(drive.getRoot(), "leaf.png"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(drive.getRoot(), "plan.txt").toPath(), "Week plan".getBytes());
        Drawer drawer = login("teacher", "teacher123");
        // commit() writes synchronously, so the folder path is stored before the menu action opens
        // the fragment that reads it.
        PreferenceManager.getDefaultSharedPreferences(drawer).edit().putString("drive_folder", drive.getRoot().getPath()).commit();
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_news, 0);
        // The menu action only queues the fragment transaction; flushing it lets findFragmentById
        // return the new fragment.
        drawer.getFragmentManager().executePendingTransactions();
        news = (News_main) drawer.getFragmentManager().findFragmentById(R.id.content_frame);
    }

    private String files() {
        return ((TextView) news.getView().findViewById(R.id.tv_files)).getText().toString();
    }

    /** Taps the button, starts the Drive screen it opens and picks the file at that place of its list. */
    private RetriveContenetsNews pick(int button, String type, int files, int position, String file) {
        news.getView().findViewById(button).performClick();
        Intent intent = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals(type, intent.getStringExtra("type"));
        RetriveContenetsNews screen = start(RetriveContenetsNews.class, intent);
        // The Drive screen lists its files in an alert dialog; the count and the name at the
        // position are checked before that row is clicked.
        ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(files, items.getAdapter().getCount());
        assertEquals(file, items.getAdapter().getItem(position));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        return screen;
    }

    @Test
    public void theNewsEditorsTextIsShown() {
        news.getView().findViewById(R.id.tv_news_text).performClick();
        Intent intent = shadowOf(news.getActivity()).getNextStartedActivity();
        assertEquals("news", intent.getStringExtra("from"));
        Editorfullscreen_activity_news editor = start(Editorfullscreen_activity_news.class, intent);
        // Closing asks the WebView for the editor's content, and the test answers through the last
        // evaluated JavaScript callback.
        editor.findViewById(R.id.popup_close).performClick();
        WebView web = editor.findViewById(R.id.popup_ckeditor_webview);
        // The value arrives JSON-quoted with HTML tags, and the asserted text shows both removed:
        // "<i>Open day</i> on Friday" becomes "Open day on Friday".
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"<i>Open day</i> on Friday\"");
        assertTrue(editor.isFinishing());
        news.onResume();
        assertEquals("Open day on Friday", ((TextView) news.getView().findViewById(R.id.tv_news_text)).getText().toString());
    }

    @Test
    public void anImageFromDriveIsPreviewedAndAdded() {
        RetriveContenetsNews screen = pick(R.id.btn_drive_image, "image", 1, 0, "leaf.png");
        // The preview's visibility is polled until it shows, so OK is only pressed once the image
        // is displayed.
        waitFor(() -> screen.findViewById(R.id.image_bitmap).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.ok_button).performClick();
        assertTrue(screen.isFinishing());
        news.onResume();
        assertEquals(1, ((RecyclerView) news.getView().findViewById(R.id.rv_images)).getAdapter().getItemCount());
        assertEquals("Images: 1, other files: 0", files());
    }

    @Test
    public void cancellingThePreviewAddsNothing() {
        RetriveContenetsNews screen = pick(R.id.btn_drive_image, "image", 1, 0, "leaf.png");
        waitFor(() -> screen.findViewById(R.id.image_bitmap).getVisibility() == View.VISIBLE);
        // Cancelling finishes the screen as OK does, but both counts stay 0.
        screen.findViewById(R.id.cancel_button).performClick();
        assertTrue(screen.isFinishing());
        news.onResume();
        assertEquals("Images: 0, other files: 0", files());
    }

    @Test
    public void anotherFileFromDriveIsAddedAtOnce() throws Exception {
        RetriveContenetsNews screen = pick(R.id.btn_drive_file, "file", 2, 1, "plan.txt");
        // The "file" path has no preview step, so the screen finishes on its own after the pick.
        waitFor(screen::isFinishing);
        // News_main.al holds each picked file as Base64; decoding the first entry gives back
        // plan.txt's contents.
        assertEquals("Week plan", new String(android.util.Base64.decode(News_main.al.get(0), android.util.Base64.DEFAULT)));
        news.onResume();
        assertEquals("Images: 0, other files: 1", files());
    }
}
