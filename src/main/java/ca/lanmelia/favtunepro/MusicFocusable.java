package ca.lanmelia.favtunepro;

/**
 * Implemented by whatever must react when audio focus changes.
 */
public interface MusicFocusable {

    /** Signals that audio focus was gained. */
    public void onGainedAudioFocus();

    /** Signals that audio focus was lost. */
    public void onLostAudioFocus(boolean canDuck);
}
