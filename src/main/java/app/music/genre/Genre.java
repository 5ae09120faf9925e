/*
 * Builds a shared list of named genres once, on the first call, with keyword arrays from
 * MusicGenres; later calls return the same list and the same Genre objects. Because the names are
 * first put in a HashMap, the list follows the map's iteration order, not the order of the put
 * calls. GenreEqualizer resets and fills each genre's score on every match, so scores are shared
 * by all callers.
 */
package app.music.genre;

import app.music.MusicGenres;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class Genre {
    private static ArrayList<Genre> genres;
    public static boolean loaded;
    public String name;
    public String[] keywords;
    public int score;

    private Genre() {
    }

    public static ArrayList<Genre> loadGenres() {
        if (genres == null) {
            genres = new ArrayList<>();
            HashMap<String, String[]> genreList = new HashMap<>();

            genreList.put("Normal", MusicGenres.CLASSICAL_GENRES);
            genreList.put("Classical", MusicGenres.AMBIENT_GENRES);
            genreList.put("Dance", MusicGenres.ELECTRONIC_GENRES);
            genreList.put("Folk", MusicGenres.WORLD_GENRES);
            genreList.put("Heavy Metal", MusicGenres.METAL_GENRES);
            genreList.put("Hip Hop", MusicGenres.HIP_HOP_GENRES);
            genreList.put("Jazz", MusicGenres.JAZZ_GENRES);
            genreList.put("Pop", MusicGenres.POP_GENRES);
            genreList.put("Rock", MusicGenres.ROCK_GENRES);
            for (Map.Entry<String, String[]> entry : (Set<Map.Entry<String, String[]>>) genreList.entrySet()) {
                Genre genre = new Genre();
                genre.name = entry.getKey();
                genre.keywords = entry.getValue();
                genres.add(genre);
            }
            loaded = true;
        } else {
            if (!loaded) {
                // A list that exists while loaded is still false is not handed out; the caller
                // gets null and must check for it.
                return null;
            }
        }
        return genres;
    }
}
