/*
 * Activity where the user picks at most one of three charge bands and at most one gender, then
 * writes the choice into static fields of CommenUtil that other screens read. Each option's state
 * is kept twice, as a boolean field and as its text colour (blue when selected), and every toggle
 * updates both and then calls checkFilter, which restyles the Apply button and Clear All link and
 * sets CommenUtil.isChecked. When the screen opens with CommenUtil.isChecked set,
 * checkifPreviousFilter rebuilds the selection from the stored strings. Leaving without an applied
 * filter runs clearAllFilter, so the stored values are wiped. Clear All and Apply work only while
 * ConnectionDetector reports a connection.
 */
package com.qualetec.hospital;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.qualetec.R;

public class NewOfflineFilterScreen extends AppCompatActivity implements View.OnClickListener {

    ImageView imgvHeaderBack;
    TextView tvheaderName, tvCleareAll, tvConsultationGender, tvOneToTwoHundrade, tvTwoToFiveHundrade,
            tvMoreThanFiveHundrade, tvGenderMale, tvGenderFemail, tvFilter;
    Typeface typefaceRegular, typefacLighte, typefacBold;
    ConnectionDetector cn;
    /**
     * isButtonApply marks that a filter counts as applied, either from this visit's Apply or from
     * a stored filter on entry, and decides whether leaving keeps the stored values. The other
     * five flags mirror the blue highlight of their option views.
     */
    boolean isButtonApply = false, OneToTwoHundrade = false, TwoToFiveHundrade = false, MoreThanFiveHundrade = false, Male = false, Femail = false;
    RelativeLayout relMain, relOneToTwoHundrade, relTwoToFiveHundrade, relMoreThanFiveHundrade;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newfilterofflinescreen);
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // Seeding isButtonApply from the stored flag means that backing out of a screen opened
        // over an applied filter keeps that filter instead of clearing it.
        isButtonApply = CommenUtil.isChecked;
        cn = new ConnectionDetector(NewOfflineFilterScreen.this);
        init();
    }

    // Master init method
    public void init() {
        imgvHeaderBack = (ImageView) findViewById(R.id.imgvHeaderBack);
        tvheaderName = (TextView) findViewById(R.id.tvheaderName);
        tvCleareAll = (TextView) findViewById(R.id.tvCleareAll);
        tvConsultationGender = (TextView) findViewById(R.id.tvConsultationGender);
        tvOneToTwoHundrade = (TextView) findViewById(R.id.tvOneToTwoHundrade);
        tvTwoToFiveHundrade = (TextView) findViewById(R.id.tvTwoToFiveHundrade);
        tvMoreThanFiveHundrade = (TextView) findViewById(R.id.tvMoreThanFiveHundrade);
        tvGenderMale = (TextView) findViewById(R.id.tvGenderMale);
        tvGenderFemail = (TextView) findViewById(R.id.tvGenderFemail);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        // Reset on every build so that a Clear All from an earlier visit does not change how Apply
        // and checkFilter behave now.
        CommenUtil.isClearAllTrue = false;

        // A view missing from the layout throws NullPointerException on its typeface call, which
        // is printed here instead of stopping onCreate.
        try {
            tvheaderName.setTypeface(typefaceRegular);
            tvCleareAll.setTypeface(typefaceRegular);
            tvConsultationGender.setTypeface(typefacBold);
            tvOneToTwoHundrade.setTypeface(typefaceRegular);
            tvTwoToFiveHundrade.setTypeface(typefaceRegular);
            tvMoreThanFiveHundrade.setTypeface(typefaceRegular);
            tvGenderMale.setTypeface(typefaceRegular);
            tvGenderFemail.setTypeface(typefaceRegular);
            tvFilter.setTypeface(typefacBold);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        relMain = (RelativeLayout) findViewById(R.id.relMain);
        relOneToTwoHundrade = (RelativeLayout) findViewById(R.id.relOneToTwoHundrade);
        relTwoToFiveHundrade = (RelativeLayout) findViewById(R.id.relTwoToFiveHundrade);
        relMoreThanFiveHundrade = (RelativeLayout) findViewById(R.id.relMoreThanFiveHundrade);
        tvCleareAll.setOnClickListener(this);
        relMoreThanFiveHundrade.setOnClickListener(this);
        relTwoToFiveHundrade.setOnClickListener(this);
        relOneToTwoHundrade.setOnClickListener(this);
        imgvHeaderBack.setOnClickListener(this);
        // Runs after tvCleareAll and tvFilter are found, since checkifPreviousFilter ends in
        // checkFilter, which restyles both.
        if (CommenUtil.isChecked) {
            checkifPreviousFilter();
        }
        tvFilter.setOnClickListener(this);
        tvGenderMale.setOnClickListener(this);
        tvGenderFemail.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // The screen view is reported to the application tracker only while online; offline the
        // user just sees a toast.
        if (cn.isConnectingToInternet()) {
            NewMyApplication.getInstance().trackScreenView("NewOfflineFilterScreen  screen");
        } else {
            Toast.makeText(NewOfflineFilterScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The default handling finishes the activity, but the views stay usable for the rest of
        // this method. If a filter was applied (stored on entry or Apply pressed), the CommenUtil
        // values are kept; otherwise clearAllFilter resets them to "0", "0" and an empty gender.
        super.onBackPressed();
        if (CommenUtil.isChecked && isButtonApply) {
            finish();
        } else {
            clearAllFilter();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgvHeaderBack:
                // Both branches end in onBackPressed, which repeats the same applied check; after
                // clearAllFilter the check fails, so the clear runs there again.
                if (CommenUtil.isChecked && isButtonApply) {
                    onBackPressed();
                } else {
                    clearAllFilter();
                    onBackPressed();
                }
                break;

            case R.id.tvCleareAll:
                // Clear All only resets the on-screen selection, not the stored strings. Setting
                // isClearAllTrue first makes checkFilter keep Apply blue with nothing selected, so
                // Apply can then commit the empty filter through newAllClear.
                if (cn.isConnectingToInternet()) {
                    CommenUtil.isClearAllTrue = true;
                    clearAllFilterForClearAll();
                } else {
                    Toast.makeText(NewOfflineFilterScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;

            // The three charge bands are mutually exclusive: selecting one turns the other two
            // off, and tapping the selected one turns it off, leaving no band. Example: band 1
            // selected, tap band 3, and band 3 becomes true while bands 1 and 2 become false.
            case R.id.relOneToTwoHundrade:
                if (OneToTwoHundrade) {
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    OneToTwoHundrade = false;
                    checkFilter();
                } else {
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
                    OneToTwoHundrade = true;

                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    TwoToFiveHundrade = false;
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade = false;

                    checkFilter();
                }
                break;

            // Same exclusive toggle as the first band, with the middle band as the one selected.
            case R.id.relTwoToFiveHundrade:
                if (TwoToFiveHundrade) {
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    TwoToFiveHundrade = false;
                    checkFilter();
                } else {
                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
                    TwoToFiveHundrade = true;

                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    OneToTwoHundrade = false;
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade = false;

                    checkFilter();
                }
                break;

            // Same exclusive toggle, with the top band as the one selected.
            case R.id.relMoreThanFiveHundrade:
                if (MoreThanFiveHundrade) {
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    MoreThanFiveHundrade = false;
                    checkFilter();
                } else {
                    tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
                    MoreThanFiveHundrade = true;

                    tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    TwoToFiveHundrade = false;
                    tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    OneToTwoHundrade = false;
                    checkFilter();
                }
                break;

            case R.id.tvFilter:
                if (cn.isConnectingToInternet()) {
                    NewMyApplication.getInstance()
                            .trackEvent("apply button offline filter screen", "click", "Offline filter apply");
                    // In both branches a non-empty selection is stored by setData, and
                    // isButtonApply is set first so that onBackPressed keeps the values rather
                    // than clearing them. They differ only when nothing is selected: after Clear
                    // All, newAllClear wipes the stored filter and leaves; otherwise the user is
                    // asked to pick something and stays.
                    if (CommenUtil.isClearAllTrue) {
                        if (checkFilter()) {
                            isButtonApply = true;
                            setData();
                            onBackPressed();
                        } else {
                            newAllClear();
                        }
                    } else {
                        if (checkFilter()) {
                            isButtonApply = true;
                            setData();
                            onBackPressed();
                        } else {
                            isButtonApply = false;
                            Snackbar.make(relMain, "Please select Any filter", Snackbar.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(NewOfflineFilterScreen.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                break;
            // Male and Female are exclusive. Tapping Male selects it and greys Female, or
            // deselects it if already selected. Female's colour is reset only when selecting,
            // because in the deselect case Male was the selected one and Female was already grey.
            case R.id.tvGenderMale:
                if (Male) {
                    tvGenderMale.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    Male = false;
                } else {
                    tvGenderMale.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
                    tvGenderFemail.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    Male = true;
                }
                // Female's flag is cleared in both branches, keeping at most one gender true.
                Femail = false;
                checkFilter();
                break;

            case R.id.tvGenderFemail:
                if (Femail) {
                    tvGenderFemail.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    Femail = false;
                } else {
                    tvGenderFemail.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
                    tvGenderMale.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                    Femail = true;
                }
                // Mirrors the Male case, so Male is always false after a Female tap.
                Male = false;
                checkFilter();
                break;

            default:
                break;
        }
    }

    // check main method
    public boolean checkFilter() {
        // Three outcomes. With any option selected, CommenUtil.isChecked becomes true, Clear All
        // is shown, Apply turns blue, and the result is true. With nothing selected after Clear
        // All, Apply stays blue but the result is false. With nothing selected otherwise, Apply is
        // greyed and the result is false.
        if (OneToTwoHundrade || TwoToFiveHundrade || MoreThanFiveHundrade || Male || Femail) {
            // This flag is set just by selecting an option, before Apply. So backing out without
            // Apply still clears, because isButtonApply stays false.
            CommenUtil.isChecked = true;
            tvCleareAll.setVisibility(View.VISIBLE);
            tvFilter.setBackgroundColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
            tvFilter.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.white));
            return true;
        } else {
            // After Clear All, CommenUtil.isChecked is left as it was. So if a filter was applied
            // on entry, backing out after Clear All without Apply keeps the stored filter.
            if (CommenUtil.isClearAllTrue) {
                tvCleareAll.setVisibility(View.GONE);
                tvFilter.setBackgroundColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
                tvFilter.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.white));
                return false;
            } else {
                // Without Clear All, an empty selection greys out the Apply button and undoes the
                // checked state, unless a filter was already applied.
                if (!isButtonApply) {
                    CommenUtil.isChecked = false;
                }
                tvCleareAll.setVisibility(View.GONE);
                tvFilter.setBackgroundColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtongreayBg));
                tvFilter.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
                return false;
            }
        }
    }

    // Clears the whole filter, stored values included
    public void clearAllFilter() {
        // Resets the stored filter, the applied flags and every option's flag and colour, then
        // restyles through checkFilter. With nothing selected and isClearAllTrue normally false,
        // Apply ends up grey.
        CommenUtil.FILTER_MIN_CHRG = "0";
        CommenUtil.FILTER_MAX_CHRG = "0";
        CommenUtil.isChecked = false;
        isButtonApply = false;
        CommenUtil.Gender = "";

        // set false all layout
        CommenUtil.FILTER_MIN_CHRG = "0";    //Set min and max charg=0
        CommenUtil.FILTER_MAX_CHRG = "0";    //Set min and max charg=0
        CommenUtil.Gender = "";
        tvGenderFemail.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        Femail = false;
        tvGenderMale.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        Male = false;
        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        MoreThanFiveHundrade = false;
        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        TwoToFiveHundrade = false;
        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        OneToTwoHundrade = false;
        // Cleared so that a later checkifPreviousFilter does not take the free branch.
        CommenUtil.isFILTER_Free = false;
        checkFilter();
    }

    // Clears the whole filter and leaves the screen
    public void newAllClear() {
        // Does the same resets as clearAllFilter except the final checkFilter, then leaves the
        // screen. Because CommenUtil.isChecked and isButtonApply are now false, onBackPressed
        // takes its clearing branch and runs clearAllFilter once more.
        CommenUtil.FILTER_MIN_CHRG = "0";
        CommenUtil.FILTER_MAX_CHRG = "0";
        CommenUtil.isChecked = false;
        isButtonApply = false;
        CommenUtil.Gender = "";
        // set false all layout
        CommenUtil.FILTER_MIN_CHRG = "0";    //Set min and max charg=0
        CommenUtil.FILTER_MAX_CHRG = "0";    //Set min and max charg=0
        CommenUtil.isFILTER_Free = false;
        CommenUtil.Gender = "";

        tvGenderFemail.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        Femail = false;

        tvGenderMale.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        Male = false;

        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        MoreThanFiveHundrade = false;

        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        TwoToFiveHundrade = false;

        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        OneToTwoHundrade = false;

        // The screen is left with every stored value at its empty state: charges "0" and "0", an
        // empty gender, and the free flag false.
        onBackPressed();
    }

    // only clear filter method
    public void clearAllFilterForClearAll() {
        // set false all layout
        tvGenderFemail.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        // Only the on-screen flags, colours and the free flag are reset. FILTER_MIN_CHRG,
        // FILTER_MAX_CHRG and Gender keep their stored values until Apply or a clearing path
        // replaces them.
        Femail = false;

        tvGenderMale.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        Male = false;

        tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        MoreThanFiveHundrade = false;

        tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        TwoToFiveHundrade = false;

        tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
        OneToTwoHundrade = false;

        CommenUtil.isFILTER_Free = false;

        // With isClearAllTrue already true, this leaves Apply blue and Clear All hidden.
        checkFilter();
    }

    // previous applied fiter methods
    public void checkifPreviousFilter() {
        // Maps the stored strings back to a band. The free flag takes precedence and forces the
        // charges to "0". Then "1"/"200" selects band 1, "201"/"500" selects band 2, and
        // "501"/"10000" selects band 3. Any other pair, such as "0"/"0", selects no band and
        // leaves the strings as they are.
        if (CommenUtil.isFILTER_Free) { //Free filter checked: clear the charge ranges
            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            MoreThanFiveHundrade = false;

            CommenUtil.FILTER_MIN_CHRG = "0";    //Set min and max charg=0
            CommenUtil.FILTER_MAX_CHRG = "0";

            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            TwoToFiveHundrade = false;

            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            OneToTwoHundrade = false;

        } else if (CommenUtil.FILTER_MIN_CHRG.equalsIgnoreCase("1") && CommenUtil.FILTER_MAX_CHRG.equalsIgnoreCase("200")) {
            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
            OneToTwoHundrade = true;

            // These reassignments give the same strings that matched, since the comparison ignores
            // case and the values are digits.
            CommenUtil.FILTER_MIN_CHRG = "1";
            CommenUtil.FILTER_MAX_CHRG = "200";
            CommenUtil.isFILTER_Free = false;

            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            TwoToFiveHundrade = false;

            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            MoreThanFiveHundrade = false;

        } else if (CommenUtil.FILTER_MIN_CHRG.equalsIgnoreCase("201") && CommenUtil.FILTER_MAX_CHRG.equalsIgnoreCase("500")) {
            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
            TwoToFiveHundrade = true;

            CommenUtil.FILTER_MIN_CHRG = "201";
            CommenUtil.FILTER_MAX_CHRG = "500";
            CommenUtil.isFILTER_Free = false;

            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            OneToTwoHundrade = false;
            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            MoreThanFiveHundrade = false;

        } else if (CommenUtil.FILTER_MIN_CHRG.equalsIgnoreCase("501") && CommenUtil.FILTER_MAX_CHRG.equalsIgnoreCase("10000")) {
            tvMoreThanFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
            MoreThanFiveHundrade = true;

            CommenUtil.FILTER_MIN_CHRG = "501";
            CommenUtil.FILTER_MAX_CHRG = "10000";
            CommenUtil.isFILTER_Free = false;

            tvTwoToFiveHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            TwoToFiveHundrade = false;
            tvOneToTwoHundrade.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            OneToTwoHundrade = false;
        }


        // Gender matching ignores case, and the stored value is rewritten in its capitalised form,
        // so "male" is restored as Male and stored as "Male". Any other value, including an empty
        // string, selects neither gender.
        if (CommenUtil.Gender.equalsIgnoreCase("Male")) {

            tvGenderMale.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
            tvGenderFemail.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            Male = true;
            CommenUtil.Gender = "Male";

        }
        if (CommenUtil.Gender.equalsIgnoreCase("Female")) {
            tvGenderFemail.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.blue));
            tvGenderMale.setTextColor(ContextCompat.getColor(NewOfflineFilterScreen.this, R.color.defaultButtonTextColor));
            Femail = true;
            CommenUtil.Gender = "Female";
        }

        // Brings the Apply button and Clear All link in line with the restored selection, and sets
        // CommenUtil.isChecked when anything was restored.
        checkFilter();
    }

    // stores the current selection in CommenUtil
    public void setData() {
        // The bands are exclusive, so at most one branch matches. Band 2, for example, stores
        // "201" and "500". With no band selected the charges become "0" and "0", while
        // isFILTER_Free is left unchanged.
        if (OneToTwoHundrade) {
            CommenUtil.FILTER_MIN_CHRG = "1";
            CommenUtil.FILTER_MAX_CHRG = "200";
            CommenUtil.isFILTER_Free = false;
        } else if (TwoToFiveHundrade) {
            CommenUtil.isFILTER_Free = false;
            CommenUtil.FILTER_MIN_CHRG = "201";
            CommenUtil.FILTER_MAX_CHRG = "500";
        } else if (MoreThanFiveHundrade) {
            CommenUtil.isFILTER_Free = false;
            CommenUtil.FILTER_MIN_CHRG = "501";
            CommenUtil.FILTER_MAX_CHRG = "10000";
        } else {
            CommenUtil.FILTER_MIN_CHRG = "0";
            CommenUtil.FILTER_MAX_CHRG = "0";
        }
        // The gender is stored as "Male", "Female" or an empty string, the same spellings
        // checkifPreviousFilter looks for.
        if (Male) {
            CommenUtil.Gender = "Male";
        } else if (Femail) {
            CommenUtil.Gender = "Female";
        } else {
            CommenUtil.Gender = "";
        }
    }

}
