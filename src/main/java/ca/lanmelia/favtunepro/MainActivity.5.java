package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Screen that drives the equalizer, bass boost, virtualizer and music volume for six channels
 * chosen by toggle buttons. It keeps each channel's settings in static arrays and mirrors them
 * into SharedPreferences.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener,
		SeekBar.OnSeekBarChangeListener {
	public static SharedPreferences sharedPref;

	/**
	 * Set only by user drags; stays -1 until the user first moves a bar.
	 */
	public static int seekGetPosition = -1;
	public static SeekBar bass_boost = null;
	public static SeekBar virtualizer = null;
	public static SeekBar volume = null;
	public static Equalizer eq = null;
	public static BassBoost bb = null;
	public static Virtualizer vt = null;
	public static int min_level = 0;
	public static int max_level = 100;
	/**
	 * Holds up to 10 band bars, and only the first num_sliders are used. Unused slots stay null
	 * and never match a real SeekBar.
	 */
	public static SeekBar[] sliders = new SeekBar[10];
	public static int num_sliders = 0;
	public static ToggleButton mToggleButtonChannelOne;
	public static ToggleButton mToggleButtonChannelTwo;
	public static ToggleButton mToggleButtonChannelThree;
	public static ToggleButton mToggleButtonChannelFour;
	public static ToggleButton mToggleButtonChannelFive;
	public static ToggleButton mToggleButtonChannelSix;

	TextView bass_boost_low;
	public static TextView volume_low;
	TextView virtualizer_low;
	public static AudioManager audio;

	public static boolean[] eq_switch_status = new boolean[6];
	/**
	 * Six channels of up to 10 bands each. Band i of channel c is at num_sliders * c + i; with 5
	 * bands, channel three band 1 is at index 11.
	 */
	public static int[] eq_seekbar = new int[10 * 6];
	public static int[] eq_spinner_selected = new int[6];
	public static boolean[] eq_bassboost_status = new boolean[6];
	public static int[] eq_bassboost_selected = new int[6];
	public static boolean[] eq_virtualizer_status = new boolean[6];
	public static int[] eq_virtualizer_selected = new int[6];
	public static int[] eq_volume_selected = new int[6];

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (fromUser) {
			seekGetPosition = progress;
		}
		try {

			int i;

			// This snapshot holds the values from before this change; the new value only reaches
			// storage at the second commit below.
			SharedPreferences.Editor editor = sharedPref.edit();
			for (i = 0; i < 6; i++) {
				editor.putBoolean("eq_switch_status_" + i, eq_switch_status[i]);
			}
			for (i = 0; i < 10 * 6; i++) {
				editor.putInt("eq_seekbar_" + i, eq_seekbar[i]);
			}
			for (i = 0; i < 6; i++) {
				editor.putInt("eq_spinner_selected_" + i, eq_spinner_selected[i]);
			}

			for (i = 0; i < 6; i++) {
				editor.putBoolean("eq_bassboost_status_" + i, eq_bassboost_status[i]);
			}
			for (i = 0; i < 6; i++) {
				editor.putInt("eq_bassboost_selected_" + i, eq_bassboost_selected[i]);
			}

			for (i = 0; i < 6; i++) {
				editor.putBoolean("eq_virtualizer_status_" + i, eq_virtualizer_status[i]);
			}
			for (i = 0; i < 6; i++) {
				editor.putInt("eq_virtualizer_selected_" + i, eq_virtualizer_selected[i]);
			}

			for (i = 0; i < 6; i++) {
				editor.putInt("eq_volume_selected_" + i, eq_volume_selected[i]);
			}
			editor.commit();

			if (seekBar == bass_boost) { // change bass boost
				// Strength 0 switches the effect off instead of applying a zero strength.
				bb.setEnabled(progress > 0);
				bb.setStrength((short) progress);

				// Integer division, so progress 750 shows "7" and anything under 100 shows "0".
				bass_boost_low.setText(String.valueOf(progress / 100));
				if (mToggleButtonChannelOne.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[0] = true;
						eq_bassboost_selected[0] = progress;
						editor.putBoolean("eq_bassboost_status_" + 0, true);
						editor.putInt("eq_bassboost_selected_" + 0, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 0, false);
						editor.putInt("eq_bassboost_selected_" + 0,
								eq_bassboost_selected[0]);
						eq_bassboost_status[0] = false;
					}
				} else if (mToggleButtonChannelTwo.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[1] = true;
						eq_bassboost_selected[1] = progress;
						editor.putBoolean("eq_bassboost_status_" + 1, true);
						editor.putInt("eq_bassboost_selected_" + 1, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 1, false);
						editor.putInt("eq_bassboost_selected_" + 1,
								eq_bassboost_selected[1]);
						eq_bassboost_status[1] = false;
					}
				} else if (mToggleButtonChannelThree.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[2] = true;
						eq_bassboost_selected[2] = progress;
						editor.putBoolean("eq_bassboost_status_" + 2, true);
						editor.putInt("eq_bassboost_selected_" + 2, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 2, false);
						editor.putInt("eq_bassboost_selected_" + 2,
								eq_bassboost_selected[2]);
						eq_bassboost_status[2] = false;
					}
				} else if (mToggleButtonChannelFour.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[3] = true;
						eq_bassboost_selected[3] = progress;
						editor.putBoolean("eq_bassboost_status_" + 3, true);
						editor.putInt("eq_bassboost_selected_" + 3, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 3, false);
						editor.putInt("eq_bassboost_selected_" + 3,
								eq_bassboost_selected[3]);
						eq_bassboost_status[3] = false;
					}
				} else if (mToggleButtonChannelFive.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[4] = true;
						eq_bassboost_selected[4] = progress;
						editor.putBoolean("eq_bassboost_status_" + 4, true);
						editor.putInt("eq_bassboost_selected_" + 4, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 4, false);
						editor.putInt("eq_bassboost_selected_" + 4,
								eq_bassboost_selected[4]);
						eq_bassboost_status[4] = false;
					}
				} else if (mToggleButtonChannelSix.isChecked()) {
					if (progress > 0) {
						eq_bassboost_status[5] = true;
						eq_bassboost_selected[5] = progress;
						editor.putBoolean("eq_bassboost_status_" + 5, true);
						editor.putInt("eq_bassboost_selected_" + 5, progress);
					} else {
						editor.putBoolean("eq_bassboost_status_" + 5, false);
						editor.putInt("eq_bassboost_selected_" + 5,
								eq_bassboost_selected[5]);
						eq_bassboost_status[5] = false;
					}
				}

			}

			// Same per-channel bookkeeping as bass boost, including keeping the last nonzero
			// strength when set to 0.
			if (seekBar == virtualizer) { // change virtualizer
				vt.setEnabled(progress > 0);
				vt.setStrength((short) progress);
				virtualizer_low.setText(String.valueOf(progress / 100));
				if (mToggleButtonChannelOne.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[0] = true;
						eq_virtualizer_selected[0] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 0, true);
						editor.putInt("eq_virtualizer_selected_" + 0, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 0, false);
						editor.putInt("eq_virtualizer_selected_" + 0,
								eq_virtualizer_selected[0]);
						eq_virtualizer_status[0] = false;
					}
				} else if (mToggleButtonChannelTwo.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[1] = true;
						eq_virtualizer_selected[1] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 1, true);
						editor.putInt("eq_virtualizer_selected_" + 1, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 1, false);
						editor.putInt("eq_virtualizer_selected_" + 1,
								eq_virtualizer_selected[1]);
						eq_virtualizer_status[1] = false;
					}
				} else if (mToggleButtonChannelThree.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[2] = true;
						eq_virtualizer_selected[2] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 2, true);
						editor.putInt("eq_virtualizer_selected_" + 2, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 2, false);
						editor.putInt("eq_virtualizer_selected_" + 2,
								eq_virtualizer_selected[2]);
						eq_virtualizer_status[2] = false;
					}
				} else if (mToggleButtonChannelFour.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[3] = true;
						eq_virtualizer_selected[3] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 3, true);
						editor.putInt("eq_virtualizer_selected_" + 3, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 3, false);
						editor.putInt("eq_virtualizer_selected_" + 3,
								eq_virtualizer_selected[3]);
						eq_virtualizer_status[3] = false;
					}
				} else if (mToggleButtonChannelFive.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[4] = true;
						eq_virtualizer_selected[4] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 4, true);
						editor.putInt("eq_virtualizer_selected_" + 4, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 4, false);
						editor.putInt("eq_virtualizer_selected_" + 4,
								eq_virtualizer_selected[4]);
						eq_virtualizer_status[4] = false;
					}
				} else if (mToggleButtonChannelSix.isChecked()) {
					if (progress > 0) {
						eq_virtualizer_status[5] = true;
						eq_virtualizer_selected[5] = progress;
						editor.putBoolean("eq_virtualizer_status_" + 5, true);
						editor.putInt("eq_virtualizer_selected_" + 5, progress);
					} else {
						editor.putBoolean("eq_virtualizer_status_" + 5, false);
						editor.putInt("eq_virtualizer_selected_" + 5,
								eq_virtualizer_selected[5]);
						eq_virtualizer_status[5] = false;
					}
				}

			}

			if (seekBar == volume) {
				// Progress is used directly as the stream volume index; flags 0 asks for no volume
				// panel or sound.
				audio.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				volume_low.setText(String.valueOf(progress));
				// Volume has no on/off flag; every value, including 0, is stored for the checked
				// channel.
				if (mToggleButtonChannelOne.isChecked()) {
					eq_volume_selected[0] = progress;
					editor.putInt("eq_volume_selected_" + 0, progress);
				} else if (mToggleButtonChannelTwo.isChecked()) {
					eq_volume_selected[1] = progress;
					editor.putInt("eq_volume_selected_" + 1, progress);
				} else if (mToggleButtonChannelThree.isChecked()) {
					eq_volume_selected[2] = progress;
					editor.putInt("eq_volume_selected_" + 2, progress);
				} else if (mToggleButtonChannelFour.isChecked()) {
					eq_volume_selected[3] = progress;
					editor.putInt("eq_volume_selected_" + 3, progress);
				} else if (mToggleButtonChannelFive.isChecked()) {
					eq_volume_selected[4] = progress;
					editor.putInt("eq_volume_selected_" + 4, progress);
				} else if (mToggleButtonChannelSix.isChecked()) {
					eq_volume_selected[5] = progress;
					editor.putInt("eq_volume_selected_" + 5, progress);
				}
			}

			// Band bars are ignored while no Equalizer exists. Matching is by object identity, so
			// a null slot never matches.
			if (eq != null && (
					seekBar == sliders[0]
							|| seekBar == sliders[1]
							|| seekBar == sliders[2]
							|| seekBar == sliders[3]
							|| seekBar == sliders[4]
							|| seekBar == sliders[5]
							|| seekBar == sliders[6]
							|| seekBar == sliders[7]
							|| seekBar == sliders[8]
							|| seekBar == sliders[9]
			)) {
				// Maps progress 0..100 linearly onto the band range; multiplying before dividing
				// keeps precision. With -1500..1500 and progress 75: -1500 + 3000 * 75 / 100 =
				// 750.
				int level = min_level + (max_level - min_level) * progress / 100;
				for (i = 0; i < num_sliders; i++) {
					if (sliders[i] == seekBar) {
						// The band index is the slider's position in sliders.
						eq.setBandLevel((short) i, (short) level);
						// each channel stores its band values in its own block of num_sliders entries
						if (mToggleButtonChannelOne.isChecked()) {
							// A write is queued only when the stored value differs.
							if (eq_seekbar[i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(i), progress);
							}
							eq_seekbar[i] = (short) progress;
						} else if (mToggleButtonChannelTwo.isChecked()) {
							if (eq_seekbar[num_sliders + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders + i), progress);
							}
							eq_seekbar[num_sliders + i] = (short) progress;
						} else if (mToggleButtonChannelThree.isChecked()) {
							if (eq_seekbar[num_sliders * 2 + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders * 2 + i), progress);
							}
							eq_seekbar[num_sliders * 2 + i] = (short) progress;
						} else if (mToggleButtonChannelFour.isChecked()) {
							if (eq_seekbar[num_sliders * 3 + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders * 3 + i), progress);
							}
							eq_seekbar[num_sliders * 3 + i] = (short) progress;
						} else if (mToggleButtonChannelFive.isChecked()) {
							if (eq_seekbar[num_sliders * 4 + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders * 4 + i), progress);
							}
							eq_seekbar[num_sliders * 4 + i] = (short) progress;
						} else if (mToggleButtonChannelSix.isChecked()) {
							if (eq_seekbar[num_sliders * 5 + i] != progress) {
								editor.putInt("eq_seekbar_" + String.valueOf(num_sliders * 5 + i), progress);
							}
							eq_seekbar[num_sliders * 5 + i] = (short) progress;
						}

						// Each bar appears once in sliders, so the search stops at the first
						// match.
						break;
					}

				}
			}
			// Stores the values queued for the moved bar after the snapshot commit.
			editor.commit();

		} catch (Exception ex) {
			// Any failure, such as an effect or view not yet set, is only printed. The snapshot
			// committed earlier stays saved.
			ex.printStackTrace();
		}
	}

	/**
	 * Required by SeekBar.OnSeekBarChangeListener; touch start needs no action.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Touch end needs no action, since every change is already handled in onProgressChanged.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

}
