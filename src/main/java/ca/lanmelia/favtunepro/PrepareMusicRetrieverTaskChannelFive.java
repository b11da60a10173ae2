/*
 * Calls MusicRetrieverChannelFive.prepare on an AsyncTask background thread, then signals the
 * listener on the UI thread once it returns.
 */
package ca.lanmelia.favtunepro;

import android.os.AsyncTask;

public class PrepareMusicRetrieverTaskChannelFive extends AsyncTask<Void, Void, Void> {

	MusicRetrieverChannelFive mRetriever;

	public interface MusicRetrieverPreparedChannelFiveListener {
		public void onMusicRetrieverPreparedChannelFive();
	}

	MusicRetrieverPreparedChannelFiveListener mListener;

	public PrepareMusicRetrieverTaskChannelFive(MusicRetrieverChannelFive retriever,
			MusicRetrieverPreparedChannelFiveListener listener) {
		mRetriever = retriever;
		mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Exceptions and the two class-loading errors are swallowed, so the listener is called
		// even when prepare failed; other Errors propagate and skip onPostExecute.
		try {
			mRetriever.prepare();
		} catch (ExceptionInInitializerError e) {
		} catch (NoClassDefFoundError e) {
		} catch (Exception e) {
		}
		return null;
	}

    @Override
    protected void onPostExecute(Void result) {
        mListener.onMusicRetrieverPreparedChannelFive();
    }
}
