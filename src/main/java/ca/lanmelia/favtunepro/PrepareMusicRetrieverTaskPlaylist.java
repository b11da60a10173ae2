/*
 * The constructor keeps the playlist retriever and listener; execute() runs prepare() on a worker
 * thread, and onPostExecute calls onPlaylistContentReady on the main thread.
 */
package ca.lanmelia.favtunepro;

import android.os.AsyncTask;

/**
 * Runs the playlist retriever's prepare() in the background and reports on the main thread when
 * it ends.
 */
public class PrepareMusicRetrieverTaskPlaylist extends AsyncTask<Void, Void, Void> {

	MusicRetrieverPlaylist mRetriever;

	public static interface MusicRetrieverPlayListListener {
		public void onPlaylistContentReady();
	}

	MusicRetrieverPlayListListener mListener;

	public PrepareMusicRetrieverTaskPlaylist(MusicRetrieverPlaylist retriever,
			MusicRetrieverPlayListListener listener) {
		mRetriever = retriever;
		mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// Class-loading errors and any Exception are caught, so onPlaylistContentReady still
			// runs when prepare() throws one.
			mRetriever.prepare();
		} catch (ExceptionInInitializerError e) {
		} catch (NoClassDefFoundError e) {
		} catch (Exception e) {
		}
		return null;
	}

    @Override
    protected void onPostExecute(Void result) {
        // A null listener would throw here.
        mListener.onPlaylistContentReady();
    }
}
