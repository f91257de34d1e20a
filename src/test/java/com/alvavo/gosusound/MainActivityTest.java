/*
 * Robolectric tests that drive MainActivity and its FragUno fragment through taps, long presses
 * and dialog clicks, then check the results through shadows: player state, the ad strip's
 * visibility, toasts, permission requests, shared preferences, started intents, broadcasts,
 * content inserts and the files written. Before each test, every media source is made to report a
 * half-second clip, and the activity is built up to the resumed state. The helpers at the top wrap
 * the repeated steps of granting the permission, opening the options dialog on boton3, clicking
 * one of its buttons and idling the main looper.
 */
package com.alvavo.gosusound;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Clip length reported for every source; the end-of-sound test idles 600 ms, which is 500 plus
     * a margin, so completion has surely fired.
     */
    private static final int DURATION_MS = 500;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private FragUno frag;

    /**
     * The info provider is installed before the activity is built, so any player created during
     * setup() already gets the half-second clip.
     */
    @Before
    public void launch() {
        // The device's media: every raw sound is a half-second clip that prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(
                source -> new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        // setup() runs create, start and resume, so the fragment and its view exist by the next
        // line.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        frag = (FragUno) activity.getSupportFragmentManager().findFragmentById(R.id.frag_uno);
    }

    /**
     * Players are compared by data source, and this builds the resource URI from the package name
     * and the numeric raw id.
     */
    private static DataSource raw(int id) {
        return DataSource.toDataSource("android.resource://com.alvavo.gosusound/" + id);
    }

    /**
     * True only while the player runs and its source is that raw id; for example, boton24 is
     * expected to run R.raw.sonido5, not a sound numbered 24.
     */
    private static boolean plays(MediaPlayer player, int id) {
        return player.isPlaying() && shadowOf(player).getDataSource().equals(raw(id));
    }

    private TextView ad() {
        return activity.findViewById(R.id.ad);
    }

    /**
     * The permission is granted first so the long press reaches the dialog without a request;
     * idling the main looper then lets posted work such as toasts run before the asserts.
     */
    private void clickDialogButton(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        frag.boton3.performLongClick();
        frag.d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Byte-for-byte comparison with the resource in the source tree, a path resolved against the
     * test's working directory.
     */
    private static void assertHoldsSound3(File file) throws Exception {
        assertArrayEquals(Files.readAllBytes(Paths.get("src/main/res/raw/sonido3.ogg")),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void launchShowsTheSoundButtonsAndTheAd() {
        // The first child of the fragment's root is the column of buttons; all 24 must be visible
        // and labelled.
        ViewGroup column = (ViewGroup) ((ViewGroup) frag.getView()).getChildAt(0);
        assertEquals(24, column.getChildCount());
        for (int i = 0; i < column.getChildCount(); i++) {
            Button button = (Button) column.getChildAt(i);
            assertTrue(button.isShown());
            assertFalse(button.getText().toString().isEmpty());
        }
        assertEquals("Sound 24", frag.boton24.getText().toString());
        assertTrue(ad().isShown());
        assertEquals("Ad", ad().getText().toString());
    }

    @Test
    public void tapPlaysStopsAndSwitchesSounds() {
        // The first tap starts media3, the second stops it and swaps in a new player object, the
        // third plays again, and tapping another button stops the one that runs.
        frag.boton3.performClick();
        MediaPlayer first = frag.media3;
        assertTrue(plays(first, R.raw.sonido3));

        frag.boton3.performClick();
        assertFalse(first.isPlaying());
        assertNotSame(first, frag.media3);
        frag.boton3.performClick();
        assertTrue(plays(frag.media3, R.raw.sonido3));

        frag.boton24.performClick();
        assertFalse(frag.media3.isPlaying());
        assertTrue(plays(frag.media24, R.raw.sonido5));
    }

    @Test
    public void soundThatEndsPlaysAgainOnTheNextTap() {
        // Idling past the clip's end runs the completion step, which leaves a fresh, unstarted
        // player in media32, so the next tap plays from the start.
        frag.boton32.performClick();
        MediaPlayer first = frag.media32;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(DURATION_MS + 100));
        assertNotSame(first, frag.media32);
        assertFalse(frag.media32.isPlaying());

        frag.boton32.performClick();
        assertTrue(plays(frag.media32, R.raw.sonido32));
    }

    @Test
    public void leavingTheScreenReleasesThePlayers() {
        frag.boton3.performClick();
        MediaPlayer playing = frag.media3;
        MediaPlayer idle = frag.media32;
        // Both the player that ran and one never tapped must reach END, so teardown releases every
        // player it holds.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(idle).getState());
    }

    @Test
    public void longPressPausesAndOpensOptionsWithoutTheAd() {
        // A long press during playback pauses rather than stops, so the state is PAUSED, not
        // STOPPED.
        frag.boton3.performClick();
        frag.boton3.performLongClick();

        assertFalse(frag.media3.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(frag.media3).getState());
        assertEquals(View.GONE, ad().getVisibility());
        assertTrue(frag.d.isShowing());
        assertEquals("Options", shadowOf(frag.d).getTitle().toString());
        for (int id : new int[] {R.id.button, R.id.button2, R.id.delete}) {
            assertTrue(frag.d.findViewById(id).isShown());
        }

        // The ad is back only after the looper idles, since the dismissal is handled through
        // posted work.
        frag.d.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad().isShown());
    }

    @Test
    public void permissionAnswerReachesTheFragment() {
        Application app = RuntimeEnvironment.getApplication();
        frag.boton3.performLongClick();
        // Without the permission, the long press asks for it through the activity, and
        // ShadowActivity records that request.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE}, request.requestedPermissions);

        shadowOf(app).grantPermissions(WRITE);
        // The activity forwards the answer to the fragment; a grant keeps the dialog open and
        // shows a toast.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        assertTrue(frag.d.isShowing());

        // The same request code is reused with a denial, which must close the dialog and bring the
        // ad strip back.
        shadowOf(app).denyPermissions(WRITE);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        assertFalse(frag.d.isShowing());
        assertTrue(ad().isShown());
    }

    @Test
    public void grantedPermissionIsNotAskedAgain() {
        // With the permission already held, only a toast appears and no request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        frag.boton3.performLongClick();
        assertEquals("Write external storage permission is already granted.",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void shareWritesTheSoundCountsAndOffersAChooser() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "banatmp/Sound_3gosusound.ogg");
        // The counter "veces" in the "gosukey" preferences is read after each share and must equal
        // the run count of 1, 2 and 3, so it starts from nothing and grows by one per share.
        for (int times = 1; times <= 3; times++) {
            clickDialogButton(R.id.button);
            assertEquals(times, activity.getSharedPreferences("gosukey", Context.MODE_PRIVATE)
                    .getInt("veces", -1));
        }
        assertHoldsSound3(file);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share sound on...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        assertEquals(file.getCanonicalFile(), new File(stream.getPath()).getCanonicalFile());
    }

    @Test
    public void saveAsRingtoneWritesScansAndRegistersTheSound() throws Exception {
        // The file is deleted first so the byte check cannot pass on a copy left by an earlier
        // run.
        File file = new File("/sdcard/Ringtones/Sound_3gosusound.ogg");
        file.delete();
        clickDialogButton(R.id.button2);

        assertHoldsSound3(file);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast must be a media scan of the saved path, and the last insert registers
        // it as audio/ogg with IS_MUSIC false.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
        List<ShadowContentResolver.InsertStatement> inserts =
                shadowOf(activity.getContentResolver()).getInsertStatements();
        ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
        assertEquals(file.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("audio/ogg", row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
        assertFalse(row.getAsBoolean(MediaStore.Audio.Media.IS_MUSIC));
        assertEquals("Save as Ringtone", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveAsNotificationWritesIntoNotifications() throws Exception {
        File file = new File("/sdcard/Notifications/Sound_3gosusound.ogg");
        file.delete();
        // The dialog button with id delete is the one that saves into Notifications.
        clickDialogButton(R.id.delete);

        assertHoldsSound3(file);
        assertEquals("Save as Notification sound", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void titleToStringJoinsWhitespaceAndDropsDotsAndCommas() {
        // Each run of whitespace becomes one underscore and dots and commas are dropped, so "Hola,
        // mundo." gives "Hola_mundo" and "a\tb \n c" gives "a_b_c".
        assertEquals("Hola_mundo", frag.TitleToString("Hola,  mundo."));
        assertEquals("a_b_c", frag.TitleToString("a\tb \n c"));
    }
}
