/*
 * Stand-in for the phone's audio effect engine. Robolectric's effects answer only what their
 * constructors ask for; these shadows keep the state a phone's global-mix equalizer, bass boost and
 * virtualizer keep (five bands of -15..+15 dB, ten presets, a 0..1000 strength), so the app's
 * equalizer code runs. No sound is changed.
 */
package ca.lanmelia.favtunepro.stubs;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

public final class ShadowAudioEffects {

    private ShadowAudioEffects() {
    }

    @Implements(Equalizer.class)
    public static class ShadowEqualizerEngine extends ShadowAudioEffect {
        static final int[] CENTER_MILLIHZ = {60000, 230000, 910000, 3600000, 14000000};
        static final String[] PRESETS = {"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock"};
        static final short[][] PRESET_LEVELS = {
                {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0},
                {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300}, {400, 200, -200, 200, 500},
                {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}};
        private final short[] levels = new short[CENTER_MILLIHZ.length];
        private short preset = -1;

        @Implementation
        protected short getNumberOfBands() {
            return (short) levels.length;
        }

        @Implementation
        protected short[] getBandLevelRange() {
            // A fixed range here; on a phone the Equalizer reads it from the device's effect
            // engine, so it can differ from one device to another.
            return new short[] {-1500, 1500};
        }

        @Implementation
        protected int[] getBandFreqRange(short band) {
            return new int[] {band == 0 ? 30000 : CENTER_MILLIHZ[band - 1] * 2, band == levels.length - 1 ? 20000000 : CENTER_MILLIHZ[band] * 2};
        }

        @Implementation
        protected int getCenterFreq(short band) {
            return CENTER_MILLIHZ[band];
        }

        @Implementation
        protected void setBandLevel(short band, short level) {
            levels[band] = level;
            preset = -1;
        }

        @Implementation
        protected short getBandLevel(short band) {
            return levels[band];
        }

        @Implementation
        protected short getNumberOfPresets() {
            return (short) PRESETS.length;
        }

        @Implementation
        protected String getPresetName(short index) {
            return PRESETS[index];
        }

        @Implementation
        protected void usePreset(short index) {
            System.arraycopy(PRESET_LEVELS[index], 0, levels, 0, levels.length);
            preset = index;
        }

        @Implementation
        protected short getCurrentPreset() {
            return preset;
        }
    }

    /** Bass boost: a strength from 0 to 1000. */
    @Implements(BassBoost.class)
    public static class ShadowBassBoostEngine extends ShadowAudioEffect {
        private short strength;

        /**
         * An empty body: unlike the platform constructor, no native effect is created and no
         * device capability is queried.
         */
        @Implementation
        protected void __constructor__(int priority, int audioSession) {
        }

        @Implementation
        protected boolean getStrengthSupported() {
            return true;
        }

        @Implementation
        protected void setStrength(short value) {
            strength = value;
        }

        @Implementation
        protected short getRoundedStrength() {
            // Returns the stored value unchanged; a phone rounds the strength to the steps its
            // effect engine supports.
            return strength;
        }
    }

    /** Virtualizer: a strength from 0 to 1000. */
    @Implements(Virtualizer.class)
    public static class ShadowVirtualizerEngine extends ShadowAudioEffect {
        private short strength;

        @Implementation
        protected void __constructor__(int priority, int audioSession) {
        }

        @Implementation
        protected boolean getStrengthSupported() {
            return true;
        }

        @Implementation
        protected void setStrength(short value) {
            strength = value;
        }

        @Implementation
        protected short getRoundedStrength() {
            return strength;
        }
    }
}
