/*
 * Exercises NewUserProfileScreen for signed-in users against the stub backend: saving edited
 * fields, the cascading country, state, city and locality pickers, the verification icons, and a
 * number change through NewVerfiyNumber. setUp resets the server, signs in user 1, builds the
 * screen and waits until loading ends. idle is the shared wait after each action, keyed on
 * progress dialogs. pick, edit and save drive the pickers, the menu and the save button, and the
 * tests check both the screen and the server's stored user.
 */
package com.qualetec.hospital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualetec.R;
import com.qualetec.testsupport.Backend;
import com.qualetec.testsupport.PhoneVerification;
import com.qualetec.testsupport.Wait;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** NewUserProfileScreen as the drawer's "My Profile" opens it, for Asha Verma (user 1). */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private NewUserProfileScreen profile;

    @Before
    public void setUp() {
        Backend.reset();
        Backend.signIn(app, 1);
        // The intent carries no extras, so the screen has only the stored token to tell it whose
        // profile to load.
        profile = Robolectric.buildActivity(NewUserProfileScreen.class, new Intent(app, NewUserProfileScreen.class)).setup().get();
        // The first name appears only after the profile request answers, so the assertion below
        // must follow idle.
        idle();
        assertEquals("Asha", text(R.id.tvFirstname));
    }

    /** Until every task's progress dialog is gone. */
    private void idle() {
        Wait.until(() -> {
            // Dismissed dialogs stay in ShadowDialog's list, so isShowing is checked for each;
            // with no progress dialog shown at all, the condition is true at once.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof ProgressDialog && d.isShowing()) return false;
            return true;
        });
    }

    private String text(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    private void type(int id, String value) {
        ((EditText) profile.findViewById(id)).setText(value);
    }

    /** Opens a place picker and returns its list; picks the row named, if any. */
    private RecyclerView pick(int field, String name) {
        profile.findViewById(field).performClick();
        // The picker is the most recent dialog, and its list uses the ltvDoctorSubCatagory id.
        RecyclerView list = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.ltvDoctorSubCatagory);
        // Measuring and laying out at 600 x 2000 px creates the row views; without it
        // getChildCount is 0 and no row can be clicked.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Every row whose text matches is clicked; with a name that matches nothing, only the
            // list is returned, which lets a caller count the rows.
            if (((TextView) row.findViewById(R.id.tvDropDownList)).getText().toString().equals(name)) row.performClick();
        }
        // A pick can change what the next picker lists, so the method waits for any request it
        // started before returning.
        idle();
        return list;
    }

    private void save() {
        profile.findViewById(R.id.b_save_userprofile).performClick();
        idle();
    }

    private void edit() {
        // Editing is switched on through the options menu's edit item, not through a view on the
        // screen.
        shadowOf(profile).clickMenuItem(R.id.edit);
        idle();
    }

    @Test
    public void editedProfileIsSavedAndReadBack() throws Exception {
        edit();
        type(R.id.etFirstname, "Asha R");
        type(R.id.editable_txt_email, "asha.r@example.com");
        profile.findViewById(R.id.editable_rd_male).performClick();
        profile.findViewById(R.id.et_dob).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so month 5 is June: the date is stored as
        // 1990-06-15T00:00:00 and shown as "Fri, Jun 15, 1990".
        dob.updateDate(1990, 5, 15);
        dob.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        pick(R.id.et_country, "Nepal");
        RecyclerView states = pick(R.id.ll_et_state, "Bagmati");
        // After Nepal is chosen the state list holds a single row, which shows the states are
        // loaded for the chosen country.
        assertEquals("the state list follows the chosen country", 1, states.getAdapter().getItemCount());
        pick(R.id.ll_et_city, "Kathmandu");
        pick(R.id.ll_et_locality, "Thamel");
        type(R.id.et_address, "5 Freak Street");
        type(R.id.et_zip, "44600");
        save();

        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
        // The address line joins address, city and state with commas and puts the zip on a new
        // line; it changes only after the save's reply, hence the wait.
        Wait.until(() -> text(R.id.txt_address).equals("5 Freak Street,Kathmandu,Bagmati\n44600"));
        assertEquals("Asha R", text(R.id.tvFirstname));
        assertEquals("asha.r@example.com", text(R.id.txt_email));
        assertEquals("Fri, Jun 15, 1990", text(R.id.txt_dob));
        assertEquals("Nepal", text(R.id.txt_ctr));
        JSONObject held = Backend.item("Users", 1);
        assertEquals("Male", held.getString("Gender"));
        assertEquals("1990-06-15T00:00:00", held.getString("Dob"));
        // The names picked above are stored as ids (country 2, city 5), while the locality stays
        // as text.
        assertEquals(2, held.getInt("CountryId"));
        assertEquals(5, held.getInt("CityId"));
        assertEquals("Thamel", held.getString("Locality"));

        // After the email has changed, the email icon offers a verification, confirmed with tvOk,
        // and the toast names the new address.
        profile.findViewById(R.id.imageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOk).performClick();
        idle();
        assertEquals("A verification email was sent to asha.r@example.com.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithNoSavedStateOrCityPicksThem() throws Exception {
        // signIn replaces the stored tokens with user 2's, and a new screen is built so that it
        // loads that user instead of user 1.
        Backend.signIn(app, 2);
        profile = Robolectric.buildActivity(NewUserProfileScreen.class, new Intent(app, NewUserProfileScreen.class)).setup().get();
        idle();
        edit();
        pick(R.id.et_country, "India");
        pick(R.id.ll_et_state, "Maharashtra");
        pick(R.id.ll_et_city, "Pune");
        save();

        JSONObject held = Backend.item("Users", 2);
        // Saving must send the ids of the state and city picked, 2 and 3, for a user who had none
        // stored before.
        assertEquals(2, held.getInt("StateId"));
        assertEquals(3, held.getInt("CityId"));
    }

    @Test
    public void aVerifiedEmailAndNumberAnswerVerified() {
        // For user 1 both the email icon and the phone icon answer with a "Verified" toast instead
        // of opening a dialog.
        profile.findViewById(R.id.imageView).performClick();
        assertEquals("Verified", ShadowToast.getTextOfLatestToast());
        profile.findViewById(R.id.phone_ver_img).performClick();
        assertEquals("Verified", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPhoneNumberNothingIsSent() throws Exception {
        edit();
        type(R.id.etFirstname, "Someone Else");
        // A number of only a blank must stop the save: the edit layout stays visible and the
        // server keeps the old first name.
        type(R.id.et_phone, " ");
        save();

        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_editable).getVisibility());
        assertEquals("Asha", Backend.item("Users", 1).getString("FirstName"));
    }

    @Test
    public void aNewNumberVerifiedByNewVerfiyNumberIsSaved() throws Exception {
        profile.findViewById(R.id.ll_edit_phone).performClick();
        // Editing the phone asks for confirmation first; tvYes starts NewVerfiyNumber for a
        // result, with SelectedMode set to "UserProfile".
        ShadowDialog.getLatestDialog().findViewById(R.id.tvYes).performClick();
        Intent verify = shadowOf(profile).peekNextStartedActivityForResult().intent;
        assertEquals(NewVerfiyNumber.class.getName(), verify.getComponent().getClassName());
        assertEquals("UserProfile", verify.getStringExtra("SelectedMode"));

        PhoneVerification.verify(profile, "9000012345", true);
        idle();

        // Once the verification result is handled, the new number must reach the server first and
        // then the screen.
        assertEquals("9000012345", Backend.item("Users", 1).getString("MobileNumber"));
        Wait.until(() -> text(R.id.txt_phone).equals("9000012345"));
    }
}
