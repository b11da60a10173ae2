/*
 * Lets the user edit the title, artist, album, genre and cover art of one audio file, which is
 * picked from the device media store by the "FileID" intent extra. onCreate looks up the file path
 * and album and artist ids, checks the extension, and makes sure the FavTune folders with their
 * .nomedia markers exist. It then loads the tag through jAudioTagger into the form and fills the
 * static ImagePath list with candidate covers. The arrow buttons move btnCounter through that
 * list, where -1 stands for the file's own artwork. Confirm writes the text fields, crops the
 * chosen image to a square PNG, embeds it in a format-specific way, re-reads the file and patches
 * the matching row of the first toggled channel list in MainActivity. The activity then finishes
 * once a media scan completes.
 */
package ca.lanmelia.favtunepro;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.math.NumberUtils;
import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.asf.AsfTag;
import org.jaudiotagger.tag.flac.FlacTag;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.id3.valuepair.ImageFormats;
import org.jaudiotagger.tag.images.Artwork;
import org.jaudiotagger.tag.images.ArtworkFactory;
import org.jaudiotagger.tag.mp4.Mp4Tag;
import org.jaudiotagger.tag.reference.GenreTypes;
import org.jaudiotagger.tag.reference.PictureTypes;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentFieldKey;
import org.jaudiotagger.tag.vorbiscomment.VorbisCommentTag;
import org.jaudiotagger.tag.vorbiscomment.util.Base64Coder;

/**
 * Serves as the click listener for its own four buttons. Some state is static (context, path,
 * ImagePath, preferences), so each new instance's onCreate overwrites or clears what an earlier
 * instance left behind.
 */
public class AudioTaggerActivity extends Activity implements View.OnClickListener {
	static final String TAG = "Audio Tag Activity";
	static SharedPreferences sharedPref;
	static SharedPreferences.Editor prefEditor;
	/**
	 * Set to this activity in onCreate; used for toasts, display metrics and the media scan,
	 * including inside the scan callback.
	 */
	private static Context context;
	/**
	 * Absolute path of the external storage root, assigned in onCreate before any FavTune path is
	 * built from it.
	 */
	private static String path;

	/**
	 * Filled in this order: images found under MyCoverArts, then the album picture, then the
	 * artist picture. btnCounter indexes it from 0 to size()-1.
	 */
	public static ArrayList<String> ImagePath = new ArrayList<String>();// The ArrayList to store all song covers

	// remember the size of big cover art in the dialog and small cover art in browser icon
	private static int imageSize = 300;
	/**
	 * Target edge for the browser icon decode after a save; imageSize (300) is used for the
	 * preview decodes and is also the width and height declared for the FLAC picture field.
	 */
	private static int iconSize = 45;

	/**
	 * Whole-string match for genres of the form "(number)anything", e.g. "(17)Rock" captures "17";
	 * a bare "Rock" does not match.
	 */
	private static final Pattern GENRE_PATTERN = Pattern.compile("\\((\\d+)\\).*");

	/**
	 * Absolute file path from the MediaStore DATA column; stays null when the query finds no row.
	 */
	String audio_file_name = null;
	String album_name;
	String artist_name;
	/**
	 * Stays "0" when no extra is given. The string is used as the query argument and in the PNG
	 * file names, and is parsed with Integer.parseInt to find the list item to refresh.
	 */
	String file_id = "0";
	long album_id = 0;
	long artist_id = 0;

	/**
	 * -1 means the preview shows the embedded artwork and Confirm embeds nothing new; 0 or more
	 * selects an ImagePath entry to embed.
	 */
	int btnCounter = -1;
	Bitmap bitmapIcon = null;
	/**
	 * Both flags start true and are only ever cleared on failure. If no new image is chosen,
	 * imageSaved stays true.
	 */
	boolean infoSaved = true;
	boolean imageSaved = true;

	EditText editTrackName;
	EditText editArtist;
	EditText editAlbum;
	EditText editGenre;
	ImageView editImage;

	Button img_left;
	Button img_right;
	Button btnConfirm;
	Button btnCancel;

	// declare jAudioTagger API
	AudioFile audioFile;
	/**
	 * Holds the tag of audioFile; it is replaced by an empty ID3v2.3 tag when the file has none
	 * and is re-read after cover art is embedded.
	 */
	Tag audioTag;

	// shows the cover art folder
	TextView text_edit_image;

	/**
	 * Work runs in a fixed order: media store lookup, extension check, layout and listeners,
	 * folder setup, tag read into the form, then building ImagePath. Any early exit calls finish()
	 * and skips the remaining steps.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// retrieve song id from previous intent
		if (getIntent().getStringExtra("FileID") != null)
			file_id = getIntent().getStringExtra("FileID");

		// preference value
		sharedPref = getSharedPreferences(MainActivity.sharedPrefsName, Context.MODE_PRIVATE);
		// declare variables
		context = this;
		path = Environment.getExternalStorageDirectory().getAbsolutePath();

		// initialize the image arraylist
		ImagePath.clear();
		btnCounter = -1;

		// retrieve song meta-data
		Uri allsongsuri = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		Cursor cur;
		// Restricts the query to music rows whose _ID equals the single selection argument,
		// file_id.
		String selection = MediaStore.Audio.Media.IS_MUSIC + " = 1  AND " + MediaStore.Audio.Media._ID
				+ " =?";

		cur = cr.query(allsongsuri, null, selection, new String[] { file_id }, MediaStore.Audio.Media._ID
				+ " ASC");
		// finish() does not return from onCreate; the else branches below are what stop further
		// work when there is no cursor or no row.
		if (cur == null) {
			finish();
		}

		// add songs to the audio list
		else {
			if (!cur.moveToFirst()) {
				cur.close();
				finish();
			}

			else {
				// All needed columns are read before the cursor is closed, because the cursor
				// cannot be read once it is closed.
				audio_file_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
				album_id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
				album_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM));
				artist_id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
				artist_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));

				cur.close();
				cur = null;

				// Case-insensitive extension check; for example "Song.MP3" passes. Any other
				// extension shows a toast and finishes without loading the layout.
				if (audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".mp3")
						|| audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".flac")
						|| audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".ogg")
						|| audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".m4a")
						|| audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".wav")
						|| audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".wma")
						|| audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".ra")
						|| audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".rm")) {
					setContentView(R.layout.audio_tags_setting);

					// assign values to all variables
					editTrackName = (EditText) findViewById(R.id.edit_trackName);
					editArtist = (EditText) findViewById(R.id.edit_artist);
					editAlbum = (EditText) findViewById(R.id.edit_album);
					editGenre = (EditText) findViewById(R.id.edit_genre);
					text_edit_image = (TextView) findViewById(R.id.text_edit_image);
					editImage = (ImageView) findViewById(R.id.edit_image);
					img_left = (Button) findViewById(R.id.img_left);
					img_right = (Button) findViewById(R.id.img_right);
					btnConfirm = (Button) findViewById(R.id.btnConfirm);
					btnCancel = (Button) findViewById(R.id.btnCancel);

					// add button listeners and touch listeners
					img_left.setOnClickListener(this);
					img_left.setOnTouchListener(new CustomTouchListener());
					img_right.setOnClickListener(this);
					img_right.setOnTouchListener(new CustomTouchListener());
					btnConfirm.setOnClickListener(this);
					btnConfirm.setOnTouchListener(new CustomTouchListener());
					btnCancel.setOnClickListener(this);
					btnCancel.setOnTouchListener(new CustomTouchListener());

					// Each folder is created only when missing, and then gets a ".nomedia" file
					// containing that same text if it has none. Creation failures are only logged
					// or ignored.
					if (isExternalStorageWritable()) {
						File file = new File(path + "/FavTune");
						try {
							// Short-circuit: mkdirs runs only when the folder is absent, and the
							// error is logged only when that creation fails.
							if (!(file.exists()) && !(file.mkdirs())) {
								Log.e("Error", "The FavTune folder has not been created...");
							}
						} catch (Exception e) {
						}

						// A .nomedia file marks the folder to be skipped by the Android media
						// scanner, so the covers stored here do not show up as gallery images.
						File nomediaFile = new File(path + "/FavTune/.nomedia");
						try {
							if (!nomediaFile.exists()) {
								FileWriter writer;
								writer = new FileWriter(nomediaFile);
								try {
									writer.append(".nomedia");
									writer.flush();
								} finally {
									writer.close();
								}
							}
						} catch (IOException e) {
						} catch (Exception e) {
						}

						// Builds the same root path as the block above, so these checks normally
						// find the folder and marker already present.
						file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/FavTune");
						try {
							if (!(file.exists()) && !(file.mkdirs())) {
								Log.e("Error", "The FavTune folder has not been created...");
							}
						} catch (Exception e) {
						}

						nomediaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/FavTune/.nomedia");
						try {
							if (!nomediaFile.exists()) {
								FileWriter writer;
								writer = new FileWriter(nomediaFile);
								try {
									writer.append(".nomedia");
									writer.flush();
								} finally {
									writer.close();
								}
							}
						} catch (IOException e) {
						} catch (Exception e) {
						}

						// define subfolder "/FavTune/MyCoverArts"
						file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/FavTune/MyCoverArts");
						try {
							if (!(file.exists()) && !(file.mkdirs())) {
								Log.e("Error", "The MyCoverArts subfolder has not been created...");
							}
						} catch (Exception e) {
						}

						nomediaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/FavTune/MyCoverArts/.nomedia");
						try {
							if (!nomediaFile.exists()) {
								FileWriter writer;
								writer = new FileWriter(nomediaFile);
								try {
									writer.append(".nomedia");
									writer.flush();
								} finally {
									writer.close();
								}
							}
						} catch (IOException e) {
						} catch (Exception e) {
						}

						// define subfolder "/FavTune/Temp"
						file = new File(path + "/FavTune/Temp");
						try {
							if (!(file.exists()) && !(file.mkdirs())) {
								Log.e("Error", "The Temp subfolder has not been created...");
							}
						} catch (Exception e) {
						}

						nomediaFile = new File(path + "/FavTune/Temp/.nomedia");
						try {
							if (!nomediaFile.exists()) {
								FileWriter writer;
								writer = new FileWriter(nomediaFile);
								try {
									writer.append(".nomedia");
									writer.flush();
								} finally {
									writer.close();
								}
							}
						} catch (IOException e) {
						} catch (Exception e) {
						}
					}
					// Shows the user the folder whose images are offered as cover choices.
					text_edit_image.setText(Environment.getExternalStorageDirectory().getAbsolutePath()
							+ "/FavTune/MyCoverArts/");

					try {
						if (audio_file_name != null) {
							// The jAudioTagger Android option is switched on before any file is
							// read.
							TagOptionSingleton.getInstance().setAndroid(true);
							audioFile = AudioFileIO.read(new File(audio_file_name));
							audioTag = audioFile.getTag();

							// Attaching an empty ID3v2.3 tag means the form and Confirm always
							// have a tag object to read and set fields on.
							if (audioTag == null) {
								// Add a new tag with no cover art to file
								audioFile.setTag(new ID3v23Tag());
								audioTag = audioFile.getTag();
							}

							// if not null
							if (audioTag != null) {
								editTrackName.setText(audioTag.getFirst(FieldKey.TITLE));
								editArtist.setText(audioTag.getFirst(FieldKey.ARTIST));
								editAlbum.setText(audioTag.getFirst(FieldKey.ALBUM));
								// Genre passes through toGenre so that a numeric "(n)" code is
								// shown as its name.
								editGenre.setText(toGenre(audioTag.getFirst(FieldKey.GENRE)));

								if (audioTag.getArtworkList().size() > 0) {
									editImage = (ImageView) findViewById(R.id.edit_image);
									Artwork artwork = audioTag.getFirstArtwork();
									if (artwork != null) {
										byte[] firstImage = artwork.getBinaryData();
										// This is a two-pass decode. The first pass only fills
										// outWidth and outHeight, the sample size is then computed
										// for a 300 by 300 target, and the second pass decodes the
										// pixels.
										BitmapFactory.Options options = new BitmapFactory.Options();
										options.inJustDecodeBounds = true;
										BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);

										options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
										options.inJustDecodeBounds = false;
										// inDensity and inTargetDensity get the same truncated
										// value, so the decoder adds no density scaling beyond the
										// sampling.
										options.inDensity = (int) context.getResources().getDisplayMetrics().density;
										options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
										options.inPreferredConfig = Bitmap.Config.ARGB_8888;

										Bitmap image = BitmapFactory.decodeByteArray(firstImage, 0,
												firstImage.length, options);
										if (image != null) {
											// The embedded cover is also saved as
											// MyCoverArts/<file_id>.png. Because GetFiles runs
											// later, it becomes an ImagePath entry too.
											if (isExternalStorageWritable()) {
												File fileBMP = new File(Environment.getExternalStorageDirectory()
														.getAbsolutePath()
														+ "/FavTune/MyCoverArts/", file_id + ".png");
												OutputStream fOut = null;
												// An IOException from opening the stream jumps to
												// the catches below, and the preview is left unset.
												fOut = new FileOutputStream(fileBMP);

												try {
													image.compress(Bitmap.CompressFormat.PNG, 100, fOut);
													fOut.flush();
												} finally {
													fOut.close();
												}
												editImage.setImageBitmap(image);
											} else
												editImage.setImageResource(R.drawable.blank_cover_art);
										} else {
											editImage.setImageResource(R.drawable.blank_cover_art);
										}
									}
								} else {
									editImage.setImageResource(R.drawable.blank_cover_art);
								}
							}
						}
					} catch (CannotReadException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (TagException e) {
						e.printStackTrace();
					} catch (ReadOnlyFileException e) {
						e.printStackTrace();
					} catch (InvalidAudioFrameException e) {
						e.printStackTrace();
					} catch (UnsupportedOperationException e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						System.gc();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// import cover art, album and artist pictures
					if (isExternalStorageReadable()) {
						File fileCoverArts = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
								+ "/FavTune/MyCoverArts");
						GetFiles(fileCoverArts);
					}

					String testFileName = "";
					if (album_name != null) {
						// Although the null test is on the album name, the file is looked up by
						// album id under FavTune/Albums. It is added only if it exists, and the
						// artist picture follows the same rule under FavTune/Artists.
						testFileName = path + "/FavTune/Albums/" + String.valueOf(album_id) + ".png";
						if ((new File(testFileName)).exists()) {
							ImagePath.add(testFileName);
						}
					}

					if (artist_name != null) {
						testFileName = path + "/FavTune/Artists/" + String.valueOf(artist_id) + ".png";
						if ((new File(testFileName)).exists())
							ImagePath.add(testFileName);
					}
				}

				else {
					// if it is not one of the supported formats...
					Toast.makeText(context, "This file format is not supported...", Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}

	}

	// overwrite the OnClick method
	@Override
	public void onClick(View v) {
		Artwork artwork;

		// Each case decodes for the 300 pixel preview with the same two-pass pattern used in
		// onCreate.
		switch (v.getId()) {
		case R.id.img_left:
			try {
				// Moving left from 0 or below is clamped to -1 and re-shows the embedded artwork
				// from audioTag. If there is no artwork, the preview stays as it was.
				btnCounter--;
				if (btnCounter <= -1) {
					btnCounter = -1;

					artwork = audioTag.getFirstArtwork();
					if (artwork != null) {
						byte[] firstImage = artwork.getBinaryData();
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);

						options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
						options.inJustDecodeBounds = false;
						options.inDensity = (int) context.getResources().getDisplayMetrics().density;
						options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
						// The previews decode as RGB_565 with dithering, which uses two bytes per
						// pixel instead of four.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inDither = true;

						Bitmap image = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
						if (image != null)
							editImage.setImageBitmap(image);
						else
							editImage.setImageResource(R.drawable.blank_cover_art);
					}
				}

				else if (ImagePath != null && btnCounter >= 0 && btnCounter < ImagePath.size()) {
					String newImagePath = ImagePath.get(btnCounter);

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(newImagePath, options);

					options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
					options.inJustDecodeBounds = false;
					options.inDensity = (int) context.getResources().getDisplayMetrics().density;
					options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inDither = true;

					Bitmap image = BitmapFactory.decodeFile(newImagePath, options);
					if (image != null)
						editImage.setImageBitmap(image);
					else
						editImage.setImageResource(R.drawable.blank_cover_art);
				}
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.img_right:
			try {
				// Clamped to the last index. With 3 paths, a counter of 2 stays 2. With an empty
				// list size()-1 is -1, so the counter stays -1 and the check below shows nothing.
				btnCounter++;
				if (btnCounter > ImagePath.size() - 1)
					btnCounter = ImagePath.size() - 1;

				if (ImagePath != null && btnCounter >= 0 && btnCounter < ImagePath.size()) {
					String newImagePath = ImagePath.get(btnCounter);

					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(newImagePath, options);

					options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
					options.inJustDecodeBounds = false;
					options.inDensity = (int) context.getResources().getDisplayMetrics().density;
					options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inDither = true;

					Bitmap image = BitmapFactory.decodeFile(newImagePath, options);
					if (image != null)
						editImage.setImageBitmap(image);
					else
						editImage.setImageResource(R.drawable.blank_cover_art);
				}
			} catch (OutOfMemoryError e) {
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.btnConfirm:
			// Saving requires a fully writable mount; otherwise only a toast is shown.
			if (isExternalStorageWritable()) {
				// save the modifications; an empty field leaves without saving anything
				try {
					// Each empty field shows a toast, and the break leaves the whole switch, so
					// nothing is written and the activity stays open.
					if (editTrackName.getText().toString() == null || editTrackName.getText().toString().length() == 0) {
						Toast.makeText(context, "Please fill the song name...", Toast.LENGTH_SHORT).show();
						break;
					}
					if (editArtist.getText().toString() == null || editArtist.getText().toString().length() == 0) {
						Toast.makeText(context, "Please fill the artist name...", Toast.LENGTH_SHORT).show();
						break;
					}
					if (editAlbum.getText().toString() == null || editAlbum.getText().toString().length() == 0) {
						Toast.makeText(context, "Please fill the album name...", Toast.LENGTH_SHORT).show();
						break;
					}
					if (editGenre.getText().toString() == null || editGenre.getText().toString().length() == 0) {
						Toast.makeText(context, "Please fill the genre...", Toast.LENGTH_SHORT).show();
						break;
					}
					// All four fields are set and written by one commit. The form is then reloaded
					// from the tag so it shows what the tag now holds.
					audioTag.setField(FieldKey.TITLE, editTrackName.getText().toString());
					audioTag.setField(FieldKey.ARTIST, editArtist.getText().toString());
					audioTag.setField(FieldKey.ALBUM, editAlbum.getText().toString());
					audioTag.setField(FieldKey.GENRE, editGenre.getText().toString());
					audioFile.commit();

					editTrackName.setText(audioTag.getFirst(FieldKey.TITLE));
					editArtist.setText(audioTag.getFirst(FieldKey.ARTIST));
					editAlbum.setText(audioTag.getFirst(FieldKey.ALBUM));
					editGenre.setText(toGenre(audioTag.getFirst(FieldKey.GENRE)));

				} catch (OutOfMemoryError e) {
					infoSaved = false;
					System.gc();
				} catch (Exception e) {
					infoSaved = false;
					Toast.makeText(context, "Cannot make changes ...", Toast.LENGTH_SHORT).show();
				}

				// imagedata stays null unless an ImagePath entry is chosen and encoded, and in
				// that case no format branch runs.
				byte[] imagedata = null;
				// Per-song temp PNG; the MP3, WAV, RA and RM branches read their artwork from this
				// file instead of from imagedata.
				String pngPath = path + "/FavTune/Temp/" + file_id + ".png";

				try {
					// decode the selected image, crop it to a square and encode it as PNG
					if (editImage != null && btnCounter >= 0) {
						String newImagePath = ImagePath.get(btnCounter);
						File imgFile = new File(newImagePath);

						if (imgFile.exists()) {
							Bitmap bm;

							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);

							// The chosen image is decoded in ARGB_8888 at up to about two times
							// 300 per side before cropping.
							options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
							options.inJustDecodeBounds = false;
							options.inDensity = (int) context.getResources().getDisplayMetrics().density;
							options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
							options.inPreferredConfig = Bitmap.Config.ARGB_8888;

							bm = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
							if (bm != null) {
								try {
									// crop only when the image is clearly not square
									int bmHeight = bm.getHeight();
									int bmWidth = bm.getWidth();

									// Crops only when the sides differ by more than 3 pixels,
									// keeping the centered square of the shorter side. For
									// example, 400x300 gives newLength 300, offsetWidth
									// (400-300)/2 = 50, and columns 50 to 349 are kept.
									if (Math.abs(bmHeight - bmWidth) > 3) {
										int newLength;
										if (bmHeight > bmWidth)
											newLength = bmWidth;
										else
											newLength = bmHeight;

										int pixels[] = new int[newLength * newLength];
										if (bmHeight >= bmWidth) {
											int offsetHeight = Math.round((bmHeight - newLength) / 2);
											// Copies newLength rows of newLength pixels starting
											// at the offset into pixels, using newLength as the
											// stride.
											bm.getPixels(pixels, 0, newLength, 0, offsetHeight, newLength, newLength);
										}

										else {
											int offsetWidth = Math.round((bmWidth - newLength) / 2);
											bm.getPixels(pixels, 0, newLength, offsetWidth, 0, newLength, newLength);
										}

										// convert pixels to bitmaps
										bm = Bitmap.createBitmap(pixels, 0, newLength, newLength, newLength,
												Bitmap.Config.ARGB_8888);
										System.gc();
									}
								} catch (OutOfMemoryError e) {
									System.gc();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							// If decoding returned null, bm.compress throws here and again at the
							// in-memory encode below. The outer catch then clears imageSaved.
							FileOutputStream fileOut = null;
							try {
								fileOut = new FileOutputStream(pngPath);
								bm.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
							} catch (OutOfMemoryError e) {
								System.gc();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (fileOut != null) {
									try {
										fileOut.close();
									} catch (OutOfMemoryError e) {
										System.gc();
									}

									catch (IOException e) {
										e.printStackTrace();
									}
								}
							}

							// These in-memory PNG bytes are what the FLAC, M4A, OGG and WMA
							// branches embed.
							ByteArrayOutputStream stream = new ByteArrayOutputStream();
							bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
							imagedata = stream.toByteArray();
							stream.flush();
							stream.close();

							bm.recycle();
							System.gc();
						}
					}
				} catch (OutOfMemoryError e) {
					imageSaved = false;
					System.gc();
				} catch (Exception e) {
					imageSaved = false;
					e.printStackTrace();
				}

				// Only the branch whose extension matches does any work. Each branch re-reads the
				// file into its own AudioFile and reports failure on its own.
				if (editImage != null && btnCounter >= 0 && imagedata != null) {
					try {
						if (audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".flac")) {
							AudioFile f = AudioFileIO.read(new File(audio_file_name));
							FlacTag tag = (FlacTag) f.getTag();

							try {
								// Existing pictures are cleared before adding the new one. An
								// exception here is only printed, and the new field is still set.
								for (int i = 0; i < tag.getArtworkList().size(); i++)
									tag.deleteArtworkField();
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (tag != null) {
								// FLAC picture block declared as image/png with description "png",
								// width and height imageSize, 24-bit colour and no indexed
								// colours. The declared size is not the bitmap's measured size.
								tag.setField(tag.createArtworkField(imagedata, PictureTypes.DEFAULT_ID, "image/png",
										"png", imageSize, imageSize, 24, 0));
								f.commit();
							}
						}
					} catch (OutOfMemoryError e) {
						imageSaved = false;
						System.gc();
					} catch (Exception e) {
						imageSaved = false;
						Toast.makeText(context, "Cannot save cover art ...", Toast.LENGTH_SHORT).show();
					}

					try {
						if (audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".m4a")) {
							AudioFile f = AudioFileIO.read(new File(audio_file_name));
							Mp4Tag tag = (Mp4Tag) f.getTag();

							try {
								for (int i = 0; i < tag.getArtworkList().size(); i++)
									tag.deleteArtworkField();
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (tag != null) {
								tag.setField(tag.createArtworkField(imagedata));
								f.commit();
							}
						}
					} catch (OutOfMemoryError e) {
						imageSaved = false;
						System.gc();
					} catch (Exception e) {
						imageSaved = false;
						Toast.makeText(context, "Cannot save cover art ...", Toast.LENGTH_SHORT).show();
					}

					try {
						if (audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".ogg")) {
							AudioFile f = AudioFileIO.read(new File(audio_file_name));
							VorbisCommentTag tag = (VorbisCommentTag) f.getTag();

							try {
								for (int i = 0; i < tag.getArtworkList().size(); i++)
									tag.deleteArtworkField();
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (tag != null) {
								// Vorbis comments carry the cover as Base64 text in COVERART, with
								// its MIME type in COVERARTMIME.
								char[] base64chars = Base64Coder.encode(imagedata);
								String base64image = new String(base64chars);

								tag.setField(tag.createField(VorbisCommentFieldKey.COVERART, base64image));
								tag.setField(tag.createField(VorbisCommentFieldKey.COVERARTMIME, "image/png"));
								f.commit();
							}
						}
					} catch (OutOfMemoryError e) {
						imageSaved = false;
						System.gc();
					} catch (Exception e) {
						imageSaved = false;
						Toast.makeText(context, "Cannot save cover art ...", Toast.LENGTH_SHORT).show();
					}

					try {
						if (audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".wav")) {
							AudioFile f = AudioFileIO.read(new File(audio_file_name));
							// Makes sure a tag exists before getTag, because a new WAV file may
							// carry none.
							f.getTagOrCreateAndSetDefault();
							Tag tag = f.getTag();

							try {
								for (int i = 0; i < tag.getArtworkList().size(); i++)
									tag.deleteArtworkField();
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (tag != null) {
								// The artwork is added only when the list is now empty and the
								// bytes are recognised as a portable format. Otherwise nothing is
								// committed, no error is raised, and imageSaved stays true.
								Artwork newartwork = ArtworkFactory.createArtworkFromFile(new File(pngPath));

								if ((tag.getArtworkList().size() == 0)
										&& (ImageFormats.isPortableFormat(newartwork.getBinaryData()))) {
									newartwork.setPictureType(PictureTypes.DEFAULT_ID);
									tag.setField(newartwork);
									f.commit();
								}
							}
						}
					} catch (OutOfMemoryError e) {
						imageSaved = false;
						System.gc();
					} catch (Exception e) {
						imageSaved = false;
						Toast.makeText(context, "Cannot save cover art ...", Toast.LENGTH_SHORT).show();
					}

					try {
						if (audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".wma")) {
							AudioFile f = AudioFileIO.read(new File(audio_file_name));
							AsfTag tag = (AsfTag) f.getTag();

							try {
								for (int i = 0; i < tag.getArtworkList().size(); i++)
									tag.deleteArtworkField();
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (tag != null) {
								tag.setField(tag.createArtworkField(imagedata));
								f.commit();
							}
						}
					} catch (OutOfMemoryError e) {
						imageSaved = false;
						System.gc();
					} catch (Exception e) {
						imageSaved = false;
						Toast.makeText(context, "Cannot save cover art ...", Toast.LENGTH_SHORT).show();
					}

					try {
						if (audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".mp3")) {
							AudioFile f = AudioFileIO.read(new File(audio_file_name));
							f.getTagOrCreateAndSetDefault();
							Tag tag = f.getTag();

							try {
								for (int i = 0; i < tag.getArtworkList().size(); i++)
									tag.deleteArtworkField();
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (tag != null) {
								Artwork newartwork = ArtworkFactory.createArtworkFromFile(new File(pngPath));
								if ((tag.getArtworkList().size() == 0)
										&& (ImageFormats.isPortableFormat(newartwork.getBinaryData()))) {
									newartwork.setPictureType(PictureTypes.DEFAULT_ID);
									tag.setField(newartwork);
									f.commit();
								}
							}
						}
					} catch (OutOfMemoryError e) {
						imageSaved = false;
						System.gc();
					} catch (Exception e) {
						imageSaved = false;
						Toast.makeText(context, "Cannot save cover art ...", Toast.LENGTH_SHORT).show();
					}

					try {
						if (audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".ra")
								|| audio_file_name.toLowerCase(Locale.getDefault()).endsWith(".rm")) {
							AudioFile f = AudioFileIO.read(new File(audio_file_name));
							f.getTagOrCreateAndSetDefault();
							Tag tag = f.getTag();

							try {
								for (int i = 0; i < tag.getArtworkList().size(); i++)
									tag.deleteArtworkField();
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (tag != null) {
								Artwork newartwork = ArtworkFactory.createArtworkFromFile(new File(pngPath));
								if ((tag.getArtworkList().size() == 0)
										&& (ImageFormats.isPortableFormat(newartwork.getBinaryData()))) {
									newartwork.setPictureType(PictureTypes.DEFAULT_ID);
									tag.setField(newartwork);
									f.commit();
								}
							}
						}
					} catch (OutOfMemoryError e) {
						imageSaved = false;
						System.gc();
					} catch (Exception e) {
						imageSaved = false;
						Toast.makeText(context, "Cannot save cover art ...", Toast.LENGTH_SHORT).show();
					}

					// delete the png file from the Temp folder
					try {
						// The temp PNG is removed whether or not embedding succeeded.
						File fileTemp = new File(pngPath);
						fileTemp.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// The file is re-read so the preview shows the cover actually stored, and a
					// small icon is built for the browser list.
					if (imageSaved) {
						try {
							audioFile = AudioFileIO.read(new File(audio_file_name));
							audioTag = audioFile.getTag();

							if (audioTag == null) {
								// Add a new tag with no cover art to file
								audioFile.setTag(new ID3v23Tag());
								audioTag = audioFile.getTag();
							}

							if (audioTag != null) {
								// retrieve the latest cover art
								artwork = audioTag.getFirstArtwork();
								if (artwork != null) {
									// decode the image and export to bitmap
									byte[] firstImage = artwork.getBinaryData();
									BitmapFactory.Options options = new BitmapFactory.Options();
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
									options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
									options.inJustDecodeBounds = false;
									options.inDensity = (int) context.getResources().getDisplayMetrics().density;
									options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
									options.inPreferredConfig = Bitmap.Config.ARGB_8888;

									Bitmap bm = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length,
											options);
									if (bm != null) {
										editImage.setImageBitmap(bm);
									}

									else {
										editImage.setImageResource(R.drawable.blank_cover_art);
									}

									// update the bitmapIcon so that it refreshes the song list
									options.inJustDecodeBounds = true;
									BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
									options.inSampleSize = calculateInSampleSize(options, iconSize, iconSize);
									options.inJustDecodeBounds = false;
									options.inDensity = (int) context.getResources().getDisplayMetrics().density;
									options.inTargetDensity = (int) context.getResources().getDisplayMetrics().density;
									options.inPreferredConfig = Bitmap.Config.RGB_565;
									options.inDither = true;

									bm = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
									if (bm != null) {
										bitmapIcon = bm;
									} else
										bitmapIcon = null;
								}
							}
						} catch (OutOfMemoryError e) {
							System.gc();
						} catch (Exception e) {
							// Any failure while rebuilding the icon leaves bitmapIcon null, so the
							// list row keeps its old cover.
							bitmapIcon = null;
						}
					}
				}

				// Finishes without a media scan only when both flags were cleared.
				if (!infoSaved && !imageSaved)
					finish();

				else {
					// Only the first checked toggle in this chain is updated. Its item with the
					// matching id gets the form text when infoSaved, and the new icon when
					// imageSaved and an icon exists.
					if (MainActivity.mToggleButtonChannelOne.isChecked()) {
						for (int i = 0; i < MusicRetrieverChannelOne.mItems.size(); i++) {
							if (MusicRetrieverChannelOne.mItems.get(i).id == Integer.parseInt(file_id)) {
								if (infoSaved) {
									MusicRetrieverChannelOne.mItems.get(i).title = editTrackName.getText().toString();
									MusicRetrieverChannelOne.mItems.get(i).artist = editArtist.getText().toString();
									MusicRetrieverChannelOne.mItems.get(i).album = editAlbum.getText().toString();
									MusicRetrieverChannelOne.mItems.get(i).genres = editGenre.getText().toString();
								}

								if (imageSaved && (bitmapIcon != null)) {
									MusicRetrieverChannelOne.mItems.get(i).coverart = bitmapIcon;
								}

								MainActivity.BrowserAdapterChannelOne.notifyDataSetChanged();
								// Setting i to the size ends the loop after the first match.
								i = MusicRetrieverChannelOne.mItems.size();
							}
						}
					}

					else if (MainActivity.mToggleButtonChannelTwo.isChecked()) {
						for (int i = 0; i < MusicRetrieverChannelTwo.mItems.size(); i++) {
							if (MusicRetrieverChannelTwo.mItems.get(i).id == Integer.parseInt(file_id)) {
								if (infoSaved) {
									MusicRetrieverChannelTwo.mItems.get(i).title = editTrackName.getText().toString();
									MusicRetrieverChannelTwo.mItems.get(i).artist = editArtist.getText().toString();
									MusicRetrieverChannelTwo.mItems.get(i).album = editAlbum.getText().toString();
									MusicRetrieverChannelTwo.mItems.get(i).genres = editGenre.getText().toString();
								}

								if (imageSaved && (bitmapIcon != null)) {
									MusicRetrieverChannelTwo.mItems.get(i).coverart = bitmapIcon;
								}

								MainActivity.BrowserAdapterChannelTwo.notifyDataSetChanged();
								i = MusicRetrieverChannelTwo.mItems.size();
							}
						}
					}

					else if (MainActivity.mToggleButtonChannelThree.isChecked()) {
						for (int i = 0; i < MusicRetrieverChannelThree.mItems.size(); i++) {
							if (MusicRetrieverChannelThree.mItems.get(i).id == Integer.parseInt(file_id)) {
								if (infoSaved) {
									MusicRetrieverChannelThree.mItems.get(i).title = editTrackName.getText()
											.toString();
									MusicRetrieverChannelThree.mItems.get(i).artist = editArtist.getText().toString();
									MusicRetrieverChannelThree.mItems.get(i).album = editAlbum.getText().toString();
									MusicRetrieverChannelThree.mItems.get(i).genres = editGenre.getText().toString();
								}

								if (imageSaved && (bitmapIcon != null)) {
									MusicRetrieverChannelThree.mItems.get(i).coverart = bitmapIcon;
								}

								MainActivity.BrowserAdapterChannelThree.notifyDataSetChanged();
								i = MusicRetrieverChannelThree.mItems.size();
							}
						}
					}

					else if (MainActivity.mToggleButtonChannelFour.isChecked()) {
						for (int i = 0; i < MusicRetrieverChannelFour.mItems.size(); i++) {
							if (MusicRetrieverChannelFour.mItems.get(i).id == Integer.parseInt(file_id)) {
								if (infoSaved) {
									MusicRetrieverChannelFour.mItems.get(i).title = editTrackName.getText().toString();
									MusicRetrieverChannelFour.mItems.get(i).artist = editArtist.getText().toString();
									MusicRetrieverChannelFour.mItems.get(i).album = editAlbum.getText().toString();
									MusicRetrieverChannelFour.mItems.get(i).genres = editGenre.getText().toString();
								}

								if (imageSaved && (bitmapIcon != null)) {
									MusicRetrieverChannelFour.mItems.get(i).coverart = bitmapIcon;
								}

								MainActivity.BrowserAdapterChannelFour.notifyDataSetChanged();
								i = MusicRetrieverChannelFour.mItems.size();
							}
						}
					}

					else if (MainActivity.mToggleButtonChannelFive.isChecked()) {
						for (int i = 0; i < MusicRetrieverChannelFive.mItems.size(); i++) {
							if (MusicRetrieverChannelFive.mItems.get(i).id == Integer.parseInt(file_id)) {
								if (infoSaved) {
									MusicRetrieverChannelFive.mItems.get(i).title = editTrackName.getText().toString();
									MusicRetrieverChannelFive.mItems.get(i).artist = editArtist.getText().toString();
									MusicRetrieverChannelFive.mItems.get(i).album = editAlbum.getText().toString();
									MusicRetrieverChannelFive.mItems.get(i).genres = editGenre.getText().toString();
								}

								if (imageSaved && (bitmapIcon != null)) {
									MusicRetrieverChannelFive.mItems.get(i).coverart = bitmapIcon;
								}

								MainActivity.BrowserAdapterChannelFive.notifyDataSetChanged();
								i = MusicRetrieverChannelFive.mItems.size();
							}
						}
					}

					else if (MainActivity.mToggleButtonChannelSix.isChecked()) {
						for (int i = 0; i < MusicRetrieverChannelSix.mItems.size(); i++) {
							if (MusicRetrieverChannelSix.mItems.get(i).id == Integer.parseInt(file_id)) {
								if (infoSaved) {
									MusicRetrieverChannelSix.mItems.get(i).title = editTrackName.getText().toString();
									MusicRetrieverChannelSix.mItems.get(i).artist = editArtist.getText().toString();
									MusicRetrieverChannelSix.mItems.get(i).album = editAlbum.getText().toString();
									MusicRetrieverChannelSix.mItems.get(i).genres = editGenre.getText().toString();
								}

								if (imageSaved && (bitmapIcon != null)) {
									MusicRetrieverChannelSix.mItems.get(i).coverart = bitmapIcon;
								}

								MainActivity.BrowserAdapterChannelSix.notifyDataSetChanged();
								i = MusicRetrieverChannelSix.mItems.size();
							}
						}
					}

					// refresh the media database after the Meta-Data editing
					// make sure the media scan has been completed before finish the activity
					MediaScannerConnection.scanFile(context, new String[] { audio_file_name }, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								@Override
								public void onScanCompleted(String path, Uri uri) {
									finish();
								}
							});
				}
			} else
				Toast.makeText(context, "The external media is read only or not available ...", Toast.LENGTH_SHORT)
						.show();

			// release memory
			System.gc();

			break;

		// Cancel closes without writing anything; the default case behaves the same.
		case R.id.btnCancel:
			finish();
			break;

		default:
			finish();
		}
	}

	/**
	 * A long press is handled exactly like a click on the same view.
	 */
	public void onLongClick(View view) {
		onClick(view);
	}

	// retrieve the path of each album art and put them in the ArrayList
	public void GetFiles(File filePath) {
		File[] files = filePath.listFiles();
		if (files == null)
			return;
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				GetFiles(files[i]);
			}

			else {
				if (files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".jpg")
						|| files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".jpeg")
						|| files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".gif")
						|| files[i].getName().toLowerCase(Locale.getDefault()).endsWith(".png")) {
					ImagePath.add(files[i].getPath());
				}
			}
		}
	}

	/**
	 * Writable means MEDIA_MOUNTED only; the read check below also accepts a read-only mount.
	 */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}

	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}

	/**
	 * Doubles the sample size while both half-dimensions divided by it still exceed the request,
	 * so the decoded image stays at least the requested size on both sides. For example, 1200x800
	 * against 300 gives halves 600 and 400, the size becomes 2, and 600/2 = 300 stops the loop,
	 * decoding about 600x400. A 250x250 image, or outHeight of -1, returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	/**
	 * A null genre returns null, and text that does not match the pattern is returned unchanged.
	 * "(17)Rock" is looked up as id 17 in the genre table. A number too large for an int parses to
	 * -1 through NumberUtils.toInt.
	 */
	private String toGenre(String genre) {
		String result = null;
		if (null != genre) {
			result = genre;
			Matcher matcher = GENRE_PATTERN.matcher(genre);
			if (matcher.matches()) {
				int number = NumberUtils.toInt(matcher.group(1), -1);
				result = GenreTypes.getInstanceOf().getValueForId(number);
			}
		}
		return result;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			// respond to Back Button press
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
				finish();
				return true;
			}
		} catch (Exception e) {
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The lifecycle overrides below only call through to the superclass.
	 */
	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
