/*
 * Shows an image for the current song in the album view, falling back to a bundled default.
 * refreshArtistImage either loads the song's album field directly as an image address, or turns
 * the title into a page name under the wiki base address, shows the default and starts an
 * ImageSearchTask. That task calls findImageUrl on the page and on its suffixed names, then hands
 * the result to loadImageUrl. The static fields lastArtistName and lastImageUrl cut short repeat
 * requests for the same name or page, and searching, set and cleared by the task, stops a second
 * search from starting while one runs.
 */
package app.equalizer.screen;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import android.net.Uri;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import app.music.genre.Song;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import transform.RoundedTransform;

public final class ArtistImages {
  // suffixes tried when the plain artist page yields no image
  static final String[]
      nameSuffixes =
      new String[] {		
        "_(singer)",
        "_(musician)",
        "_band",
        "_trio",
        "_ensemble",
        "_quartet"
      };
  /**
   * Page address last passed to the search step; a repeat of it returns before the default image
   * is reloaded.
   */
  private static String lastImageUrl;
  /**
   * Cleaned-up title of the last call that reached the name step; an identical name returns at
   * once.
   */
  private static String lastArtistName;
  /**
   * True from ImageSearchTask.beforeExecute until its afterExecute.
   */
  static boolean searching;

  /**
   * Fetches the page with a mobile browser user agent and takes the src of the first img inside
   * the first link with class "image". Returns null for a disambiguation page, "" when no such
   * link exists or reading it throws, and the absolute image address otherwise; a failed fetch
   * throws IOException to the caller.
   */
  static String findImageUrl(String url) throws IOException {
    Document imagePage =
        Jsoup.connect(url)
            .userAgent(
                "Mozilla/5.0 (Linux; U; Android 2.2; en-us; DROID2 GLOBAL Build/S273) "
                    + "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1")
            .get();
    // One-element holder for the result; stays "" unless an image link is found.
    final String[] imgUrl6 = {""};
    try {
      for (Element link : imagePage.select("a")) {
        if (link.hasClass("image")) {
          String temp = link.select("img").get(0).attr("src");
          // a disambiguation page has no artist image
          if (temp.contains("Disambig_gray.svg/30px-Disambig_gray.svg.png")) {
            return null;
          }
          // resolved against the page's own address (the "wiki base url" setting)
          imgUrl6[0] = link.select("img").get(0).absUrl("src");
          imgUrl6[0].replaceAll("////", "//");
          break;
        }
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return imgUrl6[0];
  }

  public static void loadDefaultImage(final FirstScreenActivity activity) {
    final ImageView imageView = (ImageView) activity.findViewById(R.id.iv_album);
    if (imageView == null) {
      return;
    }
    // Setting pref_artist, default true; when it is off, the container holding the image is hidden
    // instead of loading anything.
    boolean enabled =
        (Boolean)
            ((HeadphonesEqualizer) activity.getApplicationContext())
                .getProvider()
                .get("pref_artist", true, Boolean.class);
    if (!enabled) {
      activity.findViewById(R.id.full_ui_container).setVisibility(View.GONE);
      return;
    }
    try {

      RequestCreator r = Picasso.with(activity).load(R.drawable.default_album_art);
      r.fit();
      r.centerCrop();
      r.transform(new RoundedTransform());
      r.into(imageView, null);
    }
    catch (IllegalArgumentException e) {
      // If the request throws IllegalArgumentException, the same request is retried once after the
      // next layout pass.
      ViewTreeObserver observer = imageView.getViewTreeObserver();
      observer.addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              // Removed first so the retry runs only on the first layout pass, not on every later
              // one.
              imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
              try {

                RequestCreator r = Picasso.with(activity).load(R.drawable.default_album_art);
                r.fit();
                r.centerCrop();
                r.transform(new RoundedTransform());
                r.into(imageView, null);
              }
              catch (IllegalArgumentException ex) {
                ex.printStackTrace();
              }
            }
          });
    }
  }

  /**
   * A null url falls back to the default image. A failed load is reported through callback.onError().
   */
  static void loadImageUrl(
      final FirstScreenActivity activity, final String url, final Callback callback) {
    final ImageView imageView = (ImageView) activity.findViewById(R.id.iv_album);
    if (imageView == null) {
      return;
    }
    if (url != null) {
      try {
        // A new Picasso instance per call carries a listener that turns any load failure into
        // callback.onError(); the into call itself gets no callback.
        Picasso.Builder builder = new Picasso.Builder(activity);
        builder.listener(
            new Picasso.Listener() {
              @Override
              public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                exception.printStackTrace();
                callback.onError();
              }
            });
        Picasso p = builder.build();
        RequestCreator r = p.load(url.replaceAll("////", "//"));
        r.fit();
        r.centerCrop();
        r.transform(new RoundedTransform());
        r.into(imageView, null);
      }
      catch (IllegalArgumentException | NullPointerException e) {
        // The retry after layout uses the shared Picasso instance, which has no failure listener,
        // so a failure here does not reach callback.
        ViewTreeObserver observer = imageView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
              @Override
              public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                try {
                  RequestCreator
                      r = Picasso.with(activity).load(url.replaceAll("////", "//"));
                  r.fit();
                  r.centerCrop();
                  r.transform(new RoundedTransform());
                  r.into(imageView, null);
                }
                catch (IllegalArgumentException e) {
                  e.printStackTrace();
                }
              }
            });
      }
    }
    else {
      loadDefaultImage(activity);
    }
  }

  public static void refreshArtistImage(final FirstScreenActivity activity, Song song) {
    // Does nothing for a null song or a null or empty title.
    if (song == null) return;
    String artist = song.title;
    if (artist == null) return;
    if (artist.equals("")) return;
    // A non-empty album field is used directly as the image address, with the default image shown
    // if it fails to load.
    if (song.album != null && !song.album.equals("")) {
      try {
        loadImageUrl(
            activity,
                    song.album, new Callback() {
              @Override
              public void onSuccess() {}

              @Override
              public void onError() {
                loadDefaultImage(activity);
              }
            });
      }
      catch (Exception e) {
        loadDefaultImage(activity);
      }
    }
    else {
      // Text from "feat." or "featuring" on is dropped, "&" becomes "and" and spaces become
      // underscores, e.g. "A & B" gives "A_and_B". split takes a regex, so the dot in "feat."
      // matches any character.
      artist = song.title.trim();
      if (artist.contains("feat.")) {
        artist = artist.split("feat.")[0];
      }
      if (artist.contains("featuring")) {
        artist = artist.split("featuring")[0];
      }
      artist = artist.replaceAll("&", "and").replaceAll(" ", "_");
      if (artist.equals(lastArtistName)) return;
      lastArtistName = artist;
      boolean enabled;
      enabled =
          (Boolean)
              ((HeadphonesEqualizer) activity.getApplicationContext())
                  .getProvider()
                  .get("pref_artist", true, Boolean.class);
      if (!enabled) {
        activity.findViewById(R.id.full_ui_container).setVisibility(View.GONE);
      }
      else if (lastArtistName != null && !lastArtistName.equals("")) {
        String imagePageUrl = WikiBio.wikiBaseUrl(activity) + Uri.encode(lastArtistName);
        if (imagePageUrl.equals(lastImageUrl)) {
          return;
        }
        lastImageUrl = imagePageUrl;
        // The default replaces the previous image while the search runs.
        loadDefaultImage(activity);
        // No new search starts while one runs; lastImageUrl already holds this page, so a repeat
        // call with it returns at the check above.
        if (searching) {
          return;
        }
        ImageSearchTask task = new ImageSearchTask(activity);
        task.start(new String[] {imagePageUrl});
      }
    }
  }
}
