/*
 * Follows the help path from start to finish. AppHelper.openHelp starts HelpDialog, which is
 * already finishing after create and starts DocumentDisplay. DocumentDisplay sets its action bar
 * title to the manual title, loads the manual's HTML into its WebView, and finishes on the home
 * button. Each started intent is taken from the shadow of the activity that started it and passed
 * to the next build. A second test creates DocumentDisplay with a title but no name and expects
 * creation to fail with a fixed message.
 */
package com.evbeto.android.corecamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.evbeto.android.camera.AppHelper;
import com.evbeto.android.camera.help.HelpDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DocumentDisplayTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Takes the next recorded start from this activity's shadow queue. A second call returns the
     * following intent, not the same one again.
     */
    private Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void helpOpensTheUserManualAsHtml() {
        AppHelper.openHelp(activity);
        Intent help = nextStarted(activity);
        assertEquals(HelpDialog.class.getName(), help.getComponent().getClassName());

        // Only create runs here. HelpDialog has already finished by then, and the intent it
        // started during create is the one DocumentDisplay is built from.
        HelpDialog dialog = Robolectric.buildActivity(HelpDialog.class, help).create().get();
        assertTrue(dialog.isFinishing());
        Intent document = nextStarted(dialog);
        DocumentDisplay display = Robolectric.buildActivity(DocumentDisplay.class, document).setup().get();

        assertEquals(display.getString(com.evbeto.android.camera.R.string.user_manual_title),
                display.getSupportActionBar().getTitle().toString());
        WebView webView = display.findViewById(R.id.documentView);
        // getLastLoadData returns the data last passed to WebView.loadData, so the manual is
        // checked as HTML text rather than as rendered output.
        String html = shadowOf(webView).getLastLoadData().data;
        assertTrue(html.contains("<h1>User manual</h1>"));
        assertTrue(html.contains("<h2>Main controls</h2>"));
        assertTrue(html.contains("<ul>\n<li><strong>Shutter button</strong>"));

        shadowOf(display).clickMenuItem(android.R.id.home);
        assertTrue(display.isFinishing());
    }

    @Test
    public void missingExtrasThrow() {
        // The intent sets only the title extra. One missing extra is enough to trigger the shared
        // error message.
        Intent noName = new Intent(activity, DocumentDisplay.class).putExtra("title", "Manual");
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(DocumentDisplay.class, noName).create());
        assertEquals("DocumentDisplay called without name or title", e.getMessage());
    }
}
