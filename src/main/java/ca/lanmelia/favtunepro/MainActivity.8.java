package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;
import java.util.Locale;

/**
 * Effect state lives in static fields shared by every instance, so per-channel settings outlive
 * any one activity; each per-channel array is indexed 0 to 5 for channels one to six.
 */
public class MainActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener {

	// Enable button for equalizer
	public static ToggleButton eq_enabled=null;
	/**
	 * While this is false, taps on the equalizer enable button change nothing.
	 */
	public static boolean eq_enabled_validation=true;

	// Interface for Equalizer, BassBoost and Virtualizer controls
	public static Equalizer eq = null;
	/**
	 * Any of these may be null; every use below checks first and skips that effect.
	 */
	public static BassBoost bb = null;
	public static Virtualizer vt = null;

	// Number of frequency bins
	public static int num_sliders=0;

	// Switch button for equalizer
	public static boolean[] eq_switch_status=new boolean[6];

	// Fine settings for equalizer
	public static int[] eq_seekbar=new int[60];

	// Selected preset on spinner for equalizer
	public static int[] eq_spinner_selected=new int[6];

	// Controls for bass boost
	public static boolean[] eq_bassboost_status=new boolean[6];
	public static int[] eq_bassboost_selected=new int[6];

	// Controls for virtualizer
	public static boolean[] eq_virtualizer_status=new boolean[6];
	public static int[] eq_virtualizer_selected=new int[6];

	// Spinner for equalizer presets
	public static Spinner eq_spinner;

	public static ToggleButton mToggleButtonChannelOne;
	public static ToggleButton mToggleButtonChannelTwo;
	public static ToggleButton mToggleButtonChannelThree;
	public static ToggleButton mToggleButtonChannelFour;
	public static ToggleButton mToggleButtonChannelFive;
	public static ToggleButton mToggleButtonChannelSix;

	// Genre of reference to apply to each channel
	public static String genresChannelOne=null;
	public static String genresChannelTwo=null;
	public static String genresChannelThree=null;
	public static String genresChannelFour=null;
	public static String genresChannelFive=null;
	public static String genresChannelSix=null;

	/**
	 * Only one channel is handled per call: the first checked channel toggle, tested from one to
	 * six. If none is checked, the effects are only enabled or disabled and no per-channel state
	 * changes.
	 */
	public void onCheckedChanged(View v) {
		short preset=0;
		int i=0;
		// Set only when a channel's genre matches a spinner entry; it stops the bands being
		// flattened afterwards.
		boolean normalEQF=false;

		// Activate Equalizer enabler
		if (v==eq_enabled && eq_enabled_validation) {

			if (eq_enabled.isChecked()) {

				if (eq!=null) {
					// Each effect is enabled before its preset or strength is applied.
					if (!eq.getEnabled()) 
						eq.setEnabled(true);
					if (mToggleButtonChannelOne.isChecked()) {
						preset=(short)eq_spinner_selected[0];
						eq_switch_status[0]=true;

						if (preset==0) {
							// Normal
							if (genresChannelOne!=null) {
								// Matching starts at position 1 because position 0 is "Normal",
								// not a genre.
								for (i = 1; i < eq_spinner.getCount(); i++) {
									// Case-insensitive match using the default locale, so "rock"
									// matches "Rock".
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelOne.toString().toUpperCase(Locale.getDefault()))) {
										// Spinner position 3 maps to equalizer preset 2.
										int eq_preset=i-1;
										normalEQF=true;
										// The preset is applied only when it differs from the
										// current one.
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							// "Normal" with no matching genre sets every band to 0.
							if (!normalEQF)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);
						}

					} else if (mToggleButtonChannelTwo.isChecked()) {
						preset=(short)eq_spinner_selected[1];
						eq_switch_status[1]=true;

						if (preset==0) {
							// Normal
							if (genresChannelTwo!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelTwo.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										normalEQF=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!normalEQF)
								for (i = 0; i < num_sliders; i++)
									eq.setBandLevel((short)i, (short)0);
						}

					} else if (mToggleButtonChannelThree.isChecked()) {
						preset=(short)eq_spinner_selected[2];
						eq_switch_status[2]=true;

						if (preset==0) {
							// Normal
							if (genresChannelThree!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelThree.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										normalEQF=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!normalEQF)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);

						}

					} else if (mToggleButtonChannelFour.isChecked()) {
						preset=(short)eq_spinner_selected[3];
						eq_switch_status[3]=true;

						if (preset==0) {
							// Normal
							if (genresChannelFour!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelFour.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										normalEQF=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!normalEQF)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);

						}

					} else if (mToggleButtonChannelFive.isChecked()) {
						preset=(short)eq_spinner_selected[4];
						eq_switch_status[4]=true;

						if (preset==0) {
							// Normal
							if (genresChannelFive!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelFive.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										normalEQF=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!normalEQF)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);

						}

					} else if (mToggleButtonChannelSix.isChecked()) {
						preset=(short)eq_spinner_selected[5];
						eq_switch_status[5]=true;

						if (preset==0) {
							// Normal
							if (genresChannelSix!=null) {
								for (i = 1; i < eq_spinner.getCount(); i++) {
									if (eq_spinner.getItemAtPosition(i).toString().toUpperCase(Locale.getDefault()).equals(genresChannelSix.toString().toUpperCase(Locale.getDefault()))) {
										int eq_preset=i-1;
										normalEQF=true;
										if (eq.getCurrentPreset()!=(short)eq_preset) 
											eq.usePreset((short)eq_preset);
										break;
									}
								}
							}

							if (!normalEQF)
								for (i = 0; i < num_sliders; i++)
									if (eq.getBandLevel((short)i)!=0) 
										eq.setBandLevel((short)i, (short)0);

						}

					}
					// Same offset as for genres: a stored selection of 4 applies preset 3. A
					// selection of 0 was handled above.
					if (preset>0) {
						if (eq.getCurrentPreset()!=(short)(preset-1))
							eq.usePreset((short)(preset-1));
					}
				}

				if (bb!=null) {
					if (!bb.getEnabled()) 
						bb.setEnabled(true);
					if (mToggleButtonChannelOne.isChecked()) {
						preset=(short)eq_bassboost_selected[0];
						eq_bassboost_status[0]=true;

					} else if (mToggleButtonChannelTwo.isChecked()) {
						preset=(short)eq_bassboost_selected[1];
						eq_bassboost_status[1]=true;

					} else if (mToggleButtonChannelThree.isChecked()) {
						preset=(short)eq_bassboost_selected[2];
						eq_bassboost_status[2]=true;

					} else if (mToggleButtonChannelFour.isChecked()) {
						preset=(short)eq_bassboost_selected[3];
						eq_bassboost_status[3]=true;

					} else if (mToggleButtonChannelFive.isChecked()) {
						preset=(short)eq_bassboost_selected[4];
						eq_bassboost_status[4]=true;

					} else if (mToggleButtonChannelSix.isChecked()) {
						preset=(short)eq_bassboost_selected[5];
						eq_bassboost_status[5]=true;
					}

					// The stored selection is used directly as the BassBoost strength, which the
					// platform takes in the range 0 to 1000.
					if (bb.getRoundedStrength()!=preset) {
						bb.setStrength(preset);
					}
				}

				if (vt!=null) {
					if (!vt.getEnabled()) 
						vt.setEnabled(true);
					if (mToggleButtonChannelOne.isChecked()) {
						preset=(short)eq_virtualizer_selected[0];
						eq_virtualizer_status[0]=true;

					} else if (mToggleButtonChannelTwo.isChecked()) {
						preset=(short)eq_virtualizer_selected[1];
						eq_virtualizer_status[1]=true;

					} else if (mToggleButtonChannelThree.isChecked()) {
						preset=(short)eq_virtualizer_selected[2];
						eq_virtualizer_status[2]=true;

					} else if (mToggleButtonChannelFour.isChecked()) {
						preset=(short)eq_virtualizer_selected[3];
						eq_virtualizer_status[3]=true;

					} else if (mToggleButtonChannelFive.isChecked()) {
						preset=(short)eq_virtualizer_selected[4];
						eq_virtualizer_status[4]=true;

					} else if (mToggleButtonChannelSix.isChecked()) {
						preset=(short)eq_virtualizer_selected[5];
						eq_virtualizer_status[5]=true;
					}

					// As for bass boost, the stored selection is the Virtualizer strength, range 0
					// to 1000.
					if (vt.getRoundedStrength()!=preset) {
						vt.setStrength(preset);
					}
				}

			} else {

				if (eq!=null) {
					if (eq.getEnabled()) 
						eq.setEnabled(false);

					// Turning off clears only the selected channel's block of slider values; the
					// other channels keep theirs.
					if (mToggleButtonChannelOne.isChecked()) {
						eq_switch_status[0]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[i]=(short)0;
					} else if (mToggleButtonChannelTwo.isChecked()) {
						eq_switch_status[1]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders+i]=(short)0;
					} else if (mToggleButtonChannelThree.isChecked()) {
						eq_switch_status[2]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders*2+i]=(short)0;
					} else if (mToggleButtonChannelFour.isChecked()) {
						eq_switch_status[3]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders*3+i]=(short)0;
					} else if (mToggleButtonChannelFive.isChecked()) {
						eq_switch_status[4]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders*4+i]=(short)0;
					} else if (mToggleButtonChannelSix.isChecked()) {
						eq_switch_status[5]=false;
						for (i = 0; i < num_sliders; i++)
							eq_seekbar[num_sliders*5+i]=(short)0;
					}

					// The device bands are flattened even when no channel is checked.
					for (i = 0; i < num_sliders; i++) 
						if (eq.getBandLevel((short)i)!=0) 
							eq.setBandLevel((short)i, (short)0);

				}
				if (bb!=null) {
					if (bb.getEnabled())
						bb.setEnabled(false);
					if (mToggleButtonChannelOne.isChecked()) {
						eq_bassboost_status[0]=false;
						preset=0;

					} else if (mToggleButtonChannelTwo.isChecked()) {
						eq_bassboost_status[1]=false;
						preset=0;

					} else if (mToggleButtonChannelThree.isChecked()) {
						eq_bassboost_status[2]=false;
						preset=0;

					} else if (mToggleButtonChannelFour.isChecked()) {
						eq_bassboost_status[3]=false;
						preset=0;

					} else if (mToggleButtonChannelFive.isChecked()) {
						eq_bassboost_status[4]=false;
						preset=0;

					} else if (mToggleButtonChannelSix.isChecked()) {
						eq_bassboost_status[5]=false;
						preset=0;

					}

					// Strength is reset to 0 so that enabling again starts from no boost.
					if (bb.getRoundedStrength()!=0) {
						bb.setStrength(preset);
					}
				}
				if (vt!=null) {
					if (vt.getEnabled())
						vt.setEnabled(false);
					if (mToggleButtonChannelOne.isChecked()) {
						eq_virtualizer_status[0]=false;
						preset=0;

					} else if (mToggleButtonChannelTwo.isChecked()) {
						eq_virtualizer_status[1]=false;
						preset=0;

					} else if (mToggleButtonChannelThree.isChecked()) {
						eq_virtualizer_status[2]=false;
						preset=0;

					} else if (mToggleButtonChannelFour.isChecked()) {
						eq_virtualizer_status[3]=false;
						preset=0;

					} else if (mToggleButtonChannelFive.isChecked()) {
						eq_virtualizer_status[4]=false;
						preset=0;

					} else if (mToggleButtonChannelSix.isChecked()) {
						eq_virtualizer_status[5]=false;
						preset=0;

					}

					if (vt.getRoundedStrength()!=0) {
						vt.setStrength(preset);
					}
				}
			}
			// Runs after all effect and per-channel state is updated, so the screen shows the
			// final values.
			updateUI();
		}

	}

}
