/*
 * Shows expert time-slot groups as swipeable pages, lets the user step through them with arrow
 * buttons, and returns the chosen slot to the calling screen as an activity result. The pages and
 * the selection live in static fields of CommenUtil: ExpertTimeSlotBeanMain feeds the adapter,
 * SelectedtimeSet and selectedPosetion are written here, and NewTimeSlected and
 * NormalFormatNewTimeSlected are read when OK is pressed. The caller must fill
 * ExpertTimeSlotBeanMain before starting this screen, because setup reads its first element.
 * Swipes and arrow clicks both end in the pager's page-change listener, which keeps the page
 * index, the shared position and the arrow states in step.
 */
package com.qualetec.hospital;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.NewStyleTimeSlotReshduleAdapter;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewSelectTimeSlotBean;
import com.qualetec.R;
import com.viewpagerindicator.TitlePageIndicator;

import java.util.ArrayList;

public class NewStyleTimeSlotOnlineReshadule extends AppCompatActivity implements View.OnClickListener {
	ViewPager viewPager;
	ImageView imgvPrevious, imgvnext;
	TextView tvSuggestNetTiming;
	TextView tvOk, tvCancel;
	TitlePageIndicator indicator;
	NewStyleTimeSlotReshduleAdapter adapter;
	ArrayList<NewSelectTimeSlotBean> ExpertTimeSlotBean;
	/**
	 * Index of the page on screen. The arrow handlers move it first, and the page-change listener
	 * then sets it to the page the pager actually reports.
	 */
	int currentPage;
	int count = 0;
	ConnectionDetector cn;

	Typeface typefaceRegular;
	Typeface typefacLighte;
	Typeface typefacBold;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newstyletimeslotreshadule);
		ExpertTimeSlotBean = new ArrayList<>();
		cn = new ConnectionDetector(this);
		init();
	}

	public void init() {
		typefaceRegular = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
		typefacLighte = Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
		typefacBold = Typeface.createFromAsset(this.getAssets(), "Roboto-Bold.ttf");

		imgvPrevious = (ImageView) findViewById(R.id.imgvPrevious);
		imgvnext = (ImageView) findViewById(R.id.imgvnext);
		tvOk = (TextView) findViewById(R.id.tvOk);
		tvOk.setOnClickListener(this);
		tvOk.setTypeface(typefaceRegular);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvCancel.setTypeface(typefaceRegular);
		tvSuggestNetTiming = (TextView) findViewById(R.id.tvSuggestNetTiming);
		tvSuggestNetTiming.setTypeface(typefacBold);
		tvCancel.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.pager);
		indicator = (TitlePageIndicator) findViewById(R.id.tab_layout);
		// Scales dp values to pixels. The two zero heights hide the indicator's footer line. The
		// 60dp title padding becomes 120px at density 2.
		float density = getResources().getDisplayMetrics().density;
		indicator.setFooterColor(ContextCompat.getColor(this, R.color.white));
		indicator.setFooterLineHeight(0f * density);
		indicator.setFooterIndicatorHeight(0f * density);
		indicator.setTextColor(ContextCompat.getColor(this, R.color.trans));
		indicator.setSelectedColor(ContextCompat.getColor(this, R.color.blue));
		indicator.setTypeface(typefaceRegular);
		indicator.setTitlePadding(60f * density);
		indicator.setSelectedBold(true);
		// Seeds the shared selection with the first slot group. An empty ExpertTimeSlotBeanMain
		// makes get(0) throw here, so the screen cannot open without data.
		CommenUtil.SelectedtimeSet = CommenUtil.ExpertTimeSlotBeanMain.get(0);
		adapter = new NewStyleTimeSlotReshduleAdapter(getSupportFragmentManager(), CommenUtil.ExpertTimeSlotBeanMain);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		indicator.setViewPager(viewPager);
		// Sets the arrow states for page 0, the pager's starting page, before any page-change
		// event has fired.
		setNextPriviousImage(0);
		imgvnext.setOnClickListener(this);
		imgvPrevious.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// setCurrentItem from the arrow buttons and from loadPAger also raises this
				// callback when the page changes. That makes this the one place where the index is
				// mirrored into CommenUtil.selectedPosetion for code outside this class.
				currentPage = position;
				CommenUtil.selectedPosetion = position;
				setNextPriviousImage(position);
				adapter.notifyItem();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cn.isConnectingToInternet()) {
			NewMyApplication.getInstance().trackScreenView("NewStyleTimeSlotOnlineReshadule  screen");
		} else {
			Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Smooth-scrolls to the given page. The page-change listener then updates currentPage and the
	 * arrows, so this method does not need to.
	 */
	public void loadPAger(int position) {
		viewPager.setCurrentItem(position, true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tvCancel:
				onBackPressed();
				break;
			case R.id.tvOk:

				// The shared value "XYZ" (case ignored) marks that no slot has been picked yet.
				// Any other value is sent back together with its second format.
				if (!CommenUtil.NewTimeSlected.equalsIgnoreCase("XYZ")) {
					loadDialog(CommenUtil.NewTimeSlected, CommenUtil.NormalFormatNewTimeSlected);

				} else {
					Toast.makeText(this, "Please select the time slot", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.imgvPrevious:
                // Stops the index at 0. The pager move is posted to the main-thread queue so it
                // runs after this click returns, while the arrow images are updated at once from
                // the new index.
                if (currentPage > 0) {
                    currentPage--;
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(currentPage, true);
                        }
                    });

					setNextPriviousImage(currentPage);
				}


				break;
			case R.id.imgvnext:
				if (count < CommenUtil.ExpertTimeSlotBeanMain.size() - 1) {
					// Moves the index forward and scrolls the same deferred way as the
					// previous-arrow branch.
					currentPage++;
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							viewPager.setCurrentItem(currentPage, true);
						}
					});
					setNextPriviousImage(currentPage);

				}
				break;
		}
	}

	/**
	 * Puts both time strings into the result intent under fixed keys for the caller's
	 * onActivityResult to read. The value -1 equals Activity.RESULT_OK, and finish() hands the
	 * result back.
	 */
	public void loadDialog(String NewTimeSlected, String hour24HrsFormat) {
		Intent intent = new Intent();
		intent.putExtra("NewTimeSlected", NewTimeSlected);
		intent.putExtra("NormalFormatNewTimeSlected", hour24HrsFormat);
		(this).setResult(-1, intent);
		finish();
	}


	/**
	 * Picks one of three arrow states. On page 0, previous stops taking clicks. On the last page,
	 * next stops taking clicks. Any other page enables both. For example, with 3 pages: 0 disables
	 * previous, 2 disables next, and 1 enables both. With a single page, index 0 matches the first
	 * branch, so next stays clickable.
	 */
	public void setNextPriviousImage(int currentPage) {
		if (currentPage == 0) {
			imgvPrevious.setFocusable(false);
			imgvPrevious.setClickable(false);
			imgvnext.setFocusable(true);
			imgvnext.setClickable(true);
			imgvnext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.date_right_arrow));
			imgvPrevious.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.date_right_arrow));
		} else if (currentPage == CommenUtil.ExpertTimeSlotBeanMain.size() - 1) {
			imgvnext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.date_left_arrow));
			imgvPrevious.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.date_left_arrow));
			imgvnext.setFocusable(false);
			imgvnext.setClickable(false);
			imgvPrevious.setFocusable(true);
			imgvPrevious.setClickable(true);
		} else {
			imgvnext.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.date_right_arrow));
			imgvPrevious.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.date_left_arrow));

			imgvPrevious.setFocusable(true);
			imgvPrevious.setClickable(true);
			imgvnext.setFocusable(true);
			imgvnext.setClickable(true);
		}
	}


}
