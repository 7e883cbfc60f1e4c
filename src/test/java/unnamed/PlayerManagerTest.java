/*
 * Checks PlayerManager's pool of players keyed by tag. The same tag returns the same PlayerHolder
 * until released, and different tags get different holders. Web URLs get a caching upstream and
 * local paths a default one. A generated one-second WAV clip plays to its end through the held
 * player while the main looper is idled in short steps. Releasing clears the player, repeated and
 * other-tag releases are tolerated, and an unrelated cached file must survive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerManagerTest {

    /** One second of 8 kHz mono 16-bit PCM in a WAV file. */
    private static File writeClip() throws Exception {
        // 8000 samples at 8000 Hz give exactly the 1000 ms duration asserted after playback.
        int samples = 8000;
        ByteBuffer wav = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes());
        // The standard WAV header: PCM format 1, one channel, 8000 Hz, byte rate 16000 (8000 x 2
        // bytes), block align 2, 16 bits per sample; the RIFF size is 36 plus the data length.
        wav.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
        wav.put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            // A 440 Hz sine at amplitude 8000, well inside the 16-bit range; the clip only needs
            // to decode.
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000)));
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.wav");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(wav.array());
        }
        return file;
    }

    /**
     * Reads ProgressiveMediaSource's private dataSourceFactory by reflection to see which upstream
     * factory the manager chose.
     */
    private static Object upstreamOf(ProgressiveMediaSource source) throws Exception {
        Field field = ProgressiveMediaSource.class.getDeclaredField("dataSourceFactory");
        field.setAccessible(true);
        return field.get(source);
    }

    @Test
    public void poolGivesOnePlayerPerTagThatPlaysAndIsReleased() throws Exception {
        // A file in the cache directory but outside the video cache, which must outlive releasing
        // the players.
        File left = new File(RuntimeEnvironment.getApplication().getCacheDir(), "compressed.jpg");
        try (FileOutputStream out = new FileOutputStream(left)) {
            out.write(new byte[]{1, 2, 3});
        }
        PlayerHolder holder = PlayerManager.getPlayerHolder("home");
        assertSame(holder, PlayerManager.getPlayerHolder("home"));
        assertNotSame(holder, PlayerManager.getPlayerHolder("guide"));

        // The URL is never fetched; only the type of the factory is checked.
        assertTrue(upstreamOf(PlayerManager.getMediaSource("https://cdn.example/guide.mp4")) instanceof CacheDataSourceFactory);
        File clip = writeClip();
        ProgressiveMediaSource local = PlayerManager.getMediaSource(clip.getPath());
        assertTrue(upstreamOf(local) instanceof DefaultDataSourceFactory);

        SimpleExoPlayer player = holder.player;
        player.setMediaSource(local);
        player.prepare();
        player.play();
        // Polls up to 100 times, sleeping 20 ms and running main-looper tasks due within 100 ms,
        // so playback gets at least two seconds of real time to end.
        for (int i = 0; i < 100 && player.getPlaybackState() != Player.STATE_ENDED; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(Player.STATE_ENDED, player.getPlaybackState());
        assertEquals(1000, player.getDuration());

        // Releasing nulls the holder's player and drops the holder from the pool, so the tag then
        // gets a new one.
        PlayerManager.releasePlayer("home");
        assertNull(holder.player);
        assertNotSame(holder, PlayerManager.getPlayerHolder("home"));
        // Releasing an already released tag, and then the other tag, must not throw.
        PlayerManager.releasePlayer("home");
        PlayerManager.releasePlayer("guide");
        // the video cache keeps to a folder of its own and leaves the other cached files alone
        assertTrue(left.exists());
    }
}
