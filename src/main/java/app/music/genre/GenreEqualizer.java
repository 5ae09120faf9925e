/*
 * Chooses an equalization for the playing track and hands it to an EqualizationService.
 * equalizeTrack first tries the track name in applyEqualization. If nothing matches,
 * lookupGenreOnline turns the title into a wiki page name and fetches that page on a background
 * task. It reads the genre cell and runs applyEqualization again with that text. lastTrack holds
 * the page name of the latest lookup, shared by all calls, and is used to skip repeats and to drop
 * stale results.
 */
package app.music.genre;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import tasks.BackgroundTask;

import com.solleria.headphonetools.items.Equalization;
import com.solleria.headphonetools.items.Headphone;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizationService;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;

import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class GenreEqualizer {
    public interface EqualizerTarget {}

    public static boolean enabled = false;
    public static Song emptyTrack = new Song("", "");
    private static Song lastTrack = new Song("", "");

    public static void lookupGenreOnline(final Song track, final Context context, final EqualizerTarget target) {
        String search_parameter = track.title;
        // split takes a regex, so the dot matches any character. For example, "Rock & Roll
        // featuring Z" becomes "Rock & Roll ", then "Rock_&_Roll_", then "Rock_and_Roll_"; the
        // trailing underscore stays.
        if (search_parameter.contains("feat.")) {
            search_parameter = search_parameter.split("feat.")[0];
        }
        if (search_parameter.contains("featuring")) {
            search_parameter = search_parameter.split("featuring")[0];
        }
        search_parameter = search_parameter.replaceAll(" ", "_");
        search_parameter = search_parameter.replaceAll("&", "and");
        // A title that is only a featuring part leaves no page name to look up.
        if (search_parameter.equals("")) {
            return;
        }

        // lastTrack is set before the fetch and never reset, so a page name is not fetched twice
        // in a row, even when the first fetch failed.
        if (search_parameter.equals(lastTrack.title)) {
            return;
        }
        lastTrack.title = search_parameter;
        final String pageName = search_parameter;
        // Runs on AsyncTask's thread-pool executor, so lookups can overlap; that is why
        // onPostExecute compares against lastTrack.
        new BackgroundTask<Void, String, String>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public String doInBackground(Void... params) {
                return fetchGenre();
            }

            @Override
            public void onProgressUpdate(String... progress) {
            }

            @Override
            public void onPostExecute(String genre) {
                // A newer lookup started since; only the latest title's result is applied.
                if (!pageName.equals(lastTrack.title)) {
                    return;
                }
                // null means the fetch threw; an empty string, from a page with no genre row, is
                // still applied.
                if (genre != null) {
                    try {
                        applyEqualization(context, genre, target);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }

            private String fetchGenre() {
                String baseUrl = app.equalizer.screen.WikiBio.wikiBaseUrl(context) + Uri.encode(pageName);
                System.out.println(baseUrl);

                try {
                    Document doc = Jsoup.connect(baseUrl).userAgent(
                            "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/41.0.2228.0 Safari/537.36")
                            .get();
                    final Elements infoboxes = doc.select("table");
                    // Only the first table on the page is read as the infobox; a page with no
                    // table throws here, and the outer catch turns that into null.
                    final Element infobox = infoboxes.get(0);
                    final Elements rows = infobox.select("tr");

                    String return_data = "";
                    for (Element row : rows) {
                        try {
                            // A row lacking a header or data cell throws on get(0), and the inner
                            // catch skips it. The first row whose header mentions Genres, or whose
                            // title attribute is Music genre, yields its first cell's text; with
                            // no such row, an empty string comes back.
                            final Element caption = row.select("th").get(0);
                            if (caption == null) {
                                continue;
                            }
                            if (caption.text().contains("Genres") || caption.attr("title").equals("Music genre")) {
                                final Element genre = row.select("td").get(0);
                                if (genre == null) {
                                    continue;
                                }
                                return_data = "" + genre.text();
                                return return_data;
                            }
                        } catch (Exception ignored) {
                        }
                    }
                    return return_data;

                } catch (Exception e) {
                    e.printStackTrace();
                    final String error = e.getMessage();
                    // The message goes to onProgressUpdate, which does nothing here; returning
                    // null keeps onPostExecute from applying anything.
                    publishProgress(error);
                    return null;
                }

            }
        }
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static boolean applyEqualization(Context context, String track, EqualizerTarget target) {
        System.out.println(track);
        //check the headphone's own equalizations
        Headphone headphone = ((HeadphonesEqualizer) context.getApplicationContext()).getHeadphone();

        Equalization eqHeadphone = null;
        boolean headphoneFound = false;
        // The application context must be a HeadphonesEqualizer. The first equalization whose name
        // appears in the text, ignoring case, wins and ends the search; for example, "Pop rock"
        // matches an equalization named Rock.
        for (Iterator<Equalization> iterator = headphone.equalizations.iterator(); iterator.hasNext();) {
            final Equalization equalization = iterator.next();
            System.out.println(track + " VS " + equalization.name);
            if (track.toLowerCase().contains(equalization.name.toLowerCase())) {
                eqHeadphone = equalization;
                headphoneFound = true;
                break;
            }
        }

        //check generic genres
        Equalization eqGenre = null;
        boolean genreFound = false;
        if (!headphoneFound) {
            ArrayList<Genre> genres = Genre.loadGenres();
            final boolean isLoaded = Genre.loaded;
            if (Genre.loaded) {
                for (Genre genre : genres) {
                    // Reset on every run because the Genre objects are shared and keep the
                    // previous run's scores.
                    genre.score = 0;
                    for (String keyword : genre.keywords) {
                        //double credit for an exact match
                        if (track.toLowerCase().equals(keyword.toLowerCase())) {
                            // Example: for the text "hard rock" with keywords "rock" and "hard
                            // rock", the first is contained (+1) and the second equal (+2), giving
                            // 3. Equality uses the untrimmed keyword, containment the trimmed one.
                            genre.score += 2;
                        } else if (track.toLowerCase().contains(keyword.toLowerCase().trim())) {
                            genre.score += 1;
                        }
                    }

                }
            }
            int bestScoringGenreIndex = -1;
            // Starts at 0, so only a genre with a positive score is taken. With strict >,
            // ties keep the earlier genre.
            int bestScoringGenreScore = 0;
            if (Genre.loaded) {
                int index = 0;
                for (Genre genre : genres) {
                    if (genre.score > bestScoringGenreScore) {
                        bestScoringGenreIndex = index;
                        bestScoringGenreScore = genre.score;
                    }
                    index++;

                }
            }

            if (isLoaded && bestScoringGenreIndex >= 0) {
                Genre bestScoringGenre = genres.get(bestScoringGenreIndex);
                //check if headphone supports this genre
                for (Equalization equalization : headphone.equalizations) {
                    if (bestScoringGenre.name.toLowerCase().contains(equalization.name.toLowerCase())) {
                        eqGenre = equalization;
                        genreFound = true;
                    }
                }
            }
        }

        if (headphoneFound || genreFound) {
            Equalization e;
            if (headphoneFound) {
                e = eqHeadphone;
            } else {
                e = eqGenre;
            }
            Equalization copy = e.getCopy();
            try {
                // A non-zero child indexes the headphone's list and replaces the choice. If it is
                // out of range, say child 5 with three equalizations, the choice stays and its
                // child is reset to 0.
                if (copy.child != 0) {
                    e = headphone.equalizations.get(copy.child);
                }
            } catch (IndexOutOfBoundsException e1) {
                e.child = 0;
            }
            // With a null target nothing is selected, yet a match still returns true.
            if (target != null) {
                ((EqualizationService) target).selectEqualization(e);
            }
            return true;
        }
        return false;
    }

    /**
     * The first EqualizationService supplies the Context, and the second receives the selection;
     * the online lookup runs only when the name itself matched nothing.
     */
    public static void equalizeTrack(String trackName, EqualizationService context, Song track, EqualizationService service) {
        boolean found = applyEqualization(context, trackName, service);
        if (!found) {
            lookupGenreOnline(track, context, service);
        }
    }
}
