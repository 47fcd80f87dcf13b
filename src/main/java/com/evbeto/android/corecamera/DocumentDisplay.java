/*
 * Shows a bundled Markdown document as white text in a WebView. The int extra "name" is a raw
 * resource ID, read line by line, converted to HTML with commonmark and wrapped in a minimal page.
 * The "title" extra becomes the activity title. The Up button closes the activity.
 */
package com.evbeto.android.corecamera;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

import org.commonmark.node.Node;

public class DocumentDisplay extends AppCompatActivity {

     WebView webView;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setContentView(R.layout.document_display);

          webView = (WebView) findViewById(R.id.documentView);

          // Failing fast here means a caller that forgets the extras crashes on launch instead of
          // showing an empty screen.
          if (getIntent() == null) {
               throw new RuntimeException("DocumentDisplay called without an intent");
          }

          if (!getIntent().hasExtra("name") || !getIntent().hasExtra("title")) {
               throw new RuntimeException("DocumentDisplay called without name or title");
          }

          // The fallback 0 is never used, because the check above guarantees the extra is present.
          int documentResource = getIntent().getIntExtra("name", 0);
          String title = getIntent().getStringExtra("title");

          // This enables the Up arrow handled as android.R.id.home in onOptionsItemSelected.
          getSupportActionBar().setDisplayHomeAsUpEnabled(true);
          setTitle(title);

          InputStream inputStream = null;

          try {
               final StringBuilder out = new StringBuilder();
               inputStream = getResources().openRawResource(documentResource);
               BufferedReader in = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
               String line;

               // readLine strips line terminators, so each line gets a '\n' back; without it
               // Markdown would lose the blank lines that separate paragraphs and blocks.
               while ((line = in.readLine()) != null) {
                    out.append(line).append('\n');
               }

               // Closing the reader also closes the underlying resource stream.
               in.close();

               final String source = out.toString();

               final Node document = org.commonmark.parser.Parser.builder().build().parse(source);
               final String html = org.commonmark.renderer.html.HtmlRenderer.builder().build().render(document);

               // White text is forced on every element because the page background is made
               // transparent below.
               final String styleString = "<style>*{color: white;}</style>";
               final String finalHTML = String.format(Locale.ENGLISH, "<html><head>%s</head><body>%s</body></html>", styleString, html);

               // With a transparent WebView, whatever lies behind it shows through, so the white
               // text needs a dark backdrop there.
               webView.setBackgroundColor(Color.TRANSPARENT);
               webView.loadData(finalHTML, "text/html", "UTF-8");
          } catch (IOException e) {
               e.printStackTrace();
          }
     }

     @Override
     public boolean onOptionsItemSelected(MenuItem item) {
          boolean result;

          switch (item.getItemId()) {
               case android.R.id.home:
                    // The Up arrow just finishes this activity, returning to whichever screen
                    // launched it.
                    finish();
                    result = true;
                    break;
               default:
                    result = super.onOptionsItemSelected(item);
                    break;
          }

          return result;
     }
}
