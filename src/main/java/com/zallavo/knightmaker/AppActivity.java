/*
 * Connects a Cocos2dx game activity to Google Play Games, covering sign-in state, leaderboards,
 * achievements and saved-game snapshots. Most features are static methods that act on the one
 * activity stored in currentContext by onCreate, so an AppActivity must be created before any of
 * them runs. Leaderboard and achievement calls work on an index chosen first with openLeaderboard
 * or openAchievement. A cloud save or load posts a message to mhandler, which opens the snapshot
 * picker; onActivityResult then starts an AsyncTask that opens the snapshot and settles conflicts
 * through processSnapshotOpenResult. A save turns the Cocos2dxPrefsFile preferences into text, and
 * a load parses that text back, commits it and calls the native CloudLoadEnd.
 */
package com.zallavo.knightmaker;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.leaderboard.Leaderboards.LoadPlayerScoreResult;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult;
import com.google.littleDog.LittleDog;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class AppActivity extends BaseGameActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {
	final static String TAG = "TrivialDrive";
	final static String TAG2 = "SnapShot";

	private static final int APP_STATE_KEY = 0;
	private GoogleApiClient mGoogleApiClient;
	private final int MY_PERMISSION_REQUEST = 100;
	PowerManager.WakeLock m_sleepLock = null;

	/**
	 * Created in onCreate; CloudSave and CloudLoad post what 0 or 1 here, so the picker is started
	 * on the handler's thread whatever thread calls them.
	 */
	public static Handler mhandler;
	@Override protected void onResume() {super.onResume();LittleDog.onResume(this);}
	@Override protected void onPause() {super.onPause();LittleDog.onPause(this);}
	
	/**
	 * Handle successful sign-in.
	 */
	@Override
	public void onSignInSucceeded() {
		// Every Games API call below checks this flag; when it is false they start a user sign-in
		// or do nothing.
		gpgAvailable =  true;
	}

	/**
	 * Handle sign-in failure.
	 */
	@Override
	public void onSignInFailed() {
		gpgAvailable =  false;
	}

	private static final int RC_SIGN_IN = 9001;
	private static final int RC_SAVED_GAMES = 9009;
	/**
	 * Holds the result of resolveConnectionFailure; while true, further connection failures return
	 * early instead of opening a second resolution flow.
	 */
	private boolean mIsResolving = false;
	private boolean mSignInClicked = false;
	/**
	 * Starts true, so the first connection failure launches sign-in resolution even without a
	 * click.
	 */
	private boolean mAutoStartSignIn = true;

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
		if (mIsResolving) {
			// Already resolving
			Log.d(TAG2, "onConnectionFailed: already resolving");
			return;
		}

		// If the sign in button was clicked or if auto sign-in is enabled,
		// launch the sign-in flow
		if (mSignInClicked || mAutoStartSignIn) {
			// Both flags are cleared first, so this failure launches at most one resolution; a
			// later failure takes this branch again only if a flag is set again.
			mSignInClicked = false;
			mAutoStartSignIn = false;

			Log.d(TAG2, "onConnectionFailed: begin resolution.");
			mIsResolving = BaseGameUtils.resolveConnectionFailure(this,
					((AppActivity)currentContext).getGameHelper().getApiClient(), connectionResult, RC_SIGN_IN,
					getString(R.string.signin_other_error)
			);
		}
	}




	@Override
	public void onConnected(@Nullable Bundle bundle) {
	}
	@Override
	public void onConnectionSuspended(int i) {
		((AppActivity)currentContext).getGameHelper().getApiClient().connect();
	}

	/**
	 * Set in onCreate; the static methods cast it to AppActivity, which fails if it holds any
	 * other Context.
	 */
	static Context currentContext;
	/**
	 * Filled by splitting a semicolon-separated string resource; for example "a;b" gives
	 * ["a","b"], and currentID 1 then selects "b".
	 */
	static String[] leaderboardIDs;
	static String[] achievementIDs;
	static String[] inAppIDs;
	/**
	 * An index into leaderboardIDs set by openLeaderboard; a value outside the array throws
	 * ArrayIndexOutOfBoundsException when a score is submitted or requested.
	 */
	static int currentID;
	static int currentAchievementID;
	/**
	 * Written by the score-load callback and read by collectScore after callCppCallback signals
	 * that it is ready.
	 */
	static int currentScore;
	static boolean gpgAvailable;
	static int currentInAppID;
	
	private native void CloudLoadEnd();

	@Override public void onDestroy() {super.onDestroy();}
	@Override protected void onCreate(Bundle savedInstanceState){
		// Stored before anything else so the static helpers can reach this activity.
		currentContext = this;
		
		leaderboardIDs = this.getString(R.string.leaderboards).split(";");
		achievementIDs = this.getString(R.string.achievements).split(";");

		// Built with no Looper argument, so it binds to the thread running onCreate; what 0 opens
		// the picker with an add button (save), what 1 opens it without one (load).
		mhandler = new Handler(){
			@Override public void handleMessage(Message msg) {
				if(msg.what == 0) showSavedGamesUI();
				else if (msg.what == 1) showLoadedGamesUI();
			}
		};
		super.onCreate(savedInstanceState);
		// Registers this activity so connection failures reach onConnectionFailed and suspensions
		// reach onConnectionSuspended.
		getGameHelper().getApiClient().registerConnectionCallbacks(this);
		getGameHelper().getApiClient().registerConnectionFailedListener(this);
		LittleDog.onCreate(this);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView()
	{
		hideNavigation();
		return super.onCreateView();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// The hidden bars can return while the window is unfocused, so the flags are applied again
		// each time focus comes back.
		if(hasFocus)hideNavigation();
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void hideNavigation() {
		// The immersive flags exist only from KitKat (API 19); on older versions the system UI is
		// left as it is.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			int uiOptions = 0;
			uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
			uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			uiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(uiOptions);
		}
	}



	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 3;
	private static final int RC_LIST_SAVED_GAMES = 9002;
	private static final int RC_SELECT_SNAPSHOT = 9003;
	private static final int RC_SAVE_SNAPSHOT = 9004;
	private static final int RC_LOAD_SNAPSHOT = 9005;

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, as when the picker is dismissed, skips snapshot handling; the branch is
		// chosen by the extras present, not by requestCode.
		if (data != null) {
			if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_METADATA)) {
				// Load a snapshot.
				Log.e(TAG2,"LOAD SNAPSHOT");

				SnapshotMetadata snapshotMetadata = data.getParcelableExtra(Snapshots.EXTRA_SNAPSHOT_METADATA);
				// Recorded so any later open by name uses the snapshot the user picked.
				mCurrentSaveName = snapshotMetadata.getUniqueName();
				loadFromSnapshot(snapshotMetadata);
			} else if (data.hasExtra(Snapshots.EXTRA_SNAPSHOT_NEW)) {
				// Create a new snapshot named with a unique string
				Log.e(TAG2,"SAVE SNAPSHOT");

				// 281 random bits printed in base 13 give the suffix; saveFromSnapshot(null) then
				// opens by this name with create set to true, so a new snapshot is made.
				String unique = new BigInteger(281, new Random()).toString(13);
				mCurrentSaveName = "snapshotTemp-" + unique;
				saveFromSnapshot(null);

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	//Leaderboard - Start
	public static void openLeaderboard(int id) {
		currentID = id;
	}

	public static void openLeaderboardUI() {
		if (gpgAvailable) {
			((AppActivity)currentContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((AppActivity)currentContext).startActivityForResult(
							Games.Leaderboards.getAllLeaderboardsIntent(((AppActivity)currentContext).getGameHelper().getApiClient()), 2);
				}
			});

		}
		else {
			Log.d("651651", "beginUserInitiatedSignIn showAchievements");

			((AppActivity)currentContext).getGameHelper().beginUserInitiatedSignIn();
		}
	}
	public static boolean isGPGSupported() {
		return gpgAvailable;
	}
	
	/**
	 * Does nothing when the player is not signed in; the score is not queued.
	 */
	public static void submitScoreToLeaderboard(int score) {
		if (gpgAvailable) {
			Games.Leaderboards.submitScore(((AppActivity)currentContext).getGameHelper().getApiClient(),leaderboardIDs[currentID],score);
		}
	
	}
	
	private native void callCppCallback();
	
	public static void requestScoreFromLeaderboard() {
		if (gpgAvailable) {
			PendingResult<Leaderboards.LoadPlayerScoreResult> result = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(((AppActivity)currentContext).getGameHelper().getApiClient(), leaderboardIDs[currentID], 2, 0);
			
			result.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
				
				@Override
				public void onResult(LoadPlayerScoreResult scoreResult) {
					// The score is kept only on STATUS_OK; on any other status no callback reaches
					// native code.
					if( scoreResult.getStatus().getStatusCode() == GamesStatusCodes.STATUS_OK){
						// The long raw score is cast to int, so values above Integer.MAX_VALUE
						// wrap around.
						currentScore = (int)scoreResult.getScore().getRawScore();
						((AppActivity)currentContext).callCppCallback();
					}
					
				}
			});
		}
	
	 
	}

	public static int collectScore() { return currentScore; }

	//End Leaderboard

	//Achievement - Start

	public static void showAchievements() {
		if (gpgAvailable) {
			((AppActivity)currentContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					((AppActivity)currentContext).startActivityForResult(Games.Achievements.getAchievementsIntent(((AppActivity)currentContext).getGameHelper().getApiClient()), 5);
				}
			});

		}
		else {
			Log.d("651651", "beginUserInitiatedSignIn showAchievements");

			((AppActivity)currentContext).getGameHelper().beginUserInitiatedSignIn();
		}
	}

	//Open Achievement
	public static void openAchievement(int id) {
		currentAchievementID = id;
	}

	//Update Achievement
	public static void updateAchievement(int progress) {

		if (gpgAvailable) {
			Games.Achievements.unlock(((AppActivity)currentContext).getGameHelper().getApiClient(), achievementIDs[currentAchievementID]);
		}
	}

	public static void exitGame() {

		Intent  i = new Intent(currentContext, MainActivity.class);

		// The flag is set before MainActivity is started.
		MainActivity.exiting = true;
		currentContext.startActivity(i);
	}

	//Snapshots - Start.

	public static void CloudSave()
	{
		mhandler.sendEmptyMessage(0);
	}
	public static void CloudLoad()
	{
		mhandler.sendEmptyMessage(1);
	}

	/**
	 * Either picker's result goes through onActivityResult: choosing an existing entry loads it,
	 * and the add button creates and saves a new snapshot.
	 */
	public void showSavedGamesUI() {
		if (gpgAvailable) {
			String title = "See My Saves";
			boolean allowAddButton = true;
			boolean allowDelete = true;
			int maxNumberOfSavedGamesToShow = 5;

			Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(((AppActivity)currentContext).getGameHelper().getApiClient(),
					title, allowAddButton, allowDelete, maxNumberOfSavedGamesToShow);
			startActivityForResult(savedGamesIntent, RC_SAVED_GAMES);
		}
		else{
			((AppActivity)currentContext).getGameHelper().beginUserInitiatedSignIn();
		}
	}

	/**
	 * The add button is off, so only existing snapshots can be picked, and each pick leads to
	 * loadFromSnapshot.
	 */
	public void showLoadedGamesUI() {
		if (gpgAvailable) {
			String title = "See My Saves";
			boolean allowAddButton = false;
			boolean allowDelete = true;
			int maxNumberOfSavedGamesToShow = 5;

			Intent savedGamesIntent = Games.Snapshots.getSelectSnapshotIntent(((AppActivity)currentContext).getGameHelper().getApiClient(),
					title, allowAddButton, allowDelete, maxNumberOfSavedGamesToShow);
			startActivityForResult(savedGamesIntent, RC_SAVED_GAMES);
		}
		else{
			((AppActivity)currentContext).getGameHelper().beginUserInitiatedSignIn();
		}
	}

	private Map<String, ?> allEntry;
	/**
	 * Filled by SaveCloudData and read right away by writeSnapshot.
	 */
	private String str_SaveData = "";
	
	// Serializes all Cocos2dx preferences as "Type:key:value:" records; a ':' in a key or value is
	// written as "%3A" and a '%' as "%25".
	void SaveCloudData()
	{
		// Cleared first so repeated saves do not add to the previous text.
		str_SaveData  = "";
		SharedPreferences settings = ((AppActivity)currentContext).getSharedPreferences("Cocos2dxPrefsFile",MODE_PRIVATE);
		allEntry = settings.getAll();

		Iterator<? extends Map.Entry<String, ?>> iter = allEntry.entrySet().iterator();


		while(iter.hasNext())
		{
			Map.Entry<String, ?> entry = iter.next();

			Log.d("map values",entry.getValue().getClass().getSimpleName() + " - " + entry.getKey() + ": " + entry.getValue().toString());

			// The type tag comes from getSimpleName; for example an Integer "level"=3 gives
			// "Integer:level:3:", and a String "name"="a:b" gives "String:name:a%3Ab:".
			str_SaveData+=(entry.getValue().getClass().getSimpleName() + ":" + escape(entry.getKey()) + ":" + escape(entry.getValue().toString()) + ":");
		}
	}

	/**
	 * '%' is escaped before ':' so the '%' in "%3A" is not escaped again; for example "50%:"
	 * becomes "50%25%3A".
	 */
	private static String escape(String field) { return field.replace("%", "%25").replace(":", "%3A"); }

	/**
	 * Works in the reverse order of escape: "50%25%3A" becomes "50%25:" and then "50%:".
	 */
	private static String unescape(String field) { return field.replace("%3A", ":").replace("%25", "%"); }

	/**
	 * Keys missing from the data are left in the preferences. Integer, Float and Boolean values
	 * are parsed without unescaping, and a parse error throws before commit, so nothing from this
	 * call is written.
	 */
	void LoadCloudData(String str_LoadData)
	{
		SharedPreferences settings = ((AppActivity)currentContext).getSharedPreferences("Cocos2dxPrefsFile",MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();

		// Empty tokens are kept, so an empty String value loads back. A record whose type matches
		// no case consumes only that one token.
		Scanner st_LoadData = new Scanner(str_LoadData).useDelimiter(":");

		while(st_LoadData.hasNext())
		{
			String typeName = st_LoadData.next();

			switch (typeName)
			{
				case "String":
				{
					String key = unescape(st_LoadData.next());
					String value = unescape(st_LoadData.next());
					editor.putString(key, value);
					break;
				}
				case "Integer":
				{
					String key = unescape(st_LoadData.next());
					String value = st_LoadData.next();
					editor.putInt(key, Integer.parseInt(value));
					break;
				}
				case "Float":
				{
					String key = unescape(st_LoadData.next());
					String value = st_LoadData.next();
					editor.putFloat(key, Float.parseFloat(value));
					break;
				}
				case "Boolean":
				{
					String key = unescape(st_LoadData.next());
					String value = st_LoadData.next();
					editor.putBoolean(key, Boolean.parseBoolean(value));
					break;
				}
			}
		}

		// Committed synchronously before CloudLoadEnd, so native code reads the updated
		// preferences.
		editor.commit();

		CloudLoadEnd();

		Log.d("Cloud","CloudEND");
	}


	/**
	 * Written on the background thread in loadFromSnapshot and read in onPostExecute after that.
	 */
	private byte[] mSaveGameData;

	private String mCurrentSaveName = "snapshotTemp";
	private AlertDialog mAlert;



	/**
	 * With null metadata it opens mCurrentSaveName and creates it if missing; otherwise it opens
	 * the given snapshot. onActivityResult passes null.
	 */
	void saveFromSnapshot(final SnapshotMetadata snapshotMetadata) {
		AsyncTask<Void, Void, OpenSnapshotResult> task =new AsyncTask<Void, Void, OpenSnapshotResult>() {
			// Task fields carry the opened result and the resolved snapshot from doInBackground to
			// onPostExecute.
			OpenSnapshotResult open;
			Snapshot mSnapshot;

			@Override
			protected void onPreExecute() {
				showProgressDialog("Saving Game Data");
			}

			@Override
			protected OpenSnapshotResult doInBackground(Void... params) {
				if (snapshotMetadata == null) {
					Log.i(TAG, "Calling open with "+mCurrentSaveName);

					open =  Games.Snapshots.open(((AppActivity)currentContext).getGameHelper().getApiClient(), mCurrentSaveName, true).await();}

				else {
					Log.i(TAG, "Calling open with "+String.valueOf(snapshotMetadata));

					open = Games.Snapshots.open(((AppActivity)currentContext).getGameHelper().getApiClient(),snapshotMetadata).await();
				}

				// Conflicts are resolved here too, since resolveConflict blocks on await().
				mSnapshot = processSnapshotOpenResult(open, 0);
				return open;
			};
			@Override
			protected void onPostExecute(OpenSnapshotResult result) {

				// The write and commitAndClose run on the UI thread in onPostExecute, and the
				// commit's result is not awaited.
				if (mSnapshot != null) {
					Log.i(TAG, writeSnapshot(mSnapshot));}
				else
					Log.e(TAG, "Error opening snapshot: "+result.toString());


				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					// Nulled so the next showProgressDialog builds a new dialog.
					mProgressDialog = null;
				}};};

		task.execute();}

	private String writeSnapshot(Snapshot snapshot) {
		Log.e(TAG2, "Write Snapshot Start");
		// Set the data payload for the snapshot
		SaveCloudData();
		// Uses the platform default charset; loading decodes with the same default through new
		// String(bytes, 0, length).
		snapshot.getSnapshotContents().writeBytes(str_SaveData.getBytes());

		// Save the snapshot.
		Bitmap mSaveGameImage = BitmapFactory.decodeResource(getResources(), R.mipmap.icon);


		SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
		.setCoverImage(mSaveGameImage)
		.setDescription("Modified data at: " + Calendar.getInstance().getTime())
		.build();

		Games.Snapshots.commitAndClose(((AppActivity)currentContext).getGameHelper().getApiClient(), snapshot, metadataChange);

		// Returned only so the caller can log it.
		return snapshot.toString();
	}

	void loadFromSnapshot(final SnapshotMetadata snapshotMetadata) {
		AsyncTask<Void, Void, Integer> task =  new AsyncTask<Void, Void, Integer>() {
			@Override
			protected void onPreExecute() {

				showProgressDialog("Loading Game Data");
			}

			@Override
			protected Integer doInBackground(Void... params) {
				OpenSnapshotResult open;

		        /* Open the saved game by its metadata or by its name */
				if(snapshotMetadata != null && snapshotMetadata.getUniqueName() != null)
				{
					Log.i(TAG, "Opening snapshot by metadata: " + String.valueOf(snapshotMetadata));
					open = Games.Snapshots.open(((AppActivity)currentContext).getGameHelper().getApiClient(),snapshotMetadata).await();
				}
				else
				{
					Log.i(TAG, "Opening snapshot by name: " + mCurrentSaveName);
					open = Games.Snapshots.open(((AppActivity)currentContext).getGameHelper().getApiClient(),mCurrentSaveName, true).await();
				}

				// STATUS_OK uses the snapshot directly, a conflict goes to the resolver, and any
				// other status leaves mSnapshot null and returns that status.
				int status = open.getStatus().getStatusCode();

				Snapshot mSnapshot=null;

				if (status == GamesStatusCodes.STATUS_OK) {mSnapshot = open.getSnapshot();}
				else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {mSnapshot = processSnapshotOpenResult(open, 0);
				if (mSnapshot != null) {
					// Resolved the conflict automatically
					status = GamesStatusCodes.STATUS_OK;}
				else
					Log.w(TAG, "Conflict was not resolved automatically");}

				else
					Log.e(TAG, "Error while loading: " + status);

				if (mSnapshot != null) {
					try {
						// The contents are read and the snapshot is closed with discardAndClose,
						// because a load makes no change to commit.
						mSaveGameData = mSnapshot.getSnapshotContents().readFully();
					}catch (IOException ie) {
						Log.e(TAG, "Error while reading snapshot contents: "
						+ ie.getMessage());
						// Changing the status keeps onPostExecute from parsing mSaveGameData.
						status = GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE;}
					Games.Snapshots.discardAndClose(((AppActivity)currentContext).getGameHelper().getApiClient(), mSnapshot);}

				return status;
			};

			@Override
			protected void onPostExecute(Integer status) {
				Log.i(TAG2, "Snapshot loaded: " + status);
				// STATUS_OK is only returned when the snapshot's contents were read into
				// mSaveGameData.
				if (status == GamesStatusCodes.STATUS_OK) {
					// Extract the raw data from the bytes

					String str_LoadData = new String(mSaveGameData, 0, mSaveGameData.length);

					LoadCloudData(str_LoadData);
					Log.e(TAG2,"Loading Data : "+str_LoadData);


				}

				// Only these three error statuses show a Toast; other failures are only logged.
				if (status == GamesStatusCodes.STATUS_SNAPSHOT_NOT_FOUND) {
					Log.i(TAG, "Error: Snapshot not found");
					Toast.makeText(getBaseContext(), "Error: Snapshot not found",Toast.LENGTH_SHORT).show();
				}


				else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE) {
					Log.i(TAG, "Error: Snapshot contents unavailable");
					Toast.makeText(getBaseContext(), "Error: Snapshot contents unavailable",Toast.LENGTH_SHORT).show();
				}


				if (status == GamesStatusCodes.STATUS_SNAPSHOT_FOLDER_UNAVAILABLE) {
					Log.i(TAG, "Error: Snapshot folder unavailable");
					Toast.makeText(getBaseContext(), "Error: Snapshot folder unavailable.",Toast.LENGTH_SHORT).show();}

				if (mProgressDialog != null && mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
					mProgressDialog = null;
				}
			};};

		task.execute();}

	/**
	 * Blocks on await(), so it must run off the UI thread. On a conflict it keeps the snapshot
	 * with the later lastModifiedTimestamp (a tie keeps result.getSnapshot()) and recurses on the
	 * resolve result. Called with 0, retryCount becomes 1, 2, then 3, so resolveConflict runs at
	 * most three times and the third result is not examined before null is returned.
	 */
	Snapshot processSnapshotOpenResult(OpenSnapshotResult result,
			int retryCount) {
		Snapshot mResolvedSnapshot = null;
		retryCount++;

		int status = result.getStatus().getStatusCode();
		Log.i(TAG2, "Save Result status: " + status);

		// A snapshot whose contents are unavailable is still returned; the caller finds the
		// failure when it reads or writes.
		if (status == GamesStatusCodes.STATUS_OK) {return result.getSnapshot();}
		else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONTENTS_UNAVAILABLE ) return result.getSnapshot() ;
		else if (status == GamesStatusCodes.STATUS_SNAPSHOT_CONFLICT) {

			Snapshot snapshot = result.getSnapshot();
			Snapshot conflictSnapshot = result.getConflictingSnapshot();


			// Resolve between conflicts by selecting the newest of the conflicting snapshots.
			mResolvedSnapshot = snapshot;

			if (snapshot.getMetadata().getLastModifiedTimestamp() < conflictSnapshot.getMetadata().getLastModifiedTimestamp()) {mResolvedSnapshot = conflictSnapshot;}

			OpenSnapshotResult resolveResult = 
					Games.Snapshots.resolveConflict(((AppActivity)currentContext).getGameHelper().getApiClient(),
							result.getConflictId(), mResolvedSnapshot).await();


			if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
				// Recursively attempt again
				return processSnapshotOpenResult(resolveResult, retryCount);}

			else {
				// Failed, log error and show Toast to the user
				String message = "Could not resolve snapshot conflicts";
				Log.e(TAG2, message);
				// This runs on an AsyncTask's background thread, so the Toast is shown on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getBaseContext(),"Could not resolve snapshot conflicts",Toast.LENGTH_LONG).show();
					}
				});
			}
		}

		// Fail, return null.
		return null;
	}

	//Snapshots - End.
	private ProgressDialog mProgressDialog;

	/**
	 * One dialog is reused across calls; only its message changes.
	 */
	private void showProgressDialog(String msg){

		if (mProgressDialog == null) {

			mProgressDialog = new ProgressDialog(this);

			mProgressDialog.setIndeterminate(true);}

		mProgressDialog.setMessage(msg);

		mProgressDialog.show();}

	private void dismissProgressDialog(){

		if (mProgressDialog != null && mProgressDialog.isShowing()) {

			// The field is not nulled here, so showProgressDialog reuses this instance.
			mProgressDialog.dismiss();} 
	};     
}
