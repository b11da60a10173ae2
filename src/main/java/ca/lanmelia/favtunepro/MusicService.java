package ca.lanmelia.favtunepro;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Plays the songs of the six channels with one MediaPlayer. It is only started, never bound:
 * every command arrives as the String extra "ActionCommand" (ACTION_PLAY_, ACTION_PAUSE_,
 * ACTION_SKIP_, ACTION_REWIND_ and ACTION_RETRIEVE_CHANNEL_ONE..SIX, or ACTION_STOP), with the
 * song index as the optional String extra "strPositionChannelOne".."strPositionChannelSix".
 * Commands run on the main thread; a small thread only ticks the progress updates, which are
 * posted back to the main thread through MainActivity.mHandler.
 */
public class MusicService extends Service implements MusicFocusable,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		PrepareMusicRetrieverTaskChannelOne.MusicRetrieverPreparedChannelOneListener,
		PrepareMusicRetrieverTaskChannelTwo.MusicRetrieverPreparedChannelTwoListener,
		PrepareMusicRetrieverTaskChannelThree.MusicRetrieverPreparedChannelThreeListener,
		PrepareMusicRetrieverTaskChannelFour.MusicRetrieverPreparedChannelFourListener,
		PrepareMusicRetrieverTaskChannelFive.MusicRetrieverPreparedChannelFiveListener,
		PrepareMusicRetrieverTaskChannelSix.MusicRetrieverPreparedChannelSixListener {

	final String TAG = "Music Service";

	/** The single player. MainActivity pauses it directly when the channel changes. */
	public static MediaPlayer mPlayer = null;
	/** The progress thread; it ends when it is no longer this field, so setting null stops it. */
	public static volatile Thread mThread = null;
	public static volatile boolean stopThreadRequest = false;
	/** Set by MainActivity when another channel is selected; cleared when a song is loaded. */
	public static boolean ChannelChanged = false;

	public static boolean boolPlayStatusChannelOne = false;
	public static boolean boolPlayStatusChannelTwo = false;
	public static boolean boolPlayStatusChannelThree = false;
	public static boolean boolPlayStatusChannelFour = false;
	public static boolean boolPlayStatusChannelFive = false;
	public static boolean boolPlayStatusChannelSix = false;

	public static boolean RepeatStatusChannelOne = false;
	public static boolean RepeatStatusChannelTwo = false;
	public static boolean RepeatStatusChannelThree = false;
	public static boolean RepeatStatusChannelFour = false;
	public static boolean RepeatStatusChannelFive = false;
	public static boolean RepeatStatusChannelSix = false;

	public static boolean ShuffleStatusChannelOne = false;
	public static boolean ShuffleStatusChannelTwo = false;
	public static boolean ShuffleStatusChannelThree = false;
	public static boolean ShuffleStatusChannelFour = false;
	public static boolean ShuffleStatusChannelFive = false;
	public static boolean ShuffleStatusChannelSix = false;

	/** Resume point of each channel's song, in ms, saved when the channel is paused or left. */
	public static int intSeekPositionChannelOne = 0;
	public static int intSeekPositionChannelTwo = 0;
	public static int intSeekPositionChannelThree = 0;
	public static int intSeekPositionChannelFour = 0;
	public static int intSeekPositionChannelFive = 0;
	public static int intSeekPositionChannelSix = 0;

	private static final String[] CHANNEL_ACTIONS = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX"};
	private static final String[] CHANNEL_KEYS = {"One", "Two", "Three", "Four", "Five", "Six"};

	private static final int PICK_INDEX = 0;
	private static final int PICK_NEXT = 1;
	private static final int PICK_PREVIOUS = 2;
	private static final int PICK_RANDOM = 3;

	private static final long PROGRESS_INTERVAL_MS = 500;
	private static final float DUCK_VOLUME = 0.1f;

	// One retriever per channel; their song lists and positions are static in the retriever classes.
	private MusicRetrieverChannelOne mRetrieverChannelOne;
	private MusicRetrieverChannelTwo mRetrieverChannelTwo;
	private MusicRetrieverChannelThree mRetrieverChannelThree;
	private MusicRetrieverChannelFour mRetrieverChannelFour;
	private MusicRetrieverChannelFive mRetrieverChannelFive;
	private MusicRetrieverChannelSix mRetrieverChannelSix;

	/** Channel (1..6) whose song is in the player, 0 for none. */
	private int mCurrentChannel = 0;
	/** List index of the song in the player, -1 when it must be loaded again. */
	private int mLoadedIndex = -1;
	/** True while the player holds a prepared song. */
	private boolean mPrepared = false;
	private boolean mPausedByFocusLoss = false;
	private int mLastShownSecond = -1;

	private AudioManager mAudioManager;
	private MusicIntentReceiver mHeadsetReceiver;
	private final Handler mServiceHandler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Replaced on each ACTION_RETRIEVE; the lists themselves are static in the retrievers.
		mRetrieverChannelOne = new MusicRetrieverChannelOne(getContentResolver(), this);
		mRetrieverChannelTwo = new MusicRetrieverChannelTwo(getContentResolver(), this);
		mRetrieverChannelThree = new MusicRetrieverChannelThree(getContentResolver(), this);
		mRetrieverChannelFour = new MusicRetrieverChannelFour(getContentResolver(), this);
		mRetrieverChannelFive = new MusicRetrieverChannelFive(getContentResolver(), this);
		mRetrieverChannelSix = new MusicRetrieverChannelSix(getContentResolver(), this);

		// Headset plug events reach the receiver only while it is registered in code.
		// MusicIntentReceiver reads MainActivity.mainContext when it loads, so this fails quietly
		// when the activity never ran.
		try {
			mHeadsetReceiver = new MusicIntentReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					// The sticky plug state handed over at registration is not an event; acting on
					// it would pause the channels and toast on every start without headphones.
					if (isInitialStickyBroadcast()) {
						return;
					}
					super.onReceive(context, intent);
				}
			};
			IntentFilter filter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(mHeadsetReceiver, filter, Context.RECEIVER_EXPORTED);
			} else {
				registerReceiver(mHeadsetReceiver, filter);
			}
		} catch (Throwable e) {
			mHeadsetReceiver = null;
		}

		try {
			mAudioManager.registerMediaButtonEventReceiver(new ComponentName(this, MusicIntentReceiver.class));
		} catch (Exception e) {
		}

		updateShakeListener();
		getSharedPreferences(MainActivity.sharedPrefsName, MODE_PRIVATE).registerOnSharedPreferenceChangeListener(mShakeSettingsListener);
	}

	@Override
	public void onDestroy() {
		stopThreadRequest = true;
		mThread = null;
		getSharedPreferences(MainActivity.sharedPrefsName, MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(mShakeSettingsListener);
		AccelerometerManager.stopListening();
		if (mHeadsetReceiver != null) {
			try {
				unregisterReceiver(mHeadsetReceiver);
			} catch (Exception e) {
			}
			mHeadsetReceiver = null;
		}
		try {
			mAudioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, MusicIntentReceiver.class));
		} catch (Exception e) {
		}
		abandonAudioFocus();
		if (mPlayer != null) {
			try {
				mPlayer.release();
			} catch (Exception e) {
			}
			mPlayer = null;
		}
		mPrepared = false;
		mCurrentChannel = 0;
		for (int ch = 1; ch <= 6; ch++) {
			setPlayStatus(ch, false);
		}
		postButtons();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A restart after the process was killed brings no intent.
		if (intent == null) {
			return START_STICKY;
		}
		updateShakeListener();

		String command = intent.getStringExtra("ActionCommand");
		if (command == null) {
			return START_STICKY;
		}
		if (command.equals("ACTION_STOP")) {
			mPausedByFocusLoss = false;
			stopPlayback();
			return START_STICKY;
		}

		// "ACTION_SKIP_CHANNEL_TWO" gives the verb "ACTION_SKIP" and channel 2.
		int ch = 0;
		String verb = null;
		for (int i = 0; i < CHANNEL_ACTIONS.length; i++) {
			String suffix = "_CHANNEL_" + CHANNEL_ACTIONS[i];
			if (command.endsWith(suffix)) {
				ch = i + 1;
				verb = command.substring(0, command.length() - suffix.length());
				break;
			}
		}
		if (ch == 0) {
			return START_STICKY;
		}

		// A missing or unreadable position counts as -1: the stored position, or next/previous.
		int position = -1;
		String strPosition = intent.getStringExtra("strPositionChannel" + CHANNEL_KEYS[ch - 1]);
		if (strPosition != null) {
			try {
				position = Integer.parseInt(strPosition.trim());
			} catch (NumberFormatException e) {
			}
		}

		// A user command overrides the resume that a regained audio focus would bring.
		if (!verb.equals("ACTION_RETRIEVE")) {
			mPausedByFocusLoss = false;
		}
		try {
			if (verb.equals("ACTION_PLAY")) {
				play(ch, position);
			} else if (verb.equals("ACTION_PAUSE")) {
				pauseChannel(ch);
			} else if (verb.equals("ACTION_SKIP")) {
				skip(ch, position);
			} else if (verb.equals("ACTION_REWIND")) {
				rewind(ch);
			} else if (verb.equals("ACTION_RETRIEVE")) {
				retrieve(ch);
			}
		} catch (Exception e) {
		}

		// Callers raise stopThreadRequest before some commands; while music plays the progress
		// thread must run anyway.
		if (isPlayerPlaying() && (stopThreadRequest || mThread == null || !mThread.isAlive())) {
			startProgressThread();
		}
		return START_STICKY;
	}

	/* ------------------------------------ Commands ------------------------------------ */

	/**
	 * Plays channel ch. If the player already holds the wanted song of this channel it resumes;
	 * otherwise the song at position (or MainActivity.intPositionChannelN) is loaded. A channel
	 * that was left resumes at its saved point; a new song of the same channel starts at 0.
	 */
	private void play(int ch, int position) {
		int index = position >= 0 ? position : getListPosition(ch);
		if (mPlayer != null && mPrepared && ch == mCurrentChannel && index == mLoadedIndex) {
			ChannelChanged = false;
			resume(ch);
		} else {
			int seek = (ch == mCurrentChannel) ? 0 : getSeekPosition(ch);
			playSong(ch, PICK_INDEX, index, seek);
		}
	}

	private void resume(int ch) {
		applyUserSeek();
		if (isPlayerPlaying()) {
			setPlayStatus(ch, true);
		} else {
			startPlayback(ch);
		}
		postButtons();
	}

	/** Pauses channel ch and keeps its resume point. Repeats are harmless. */
	private void pauseChannel(int ch) {
		if (ch == mCurrentChannel && mPlayer != null && mPrepared) {
			try {
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
				}
				setSeekPosition(ch, mPlayer.getCurrentPosition());
			} catch (Exception e) {
			}
		}
		setPlayStatus(ch, false);
		stopThreadRequest = true;
		postButtons();
	}

	/** position >= 0 plays that song (a list tap); otherwise the next one, or a random one. */
	private void skip(int ch, int position) {
		if (position >= 0) {
			playSong(ch, PICK_INDEX, position, 0);
		} else {
			playSong(ch, getShuffleStatus(ch) ? PICK_RANDOM : PICK_NEXT, -1, 0);
		}
	}

	/** The previous song; when shuffling, the one played before this, from the history. */
	private void rewind(int ch) {
		ArrayList<Integer> history = getPrevItems(ch);
		if (getShuffleStatus(ch) && history != null && history.size() > 1) {
			history.remove(history.size() - 1);
			playSong(ch, PICK_INDEX, history.get(history.size() - 1), 0);
		} else {
			playSong(ch, PICK_PREVIOUS, -1, 0);
		}
	}

	/** Reloads the song list of channel ch in the background (see the onMusicRetriever... methods). */
	private void retrieve(int ch) {
		setSeekPosition(ch, 0);
		if (ch == mCurrentChannel) {
			// The list changes, so the next play loads from it instead of resuming.
			mLoadedIndex = -1;
		}
		switch (ch) {
		case 1:
			mRetrieverChannelOne = new MusicRetrieverChannelOne(getContentResolver(), this);
			new PrepareMusicRetrieverTaskChannelOne(mRetrieverChannelOne, this).execute();
			break;
		case 2:
			mRetrieverChannelTwo = new MusicRetrieverChannelTwo(getContentResolver(), this);
			new PrepareMusicRetrieverTaskChannelTwo(mRetrieverChannelTwo, this).execute();
			break;
		case 3:
			mRetrieverChannelThree = new MusicRetrieverChannelThree(getContentResolver(), this);
			new PrepareMusicRetrieverTaskChannelThree(mRetrieverChannelThree, this).execute();
			break;
		case 4:
			mRetrieverChannelFour = new MusicRetrieverChannelFour(getContentResolver(), this);
			new PrepareMusicRetrieverTaskChannelFour(mRetrieverChannelFour, this).execute();
			break;
		case 5:
			mRetrieverChannelFive = new MusicRetrieverChannelFive(getContentResolver(), this);
			new PrepareMusicRetrieverTaskChannelFive(mRetrieverChannelFive, this).execute();
			break;
		case 6:
			mRetrieverChannelSix = new MusicRetrieverChannelSix(getContentResolver(), this);
			new PrepareMusicRetrieverTaskChannelSix(mRetrieverChannelSix, this).execute();
			break;
		}
	}

	/** ACTION_STOP: stops the music and the thread and empties the player. */
	private void stopPlayback() {
		stopThreadRequest = true;
		mThread = null;
		if (mPlayer != null) {
			try {
				mPlayer.reset();
			} catch (Exception e) {
			}
		}
		mPrepared = false;
		mCurrentChannel = 0;
		mLoadedIndex = -1;
		for (int ch = 1; ch <= 6; ch++) {
			setPlayStatus(ch, false);
		}
		abandonAudioFocus();
		postButtons();
	}

	/* ------------------------------------ Playback ------------------------------------ */

	/**
	 * Loads a song of channel ch into the player and starts it at seekMs. The channel that held
	 * the player before keeps its resume point and loses its play status.
	 */
	private boolean playSong(int ch, int mode, int index, int seekMs) {
		ChannelChanged = false;
		if (mPlayer != null && mPrepared && mCurrentChannel != 0 && mCurrentChannel != ch) {
			try {
				setSeekPosition(mCurrentChannel, mPlayer.getCurrentPosition());
			} catch (Exception e) {
			}
		}
		clearOtherPlayStatus(ch);

		Uri uri = pickSong(ch, mode, index);
		if (uri == null) {
			// Empty list: nothing to play.
			if (isPlayerPlaying()) {
				try {
					mPlayer.pause();
				} catch (Exception e) {
				}
			}
			setPlayStatus(ch, false);
			stopThreadRequest = true;
			postButtons();
			return false;
		}

		try {
			if (mPlayer == null) {
				mPlayer = new MediaPlayer();
			} else {
				mPlayer.reset();
			}
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPrepared = false;
			mCurrentChannel = ch;
			mLoadedIndex = getListPosition(ch);
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDataSource(getApplicationContext(), uri);
			mPlayer.prepare();
			mPrepared = true;
			int duration = mPlayer.getDuration();
			if (seekMs > 0 && (duration <= 0 || seekMs < duration)) {
				mPlayer.seekTo(seekMs);
			} else {
				seekMs = 0;
			}
			setSeekPosition(ch, seekMs);
		} catch (Exception e) {
			resetPlayer();
			setPlayStatus(ch, false);
			stopThreadRequest = true;
			postTrackChanged(ch);
			return false;
		}

		boolean started = startPlayback(ch);
		postTrackChanged(ch);
		return started;
	}

	/** Starts the prepared player once audio focus is granted. */
	private boolean startPlayback(int ch) {
		clearOtherPlayStatus(ch);
		if (!requestAudioFocus()) {
			setPlayStatus(ch, false);
			return false;
		}
		try {
			mPlayer.setVolume(1.0f, 1.0f);
			mPlayer.start();
		} catch (Exception e) {
			resetPlayer();
			setPlayStatus(ch, false);
			return false;
		}
		setPlayStatus(ch, true);
		startProgressThread();
		return true;
	}

	/** Empties the player after a failure, so it is never left in the Error state. */
	private void resetPlayer() {
		if (mPlayer != null) {
			try {
				mPlayer.reset();
			} catch (Exception e) {
				try {
					mPlayer.release();
				} catch (Exception e2) {
				}
				mPlayer = null;
			}
		}
		mPrepared = false;
		mCurrentChannel = 0;
		mLoadedIndex = -1;
	}

	private boolean isPlayerPlaying() {
		try {
			return mPlayer != null && mPrepared && mPlayer.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The next song by the channel's repeat and shuffle settings. Without repeat the list stops
	 * after its last song.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		int ch = mCurrentChannel;
		if (ch == 0) {
			return;
		}
		ArrayList<?> items = getItems(ch);
		boolean lastSong = items == null || getListPosition(ch) >= items.size() - 1;
		if (getShuffleStatus(ch) || getRepeatStatus(ch) || !lastSong) {
			playSong(ch, getShuffleStatus(ch) ? PICK_RANDOM : PICK_NEXT, -1, 0);
		} else {
			try {
				mp.seekTo(0);
			} catch (Exception e) {
			}
			setSeekPosition(ch, 0);
			setPlayStatus(ch, false);
			stopThreadRequest = true;
			postToUi(new Runnable() {
				public void run() {
					mLastShownSecond = -1;
					showPlayButtons();
					showProgress();
				}
			});
		}
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		int ch = mCurrentChannel;
		resetPlayer();
		if (ch != 0) {
			setPlayStatus(ch, false);
		}
		stopThreadRequest = true;
		postButtons();
		// Handled: no completion call follows.
		return true;
	}

	/* ------------------------------------ Song lists ------------------------------------ */

	/**
	 * Moves channel ch's retriever to the wanted song and returns the song's URI, or null for an
	 * empty list. Before a relative step the retriever is set to MainActivity.intPositionChannelN,
	 * which is then kept in step with the retriever. A file opened from another app (channel one,
	 * id -1) keeps its URI in the album field.
	 */
	private Uri pickSong(int ch, int mode, int index) {
		int direction = (mode == PICK_NEXT) ? 1 : 0;
		switch (ch) {
		case 1: {
			MusicRetrieverChannelOne.ItemChannelOne item;
			if (mode == PICK_INDEX) {
				item = mRetrieverChannelOne.getSpecificItemChannelOne(index, true);
			} else {
				mRetrieverChannelOne.getSpecificItemChannelOne(MainActivity.intPositionChannelOne, false);
				item = (mode == PICK_RANDOM) ? mRetrieverChannelOne.getRandomItemChannelOne(1)
						: mRetrieverChannelOne.getNextItemChannelOne(direction, RepeatStatusChannelOne);
			}
			if (item == null) {
				return null;
			}
			MainActivity.intPositionChannelOne = MusicRetrieverChannelOne.mPosition;
			if (item.getIdChannelOne() < 0 && item.getAlbumChannelOne() != null) {
				return Uri.parse(item.getAlbumChannelOne());
			}
			return item.getURIChannelOne();
		}
		case 2: {
			MusicRetrieverChannelTwo.ItemChannelTwo item;
			if (mode == PICK_INDEX) {
				item = mRetrieverChannelTwo.getSpecificItemChannelTwo(index, true);
			} else {
				mRetrieverChannelTwo.getSpecificItemChannelTwo(MainActivity.intPositionChannelTwo, false);
				item = (mode == PICK_RANDOM) ? mRetrieverChannelTwo.getRandomItemChannelTwo(1)
						: mRetrieverChannelTwo.getNextItemChannelTwo(direction, RepeatStatusChannelTwo);
			}
			if (item == null) {
				return null;
			}
			MainActivity.intPositionChannelTwo = MusicRetrieverChannelTwo.mPosition;
			return item.getURIChannelTwo();
		}
		case 3: {
			MusicRetrieverChannelThree.ItemChannelThree item;
			if (mode == PICK_INDEX) {
				item = mRetrieverChannelThree.getSpecificItemChannelThree(index, true);
			} else {
				mRetrieverChannelThree.getSpecificItemChannelThree(MainActivity.intPositionChannelThree, false);
				item = (mode == PICK_RANDOM) ? mRetrieverChannelThree.getRandomItemChannelThree(1)
						: mRetrieverChannelThree.getNextItemChannelThree(direction, RepeatStatusChannelThree);
			}
			if (item == null) {
				return null;
			}
			MainActivity.intPositionChannelThree = MusicRetrieverChannelThree.mPosition;
			return item.getURIChannelThree();
		}
		case 4: {
			MusicRetrieverChannelFour.ItemChannelFour item;
			if (mode == PICK_INDEX) {
				item = mRetrieverChannelFour.getSpecificItemChannelFour(index, true);
			} else {
				mRetrieverChannelFour.getSpecificItemChannelFour(MainActivity.intPositionChannelFour, false);
				item = (mode == PICK_RANDOM) ? mRetrieverChannelFour.getRandomItemChannelFour(1)
						: mRetrieverChannelFour.getNextItemChannelFour(direction, RepeatStatusChannelFour);
			}
			if (item == null) {
				return null;
			}
			MainActivity.intPositionChannelFour = MusicRetrieverChannelFour.mPosition;
			return item.getURIChannelFour();
		}
		case 5: {
			MusicRetrieverChannelFive.ItemChannelFive item;
			if (mode == PICK_INDEX) {
				item = mRetrieverChannelFive.getSpecificItemChannelFive(index, true);
			} else {
				mRetrieverChannelFive.getSpecificItemChannelFive(MainActivity.intPositionChannelFive, false);
				item = (mode == PICK_RANDOM) ? mRetrieverChannelFive.getRandomItemChannelFive(1)
						: mRetrieverChannelFive.getNextItemChannelFive(direction, RepeatStatusChannelFive);
			}
			if (item == null) {
				return null;
			}
			MainActivity.intPositionChannelFive = MusicRetrieverChannelFive.mPosition;
			return item.getURIChannelFive();
		}
		case 6: {
			MusicRetrieverChannelSix.ItemChannelSix item;
			if (mode == PICK_INDEX) {
				item = mRetrieverChannelSix.getSpecificItemChannelSix(index, true);
			} else {
				mRetrieverChannelSix.getSpecificItemChannelSix(MainActivity.intPositionChannelSix, false);
				item = (mode == PICK_RANDOM) ? mRetrieverChannelSix.getRandomItemChannelSix(1)
						: mRetrieverChannelSix.getNextItemChannelSix(direction, RepeatStatusChannelSix);
			}
			if (item == null) {
				return null;
			}
			MainActivity.intPositionChannelSix = MusicRetrieverChannelSix.mPosition;
			return item.getURIChannelSix();
		}
		}
		return null;
	}

	public void onMusicRetrieverPreparedChannelOne() {
		MainActivity.MusicRetrievedCompleteChannelOne = true;
		listRetrieved(1);
	}

	public void onMusicRetrieverPreparedChannelTwo() {
		MainActivity.MusicRetrievedCompleteChannelTwo = true;
		listRetrieved(2);
	}

	public void onMusicRetrieverPreparedChannelThree() {
		MainActivity.MusicRetrievedCompleteChannelThree = true;
		listRetrieved(3);
	}

	public void onMusicRetrieverPreparedChannelFour() {
		MainActivity.MusicRetrievedCompleteChannelFour = true;
		listRetrieved(4);
	}

	public void onMusicRetrieverPreparedChannelFive() {
		MainActivity.MusicRetrievedCompleteChannelFive = true;
		listRetrieved(5);
	}

	public void onMusicRetrieverPreparedChannelSix() {
		MainActivity.MusicRetrievedCompleteChannelSix = true;
		listRetrieved(6);
	}

	/** The adapters show the same list objects, so a redraw is all they need. */
	private void listRetrieved(int ch) {
		try {
			switch (ch) {
			case 1: if (MainActivity.BrowserAdapterChannelOne != null) MainActivity.BrowserAdapterChannelOne.notifyDataSetChanged(); break;
			case 2: if (MainActivity.BrowserAdapterChannelTwo != null) MainActivity.BrowserAdapterChannelTwo.notifyDataSetChanged(); break;
			case 3: if (MainActivity.BrowserAdapterChannelThree != null) MainActivity.BrowserAdapterChannelThree.notifyDataSetChanged(); break;
			case 4: if (MainActivity.BrowserAdapterChannelFour != null) MainActivity.BrowserAdapterChannelFour.notifyDataSetChanged(); break;
			case 5: if (MainActivity.BrowserAdapterChannelFive != null) MainActivity.BrowserAdapterChannelFive.notifyDataSetChanged(); break;
			case 6: if (MainActivity.BrowserAdapterChannelSix != null) MainActivity.BrowserAdapterChannelSix.notifyDataSetChanged(); break;
			}
		} catch (Exception e) {
		}
	}

	/* ------------------------------------ Screen updates ------------------------------------ */

	private void postToUi(Runnable r) {
		Handler h = MainActivity.mHandler != null ? MainActivity.mHandler : mServiceHandler;
		h.post(r);
	}

	private void postButtons() {
		postToUi(new Runnable() {
			public void run() {
				showPlayButtons();
			}
		});
	}

	/** After a song change: buttons, seek bars, the list's selected row and the cover art. */
	private void postTrackChanged(final int ch) {
		final int position = getListPosition(ch);
		postToUi(new Runnable() {
			public void run() {
				mLastShownSecond = -1;
				showPlayButtons();
				showProgress();
				setSelectedRow(ch, position);
				try {
					new GetFullCoverArt().showCoverArt(MusicService.this);
				} catch (Exception e) {
				}
			}
		});
	}

	/** The play image while the selected channel plays, the pause image otherwise. */
	private void showPlayButtons() {
		int resource = getPlayStatus(MainActivity.mToggleButtonSelected) ? R.drawable.play : R.drawable.pause;
		try {
			if (MainActivity.mPlayButton1 != null) {
				MainActivity.mPlayButton1.setBackgroundResource(resource);
			}
			if (MainActivity.mPlayButton2 != null) {
				MainActivity.mPlayButton2.setBackgroundResource(resource);
			}
		} catch (Exception e) {
		}
	}

	/** Seek bars and "m:ss" texts of the selected channel, at most once a second. */
	private void showProgress() {
		if (mPlayer == null || !mPrepared || mCurrentChannel != MainActivity.mToggleButtonSelected) {
			return;
		}
		int position;
		int duration;
		try {
			position = mPlayer.getCurrentPosition();
			duration = mPlayer.getDuration();
		} catch (Exception e) {
			return;
		}
		if (duration < 0) {
			duration = 0;
		}
		if (position / 1000 == mLastShownSecond) {
			return;
		}
		mLastShownSecond = position / 1000;
		MainActivity.seekSetMaxPosition = duration;
		MainActivity.seekSetPosition = position;
		try {
			if (MainActivity.seekBar1 != null) {
				MainActivity.seekBar1.setMax(duration);
				MainActivity.seekBar1.setProgress(position);
			}
			if (MainActivity.seekBar2 != null) {
				MainActivity.seekBar2.setMax(duration);
				MainActivity.seekBar2.setProgress(position);
			}
			if (MainActivity.seekbarpos1_1 != null) MainActivity.seekbarpos1_1.setText(formatTime(position));
			if (MainActivity.seekbarpos1_2 != null) MainActivity.seekbarpos1_2.setText(formatTime(duration));
			if (MainActivity.seekbarpos2_1 != null) MainActivity.seekbarpos2_1.setText(formatTime(position));
			if (MainActivity.seekbarpos2_2 != null) MainActivity.seekbarpos2_2.setText(formatTime(duration));
		} catch (Exception e) {
		}
	}

	private static String formatTime(int ms) {
		int seconds = ms / 1000;
		int rest = seconds % 60;
		return (seconds / 60) + ":" + (rest <= 9 ? "0" : "") + rest;
	}

	/**
	 * Applies a seek bar move (MainActivity.seekGetPosition, -1 = none). The same listener serves
	 * the equalizer bars, so the value is used only when a seek bar shows it.
	 */
	private void applyUserSeek() {
		int target = MainActivity.seekGetPosition;
		if (target < 0) {
			return;
		}
		MainActivity.seekGetPosition = -1;
		boolean fromSeekBar = (MainActivity.seekBar1 != null && MainActivity.seekBar1.getProgress() == target)
				|| (MainActivity.seekBar2 != null && MainActivity.seekBar2.getProgress() == target);
		if (!fromSeekBar || mPlayer == null || !mPrepared || mCurrentChannel != MainActivity.mToggleButtonSelected) {
			return;
		}
		try {
			mPlayer.seekTo(target);
			setSeekPosition(mCurrentChannel, target);
			mLastShownSecond = -1;
		} catch (Exception e) {
		}
	}

	private void setSelectedRow(int ch, int position) {
		try {
			switch (ch) {
			case 1: if (MainActivity.BrowserAdapterChannelOne != null) MainActivity.BrowserAdapterChannelOne.setSelectedPosition(position); break;
			case 2: if (MainActivity.BrowserAdapterChannelTwo != null) MainActivity.BrowserAdapterChannelTwo.setSelectedPosition(position); break;
			case 3: if (MainActivity.BrowserAdapterChannelThree != null) MainActivity.BrowserAdapterChannelThree.setSelectedPosition(position); break;
			case 4: if (MainActivity.BrowserAdapterChannelFour != null) MainActivity.BrowserAdapterChannelFour.setSelectedPosition(position); break;
			case 5: if (MainActivity.BrowserAdapterChannelFive != null) MainActivity.BrowserAdapterChannelFive.setSelectedPosition(position); break;
			case 6: if (MainActivity.BrowserAdapterChannelSix != null) MainActivity.BrowserAdapterChannelSix.setSelectedPosition(position); break;
			}
		} catch (Exception e) {
		}
	}

	/* ------------------------------------ Progress thread ------------------------------------ */

	/**
	 * Starts a new progress thread; an older one ends by itself because it is no longer mThread.
	 * It ends as well on stopThreadRequest, or when the tick finds the player stopped.
	 */
	private void startProgressThread() {
		stopThreadRequest = false;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				Thread self = Thread.currentThread();
				while (!stopThreadRequest && self == mThread) {
					if (isSleepTimerDue()) {
						postToUi(mSleepTimerTick);
					}
					postToUi(mProgressTick);
					try {
						Thread.sleep(PROGRESS_INTERVAL_MS);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}, "MusicService progress");
		thread.setDaemon(true);
		mThread = thread;
		thread.start();
	}

	private final Runnable mProgressTick = new Runnable() {
		public void run() {
			if (!isPlayerPlaying()) {
				mThread = null;
				return;
			}
			applyUserSeek();
			showProgress();
		}
	};

	/** Sleep timer set in Settings: MainActivity.timeoff ms after timeoffstarting (0 = off). */
	private static boolean isSleepTimerDue() {
		return MainActivity.timeoff > 0
				&& System.currentTimeMillis() >= MainActivity.timeoffstarting + MainActivity.timeoff;
	}

	private final Runnable mSleepTimerTick = new Runnable() {
		public void run() {
			if (!isSleepTimerDue()) {
				return;
			}
			MainActivity.timeoff = 0;
			MainActivity.timeoffitem = 0;
			if (mCurrentChannel != 0) {
				pauseChannel(mCurrentChannel);
			}
		}
	};

	/* ------------------------------------ Audio focus ------------------------------------ */

	private final AudioManager.OnAudioFocusChangeListener mFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				onGainedAudioFocus();
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				onLostAudioFocus(false);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				onLostAudioFocus(true);
				break;
			}
		}
	};

	private boolean requestAudioFocus() {
		if (mAudioManager == null) {
			return true;
		}
		try {
			return mAudioManager.requestAudioFocus(mFocusChangeListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
		} catch (Exception e) {
			return true;
		}
	}

	private void abandonAudioFocus() {
		try {
			if (mAudioManager != null) {
				mAudioManager.abandonAudioFocus(mFocusChangeListener);
			}
		} catch (Exception e) {
		}
	}

	public void onGainedAudioFocus() {
		try {
			if (mPlayer != null) {
				mPlayer.setVolume(1.0f, 1.0f);
			}
		} catch (Exception e) {
		}
		if (mPausedByFocusLoss) {
			mPausedByFocusLoss = false;
			if (mCurrentChannel != 0 && mPrepared) {
				resume(mCurrentChannel);
			}
		}
	}

	/** Ducking lowers the volume; any other loss pauses as ACTION_PAUSE does. */
	public void onLostAudioFocus(boolean canDuck) {
		if (!isPlayerPlaying()) {
			return;
		}
		if (canDuck) {
			try {
				mPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);
			} catch (Exception e) {
			}
		} else {
			pauseChannel(mCurrentChannel);
			mPausedByFocusLoss = true;
		}
	}

	/* ------------------------------------ Shake to skip ------------------------------------ */

	private final AccelerometerManager.AccelerometerListener mShakeListener = new AccelerometerManager.AccelerometerListener() {
		public void onShake() {
			// As ACTION_SKIP with "-1" for the selected channel.
			int ch = MainActivity.mToggleButtonSelected;
			if (ch >= 1 && ch <= 6) {
				mPausedByFocusLoss = false;
				try {
					skip(ch, -1);
				} catch (Exception e) {
				}
			}
		}
	};

	/** Settings stores each shake setting as it changes, after setting MainActivity's field. */
	private final SharedPreferences.OnSharedPreferenceChangeListener mShakeSettingsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
		public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
			if ("shake_enabled".equals(key) || "numberofshakes".equals(key) || "threshhold_value".equals(key)) {
				updateShakeListener();
			}
		}
	};

	/** Follows the shake settings, which Settings may change while the service runs. */
	private void updateShakeListener() {
		try {
			if (MainActivity.shake_enabled && AccelerometerManager.isSupported(this)) {
				AccelerometerManager.startListening(this, mShakeListener, MainActivity.threshhold_value, MainActivity.numberofshakes);
			} else if (AccelerometerManager.isListening()) {
				AccelerometerManager.stopListening();
			}
		} catch (Exception e) {
		}
	}

	/* ------------------------------------ Per-channel fields ------------------------------------ */

	private static boolean getPlayStatus(int ch) {
		switch (ch) {
		case 1: return boolPlayStatusChannelOne;
		case 2: return boolPlayStatusChannelTwo;
		case 3: return boolPlayStatusChannelThree;
		case 4: return boolPlayStatusChannelFour;
		case 5: return boolPlayStatusChannelFive;
		case 6: return boolPlayStatusChannelSix;
		}
		return false;
	}

	private static void setPlayStatus(int ch, boolean status) {
		switch (ch) {
		case 1: boolPlayStatusChannelOne = status; break;
		case 2: boolPlayStatusChannelTwo = status; break;
		case 3: boolPlayStatusChannelThree = status; break;
		case 4: boolPlayStatusChannelFour = status; break;
		case 5: boolPlayStatusChannelFive = status; break;
		case 6: boolPlayStatusChannelSix = status; break;
		}
	}

	/** Only one channel can play: a flag left true by a direct pause in MainActivity is cleared. */
	private static void clearOtherPlayStatus(int ch) {
		for (int other = 1; other <= 6; other++) {
			if (other != ch) {
				setPlayStatus(other, false);
			}
		}
	}

	private static boolean getRepeatStatus(int ch) {
		switch (ch) {
		case 1: return RepeatStatusChannelOne;
		case 2: return RepeatStatusChannelTwo;
		case 3: return RepeatStatusChannelThree;
		case 4: return RepeatStatusChannelFour;
		case 5: return RepeatStatusChannelFive;
		case 6: return RepeatStatusChannelSix;
		}
		return false;
	}

	private static boolean getShuffleStatus(int ch) {
		switch (ch) {
		case 1: return ShuffleStatusChannelOne;
		case 2: return ShuffleStatusChannelTwo;
		case 3: return ShuffleStatusChannelThree;
		case 4: return ShuffleStatusChannelFour;
		case 5: return ShuffleStatusChannelFive;
		case 6: return ShuffleStatusChannelSix;
		}
		return false;
	}

	private static int getSeekPosition(int ch) {
		switch (ch) {
		case 1: return intSeekPositionChannelOne;
		case 2: return intSeekPositionChannelTwo;
		case 3: return intSeekPositionChannelThree;
		case 4: return intSeekPositionChannelFour;
		case 5: return intSeekPositionChannelFive;
		case 6: return intSeekPositionChannelSix;
		}
		return 0;
	}

	private static void setSeekPosition(int ch, int ms) {
		switch (ch) {
		case 1: intSeekPositionChannelOne = ms; break;
		case 2: intSeekPositionChannelTwo = ms; break;
		case 3: intSeekPositionChannelThree = ms; break;
		case 4: intSeekPositionChannelFour = ms; break;
		case 5: intSeekPositionChannelFive = ms; break;
		case 6: intSeekPositionChannelSix = ms; break;
		}
	}

	/** The channel's selected song, MainActivity.intPositionChannelN. */
	private static int getListPosition(int ch) {
		switch (ch) {
		case 1: return MainActivity.intPositionChannelOne;
		case 2: return MainActivity.intPositionChannelTwo;
		case 3: return MainActivity.intPositionChannelThree;
		case 4: return MainActivity.intPositionChannelFour;
		case 5: return MainActivity.intPositionChannelFive;
		case 6: return MainActivity.intPositionChannelSix;
		}
		return 0;
	}

	private static ArrayList<?> getItems(int ch) {
		switch (ch) {
		case 1: return MusicRetrieverChannelOne.mItems;
		case 2: return MusicRetrieverChannelTwo.mItems;
		case 3: return MusicRetrieverChannelThree.mItems;
		case 4: return MusicRetrieverChannelFour.mItems;
		case 5: return MusicRetrieverChannelFive.mItems;
		case 6: return MusicRetrieverChannelSix.mItems;
		}
		return null;
	}

	private static ArrayList<Integer> getPrevItems(int ch) {
		switch (ch) {
		case 1: return MusicRetrieverChannelOne.mPrevItems;
		case 2: return MusicRetrieverChannelTwo.mPrevItems;
		case 3: return MusicRetrieverChannelThree.mPrevItems;
		case 4: return MusicRetrieverChannelFour.mPrevItems;
		case 5: return MusicRetrieverChannelFive.mPrevItems;
		case 6: return MusicRetrieverChannelSix.mPrevItems;
		}
		return null;
	}
}
