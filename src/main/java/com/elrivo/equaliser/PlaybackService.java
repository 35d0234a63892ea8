package com.elrivo.equaliser;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * Plays the songs of a folder and acts on the actions that the widgets, the media buttons and the
 * library send it.
 */
public class PlaybackService extends Service implements MediaPlayer.OnCompletionListener,
		SharedPreferences.OnSharedPreferenceChangeListener {
	static final String ACTION = "com.example.player.action.";
	static final String CYCLE_SHUFFLE = "com.example.player.CYCLE_SHUFFLE";
	static final String CYCLE_REPEAT = "com.example.player.CYCLE_REPEAT";
	/** How long a _DELAYED action waits before it is carried out. */
	static final long DELAY = 400;

	/** State bits: playing, and an empty queue. */
	static final int FLAG_PLAYING = 1;
	static final int FLAG_EMPTY_QUEUE = 2;
	/** The finish action takes two bits from here on, the shuffle mode one bit. */
	static final int SHIFT_FINISH = 2;
	static final int SHIFT_SHUFFLE = 4;

	/** Finish actions: stop after the last song, repeat the queue, repeat the current song. */
	static final int FINISH_STOP = 0;
	static final int FINISH_REPEAT = 1;
	static final int FINISH_REPEAT_CURRENT = 2;

	/**
	 * The one player. It exists from the first use of this class on, so the equalizer can attach to
	 * its audio session before the service has started.
	 */
	static MediaPlayer mediaPlayer = new MediaPlayer();

	private static PlaybackService instance;

	/** The folder's songs in the file browser's order. */
	final ArrayList<Song> folder = new ArrayList<Song>();
	/** The songs in playing order: the folder's order, or shuffled. */
	final ArrayList<Song> queue = new ArrayList<Song>();
	int position;
	boolean playing;
	private boolean prepared;
	int finishAction = FINISH_STOP;
	int shuffleMode;
	private Handler handler;
	private PhoneStateListener callListener;

	public static boolean hasInstance() {
		return instance != null;
	}

	/**
	 * The running service.
	 */
	public static PlaybackService get(Context context) {
		return instance;
	}

	/**
	 * The default shared preferences, which the settings pages edit.
	 */
	public static SharedPreferences getSettings(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static int finishAction(int state) {
		return (state >> SHIFT_FINISH) & 3;
	}

	public static int shuffleMode(int state) {
		return (state >> SHIFT_SHUFFLE) & 1;
	}

	/**
	 * The song delta places from the current one, or null with an empty queue.
	 */
	public Song getSong(int delta) {
		if (queue.isEmpty())
			return null;
		return queue.get(wrap(position + delta));
	}

	public int getState() {
		return (playing ? FLAG_PLAYING : 0) | (queue.isEmpty() ? FLAG_EMPTY_QUEUE : 0)
				| finishAction << SHIFT_FINISH | shuffleMode << SHIFT_SHUFFLE;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		handler = new Handler();
		mediaPlayer.setOnCompletionListener(this);

		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		WidgetD.updateEnabledState(this, manager);
		WidgetE.updateEnabledState(this, manager);
		OneCellWidget.refreshWidgetState(this, manager);
		MediaButtonReceiver.registerMediaButton(this);
		getSettings(this).registerOnSharedPreferenceChangeListener(this);

		callListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String number) {
				MediaButtonReceiver.setInCall(state != TelephonyManager.CALL_STATE_IDLE);
			}
		};
		telephony().listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		telephony().listen(callListener, PhoneStateListener.LISTEN_NONE);
		getSettings(this).unregisterOnSharedPreferenceChangeListener(this);
		setPlaying(false);
		instance = null;
		super.onDestroy();
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (intent.getData() != null)
				load(new File(intent.getData().getPath()));
			if (intent.getAction() != null)
				perform(intent.getAction());
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Carries out one action; a _DELAYED one after a short delay.
	 */
	void perform(String action) {
		if (action.endsWith("_DELAYED")) {
			final String plain = action.substring(0, action.length() - "_DELAYED".length());
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					perform(plain);
				}
			}, DELAY);
			return;
		}
		switch (action) {
		case ACTION + "TOGGLE_PLAYBACK":
			setPlaying(!playing);
			break;
		case ACTION + "PLAY":
			setPlaying(true);
			break;
		case ACTION + "PAUSE":
			setPlaying(false);
			break;
		case ACTION + "NEXT_SONG":
			setSong(position + 1, playing);
			break;
		case ACTION + "PREVIOUS_SONG":
			setSong(position - 1, playing);
			break;
		case ACTION + "NEXT_SONG_AUTOPLAY":
			setSong(position + 1, true);
			break;
		case ACTION + "PREVIOUS_SONG_AUTOPLAY":
			setSong(position - 1, true);
			break;
		case CYCLE_REPEAT:
			finishAction = (finishAction + 1) % 3;
			changed();
			break;
		case CYCLE_SHUFFLE:
			shuffleMode = (shuffleMode + 1) % 2;
			arrange(getSong(0));
			changed();
			break;
		}
	}

	/**
	 * Makes the audio files of the file's folder the queue, in the file browser's order, with the
	 * file as the current song.
	 */
	void load(File file) {
		File[] files = file.getParentFile().listFiles();
		if (files == null)
			files = new File[0];
		Arrays.sort(files, new FileNameComparator(null));
		folder.clear();
		Song current = null;
		for (File entry : files) {
			if (entry.isFile() && !entry.getName().startsWith(".") && isAudio(entry)) {
				Song song = new Song(entry);
				folder.add(song);
				if (entry.equals(file))
					current = song;
			}
		}
		arrange(current);
		setSong(position, playing);
	}

	static boolean isAudio(File file) {
		String name = file.getName();
		String type = MimeTypeMap.getSingleton()
				.getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
		return type != null && type.startsWith("audio/");
	}

	/**
	 * Builds the queue from the folder, shuffled in shuffle mode, keeping current as the current
	 * song.
	 */
	private void arrange(Song current) {
		queue.clear();
		queue.addAll(folder);
		if (shuffleMode == 1 && current != null) {
			queue.remove(current);
			Collections.shuffle(queue);
			queue.add(0, current);
		}
		position = Math.max(0, queue.indexOf(current));
	}

	private int wrap(int index) {
		int size = queue.size();
		return ((index % size) + size) % size;
	}

	/**
	 * Makes the song at index (wrapped around the queue) the current one, and plays it or leaves
	 * it paused.
	 */
	void setSong(int index, boolean play) {
		if (!queue.isEmpty())
			position = wrap(index);
		mediaPlayer.reset();
		prepared = false;
		playing = false;
		setPlaying(play);
	}

	void setPlaying(boolean play) {
		if (play && !queue.isEmpty()) {
			if (!prepared) {
				mediaPlayer.reset();
				try {
					mediaPlayer.setDataSource(getSong(0).path);
					mediaPlayer.prepare();
					prepared = true;
				} catch (IOException e) {
					e.printStackTrace();
					return;
				}
			}
			mediaPlayer.start();
			playing = true;
		} else if (!play && playing) {
			mediaPlayer.pause();
			playing = false;
		}
		changed();
	}

	/**
	 * At a song's end: the finish action says what plays next.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		if (finishAction == FINISH_REPEAT_CURRENT)
			setSong(position, true);
		else if (position + 1 < queue.size() || finishAction == FINISH_REPEAT)
			setSong(position + 1, true);
		else {
			playing = false;
			changed();
		}
	}

	/**
	 * Shows the current song and state on the widgets.
	 */
	private void changed() {
		AppWidgetManager manager = AppWidgetManager.getInstance(this);
		Song song = getSong(0);
		int state = getState();
		WidgetD.updateWidget(this, manager, song, state);
		WidgetE.updateWidget(this, manager, song, state);
		OneCellWidget.updateWidget(this, manager, song, state);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences settings, String key) {
		if ("media_button".equals(key) || "media_button_beep".equals(key))
			MediaButtonReceiver.updateMediaButtonRegistration(this);
	}
}
