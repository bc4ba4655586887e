/*
 * Checks that AboutOurActivity loads the ABOUT lines from the test server into its content text
 * with their mail, phone and web links turned into URLSpans. It also checks that the version name
 * is shown beneath them.
 */
package com.mx.talbetia.lord.ui.activity;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.mx.talbetia.lord.ServerSupport;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** About us: the ABOUT lines (AboutRequestTask) with their links, and the version name. */
@RunWith(RobolectricTestRunner.class)
public class AboutOurActivityTest {

    @Before
    public void setUp() {
        ServerSupport.server();
    }

    @Test
    public void showsTheShopsLinesWithLinksAndTheVersion() {
        AboutOurActivity activity = Robolectric.buildActivity(AboutOurActivity.class).setup().get();
        TextView content = activity.findViewById(R.id.about_our_content);
        // The content is filled only after the request answers, so the test waits until the text
        // is non-empty.
        ServerSupport.await(() -> content.length() > 0);

        assertTrue(content.getText().toString().startsWith("乐购小铺成立于2015年"));
        // The 4 lines of the ABOUT answer are kept in entries.
        assertEquals(4, activity.entries.size());
        List<String> links = new ArrayList<>();
        // Collects the URL of every URLSpan across the whole text.
        for (URLSpan span : ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class)) {
            links.add(span.getURL());
        }
        // The collected list is the failure message, so a miss shows every link that was found.
        assertTrue(links.toString(), links.contains("mailto:service@example.com"));
        assertTrue(links.toString(), links.stream().anyMatch(l -> l.startsWith("tel:")));
        // The web link points at the local test server.
        assertTrue(links.toString(), links.stream().anyMatch(l -> l.startsWith("http://127.0.0.1")));
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.about_our_version)).getText().toString());
    }
}
