/*
 * End-to-end tests of the VAST video ad pipeline against a local HTTP server on a free port. The
 * server serves a generated VAST document, a seeded random video, a small image and empty tracking
 * responses, and records every requested path in `hits`. The first test checks that VideoCache
 * downloads each asset once, refuses to hand out a half-written video and later reuses the cached
 * files. The second launches an ad into VideoAdActivity and steps ShadowMediaPlayer through the
 * main looper to check controls, one-time beacons, landing-page routing and replacement by a
 * second ad. The third checks EventNotifier's main-thread delivery and delegate clearing. vast()
 * embeds `base`, so it only works after startServer has run.
 */
package jp.co.a.a.b.cache;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import jp.co.a.a.a.util.CacheStorage;
import jp.co.a.a.b.cache.video.AdMediaPlayer;
import jp.co.a.a.b.cache.video.EventNotifier;
import jp.co.a.a.b.cache.video.VideoAdLauncher;
import jp.co.a.a.b.cache.video.VideoCache;
import jp.co.a.a.b.cache.video.VideoPlayerHolder;
import jp.co.sdk.ads.media.vast.cache.model.VideoAdData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    /**
     * Each entry becomes a tracking URL /t/<event>, and the second test expects each of these to
     * be requested exactly once.
     */
    private static final String[] EVENTS = {"creativeView", "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "fullscreen"};
    /** A 1x1 PNG, served as the icon, close button and action label. */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
    /**
     * 20000 bytes filled from a fixed seed, so the content repeats between runs; when `watched` is
     * set the server splits it at 10000 bytes.
     */
    private final byte[] video = new byte[20000];
    /** Every path (with query) the server was asked for. */
    private final List<String> hits = new CopyOnWriteArrayList<>();
    /**
     * Bound to port 0 so the system picks a free port; `base` records the resulting URL prefix.
     */
    private HttpServer server;
    private String base;
    private Context app;
    /** While set, the server sends half the video, then asks whether the half-written file is handed out. */
    private volatile VideoAdData watched;
    /**
     * Stays null until the server's midway check runs, so an assertion against Boolean.FALSE also
     * proves the check happened.
     */
    private volatile Boolean handedOutMidway;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        new Random(7).nextBytes(video);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            hits.add(uri);
            // Routing is by URI: any .png gets the image, /vast.xml a freshly built document,
            // /v.mp4 the video, and every other path (tracking, impression, landing page) an empty
            // body.
            byte[] body = uri.endsWith(".png") ? PNG : uri.equals("/vast.xml") ? vast().getBytes(UTF_8)
                    : uri.equals("/v.mp4") ? video : new byte[0];
            // A length of -1 tells HttpServer there is no response body; otherwise the exact
            // length is declared.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            OutputStream out = exchange.getResponseBody();
            // `body == video` compares references, so only the video response is split, and only
            // while a test has set `watched`.
            if (body == video && watched != null) {
                out.write(body, 0, body.length / 2);
                out.flush();
                // Names the file the same way the cache does, from the "vcache" directory and the
                // hash of the video URL, so the check sees the in-progress download.
                File file = CacheStorage.getFile("vcache", CacheStorage.hashKey(watched.url), app);
                // Waits up to 250 × 20 ms = 5 s for the first bytes to land, so the check runs
                // while the file is non-empty but incomplete.
                for (int i = 0; i < 250 && file.length() == 0; i++) {
                    sleep(20);
                }
                // If the file never grew, true is recorded so the test fails; otherwise this
                // records whether the cache would hand out the half file.
                handedOutMidway = file.length() == 0 || VideoCache.resolveCachedPath(watched, app);
                out.write(body, body.length / 2, body.length - body.length / 2);
            } else {
                out.write(body);
            }
            exchange.close();
        });
        // A handler can block up to 5 s during the midway check, so a thread pool lets the image
        // and tracking requests proceed meanwhile.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String vast() {
        StringBuilder tracking = new StringBuilder();
        for (String event : EVENTS) {
            tracking.append("<Tracking event=\"" + event + "\">" + base + "/t/" + event + "</Tracking>");
        }
        // One inline ad: impression, seven tracking events plus a progress tracker at 5 s whose
        // URL carries the ${duration} macro, a click-through, one media file, and an extension
        // with a 3 s impression offset, a close button with delay 2, and an "Install" action
        // label.
        return "<VAST version=\"3.0\"><Ad id=\"a1\"><InLine><Impression>" + base + "/imp</Impression>"
                + "<Creatives><Creative><Linear><TrackingEvents>" + tracking
                + "<Tracking event=\"progress\" offset=\"00:00:05.000\">" + base + "/t/progress?d=${duration}</Tracking>"
                + "</TrackingEvents><VideoClicks><ClickThrough>" + base + "/lp</ClickThrough></VideoClicks>"
                + "<MediaFiles><MediaFile>" + base + "/v.mp4</MediaFile></MediaFiles></Linear></Creative></Creatives>"
                + "<Extensions><Extension displayType=\"popup\" ratio=\"16:9\" impressionOffset=\"00:00:03.000\">"
                + "<Icon>" + base + "/icon.png</Icon><CloseButton delay=\"2\">" + base + "/close.png</CloseButton>"
                + "<ActionLabel text=\"Install\">" + base + "/label.png</ActionLabel></Extension></Extensions>"
                + "</InLine></Ad></VAST>";
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrown unchecked, so the lambdas and helpers that call sleep need no throws
            // clause.
            throw new IllegalStateException(e);
        }
    }

    /** Waits up to 5 s for the condition, running the main looper between looks when idle is set. */
    private static void await(BooleanSupplier condition, boolean idle) {
        // 250 looks 20 ms apart bound the wait to about 5 s, and the loop stops as soon as the
        // condition holds.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            sleep(20);
            if (idle) {
                // Runs tasks that background work posted to the main thread, for conditions that
                // only become true in main-thread callbacks.
                ShadowLooper.idleMainLooper();
            }
        }
        // Re-checking after the loop makes a timeout fail the test instead of passing silently.
        assertTrue(condition.getAsBoolean());
    }

    /** Advances playback by ms, then lets the 300 ms progress timer post its ticks and runs them. */
    private static void play(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        // 400 ms of real time exceeds the 300 ms timer period, so at least one tick is posted
        // before the second idle runs it.
        sleep(400);
        ShadowLooper.idleMainLooper();
    }

    /** A host app's activity that plays ads itself and takes their landing pages (README). */
    public static class Host extends Activity implements VideoAdDelegate {
        /**
         * Landing-page URLs handed to the host as delegate, in arrival order.
         */
        final List<String> pages = new ArrayList<>();

        @Override
        public void onNotifyEvent(String url) {
            pages.add(url);
        }
    }

    @Test
    public void cacheStoresEachFileOnceAndHandsOutOnlyACompleteVideo() throws Exception {
        VideoAdData data = VideoAdData.parse(vast().getBytes(UTF_8), app);
        // Set before prefetching, so the server splits the very first video response and runs its
        // midway check.
        watched = data;
        VideoCache.prefetchAll(app);    // queues the video download on the main thread, fetches the images
        // The images arrive without idling the main looper, while the queued video download still
        // waits on it.
        await(() -> data.iconDrawable != null && data.closeButtonDrawable != null && data.actionLabelDrawable != null, false);
        VideoCache.downloadIfMissing(data, app);    // already pending: not queued twice
        // Nothing is on disk yet, so the data cannot resolve to a cached file.
        assertFalse(VideoCache.resolveCachedPath(data, app));
        // Running the queued download here lets it complete; the next line reads the value the
        // server recorded mid-transfer.
        ShadowLooper.idleMainLooper();
        // FALSE rather than null: the check ran and the half-written file was not handed out.
        assertEquals(Boolean.FALSE, handedOutMidway);
        assertTrue(VideoCache.resolveCachedPath(data, app));
        assertEquals(CacheStorage.getFile("vcache", CacheStorage.hashKey(base + "/v.mp4"), app).getPath(), data.cachedPath);
        // All 20000 bytes match, so the second half written after the check reached the file too.
        assertArrayEquals(video, Files.readAllBytes(new File(data.cachedPath).toPath()));

        // A fresh parse has none of the cached fields set, so the following calls must fill them
        // from what is already on disk.
        VideoAdData again = VideoAdData.parse(vast().getBytes(UTF_8), app);
        VideoCache.downloadIfMissing(again, app);
        VideoCache.cacheAssets(again, app);    // from the files now
        ShadowLooper.idleMainLooper();
        assertEquals(CacheStorage.getFile("vcache", CacheStorage.hashKey(base + "/icon.png"), app).getPath(), again.iconPath);
        assertNotNull(again.iconDrawable);
        assertNotNull(again.closeButtonDrawable);
        assertNotNull(again.actionLabelDrawable);
        for (String path : new String[] {"/v.mp4", "/icon.png", "/close.png", "/label.png"}) {
            // Each asset was requested exactly once over both rounds, proving the second round
            // used the files; the path is the failure message.
            assertEquals(path, 1, Collections.frequency(hits, path));
        }
    }

    @Test
    public void launchedAdTracksEachEventOnceShowsItsControlsAndTheNextPlayerStopsIt() {
        // Every data source reports a 12000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(12000, 0));
        List<String> heard = new CopyOnWriteArrayList<>();
        // The only event this listener should hear for ad1 is "complete".
        EventNotifier.registerListener("ad1", (event, info) -> heard.add(event));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        VideoAdInfo info = new VideoAdInfo("ad1", base + "/vast.xml");
        // Launching starts VideoAdActivity through an intent from the host; Robolectric does not
        // create it, so the test builds it from that intent.
        VideoAdLauncher.launchVideoAd(info, host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoAdActivity.class.getName(), intent.getComponent().getClassName());
        // Idles the looper while polling, because loading finishes with main-thread callbacks.
        await(() -> info.data != null, true);    // VAST read, video cached, images fetched
        VideoAdActivity activity = Robolectric.buildActivity(VideoAdActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();    // prepared: creative view, fullscreen controls
        VideoAdView view = VideoAdView.from(activity);
        VideoPlayerHolder holder = view.holder;
        // The player reads the cached file, not the URL, which is why /v.mp4 is requested once
        // (checked further down).
        assertEquals(DataSource.toDataSource(info.data.cachedPath), shadowOf(holder.player).getDataSource());
        assertEquals(View.VISIBLE, holder.actionLabel.getVisibility());
        assertEquals("Install", holder.actionLabel.getText().toString());

        play(1000);
        // At 1 s the close button's 2 s delay has not passed, so it stays invisible.
        assertEquals(View.INVISIBLE, holder.closeButton.getVisibility());
        play(1500);    // 2.5 s: past the close button's 2 s delay
        assertEquals(View.VISIBLE, holder.closeButton.getVisibility());
        assertNotNull(holder.closeButton.getDrawable());
        holder.closeButton.setVisibility(View.INVISIBLE);    // hidden by the host: its callback has run, once
        for (int ms : new int[] {1000, 2000, 1500, 2500, 3000}) {
            // With a 12 s duration, the quartiles fall at 3, 6 and 9 s; they are passed at 3.5, 7
            // and 9.5 s, and 12.5 s runs past the end.
            play(ms);    // 3.5 s impression, 5.5 s progress, 7 s, 9.5 s, 12.5 s complete
        }
        // ${duration} is expected to be replaced by 00:00:12.000, the 12000 ms duration as hours,
        // minutes, seconds and milliseconds.
        List<String> once = new ArrayList<>(Arrays.asList("/imp", "/t/progress?d=00:00:12.000"));
        for (String event : EVENTS) {
            once.add("/t/" + event);
        }
        // Beacons arrive on server threads, so this polls without idling the main looper.
        await(() -> hits.containsAll(once), false);
        // The extra wait gives any duplicate beacon time to arrive before the counts are checked.
        sleep(200);
        for (String path : once) {
            assertEquals(path, 1, Collections.frequency(hits, path));
        }
        assertEquals(1, Collections.frequency(hits, "/v.mp4"));
        assertEquals(Arrays.asList("complete"), heard);
        // The close button stays hidden after the host hid it, even through completion.
        assertEquals(View.INVISIBLE, holder.closeButton.getVisibility());

        holder.actionLabel.performClick();    // the landing page goes to the activity (the ad's delegate)
        ShadowLooper.idleMainLooper();
        // The activity was the delegate here, so the click makes it start an activity whose data
        // is the click-through URL.
        assertEquals(base + "/lp", shadowOf(activity).getNextStartedActivity().getDataString());

        AdMediaPlayer first = holder.player;
        // With host as ad2's delegate, the second ad's landing page should reach host.pages
        // instead of an activity start.
        EventNotifier.registerDelegate("ad2", host);
        VideoAdLauncher.attachVideoAd(new VideoAdInfo("ad2", base + "/vast.xml"), host);
        // Polls, with idling, until the second ad has replaced the view's player holder.
        await(() -> view.holder != holder, true);
        ShadowLooper.idleMainLooper();
        // The first player has reached END, so loading the next ad released it, while the new
        // player has not.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertNotEquals(ShadowMediaPlayer.State.END, shadowOf(view.holder.player).getState());
        view.holder.actionLabel.performClick();    // the host plays it, so the host gets the page
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(base + "/lp"), host.pages);
        view.detach();
    }

    @Test
    public void listenersHearTheirAdsEventsOnTheMainThreadAndDelegatesGetTheLandingPage() throws Exception {
        List<String> heard = new CopyOnWriteArrayList<>();
        // Records whether the listener ran on the main looper, which the expected string requires.
        EventNotifier.registerListener("ad7", (event, info) -> heard.add("ad7 " + event + " " + (Looper.myLooper() == Looper.getMainLooper())));
        EventNotifier.registerListener("ad8", (event, info) -> heard.add("ad8 " + event));
        EventNotifier.registerListener("http://127.0.0.1/page", (event, info) -> heard.add("page " + info.id));
        // Dispatching from a separate thread checks that delivery is posted rather than run on the
        // caller's thread.
        Thread worker = new Thread(() -> EventNotifier.dispatchEvent("start", new VideoAdInfo("ad7", null)));
        worker.start();
        worker.join();
        // After the worker finishes nothing has been heard yet, so delivery waits for the main
        // looper.
        assertTrue(heard.isEmpty());
        ShadowLooper.idleMainLooper();
        // A set, because the order between listeners is not asserted; the URL-keyed listener gets
        // ad7's info, and ad8's listener hears nothing.
        assertEquals(new HashSet<>(Arrays.asList("ad7 start true", "page ad7")), new HashSet<>(heard));

        List<String> pages = new ArrayList<>();
        EventNotifier.registerDelegate("ad7", pages::add);
        EventNotifier.postEvent("ad7", base + "/lp");
        ShadowLooper.idleMainLooper();
        // Clearing drops the ad7 delegate, so the second landing page reaches no one and `pages`
        // keeps only the first.
        EventNotifier.clearDelegates();
        EventNotifier.postEvent("ad7", base + "/lp2");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(base + "/lp"), pages);
    }
}
