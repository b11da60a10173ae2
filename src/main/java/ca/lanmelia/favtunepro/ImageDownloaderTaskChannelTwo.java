/*
 * Loads a small coverart bitmap for every item in MusicRetrieverChannelTwo.mItems in the
 * background, then refreshes the channel-two browser list. doInBackground visits the items in
 * order and calls getArtworkFromFile for each one. That method tries, in order, the first artwork
 * in the song's tag, the media store album art for the album id, a PNG named by the album id under
 * FavTune/Albums and a PNG named by the artist id under FavTune/Artists. Every decode first reads
 * only the image size and then samples by a power of two from calculateInSampleSize toward 45
 * pixels. The static path is assigned in doInBackground before any lookup reads it.
 */
package ca.lanmelia.favtunepro;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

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

class ImageDownloaderTaskChannelTwo extends AsyncTask<Void, Void, Void> {
	
	/**
	 * Shared by all instances because they are static; each getArtworkFromFile call overwrites
	 * them with the file it is reading.
	 */
	private static AudioFile audioFile;
	private static Tag audioTag;
	/**
	 * Requested width and height for calculateInSampleSize.
	 */
	private static int imageSize = 45;
	/**
	 * Assigned by the constructor; a later task replaces it for all instances, since it is static.
	 */
	private static Context mContext;
	private static String path;
	
	public ImageDownloaderTaskChannelTwo(Context context){
		mContext = context;
	}
	
	// Async Load Artwork
	@Override
	protected Void doInBackground(Void... asyncParams){
		
		// Needed by the FavTune PNG fallbacks in getArtworkFromFile, which run after this
		// assignment.
		path = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		// A throw that escapes an item ends the loop, so later items keep their old coverart.
		try {
			for (int i = 0; i < MusicRetrieverChannelTwo.mItems.size(); i++)
			{
			    long songid = MusicRetrieverChannelTwo.mItems.get(i).getIdChannelTwo();
			    long albumid = MusicRetrieverChannelTwo.mItems.get(i).getAlbumIdChannelTwo();
			    String albumname = MusicRetrieverChannelTwo.mItems.get(i).getAlbumChannelTwo();
			    long artistid = MusicRetrieverChannelTwo.mItems.get(i).getArtistIdChannelTwo();
			    String artistname = MusicRetrieverChannelTwo.mItems.get(i).getArtistChannelTwo();
			    String songpath = MusicRetrieverChannelTwo.mItems.get(i).getPathChannelTwo();
			    
			    // Stores null when no source decoded.
			    MusicRetrieverChannelTwo.mItems.get(i).coverart = getArtworkFromFile(mContext,songid,albumid,albumname,artistid,artistname,songpath);
			 
				System.gc();
			}  
		} catch (OutOfMemoryError e) {
			System.gc();	
		} catch (Exception e) {} 
		
		return null;  
	}
	
	private static final Uri sArtworkUri = Uri.parse("content://media/external/audio/albumart");
	/**
	 * Each later source runs only while bm is still null; failures inside a source are caught
	 * there. Returns null if external storage is not readable.
	 */
	private static Bitmap getArtworkFromFile(Context context, long songid, long albumid, String albumname, long artistid, String artistname, String songpath){
		
		Bitmap bm = null;  
		
		if (isExternalStorageReadable() == true) {
		
	        if (songpath != null) {
	        
	        	try {
	        		
	        		TagOptionSingleton.getInstance().setAndroid(true); // Enable jaudiotagger's Android mode
	        		
	        		audioFile = AudioFileIO.read(new File(songpath));	        		
	        		audioTag = audioFile.getTag();
	        		
	        		// A missing tag is replaced in memory by an empty ID3v2.3 tag, which carries
	        		// no artwork, so the media store is tried next.
	        		if (audioTag == null){
	        			audioFile.setTag(new ID3v23Tag());
	        			audioTag = audioFile.getTag();
	        		}
	        		
	        		if (audioTag != null && audioTag.getArtworkList().size() > 0) {
	        			Artwork artwork = audioTag.getFirstArtwork();
			            if (artwork != null) {
			                byte[] rawArt = artwork.getBinaryData();
							BitmapFactory.Options bfo = new BitmapFactory.Options();
							// The bounds-only pass returns null but sets outWidth and outHeight,
							// which calculateInSampleSize reads.
							bfo.inJustDecodeBounds = true;
							
							bm = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length, bfo);
							bfo.inSampleSize = calculateInSampleSize(bfo, imageSize, imageSize);
							bfo.inJustDecodeBounds = false;
							// Equal source and target density mean only inSampleSize changes the
							// decoded size.
							bfo.inDensity = (int)context.getResources().getDisplayMetrics().density;
							bfo.inTargetDensity = (int)context.getResources().getDisplayMetrics().density;
							// Two bytes per pixel with no alpha, with dithering to soften banding.
							bfo.inPreferredConfig = Bitmap.Config.RGB_565;
							bfo.inDither = true;
							
							bm = BitmapFactory.decodeByteArray(rawArt, 0, rawArt.length,bfo);
			            }
	        		}
					
				} catch (CannotReadException e){
				} catch (IOException e){
				} catch (TagException e){
				} catch (ReadOnlyFileException e){
				} catch (InvalidAudioFrameException e){
				} catch (UnsupportedOperationException e){
				} catch (OutOfMemoryError e) {
					System.gc();	
				} catch (Exception e) {}  
	        }
	        
	        // Tag artwork was absent or failed; album ids below zero skip the content URI.
	        if (bm == null) {	         	
	        	if(albumid >= 0){
	            	try {
		                Uri uri = ContentUris.withAppendedId(sArtworkUri, albumid);
		                if (uri != null) {
		                    // A missing album-art entry raises FileNotFoundException, caught below
		                    // so the PNG lookups still run.
		                    ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r");
		                    if (fd != null) {
		                    	FileDescriptor fdesc = fd.getFileDescriptor();
		                    	BitmapFactory.Options options = new BitmapFactory.Options();
								options.inJustDecodeBounds = true;
								
			                    bm = BitmapFactory.decodeFileDescriptor(fdesc,null,options);
			                    options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
								options.inJustDecodeBounds = false;
								options.inDensity = (int)context.getResources().getDisplayMetrics().density;
								options.inTargetDensity = (int)context.getResources().getDisplayMetrics().density;
								options.inPreferredConfig = Bitmap.Config.RGB_565;
								options.inDither = true;
								
								bm = BitmapFactory.decodeFileDescriptor(fdesc,null,options);
								fd.close();
		                    }
		                }
	                } catch (IllegalStateException ex) {
	                } catch (FileNotFoundException e) {
	                } catch (IOException e) {
	                } catch (OutOfMemoryError e) {
	        			System.gc();	
	        		}
	            }
	        }
	        
	        // Checks the album name but builds the file name from the id: albumid 7 gives
	        // <storage>/FavTune/Albums/7.png.
	        if (bm == null) {
	        	if(albumname != null){
		            try {	        	        	            
		        		final String fileName = path + "/FavTune/Albums/"+String.valueOf(albumid)+".png";
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						
						// A missing file leaves the size non-positive, so the sample size is 1 and
						// the second decode returns null too.
						bm = BitmapFactory.decodeFile(fileName, options);
						options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
						options.inJustDecodeBounds = false;
						options.inDensity = (int)context.getResources().getDisplayMetrics().density;
						options.inTargetDensity = (int)context.getResources().getDisplayMetrics().density;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inDither = true;
						bm = BitmapFactory.decodeFile(fileName, options);
		        		
		        	} catch (OutOfMemoryError e) {
		                System.gc();
		        	} catch (Exception e) {}
	            }
	        }
	        
	        // Final fallback, keyed by the artist id; if it fails, bm stays null.
	        if (bm == null) {
	        	if(artistname != null){	        		
		            try {
		        		final String fileName = path + "/FavTune/Artists/"+String.valueOf(artistid)+".png";
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						
						bm = BitmapFactory.decodeFile(fileName, options);
						options.inSampleSize = calculateInSampleSize(options, imageSize, imageSize);
						options.inJustDecodeBounds = false;
						options.inDensity = (int)context.getResources().getDisplayMetrics().density;
						options.inTargetDensity = (int)context.getResources().getDisplayMetrics().density;
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						options.inDither = true;
						bm = BitmapFactory.decodeFile(fileName, options);
		        		
		        	} catch (OutOfMemoryError e) {
		                System.gc();
		        	} catch (Exception e) {}
	            }
	        }
		}

        return bm;
	}
			
	/**
	 * Runs on the UI thread when the background loop is done; nothing is redrawn while the
	 * channel-two adapter is null.
	 */
	@Override
	protected void onPostExecute(Void result) {
		
		// Update Screen
		try {
			if(MainActivity.BrowserAdapterChannelTwo !=  null){			
				MainActivity.BrowserAdapterChannelTwo.notifyDataSetChanged();
				// Forces the visible rows to redraw with the coverart set in the background.
				MainActivity.listViewBrowse.invalidateViews();
				MainActivity.listViewBrowse.scrollBy(0,0);
			}
			
			System.gc();
			
		} catch (OutOfMemoryError e) {
			System.gc();	
		} catch (Exception e) {} 
		
    }
	
	/**
	 * True only for a read-write mount.
	 */
	public static boolean isExternalStorageWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Also true for read-only mounts, which is enough because only reads follow.
	 */
	public static boolean isExternalStorageReadable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state) ||
				Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Doubles from 1 while both halved sides, divided by the current value, stay above the
	 * request. For example, 300x200 with 45 requested: the halves are 150 and 100, so 1 passes and
	 * 2 passes, since 75 and 50 exceed 45, but at 4 the values are 37 and 25 and the loop stops.
	 * The result is 4. Images no larger than the request get 1.
	 */
	public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
	    // Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    if (height > reqHeight || width > reqWidth) {
	        // Half of the raw height and width
	        final int halfHeight = height / 2;
	        final int halfWidth = width / 2;

	        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
	        // height and width larger than the requested height and width.
	        while ((halfHeight / inSampleSize) > reqHeight
	                && (halfWidth / inSampleSize) > reqWidth) {
	            // Only powers of two are produced, starting at 1.
	            inSampleSize *= 2;
	        }
	    }

	    return inSampleSize;
	}
}
