/*
 * The constructor stores the retriever and listener; execute() then runs prepare() on a worker
 * thread, and onPostExecute hands control back through the listener's one callback.
 */
package ca.lanmelia.favtunepro;

import android.os.AsyncTask;

/**
 * Runs channel three's prepare() in the background and reports on the main thread when it ends.
 */
public class PrepareMusicRetrieverTaskChannelThree extends AsyncTask<Void, Void, Void> {

	MusicRetrieverChannelThree mRetriever;

	public interface MusicRetrieverPreparedChannelThreeListener {
		public void onMusicRetrieverPreparedChannelThree();
	}

	MusicRetrieverPreparedChannelThreeListener mListener;

	public PrepareMusicRetrieverTaskChannelThree(MusicRetrieverChannelThree retriever,
			MusicRetrieverPreparedChannelThreeListener listener) {
		mRetriever = retriever;
		mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		try {
			// Class-loading errors and any Exception are caught here, so the callback still fires
			// when prepare() throws one of them.
			mRetriever.prepare();
		} catch (ExceptionInInitializerError e) {
		} catch (NoClassDefFoundError e) {
		} catch (Exception e) {
		}
		return null;
	}

    @Override
    protected void onPostExecute(Void result) {
        // The listener must be non-null.
        mListener.onMusicRetrieverPreparedChannelThree();
    }
}
