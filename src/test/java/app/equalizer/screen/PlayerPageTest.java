package app.equalizer.screen;

import android.app.Dialog;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Page 3 of the main screen: player controls, volume, artist bio, auto-genre. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {
    private HeadphonesEqualizer app;
    private FirstScreenActivity activity;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        EngineHost.reset();
        com.zipoapps.premiumhelper.PremiumHelper.setPremiumForTests(false);
        app = (HeadphonesEqualizer) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
        com.zipoapps.premiumhelper.PremiumHelper.setPremiumForTests(false);
    }

    /** Serves artist pages from this machine and points the "wiki base url" setting at them. */
    private void serveWiki(String path, String html) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/wiki/", exchange -> {
            byte[] body = (exchange.getRequestURI().getPath().equals("/wiki/" + path) ? html : "<html></html>")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/wiki/" + path) ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        app.getProvider().put("http://127.0.0.1:" + server.getAddress().getPort() + "/wiki/", "wiki base url");
    }

    private void openPlayerPage() {
        activity = Harness.start(FirstScreenActivity.class, Harness.launcherIntent()).get();
        activity.viewPager.setCurrentItem(3);
        Harness.settle(2);
    }

    /** Settles the main looper while background fetches run in real time. */
    private static void settleReal(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 4; i++) {
            Thread.sleep(250);
            Harness.settle(1);
        }
    }

    @Test
    public void mediaKeysAndNotificationAccessOffer() {
        openPlayerPage();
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
        Field field = KnobView.class.getDeclaredField("listener");
        field.setAccessible(true);
        ((KnobView.KnobListener) field.get(knob)).onKnobChanged(activity, 7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("7/" + max, ((TextView) activity.findViewById(R.id.device_volume_label)).getText().toString());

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
        GenreEqualizer.emptyTrack = new Song("Queen", "Bohemian Rhapsody");
        activity.findViewById(R.id.artistimage).performClick();
        settleReal(3);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog);
        assertEquals("Queen", ((MaterialDialog) dialog).getTitleView().getText().toString());
        String text = ((TextView) ((MaterialDialog) dialog).getCustomView()).getText().toString();
        assertTrue(text, text.contains("Queen are a British rock band.") && text.contains("They formed in London."));
    }

    @Test
    public void autoGenreLockedUntilPaidThenPicksTheGenrePreset() throws Exception {
        serveWiki("Metallica", "<html><body><table><tr><th>Genres</th><td>Hard rock</td></tr></table></body></html>");
        openPlayerPage();
        ToggleButton autoGenre = activity.findViewById(R.id.autogenre);
        autoGenre.performClick();
        Harness.settle(1);
        assertFalse(autoGenre.isChecked());
        assertFalse(app.getProvider().get("auto_genre", false, Boolean.class));

        com.zipoapps.premiumhelper.PremiumHelper.setPremiumForTests(true);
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
        settleReal(3);
        EngineHost.deliver(1);
        assertEquals("Rock", app.getEqualization().name);
    }
}
