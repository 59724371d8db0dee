/*
 * Shows cancelled appointments in a RecyclerView, one card per MyAppointmentBean, with a spinner
 * row wherever the list holds null. The constructor attaches a scroll listener to a
 * LinearLayoutManager. Near the end of the list it asks the registered OnLoadMoreListener for more
 * rows, then asks nothing more until setLoaded is called. Tapping a card while online stores the
 * appointment in CommenUtil's static fields, opens newAppointmentDetailsScreen with the
 * appointment id and user id, and finishes the host Activity. Offline, it shows the snack bar of
 * NewMyAppointments instead.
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

import java.util.ArrayList;

public class NewCancelledAppointmentAdapter extends RecyclerView.Adapter{

		private Context context;
		RecyclerView recyclrview;
		/**
		 * Held by reference as passed in; a null entry marks a progress row (see getItemViewType).
		 */
		private ArrayList<MyAppointmentBean> chllist;
		Typeface typefaceRegular,
				typefacLighte,
				typefacBold;

		int VIEW_ITEM = 0;
		int VIEW_PROG = 1;
		/**
		 * visibleThreshold is how many rows the last visible row may be short of the end before
		 * more data is requested.
		 */
		private int totalItemCount,
				lastVisibleItem,
				visibleThreshold = 10;

		/**
		 * True from the moment a load is requested until setLoaded is called; while true the
		 * scroll listener requests nothing.
		 */
		private boolean loading;
		private OnLoadMoreListener onLoadMoreListener;
		String imageclick="true",imageclick2="true";
		ConnectionDetector cn;

		public NewCancelledAppointmentAdapter(RecyclerView recyclrview, FragmentActivity context, ArrayList<MyAppointmentBean> chllist)
		{
			this.context = context;
			this.chllist = chllist ;
			this.recyclrview = recyclrview;
			cn = new ConnectionDetector(this.context);
			typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
			typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
			typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");
			// Paging is wired only for a LinearLayoutManager, because findLastVisibleItemPosition
			// comes from it; with any other manager no load-more request is ever made.
			if (recyclrview.getLayoutManager() instanceof LinearLayoutManager) {

				final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclrview.getLayoutManager();

				recyclrview.addOnScrollListener(new RecyclerView.OnScrollListener() {
					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);

						totalItemCount = linearLayoutManager.getItemCount();
						lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

						// Example: with 25 rows and row 15 last visible, 25 <= 15 + 10, so a load
						// is requested; with row 14 last visible it is not. loading is set even
						// when no listener is registered, so a listener set later still waits for
						// setLoaded.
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
			// A null entry becomes a progress row and any other entry a card, so the list itself
			// decides where spinners appear.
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
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.newsingle_cancelled_appointment_item, parent, false);

				holder = new ViewHolder(view);
			} else {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
				holder = new ProgressViewHolder(view);
			}
			return holder;
		}
		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder1, final int position) {

			// Binds from the holder's current adapter position rather than the position argument.
			final int pos = holder1.getAdapterPosition();

			if (holder1 instanceof ViewHolder) {
				final ViewHolder holder = ((ViewHolder) holder1);
				holder.tvDoctorName.setText(chllist.get(pos).getExpertFirstName()+" "+chllist.get(pos).getExpertLastName()+" (#"+chllist.get(pos).getId()+")");
				holder.tvCategoryName.setText(chllist.get(pos).getExpertProfession());
				holder.tvToolUsed.setText("via "+chllist.get(pos).getRequestedCommunicationMode());
			} else {
				// The spinner shows only when this null row is the last one in the list; a null
				// placeholder anywhere else is bound hidden.
				if (pos==(chllist.size()-1)){
					((ProgressViewHolder) holder1).progressBar.setIndeterminate(true);
					((ProgressViewHolder) holder1).progressBar.setVisibility(View.VISIBLE);
				}else{

					((ProgressViewHolder) holder1).progressBar.setVisibility(View.GONE);
				}
			}
		}

		private void showSnackBar(){
			NewMyAppointments.showSnackBar();
		}

		@Override
		public int getItemCount() {

			return chllist.size();
		}

	/**
	 * Non-static so it can use the adapter's typefaces and reach chllist, cn and context from its
	 * click handler.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
	{
		TextView tvDoctorName,tvCategoryName,tvToolUsed;
		ImageView ivCancelled;
		LinearLayout ll_full_card_cancelled_appointment;
		
		public ViewHolder(View itemView) {
			super(itemView);
			tvDoctorName 	= 	(TextView)itemView.findViewById(R.id.tvDoctorName);
			tvDoctorName.setTypeface(typefacBold);
			tvCategoryName 	= 	(TextView)itemView.findViewById(R.id.tvCategoryName);
			tvCategoryName.setTypeface(typefaceRegular);
			tvToolUsed 	= 	(TextView)itemView.findViewById(R.id.tvToolUsed);
			tvToolUsed.setTypeface(typefaceRegular);
			ivCancelled 		= 	(ImageView)itemView.findViewById(R.id.ivCancelled);
			ll_full_card_cancelled_appointment 		= 	(LinearLayout)			itemView.findViewById(R.id.ll_full_card_cancelled_appointment);


			// The listener is set once per holder; onClick finds the row by the holder's position
			// at click time, so a recycled holder opens the row it now shows.
			ll_full_card_cancelled_appointment.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {

			final int pos = getAdapterPosition();
			
			switch (v.getId()) {
			case R.id.ll_full_card_cancelled_appointment:
				if(cn.isConnectingToInternet())
				{
					// The status and the selected bean go into static fields before the start, so
					// they stay reachable after the host is finished.
					CommenUtil.StrAppointmentStatus = "Cancelled";
					CommenUtil.currentSelectedAppointment = (chllist.get(pos));
					Intent intent = new Intent(context, newAppointmentDetailsScreen.class);
					intent.putExtra("AppointmentIdPassed",chllist.get(pos).getId());
					intent.putExtra("StatusPassesFor","Cancelled");
					intent.putExtra("UserId",chllist.get(pos).getUserId());
					intent.putExtra("Notification",false);
					// context is the FragmentActivity given to the constructor, so the cast on the
					// next line holds; the host is finished right after the details screen is
					// started.
					context.startActivity(intent);
					((Activity) context).finish();

				}
				else
					showSnackBar();
				break;
			default:
				break;
			}
			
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
