/*
 * Shows completed appointments in a RecyclerView, one card per MyAppointmentBean, with the
 * appointment's fixed time formatted on each card. A scroll listener added in the constructor asks
 * the OnLoadMoreListener for more rows near the end, then waits for setLoaded before asking again.
 * Null list entries are drawn as progress rows. A tapped card, while online, stores the
 * appointment in CommenUtil, opens newAppointmentDetailsScreen with its id and user id, and
 * finishes the host; offline it shows NewMyAppointments' snack bar.
 */
package com.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Ralbebex.OnLoadMoreListener;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.MyAppointmentBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewMyAppointments;
import com.qualetec.hospital.newAppointmentDetailsScreen;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class NewCompletedAppointmentAdapter extends RecyclerView.Adapter{

		private Context context;
		RecyclerView recyclrview;
		/**
		 * Held by reference as passed in; null entries are drawn as progress rows.
		 */
		private ArrayList<MyAppointmentBean> chllist;
		Typeface typefaceRegular, 
				 typefacLighte, 
				 typefacBold;

	    int VIEW_ITEM = 0;
	    int VIEW_PROG = 1;
	    private int totalItemCount,
	                lastVisibleItem,
	                visibleThreshold = 10;

	    /**
	     * Set when a load is requested and cleared only by setLoaded, so at most one request is
	     * pending at a time.
	     */
	    private boolean loading;
	    private OnLoadMoreListener onLoadMoreListener;
		String imageclick="true",imageclick2="true";
		ConnectionDetector cn;


		public NewCompletedAppointmentAdapter(RecyclerView recyclrview, FragmentActivity context, ArrayList<MyAppointmentBean> chllist)
		{
			this.context = context;
			this.chllist = chllist ;
			this.recyclrview = recyclrview;
			typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
			typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
			typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
			cn = new ConnectionDetector(this.context);
			// Paging works only with a LinearLayoutManager, which supplies
			// findLastVisibleItemPosition; with any other manager nothing is ever requested.
			if (recyclrview.getLayoutManager() instanceof LinearLayoutManager) {

				final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclrview.getLayoutManager();

				recyclrview.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);

						totalItemCount = linearLayoutManager.getItemCount();
						lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

						// Example: with 40 rows and row 30 last visible, 40 <= 30 + 10, so a load
						// is requested; with row 29 last visible it is not. loading is set even
						// with no listener registered.
						if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
							if (onLoadMoreListener != null) {
								onLoadMoreListener.onLoadMore();
							}
							loading = true;
						}
					}
				});
			}
		}


		@Override
		public int getItemViewType(int position) {
			// Null entries become progress rows, anything else a completed-appointment card.
			return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
		}

		public void setLoaded() {
			loading = false;
		}

		public void  setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
			this.onLoadMoreListener = onLoadMoreListener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder;

			if (viewType == VIEW_ITEM) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsingle_completed_appointment_item, parent, false);

				holder = new ViewHolder(view);
			} else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
				holder = new ProgressViewHolder(view);
			}
			return holder;
		}
		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {

			// Takes the holder's current adapter position, which the click listener below captures
			// as a final value.
			final int pos = holder1.getAdapterPosition();

			if (holder1 instanceof ViewHolder) {
				final ViewHolder holder = ((ViewHolder) holder1);
				// A new listener is attached on every bind and replaces the previous one, so the
				// captured pos matches the row last bound to this holder.
				holder.ll_full_card_completed_appointment.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {

						if (cn.isConnectingToInternet())
						{
							CommenUtil.StrAppointmentStatus = "Completed";
							Intent intent = new Intent(context, newAppointmentDetailsScreen.class);
							// The selected bean goes into a static field before the start, so it
							// stays reachable after the host is finished.
							CommenUtil.currentSelectedAppointment = (chllist.get(pos));
							intent.putExtra("AppointmentIdPassed",chllist.get(pos).getId());
							intent.putExtra("StatusPassesFor","Completed");
							intent.putExtra("UserId",chllist.get(pos).getUserId());
							intent.putExtra("Notification",false);
							context.startActivity(intent);
							((Activity)context).finish();
						}
						else
							showSnackBar();
		            }
		        });
				holder.tvDoctorName.setText(chllist.get(pos).getExpertFirstName()+" "+chllist.get(pos).getExpertLastName()+" (#"+chllist.get(pos).getId()+")");
				holder.tvToolUsed.setText("via "+chllist.get(pos).getRequestedCommunicationMode());
				// Expected in the yyyy-MM-dd'T'HH:mm:ss form parsed below.
				String st = chllist.get(pos).getAppointmentFixedTime();
				// HH is the 0-23 hour field. Locale.US keeps parsing independent of the device
				// language. No time zone is set, so parsing and formatting both use the device
				// zone and the wall-clock time is shown unchanged.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
				Date yourDate;
				try {
					yourDate = sdf.parse(st);
				} catch (ParseException e) {
					// A parse failure leaves yourDate null and is only logged.
					yourDate = null;
					e.printStackTrace();
				}

				System.out.println(yourDate);

				// An unparseable time clears the field instead of crashing
				if (yourDate != null) {
					// hh is the 1-12 hour and a is the AM/PM marker, so a stored 14:05:00 shows as
					// 02:05 PM.
					SimpleDateFormat sdf1 = new SimpleDateFormat("hh:mm a",Locale.US);

					String Time = sdf1.format(yourDate);
					System.out.println("time--"+Time);

					// Gives the day name, month name, two-digit day and year, in English because
					// of Locale.US; the card shows the time first, then this date after a space.
					SimpleDateFormat sdf4 = new SimpleDateFormat("EEE, MMM dd, yyyy",Locale.US);

					String Date = sdf4.format(yourDate);
					System.out.println("date--"+Date);
		      holder.tvTimeFixedAt.setText(Time+" "+Date);
				} else {
					holder.tvTimeFixedAt.setText("");
				}

			} else {
				// The spinner shows only when the null row is last in the list; a null placeholder
				// elsewhere is bound hidden.
				if (pos==(chllist.size()-1)){
					((ProgressViewHolder) holder1).progressBar.setIndeterminate(true);
					((ProgressViewHolder) holder1).progressBar.setVisibility(View.VISIBLE);
				}else{

					((ProgressViewHolder) holder1).progressBar.setVisibility(View.GONE);
				}
			}
		}

	/**
	 * Calls a static method of NewMyAppointments, so the adapter needs no reference to that
	 * screen.
	 */
	private void showSnackBar(){
		NewMyAppointments.showSnackBar();
	}

		@Override
		public int getItemCount() {

			return chllist.size();
		}

	/**
	 * Non-static so it can apply the adapter's typefaces; it sets up no click handling itself,
	 * because onBindViewHolder attaches the card listener on each bind.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder
	{
		TextView tvDoctorName,tvTimeFixedAt,tvToolUsed;
		ImageView ivConfirmed;
		LinearLayout ll_full_card_completed_appointment;

		public ViewHolder(View itemView) {
			super(itemView);
			tvDoctorName 	= 	(TextView)itemView.findViewById(R.id.tvDoctorName);
			tvDoctorName.setTypeface(typefacBold);
			tvTimeFixedAt 	= 	(TextView)itemView.findViewById(R.id.tvTimeFixedAt);
			tvTimeFixedAt.setTypeface(typefaceRegular);
			tvToolUsed 	= 	(TextView)itemView.findViewById(R.id.tvToolUsed);
			tvToolUsed.setTypeface(typefaceRegular);
			ivConfirmed 		= 	(ImageView)itemView.findViewById(R.id.ivConfirmed);
			ll_full_card_completed_appointment 		= 	(LinearLayout)			itemView.findViewById(R.id.ll_full_card_completed_appointment);

		}

	}


	    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
	        public ProgressBar progressBar;

	        public ProgressViewHolder(View v) {
	            super(v);
	            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
	        }
	    }
	}
