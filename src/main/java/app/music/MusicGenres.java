/*
 * Holds fixed keyword tables: genre terms grouped into nine category arrays, plus a list of music
 * player package names. Entries are plain strings, many of them multi-word phrases or short
 * fragments, and one term can sit in several arrays, so a single title can match more than one
 * category.
 */
package app.music;

public final class MusicGenres {
    /**
     * Classical keywords; "freestyle" also appears in JAZZ_GENRES.
     */
    public static final String[] CLASSICAL_GENRES = {
            "cappella", "accordion", "cabaret", "cantautor", "scene", "napoletana",
            "choral", "freestyle",
    };
    /**
     * Ambient keywords; "baroque", "cello" and "piano" each occur twice here, and "lounge" also
     * appears in ELECTRONIC_GENRES, so the length is not a count of distinct terms.
     */
    public static final String[] AMBIENT_GENRES = {
            "wonky", "fourth world", "ambeat", "fusion", "ambient", "psychill",
            "avant - garde", "balkan brass", "hauntology", "banda", "barbershop",
            "baroque", "big band", "big room", "brass band", "brass", "cello",
            "celtic", "opera", "choro", "piano", "didgeridoo", "early music",
            "environmental", "fingerstyle", "footwork", "movie", "galego", "tunes",
            "girl group", "harp", "intelligent dance music", "idm", "theme", "lounge",
            "medieval", "meditation", "monastic", "baroque", "cello", "ccm", "piano",
            "orchestra", "string", "orquesta", "poetry", "polyphony", "praise",
            "relaxative", "renaissance",
    };
    /**
     * Electronic keywords; "psychedelic" occurs twice, and short fragments such as "bass", "step",
     * "dub" and "wave" sit beside full genre names.
     */
    public static final String[] ELECTRONIC_GENRES = {
            "techno", "acousmatic", "aggrotech", "new age", "anime", "balearic",
            "bass music", "bass trip", "beach music", "beatdown", "big beat",
            "bounce", "house", "breakbeat", "breakcore", "breaks", "brostep",
            "trance", "c64", "c86", "groove", "lounge", "chill", "chiptune",
            "dubstep", "rumba", "cubaton", "dancehall", "disco", "downtempo", "flow",
            "ragga", "trap", "bass", "drone", "dub", "edm", "electro", "eurobeat",
            "gabba", "game", "ghettotech", "ghoststep", "glitch", "hi nrg", "psychedelic",
            "jungle", "kizomba", "wave", "synth", "psychedelic", "step", "rave", "tribe",
            "nintendocore", "electronics", "psytrance", "psych", "riddim", "electronic",
    };
    /**
     * World keywords; "coupe decale" is shared with HIP_HOP_GENRES.
     */
    public static final String[] WORLD_GENRES = {
            "world", "mande", "african", "arabesk", "afrikaans", "country", "bangla",
            "belly dance", "benga", "bluegrass", "cajun", "calypso", "flamenco",
            "capoeira", "traditional", "coupe decale", "cowboy western", "ecuadoria",
            "fado", "forro", "gujarati", "hawaiian", "iskelma", "japanoise", "judaica",
            "kannada", "karneval", "kwaito", "lithumania", "maghreb", "makossa",
            "malayalam", "mariachi", "mexican", "native", "nepali", "polka", "qawwali",
            "ranchera",
    };
    /**
     * Metal keywords, including broad fragments such as "core", "dark", "death" and "noise".
     */
    public static final String[] METAL_GENRES = {
            "metal", "black death", "black sludge", "black thrash", "deathcore", "punk",
            "hardcore", "death", "thrash", "dark", "darkstep", "core", "filthstep",
            "doom", "gore", "gothic", "grave", "grime", "grindcore", "hate", "heavy",
            "horror", "industrial", "noise",
    };
    /**
     * Hip-hop keywords; "rap" appears twice, and "funk" is also in JAZZ_GENRES.
     */
    public static final String[] HIP_HOP_GENRES = {
            "r&b", "azonto", "hip-hop", "bachata", "funk", "bmore", "beat", "rap",
            "coupe decale", "hard", "rap", "hiplife", "hurban", "k-hop", "jumpstyle",
    };
    /**
     * Jazz keywords; "funk" appears twice here, and "Boogie-woogie" is the only capitalized entry
     * across all the genre arrays.
     */
    public static final String[] JAZZ_GENRES = {
            "blues", "afrobeat", "bebop", "avant-garde jazz", "bolero", "boogaloo",
            "Boogie-woogie", "bossa nova", "gospel", "broadway", "soul", "post-bop",
            "corrosion", "steady", "funk", "freestyle", "liquid", "freakbeat",
            "free improvisation", "funk", "bop", "highlife", "hollywood", "jam band",
            "jerk", "jig and reel", "juggalo", "mashup", "mellow", "merseybeat",
            "metropopolis", "downshift", "uplift", "jack smooth", "swing", "ragtime",
            "boogie",
    };
    /**
     * Pop keywords, sixteen entries, some of them multi-word phrases such as "boy band" and
     * "british invasion".
     */
    public static final String[] POP_GENRES = {
            "axe", "bemani", "bhangrablaskapelle", "boy band", "brega", "british invasion",
            "eurovision", "glam", "idol", "illbient", "christmas" , "latin",
            "mambo", "merengue", "moombahton", "reggaeton",
    };
    /**
     * Rock keywords; both "alt" and "alternative", and both "roots" and "roots reggae", are
     * present, so one title can contain several of these terms.
     */
    public static final String[] ROCK_GENRES = {
            "indie", "americana", "emo", "prog", "crunk", "reggae", "roots reggae",
            "roots", "ska", "garage", "oi", "grunge", "alternative", "progressive",
            "alt", "laboratorio", "surf",
    };
    /**
     * Thirteen application package names, kept with their exact mixed case.
     */
    public static final String[] MUSIC_PLAYER_PACKAGES = {
            "com.android.music", "com.soundcloud.android", "com.htc.music", "fm.last.android",
            "com.sec.android.app.music", "com.nullsoft.winamp", "com.amazon.mp3",
            "com.miui.player", "com.real.IMP", "com.sonyericsson.music", "com.rdio.android",
            "com.samsung.sec.android.MusicPlayer", "com.andrew.apollo",
    };

}
