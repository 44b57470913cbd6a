package com.nortenix.elar.scm_secure.app.pushnotification.Indivualpages;

/**
 * The page a news notification opens: like BlogPushActivity, under the title News.
 */
public class NewsPushActivity extends BlogPushActivity {

    @Override
    String pageTitle() {
        return "News";
    }
}
