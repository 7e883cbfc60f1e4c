package unnamed;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.qihoo.browser.scanner.ScannerApp;

import java.util.Collections;

/**
 * Holds one player together with the view and control attached to it; release tears them all down.
 */
public final class PlayerHolder {
    public PlayerControl playerControl;
    public PlayerView playerView;
    public ExoPlayer player;
    public String tag;
    
    /**
     * The player is created at construction with the application context, so every holder owns a
     * player until release.
     */
    public PlayerHolder() {
        ScannerApp scannerApp = AppState.getAppContext();
        RendererFactory renderer = new RendererFactory(scannerApp);
        this.player = ExoPlayerFactory.a(scannerApp, renderer, new DefaultTrackSelector(), new PlayerLoadControl());
    }
    
    /**
     * Every field is nulled after its teardown, so calling release again does nothing.
     */
    public final void release() {
        ExoPlayer player = this.player;
        if(player != null) {
            player.a(false);
            player.c(true);
            ExoPlayer current = player;
            current.l.stop();
            PlayerImpl playerImpl = current.c;
            PlayerLog.log("ExoPlayerImpl", "Release " + Integer.toHexString(System.identityHashCode(playerImpl)) + " [ExoPlayerLib/2.9.5] [" + PlayerUtil.deviceInfo + "] [" + PlayerLibInfo.registeredModules() + "]");
            playerImpl.mediaSource = null;
            playerImpl.internalPlayer.release();
            // Passing null removes every pending callback and message from the event handler.
            playerImpl.eventHandler.removeCallbacksAndMessages(null);
            current.B();
            if(current.o != null) {
                if(current.p) {
                    current.o.release();
                }

                current.o = null;
            }

            if(current.t != null) {
                current.t.removeEventListener(current.k);
                current.t = null;
            }

            current.j.removeEventListener(current.k);
            current.u = Collections.emptyList();
            this.player = null;
        }
        
        // The view and the control drop their player reference, and the control's visibility
        // listener is cleared as well.
        if(this.playerView != null) {
            this.playerView.setPlayer(null);
            this.playerView = null;
        }

        if(this.playerControl != null) {
            this.playerControl.setPlayer(null);
            this.playerControl.setVisibilityListener(null);
            this.playerControl = null;
        }
    }
}
