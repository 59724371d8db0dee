/*
 * Shows a paged list of doctors in a RecyclerView, where each null entry in the list is drawn as a
 * loading-spinner row. A scroll listener asks an OnLoadMoreListener for more rows once the user
 * nears the end. The loading flag blocks further requests until the caller calls setLoaded.
 * Tapping a card opens the doctor's detail page in a web view. Tapping the appointment button
 * stores the doctor in static fields of ServiceConstants and CommenUtil, picks a hospital branch
 * (directly, or through a dialog when there are several), and runs GetPreAppointmentAsync, which
 * fetches available dates, groups them by month and opens the booking screen.
 */
package com.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.ClickLisnerMultiHospitalBranch;
import com.Ralbebex.OnLoadMoreListener;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AllExpertDetailOfflineBean;
import com.bean.AvailabelMonthForAppointment;
import com.bean.AvailableDateForExpert;
import com.bean.OnlineAppointmentDataBean;
import com.qualetec.R;
import com.qualetec.hospital.CircleTransFormForPicasso;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.DividerItemDecoration;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewOfflineAppointMentBook;
import com.qualetec.hospital.Preferences;
import com.qualetec.hospital.WebViewActivity;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class CardViewDataAdapterOfflineDoctor extends RecyclerView.Adapter implements ClickLisnerMultiHospitalBranch {

	private Context context;
	private CountDownTimer countDownTimer;
	/**
	 * Shared with the caller, which appends pages to it; a null element stands for the progress
	 * row shown while the next page loads.
	 */
	ArrayList<AllExpertDetailOfflineBean> chllist;
	Typeface typefaceRegular, typefacLighte, typefacBold;


	ConnectionDetector cn;
	private Dialog dialogSearch;
	ViewHolder holder;

	RecyclerView recyclerView;
	/**
	 * Doctor row saved by ShowDialog, so onClickMultiBranchHospital knows which doctor the chosen
	 * branch belongs to.
	 */
	private int DoclistPos;
	// The minimum amount of items to have below your current scroll position
// before loading more.
	private int visibleThreshold = 10;
	private int lastVisibleItem, totalItemCount;
	/**
	 * Set true once a load is triggered and cleared only by setLoaded; while it is true, scrolling
	 * never calls onLoadMore again.
	 */
	private boolean loading;
	private OnLoadMoreListener onLoadMoreListener;
	/**
	 * View type codes returned by getItemViewType and checked in onCreateViewHolder.
	 */
	int VIEW_ITEM = 0;
	int VIEW_PROG = 1;

	/**
	 * The context is used to show dialogs and start activities, so it needs to be one that can do
	 * both; the three typefaces are loaded from assets once here and reused by every ViewHolder.
	 */
	public CardViewDataAdapterOfflineDoctor(RecyclerView reyclerView, Context con, ArrayList<AllExpertDetailOfflineBean> chllist) {
		this.context = con;
		cn = new ConnectionDetector(context);
		this.chllist = chllist;
		typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		typefacLighte = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		typefacBold = Typeface.createFromAsset(context.getAssets(), "Roboto-Bold.ttf");

		recyclerView = reyclerView;

		// Paging only works when the layout manager is a LinearLayoutManager and is set before
		// this adapter is built; otherwise no scroll listener is attached.
		if (reyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) reyclerView
					.getLayoutManager();

			recyclerView
					.addOnScrollListener(new RecyclerView.OnScrollListener() {
						@Override
						public void onScrolled(RecyclerView recyclerView,
											   int dx, int dy) {
							super.onScrolled(recyclerView, dx, dy);

							totalItemCount = linearLayoutManager.getItemCount();
							lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
							// With 25 items and the last visible position at 15, 25 <= 15 + 10
							// holds and a load starts; at position 14 it does not, since 25 > 24.
							if (!loading
									&& totalItemCount <= (lastVisibleItem + visibleThreshold)) {
								// End has been reached
								if (onLoadMoreListener != null) {
									onLoadMoreListener.onLoadMore();
								}
								// Set even when no listener is registered, so a listener added
								// later is not called until setLoaded runs.
								loading = true;
							}
						}
					});
		}
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry selects the progress row layout; every other entry gets a doctor card.
		return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
	}

	/**
	 * The caller must call this after appending a page (and removing its null placeholder) so the
	 * next scroll past the threshold can trigger another load.
	 */
	public void setLoaded() {
		loading = false;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder vh;
		if (viewType == VIEW_ITEM) {
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.newdoctorofflinelistadapter, parent, false);

			vh = new ViewHolder(v);
		} else {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);

			vh = new ProgressViewHolder(v);
		}
		return vh;
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		// Reads the holder's current adapter position rather than the position argument.
		final int pos = holder.getAdapterPosition();
		if (holder instanceof ViewHolder) {
			try {
				// Loads the profile image cropped to a circle at 80 by 80, bypassing the memory
				// cache, with the default doctor image shown while loading and on error.
				Picasso.with(context)
						.load(chllist.get(pos).getProfileImage())
						.transform(new CircleTransFormForPicasso()).placeholder(R.drawable.doctorimage)
						.memoryPolicy(MemoryPolicy.NO_CACHE).error(R.drawable.doctorimage).resize(80, 80)
						.into(((ViewHolder) holder).profile_pic);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// One try covers all text fields, so an exception such as a non-numeric experience
			// value stops the rest of this block from being bound.
			try {
				((ViewHolder) holder).tvDoctorName.setText(Html.fromHtml(chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastname()));
				// Experience is shown only when it parses above zero; "0" or "0.0" hides both the
				// icon and the text but keeps their space.
				if (Double.parseDouble(chllist.get(pos).getExperienceYears()) > 0) {
					((ViewHolder) holder).imgvExperiance.setVisibility(View.VISIBLE);
					((ViewHolder) holder).tvYearOfExperiance.setVisibility(View.VISIBLE);
					((ViewHolder) holder).tvYearOfExperiance.setText(Html.fromHtml(chllist.get(pos).getExperienceYears() + " " + "Years"));
				} else {
					((ViewHolder) holder).imgvExperiance.setVisibility(View.INVISIBLE);
					((ViewHolder) holder).tvYearOfExperiance.setVisibility(View.INVISIBLE);
				}

				((ViewHolder) holder).tvRecomendation.setText(Html.fromHtml(String.valueOf(chllist.get(pos).getRatingCount())));
				((ViewHolder) holder).tvDoctorAddress.setText("");
				((ViewHolder) holder).tvDoctorOnwerd.setText("");
				// Only the first hospital branch feeds the city and charge; the charge line stays
				// blank when the list is empty or the charge string is exactly "0.00".
				if (!chllist.get(pos).getExpertHospital().isEmpty()) {
					((ViewHolder) holder).tvDoctorAddress.setText(chllist.get(pos).getExpertHospital().get(0).getHospitalBranchCity());

					if (!chllist.get(pos).getExpertHospital().get(0).getConsultationCharge().equals("0.00")) {
						((ViewHolder) holder).tvDoctorOnwerd.setText(Html.fromHtml(chllist.get(pos).getExpertHospital().get(0)
								.getCurrencySign() + " " + chllist.get(pos).getExpertHospital().get(0)
								.getConsultationCharge() + " " + "onwards"));
					}
				}
				((ViewHolder) holder).tvDoctorCatogory.setText(Html.fromHtml(chllist.get(pos).getDisplaySubCategory()));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else {
			final ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
			// Only a progress row at the very end of the list shows its spinner; any other
			// progress row is hidden.
			if (pos == getItemCount() - 1) {
				(progressViewHolder).progressBar.setIndeterminate(true);
				(progressViewHolder).progressBar.setVisibility(View.VISIBLE);

				// Hides the spinner after two seconds whether or not the page has arrived; the
				// one-second ticks do nothing, and each bind replaces the countDownTimer field.
				countDownTimer = new CountDownTimer(2000, 1000) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						(progressViewHolder).progressBar.setIndeterminate(false);
						(progressViewHolder).progressBar.setVisibility(View.GONE);
						cancel();
					}
				}.start();
			} else {
				(progressViewHolder).progressBar.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public int getItemCount() {
		return chllist.size();
	}

	public static class ProgressViewHolder extends RecyclerView.ViewHolder {
		public ProgressBar progressBar;

		public ProgressViewHolder(View v) {
			super(v);
			progressBar = v.findViewById(R.id.progressBar1);
		}
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	/**
	 * Non-static so it can reach the adapter's typefaces, connection checker and list; both the
	 * card and the appointment button route their clicks to onClick.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		final TextView tvYearOfExperiance;


		final TextView tvDoctorName;
		final TextView tvRecomendation;
		final ImageView imgvExperiance;
		final TextView tvDoctorAddress;
		final TextView tvDoctorOnwerd;
		final TextView tvDoctorCatogory;
		final RelativeLayout relMainDoctor;
		private ImageView profile_pic;
		final TextView tvAppointment;
		final CardView cardoffline;

		public ViewHolder(View itemView) {
			super(itemView);
			imgvExperiance = itemView.findViewById(R.id.imgvExperiance);
			relMainDoctor = itemView.findViewById(R.id.relMainDoctor);
			cardoffline = itemView.findViewById(R.id.cardoffline);
			profile_pic = itemView.findViewById(R.id.profile_pic);
			tvYearOfExperiance = itemView.findViewById(R.id.tvYearOfExperiance);
			tvYearOfExperiance.setTypeface(typefaceRegular);
			tvDoctorName = itemView.findViewById(R.id.tvDoctorName);
			tvDoctorName.setTypeface(typefaceRegular);
			tvRecomendation = itemView.findViewById(R.id.tvRecomendation);
			tvRecomendation.setTypeface(typefaceRegular);
			tvDoctorAddress = itemView.findViewById(R.id.tvDoctorAddress);
			tvDoctorAddress.setTypeface(typefaceRegular);
			tvDoctorOnwerd = itemView.findViewById(R.id.tvDoctorOnwerd);
			tvDoctorOnwerd.setTypeface(typefaceRegular);
			tvDoctorCatogory = itemView.findViewById(R.id.tvDoctorCatogory);
			tvDoctorCatogory.setTypeface(typefaceRegular);
			tvAppointment = itemView.findViewById(R.id.tvAppointment);
			tvAppointment.setTypeface(typefaceRegular);
			tvAppointment.setOnClickListener(this);
			cardoffline.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			int pos = getAdapterPosition();
			switch (view.getId()) {
				// Stores the doctor's id, name, image and category in static fields that other
				// screens read, then opens the detail URL in WebViewActivity.
				case R.id.cardoffline:
					if (cn.isConnectingToInternet()) {
						ServiceConstants.DOCTOR_ID = chllist.get(pos).getExpertId();
						ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
						ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastname();
						CommenUtil.DoctorDisplaySubCategory = chllist.get(pos).getDisplaySubCategory();
						ServiceConstants.DOCTOR_PROFILE_LINK = chllist.get(pos).getProfileImage();
						ServiceConstants.DOCTOR_ID = chllist.get(pos).getExpertId();
						if (!chllist.get(pos).getExpertHospital().isEmpty()) {
							// Updated only when the doctor has a hospital; otherwise the value
							// from an earlier tap stays in place.
							CommenUtil.OnwardChargeMoney = chllist.get(pos).getExpertHospital().get(0).getCurrencySign() + " " + chllist.get(pos).getExpertHospital().get(0).getConsultationCharge() + " " + context.getResources().getString(R.string.Onwards);
						}
						System.out.println("SIZE--" + chllist.get(pos).getExpertHospital().size());

						// An empty detail URL, or the literal text "null", shows a toast instead
						// of opening the page.
						if (chllist.get(pos).getDetailUrl().equalsIgnoreCase("") || chllist.get(pos).getDetailUrl().equalsIgnoreCase("null")) {
							Toast.makeText(context, "No details available for this department.", Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(context, WebViewActivity.class);
							intent.putExtra("page_name_tag", "detailurlOfflineList");
							intent.putExtra("urlPass", chllist.get(pos).getDetailUrl());
							context.startActivity(intent);
						}
					} else {
						Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
					}
					break;
				case R.id.tvAppointment:
					if (cn.isConnectingToInternet()) {
						// Records an analytics event before the same static fields are filled as
						// for a card tap.
						NewMyApplication.getInstance().trackEvent("request appointment button in offline doctor list card screen", "click", "offline doctor list card view screen ,request appointment");
						ServiceConstants.DOCTOR_ID = chllist.get(pos).getExpertId();
						ServiceConstants.ProfileImage = chllist.get(pos).getProfileImage();
						ServiceConstants.DOCTOR_NAME = chllist.get(pos).getFirstName() + " " + chllist.get(pos).getLastname();
						CommenUtil.DoctorDisplaySubCategory = chllist.get(pos).getDisplaySubCategory();
						ServiceConstants.DOCTOR_PROFILE_LINK = chllist.get(pos).getProfileImage();
						ServiceConstants.DOCTOR_ID = chllist.get(pos).getExpertId();
						if (!chllist.get(pos).getExpertHospital().isEmpty()) {
							CommenUtil.OnwardChargeMoney = chllist.get(pos).getExpertHospital().get(0).getCurrencySign() + " " + chllist.get(pos).getExpertHospital().get(0).getConsultationCharge() + " " + context.getResources().getString(R.string.Onwards);
						}
						System.out.println("SIZE--" + chllist.get(pos).getExpertHospital().size());
						// Branch choice depends on the hospital count: none sends a single space
						// as the branch id, one sends that branch's id, and more than one opens
						// the picker dialog.
						if (chllist.get(pos).getExpertHospital().size() == 0) {
							new GetPreAppointmentAsync(" ", pos, "Appointment").execute();
						} else {
							if (chllist.get(pos).getExpertHospital().size() == 1) {
								new GetPreAppointmentAsync(chllist.get(pos).getExpertHospital().get(0)
										.getHospitalBranchId(), pos, "Appointment").execute();

							} else if (chllist.get(pos).getExpertHospital().size() > 1) {
								ShowDialog(pos);
							}
						}
					} else {
						Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
					}
					break;

			}
		}
	}

	/**
	 * Builds a dialog listing the doctor's branches; this adapter and the dialog are passed to
	 * NewMultiHospitalDropDownAdapter, so picking a row calls back into
	 * onClickMultiBranchHospital.
	 */
	private void ShowDialog(int pos) {
		DoclistPos = pos;
		dialogSearch = new Dialog(context);
		dialogSearch.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogSearch.setContentView(R.layout.searchscreendialog);
		RecyclerView ltvDoctorSubCatagory = dialogSearch.findViewById(R.id.ltvDoctorSubCatagory);
		ltvDoctorSubCatagory.setLayoutManager(new LinearLayoutManager(context));
		ltvDoctorSubCatagory.addItemDecoration(new DividerItemDecoration(context));
		if (chllist.get(pos).getExpertHospital().size() > 1) {
			NewMultiHospitalDropDownAdapter profileDropDownAdapter = new NewMultiHospitalDropDownAdapter(context, chllist.get(pos).getExpertHospital(), CardViewDataAdapterOfflineDoctor.this, dialogSearch);
			ltvDoctorSubCatagory.setAdapter(profileDropDownAdapter);
			profileDropDownAdapter.notifyDataSetChanged();
		}
		dialogSearch.show();
	}

	/**
	 * Shows a notice telling the user to grant app permissions manually in system settings; the OK
	 * button just cancels the dialog.
	 */
	public void permissiondialog() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.layout_dialog_bell_thanks);

		TextView tvHeading = dialog.findViewById(R.id.tvHeading);
		tvHeading.setText(Html.fromHtml("PLEASE NOTE"));
		tvHeading.setTypeface(typefacBold);

		TextView textView2 = dialog.findViewById(R.id.textView2);
		textView2.setTypeface(typefaceRegular);
		textView2.setText(" In order to use this feature, you must manually allow all app permissions. Go to Settings > App > Permissions > Allow.\nYou are required to do this because of the android version you are using.");

		TextView b_ok_thanks = dialog.findViewById(R.id.b_ok_thanks);
		b_ok_thanks.setTypeface(typefacBold);
		b_ok_thanks.setText(Html.fromHtml("OK"));
		b_ok_thanks.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	@Override
	public void onClickMultiBranchHospital(int pos) {
		System.out.println("DoclistPos" + DoclistPos);
		if (dialogSearch != null && dialogSearch.isShowing()) {
			CommenUtil.hospitalBranchId = chllist.get(DoclistPos).getExpertHospital().get(pos).getHospitalBranchId();
			dialogSearch.dismiss();
			new GetPreAppointmentAsync(CommenUtil.hospitalBranchId, DoclistPos, "Appointment").execute();
		}
	}

	/**
	 * The constructor writes the branch id into the static CommenUtil.hospitalBranchId, and
	 * doInBackground reads it together with ServiceConstants.DOCTOR_ID, so both statics must be
	 * set before execute is called.
	 */
	private class GetPreAppointmentAsync extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		String respons, type, url, token;
		int pos;

		GetPreAppointmentAsync(String hospitalBranchId, int pos, String type) {
			this.pos = pos;
			this.type = type;
			CommenUtil.hospitalBranchId = hospitalBranchId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows a non-cancelable spinner dialog with a transparent background; show is wrapped
			// in try so a failure to display it does not stop the task, and the content view is
			// set after show.
			dialog = new ProgressDialog(context);
			try {
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			if (dialog.getWindow() != null) {
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			}
			dialog.setContentView(R.layout.progress_item_center);
			dialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				// The stored token is sent as a header; any exception is reported to the tracker
				// and null is returned, which onPostExecute turns into a try-again toast.
				token = Preferences.getREAL_TOKEN(context);
				url = "https://clinic-api.example/api/UserOfflineAppointment/GetPreAppointment?expertId=" + ServiceConstants.DOCTOR_ID + "&hospitalBranchId=" + CommenUtil.hospitalBranchId;
				respons = ServiceProcessor.getServiceWithHeaderToken(context, url, token);
				return respons;

			} catch (IllegalStateException e) {
				NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
			} catch (Exception e) {
				NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String resllt) {
			super.onPostExecute(resllt);

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (resllt == null) {
				Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
			} else {
				try {
					System.out.println("ResultAppointment pre data-" + resllt);
					// The status comes from the static CommenUtil.responseCode, not from the
					// response body.
					if (CommenUtil.responseCode == 200) {
						JSONObject jsonObject = new JSONObject(resllt);
						// The Data field is read as a string and parsed again as its own JSON
						// object.
						JSONObject jsonobjData = new JSONObject(jsonObject.getString("Data"));
						ArrayList<OnlineAppointmentDataBean> arrlistOnlineAppointmentData = new ArrayList<>();

						String ReferralMessage = "";
						// ReferralMessage stays empty when the key is missing or holds the literal
						// text "null".
						if (jsonobjData.has("ReferralMessage") && !jsonobjData.getString("ReferralMessage").equalsIgnoreCase("null")) {
							ReferralMessage = jsonobjData.getString("ReferralMessage");
						}

						// Each ExternalField entry becomes a form-field description (parameter,
						// label, type, required) passed to the booking screen.
						if (jsonobjData.has("ExternalField")) {
							JSONArray jarrExternalField = new JSONArray(jsonobjData.getString("ExternalField"));

							if (jarrExternalField.length() > 0) {
								for (int i = 0; i < jarrExternalField.length(); i++) {
									OnlineAppointmentDataBean bean = new OnlineAppointmentDataBean();
									bean.setFieldParam(jarrExternalField.getJSONObject(i).getString("FieldParam"));
									bean.setDisplay(jarrExternalField.getJSONObject(i).getString("DisplayName"));
									bean.setType(jarrExternalField.getJSONObject(i).getString("Type"));
									bean.setRequired(jarrExternalField.getJSONObject(i).getBoolean("Required"));
									arrlistOnlineAppointmentData.add(bean);
								}
							}
						}

						JSONObject jsonObjexpertOnlineSummary = new JSONObject(jsonobjData.getString("ExpertOfflineSummary"));
						JSONArray jsonAvailableTime = new JSONArray(jsonobjData.getString("AvailableTime"));
						ServiceConstants.DOCTOR_NAME = jsonObjexpertOnlineSummary.getString("FirstName") + " " + jsonObjexpertOnlineSummary.getString("Lastname");
						// The first available-time entry seeds the current month group; an empty
						// AvailableTime array throws here, the outer catch swallows it, and no
						// screen opens.
						JSONObject currentObject = new JSONObject(jsonAvailableTime.getJSONObject(0).toString());
						Date oldDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(currentObject.getString("Date"));
						String month = (String) DateFormat.format("MM", oldDate);
						String currentYear = (String) DateFormat.format("yyyy", oldDate);
						ArrayList<AvailabelMonthForAppointment> listAvailabelMonth = new ArrayList<>();
						AvailabelMonthForAppointment availabelMonthForAppointment = new AvailabelMonthForAppointment();
						availabelMonthForAppointment.setMonth(month);
						availabelMonthForAppointment.setYear(currentYear);
						availabelMonthForAppointment.setDate(oldDate);
						ArrayList<AvailableDateForExpert> listAvailableDateForExpert = new ArrayList<>();

						// Group the available dates by month
						for (int i = 0; i < jsonAvailableTime.length(); i++) {
							AvailableDateForExpert availableDateForExper = new AvailableDateForExpert();
							JSONObject jsonObjectDate = new JSONObject(jsonAvailableTime.getJSONObject(i).toString());
							Date newDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(jsonObjectDate.getString("Date"));
							String newMonth = (String) DateFormat.format("MM", newDate);
							String newYear = (String) DateFormat.format("yyyy", newDate);
							if (!month.equals(newMonth)) {
								availabelMonthForAppointment.setAvailableDateForexpert(listAvailableDateForExpert);
								listAvailabelMonth.add(availabelMonthForAppointment);
								listAvailableDateForExpert = new ArrayList<>();
								availabelMonthForAppointment = new AvailabelMonthForAppointment();
								availabelMonthForAppointment.setMonth(newMonth);
								availabelMonthForAppointment.setYear(newYear);
								availabelMonthForAppointment.setDate(newDate);
								month = newMonth;
							}
							String jasonDate = jsonObjectDate.getString("Date");
							System.out.println("jsonDate--" + jasonDate);
							availableDateForExper.setJasonDate(jasonDate);
							// Builds the display text in a fixed US format; if parsing fails, the
							// display date is left unset but the entry is still added.
							try {
								SimpleDateFormat sde = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
								Date mDate = sde.parse(jasonDate);
								SimpleDateFormat dayFormat = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US);
								String monthname = dayFormat.format(mDate);
								availableDateForExper.setDate(monthname);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The Reason field is stored as the availability value for that date.
							availableDateForExper.setAvailable(jsonAvailableTime.getJSONObject(i).getString("Reason"));
							listAvailableDateForExpert.add(availableDateForExper);
						}
						// Closes the last group, which the loop never adds because no later month
						// change follows it.
						availabelMonthForAppointment.setAvailableDateForexpert(listAvailableDateForExpert);
						listAvailabelMonth.add(availabelMonthForAppointment);
						// The grouped months reach the booking screen through a static field,
						// while the profile image, form fields and referral message go in the
						// intent extras.
						CommenUtil.availabelMonthForAppointment = listAvailabelMonth;
						context.startActivity(new Intent(context, NewOfflineAppointMentBook.class).putExtra("profileImage", chllist.get(pos).getProfileImage()).putParcelableArrayListExtra("arrlistOnlineAppointmentData", arrlistOnlineAppointmentData).putExtra("Data_ReferalMessage", ReferralMessage));

					} else {
						try {
							// For any status other than 200 and 500, the server's Message is shown
							// when present; 500 and a missing message both give the generic
							// technical-difficulties toast.
							if (CommenUtil.responseCode != 500) {
								JSONObject json = new JSONObject(resllt);
								if (json.has("Message")) {
									Toast.makeText(context, json.getString("Message"), Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(context, context.getResources().getString(R.string.Technical_Difficulties_try_some_time), Toast.LENGTH_SHORT).show();
								}

							} else {
								Toast.makeText(context, context.getResources().getString(R.string.Technical_Difficulties_try_some_time), Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// Any parsing failure in the success path is reported and swallowed without a
					// toast, leaving the user on the list.
					NewMyApplication.getInstance().trackException(e);
					e.printStackTrace();
				}
			}
		}
	}
}
