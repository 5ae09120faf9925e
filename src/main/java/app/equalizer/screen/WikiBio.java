/*
 * Fetches an introduction for the current track and hands it as HTML to a BioLoadCallback. loadBio
 * builds the page address from GenreEqualizer.emptyTrack.title much as ArtistImages builds its
 * page name, and reports NO_CONNECTION or INVALID_ARTIST at once. Otherwise it reposts the cached
 * text or starts a background task. The task keeps the leading paragraphs, strips links and
 * superscripts, adds a source link and posts the result through BioHtmlRunnable on the main
 * thread; cachedBio and lastWikiUrl keep the last successful result and its page.
 */
package app.equalizer.screen;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import android.os.Handler;
import android.os.Looper;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import app.music.genre.GenreEqualizer;
import app.music.DeviceUtils;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import tasks.BackgroundTask;

public final class WikiBio {
  /** Address the artist pages are read from; the setting "wiki base url" overrides it. */
  public static final String DEFAULT_WIKI_URL = "https://en.wikipedia.org/wiki/";
  private static String cachedBio;
  private static String lastWikiUrl;

  /** The base address of the artist pages: the "wiki base url" setting, else Wikipedia. */
  public static String wikiBaseUrl(Context context) {
    return ((HeadphonesEqualizer) context.getApplicationContext()).getProvider().get("wiki base url", DEFAULT_WIKI_URL, String.class);
  }

  /**
   * callback must be a BioLoadCallback, since every result path casts to it; another BioCallback
   * throws ClassCastException.
   */
  public static void loadBio(final FirstScreenActivity activity, final BioCallback callback) {
    if (!DeviceUtils.isNetworkConnected(activity)) {
      ((BioLoadCallback) callback).onResult(BioCallback.BioError.NO_CONNECTION);
      return;
    }
    String artistName = GenreEqualizer.emptyTrack.title;
    if (artistName == null) {
      ((BioLoadCallback) callback).onResult(BioCallback.BioError.INVALID_ARTIST);
      return;
    }
    if (artistName.equals("")) {
      ((BioLoadCallback) callback).onResult(BioCallback.BioError.INVALID_ARTIST);
      return;
    }
    String wikiName = artistName + "";
    if (wikiName.contains("feat.")) {
      wikiName = wikiName.split("feat.")[0];
    }
    if (wikiName.contains("featuring")) {
      wikiName = wikiName.split("featuring")[0];
    }
    // E.g. "A & B" becomes "A_&_B", then "A_and_B"; an empty result, such as from a title starting
    // with "feat.", is rejected below.
    wikiName = wikiName.replaceAll(" ", "_").replaceAll("&", "and");
    if (wikiName.equals("")) {
      ((BioLoadCallback) callback).onResult(BioCallback.BioError.INVALID_ARTIST);
      return;
    }
    String wikiUrl = wikiBaseUrl(activity) + Uri.encode(wikiName);
    // A repeat of the last successful page skips the network; the cached text is still posted to
    // the main thread, so the callback runs later rather than inside this call.
    if (wikiUrl.equals(lastWikiUrl)) {
      String s = cachedBio;
      new Handler(Looper.getMainLooper()).post(new BioHtmlRunnable((BioLoadCallback) callback, artistName, s));
      return;
    }
    BackgroundTask<String, BioCallback.BioError, String> htmlTask =
        new BackgroundTask<String, BioCallback.BioError, String>() {
      @Override
      public final String runInBackground(String... params) {
        String result = null;
        if (params.length > 0) {
          String url = params[0];
          String html = "";
          try {
            Document content = Jsoup.connect(url)
                                        .userAgent(
                                            "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 "
                                                + "(KHTML, like Gecko) Chrome/41.0.2228.0 "
                                                + "Safari/537.36")
                                        .get();
            // Paragraphs inside the page content, joined from the first up to but not including
            // the first empty one, e.g. "A", "B", "", "C" gives "AB".
            Elements e2 = content.select(".mw-content-ltr p");
            // collect the leading paragraphs up to the first empty one or the last one
            int i = 0;
            while (i < e2.size()) {
              Element current = e2.get(i);
              String temp = current.html();
              System.out.println(current.id() + "," + current.className());
              if (temp != null && !temp.equals("")) {
                html += temp;
              }
              else {
                break;
              }
              i++;
            }
            if (html.length() == 0) {
              publishProgress(BioCallback.BioError.NO_BIO);
            }
            else {
              // Link and superscript tags are removed but their text kept, e.g. <a
              // href="x">Foo</a> becomes Foo, then a source link to the page is appended.
              return (html.replaceAll("</?a[^>]*>", "").replaceAll("</?sup[^>]*>", "")
                  + "<div><p>Source: <a href=\"" + wikiUrl
                  + "\">Wikipedia</a></p></div>");
            }
          }
          catch (IOException | NullPointerException | IndexOutOfBoundsException e1) {
            publishProgress(BioCallback.BioError.NO_BIO);
            e1.printStackTrace();
          }
        }
        // Reached only on failure or with no address, returning null, so afterExecute does
        // nothing; a failed fetch was already reported through publishProgress.
        return result;
      }

      @Override
      public final void beforeExecute() {}

      // Reports NO_BIO whatever error value was published.
      @Override
      public final void onProgress(BioCallback.BioError... progress) {
        ((BioLoadCallback) callback).onResult(BioCallback.BioError.NO_BIO);
      }

      @Override
      public final void afterExecute(String html) {
        if (html != null) {
          BioLoadCallback bioCallback = (BioLoadCallback) callback;
          new Handler(Looper.getMainLooper()).post(new BioHtmlRunnable(bioCallback, artistName, html));
          // Only a successful result is cached, with the page it came from, so a repeat call for
          // this page skips the network and a failed fetch is tried again.
          cachedBio = html;
          lastWikiUrl = wikiUrl;
        }
      }
    };
    // Runs on the shared thread pool, so separate loadBio calls can fetch in parallel.
    htmlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, wikiUrl);
  }

  /**
   * Holds only the error codes passed to BioLoadCallback.onResult.
   */
  public interface BioCallback {
    enum BioError {
      NO_CONNECTION, NO_BIO, INVALID_ARTIST
    }
  }
}
