/*
 * Exercises SearchActivity's keyword history, which is stored as a JSON array string in the
 * preference "search". setUp clears AppState.searchHistory and AppState.country and writes an
 * empty string to that preference, so every screen built by open() starts with no history from an
 * earlier test. The static helpers are package-visible for reuse. search types a keyword, taps the
 * button and returns the next started intent, or null when nothing started. assertOpensSearchList
 * checks that intent.
 */
package com.mx.talbetia.lord.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.voicerecognition.android.ui.BaiduASRDigitalDialog;
import com.mx.talbetia.lord.common.util.PreferenceUtil;
import com.mx.talbetia.lord.config.AppState;
import com.mx.store6068.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SearchActivity: history in the pref "search", keyword and voice search, clearing. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    @Before
    public void setUp() {
        AppState.searchHistory = null;
        AppState.country = null;
        // Here an empty string, not a missing key, means no history; the clearing test expects the
        // same empty string after the footer is tapped.
        PreferenceUtil.getInstance().getEditor().putString("search", "").commit();
    }

    /**
     * The null default tells a missing key apart from the empty string that setUp and clearing
     * store.
     */
    static String history() {
        return PreferenceUtil.getInstance().getPreferences().getString("search", null);
    }

    static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    static Intent search(SearchActivity activity, String keyword) {
        ((EditText) activity.findViewById(R.id.search_edit)).setText(keyword);
        activity.findViewById(R.id.search_btn).performClick();
        // Returns null when the tap started no activity, which is how the tests assert a refusal.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void assertOpensSearchList(Intent intent, String keyword) {
        assertEquals(CommonGoodsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(keyword, intent.getStringExtra("wd"));
        // The default of -1 makes a missing "from" extra fail instead of matching by chance.
        assertEquals(1, intent.getIntExtra("from", -1));
    }

    @Test
    public void keywordSearchOpensTheListAndAnEmptyBoxIsRefused() {
        SearchActivity activity = open();
        assertEquals(View.GONE, activity.searchListView.getVisibility());

        // Whitespace alone counts as empty: the keyword is refused with a toast and no activity
        // starts.
        assertNull(search(activity, "   "));
        assertEquals(activity.getString(R.string.please_enter), ShadowToast.getTextOfLatestToast());

        // The keyword is trimmed before it is sent and before it is stored, so neither copy
        // carries the spaces.
        assertOpensSearchList(search(activity, " 耳机 "), "耳机");
        assertEquals("[\"耳机\"]", history());
    }

    @Test
    public void historyIsShownNewestFirstWithoutDuplicates() {
        // The history is seeded before open, so the list and its footer are visible from the first
        // layout.
        PreferenceUtil.getInstance().getEditor().putString("search", "[\"a\",\"b\"]").commit();
        SearchActivity activity = open();
        assertEquals(View.VISIBLE, activity.searchListView.getVisibility());
        assertEquals(View.VISIBLE, activity.historyFooter.getVisibility());

        search(activity, "c");
        // A new keyword goes to the front: c before the stored [a, b] gives [c, a, b].
        assertEquals("[\"c\",\"a\",\"b\"]", history());
        search(activity, "a");
        // Searching a keyword already in the history neither duplicates it nor moves it to the
        // front, so [c, a, b] is unchanged.
        assertEquals("[\"c\",\"a\",\"b\"]", history());

        SearchActivity again = open();
        ListView list = again.searchListView;
        // The adapter holds one entry more than the three history keywords.
        assertEquals(3 + 1, list.getAdapter().getCount());
        // Position 0 holds the newest keyword, c, and tapping it runs that search.
        shadowOf(list).performItemClick(0);
        assertOpensSearchList(shadowOf(again).getNextStartedActivity(), "c");
    }

    @Test
    public void clearingTheBoxAndTheHistory() {
        PreferenceUtil.getInstance().getEditor().putString("search", "[\"a\",\"b\"]").commit();
        SearchActivity activity = open();
        ((EditText) activity.findViewById(R.id.search_edit)).setText("abc");
        // clean_word only empties the edit box; the history stays until the footer is tapped.
        activity.findViewById(R.id.clean_word).performClick();
        assertEquals("", activity.searchEdit.getText().toString());

        // Tapping the footer stores the empty string as the history and hides the list.
        activity.historyFooter.performClick();
        assertEquals("", history());
        assertEquals(View.GONE, activity.searchListView.getVisibility());

        // the search keeps its history in the same field the clear emptied
        search(activity, "d");
        assertEquals("[\"d\"]", history());
    }

    @Test
    public void voiceSearchThroughTheRecognitionDialog() {
        SearchActivity activity = open();
        // The voice button opens a BaiduASRDigitalDialog; the test fills its edit field and
        // presses button1 in place of a recognised phrase.
        activity.findViewById(R.id.voice_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BaiduASRDigitalDialog);
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("茶叶");
        dialog.findViewById(android.R.id.button1).performClick();

        assertOpensSearchList(shadowOf(activity).getNextStartedActivity(), "茶叶");
        assertEquals("[\"茶叶\"]", history());

        activity.findViewById(R.id.voice_search).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Confirming with nothing recognised toasts and starts nothing.
        dialog.findViewById(android.R.id.button1).performClick();
        assertEquals(activity.getString(R.string.please_name), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Country is set before open(), so the newly built screen hides its voice block for TW.
        AppState.country = "TW";
        assertEquals(View.GONE, open().findViewById(R.id.voice_lay).getVisibility());
    }

    @Test
    public void scrollingTheHistoryHidesTheKeyboard() throws Exception {
        PreferenceUtil.getInstance().getEditor().putString("search", "[\"a\"]").commit();
        SearchActivity activity = open();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.searchEdit, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // AbsListView's listener field is read by reflection, so the listener the activity
        // installed can be called without a real touch scroll.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(activity.searchListView)).onScrollStateChanged(
                activity.searchListView, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // Entering the touch-scroll state alone is enough to hide the keyboard.
        assertTrue(!shadowOf(imm).isSoftInputVisible());
    }
}
