/*
 * Walks from the home tab's topic list to one topic's article list and into an article. It waits
 * for the two home topics, taps the first, and builds the article screen from the intent the tap
 * sent. The test then checks ordering and the 10 + 1 paging through the server's request count for
 * the list path. A pull reloads page 1 in place of the old rows, and tapping a row opens the
 * article's web page.
 */
package com.evneno.skwy.homepage;

import static com.evneno.skwy.homepage.Steps.openWeb;
import static com.evneno.skwy.homepage.Steps.pull;
import static com.evneno.skwy.homepage.Steps.reachBottom;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

/** A home topic's article list: seed topic 1 (学习方法) holds 11 articles, one page of 10 and one of 1. */
public class ArticleListTest extends AppTestBase {

    @Test
    public void homeTopicListsItsArticlesPagesAndOpensOne() throws Exception {
        MainActivity main = startMain();
        final AdapterView<?> topics = (AdapterView<?>) main.findViewById(R.id.categoryTopicsList);
        waitUntil(new Condition() {
            public boolean holds() {
                // Topics load asynchronously, so the test waits for the adapter and its two topics
                // together.
                return topics.getAdapter() != null && topics.getAdapter().getCount() == 2;
            }
        });
        View first = topics.getAdapter().getView(0, null, topics);
        tap(first.findViewById(R.id.titleView));
        // Building the screen from the recorded intent passes along the topic the tap chose.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ArticleListActivity.class.getName(), next.getComponent().getClassName());
        final ArticleListActivity screen = Robolectric.buildActivity(ArticleListActivity.class, next).setup().get();

        final AdapterView<?> list = (AdapterView<?>) screen.findViewById(R.id.articleList);
        waitUntil(new Condition() {
            public boolean holds() {
                // The first page holds 10 of the 11 articles.
                return texts(list, R.id.txtArticleTitle).size() == 10;
            }
        });
        assertEquals("学习方法", ((TextView) screen.findViewById(R.id.txtTitle)).getText().toString());
        // newest first
        assertEquals(Arrays.asList("错题本怎么用", "背单词的三个误区", "如何培养数学思维"), texts(list, R.id.txtArticleTitle).subList(0, 3));

        // the list's end loads page 2, which is the last: a further end asks nothing
        reachBottom(screen);
        waitUntil(new Condition() {
            public boolean holds() {
                return texts(list, R.id.txtArticleTitle).size() == 11;
            }
        });
        assertEquals("怎样记笔记", texts(list, R.id.txtArticleTitle).get(10));
        // Page 2 held only one article, so this end of list must not send a third request; the
        // count below stays at 2.
        reachBottom(screen);
        final String path = "/api/v1/article/city/179/category/topic/1/list";
        assertEquals(2, server.requests(path));

        // a pull starts again from page 1
        pull(screen);
        waitUntil(new Condition() {
            public boolean holds() {
                // The two checks together show the pull sent a new page-1 request and replaced the
                // 11 rows with 10 instead of appending.
                return server.requests(path) == 3 && texts(list, R.id.txtArticleTitle).size() == 10;
            }
        });

        // Row 2 is the third-newest article, whose page is /web/articles/901.
        tapItem(list, 2);
        WebView web = openWeb(screen);
        assertEquals(server.url() + "/web/articles/901", shadowOf(web).getLastLoadedUrl());
    }
}
