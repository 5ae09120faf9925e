/*
 * Background search for an artist image: runInBackground tries each page address, then that
 * address with each suffix from ArtistImages.nameSuffixes. afterExecute loads the first image
 * found, or the default when none is found, and ImageFallbackCallback covers a failed load.
 */
package app.equalizer.screen;

import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;

import java.io.IOException;

import tasks.BackgroundTask;

final class ImageSearchTask extends BackgroundTask<String, Void, String> {
  final FirstScreenActivity activity;

  ImageSearchTask(FirstScreenActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public final String runInBackground(String... params) {
    for (String url : params) {
      String tempurl;
      try {
        tempurl = ArtistImages.findImageUrl(url);
        if (tempurl != null && !tempurl.equals("")) {
          return tempurl;
        }
      }
      catch (IOException | NullPointerException | IndexOutOfBoundsException e2) {
        return null;
      }
      // E.g. ".../Queen" is followed by ".../Queen_(singer)", ".../Queen_(musician)" and so on; a
      // suffix that throws is skipped.
      for (String n : ArtistImages.nameSuffixes) {
        try {
          tempurl = ArtistImages.findImageUrl(url + n);
          if (isCancelled()) {
            return "";
          }
          if (tempurl != null && !tempurl.equals("")) {
            return tempurl;
          }
        }
        catch (Exception e) {
          // try the next suffix
        }
      }
    }
    return null;
  }

  @Override
  public final void beforeExecute() {
    ArtistImages.searching = true;
  }

  @Override
  public final void onProgress(Void... progress) {}

  @Override
  public final void afterExecute(String url) {
    // Cleared before the cancel check so a cancelled task does not block later searches.
    ArtistImages.searching = false;
    if (isCancelled()) return;
    if (url == null || url.equals("")) {
      ArtistImages.loadDefaultImage(activity);
      return;
    }
    try {
      ArtistImages.loadImageUrl(activity, url, new ImageFallbackCallback(this));
    }
    catch (Exception e) {
      ArtistImages.loadDefaultImage(activity);
    }
  }
}
