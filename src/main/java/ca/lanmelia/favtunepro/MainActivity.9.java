package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Environment;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

//----------------------------------------------------------------------------------------------------------------------------------------

public class MainActivity extends Activity  implements
 View.OnClickListener,
 SeekBar.OnSeekBarChangeListener,
 PrepareFoldersRetrieverTask.FoldersRetrieverPreparedListener{

 public static Context mainContext;

//----------------------------------------------------------------------------------------------------------------------------------------

 public static boolean  eq_enabled_validation                                           = true;
 public static boolean  eq_spinner_validation                                           = true;
 public static Equalizer eq                                                             = null;
 public static BassBoost bb                                                             = null;
 public static Virtualizer vt                                                           = null;
 /**
  * Bounds that the 0 to 100 percentages in eq_seekbar are scaled into. setEqualizer casts the
  * scaled result to short.
  */
 public static int min_level                                                            = 0;
 public static int max_level                                                            = 100;
 /**
  * Number of equalizer bands written per channel, and also the stride between channels in
  * eq_seekbar.
  */
 public static int num_sliders                                                          = 0;
 /**
  * Indexed 0 to 5, one slot per channel toggle in the order mToggleButtonChannelOne to Six. The
  * other per-channel arrays below use the same order.
  */
 public static boolean[] eq_switch_status                                               = new boolean[6];
 /**
  * Six channels share this array, each owning num_sliders consecutive slots, so channel k reads
  * eq_seekbar[num_sliders * k + band]. Sixty slots hold six channels only while num_sliders is at
  * most 10.
  */
 public static int[] eq_seekbar                                                         = new int[60];
 /**
  * Spinner position per channel. Position 0 picks the preset by the channel's genre, and any
  * position n above 0 picks equalizer preset n - 1.
  */
 public static int[] eq_spinner_selected                                                = new int[6];
 public static boolean[] eq_bassboost_status                                            = new boolean[6];
 public static int[] eq_bassboost_selected                                              = new int[6];
 public static boolean[] eq_virtualizer_status                                          = new boolean[6];
 public static int[] eq_virtualizer_selected                                            = new int[6];

//----------------------------------------------------------------------------------------------------------------------------------------

 public static String genresChannelOne                                                  = null;
 public static String genresChannelTwo                                                  = null;
 public static String genresChannelThree                                                = null;
 public static String genresChannelFour                                                 = null;
 public static String genresChannelFive                                                 = null;
 public static String genresChannelSix                                                  = null;
 public static ToggleButton eq_enabled                                                  = null;
 public static Spinner eq_spinner;
 public static ToggleButton mToggleButtonChannelOne;
 public static ToggleButton mToggleButtonChannelTwo;
 public static ToggleButton mToggleButtonChannelThree;
 public static ToggleButton mToggleButtonChannelFour;
 public static ToggleButton mToggleButtonChannelFive;
 public static ToggleButton mToggleButtonChannelSix;

//----------------------------------------------------------------------------------------------------------------------------------------
// Other variables

 public static ArrayList<String> picturePath                                            = new ArrayList<String>();

//----------------------------------------------------------------------------------------------------------------------------------------


 private void setEqualizer() {
  try {

   if (eq != null) {

    String mgenreName = "";
    boolean
     mIsGenreFound = false;

    // Both flags are false while the toggle and spinner are set from code below. They go back to
    // true once the channel branches have run.
    eq_enabled_validation = false;
    eq_spinner_validation = false;

//---------------------------------------------------------

    if (mToggleButtonChannelOne.isChecked()) {
     // Every setter is guarded by a comparison, so values already in place are not written again.
     if (eq.getEnabled() != eq_switch_status[0]) {
      eq.setEnabled(eq_switch_status[0]);
     }

     // Reads back the effect rather than the stored flag, so the toggle shows what the equalizer
     // reports after the write.
     if (eq_enabled.isChecked() != eq.getEnabled()) {
      eq_enabled.setChecked(eq.getEnabled());
     }
     if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[0]) {
      eq_spinner.setSelection(eq_spinner_selected[0]);
     }

     short eq_spinner_selected_value = (short) eq_spinner_selected[0];
     // Position 0 means look up the preset by genre. Spinner entry i maps to preset i - 1, so the
     // search starts at 1 to skip the genre entry itself.
     if (eq_spinner_selected_value == 0) {
      if (genresChannelOne != null) {

       for (int i = 1; i < eq_spinner.getCount(); i++) {
        mgenreName = eq_spinner.getItemAtPosition(i).toString();
        // Both sides are upper-cased with the default locale, and the first matching entry wins.
        if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelOne.toString()
         .toUpperCase(Locale.getDefault()))) {

         if (eq.getCurrentPreset() != (short) (i - 1)) {
          eq.usePreset((short) (i - 1));
         }
         mIsGenreFound = true;
         break;
        }
       }
      }

      // With no genre, or a genre that matches no entry, every band is set to level 0.
      if (mIsGenreFound == false) {
       for (int i = 0; i < num_sliders; i++) {
        if (eq.getBandLevel((short) i) != 0) {
         eq.setBandLevel((short) i, (short) 0);
        }
       }

      }
     }

     // A chosen preset is applied first. The channel's stored band levels then override it band by
     // band.
     if (eq_spinner_selected_value > 0) {
      if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
       eq.usePreset((short) (eq_spinner_selected_value - 1));
      }

      for (int i = 0; i < num_sliders; i++) {
       // A stored value below 0 leaves that band at whatever the preset set.
       if (eq_seekbar[i] > -1) {

        // Scales a percentage into the band range; the integer division truncates. For example,
        // min_level -1500, max_level 1500 and value 50 give dis 3000 * 50 / 100 = 1500 and newPos
        // 0. Value 33 gives dis 990 and newPos -510.
        int dis = (max_level - min_level) * eq_seekbar[i] / 100;
        int newPos = min_level + dis;

        if (eq.getBandLevel((short) i) != (short) newPos) {
         eq.setBandLevel((short) i, (short) newPos);
        }
       }
      }
     }


    } else {


     // Same steps as channel One, reading slot 1 of each per-channel array.
     if (mToggleButtonChannelTwo.isChecked()) {
      if (eq.getEnabled() != eq_switch_status[1]) {
       eq.setEnabled(eq_switch_status[1]);
      }
      if (eq_enabled.isChecked() != eq.getEnabled()) {
       eq_enabled.setChecked(eq.getEnabled());
      }

      if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[1]) {
       eq_spinner.setSelection(eq_spinner_selected[1]);
      }

      short eq_spinner_selected_value = (short) eq_spinner_selected[1];
      if (eq_spinner_selected_value == 0) {
       if (genresChannelTwo != null) {

        for (int i = 1; i < eq_spinner.getCount(); i++) {
         mgenreName = eq_spinner.getItemAtPosition(i).toString();
         if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelTwo.toString()
          .toUpperCase(Locale.getDefault()))) {

          if (eq.getCurrentPreset() != (short) (i - 1)) {
           eq.usePreset((short) (i - 1));
          }
          mIsGenreFound = true;
          break;
         }
        }
       }

       if (mIsGenreFound == false) {
        for (int i = 0; i < num_sliders; i++) {
         if (eq.getBandLevel((short) i) != 0) {
          eq.setBandLevel((short) i, (short) 0);
         }
        }

       }
      }

      if (eq_spinner_selected_value > 0) {
       if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
        eq.usePreset((short) (eq_spinner_selected_value - 1));
       }

       for (int i = 0; i < num_sliders; i++) {
        // Channel Two's bands start at offset num_sliders in eq_seekbar. The later channels use
        // num_sliders times their index.
        if (eq_seekbar[num_sliders + i] > -1) {

         int dis = (max_level - min_level) * eq_seekbar[num_sliders + i] / 100;
         int newPos = min_level + dis;

         if (eq.getBandLevel((short) i) != (short) newPos) {
          eq.setBandLevel((short) i, (short) newPos);
         }
        }
       }
      }


     } else {


      if (mToggleButtonChannelThree.isChecked()) {
       if (eq.getEnabled() != eq_switch_status[2]) {
        eq.setEnabled(eq_switch_status[2]);
       }
       if (eq_enabled.isChecked() != eq.getEnabled()) {
        eq_enabled.setChecked(eq.getEnabled());
       }

       if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[2]) {
        eq_spinner.setSelection(eq_spinner_selected[2]);
       }

       short eq_spinner_selected_value = (short) eq_spinner_selected[2];
       if (eq_spinner_selected_value == 0) {
        if (genresChannelThree != null) {

         for (int i = 1; i < eq_spinner.getCount(); i++) {
          mgenreName = eq_spinner.getItemAtPosition(i).toString();
          if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelThree.toString().toUpperCase(Locale.getDefault()))) {

           if (eq.getCurrentPreset() != (short) (i - 1)) {
            eq.usePreset((short) (i - 1));
           }
           mIsGenreFound = true;
           break;
          }
         }
        }

        if (mIsGenreFound == false) {
         for (int i = 0; i < num_sliders; i++) {
          if (eq.getBandLevel((short) i) != 0) {
           eq.setBandLevel((short) i, (short) 0);
          }
         }

        }
       }

       if (eq_spinner_selected_value > 0) {
        if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
         eq.usePreset((short) (eq_spinner_selected_value - 1));
        }

        for (int i = 0; i < num_sliders; i++) {
         if (eq_seekbar[(num_sliders * 2) + i] > -1) {

          int dis = (max_level - min_level) * eq_seekbar[(num_sliders * 2) + i] / 100;
          int newPos = min_level + dis;

          if (eq.getBandLevel((short) i) != (short) newPos) {
           eq.setBandLevel((short) i, (short) newPos);
          }
         }
        }
       }


      } else {


       if (mToggleButtonChannelFour.isChecked()) {
        if (eq.getEnabled() != eq_switch_status[3]) {
         eq.setEnabled(eq_switch_status[3]);
        }
        if (eq_enabled.isChecked() != eq.getEnabled()) {
         eq_enabled.setChecked(eq.getEnabled());
        }

        if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[3]) {
         eq_spinner.setSelection(eq_spinner_selected[3]);
        }

        short eq_spinner_selected_value = (short) eq_spinner_selected[3];
        if (eq_spinner_selected_value == 0) {
         if (genresChannelFour != null) {

          for (int i = 1; i < eq_spinner.getCount(); i++) {
           mgenreName = eq_spinner.getItemAtPosition(i).toString();
           if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelFour.toString().toUpperCase(Locale.getDefault()))) {
            if (eq.getCurrentPreset() != (short) (i - 1)) {
             eq.usePreset((short) (i - 1));
            }
            mIsGenreFound = true;
            break;
           }
          }
         }

         if (mIsGenreFound == false) {
          for (int i = 0; i < num_sliders; i++) {
           if (eq.getBandLevel((short) i) != 0) {
            eq.setBandLevel((short) i, (short) 0);
           }
          }

         }
        }

        if (eq_spinner_selected_value > 0) {
         if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
          eq.usePreset((short) (eq_spinner_selected_value - 1));
         }

         for (int i = 0; i < num_sliders; i++) {
          if (eq_seekbar[(num_sliders * 3) + i] > -1) {

           int dis = (max_level - min_level) * eq_seekbar[(num_sliders * 3) + i] / 100;
           int newPos = min_level + dis;

           if (eq.getBandLevel((short) i) != (short) newPos) {
            eq.setBandLevel((short) i, (short) newPos);
           }
          }
         }
        }


       } else {


        if (mToggleButtonChannelFive.isChecked()) {
         if (eq.getEnabled() != eq_switch_status[4]) {
          eq.setEnabled(eq_switch_status[4]);
         }
         if (eq_enabled.isChecked() != eq.getEnabled()) {
          eq_enabled.setChecked(eq.getEnabled());
         }

         if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[4]) {
          eq_spinner.setSelection(eq_spinner_selected[4]);
         }

         short eq_spinner_selected_value = (short) eq_spinner_selected[4];
         if (eq_spinner_selected_value == 0) {
          if (genresChannelFive != null) {

           for (int i = 1; i < eq_spinner.getCount(); i++) {
            mgenreName = eq_spinner.getItemAtPosition(i).toString();
            if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelFive.toString().toUpperCase(Locale.getDefault()))) {
             if (eq.getCurrentPreset() != (short) (i - 1)) {
              eq.usePreset((short) (i - 1));
             }
             mIsGenreFound = true;
             break;
            }
           }
          }

          if (mIsGenreFound == false) {
           for (int i = 0; i < num_sliders; i++) {
            if (eq.getBandLevel((short) i) != 0) {
             eq.setBandLevel((short) i, (short) 0);
            }
           }

          }
         }

         if (eq_spinner_selected_value > 0) {
          if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
           eq.usePreset((short) (eq_spinner_selected_value - 1));
          }

          for (int i = 0; i < num_sliders; i++) {
           if (eq_seekbar[(num_sliders * 4) + i] > -1) {

            int dis = (max_level - min_level) * eq_seekbar[(num_sliders * 4) + i] / 100;
            int newPos = min_level + dis;

            if (eq.getBandLevel((short) i) != (short) newPos) {
             eq.setBandLevel((short) i, (short) newPos);
            }
           }
          }
         }


        } else {


         if (mToggleButtonChannelSix.isChecked()) {
          if (eq.getEnabled() != eq_switch_status[5]) {
           eq.setEnabled(eq_switch_status[5]);
          }
          if (eq_enabled.isChecked() != eq.getEnabled()) {
           eq_enabled.setChecked(eq.getEnabled());
          }

          if (eq_spinner.getSelectedItemPosition() != eq_spinner_selected[5]) {
           eq_spinner.setSelection(eq_spinner_selected[5]);
          }

          short eq_spinner_selected_value = (short) eq_spinner_selected[5];
          if (eq_spinner_selected_value == 0) {
           if (genresChannelSix != null) {

            for (int i = 1; i < eq_spinner.getCount(); i++) {
             mgenreName = eq_spinner.getItemAtPosition(i).toString();
             if (mgenreName.toUpperCase(Locale.getDefault()).equals(genresChannelSix.toString().toUpperCase(Locale.getDefault()))) {
              if (eq.getCurrentPreset() != (short) (i - 1)) {
               eq.usePreset((short) (i - 1));
              }
              mIsGenreFound = true;
              break;
             }
            }
           }

           if (mIsGenreFound == false) {
            for (int i = 0; i < num_sliders; i++) {
             if (eq.getBandLevel((short) i) != 0) {
              eq.setBandLevel((short) i, (short) 0);
             }
            }

           }
          }

          if (eq_spinner_selected_value > 0) {
           if (eq.getCurrentPreset() != (eq_spinner_selected_value - 1)) {
            eq.usePreset((short) (eq_spinner_selected_value - 1));
           }

           for (int i = 0; i < num_sliders; i++) {
            if (eq_seekbar[(num_sliders * 5) + i] > -1) {

             int dis = (max_level - min_level) * eq_seekbar[(num_sliders * 5) + i] / 100;
             int newPos = min_level + dis;

             if (eq.getBandLevel((short) i) != (short) newPos) {
              eq.setBandLevel((short) i, (short) newPos);
             }
            }
           }
          }


         }
        }
       }
      }
     }
    }

    eq_enabled_validation = true;
    eq_spinner_validation = true;

   }

  } catch (Exception mException) {

   mException.printStackTrace();
  }

  try {

   if (bb != null) {
    // Same first-checked-channel order as the equalizer. The enabled flag and strength stored for
    // that channel are applied.
    if (mToggleButtonChannelOne.isChecked()) {
     if (bb.getEnabled() != eq_bassboost_status[0]) {
      bb.setEnabled(eq_bassboost_status[0]);
     }

     // getRoundedStrength is compared with the stored int, and the stored value is narrowed to
     // short when written.
     if (bb.getRoundedStrength() != eq_bassboost_selected[0]) {
      bb.setStrength((short) eq_bassboost_selected[0]);
     }
    } else {

     if (mToggleButtonChannelTwo.isChecked()) {
      if (bb.getEnabled() != eq_bassboost_status[1]) {
       bb.setEnabled(eq_bassboost_status[1]);
      }

      if (bb.getRoundedStrength() != eq_bassboost_selected[1]) {
       bb.setStrength((short) eq_bassboost_selected[1]);
      }
     } else {

      if (mToggleButtonChannelThree.isChecked()) {
       if (bb.getEnabled() != eq_bassboost_status[2]) {
        bb.setEnabled(eq_bassboost_status[2]);
       }

       if (bb.getRoundedStrength() != eq_bassboost_selected[2]) {
        bb.setStrength((short) eq_bassboost_selected[2]);
       }
      } else {

       if (mToggleButtonChannelFour.isChecked()) {
        if (bb.getEnabled() != eq_bassboost_status[3]) {
         bb.setEnabled(eq_bassboost_status[3]);
        }

        if (bb.getRoundedStrength() != eq_bassboost_selected[3]) {
         bb.setStrength((short) eq_bassboost_selected[3]);
        }
       } else {

        if (mToggleButtonChannelFive.isChecked()) {
         if (bb.getEnabled() != eq_bassboost_status[4]) {
          bb.setEnabled(eq_bassboost_status[4]);
         }

         if (bb.getRoundedStrength() != eq_bassboost_selected[4]) {
          bb.setStrength((short) eq_bassboost_selected[4]);
         }
        } else {

         if (mToggleButtonChannelSix.isChecked()) {
          if (bb.getEnabled() != eq_bassboost_status[5]) {
           bb.setEnabled(eq_bassboost_status[5]);
          }

          if (bb.getRoundedStrength() != eq_bassboost_selected[5]) {
           bb.setStrength((short) eq_bassboost_selected[5]);
          }
         }
        }
       }
      }
     }
    }
   }

  } catch (Exception mException) {
   mException.printStackTrace();
  }

  try {
   if (vt != null) {
    // Same channel order and guarded writes as the bass boost block above.
    if (mToggleButtonChannelOne.isChecked()) {
     if (vt.getEnabled() != eq_virtualizer_status[0]) {
      vt.setEnabled(eq_virtualizer_status[0]);
     }

     if (vt.getRoundedStrength() != eq_virtualizer_selected[0]) {
      vt.setStrength((short) eq_virtualizer_selected[0]);
     }
    } else {

     if (mToggleButtonChannelTwo.isChecked()) {
      if (vt.getEnabled() != eq_virtualizer_status[1]) {
       vt.setEnabled(eq_virtualizer_status[1]);
      }

      if (vt.getRoundedStrength() != eq_virtualizer_selected[1]) {
       vt.setStrength((short) eq_virtualizer_selected[1]);
      }
     } else {

      if (mToggleButtonChannelThree.isChecked()) {
       if (vt.getEnabled() != eq_virtualizer_status[2]) {
        vt.setEnabled(eq_virtualizer_status[2]);
       }

       if (vt.getRoundedStrength() != eq_virtualizer_selected[2]) {
        vt.setStrength((short) eq_virtualizer_selected[2]);
       }
      } else {

       if (mToggleButtonChannelFour.isChecked()) {
        if (vt.getEnabled() != eq_virtualizer_status[3]) {
         vt.setEnabled(eq_virtualizer_status[3]);
        }

        if (vt.getRoundedStrength() != eq_virtualizer_selected[3]) {
         vt.setStrength((short) eq_virtualizer_selected[3]);
        }
       } else {

        if (mToggleButtonChannelFive.isChecked()) {
         if (vt.getEnabled() != eq_virtualizer_status[4]) {
          vt.setEnabled(eq_virtualizer_status[4]);
         }

         if (vt.getRoundedStrength() != eq_virtualizer_selected[4]) {
          vt.setStrength((short) eq_virtualizer_selected[4]);
         }
        } else {

         if (mToggleButtonChannelSix.isChecked()) {
          if (vt.getEnabled() != eq_virtualizer_status[5]) {
           vt.setEnabled(eq_virtualizer_status[5]);
          }

          if (vt.getRoundedStrength() != eq_virtualizer_selected[5]) {
           vt.setStrength((short) eq_virtualizer_selected[5]);
          }
         }
        }
       }
      }
     }
    }
   }

  } catch (Exception mException) {
   mException.printStackTrace();
  }

  // Runs even when an effect is null or has thrown.
  updateUI();
 }

//----------------------------------------------------------------------------------------------------------------------------------------

 public static void copyOldFiles() {
  if (isExternalStorageWritable()) {

   try {
    File source = null;

    String sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
     "/" + "FavTune/Albums";

    // The folder name comes from the package_name string resource, so mainContext must be set
    // before this runs.
    String destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
     "/Android/data/" + mainContext.getString(R.string.package_name) + "/files";

//---------------------------------------------------------
// FavTune/Albums

    source = new File(sourcePath);

    if (source.exists()) {

     try {
//---------------------------------------------------------
// Create directories

      File newDirectory;
      // If any target directory cannot be created, the method returns at once and the Artists move
      // is skipped as well.
      newDirectory = new File(destinationPath + "/FavTune");
      if (!newDirectory.exists()) {
       if (!newDirectory.mkdirs()) {
        return;
       }
      }

      newDirectory = new File(destinationPath + "/FavTune/Albums");
      if (!newDirectory.exists()) {
       if (!newDirectory.mkdirs()) {
        return;
       }
      }

      newDirectory = new File(destinationPath + "/FavTune/Artists");
      if (!newDirectory.exists()) {
       if (!newDirectory.mkdirs()) {
        return;
       }
      }

     } catch (Exception mException) {
      return;
     }

//---------------------------------------------------------

     picturePath.clear();
     // The walk is recursive, so files from nested folders all land flat in the one Albums folder.
     GetFiles(source);

     for (int n = 0; n < picturePath.size(); n++) {
      File currentFile = new File(picturePath.get(n));

      // Files are moved one by one. A rename that fails leaves that file at its old path.
      Boolean mSuccess = currentFile.renameTo(new File(destinationPath + "/FavTune/Albums/" + currentFile.getName()));
      if (mSuccess) {
       currentFile.delete();
      }
     }

//---------------------------------------------------------

     File directoryToDelete = new File(sourcePath);
     // File.delete removes a directory only when it is empty, so the old folder stays if any file
     // or subfolder is left in it.
     directoryToDelete.delete();
    }

//---------------------------------------------------------
// FavTune/Artists

    sourcePath = Environment.getExternalStorageDirectory().getAbsolutePath() +
     "/" + "FavTune/Artists";

    // Same destination root as the Albums move. Only the Artists subfolder below it differs.
    destinationPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
     "/Android/data/" + mainContext.getString(R.string.package_name) + "/files";

//---------------------------------------------------------

    source = new File(sourcePath);

    if (source.exists()) {
     picturePath.clear();
     GetFiles(source);

     for (int n = 0; n < picturePath.size(); n++) {
      File currentFile = new File(picturePath.get(n));

      Boolean mSuccess = currentFile.renameTo(new File(destinationPath + "/FavTune/Artists/" + currentFile.getName()));
      if (mSuccess) {
       currentFile.delete();
      }
     }

//---------------------------------------------------------

     File directoryToDelete = new File(sourcePath);
     directoryToDelete.delete();
    }

   } catch (Exception mException) {
    mException.printStackTrace();
   }

  }
 }

//----------------------------------------------------------------------------------------------------------------------------------------

 public static void GetFiles(File directoryName) {

  File[] files = directoryName.listFiles();

  for (int i = 0; i < files.length; i++) {
   if (files[i].isDirectory()) {
    GetFiles(files[i]);
   } else {
    picturePath.add(files[i].getPath());
   }
  }
 }

//----------------------------------------------------------------------------------------------------------------------------------------

 public static boolean isExternalStorageWritable() {
  String state = Environment.getExternalStorageState();
  if (Environment.MEDIA_MOUNTED.equals(state)) {
   return true;
  }

  return false;
 }

}

//----------------------------------------------------------------------------------------------------------------------------------------
