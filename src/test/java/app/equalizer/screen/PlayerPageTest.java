/*
 * Robolectric tests for the player page of the main screen. Each test launches the activity, opens
 * the page through the drawer and checks the outcome through shadows (dispatched media keys,
 * started intents, toasts, dialogs, stream volume) or through private fields read by reflection.
 * Artist bio, image and genre lookups go to a local HttpServer that serveWiki starts and records
 * as the wiki base url setting, and settleReal lets those fetches finish in real time. Tests that
 * need auto-genre turn the premium flag on, start EqualizerController and call EngineHost.deliver
 * before clicking.
 */
package app.equalizer.screen;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadata;
import android.media.audiofx.Visualizer;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.Spinner;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solleria.headphonetools.Harness;
import com.solleria.headphonetools.R;
import com.solleria.headphonetools.activities.firstscreenactivity.FirstScreenActivity;
import com.solleria.headphonetools.utils.audio.equalizer.EngineHost;
import com.solleria.headphonetools.utils.audio.equalizer.EqualizerController;
import com.solleria.headphonetools.utils.exceptionhandler.HeadphonesEqualizer;
import com.solleria.headphonetools.utils.views.KnobView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.music.genre.GenreEqualizer;
import app.music.genre.Song;
import app.music.StringResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page 3 of the main screen: player controls, volume, now playing, spectrum, artist bio and image, auto-genre. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {
    private HeadphonesEqualizer app;
    private FirstScreenActivity activity;
    private HttpServer server;
    /**
     * Holds the paths the /img/ handler was asked for. The server's handler threads add to it
     * while the test thread reads it, hence the copy-on-write list.
     */
    private final List<String> imageRequests = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every test starts from a reset EngineHost and with premium off, so a test that unlocked
        // auto-genre does not leak that into the next one.
        EngineHost.reset();
        com.zipoapps.premiumhelper.PremiumHelper.setPremiumForTests(false);
        app = (HeadphonesEqualizer) RuntimeEnvironment.getApplication();
        // An image search cut off by the end of an earlier test never clears its flag.
        ArtistImages.searching = false;
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        // The premium flag is static, so it is reset after each test as well as before.
        com.zipoapps.premiumhelper.PremiumHelper.setPremiumForTests(false);
    }

    /** Serves artist pages from this machine and points the "wiki base url" setting at them. */
    private void serveWiki(String path, String html) throws Exception {
        // Port 0 lets the system pick a free port, and the real port is read back from getAddress
        // when the setting is written. Each call makes a new server, which is why the tests stop
        // the old one first.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every /img/ path gets the same 40x30 red PNG and is recorded, so a test can count
        // exactly which images the page fetched.
        server.createContext("/img/", exchange -> {
            imageRequests.add(exchange.getRequestURI().getPath());
            byte[] body = redPng();
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        // Only /wiki/ plus the given path gets the html with status 200, and any other artist page
        // gets an empty document with 404. For example, serveWiki("Queen", ...) answers
        // /wiki/Queen and refuses /wiki/Nobody. getPath returns the decoded path, so a
        // percent-encoded ? still matches "?_and_the_Mysterians".
        server.createContext("/wiki/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/wiki/" + path) ? html : "<html></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The length passed here must equal the body written below, and the headers must be
            // sent before the body stream is opened.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/wiki/" + path) ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // The stored base ends in /wiki/, and the expected paths the tests pass use the artist
        // name with spaces turned into underscores.
        app.getProvider().put("http://127.0.0.1:" + server.getAddress().getPort() + "/wiki/", "wiki base url");
    }

    private void openPlayerPage() {
        // Every test except the spectrum one reaches the page this way; the spectrum test opens
        // the drawer by hand so it can set up the visualizer between launch and page switch.
        activity = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        Harness.drawerItem(activity, activity.getString(R.string.nav_player));
        Harness.settle(1);
    }

    /** Settles the main looper while background fetches run in real time. */
    private static void settleReal(int seconds) throws InterruptedException {
        // Four rounds of a 250 ms sleep and one settle per second, so callbacks posted when a
        // fetch finishes also run during the wait; settleReal(3) waits about 3 s over 12 rounds.
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(250);
            Harness.settle(1);
        }
    }

    @Test
    public void mediaKeysAndNotificationAccessOffer() {
        openPlayerPage();
        // Play, previous and next, in that order. Only the key-down events are compared below, so
        // any up events dispatched with them do not matter.
        activity.findViewById(R.id.btnPlay).performClick();
        activity.findViewById(R.id.skip_backwards).performClick();
        activity.findViewById(R.id.skip_forward).performClick();
        Harness.settle(1);

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        List<Integer> codes = new ArrayList<>();
        for (KeyEvent e : shadowOf(audio).getDispatchedMediaKeyEvents()) {
            if (e.getAction() == KeyEvent.ACTION_DOWN) codes.add(e.getKeyCode());
        }
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_PREVIOUS,
                KeyEvent.KEYCODE_MEDIA_NEXT), codes);

        // No notification access yet: the page offers its settings.
        MaterialDialog offer = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Accepting the offer must open the notification listener settings screen.
        offer.getActionButton(DialogAction.POSITIVE).performClick();
        Harness.settle(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", started.getAction());
    }

    @Test
    public void musicPlayerButtonOpensPlayerOrSaysNoneFound() {
        openPlayerPage();
        activity.findViewById(R.id.music_player_button).performClick();
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(activity).getNextStartedActivity().getAction());

        // With activity checking on, an intent that no installed activity resolves fails to start,
        // which drives the page into its none-found toast.
        shadowOf(app).checkActivities(true);
        activity.findViewById(R.id.music_player_button).performClick();
        Harness.settle(1);
        assertEquals(app.getString(StringResources.no_musicplater), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeKnobFollowsAndSetsMusicVolume() throws Exception {
        openPlayerPage();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        KnobView knob = activity.findViewById(R.id.volume_knob);
        // The knob's listener is private, so it is fetched by reflection and called with 7, as a
        // user turning the knob would.
        Field field = KnobView.class.getDeclaredField("listener");
        field.setAccessible(true);
        ((KnobView.KnobListener) field.get(knob)).onKnobChanged(activity, 7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The label shows the current volume over the maximum, for example 7/15 when the maximum
        // is 15.
        assertEquals("7/" + max, ((TextView) activity.findViewById(R.id.device_volume_label)).getText().toString());

        // This checks the other direction: volume set outside the knob and announced by the system
        // broadcast must move the knob to 100 percent.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        activity.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        Harness.settle(1);
        assertEquals(100, knob.getPercent());
    }

    @Test
    public void bioShowsTheArtistPageParagraphs() throws Exception {
        serveWiki("Queen", "<html><body><div class=\"mw-content-ltr\"><p>Queen are a British <a href=\"/x\">rock</a> band.</p>"
                + "<p>They formed in London.</p></div></body></html>");
        openPlayerPage();
        // The click looks up the artist of this song, set directly here instead of through a
        // player.
        GenreEqualizer.emptyTrack = new Song("Queen", "Bohemian Rhapsody");
        activity.findViewById(R.id.artistimage).performClick();
        settleReal(3);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog);
        assertEquals("Queen", ((MaterialDialog) dialog).getTitleView().getText().toString());
        String text = ((TextView) ((MaterialDialog) dialog).getCustomView()).getText().toString();
        // The link's text stays but its markup is dropped, and both paragraphs appear in the
        // dialog.
        assertTrue(text, text.contains("Queen are a British rock band.") && text.contains("They formed in London."));

        // The new server gets a new port and rewrites the base url setting, so the second lookup
        // goes to it.
        server.stop(0);
        serveWiki("?_and_the_Mysterians", "<html><body><div class=\"mw-content-ltr\"><p>An American garage rock band.</p></div></body></html>");
        // An artist name that starts with ? must reach the server as part of the path, not as the
        // start of a query string.
        GenreEqualizer.emptyTrack = new Song("? and the Mysterians", "96 Tears");
        activity.findViewById(R.id.artistimage).performClick();
        settleReal(3);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("? and the Mysterians", ((MaterialDialog) dialog).getTitleView().getText().toString());
        text = ((TextView) ((MaterialDialog) dialog).getCustomView()).getText().toString();
        assertTrue(text, text.contains("An American garage rock band."));
    }

    @Test
    public void autoGenreLockedUntilPaidThenPicksTheGenrePreset() throws Exception {
        // The genre comes from a table row headed Genres, and Hard rock must map to the Rock
        // preset checked at the end.
        serveWiki("Metallica", "<html><body><table><tr><th>Genres</th><td>Hard rock</td></tr></table></body></html>");
        openPlayerPage();
        ToggleButton autoGenre = activity.findViewById(R.id.autogenre);
        autoGenre.performClick();
        Harness.settle(1);
        // Without premium the toggle springs back off and auto_genre stays false in the settings.
        assertFalse(autoGenre.isChecked());
        assertFalse(app.getProvider().get("auto_genre", false, Boolean.class));

        com.zipoapps.premiumhelper.PremiumHelper.setPremiumForTests(true);
        // With premium on, the equalizer is started and EngineHost.deliver called before the
        // toggle is tried again.
        EqualizerController.getInstance(app).start();
        EngineHost.deliver(2);
        autoGenre.performClick();
        Harness.settle(1);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        EngineHost.deliver(1);
        assertTrue(GenreEqualizer.enabled);
        assertTrue(app.getProvider().get("auto_genre", false, Boolean.class));

        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "Metallica").putExtra("track", "One"));
        // The metachanged broadcast reports the new track, and its genre fetch runs in real time
        // before the preset change is delivered.
        settleReal(3);
        EngineHost.deliver(1);
        assertEquals("Rock", app.getEqualization().name);
        // The spinner must select the same preset object, not just one with the same name.
        assertSame(app.getEqualization(), ((Spinner) activity.findViewById(R.id.spinner2)).getSelectedItem());
    }

    @Test
    public void autoGenreKeepsThePresetForAnUnknownGenreAndFindsTitlesWithAQuestionMark() throws Exception {
        serveWiki("Xqzv_Band", "<html><body><table><tr><th>Genres</th><td>Xqzv</td></tr></table></body></html>");
        openPlayerPage();
        com.zipoapps.premiumhelper.PremiumHelper.setPremiumForTests(true);
        // Clearing the first-time flag skips the confirmation dialog the previous test had to
        // accept, so one click turns the mode on.
        app.getProvider().put(false, "is first time autogenre");
        EqualizerController.getInstance(app).start();
        EngineHost.deliver(2);
        ((ToggleButton) activity.findViewById(R.id.autogenre)).performClick();
        EngineHost.deliver(1);
        assertTrue(GenreEqualizer.enabled);
        String before = app.getEqualization().name;

        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "Xqzv Band").putExtra("track", "One"));
        settleReal(3);
        EngineHost.deliver(1);
        // A genre that maps to no preset leaves the current preset unchanged.
        assertEquals(before, app.getEqualization().name);

        server.stop(0);
        serveWiki("?_and_the_Mysterians", "<html><body><table><tr><th>Genres</th><td>Hard rock</td></tr></table></body></html>");
        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "? and the Mysterians").putExtra("track", "96 Tears"));
        settleReal(3);
        EngineHost.deliver(1);
        // Same genre as the first test, but reached through an artist whose name starts with ?.
        assertEquals("Rock", app.getEqualization().name);
    }

    private static byte[] redPng() {
        // A 40x30 bitmap filled red and encoded as PNG, which is lossless, so the quality value
        // 100 has no effect.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Where Picasso took what iv_album shows from: NETWORK for a downloaded image, DISK or MEMORY for the placeholder. */
    private String albumSource() throws Exception {
        // This relies on the drawable set by Picasso having a private loadedFrom field. If that
        // field is null, String.valueOf returns "null", which also counts as not NETWORK.
        Object shown = ((ImageView) activity.findViewById(R.id.iv_album)).getDrawable();
        Field loadedFrom = shown.getClass().getDeclaredField("loadedFrom");
        loadedFrom.setAccessible(true);
        return String.valueOf(loadedFrom.get(shown));
    }

    /** With notification access granted and the equalizer on, a player opens its media session. */
    private MediaController playerSession() {
        // Binding the remote control first gives the page notification access, which the assertion
        // below confirms.
        EngineHost.bindRemoteControl();
        openPlayerPage();
        EqualizerController.getInstance(app).start();
        EngineHost.deliver(2);
        assertTrue(app.getProvider().get("CAN_ACCESS_NOTIF", false, Boolean.class));
        // The new session's controller is added to the session manager's shadow, so the page finds
        // it as an active session.
        MediaController controller = new MediaController(app, new MediaSession(app, "player").getSessionToken());
        shadowOf(app.getSystemService(MediaSessionManager.class)).addController(controller);
        return controller;
    }

    private static void play(MediaController controller, String artist, String title) {
        // Fires the controller's metadata callback, as a player changing track would.
        shadowOf(controller).executeOnMetadataChanged(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist)
                .putString(MediaMetadata.METADATA_KEY_TITLE, title).build());
    }

    @Test
    public void nowPlayingFollowsTheActiveMediaSession() throws Exception {
        serveWiki("Nobody", "<html></html>"); // the artist image lookup stays on this machine
        MediaController controller = playerSession();
        play(controller, "Nirvana", "Lithium");
        Harness.settle(1);
        ImageView playButton = activity.findViewById(R.id.btnPlay);
        // Before any playback state the button shows the play icon. A PLAYING state with music
        // active must switch it to the pause icon.
        assertEquals(R.drawable.ic_play_circle_outline_white_24dp, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        shadowOf(controller).executeOnPlaybackStateChanged(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1f).build());
        Harness.settle(1);

        assertEquals("Nirvana - Lithium", ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
        assertEquals(R.drawable.ic_pause_circle_outline_white_24dp, shadowOf(playButton.getDrawable()).getCreatedFromResId());
        // The status text and icon must update without any crash being recorded along the way.
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void nowPlayingFollowsPlayerBroadcastsWithTheEqualizerOff() throws Exception {
        serveWiki("Nobody", "<html></html>"); // the artist image lookup stays on this machine
        openPlayerPage();
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("artist", "Nirvana").putExtra("track", "Lithium"));
        Harness.settle(1);
        assertEquals("Nirvana - Lithium", ((TextView) activity.findViewById(R.id.statusText)).getText().toString());
        assertTrue(Harness.crashes.isEmpty());
    }

    @Test
    public void spectrumRunsWhileThePlayerPageIsShown() throws Exception {
        // RECORD_AUDIO is granted before launch because the visualizer needs it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        // The device's capture size (the stand-in starts at 0 bytes).
        Visualizer visualizer = HeadphonesEqualizer.getVisualizer(app);
        // The capture size is set to 128 before the page opens; at its initial 0 bytes the capture
        // would hold no data.
        visualizer.setCaptureSize(128);
        Harness.drawerItem(activity, activity.getString(R.string.nav_player));
        Harness.settle(1);
        assertTrue(visualizer.getEnabled());
        ShadowVisualizer shadow = shadowOf(visualizer);
        shadow.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Every FFT byte is 40, a flat input, yet the bars drawn from it must still
                // differ, with bar 3 lower than bar 1.
                java.util.Arrays.fill(fft, (byte) 40);
                return Visualizer.SUCCESS;
            }
        });
        shadow.triggerDataCapture();
        Field lines = com.solleria.headphonetools.utils.views.VisualizerView.class.getDeclaredField("lines");
        lines.setAccessible(true);
        float[] bars = (float[]) lines.get(activity.findViewById(R.id.visualizerView));
        assertNotNull(bars);
        assertTrue(bars[3] < bars[1]);
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.visualizerView).getVisibility());

        Harness.drawerItem(activity, activity.getString(R.string.nav_equalizer));
        Harness.settle(1);
        assertFalse(visualizer.getEnabled());
        // After leaving the page the visualizer is off. lines is cleared and a capture is
        // triggered to show that nothing fills it again.
        lines.set(activity.findViewById(R.id.visualizerView), null);
        shadow.triggerDataCapture();
        assertEquals(null, lines.get(activity.findViewById(R.id.visualizerView)));
    }

    @Test
    public void artistImageFromTheArtistPageElsePlaceholder() throws Exception {
        serveWiki("Queen", "<html><body><a class=\"image\" href=\"/f\"><img src=\"/img/queen.png\"></a></body></html>");
        MediaController controller = playerSession();
        settleReal(1);
        // Before any track plays, only the placeholder is shown.
        assertNotEquals("NETWORK", albumSource());

        play(controller, "Queen", "Innuendo");
        settleReal(4);
        assertEquals("NETWORK", albumSource());
        // Exactly one image request, for the path linked from the artist page.
        assertEquals(List.of("/img/queen.png"), imageRequests);

        play(controller, "Nobody Known", "X");
        settleReal(4);
        assertNotEquals("NETWORK", albumSource());
        // An artist with no page (404) brings the placeholder back and makes no further image
        // request.
        assertEquals(1, imageRequests.size());
    }

    @Test
    public void autoGenreWithoutNetworkStaysOff() throws Exception {
        openPlayerPage();
        com.zipoapps.premiumhelper.PremiumHelper.setPremiumForTests(true);
        app.getProvider().put(false, "is first time autogenre");
        EqualizerController.getInstance(app).start();
        EngineHost.deliver(2);
        // With no active network, turning auto-genre on must fail at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        ToggleButton autoGenre = activity.findViewById(R.id.autogenre);
        autoGenre.performClick();
        EngineHost.deliver(1);
        assertFalse(autoGenre.isChecked());
        // The failure shows as orange toggle text and the connection-failure toast, and nothing is
        // enabled or stored.
        assertEquals(app.getResources().getColor(R.color.orange), autoGenre.getCurrentTextColor());
        assertEquals(app.getString(R.string.connection_failure), ShadowToast.getTextOfLatestToast());
        assertFalse(GenreEqualizer.enabled);
        assertFalse(app.getProvider().get("auto_genre", false, Boolean.class));
    }
}
