/*
 * Robolectric tests for the account screens reached from MainActivity's drawer header and from the
 * login screen. They cover profile edits, password change, the profile photo, bank details, the
 * forgot-password code flow, and the support, FAQ and terms pages. Each test logs in through
 * LoginTest.logIn and uses open to click a header item and build the activity MainActivity
 * started, then drives the screen with type and clicks. Server replies arrive asynchronously, so
 * checks wait with waitFor before asserting. Persisted results are confirmed through
 * SessionManager or by logging in again.
 */
package com.obmeren.apsession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.google.android.material.navigation.NavigationView;
import com.obmeren.apsession.actvity.BaseFragmentActivity;
import com.obmeren.apsession.actvity.FaqActivity;
import com.obmeren.apsession.actvity.Termsandconditions;
import com.obmeren.apsession.session.SessionManager;
import com.obmeren.apsession.utils.BuildVars;
import com.obmeren.apsession.view.BankInformations;
import com.obmeren.apsession.view.LoginActivity;
import com.obmeren.apsession.view.MainActivity;
import com.obmeren.apsession.view.ProfileActivity;
import com.obmeren.apsession.view.SupportActvity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AccountTest extends StandInTest {

    @Test
    public void profileSavesNameAndPhoneAndAlerts() {
        MainActivity home = LoginTest.logIn("host@apsession.test", "secret1");
        ProfileActivity profile = open(home, R.id.moreinfo, ProfileActivity.class);
        assertTrue(visibleTexts(profile).contains("host@apsession.test"));
        assertEquals("Ada Host", text(profile, R.id.username));
        // The save button toggles: the first click makes the fields editable, the click after
        // typing saves, and the label returns to Edit once the reply arrives.
        profile.findViewById(R.id.saveBtn).performClick();
        type(profile, R.id.username, "Ada Lovelace");
        type(profile, R.id.phonenumber, "5551234567");
        profile.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> visibleTexts(profile).contains("Profile updated"));
        assertEquals("Edit", text(profile, R.id.saveBtn));
        // One more click re-enters edit mode, which shows as both fields becoming focusable in
        // touch mode.
        profile.findViewById(R.id.saveBtn).performClick();
        assertTrue(profile.findViewById(R.id.username).isFocusableInTouchMode() && profile.findViewById(R.id.phonenumber).isFocusableInTouchMode());
        // Turning push off is stored in the session as "N", while the email alert keeps "Y".
        profile.findViewById(R.id.pushBtn).performClick();
        waitFor(() -> "N".equals(SessionManager.getInstance().getPUSHAlert()));
        assertEquals("Y", SessionManager.getInstance().getEMALAlert());

        // After logout and a fresh login, the name and phone are read back again, so they must
        // have outlived the screen that set them.
        home.findViewById(R.id.logout).performClick();
        waitFor(home::isFinishing);
        // Drops the login screen that logout opened, so the next login takes the screen it opens.
        shadowOf(home).clearNextStartedActivities();
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        View header = header(main);
        assertEquals("Ada Lovelace", ((TextView) header.findViewById(R.id.name)).getText().toString());
        assertEquals("5551234567", SessionManager.getInstance().getPhonenumber());
        ProfileActivity again = open(main, R.id.moreinfo, ProfileActivity.class);
        // The push choice survives the new login, so the profile opens with push unchecked and
        // email still checked.
        assertFalse(((ToggleButton) again.findViewById(R.id.pushBtn)).isChecked());
        assertTrue(((ToggleButton) again.findViewById(R.id.emailAlert)).isChecked());
    }

    @Test
    public void profilePasswordChangeLetsOnlyTheNewOneLogIn() {
        ProfileActivity profile = open(LoginTest.logIn("keys@apsession.test", "secret7"), R.id.moreinfo, ProfileActivity.class);
        // The wrong old password is tried first, so the same screen must show the refusal and then
        // the success in turn.
        changePassword(profile, "wrong77", "newpass7");
        waitFor(() -> visibleTexts(profile).contains("Old password is incorrect"));
        changePassword(profile, "secret7", "newpass7");
        waitFor(() -> visibleTexts(profile).contains("Password changed"));
        // A successful change clears the old-password field.
        assertEquals("", text(profile, R.id.oldpassword));
        // Logging in with the new password works and the old one is refused, which shows the
        // server replaced it.
        LoginTest.logIn("keys@apsession.test", "newpass7");
        assertRefused("keys@apsession.test", "secret7");
    }

    @Test
    public void emptyNameIsRefusedOnTheScreen() {
        ProfileActivity profile = open(LoginTest.logIn("scanner@apsession.test", "secret5"), R.id.moreinfo, ProfileActivity.class);
        // Enter edit mode, blank the name and save. The refusal comes from the screen's own check,
        // so the label stays Save and the session keeps the old name.
        profile.findViewById(R.id.saveBtn).performClick();
        type(profile, R.id.username, "");
        profile.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> visibleTexts(profile).contains(profile.getString(R.string.enter_username)));
        assertEquals("Save", text(profile, R.id.saveBtn));
        assertEquals("Sam Scanner", SessionManager.getInstance().getUserName());
    }

    @Test
    public void photoIsCroppedUploadedAndShownInTheDrawer() throws Exception {
        // Registered before login so Glide already has this loader when the drawer later loads the
        // uploaded photo.
        serveUploadsToGlide();
        MainActivity main = LoginTest.logIn("manager@apsession.test", "secret3");
        ProfileActivity profile = open(main, R.id.moreinfo, ProfileActivity.class);
        profile.findViewById(R.id.userImageView).performClick();
        ShadowActivity shadow = shadowOf(profile);
        // Tapping the image starts a picker for a result; its intent is answered below with a
        // local file, as if the user had chosen it.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File picked = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 400 by 300 PNG written to the cache dir serves as the picked photo.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Receiving the pick makes the profile start the cropper. The cropper is run as a real
        // activity and its result code and intent are handed back to the profile.
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitFor(() -> visibleTexts(profile).contains("Profile image updated"));
        // The stored image address must begin with the upload prefix, which is the kind of address
        // serveUploadsToGlide redirects.
        assertTrue(SessionManager.getInstance().getImage().startsWith("https://s3.amazonaws.com/profile-media/media-photo-"));
        ImageView drawerImage = header(main).findViewById(R.id.userImage);
        // Waits until the drawer image is a bitmap exactly 190 pixels wide, meaning the uploaded
        // photo reached the header.
        waitFor(() -> drawerImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) drawerImage.getDrawable()).getBitmap().getWidth() == 190);
    }

    @Test
    public void bankInformationShowsSavedDetailsAndSavesNewOnes() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        BankInformations bank = open(main, R.id.bankinformations, BankInformations.class);
        // Saved details load asynchronously, so the bank name is awaited before the other fields
        // are read.
        waitFor(() -> "First Bank".equals(text(bank, R.id.bank_name)));
        assertEquals("Checking", text(bank, R.id.account_type));
        // addIcon toggles like the profile's save button: the first click edits, the second saves
        // and shows a toast.
        bank.findViewById(R.id.addIcon).performClick();
        type(bank, R.id.bank_name, "Second Bank");
        type(bank, R.id.accountnumber, "87654321");
        type(bank, R.id.confirm_accountnumber, "87654321");
        bank.findViewById(R.id.addIcon).performClick();
        waitFor(() -> ShadowToast.showedToast("Bank details saved"));
        assertEquals("Edit", text(bank, R.id.addIcon));
        // Reopening builds a new screen that loads the details again, so the saved values must
        // have persisted; the name on account is expected to be the profile name.
        BankInformations again = open(main, R.id.bankinformations, BankInformations.class);
        waitFor(() -> "Second Bank".equals(text(again, R.id.bank_name)));
        assertEquals("87654321", text(again, R.id.accountnumber));
        assertEquals("Ada Host", text(again, R.id.name_on_account));
    }

    @Test
    public void bankFormRefusesAMissingField() {
        BankInformations bank = open(LoginTest.logIn("scanner@apsession.test", "secret5"), R.id.bankinformations, BankInformations.class);
        // This user has no saved bank details. Only name and numbers are filled, so saving is
        // refused for the missing payout country and the button stays in Save mode.
        waitFor(() -> ShadowToast.showedToast("No bank details saved"));
        bank.findViewById(R.id.addIcon).performClick();
        type(bank, R.id.bank_name, "Third Bank");
        type(bank, R.id.accountnumber, "11112222");
        type(bank, R.id.confirm_accountnumber, "11112222");
        bank.findViewById(R.id.addIcon).performClick();
        waitFor(() -> visibleTexts(bank).contains("Enter payout country"));
        assertEquals("Save", text(bank, R.id.addIcon));
    }

    @Test
    public void forgotPasswordChecksTheCodeAndSetsANewPassword() throws Exception {
        BaseFragmentActivity forgot = requestReset("reset@apsession.test").get();
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Intent otpIntent = shadowOf(forgot).getNextStartedActivity();
        // The OTP screen receives its expected code as JSON in the "bundle" extra; the test reads
        // it there in order to type the right code.
        String code = new JSONObject(otpIntent.getStringExtra("bundle")).getString("code");
        BaseFragmentActivity otp = Robolectric.buildActivity(BaseFragmentActivity.class, otpIntent).setup().get();
        // A wrong code shows a toast and starts nothing.
        enterCode(otp, "0000");
        assertEquals(otp.getString(R.string.invalid_verfication_code), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
        enterCode(otp, code);
        BaseFragmentActivity change = Robolectric.buildActivity(BaseFragmentActivity.class, shadowOf(otp).getNextStartedActivity()).setup().get();
        type(change, R.id.password, "fresh88");
        type(change, R.id.c_password, "fresh88");
        change.findViewById(R.id.updateBtn).performClick();
        // The success dialog appears only after the server answers; its Ok button is expected to
        // lead to LoginActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shownTexts(dialog.getWindow().getDecorView()).contains("Your password has been changed"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        LoginTest.logIn("reset@apsession.test", "fresh88");
        assertRefused("reset@apsession.test", "secret8");
    }

    @Test
    public void resetScreensLeftBeforeTheirRepliesLetTheResetGoOn() throws Exception {
        // The first reset screen is destroyed before its reply arrives. A second request for the
        // same account must still go through the whole flow.
        requestReset("owner@apsession.test").pause().stop().destroy();
        BaseFragmentActivity forgot = requestReset("owner@apsession.test").get();
        waitFor(() -> shadowOf(forgot).peekNextStartedActivity() != null);
        Intent otpIntent = shadowOf(forgot).getNextStartedActivity();
        BaseFragmentActivity otp = Robolectric.buildActivity(BaseFragmentActivity.class, otpIntent).setup().get();
        enterCode(otp, new JSONObject(otpIntent.getStringExtra("bundle")).getString("code"));
        ActivityController<BaseFragmentActivity> change = Robolectric.buildActivity(BaseFragmentActivity.class, shadowOf(otp).getNextStartedActivity()).setup();
        type(change.get(), R.id.password, "fresh66");
        type(change.get(), R.id.c_password, "fresh66");
        change.get().findViewById(R.id.updateBtn).performClick();
        // The change screen is destroyed right after submitting, and the password must still
        // change, as the login below checks.
        change.pause().stop().destroy();
        LoginTest.logIn("owner@apsession.test", "fresh66");
    }

    @Test
    public void forgotPasswordRefusesAnUnknownEmail() {
        BaseFragmentActivity forgot = requestReset("nobody@apsession.test").get();
        // The progress dialog is an AlertDialog too: wait for the server's message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shownTexts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("No account has this email"));
        // For an unknown address, the email field ends empty and no next screen is started.
        assertEquals("", text(forgot, R.id.et_username));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void supportFaqAndTermsOpenFromTheDrawer() {
        MainActivity main = LoginTest.logIn("host@apsession.test", "secret1");
        // Each page must show its own content string from the app's resources.
        assertTrue(visibleTexts(open(main, R.id.support, SupportActvity.class)).contains(main.getString(R.string.support_content)));
        assertTrue(visibleTexts(open(main, R.id.faq, FaqActivity.class)).contains(main.getString(R.string.faq_content)));
        assertTrue(visibleTexts(open(main, R.id.termsandconditions, Termsandconditions.class)).contains(main.getString(R.string.terms_content)));
    }

    /**
     * Puts the same new value in both new-password fields, so only the old password decides the
     * outcome.
     */
    private static void changePassword(ProfileActivity profile, String old, String password) {
        type(profile, R.id.oldpassword, old);
        type(profile, R.id.newpassword, password);
        type(profile, R.id.newcpassword, password);
        profile.findViewById(R.id.pasBtn).performClick();
    }

    /**
     * Logs in on a fresh LoginActivity and requires the error text and no started activity.
     */
    private static void assertRefused(String email, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> visibleTexts(login).contains("Invalid email or password"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Opens the forgot-password screen from the login screen and submits the email. The controller
     * is returned already set up, so callers can keep the screen or destroy it early.
     */
    private static ActivityController<BaseFragmentActivity> requestReset(String email) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.forgotPassword).performClick();
        ActivityController<BaseFragmentActivity> forgot = Robolectric.buildActivity(BaseFragmentActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        type(forgot.get(), R.id.et_username, email);
        forgot.get().findViewById(R.id.forgotBtn).performClick();
        return forgot;
    }

    /**
     * Types one digit into each child EditText of the otp_text group, in order, then taps verify.
     */
    private static void enterCode(Activity otp, String code) {
        ViewGroup pin = otp.findViewById(R.id.otp_text);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) pin.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        otp.findViewById(R.id.verifyBtn).performClick();
    }

    /** Glide fetches the app's S3 addresses from the stand-in, as the app's Volley queue does its requests. */
    private static void serveUploadsToGlide() {
        // Prepended so this loader is asked before Glide's built-in loaders for String models.
        Glide.get(RuntimeEnvironment.getApplication()).getRegistry().prepend(String.class, InputStream.class, new ModelLoaderFactory<String, InputStream>() {
            @Override
            public ModelLoader<String, InputStream> build(MultiModelLoaderFactory factory) {
                ModelLoader<GlideUrl, InputStream> http = factory.build(GlideUrl.class, InputStream.class);
                return new ModelLoader<String, InputStream>() {
                    @Override
                    public LoadData<InputStream> buildLoadData(String url, int width, int height, Options options) {
                        // Only the host part is replaced by BuildVars.SERVER_URL; the path is
                        // kept, and the load itself goes through Glide's GlideUrl loader.
                        return http.buildLoadData(new GlideUrl(url.replace("https://s3.amazonaws.com", BuildVars.SERVER_URL)), width, height, options);
                    }

                    @Override
                    public boolean handles(String url) {
                        // Any other string falls through to the loaders registered after this one.
                        return url.startsWith("https://s3.amazonaws.com/");
                    }
                };
            }

            @Override
            public void teardown() {
            }
        });
    }

    /**
     * Fails at once if the header item started a different activity than expected; otherwise it
     * builds and sets up the one that was started.
     */
    private static <T extends Activity> T open(MainActivity main, int item, Class<T> cls) {
        header(main).findViewById(item).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static View header(MainActivity main) {
        // The drawer items used by these tests live in the navigation view's first header, not in
        // its menu.
        return ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
