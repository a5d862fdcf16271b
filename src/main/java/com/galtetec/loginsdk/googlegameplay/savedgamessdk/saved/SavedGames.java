/*
 * Saves and loads one game save through the Play Games snapshots client, using a lazily created
 * singleton. A save first reopens the snapshot named "Save" through loadSnapshots, which stores
 * the open handle in openSnapshot. writeSnapshots then writes the bytes and metadata and commits
 * and closes the snapshot, and the outcome goes to SaveSnapshotCallBacks. A load opens the same
 * snapshot, reads its bytes, discards and closes it, and reports to LoadSnapshotCallBacks.
 * openSnapshot is the shared state that links each open step to the commit or discard that follows
 * it.
 */
package com.galtetec.loginsdk.googlegameplay.savedgamessdk.saved;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.galtetec.interactivesdk.config.GameConfig;
import com.galtetec.interactivesdk.utils.Utils;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Random;

public class SavedGames {
    private static SavedGames savedGames;
    /**
     * Request code passed with the snapshot picker intent to startActivityForResult, so the
     * activity's result handler can tell this result apart from others.
     */
    private static final int RC_SAVED_GAMES = 9009;
    /**
     * This is the only snapshot name that loadSnapshots opens, and it opens it with create
     * enabled, so the snapshot exists after the first open.
     */
    private final String saveName = "Save";
    /**
     * onGamesResult replaces this with the picked snapshot's unique name or with a fresh random
     * name.
     */
    private String mCurrentSaveName = "snapshotTemp";
    /**
     * Each successful open in loadSnapshots sets this, and it is consumed by commitAndClose in
     * writeSnapshots or by discardAndClose in the public load. Each open replaces it, so the
     * snapshot that gets closed is the one from the latest open.
     */
    private Snapshot openSnapshot;
    private final String TAG = "savedGames";
    private static final int MAX_SNAPSHOT_RESOLVE_RETRIES = 10;

    /**
     * Creates the single instance on the first call; later calls return the same object, together
     * with its openSnapshot state.
     */
    public static SavedGames getInstance(){
        if (savedGames == null) {
            savedGames = new SavedGames();
        }
        return savedGames;
    }

    private void showSavedGamesUI() {
        SnapshotsClient snapshotsClient =
                PlayGames.getSnapshotsClient(GameConfig.getActivity());
        // The arguments are the picker title, show a create button, allow deleting, and list at
        // most 5 saves. The intent arrives asynchronously, so the activity is started inside the
        // success listener.
        Task<Intent> intentTask = snapshotsClient.getSelectSnapshotIntent(
                "See My Saves", true, true, 5);

        intentTask.addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                GameConfig.getActivity().startActivityForResult(intent, RC_SAVED_GAMES);
            }
        });
    }

    /**
     * Reads the picker's result intent. An existing choice carries snapshot metadata, and a create
     * request carries the new-snapshot extra. With a null intent or neither extra, the current
     * name is kept; resultCode and actionTaken are not read.
     */
    private void onGamesResult(int resultCode, int actionTaken, Intent intent) {
        if (intent != null) {
            if (intent.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA)) {
                // Load a snapshot.
                SnapshotMetadata snapshotMetadata =
                        intent.getParcelableExtra(SnapshotsClient.EXTRA_SNAPSHOT_METADATA);
                mCurrentSaveName = snapshotMetadata.getUniqueName();

            } else if (intent.hasExtra(SnapshotsClient.EXTRA_SNAPSHOT_NEW)) {
                // Create a new snapshot named with a unique string
                String unique = new BigInteger(281, new Random()).toString(13);
                // The suffix is a random nonnegative BigInteger of up to 281 bits written in base
                // 13, which makes a repeated name unlikely.
                mCurrentSaveName = "snapshotTemp-" + unique;
            }
        }
    }

    /**
     * Precondition: openSnapshot must hold a snapshot that loadSnapshots opened and that has not
     * been closed yet. commitAndClose closes it, so every write needs a fresh open.
     */
    private Task<SnapshotMetadata> writeSnapshots(byte[] saveData, Bitmap coverImage, String desc) {

        openSnapshot.getSnapshotContents().writeBytes(saveData);

        SnapshotMetadataChange metadataChange = new SnapshotMetadataChange.Builder()
                .setCoverImage(coverImage)
                .setDescription(desc)
                .build();

        SnapshotsClient snapshotsClient =
                PlayGames.getSnapshotsClient(GameConfig.getActivity());
        Log.e(TAG,"开始提交保存");
        return snapshotsClient.commitAndClose(openSnapshot, metadataChange);
    }

    /**
     * Public save entry: always reopens "Save" first so openSnapshot holds an open snapshot, then
     * commits. If reopening fails, nothing is written and the error goes to onError.
     */
    public void writeSnapshot(byte[] saveData, Bitmap coverImage, String desc,SaveSnapshotCallBacks saveSnapshotCallBacks) {
        loadSnapshot(saveData,coverImage,desc,saveSnapshotCallBacks);
    }

    /**
     * This is the reopen step of the save path, and only a successful open moves on to
     * saveSnapshot. The bytes read are ignored, so a null read result still leads to a write.
     */
    private void loadSnapshot(byte[] saveData, Bitmap coverImage, String desc, SaveSnapshotCallBacks saveSnapshotCallBacks){
        loadSnapshots().addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                Utils.log("重新获取存档成功");
                saveSnapshot(saveData,coverImage,desc,saveSnapshotCallBacks);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Utils.log("重新获取存档失败");
                saveSnapshotCallBacks.onError(e.getMessage());
            }
        });
    }

    /**
     * Turns the commit task into callbacks: success reports the literal "yes", and failure
     * forwards the exception message, which may be null.
     */
    private void saveSnapshot(byte[] saveData, Bitmap coverImage, String desc,SaveSnapshotCallBacks saveSnapshotCallBacks){
        writeSnapshots(saveData,coverImage,desc).addOnSuccessListener(new OnSuccessListener<SnapshotMetadata>() {
            @Override
            public void onSuccess(SnapshotMetadata snapshotMetadata) {
                Log.e(TAG,"存档成功");
                saveSnapshotCallBacks.successful("yes");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.e(TAG,"存档失败");
                saveSnapshotCallBacks.onError(e.getMessage());
            }
        });
    }

    /**
     * Opens "Save" with create enabled, stores the snapshot in openSnapshot, and yields its full
     * contents as the task result. If the open fails, task.getResult() throws inside the
     * continuation, so the returned task fails and the callers' failure listeners run. The failure
     * listener attached here only logs.
     */
    private Task<byte[]> loadSnapshots() {
        // Get the SnapshotsClient from the signed in account.
        SnapshotsClient snapshotsClient =
                PlayGames.getSnapshotsClient(GameConfig.getActivity());

        // In the case of a conflict, the most recently modified version of this snapshot will be used.
        int conflictPolicy = SnapshotsClient.RESOLUTION_POLICY_MOST_RECENTLY_MODIFIED;
        // Open the saved game using its name.
        return snapshotsClient.open(saveName, true, conflictPolicy)
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "Error while opening Snapshot.1234", e);

                    }
                }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
                    @Override
                    public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task)
                            throws Exception {
                        SnapshotsClient.DataOrConflict<Snapshot> result = task.getResult();
                        Snapshot snapshot = result.getData();
                        // Get the data out of the Snapshot
                        openSnapshot = snapshot;
                        try {
                            // The contents are read once here only to log their length, and read
                            // again for the return value.
                            Log.e(TAG,"yes"+snapshot.getSnapshotContents().readFully().length+"::::");
                            return snapshot.getSnapshotContents().readFully();
                        } catch (IOException e) {
                            Log.e(TAG, "Error while reading Snapshot. 123", e);
                        }
                        // Reached only after an IOException. The task then succeeds with null
                        // bytes instead of failing, and openSnapshot stays set.
                        return null;
                    }
                });
    }

    /**
     * Public load: success delivers the snapshot bytes, which may be null, and closes the snapshot
     * unchanged; any failure reports just "no".
     */
    public void loadSnapshot(LoadSnapshotCallBacks loadSnapshotCallBacks){
        loadSnapshots().addOnSuccessListener(new OnSuccessListener<byte[]>() {
            @Override
            public void onSuccess(byte[] bytes) {
                // Discarding closes the snapshot without writing anything, which frees it for the
                // next open.
                PlayGames.getSnapshotsClient(GameConfig.getActivity()).discardAndClose(openSnapshot);
                loadSnapshotCallBacks.successful(bytes);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                loadSnapshotCallBacks.onError("no");
            }
        });
    }

    /**
     * Conflict resolution for when Snapshots are opened.
     * @param result The DataOrConflict result from a {@link SnapshotsClient#open} operation
     */
    private Task<Snapshot> processSnapshotOpenResult(SnapshotsClient.DataOrConflict<Snapshot> result, int retryCount) {
        // if there is no conflict
        if (!result.isConflict()) {
            // With no conflict, the data is wrapped in an already completed task so both branches
            // return a Task<Snapshot>.
            TaskCompletionSource<Snapshot> taskCompletionSource = new TaskCompletionSource<>();
            taskCompletionSource.setResult(result.getData());
            return taskCompletionSource.getTask();

        }

        // there was a conflict
        SnapshotsClient.SnapshotConflict conflict = result.getConflict();
        Snapshot mSnapshot = conflict.getSnapshot();
        Snapshot mConflictSnapshot = conflict.getConflictingSnapshot();

        // Resolve between conflicts by selecting the newest of the conflicting snapshots
        Snapshot resolvedSnapshot = mSnapshot;
        // Keeps the newer of the two snapshots by last-modified time, and the original snapshot
        // wins on equal timestamps. For example, timestamps 1000 and 2000 select the conflicting
        // snapshot.
        if (mSnapshot.getMetadata().getLastModifiedTimestamp()
                < mConflictSnapshot.getMetadata().getLastModifiedTimestamp()) {
            resolvedSnapshot = mConflictSnapshot;
        }

        SnapshotsClient snapshotsClient =
                PlayGames.getSnapshotsClient(GameConfig.getActivity());
        // Resolving can itself produce a new conflict, so its result is fed back into this method
        // with the counter raised by one. If the resolve fails, task.getResult() throws and the
        // returned task fails.
        return snapshotsClient.resolveConflict(conflict.getConflictId(), resolvedSnapshot)
                .continueWithTask(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, Task<Snapshot>>() {
                    @Override
                    public Task<Snapshot> then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) throws Exception {
                        // Starting from 0, the resolves made at counts 0 to 9 pass their result
                        // on, and the resolve made at count 10 ends in this exception. That allows
                        // at most 11 resolveConflict calls.
                        if (retryCount < MAX_SNAPSHOT_RESOLVE_RETRIES) {
                            // Recursively attempt again
                            return processSnapshotOpenResult(task.getResult(), retryCount + 1);
                        } else {
                            // Give up after too many retries
                            throw new Exception("Could not resolve snapshot conflicts");
                        }

                    }
                });
    }
}
