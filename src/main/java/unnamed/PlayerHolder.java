/*
 * Bundles one ExoPlayer with an optional view and control that show it. The constructor builds the
 * player from the application context with default renderers, track selector and load control.
 * release frees the player and detaches it from both views, leaving all three fields null.
 * PlayerManager creates and looks up these holders by tag.
 */
package unnamed;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qihoo.browser.scanner.ScannerApp;

public final class PlayerHolder {
    public PlayerControlView playerControl;
    public PlayerView playerView;
    public SimpleExoPlayer player;
    public String tag;
    
    public PlayerHolder() {
        ScannerApp scannerApp = AppState.getAppContext();
        DefaultRenderersFactory renderer = new DefaultRenderersFactory(scannerApp);
        this.player = new SimpleExoPlayer.Builder(scannerApp, renderer).setTrackSelector(new DefaultTrackSelector(scannerApp))
                .setLoadControl(new DefaultLoadControl()).build();
    }
    
    /**
     * Each field is nulled after use, so a second call does nothing.
     */
    public final void release() {
        if(this.player != null) {
            this.player.release();
            this.player = null;
        }
        
        // The view and the control drop their player reference.
        if(this.playerView != null) {
            this.playerView.setPlayer(null);
            this.playerView = null;
        }

        if(this.playerControl != null) {
            this.playerControl.setPlayer(null);
            this.playerControl = null;
        }
    }
}
