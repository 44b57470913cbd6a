/*
 * Logs in as a teacher, opens the curriculum-tags form from the drawer menu, and checks that its
 * add and delete controls insert and remove child rows in three places: the tag list, one tag's
 * own aspect list, and the form's standalone aspect list. Every count is read straight from the
 * LinearLayout children right after a click, with no waiting in between.
 */
package com.nortenix.elar.scm_secure.app;

import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CurriculumTagsTest extends AppTest {

    @Test
    public void tagAndAspectRowsAreAddedAndRemoved() {
        Drawer drawer = login("teacher", "teacher123");
        ((NavigationView) drawer.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_curriculum_tags, 0);
        // Runs the fragment transaction that the menu action queued, so the content frame already
        // holds the form when its views are looked up.
        drawer.getFragmentManager().executePendingTransactions();
        View form = drawer.getFragmentManager().findFragmentById(R.id.content_frame).getView();
        LinearLayout tags = form.findViewById(R.id.add_more_layout);
        LinearLayout aspects = form.findViewById(R.id.add_aspect_layout);

        // Two clicks add two tag rows; the first row's own add and delete controls then act only
        // on that row's nested aspect list.
        form.findViewById(R.id.tv_addMore).performClick();
        form.findViewById(R.id.tv_addMore).performClick();
        assertEquals(2, tags.getChildCount());
        View tag = tags.getChildAt(0);
        LinearLayout tagAspects = tag.findViewById(R.id.row_add_aspect_layout);
        tag.findViewById(R.id.row_tv_addaspect_curiculam).performClick();
        tag.findViewById(R.id.row_tv_addaspect_curiculam).performClick();
        assertEquals(2, tagAspects.getChildCount());
        tagAspects.getChildAt(0).findViewById(R.id.row_tv_delete_aspect).performClick();
        assertEquals(1, tagAspects.getChildCount());
        tag.findViewById(R.id.row_tv_delete_curriculam_tag).performClick();
        assertEquals(1, tags.getChildCount());

        form.findViewById(R.id.tv_addaspect).performClick();
        assertEquals(1, aspects.getChildCount());
        aspects.getChildAt(0).findViewById(R.id.row_tv_delete_aspect).performClick();
        assertEquals(0, aspects.getChildCount());
    }
}
