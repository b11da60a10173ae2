/*
 * Runs FoldersRetriever.prepareFolders on an AsyncTask background thread, then tells the listener
 * on the UI thread that it has finished.
 */
package ca.lanmelia.favtunepro;

import android.os.AsyncTask;

public class PrepareFoldersRetrieverTask extends AsyncTask<Void, Void, Void> {

	FoldersRetriever mRetriever;

	public interface FoldersRetrieverPreparedListener {
		public void onFoldersRetrieverPrepared();
	}

	FoldersRetrieverPreparedListener mListener;

	public PrepareFoldersRetrieverTask(FoldersRetriever retriever,
			FoldersRetrieverPreparedListener listener) {
		mRetriever = retriever;
		mListener = listener;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		// Exceptions and the two class-loading errors are swallowed, so onFoldersRetrieverPrepared
		// fires even after a failed preparation; any other Error still propagates.
		try {
			mRetriever.prepareFolders();
		} catch (ExceptionInInitializerError e) {
		} catch (NoClassDefFoundError e) {
		} catch (Exception e) {
		}
		return null;
	}

    @Override
    protected void onPostExecute(Void result) {
        mListener.onFoldersRetrieverPrepared();
    }
}
