/*
 * Static registry of PlayerHolder objects keyed by tag, plus factories that turn a URL string into
 * a progressive media source. URLs starting with http go through an HTTP source backed by a disk
 * cache; any other string goes through the default data source. getPlayerHolder creates a holder
 * on first request and returns the same one afterwards until releasePlayer removes and releases
 * it. All state is built in the static initializer and shared by every caller.
 */
package unnamed;

import android.app.Application;
import android.net.Uri;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSinkFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.util.HashMap;

public final class PlayerManager {
    private static final ProgressiveMediaSource.Factory cachedFactory;
    private static final ProgressiveMediaSource.Factory fileFactory;
    /**
     * Maps a caller-chosen tag to its holder; holders stay here until releasePlayer is called for
     * that tag.
     */
    private static HashMap<String, PlayerHolder> players;

    static {
        PlayerManager.players = new HashMap<String, PlayerHolder>();
        Application application = AppState.getAppContext();
        String factoryKey = application.getPackageName();
        // The user agent string for HTTP requests is built from the application package name.
        DefaultHttpDataSourceFactory rawUpstreamFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(application, factoryKey));
        File cacheRoot = new File(application.getCacheDir(), "video");
        // The least-recently-used evictor drops cached media once the cache exceeds the given byte
        // limit.
        SimpleCache cache = new SimpleCache(cacheRoot, new LeastRecentlyUsedCacheEvictor(0x0C800000L));
        // A fragment size of Long.MAX_VALUE writes each cached item without splitting it into
        // fragments.
        CacheDataSinkFactory cacheSinkFactory = new CacheDataSinkFactory(cache, Long.MAX_VALUE);
        // Both factories are built once, here. Network sources share one cache in a folder of its
        // own under the app's cache directory, since the cache deletes every file in its folder
        // that it did not write.
        CacheDataSourceFactory cachedUpstreamFactory = new CacheDataSourceFactory(cache, rawUpstreamFactory, new FileDataSource.Factory(), cacheSinkFactory, CacheDataSource.FLAG_BLOCK_ON_CACHE, null);
        cachedFactory = new ProgressiveMediaSource.Factory(cachedUpstreamFactory);
        DefaultDataSourceFactory defaultFactory = new DefaultDataSourceFactory(application, factoryKey);
        fileFactory = new ProgressiveMediaSource.Factory(defaultFactory);
    }

    public static ProgressiveMediaSource getMediaSource(String url) {
        // Any string starting with "https" also starts with "http", so the second test covers
        // both. Other strings, such as file paths, use fileFactory.
        if ( url.startsWith("https") || url.startsWith("http")) {
            return PlayerManager.cachedFactory.createMediaSource(Uri.parse(url));
        }
        return PlayerManager.fileFactory.createMediaSource(Uri.parse(url));
    }

    public static PlayerHolder getPlayerHolder(String tag) {
        // The same tag always gets the same holder until it is released, so players are shared
        // between callers that use one tag.
        PlayerHolder holder = PlayerManager.players.get(tag);
        if ( holder == null) {
            holder = new PlayerHolder();
            PlayerManager.players.put(tag, holder);
        }
        return holder;
    }

    public static void releasePlayer(String tag) {
        // The holder is removed before it is released, so a later getPlayerHolder with this tag
        // builds a new one.
        PlayerHolder holder = PlayerManager.players.remove(tag);
        if ( holder != null) {
            holder.release();
        }
    }
}
