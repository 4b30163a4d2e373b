package com.mobile.androidapprecharge;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.squareup.picasso.PicassoProvider;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.ApiServer;

/** Each test gets a fresh API stand-in on a free port, with the Firestore stand-in pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ApiServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, so runs do not collide.
        server = ApiServer.start(0);
        // A fresh temp directory per test, named by firestore.dir. Users/Url.properties there maps
        // ibharatinUrl to this test's server.
        Path firestore = Files.createTempDirectory("firestore");
        Files.createDirectories(firestore.resolve("Users"));
        Files.writeString(firestore.resolve("Users/Url.properties"), "ibharatinUrl=" + server.url() + "\n");
        System.setProperty("firestore.dir", firestore.toString());
        app = RuntimeEnvironment.getApplication();
        // PicassoProvider is set up by hand; without it Picasso has no context for image loads.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected SharedPreferences prefs(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive from worker threads. */
    protected static void await(BooleanSupplier condition) {
        // 500 rounds, each 50 ms of looper time plus a 20 ms real sleep. That is at least 10 s of
        // real waiting before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The real sleep lets worker threads progress; idling the looper alone does not
                // wait for them.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /** Signs in through the SignIn screen, as the user would; leaves MyPrefs as the app stores it. */
    protected SignIn signIn(String username, String password) {
        // Stored before SignIn is built, so its request goes to this test's server.
        prefs("MyPrefsUrl").edit().putString("Url", server.url()).commit();
        SignIn signIn = Robolectric.buildActivity(SignIn.class).setup().get();
        type(signIn, R.id.etUsername, username);
        type(signIn, R.id.etPassword, password);
        signIn.findViewById(R.id.bttnLogin).performClick();
        // Done once sign-in either finishes the screen or shows an AlertDialog.
        await(() -> signIn.isFinishing() || ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog);
        return signIn;
    }

    /** Points the app at a port where nothing listens, so that its requests fail on the network. */
    protected void unreachable() throws IOException {
        // Binds a free loopback port and closes it on leaving the block, so later connections
        // there are refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            prefs("MyPrefsUrl").edit().putString("Url", "http://127.0.0.1:" + socket.getLocalPort() + "/").commit();
        }
    }

    /** Waits for the "Error!" toast of a request that failed on the network; the progress must be closed by then. */
    protected static void awaitNetworkError() {
        await(() -> "Error!".equals(ShadowToast.getTextOfLatestToast()));
        // Checks only the latest dialog; it must exist or this throws NullPointerException.
        assertFalse("progress still showing", ShadowDialog.getLatestDialog().isShowing());
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextInputLayout) activity.findViewById(id)).getEditText().setText(text);
    }

    protected static CharSequence error(Activity activity, int id) {
        return ((TextInputLayout) activity.findViewById(id)).getError();
    }

    /** The text of the app's my_dialog message box when it is the dialog on top, else null. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog is showing or the top one has no tvDialogText.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tvDialogText);
        return text == null ? null : text.getText().toString();
    }

    protected static Intent nextStarted(Activity activity) {
        // Each call takes the next intent off the queue, so repeated calls see later starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The labels that a More grid shows. */
    protected static String[] labels(GridView grid) {
        String[] labels = new String[grid.getAdapter().getCount()];
        for (int i = 0; i < labels.length; i++) {
            // A null convertView makes the adapter build a fresh cell, independent of what is on
            // screen.
            labels[i] = text(grid.getAdapter().getView(i, null, grid), R.id.android_gridview_text);
        }
        return labels;
    }

    /** Taps the More grid cell that shows this label. */
    protected static void tap(ActivityMore more, String label) {
        GridView grid = more.findViewById(R.id.grid_view_image_text1);
        // indexOf gives -1 for a label the grid does not show, so the label must be present.
        int position = Arrays.asList(labels(grid)).indexOf(label);
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Asks the API stand-in directly, to see the state that the app left there. */
    protected String api(String page) throws Exception {
        // Reads the server outside the app, for example to place a recharge before the screen
        // under test loads.
        try (InputStream in = new URL(server.url() + page).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
