/*
 * Finds cover art for a track and shows it, with its title and genre, in the main screen and the
 * notification. getArtworkFromFile tries sources in a fixed order: the tag read through
 * jaudiotagger, then the picture from MediaMetadataRetriever, then the MediaStore album art, then
 * a PNG named by album id and last a PNG named by artist id. Each source is in its own try block,
 * so an error or OutOfMemoryError in one passes control on to the next. showCoverArt walks the six
 * channel toggles, calls getArtworkFromFile for the current item of each checked channel, and
 * updates the texts, notification, slide animation and image switcher. calculateInSampleSize sets
 * the downsampling factor before every full decode.
 */
package ca.lanmelia.favtunepro;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotReadException;
import org.jaudiotagger.audio.exceptions.InvalidAudioFrameException;
import org.jaudiotagger.audio.exceptions.ReadOnlyFileException;
import org.jaudiotagger.tag.Tag;
import org.jaudiotagger.tag.TagException;
import org.jaudiotagger.tag.TagOptionSingleton;
import org.jaudiotagger.tag.id3.ID3v23Tag;
import org.jaudiotagger.tag.images.Artwork;

public class GetFullCoverArt {
	/**
	 * Holds the result as it passes through the stages; the last three stages run only while it is
	 * still null.
	 */
	private Bitmap bm;
	private Tag audioTag;
	private AudioFile audioFile;
	/**
	 * This field and the album and artist fields below are set only from a matching MediaStore
	 * row, so they keep their values from an earlier call on the same instance whenever no row is
	 * read.
	 */
	String audio_file_name = null;
	long albumid = 0;
	String albumname = null;
	long artistid = 0;
	String artistname = null;
	String file_id = "0";

	/**
	 * Returns a bitmap of about 200 by 200 pixels or larger, or null when every source fails. A
	 * songid of zero or more is looked up in MediaStore, -1 reads the file at
	 * MainActivity.manualPath, and any other negative value skips the tag stage.
	 */
	public Bitmap getArtworkFromFile(Context context, long songid) { 
		System.gc();
		// The later stages test bm for null, so a bitmap from a previous call must not remain
		// here.
		bm = null;

			try {
				TagOptionSingleton.getInstance().setAndroid(true); 
				if(songid >= 0) {
					String file_id = String.valueOf(songid);
					Uri uritag = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					ContentResolver cr = context.getContentResolver();
					// Matches only rows flagged as music with this id; a non-music or unknown id
					// gives an empty cursor and takes the else branch, which closes it.
					Cursor cur = cr.query(uritag, null, MediaStore.Audio.Media.IS_MUSIC+" = 1  AND "+MediaStore.Audio.Media._ID+" =?", new String[]{file_id}, MediaStore.Audio.Media._ID + " ASC");
					if(cur != null) {
						if(cur.moveToFirst()) {
							// The DATA column is the file path used here for the tag read and
							// later for the retriever stage.
							audio_file_name = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.DATA));
							albumid = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
							albumname = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ALBUM));
							artistid = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
							artistname = cur.getString(cur.getColumnIndex(MediaStore.Audio.Media.ARTIST));
							// The cursor is closed before the file I/O, so an exception in the
							// reads below does not leave it open.
							cur.close();	
							audioFile = AudioFileIO.read(new File(audio_file_name));
							audioTag = audioFile.getTag();
							// A file without a tag gets an empty ID3v2.3 tag, so audioTag is not
							// null below; that tag holds no artwork, so the size test skips the
							// decode.
							if(audioTag == null) {   
								audioFile.setTag(new ID3v23Tag()); 
								audioTag = audioFile.getTag();
							}
							if(audioTag != null && audioTag.getArtworkList().size() > 0) {
								Artwork artwork = audioTag.getFirstArtwork();

								if(artwork !=null) {
									byte[] firstImage = artwork.getBinaryData();
									BitmapFactory.Options options = new BitmapFactory.Options();
									// A bounds-only decode fills outWidth and outHeight and
									// returns no pixels, so bm is null after the next line until
									// the second decode.
									options.inJustDecodeBounds = true;
									bm = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
									// For example, a 1000 by 800 cover gives 2 and decodes to 500
									// by 400.
									options.inSampleSize = calculateInSampleSize(options, 200, 200); 
									options.inJustDecodeBounds = false;      
									// The bitmap takes the screen's dpi, so it is drawn at its own
									// pixel size.
									options.inDensity = context.getResources().getDisplayMetrics().densityDpi; 
									// Four bytes per pixel; a 500 by 400 result takes about
									// 800,000 bytes.
									options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
									bm = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
								}
							}
						} else {
							cur.close();	
						} 
					}    
				} else if(songid == -1) {
					// The path for a file opened outside MediaStore; the album and artist fields
					// are not changed on this branch.
					audio_file_name = MainActivity.manualPath.toString();
					audioFile = AudioFileIO.read(new File(audio_file_name));
					audioTag = audioFile.getTag();
					if(audioTag == null) {   
						audioFile.setTag(new ID3v23Tag()); 
						audioTag = audioFile.getTag();
					}
					// There is no artwork count check on this branch; the null test on the first
					// artwork decides whether a decode happens.
					if(audioTag != null) {
						Artwork artwork = audioTag.getFirstArtwork();
						if(artwork !=null) {
							byte[] firstImage = artwork.getBinaryData();

							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
 
							bm = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options);
 
							options.inSampleSize = calculateInSampleSize(options, 200, 200); 

							options.inJustDecodeBounds = false;      
							options.inDensity = context.getResources().getDisplayMetrics().densityDpi; 
							options.inPreferredConfig = Bitmap.Config.ARGB_8888; 

							bm = BitmapFactory.decodeByteArray(firstImage, 0, firstImage.length, options); 
						}
					}
				} 
			}
			catch(CannotReadException e) {
			} catch (IOException e) {
			} catch (TagException e) {
			} catch (ReadOnlyFileException e) {
			} catch (InvalidAudioFrameException e) {
			} catch (UnsupportedOperationException e) {
			} catch(OutOfMemoryError oom) {
				// An out-of-memory decode is caught so the later sources still run; bm keeps
				// whatever value it had when the error occurred.
				System.gc();  
			}catch (Exception e) {}
			// This stage does not test bm for null, so any embedded picture the retriever finds
			// replaces the tag result.
			try {
				// Every negative id uses the manual path here, not only -1.
				if(songid < 0) {
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && MainActivity.manualPath != null) { // API level 10 and over
						MediaMetadataRetriever mmr = new MediaMetadataRetriever();  
						mmr.setDataSource(context, MainActivity.manualPath);
						byte[] artBytes =  mmr.getEmbeddedPicture(); 
						// The picture bytes are already in artBytes, so the retriever is released
						// before decoding.
						mmr.release();
						if(artBytes!=null) { 
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true; 
							bm = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length, options);
							options.inSampleSize = calculateInSampleSize(options, 200, 200); 
							options.inJustDecodeBounds = false;      
							options.inDensity = context.getResources().getDisplayMetrics().densityDpi; 
							options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
							bm = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length, options); 
						}  
					}
				} else {
					// audio_file_name can be set from a row read in an earlier call, even when
					// this call found no row.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 && audio_file_name != null) { // API level 10 and over
						MediaMetadataRetriever mmr = new MediaMetadataRetriever();  
						mmr.setDataSource(context,Uri.parse(audio_file_name));
						byte[] artBytes =  mmr.getEmbeddedPicture(); 
						mmr.release();
						if(artBytes!=null) { 
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true; 
							bm = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length, options);
							options.inSampleSize = calculateInSampleSize(options, 200, 200); 
							options.inJustDecodeBounds = false;      
							options.inDensity = context.getResources().getDisplayMetrics().densityDpi; 
							options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
							bm = BitmapFactory.decodeByteArray(artBytes, 0, artBytes.length, options); 
						}  
					}
				}
			} catch(OutOfMemoryError oom) {
				System.gc();  
			}catch (Exception e) {}
			try { 
				// The album id is appended as the last path segment to form the album art URI.
				Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart"); 
				// With the default albumid of 0, this stage still runs when no row has ever been
				// read.
				if(bm == null && albumid >= 0) {
					Uri uri = ContentUris.withAppendedId(sArtworkUri, albumid);
					if (uri != null) {
						// When the provider has no art for the album, this throws
						// FileNotFoundException, which the catch below absorbs, leaving bm null.
						ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
						if (pfd != null) {
							FileDescriptor fd = pfd.getFileDescriptor();
							bm = BitmapFactory.decodeFileDescriptor(fd); 
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							bm = BitmapFactory.decodeFileDescriptor(fd, null, options); 
							options.inSampleSize = calculateInSampleSize(options, 200, 200); 
							options.inJustDecodeBounds = false;      
							options.inDensity = context.getResources().getDisplayMetrics().densityDpi; 
							options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
							bm = BitmapFactory.decodeFileDescriptor(fd, null, options); 
							pfd.close();
						} 
					}   
				}  
			} catch(IllegalStateException | FileNotFoundException fnf) {
			} catch(IOException e) {
			} catch(OutOfMemoryError oom) {
				System.gc();  
			}
			try {
				// Runs only when an album name was read, but the file is named by the album id;
				// for album id 42 the path ends in FavTune/Albums/42.png on external storage.
				if(bm==null && albumname!=null) {
					String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FavTune/Albums/" + String.valueOf(albumid) + ".png";
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true; 
					// A missing or unreadable file decodes to null and leaves no size larger than
					// 200, so the factor is 1 and the second decode also gives null.
					bm =  BitmapFactory.decodeFile(path,options);   
					options.inSampleSize = calculateInSampleSize(options, 200, 200); 
					options.inJustDecodeBounds = false;      
					options.inDensity = context.getResources().getDisplayMetrics().densityDpi; 
					options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
					bm = BitmapFactory.decodeFile(path,options); 
				} 
			} catch(OutOfMemoryError oom) {
				System.gc();  
			} catch (Exception e) {}
			try {
				// Last source: the same lookup, using the artist id under FavTune/Artists.
				if(bm==null && artistname!=null) { 
					String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/FavTune/Artists/" + String.valueOf(artistid) + ".png";
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inJustDecodeBounds = true; 
					bm =  BitmapFactory.decodeFile(path,options); 
					options.inSampleSize = calculateInSampleSize(options, 200, 200); 
					options.inJustDecodeBounds = false;      
					options.inDensity = context.getResources().getDisplayMetrics().densityDpi; 
					options.inPreferredConfig = Bitmap.Config.ARGB_8888; 
					bm = BitmapFactory.decodeFile(path,options); 
				} 
			} catch(OutOfMemoryError oom) {
				System.gc();  
			} catch (Exception e) {}
			System.gc();  
			// Null here means no stage produced an image; showCoverArt then shows its alternate
			// image.
			return bm;
		} 

	/**
	 * Reads the shared state of MainActivity and the channel item lists, and must run where those
	 * views may be touched. The channel blocks run in order one to six, so when more than one
	 * toggle is checked, the last checked channel decides the image and texts.
	 */
	public void showCoverArt(Context context) { 
		try { 
			System.gc();
			Bitmap bmp = null;
			// Shown when no cover is found; it stays the blank cover for a manual file and is
			// replaced by GetRandomImage.getImg for a listed item.
			Bitmap bmpAlternate = BitmapFactory.decodeResource(context.getResources(),R.drawable.blank_cover_art);
 
			//-----------------------------------------------Channel 1-------------------------------------------------//
			if(MainActivity.mToggleButtonChannelOne.isChecked()) {    
				// A negative id marks a file opened by path. The cover and the title are loaded and
				// the first info text cleared; genre and the alternate image are left as they were.
				if(MusicRetrieverChannelOne.mItems!= null && MusicRetrieverChannelOne.mItems.size() >= 0 && MainActivity.intPositionChannelOne < MusicRetrieverChannelOne.mItems.size() && MusicRetrieverChannelOne.mItems.get(MainActivity.intPositionChannelOne).getIdChannelOne() < 0) {
					bmp = getArtworkFromFile(context,-1);
					MainActivity.mInfoText_1.setText(""); 
					MainActivity.mInfoText_2_Text = MusicRetrieverChannelOne.mItems.get(MainActivity.intPositionChannelOne).getTitleChannelOne();
					MainActivity.mInfoText_2.setText(MainActivity.mInfoText_2_Text);
				} else {
					MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelOne);
					// The position must be below the list size before get is called; when the list
					// is null or the position is past its end, only the folder name is shown.
					if(MusicRetrieverChannelOne.mItems!= null && MusicRetrieverChannelOne.mItems.size() >= 0 && MainActivity.intPositionChannelOne < MusicRetrieverChannelOne.mItems.size()) { 
		    			bmp = getArtworkFromFile(context,MusicRetrieverChannelOne.mItems.get(MainActivity.intPositionChannelOne).getIdChannelOne());
		    			MainActivity.mInfoText_2_Text = MusicRetrieverChannelOne.mItems.get(MainActivity.intPositionChannelOne).getTitleChannelOne(); 
						MainActivity.mInfoText_2.setText(MainActivity.mInfoText_2_Text);
						MainActivity.genreText = MusicRetrieverChannelOne.mItems.get(MainActivity.intPositionChannelOne).getGenresChannelOne();
						MainActivity.genre.setText(MainActivity.genreText);
						// Keeps the genre for this channel apart from the shared genre text.
						MainActivity.genresChannelOne = MainActivity.genreText;
						bmpAlternate = GetRandomImage.getImg(MusicRetrieverChannelOne.mItems.get(MainActivity.intPositionChannelOne).getIdChannelOne(),0);
					}
		  		}
			}
			//-----------------------------------------------Channel 1-------------------------------------------------//

	  		//-----------------------------------------------Channel 2-------------------------------------------------//
			if(MainActivity.mToggleButtonChannelTwo.isChecked()) {  
	      		// Unlike channel one, this branch clears the first info text and loads the cover
	      		// but leaves the title text unchanged.
	      		if(MusicRetrieverChannelTwo.mItems != null  && MusicRetrieverChannelTwo.mItems.size() >= 0 && MainActivity.intPositionChannelTwo < MusicRetrieverChannelTwo.mItems.size() && MusicRetrieverChannelTwo.mItems.get(MainActivity.intPositionChannelTwo).getIdChannelTwo() < 0) {
					bmp = getArtworkFromFile(context,-1);
					MainActivity.mInfoText_1.setText(""); 
				} else {
					// Items with an id of zero or more come from MediaStore, so their folder name,
					// title, genre and alternate image are all refreshed.
					MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelTwo);
					if(MusicRetrieverChannelTwo.mItems != null  && MusicRetrieverChannelTwo.mItems.size() >= 0 && MainActivity.intPositionChannelTwo < MusicRetrieverChannelTwo.mItems.size()) {  
		    			bmp = getArtworkFromFile(context,MusicRetrieverChannelTwo.mItems.get(MainActivity.intPositionChannelTwo).getIdChannelTwo()); 
		    			MainActivity.mInfoText_2_Text = MusicRetrieverChannelTwo.mItems.get(MainActivity.intPositionChannelTwo).getTitleChannelTwo();
		    			MainActivity.mInfoText_2.setText(MainActivity.mInfoText_2_Text);
						MainActivity.genreText = MusicRetrieverChannelTwo.mItems.get(MainActivity.intPositionChannelTwo).getGenresChannelTwo();
						MainActivity.genre.setText(MainActivity.genreText);
						MainActivity.genresChannelTwo = MainActivity.genreText;
						bmpAlternate = GetRandomImage.getImg(MusicRetrieverChannelTwo.mItems.get(MainActivity.intPositionChannelTwo).getIdChannelTwo(),0);
		    		} 
		  		}
	  		}
	  		//-----------------------------------------------Channel 2-------------------------------------------------//
	  		
	  		//-----------------------------------------------Channel 3-------------------------------------------------//
			if(MainActivity.mToggleButtonChannelThree.isChecked()) {   
	    		// Same handling as channel two, using the channel three list and position.
	    		if(MusicRetrieverChannelThree.mItems != null  && MusicRetrieverChannelThree.mItems.size() >= 0 && MainActivity.intPositionChannelThree < MusicRetrieverChannelThree.mItems.size() && MusicRetrieverChannelThree.mItems.get(MainActivity.intPositionChannelThree).getIdChannelThree() < 0) {
					bmp = getArtworkFromFile(context,-1);
					MainActivity.mInfoText_1.setText(""); 
				} else {
					MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelThree);
					if(MusicRetrieverChannelThree.mItems != null  && MusicRetrieverChannelThree.mItems.size() >= 0 && MainActivity.intPositionChannelThree < MusicRetrieverChannelThree.mItems.size())   {  		       
		    			bmp = getArtworkFromFile(context,MusicRetrieverChannelThree.mItems.get(MainActivity.intPositionChannelThree).getIdChannelThree()); 
		    			MainActivity.mInfoText_2_Text = MusicRetrieverChannelThree.mItems.get(MainActivity.intPositionChannelThree).getTitleChannelThree();
		    			MainActivity.mInfoText_2.setText(MainActivity.mInfoText_2_Text);
						MainActivity.genreText = MusicRetrieverChannelThree.mItems.get(MainActivity.intPositionChannelThree).getGenresChannelThree();
						MainActivity.genre.setText(MainActivity.genreText);
						MainActivity.genresChannelThree = MainActivity.genreText;
						bmpAlternate = GetRandomImage.getImg(MusicRetrieverChannelThree.mItems.get(MainActivity.intPositionChannelThree).getIdChannelThree(),0);
		    		}
		  		}
	  		}
	  		//-----------------------------------------------Channel 3-------------------------------------------------//
	  		
	  		//-----------------------------------------------Channel 4-------------------------------------------------//
			if(MainActivity.mToggleButtonChannelFour.isChecked()) {  		
	    		// Same handling as channel two, using the channel four list and position.
	    		if(MusicRetrieverChannelFour.mItems != null  && MusicRetrieverChannelFour.mItems.size() >= 0 && MainActivity.intPositionChannelFour < MusicRetrieverChannelFour.mItems.size() && MusicRetrieverChannelFour.mItems.get(MainActivity.intPositionChannelFour).getIdChannelFour() < 0) {
					bmp = getArtworkFromFile(context,-1);
					MainActivity.mInfoText_1.setText(""); 
				} else {
					MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelFour);
					if(MusicRetrieverChannelFour.mItems != null  && MusicRetrieverChannelFour.mItems.size() >= 0 && MainActivity.intPositionChannelFour < MusicRetrieverChannelFour.mItems.size())   {  		       
		    			bmp = getArtworkFromFile(context,MusicRetrieverChannelFour.mItems.get(MainActivity.intPositionChannelFour).getIdChannelFour()); 
		    			MainActivity.mInfoText_2_Text = MusicRetrieverChannelFour.mItems.get(MainActivity.intPositionChannelFour).getTitleChannelFour();
		    			MainActivity.mInfoText_2.setText(MainActivity.mInfoText_2_Text);
						MainActivity.genreText = MusicRetrieverChannelFour.mItems.get(MainActivity.intPositionChannelFour).getGenresChannelFour();
						MainActivity.genre.setText(MainActivity.genreText);
						MainActivity.genresChannelFour = MainActivity.genreText;
						bmpAlternate = GetRandomImage.getImg(MusicRetrieverChannelFour.mItems.get(MainActivity.intPositionChannelFour).getIdChannelFour(),0);
		    		} 
		  		}
	  		}
	  		//-----------------------------------------------Channel 4-------------------------------------------------//
	  			
	  		//-----------------------------------------------Channel 5-------------------------------------------------//
			if(MainActivity.mToggleButtonChannelFive.isChecked()) { 
	    		// Same handling as channel two, using the channel five list and position.
	    		if(MusicRetrieverChannelFive.mItems != null && MusicRetrieverChannelFive.mItems.size() >= 0 && MainActivity.intPositionChannelFive < MusicRetrieverChannelFive.mItems.size()  && MusicRetrieverChannelFive.mItems.get(MainActivity.intPositionChannelFive).getIdChannelFive() < 0) {
					bmp = getArtworkFromFile(context,-1);
					MainActivity.mInfoText_1.setText(""); 
				} else {
					MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelFive);
					if(MusicRetrieverChannelFive.mItems != null && MusicRetrieverChannelFive.mItems.size() >= 0 && MainActivity.intPositionChannelFive < MusicRetrieverChannelFive.mItems.size())   {  		        
		    			bmp = getArtworkFromFile(context,MusicRetrieverChannelFive.mItems.get(MainActivity.intPositionChannelFive).getIdChannelFive()); 
		    			MainActivity.mInfoText_2_Text = MusicRetrieverChannelFive.mItems.get(MainActivity.intPositionChannelFive).getTitleChannelFive();
		    			MainActivity.mInfoText_2.setText(MainActivity.mInfoText_2_Text);
						MainActivity.genreText = MusicRetrieverChannelFive.mItems.get(MainActivity.intPositionChannelFive).getGenresChannelFive();
						MainActivity.genre.setText(MainActivity.genreText);
						MainActivity.genresChannelFive = MainActivity.genreText;
						bmpAlternate = GetRandomImage.getImg(MusicRetrieverChannelFive.mItems.get(MainActivity.intPositionChannelFive).getIdChannelFive(),0);
		    		} 
		  		}
	  		}
	  		//-----------------------------------------------Channel 5-------------------------------------------------//

	  		//-----------------------------------------------Channel 6-------------------------------------------------//

			if(MainActivity.mToggleButtonChannelSix.isChecked()) {  
	    		// Same handling as channel two, using the channel six list and position.
	    		if(MusicRetrieverChannelSix.mItems != null  && MusicRetrieverChannelSix.mItems.size() >= 0 && MainActivity.intPositionChannelSix < MusicRetrieverChannelSix.mItems.size() && MusicRetrieverChannelSix.mItems.get(MainActivity.intPositionChannelSix).getIdChannelSix() < 0) {
					bmp = getArtworkFromFile(context,-1);
					MainActivity.mInfoText_1.setText(""); 
				} else {
					MainActivity.mInfoText_1.setText(MainActivity.ShortFolderNameChannelSix);
					if(MusicRetrieverChannelSix.mItems != null  && MusicRetrieverChannelSix.mItems.size() >= 0 && MainActivity.intPositionChannelSix < MusicRetrieverChannelSix.mItems.size())   {  		        
		    			bmp = getArtworkFromFile(context,MusicRetrieverChannelSix.mItems.get(MainActivity.intPositionChannelSix).getIdChannelSix()); 
		    			MainActivity.mInfoText_2_Text = MusicRetrieverChannelSix.mItems.get(MainActivity.intPositionChannelSix).getTitleChannelSix();
		    			MainActivity.mInfoText_2.setText(MainActivity.mInfoText_2_Text);
						MainActivity.genreText = MusicRetrieverChannelSix.mItems.get(MainActivity.intPositionChannelSix).getGenresChannelSix();
						MainActivity.genre.setText(MainActivity.genreText);
						MainActivity.genresChannelSix = MainActivity.genreText;
		    			bmpAlternate = GetRandomImage.getImg(MusicRetrieverChannelSix.mItems.get(MainActivity.intPositionChannelSix).getIdChannelSix(),0);
		    		} 
		    	}
	  		}
			//-----------------------------------------------Channel 6-------------------------------------------------//
			
			//-----------------------------------------------Update Notification View-------------------------------------------------// 

			MainActivity.notificationView_Small.setTextViewText(R.id.remoteview_channel, MainActivity.mInfoText_1.getText());
			MainActivity.notificationView_Small.setTextViewText(R.id.remoteview_song, MainActivity.mInfoText_2.getText());
			// Posting with the same id replaces the notification already shown rather than adding
			// a new one.
			MainActivity.mNotificationManager.notify(1234,  MainActivity.mNotification);
	  
			//-----------------------------------------------Update Notification View End-------------------------------------------------// 
  			
			//-----------------------------------------------Slide Animation-------------------------------------------------//
	  		if(MainActivity.flingDirection == 0) { 
	  			MainActivity.full_cover_art_switcher.setInAnimation(null);
	  			MainActivity.full_cover_art_switcher.setOutAnimation(null);
			} 
	  		if(MainActivity.flingDirection == 1) { 
	  			Animation in  = AnimationUtils.loadAnimation(context,R.anim.slide_in_right);
    			Animation out = AnimationUtils.loadAnimation(context,R.anim.slide_out_left);
    			MainActivity.full_cover_art_switcher.setInAnimation(in);
    			MainActivity.full_cover_art_switcher.setOutAnimation(out); 
  			} 
	  		if(MainActivity.flingDirection == 2) {
	  			Animation in  = AnimationUtils.loadAnimation(context,R.anim.slide_in_left);
    			Animation out = AnimationUtils.loadAnimation(context,R.anim.slide_out_right);
    			MainActivity.full_cover_art_switcher.setInAnimation(in);
    			MainActivity.full_cover_art_switcher.setOutAnimation(out);
	  		}    
			//-----------------------------------------------Slide Animation-------------------------------------------------//

	  		//-----------------------------------------------Create Image View-------------------------------------------------//
			if(bmp != null) {
				Drawable drawableImageSwitcher = new BitmapDrawable(context.getResources(), bmp);
				MainActivity.full_cover_art_switcher.setImageDrawable(drawableImageSwitcher);
			} else {  
				Drawable drawableImageSwitcher = new BitmapDrawable(context.getResources(), bmpAlternate);
				MainActivity.full_cover_art_switcher.setImageDrawable(drawableImageSwitcher);
			} 
			//-------------------------------------------Create Image View-------------------------------------------------//
 		} catch (OutOfMemoryError oom) {
			System.gc(); 
  		} catch(Exception e) { }
   	}
   	 
   	
	/**
	 * Returns a power of two that keeps both decoded sides at or above the requested size. It
	 * reads outWidth and outHeight, so it must follow a bounds-only decode. For a 3000 by 3000
	 * image and 200 by 200: halves are 1500, and 1500, 750 and 375 all exceed 200, giving 2, 4 and
	 * 8; then 1500 divided by 8 is 187, so it returns 8 and the decode is 375 by 375.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1; 
		// An image no larger than the request on both sides is decoded at full size with a factor
		// of 1.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2; 
			// Both halves must still exceed the request, so the loop stops as soon as either side
			// would fall to the requested size or below.
			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}
	
}
