/*
 * Robolectric tests that drive the account flows through the host activity: logIn, isLogined,
 * switchAccount, bindingAccount, deleteAccount and logOut. They find dialogs by their fragment
 * tags and press buttons by view id. They simulate the Google and Facebook screens by answering
 * the activity the SDK started for a result. Results are checked through the reported messages,
 * toasts, the stored loginsign and the Firebase user.
 */
package com.ralrevex.platformlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.galtetec.interactivesdk.utils.SharedPreferencesUtils;
import com.galtetec.loginsdk.R;
import com.galtetec.loginsdk.dialog.BingDialog;
import com.galtetec.loginsdk.dialog.DeleDialog;
import com.galtetec.loginsdk.dialog.GuestDialog;
import com.galtetec.loginsdk.dialog.GuestTipsDialog;
import com.galtetec.loginsdk.dialog.LoginDialog;
import com.galtetec.loginsdk.loginutils.LoginDialogInit;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

public class AccountTest extends GameHostTest {

    /**
     * Idles before the lookup because showing and dismissing fragments take effect asynchronously.
     * Returns null when no fragment holds the tag.
     */
    private DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Idles after the click so the dialogs and callbacks it triggers have run before the test
     * asserts.
     */
    private void click(String tag, int id) {
        dialog(tag).getView().findViewById(id).performClick();
        idle();
    }

    /** Plays the sign-in screen that the activity started: a token signs in, null cancels. */
    private void signInScreen(String action, String extra, String token) {
        // Takes the next activity started for a result and checks its action, so the test fails if
        // the wrong provider screen was launched.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, request.getAction());
        // A null token answers RESULT_CANCELED with no data. Otherwise it answers RESULT_OK with
        // the token under the given extra, plus an email. For example, googleScreen("g-token-1")
        // answers with id_token=g-token-1.
        shadowOf(activity).receiveResult(request, token == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                token == null ? null : new Intent().putExtra(extra, token).putExtra("email", "p@example.com"));
        idle();
    }

    private void googleScreen(String idToken) {
        signInScreen("com.google.android.gms.auth.GOOGLE_SIGN_IN", "id_token", idToken);
    }

    private void facebookScreen(String accessToken) {
        signInScreen("com.facebook.LOGIN", "access_token", accessToken);
    }

    /**
     * Converts pixels to dp by dividing by the density; for example, 750 px at density 3 gives 250
     * dp, the lower bound the layout checks use.
     */
    private float widthDp(View view) {
        return view.getWidth() / activity.getResources().getDisplayMetrics().density;
    }

    /**
     * Reads the stored login sign with the same "loginsign" key and "nul" default that getUser
     * uses.
     */
    private String sign() {
        return SharedPreferencesUtils.getParam(activity, "loginsign", "nul").toString();
    }

    /**
     * isfirst true takes the guest path, which opens no dialog.
     */
    private JSONObject loginAsGuest() throws Exception {
        activity.logIn("{\"isfirst\":true}");
        return lastMessage("logIn");
    }

    /**
     * isfirst false opens the login dialog, where the Google button starts the screen that this
     * helper then answers.
     */
    private void loginWithGoogle(String idToken) {
        activity.logIn("{\"isfirst\":false}");
        click("loginDialog", R.id.google_bt);
        googleScreen(idToken);
    }

    @Test
    public void firstLoginIsGuestWithNoDialog() throws Exception {
        startGame();
        JSONObject login = loginAsGuest();
        assertNull(dialog("loginDialog"));
        assertTrue(login.getBoolean("result"));
        assertTrue(login.getBoolean("isFristLogin"));
        assertEquals("guest", login.getString("loginType"));
        assertEquals("guest", login.getString("configChannel"));
        assertEquals("googleplay", login.getString("platform"));
        assertEquals("googleplay", login.getString("channel"));
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), login.getString("uid"));
        // Fields an anonymous user lacks are reported as "0", not as empty strings.
        assertEquals("missing fields are 0", Arrays.asList("0", "0", "0"),
                Arrays.asList(login.getString("email"), login.getString("phone"), login.getString("name")));
        assertFalse(login.getString("token").isEmpty());
        assertEquals("guest", sign());

        // The user is still signed in, so a second guest login returns the same uid rather than
        // creating a new anonymous user.
        assertEquals("signed in already: the same user", login.getString("uid"), loginAsGuest().getString("uid"));
    }

    @Test
    public void loginDialogGuestButton() throws Exception {
        startGame();
        activity.logIn("{\"isfirst\":false}");
        assertTrue(dialog("loginDialog") instanceof LoginDialog);
        click("loginDialog", R.id.ay_bt);
        JSONObject login = lastMessage("logIn");
        assertFalse(login.getBoolean("isFristLogin"));
        assertEquals("guest", login.getString("loginType"));
        assertNull(dialog("loginDialog"));
    }

    @Test
    public void loginDialogBackKeyCancelsOnce() throws Exception {
        startGame();
        // A one-element array lets the lambda count cancels.
        int[] cancels = {0};
        LoginDialogInit.getInstance().setDialogCancelInterface(() -> cancels[0]++);
        activity.logIn("{\"isfirst\":false}");
        Dialog shown = dialog("loginDialog").getDialog();
        // A full down-and-up of the back key must close the dialog and fire the cancel callback
        // exactly once.
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertNull(dialog("loginDialog"));
        assertEquals(1, cancels[0]);
    }

    @Test
    public void dialogsShownWhenTheActivityIsRecreatedClose() throws Exception {
        startGame();
        activity.logIn("{\"isfirst\":false}");
        // After recreation the restored login dialog must be gone.
        activity = controller.recreate().get();
        assertNull("login dialog", dialog("loginDialog"));

        loginAsGuest();
        activity.deleteAccount();
        click("", R.id.loginmode_dele);
        click("tips2", R.id.tips_confirm);
        // 31 seconds of main-looper time lets DeleDialog's countdown finish before its agreement
        // link is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        click("dele", R.id.dele_check_tx);
        assertNotNull(dialog("agreement"));
        activity = controller.recreate().get();
        assertNull("agreement dialog", dialog("agreement"));
        activity.deleteAccount();
        // After the restored agreement dialog closes, the account panel can still be opened again.
        assertNotNull("the panel opens again", dialog(""));
    }

    @Test
    public void loginDialogGoogleButton() throws Exception {
        startGame();
        activity.logIn("{\"isfirst\":false}");
        click("loginDialog", R.id.google_bt);
        // A cancelled Google screen reports only a failed logIn and shows the error toast. The
        // login dialog stays open for another try.
        googleScreen(null);
        assertEquals(Arrays.asList("logIn"), funcs());
        assertFalse(lastMessage("logIn").getBoolean("result"));
        assertEquals(activity.getString(R.string.login_error_message), ShadowToast.getTextOfLatestToast());
        assertNotNull("the dialog stays", dialog("loginDialog"));

        click("loginDialog", R.id.google_bt);
        googleScreen("g-token-1");
        JSONObject login = lastMessage("logIn");
        assertTrue(login.getBoolean("result"));
        assertEquals("google", login.getString("loginType"));
        assertEquals("google", sign());
        assertNull(dialog("loginDialog"));

        // With a Google user signed in, logIn opens no dialog and reports the same uid.
        activity.logIn("{\"isfirst\":false}");
        assertNull("a returning google user gets no dialog", dialog("loginDialog"));
        assertEquals(login.getString("uid"), lastMessage("logIn").getString("uid"));
    }

    @Test
    public void loginDialogFacebookButton() throws Exception {
        startGame();
        activity.logIn("{\"isfirst\":false}");
        click("loginDialog", R.id.fb_bt);
        facebookScreen("fb-token-1");
        assertEquals("facebook", lastMessage("logIn").getString("loginType"));
        assertEquals("facebook", sign());
    }

    @Test
    public void returningGuestGetsGuestDialog() throws Exception {
        startGame();
        String uid = loginAsGuest().getString("uid");
        activity.logIn("{\"isfirst\":false}");
        // A stored guest gets the guest dialog, and continuing keeps the same uid.
        assertTrue(dialog("guest") instanceof GuestDialog);
        click("guest", R.id.guest_continue);
        assertEquals(uid, lastMessage("logIn").getString("uid"));
    }

    @Test
    public void isLoginedFollowsLogin() throws Exception {
        startGame();
        activity.isLogined();
        assertFalse(lastMessage("isLogined").getBoolean("result"));
        loginAsGuest();
        activity.isLogined();
        assertTrue(lastMessage("isLogined").getBoolean("result"));
    }

    @Test
    public void logOutSignsOutEverywhere() throws Exception {
        startGame();
        activity.logIn("{\"isfirst\":false}");
        click("loginDialog", R.id.fb_bt);
        facebookScreen("fb-token-2");
        // The Facebook token must exist before logOut, so its absence afterwards proves logOut
        // cleared it, along with Firebase and Google.
        assertNotNull(AccessToken.getCurrentAccessToken());
        activity.logOut("");
        assertTrue(lastMessage("logOut").getBoolean("result"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(GoogleSignIn.getLastSignedInAccount(activity));
        assertNull(AccessToken.getCurrentAccessToken());
        activity.isLogined();
        assertFalse(lastMessage("isLogined").getBoolean("result"));
    }

    @Test
    public void switchAccount() throws Exception {
        startGame();
        // With nothing stored, switchAccount opens the login dialog.
        activity.switchAccount();
        assertTrue("nothing stored", dialog("loginDialog") instanceof LoginDialog);
        dialog("loginDialog").dismiss();

        loginWithGoogle("g-token-3");
        activity.switchAccount();
        // For a Google user, switchAccount reports logOut and then switchAccount, in that order,
        // and leaves Firebase signed out.
        assertEquals(Arrays.asList("logIn", "logOut", "switchAccount"), funcs());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        loginAsGuest();
        activity.switchAccount();
        // For a guest, the guest dialog's continue button is relabelled as a switch, and pressing
        // it reports logOut and then switchAccount.
        TextView switchButton = dialog("guest").getView().findViewById(R.id.guest_continue);
        assertEquals(activity.getString(R.string.guest_switch), switchButton.getText().toString());
        click("guest", R.id.guest_continue);
        assertEquals(Arrays.asList("logOut", "switchAccount"), funcs().subList(funcs().size() - 2, funcs().size()));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void bindingAccountLinksToTheGuest() throws Exception {
        startGame();
        String uid = loginAsGuest().getString("uid");
        activity.bindingAccount();
        assertTrue(dialog("bingUtils") instanceof BingDialog);
        click("bingUtils", R.id.acc_google_bt);
        googleScreen("g-token-4");
        assertEquals("google", sign());
        // The uid survives the Google bind, which shows the credential was linked to the guest
        // rather than signing in a new user.
        assertEquals(uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
        assertNull(dialog("bingUtils"));

        activity.bindingAccount();
        // Once the sign is google, bindingAccount reports the bound user without a dialog, and the
        // log line carries the guest's uid.
        assertNull("a google user is reported with no dialog", dialog("bingUtils"));
        assertTrue(logs("PlatformHelperSDK").stream().anyMatch(m -> m.contains("绑定成功") && m.contains(uid)));
    }

    @Test
    public void bindingAnAccountAnotherUserHoldsShowsTips() throws Exception {
        // Signing in with g-held first makes that Google credential belong to another Firebase
        // user before the guest exists.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("g-held", null));
        FirebaseAuth.getInstance().signOut();
        startGame();
        loginAsGuest();
        activity.bindingAccount();
        click("bingUtils", R.id.acc_fb_bt);
        facebookScreen("fb-free");
        assertEquals("facebook", sign());

        // Resetting the sign to guest makes bindingAccount offer binding again to the user who
        // already bound Facebook.
        SharedPreferencesUtils.setParam(activity, "loginsign", "guest");
        activity.bindingAccount();
        click("bingUtils", R.id.acc_google_bt);
        googleScreen("g-held");
        // Binding the held Google credential fails, which shows the type 1 tip, tagged "bing
        // error", with the bind-taken text.
        assertTrue(dialog("bing error") instanceof GuestTipsDialog);
        assertEquals(activity.getString(R.string.tips_bind_taken),
                ((TextView) dialog("bing error").getView().findViewById(R.id.tips_tx)).getText().toString());
    }

    @Test
    public void bindingSkipReportsGuestWithCode1() throws Exception {
        startGame();
        loginAsGuest();
        activity.bindingAccount();
        click("bingUtils", R.id.acc_skip);
        // Skipping the bind is still logged as a success, with code "1".
        assertTrue(logs("PlatformHelperSDK").stream().anyMatch(m -> m.contains("绑定成功") && m.contains("\"code\":\"1\"")));
    }

    @Test
    public void deleteAccount() throws Exception {
        startGame();
        activity.deleteAccount();
        // With nothing stored, deleteAccount opens the login dialog instead of the account panel.
        assertTrue("nothing stored", dialog("loginDialog") instanceof LoginDialog);
        dialog("loginDialog").dismiss();

        loginWithGoogle("g-token-5");
        activity.deleteAccount();
        ImageView icon = dialog("").getView().findViewById(R.id.loginmode_left_img);
        // The account panel, tagged "", shows the Google icon for a Google user.
        assertEquals(R.mipmap.google, shadowOf(icon.getDrawable()).getCreatedFromResId());
        click("", R.id.loginmode_dele);
        click("tips2", R.id.tips_confirm);
        assertTrue(dialog("dele") instanceof DeleDialog);

        EditText phrase = dialog("dele").getView().findViewById(R.id.dele_ed_tx);
        phrase.setText("I confirm to delete my account immediately.");
        click("dele", R.id.dele_check_img);
        click("dele", R.id.dele_confirm);
        // Confirming during the countdown opens no verify dialog, even with the phrase typed and
        // the box pressed.
        assertNull("locked while counting down", dialog("dele yes"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        click("dele", R.id.dele_confirm);
        // Each refused confirm is told apart by its toast: first dele_erroe_txt_2, then
        // dele_erroe_txt_1 after the box is toggled and the phrase is shortened.
        assertEquals(activity.getString(R.string.dele_erroe_txt_2), ShadowToast.getTextOfLatestToast());
        click("dele", R.id.dele_check_img);
        phrase.setText("I confirm to delete my account");
        click("dele", R.id.dele_confirm);
        assertEquals(activity.getString(R.string.dele_erroe_txt_1), ShadowToast.getTextOfLatestToast());

        click("dele", R.id.dele_check_tx);
        TextView agreement = dialog("agreement").getView().findViewById(R.id.agreement_tx);
        // The agreement shows the raw user resource and is at least 250 dp wide. Closing it leaves
        // a dialog tagged "true dele".
        assertEquals(raw(R.raw.user).trim(), agreement.getText().toString().trim());
        assertTrue("agreement width", widthDp(dialog("agreement").getView()) >= 250);
        click("agreement", R.id.dele_close);
        click("true dele", R.id.dele_check_img);
        ((EditText) dialog("true dele").getView().findViewById(R.id.dele_ed_tx)).setText("I confirm to delete my account immediately.");
        click("true dele", R.id.dele_confirm);
        // The uid is captured before the confirm, because the current user is null after deletion.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        click("dele yes", R.id.verify_confirm);
        // A confirmed deletion reports logOut and then deleteAccount, in that order, and signs
        // Firebase out.
        assertEquals(Arrays.asList("logOut", "deleteAccount"), funcs().subList(funcs().size() - 2, funcs().size()));
        assertTrue(lastMessage("deleteAccount").getBoolean("result"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Signing in again with the same Google token yields a new uid, which proves the old user
        // was deleted.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("g-token-5", null));
        assertNotEquals("the deleted user is gone", uid, FirebaseAuth.getInstance().getCurrentUser().getUid());
    }

    @Test
    public void loginWayDialogSignOutReportsLoginOut() throws Exception {
        startGame();
        loginAsGuest();
        activity.deleteAccount();
        TextView title = dialog("").getView().findViewById(R.id.loginmode_tx);
        TextView signOut = dialog("").getView().findViewById(R.id.loginmode_out);
        assertTrue("panel width", widthDp(dialog("").getView()) >= 250);
        // The title must fit on one line, and the sign-out label must fit inside its width minus
        // the compound paddings.
        assertTrue("whole title", title.getPaint().measureText(title.getText().toString()) <= title.getWidth());
        assertTrue("whole sign-out label", signOut.getPaint().measureText(signOut.getText().toString())
                <= signOut.getWidth() - signOut.getTotalPaddingLeft() - signOut.getTotalPaddingRight());
        click("", R.id.loginmode_out);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Signing out from the panel clears the Firebase user and logs a line ending in "Login
        // out".
        assertTrue(logs("PlatformHelperSDK").stream().anyMatch(m -> m.endsWith("Login out")));
    }

    @Test
    public void storedSignRouting() throws Exception {
        startGame();
        // An empty stored sign opens the login dialog.
        SharedPreferencesUtils.setParam(activity, "loginsign", "");
        activity.logIn("{\"isfirst\":false}");
        assertTrue("an empty sign opens the login dialog", dialog("loginDialog") instanceof LoginDialog);
        dialog("loginDialog").dismiss();

        // A google sign with no Firebase user signed in also opens the login dialog, not the
        // Google path.
        SharedPreferencesUtils.setParam(activity, "loginsign", "google");
        activity.logIn("{\"isfirst\":false}");
        assertTrue("a sign with no signed-in user opens the login dialog", dialog("loginDialog") instanceof LoginDialog);
    }

    /**
     * Reads the whole raw resource as UTF-8 text, and try-with-resources closes the stream.
     */
    private String raw(int id) throws Exception {
        try (InputStream in = activity.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }
}
