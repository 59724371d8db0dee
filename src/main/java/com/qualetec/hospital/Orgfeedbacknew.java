/*
 * Drives a feedback screen with a ward picker and four collapsible question sections. init binds
 * the layout's views, builds the in-code ward list and registers the activity as click listener
 * for the ward card and four arrow icons. onClick routes each tap: the card opens a dialog whose
 * RecyclerView lists the wards through NewOrgWardDropDownAdapter, and onClickWard later copies the
 * chosen entry into tvWard and closes that dialog. The arrow icons toggle their sections through
 * the static expand and collapse height animations, swapping the icon between down and up arrows.
 */
package com.qualetec.hospital;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.Ralbebex.ClickLisnerWard;
import com.adapter.NewOrgWardDropDownAdapter;
import com.qualetec.R;

import java.util.ArrayList;

/**
 * Implements View.OnClickListener for the card and icons, and ClickLisnerWard so that it can be
 * passed to the ward adapter and receive a row position in onClickWard.
 */
public class Orgfeedbacknew extends AppCompatActivity implements View.OnClickListener, ClickLisnerWard {

    /**
     * Three rows of five radio buttons bound in init; radioselection is the method that restyles
     * such a row when one is checked.
     */
    RadioButton cb_doc_first_q1, cb_doc_first_q2, cb_doc_first_q3, cb_doc_first_q4, cb_doc_first_q5, cb_doc_second_q1, cb_doc_second_q2, cb_doc_second_q3, cb_doc_second_q4,
            cb_doc_second_q5, cb_doc_third_q1, cb_doc_third_q2, cb_doc_third_q3, cb_doc_third_q4, cb_doc_third_q5;
    /**
     * Twelve groups looked up in init; of these, only rg1 gets a change listener there.
     */
    RadioGroup rg1, rg2, rg3, rg4, rg5, rg6, rg7, rg8, rg9, rg10, rg11, rg12;
    TextView tvWard;
    CardView crdvWard;

    /**
     * Ward labels shown in the picker; a position handed to onClickWard is an index into this
     * list, so its order must match the rows the adapter shows.
     */
    ArrayList<String> arrlistWard;
    NewOrgWardDropDownAdapter cityadapter;
    RecyclerView ltvDoctorSubCatagory;
    android.support.v7.widget.LinearLayoutManager mLayoutManager;
    /**
     * Stays null until the first dialogSearchHospital call and is replaced by a fresh Dialog on
     * each later call; onClickWard relies on this null check.
     */
    Dialog dialogSearch;
    int selected_position;

    LinearLayout ll_hygieneQuiz, ll_doctorsQuiz, ll_nursesQuiz, ll_foodQuiz;
    String[] wardsarr;
    ImageView ivFood, ivHygiene, ivDoctor, ivNurse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orgfeedbacknew);
        init();
    }

    private void init() {
        // Each lookup assumes the layout defines the id; a missing id yields null and the later
        // listener call throws.
        rg1 = (RadioGroup) findViewById(R.id.rg1);
        rg2 = (RadioGroup) findViewById(R.id.rg2);
        rg3 = (RadioGroup) findViewById(R.id.rg3);
        rg4 = (RadioGroup) findViewById(R.id.rg4);
        rg5 = (RadioGroup) findViewById(R.id.rg5);
        rg6 = (RadioGroup) findViewById(R.id.rg6);
        rg7 = (RadioGroup) findViewById(R.id.rg7);
        rg8 = (RadioGroup) findViewById(R.id.rg8);
        rg9 = (RadioGroup) findViewById(R.id.rg9);
        rg10 = (RadioGroup) findViewById(R.id.rg10);
        rg11 = (RadioGroup) findViewById(R.id.rg11);
        rg12 = (RadioGroup) findViewById(R.id.rg12);

        rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // -1 is the RadioGroup value for no checked button, which happens after
                // clearCheck, so the text lookup is skipped then.
                if (rg1.getCheckedRadioButtonId() != -1) {
                    int id = rg1.getCheckedRadioButtonId();

                    // Resolves the checked id back to its child by index to read that button's
                    // label, which is then only printed to standard output.
                    View radioButton = rg1.findViewById(id);
                    int radioId = rg1.indexOfChild(radioButton);
                    RadioButton btn = (RadioButton) rg1.getChildAt(radioId);
                    String selection = (String) btn.getText();
                    System.out.println("selection" + selection);
                }
            }
        });

        cb_doc_first_q1 = (RadioButton) findViewById(R.id.cb_doc_first_q1);
        cb_doc_first_q2 = (RadioButton) findViewById(R.id.cb_doc_first_q2);
        cb_doc_first_q3 = (RadioButton) findViewById(R.id.cb_doc_first_q3);
        cb_doc_first_q4 = (RadioButton) findViewById(R.id.cb_doc_first_q4);
        cb_doc_first_q5 = (RadioButton) findViewById(R.id.cb_doc_first_q5);

        cb_doc_second_q1 = (RadioButton) findViewById(R.id.cb_doc_second_q1);
        cb_doc_second_q2 = (RadioButton) findViewById(R.id.cb_doc_second_q2);
        cb_doc_second_q3 = (RadioButton) findViewById(R.id.cb_doc_second_q3);
        cb_doc_second_q4 = (RadioButton) findViewById(R.id.cb_doc_second_q4);
        cb_doc_second_q5 = (RadioButton) findViewById(R.id.cb_doc_second_q5);

        cb_doc_third_q1 = (RadioButton) findViewById(R.id.cb_doc_third_q1);
        cb_doc_third_q2 = (RadioButton) findViewById(R.id.cb_doc_third_q2);
        cb_doc_third_q3 = (RadioButton) findViewById(R.id.cb_doc_third_q3);
        cb_doc_third_q4 = (RadioButton) findViewById(R.id.cb_doc_third_q4);
        cb_doc_third_q5 = (RadioButton) findViewById(R.id.cb_doc_third_q5);

        tvWard = (TextView) findViewById(R.id.tvWard);

        // Built in code rather than from resources, so adding or reordering wards means editing
        // these lines and changes which position maps to which label.
        arrlistWard = new ArrayList<>();
        // Index 0 is a prompt rather than a ward, yet it is passed to the adapter with the rest,
        // so choosing it writes the prompt text into tvWard.
        arrlistWard.add("Select ward");
        arrlistWard.add("D6-ICU");
        arrlistWard.add("IIIB");
        arrlistWard.add("IVA");
        arrlistWard.add("IIIA");
        arrlistWard.add("IA");
        arrlistWard.add("IB");
        arrlistWard.add("IIA");
        arrlistWard.add("IIB");
        arrlistWard.add("AB8");
        arrlistWard.add("Minor OT(ORTHO)");
        arrlistWard.add("D1 DAY CARE");
        arrlistWard.add("IVF OT");
        arrlistWard.add("URO-OT");
        arrlistWard.add("EBM OT");
        arrlistWard.add("Gamma Knife");
        arrlistWard.add("Nursery");
        arrlistWard.add("Minor OT(Urology)");
        arrlistWard.add("D5-ICU");
        arrlistWard.add("Rheumatology");
        arrlistWard.add("Other");
        arrlistWard.add("KTP");
        arrlistWard.add("PADIATRIC SX OPD");
        arrlistWard.add("SLEEP LAB");
        arrlistWard.add("MTP-OT");
        arrlistWard.add("MAIN OT");
        arrlistWard.add("C5 DAY CARE");
        arrlistWard.add("Hematology Day Care");
        arrlistWard.add("NSOT");
        arrlistWard.add("CNC Private Ward");
        arrlistWard.add("D3 FMOT");
        arrlistWard.add("C2-ICU");
        arrlistWard.add("URO MINOR OT");
        arrlistWard.add("LITHOTRIPSY OT");
        arrlistWard.add("MAT OT");
        arrlistWard.add("NS4/VEEG");
        arrlistWard.add("CTVS OT2");
        arrlistWard.add("CTVS OT3");
        arrlistWard.add("CTVS OT4");
        arrlistWard.add("CTVS OT5");
        arrlistWard.add("CTVS OT6");
        arrlistWard.add("CTVS OT7");
        arrlistWard.add("CTVS OT8");
        arrlistWard.add("CTVS OT1");
        arrlistWard.add("AB3/LR");
        arrlistWard.add("AB5- ICU");
        arrlistWard.add("AB-4 Dialysis");
        arrlistWard.add("D6(Miscellaneous)");
        arrlistWard.add("IRCH MO WARD");
        arrlistWard.add("C6(Miscellaneous)");
        arrlistWard.add("NS-1");
        arrlistWard.add("NDDTC WARD B");
        arrlistWard.add("RPC Day Care");
        arrlistWard.add("Day Care RPC");
        arrlistWard.add("RPC Day Care .");
        arrlistWard.add("Stem Cell Facility");
        arrlistWard.add("NICU B1");
        arrlistWard.add("NICU B2");
        arrlistWard.add("CT-3 CCU");
        arrlistWard.add("CT2-ICU");
        arrlistWard.add("IRCH Minor OT (9B) ");
        arrlistWard.add("NDDTC WARD A");
        arrlistWard.add("AB7/PAR");
        arrlistWard.add("C3/NICU-A");
        arrlistWard.add("4-B");
        arrlistWard.add("C3");
        arrlistWard.add("AB7/KTP");
        arrlistWard.add("D5 Dialysis");
        arrlistWard.add("AB5");
        arrlistWard.add("C5");
        arrlistWard.add("D5");
        arrlistWard.add("D6(Emergency)");
        arrlistWard.add("D6(G.I.Surgery)");
        arrlistWard.add("RPC PHDU");
        arrlistWard.add("C3/LR(New Born)");
        arrlistWard.add("AB7");
        arrlistWard.add("AB3");
        arrlistWard.add("AB8-ICU");
        arrlistWard.add("NICU A");
        arrlistWard.add("ENT Minor OT");
        arrlistWard.add("GMW(Geriatic Medicine Ward))");
        arrlistWard.add("KMC");
        arrlistWard.add("MCU");
        arrlistWard.add("PMW-ICU");
        arrlistWard.add("1A");
        arrlistWard.add("CT-2");
        arrlistWard.add("IRCH ICU");
        arrlistWard.add("AB1");
        arrlistWard.add("C1");
        arrlistWard.add("D1");
        arrlistWard.add("AB2");
        arrlistWard.add("C2");
        arrlistWard.add("D2");
        arrlistWard.add("C4");
        arrlistWard.add("D4");
        arrlistWard.add("AB6");
        arrlistWard.add("C6(Emergency)");
        arrlistWard.add("C7");
        arrlistWard.add("D7");
        arrlistWard.add("D7-HDU");
        arrlistWard.add("Pulmonary Medicine Ward");
        arrlistWard.add("1B");
        arrlistWard.add("2A");
        arrlistWard.add("2B");
        arrlistWard.add("3A");
        arrlistWard.add("3B");
        arrlistWard.add("4A");
        arrlistWard.add("IRCH BMT UNIT WARD");
        arrlistWard.add("IRCH DAY CARE");
        arrlistWard.add("IRCH MRO WARD");
        arrlistWard.add("IRCH PCU");
        arrlistWard.add("IRCH RT WARD");
        arrlistWard.add("IRCH SURGICAL WARD 5F");
        arrlistWard.add("IRCH SURGICAL WARD FF");
        arrlistWard.add("CT-4");
        arrlistWard.add("CT-5");
        arrlistWard.add("CTVS-ICU B");
        arrlistWard.add("NS-2");
        arrlistWard.add("NS-3");
        arrlistWard.add("NS-4");
        arrlistWard.add("NS-5");
        arrlistWard.add("NS/ICU-A");
        arrlistWard.add("NS/ICU-B");
        arrlistWard.add("NS/ICU-C");
        arrlistWard.add("AB4");
        arrlistWard.add("RPC OT");
        arrlistWard.add("CT-2 CCU");
        arrlistWard.add("CTVS-ICU A");
        arrlistWard.add("Private Ward");
        arrlistWard.add("CT-3");
        arrlistWard.add("AB2- ICU");
        arrlistWard.add("CT-6");
        arrlistWard.add("CDER");
        arrlistWard.add("4B OLD");
        arrlistWard.add("C3-MATOT(Not In Use)");
        arrlistWard.add("C3/LR");
        arrlistWard.add("D3");
        arrlistWard.add("NEW EMW");
        arrlistWard.add("NPW Ground Floor");
        arrlistWard.add("NPW I Floor");
        arrlistWard.add("NPW II Floor");
        arrlistWard.add("NPW III Floor");
        arrlistWard.add("OPW I FLOOR");
        arrlistWard.add("OPW II FLOOR");
        arrlistWard.add("OPW III FLOOR");
        arrlistWard.add("OPW IV FLOOR");
        arrlistWard.add("OPW V FLOOR");
        arrlistWard.add("Private Ward II");
        arrlistWard.add("Private Ward III");
        arrlistWard.add("CNT-1");
        arrlistWard.add("CNT-2");
        arrlistWard.add("CNT-3");
        arrlistWard.add("CNT-4");
        arrlistWard.add("CNT-5");
        arrlistWard.add("CNT-6");
        arrlistWard.add("IRCH PRIVATE WARD");

        crdvWard = (CardView) findViewById(R.id.crdvWard);
        wardsarr = getResources().getStringArray(R.array.samplearray);

        ll_hygieneQuiz = (LinearLayout) findViewById(R.id.ll_hygieneQuiz);
        ll_doctorsQuiz = (LinearLayout) findViewById(R.id.ll_doctorsQuiz);
        ll_nursesQuiz = (LinearLayout) findViewById(R.id.ll_nursesQuiz);
        ll_foodQuiz = (LinearLayout) findViewById(R.id.ll_foodQuiz);

        ivDoctor = (ImageView) findViewById(R.id.ivDoctor);
        ivNurse = (ImageView) findViewById(R.id.ivNurse);
        ivFood = (ImageView) findViewById(R.id.ivFood);
        ivHygiene = (ImageView) findViewById(R.id.ivHygiene);

        // All five views share the single onClick below, which tells them apart by view id.
        ivDoctor.setOnClickListener(this);
        ivNurse.setOnClickListener(this);
        ivFood.setOnClickListener(this);
        ivHygiene.setOnClickListener(this);
        crdvWard.setOnClickListener(this);

    }

    /**
     * Installs a listener that keeps the five buttons' drawables in step with the checked one: the
     * checked button gets blue_checknew and the other four gry_check_outline. For example,
     * checking b3 leaves b1, b2, b4 and b5 outlined and b3 blue. A RadioGroup holds one such
     * listener, so this replaces any listener set earlier on group1, and a checkedId matching none
     * of the five (such as -1) leaves every drawable unchanged.
     */
    public void radioselection(final RadioGroup group1, final RadioButton b1,
                               final RadioButton b2, final RadioButton b3, final RadioButton b4, final RadioButton b5) {
        group1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == b1.getId()) {
                    b1.setButtonDrawable(R.drawable.blue_checknew);
                    b2.setButtonDrawable(R.drawable.gry_check_outline);
                    b3.setButtonDrawable(R.drawable.gry_check_outline);
                    b4.setButtonDrawable(R.drawable.gry_check_outline);
                    b5.setButtonDrawable(R.drawable.gry_check_outline);
                }
                if (checkedId == b2.getId()) {

                    b1.setButtonDrawable(R.drawable.gry_check_outline);
                    b2.setButtonDrawable(R.drawable.blue_checknew);
                    b3.setButtonDrawable(R.drawable.gry_check_outline);
                    b4.setButtonDrawable(R.drawable.gry_check_outline);
                    b5.setButtonDrawable(R.drawable.gry_check_outline);
                }
                if (checkedId == b3.getId()) {
                    b1.setButtonDrawable(R.drawable.gry_check_outline);
                    b2.setButtonDrawable(R.drawable.gry_check_outline);
                    b3.setButtonDrawable(R.drawable.blue_checknew);
                    b4.setButtonDrawable(R.drawable.gry_check_outline);
                    b5.setButtonDrawable(R.drawable.gry_check_outline);

                }
                if (checkedId == b4.getId()) {
                    b1.setButtonDrawable(R.drawable.gry_check_outline);
                    b2.setButtonDrawable(R.drawable.gry_check_outline);
                    b3.setButtonDrawable(R.drawable.gry_check_outline);
                    b4.setButtonDrawable(R.drawable.blue_checknew);
                    b5.setButtonDrawable(R.drawable.gry_check_outline);

                }
                if (checkedId == b5.getId()) {
                    b1.setButtonDrawable(R.drawable.gry_check_outline);
                    b2.setButtonDrawable(R.drawable.gry_check_outline);
                    b3.setButtonDrawable(R.drawable.gry_check_outline);
                    b4.setButtonDrawable(R.drawable.gry_check_outline);
                    b5.setButtonDrawable(R.drawable.blue_checknew);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.crdvWard:
                // Opens the picker only when the list holds more than the index 0 prompt, so a
                // list with nothing but the prompt never shows an empty choice.
                if (arrlistWard.size() > 1) {
                    dialogSearchHospital();
                }
                break;
            case R.id.ivDoctor:
                // Visibility stands in for the open or closed state: collapse ends by setting
                // GONE, so the next tap takes the expand branch. Each of the four cases follows
                // this same pattern with its own icon and section.
                if (ll_doctorsQuiz.getVisibility() == View.VISIBLE) {
                    ivDoctor.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newdown_arrow));
                    collapse(ll_doctorsQuiz);
                } else {
                    expand(ll_doctorsQuiz);
                    ivDoctor.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.up_arrow));
                }
                break;

            case R.id.ivNurse:
                if (ll_nursesQuiz.getVisibility() == View.VISIBLE) {
                    ivNurse.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newdown_arrow));
                    collapse(ll_nursesQuiz);
                } else {
                    ivNurse.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.up_arrow));
                    expand(ll_nursesQuiz);
                }
                break;

            case R.id.ivFood:
                if (ll_foodQuiz.getVisibility() == View.VISIBLE) {
                    ivFood.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newdown_arrow));
                    collapse(ll_foodQuiz);
                } else {
                    ivFood.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.up_arrow));
                    expand(ll_foodQuiz);
                }
                break;

            case R.id.ivHygiene:
                if (ll_hygieneQuiz.getVisibility() == View.VISIBLE) {
                    ivHygiene.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.newdown_arrow));
                    collapse(ll_hygieneQuiz);
                } else {
                    ivHygiene.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.up_arrow));
                    expand(ll_hygieneQuiz);
                }
                break;
        }
    }

    /**
     * Animates v open from 1 pixel to its full content height. The view is measured at exactly its
     * parent's width with unbounded height to find that target, so the parent must already be laid
     * out and must be a View. The duration is one millisecond per density-independent pixel: a 600
     * px target at density 3.0 gives 200 ms.
     */
    public static void expand(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();
        // Starting at 1 rather than the current height makes the view appear closed on the first
        // frame once it turns VISIBLE.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Each frame sets height to target times progress, e.g. 300 px halfway through a
                // 600 px target; on the last frame WRAP_CONTENT replaces the fixed number so the
                // section can still resize if its content changes.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                // Returning true tells the animation framework that this animation changes the
                // view's bounds rather than only drawing over them.
                return true;
            }
        };
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks v from its current measured height down to zero and then hides it, using the same
     * one millisecond per dp duration as expand. It reads getMeasuredHeight, so v should already
     * have been laid out; a height of 0 gives a zero duration.
     */
    public static void collapse(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end v is set to GONE instead of height 0, which frees its space and flips
                // the visibility check in onClick; the last height written stays in the layout
                // params, and expand overwrites it before reopening.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height falls linearly with progress, e.g. 600 - (int)(600 * 0.25) = 450 px a
                    // quarter of the way through.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }
            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Builds a new dialog each time it is called and stores it in dialogSearch, dropping the
     * reference to any earlier one.
     */
    public void dialogSearchHospital(){
        dialogSearch = new Dialog(this);
        // Android requires window features to be requested before content is set, so this line
        // must stay ahead of setContentView.
        dialogSearch.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSearch.setContentView(R.layout.searchscreendialog);

        // The RecyclerView is looked up in the dialog's own layout, not the activity's, and needs
        // the layout manager set before it can lay out rows.
        this.ltvDoctorSubCatagory = (RecyclerView) dialogSearch.findViewById(R.id.ltvDoctorSubCatagory);
        this.mLayoutManager = new LinearLayoutManager(this);

        this.ltvDoctorSubCatagory.setLayoutManager(this.mLayoutManager);
        this.ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(this));

        // The adapter gets the whole ward list, this activity as its ClickLisnerWard, and tvWard.
        this.cityadapter = new NewOrgWardDropDownAdapter(this, arrlistWard,this,tvWard);
        this.ltvDoctorSubCatagory.setAdapter(this.cityadapter);
        this.cityadapter.notifyDataSetChanged();

        dialogSearch.show();
    }

    @Override
    public void onClickWard(int pos) {
        if(dialogSearch!=null && dialogSearch.isShowing()){
            tvWard.setText(arrlistWard.get(pos));
            dialogSearch.dismiss();
        }
    }
}
