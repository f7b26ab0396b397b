/*
 * Robolectric tests call the activity's static entry points as the native game would, then read
 * the results from log lines and from the shadowed audio and media state. The analytics and native
 * layers only log, under their own tags. Each test starts from launch(), which builds an already
 * resumed activity and fakes one second of media for every player. Time passes only through
 * playFor, which idles the main looper so that completion callbacks can fire.
 */
package com.cyvilio.Template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {
    private ActivityController<Template> controller;
    private Template activity;

    @Before
    public void launch() {
        // Every data source reports a 1000 ms duration with no preparation delay, so playFor(2)
        // always runs past a clip's end.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // As on a device, a call in the wrong state throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        // setup() takes the activity through create, start and resume, so every test begins with
        // it in the foreground.
        controller = Robolectric.buildActivity(Template.class).setup();
        activity = controller.get();
    }

    /**
     * Keeps the messages in logged order, so tests can compare whole sequences.
     */
    private static List<String> logged(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** What the game's native library received, as its stand-in logs it. */
    private static List<String> game() {
        return logged("cocos2dcpp");
    }

    private static void playFor(int seconds) {
        // Idling the paused main looper advances the fake clock, which is what lets
        // ShadowMediaPlayer reach completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void launchShowsTheGlViewUnderTheAppName() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(activity.glView, content.getChildAt(0));
        assertEquals("Rain,Rain,go away", activity.getTitle().toString());
    }

    @Test
    public void analyticsPagesStartAndEnd() {
        Template.baiduStart("Menu");
        Template.baiduEnd("Menu");
        List<String> sent = logged("StatService");
        // contains is used because other StatService lines may come first; the title is joined to
        // the page name with no separator.
        assertTrue(sent.contains("page start Rain,Rain,go awayMenu"));
        assertEquals("page end Rain,Rain,go awayMenu", sent.get(sent.size() - 1));
    }

    @Test
    public void volumeKeysStepTheMusicStreamExceptOnNamedProducts() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        Template.volumeUp();
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        Template.volumeDown();
        Template.volumeDown();
        // From 5, one step up gives 6 and two steps down give 4, so each call moves a single step.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ShadowBuild.setProduct("BraveHeart_x");
        Template.volumeUp();
        ShadowBuild.setProduct("CASABLANCA");
        Template.volumeDown();
        // The volume is still 4, so on these two product names both calls skip the step.
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void alphabetSongPausesResumesAndEndsInFinishAbc() {
        Template.playAbc();
        controller.pause();
        assertFalse(activity.playerAbc.isPlaying());
        playFor(2);
        // While the activity is paused the song does not advance, so two seconds pass without a
        // finishAbc.
        assertTrue(game().isEmpty());
        controller.resume();
        assertTrue(activity.playerAbc.isPlaying());
        playFor(2);
        // After resume the rest of the one-second clip plays out and finishAbc arrives once.
        assertEquals(List.of("finishAbc"), game());

        Template.playAbc();
        Template.stopAbc();
        playFor(2);
        // Stopping ends the song without sending a second finishAbc.
        assertEquals(List.of("finishAbc"), game());
    }

    @Test
    public void wordSoundsEndInTheirCallbackOrNoneWhenStopped() {
        Template.playWord(1, "abc.ogg");
        playFor(2);
        Template.playWord(2, "abc.ogg");
        playFor(2);
        Template.playWord(3, "abc.ogg");
        playFor(2);
        // Channel 1 and channel 2 each send their own callback and channel 3 sends none, so three
        // plays give two lines.
        assertEquals(List.of("finishSound \"0\" 0", "finishSound2"), game());

        Template.playWord(1, "abc.ogg");
        Template.jniStopSound();
        playFor(2);
        Template.playWord(2, "abc.ogg");
        controller.pause();
        playFor(2);
        // A stopped sound and a sound paused with the activity both send nothing, so the count
        // stays at 2.
        assertEquals(2, game().size());

        controller.resume();
        Template.playWord(1, "missing.ogg");
        Template.playWord(1, "abc.ogg");
        playFor(2);
        // Of these two plays only one callback arrives, which raises the count to 3.
        assertEquals(3, game().size());
    }

    /** Plays the intro video to its end, creating its surface as a device would. */
    private VideoView playVideoToEnd() {
        Template.playVideo("intro");
        VideoView video = activity.videoView;
        // playVideo must attach the new view to the activity's group before playback.
        assertSame(activity.group, video.getParent());
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(video).getFakeSurfaceHolder();
        // Robolectric creates no real surface, so surfaceCreated is called here by hand; looping
        // over a copy keeps a callback that edits the list from disturbing the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        playFor(2);
        return video;
    }

    @Test
    public void introVideoEndsByLoadStateAndStaysAfterRemove() {
        assertEquals(null, playVideoToEnd().getParent());
        // Once the video ends, the view is detached and, before finishLoad, the native side
        // receives load state 0.
        assertEquals(List.of("finishVideo \"\" 0"), game());

        Template.finishLoad();
        assertEquals(null, playVideoToEnd().getParent());
        // After finishLoad the same ending reports state 3.
        assertEquals(List.of("finishVideo \"\" 0", "finishVideo \"\" 3"), game());

        Template.remove();
        // After remove, the ending neither detaches the view nor calls the native side, so the
        // count stays at 2.
        assertSame(activity.group, playVideoToEnd().getParent());
        assertEquals(2, game().size());
    }
}
