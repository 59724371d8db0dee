/*
 * Shows a paged, filterable list of doctors loaded from a web service and runs the consult flow
 * that starts from one chosen doctor. onCreateView inflates the layout once, and init wires the
 * views and listeners. onResume reads shared static state in CommenUtil, such as speciality,
 * filter flags and clear-all, and either keeps the loaded list or resets paging and calls
 * loadAdapter. loadAdapter builds a new adapter over arr_expertList, fetches page one and
 * registers the load-more hook, and GetExpertDetailsOnline_Async parses each page and sets online
 * to stop paging. loadPhoneVideoChatDialog, loadConsultNowDialog and CallingAsync then take an
 * expert through tool choice, duration choice and either a phone call request or the chat/video
 * screen.
 */
package com.quarevex;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.OnLoadMoreListener;
import com.adapter.CaredViewDataAdapterForSearchList;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AllExpertDetailsBean;
import com.bean.FilterFiledRequiredBean;
import com.bean.NewDurationPackBean;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.MyRecyclerScroll;
import com.qualetec.hospital.NewConectingChatandVideo;
import com.qualetec.hospital.NewFilterFoShareReport;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewSpecialitesForShareReport;
import com.qualetec.hospital.NewThanksPageAfterCall;
import com.qualetec.hospital.Preferences;
import com.qualetec.hospital.WalletActivtiy;
import com.pusher.client.Pusher;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewDoctorSearchList extends Fragment {

	Typeface typefaceRegular, typefacLighte, typefacBold;
	LinearLayoutManager mLayoutManager;
	RecyclerView reclDoctorList;
	AllExpertDetailsBean chllist;
	/**
	 * Wallet balance passed into loadPhoneVideoChatDialog; loadConsultNowDialog formats it to two
	 * decimals for display.
	 */
	double userBalance;
	String userCurrencySign, opinion;
	/**
	 * Duration packs for phone, video and chat. loadPhoneVideoChatDialog replaces all three, and
	 * their emptiness decides which tools it enables.
	 */
	ArrayList<NewDurationPackBean> ExpertDurationDetail, ExpertDurationDetailVideo, ExpertDurationDetailChat;
	RadioGroup rdgDuration;
	 /**
	  * Set by setexpertTool from the expert's availability; ALL_SHOW is true only when phone,
	  * video and chat are all available and IVR login status is off.
	  */
	 boolean VIDEO_BUTTON_SHOW = false;
	 boolean PHONE_BUTTON_SHOW = false;
	 boolean CHAT_BUTTON_SHOW = false;
	 boolean ALL_SHOW = false;
	/**
	 * selectedTool holds "Phone", "Video" or "Chat" once a tool is tapped, and the Consult button
	 * branches on it. keyword is copied once from CommenUtil and sent with every page request.
	 */
	String selectedTool, Type = null, keyword = "",searchText="";
	ConnectionDetector cn;
	ImageView imgvFilter,imgvSearchAndClearAll;
	FrameLayout relMain;
	SwipeRefreshLayout swipeContainer;
	protected Handler handler;
	TextView tvNoListToShow, tvSplecality,tvPullToRefreshe;
	RelativeLayout pullToRefresh,relHideBar;
	/**
	 * pageNumber counts pages requested so far; the fetch task increments it before building its
	 * request, so 0 means nothing has been asked for yet.
	 */
	int pageNumber, masterCategoryId, fabMargin,pageNumberForSearch;

	View view = null;
	/**
	 * Cleared on every reset together with excludedidStr, whose value is sent as excludeExpertIds
	 * on every page request.
	 */
	HashMap<String, String> excludeIds;
	String excludedidStr = "";
	
	private ArrayList<AllExpertDetailsBean> arr_expertList;
	CaredViewDataAdapterForSearchList mAdapter;
	/**
	 * online set true means no further page is fetched: getWebServiceData starts a task only while
	 * it is false. backGroundTaskcheckTask is a scratch flag that the click and refresh handlers
	 * recompute before each use.
	 */
	boolean online,backGroundTaskcheckTask=false;
	boolean checkTask = false;
CardView crdSplecality;
Intent intent;
boolean checkStatus;

boolean onileData ;
/**
 * True only after GetFilterRequiredFielData parsed at least one filter field; the filter button
 * does nothing while it is false.
 */
boolean fiterSet;
Pusher pusher;
ArrayList<FilterFiledRequiredBean> filterFielReuired;
/**
 * Last page-fetch task started; the listeners read its status to refuse new actions while a load
 * is under way.
 */
GetExpertDetailsOnline_Async backGroundTask;
MyRecyclerScroll scrollListener;
	/**
	 * Runs on every return to the fragment. It clears the per-consult globals, syncs the
	 * speciality label with CommenUtil, decides whether the list must be reloaded, and refetches
	 * the filter field definitions.
	 */
	@Override
	public void onResume() {
		// Resets the selection left over from any earlier consult attempt, so each dialog flow
		// starts from a blank state; IsFreeConsultation false also silences the "Please Select the
		// Duration" toast.
		CommenUtil.FirstTimeJsonString = "";
		CommenUtil.currentSelectedTimeSlot = "XYZ";
		CommenUtil.selectedConcultaionMode = "XYZ";
		CommenUtil.currenselected = "";
		CommenUtil.currenselectedToolName = "";
		CommenUtil.IsFreeConsultation = false;

		// Three label states: "SHOW ALL SPECIALITIES" shows the hint text, "Select speciality"
		// keeps the hint colour, and any other name is shown in blue with the close icon, which
		// turns the icon into a clear button.
		if (CommenUtil.SelectedSpecialityNameShare.equalsIgnoreCase("SHOW ALL SPECIALITIES")) {
			tvSplecality.setText("Select speciality");
			tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
			imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.search_light));
			
		} else if (CommenUtil.SelectedSpecialityNameShare.equalsIgnoreCase("Select speciality")) {
			tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
			imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.search_light));

			
		} else {

			tvSplecality.setText(CommenUtil.SelectedSpecialityNameShare);
			imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.blue_close));
			tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
		}

		// With no filter applied and no clear-all, the loaded list is kept only if it holds at
		// least 10 rows and the speciality did not change. For example, coming back with 23 rows
		// loaded and the same speciality keeps them; 7 rows or a new speciality triggers a full
		// reload.
		if (!CommenUtil.isCheckedShare && !CommenUtil.isClearAllTrueShare) {
			if(!arr_expertList.isEmpty() && arr_expertList.size() >= 10 && !CommenUtil.isSpecialityChangeShare){
				
			}
			else{
				tvNoListToShow.setVisibility(View.GONE);
				imgvFilter.setVisibility(View.VISIBLE);
				// The scroll listener is rebuilt before the reload; loadScrolView removes the old
				// one first, so listeners do not stack.
				loadScrolView();
				
				arr_expertList.clear();
				excludedidStr = "";
				masterCategoryId = 4;
				// Consumes the speciality-changed flag so the next resume does not reload again
				// for the same change.
				CommenUtil.isSpecialityChangeShare = false;
				searchText = "";
				excludeIds.clear();
				pageNumber = 0;
				pageNumberForSearch = 0;
				
				loadAdapter();
			}
		}
		else{
			tvNoListToShow.setVisibility(View.GONE);
			imgvFilter.setVisibility(View.VISIBLE);
			loadScrolView();
			excludedidStr = "";
			excludeIds.clear();
			searchText = "";
			arr_expertList.clear();
			
			CommenUtil.isClearAllTrue = false;
			
			masterCategoryId = 4;
			pageNumber = 0;
			pageNumberForSearch = 0;
			
			loadAdapter();
		}
		
		// The filter icon shows its active variant whenever a filter is applied.
		if(CommenUtil.isCheckedShare){
			imgvFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.filter_a));
		}else
			imgvFilter.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.newfilter));
		
		// Cleared before the refetch so repeated resumes do not append duplicate fields; fiterSet
		// false keeps the filter button inert until the new data is parsed.
		filterFielReuired.clear();
		fiterSet = false;
		new GetFilterRequiredFielData().execute();
		
		super.onResume();
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The layout is inflated only on the first call; later calls reuse the same View, while
		// init still re-finds views and rebuilds the list, map and listeners.
		if (view == null)
			view = inflater.inflate(R.layout.newdoctosearchlist, container,
					false);

		online = false;
		filterFielReuired = new ArrayList<FilterFiledRequiredBean>();
		// Read once here; the same keyword fills the no-results message in init and is URL-encoded
		// into every page request.
		keyword = CommenUtil.keyword;
		tvPullToRefreshe = (TextView) view.findViewById(R.id.tvPullToRefreshe);
		ExpertDurationDetail = new ArrayList<NewDurationPackBean>();
		ExpertDurationDetailVideo = new ArrayList<NewDurationPackBean>();
		ExpertDurationDetailChat = new ArrayList<NewDurationPackBean>();
		chllist = new AllExpertDetailsBean();

		typefaceRegular = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Regular.ttf");
		typefacLighte = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Light.ttf");
		typefacBold = Typeface.createFromAsset(getActivity().getAssets(),
				"Roboto-Bold.ttf");

		cn = new ConnectionDetector(getActivity());
		// The pull-to-refresh hint is shown only when there is no connection at creation time.
		if (cn.isConnectingToInternet()) {
			tvPullToRefreshe.setVisibility(View.GONE);
		}
		else{
			tvPullToRefreshe.setVisibility(View.VISIBLE);
		}
		init();

		return view;
	}

	/**
	 * Binds views, sets the initial paging state and installs the refresh, speciality, clear and
	 * filter listeners; it must run before onResume, which uses arr_expertList, excludeIds and the
	 * views it assigns.
	 */
	public void init() {
		// Extra distance used by hide() so the filter button slides fully out of view.
		fabMargin = getResources().getDimensionPixelSize(R.dimen.fab_margin);
		imgvSearchAndClearAll = (ImageView) view.findViewById(R.id.imgvSearchAndClearAll);
		relHideBar = (RelativeLayout) view.findViewById(R.id.relHideBar);
		swipeContainer = (SwipeRefreshLayout) view
				.findViewById(R.id.swipeContainer);
		tvNoListToShow = (TextView) view.findViewById(R.id.tvNoListToShow);
		tvNoListToShow.setText("No search results found for '"+keyword+"'");
		tvSplecality = (TextView) view.findViewById(R.id.tvSplecality);
		tvSplecality.setTypeface(typefaceRegular);

		tvNoListToShow.setTypeface(typefaceRegular);
		relMain = (FrameLayout) view.findViewById(R.id.relMain);

		imgvFilter = (ImageView) view.findViewById(R.id.imgvFilter);
		pullToRefresh = (RelativeLayout) view.findViewById(R.id.pullToRefresh);
		// A new list on every init; loadAdapter later hands this same list object to each new
		// adapter.
		arr_expertList = new ArrayList<AllExpertDetailsBean>();
		crdSplecality = (CardView)view.findViewById(R.id.crdSplecality);
		
		masterCategoryId = 4;
		excludeIds = new HashMap<String, String>();
		pageNumber = 0;
		pageNumberForSearch = 0;

		reclDoctorList = (RecyclerView) view
				.findViewById(R.id.reclDoctorList);
		handler = new Handler();
		reclDoctorList.setHasFixedSize(true);
		mLayoutManager = new LinearLayoutManager(getActivity());
		reclDoctorList.setLayoutManager(mLayoutManager);
		onileData = true;
		excludeIds.clear();
		excludedidStr = "";
		searchText = "";
		
		// Pull-to-refresh reloads from page one, but only when connected and no fetch is in
		// progress; otherwise it just stops the spinner.
		swipeContainer
		.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (cn.isConnectingToInternet()) {
					backGroundTaskcheckTask = true;
					imgvFilter.setVisibility(View.VISIBLE);
					tvPullToRefreshe.setVisibility(View.GONE);
					
					// The third clause is true for any status other than FINISHED, so the reload
					// goes ahead only when no task has ever started or the last one has finished.
					if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || 
							backGroundTask.getStatus() == AsyncTask.Status.PENDING || backGroundTask.getStatus() != AsyncTask.Status.FINISHED )) {
						backGroundTaskcheckTask = false;
					}
					if(backGroundTaskcheckTask){
						tvNoListToShow.setVisibility(View.GONE);
						imgvFilter.setVisibility(View.VISIBLE);
						excludedidStr = "";
						searchText = "";
						excludeIds.clear();
						arr_expertList.clear();
						
						masterCategoryId = 4;
						
						pageNumber = 0;
						pageNumberForSearch = 0;
						
						loadAdapter();
					}else{
						swipeContainer.setRefreshing(false);
					}
				} else {
					swipeContainer.setRefreshing(false);
					Toast.makeText(getActivity(),
							"No Internet Connection",
							Toast.LENGTH_SHORT).show();
				}
			
			}
		});
	
		// Opens the speciality picker when connected and no page load is running; otherwise shows
		// a wait message or a no-connection toast.
		crdSplecality.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(cn.isConnectingToInternet()){
					backGroundTaskcheckTask = true;
					 
					if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || 
							backGroundTask.getStatus() == AsyncTask.Status.PENDING || backGroundTask.getStatus() != AsyncTask.Status.FINISHED )) {
						backGroundTaskcheckTask = false;
					}
					if(backGroundTaskcheckTask){
						startActivity(new Intent(getActivity(), NewSpecialitesForShareReport.class));
					}else{
						Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG)
						.show();
					}
				}else{
					Toast.makeText(getActivity(),
							"No Internet Connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Acts as search or clear depending on CommenUtil.SelectedSpecialityIdShare: empty opens
		// the picker, non-empty clears it, restores the hint label and reloads the unfiltered
		// list.
		imgvSearchAndClearAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				if(cn.isConnectingToInternet()){
					backGroundTaskcheckTask = true;
					
					if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || 
							backGroundTask.getStatus() == AsyncTask.Status.PENDING || backGroundTask.getStatus() != AsyncTask.Status.FINISHED )) {
						backGroundTaskcheckTask = false;
					}
					if(backGroundTaskcheckTask){
						
						if(CommenUtil.SelectedSpecialityIdShare.isEmpty()){
							startActivity(new Intent(getActivity(), NewSpecialitesForShareReport.class));	
						}else{
							
							// Cleared before loadAdapter so the next request sends an empty
							// subCategoryIds.
							CommenUtil.SelectedSpecialityIdShare = "";
							
							tvSplecality.setText("Select speciality");
							tvSplecality.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
							imgvSearchAndClearAll.setImageDrawable(ContextCompat.getDrawable(getActivity(),
									R.drawable.search_light));
							
							tvNoListToShow.setVisibility(View.GONE);
							imgvFilter.setVisibility(View.VISIBLE);
							excludedidStr = "";
							searchText = "";
							excludeIds.clear();
							arr_expertList.clear();
							
							masterCategoryId = 4;
							
							pageNumber = 0;
							pageNumberForSearch = 0;
							
							loadAdapter();
						}
					}else{
						Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG)
						.show();
					}
					
				}else{
					Toast.makeText(getActivity(),
							"No Internet Connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// Opens the filter screen with the parsed field list as a parcelable extra. When connected
		// but fiterSet is false the tap does nothing, not even a toast.
		imgvFilter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (cn.isConnectingToInternet()) {
					if(fiterSet){
						backGroundTaskcheckTask = true;
						
						if (backGroundTask != null && (backGroundTask.getStatus() == AsyncTask.Status.RUNNING || 
								backGroundTask.getStatus() == AsyncTask.Status.PENDING || backGroundTask.getStatus() != AsyncTask.Status.FINISHED )) {
							backGroundTaskcheckTask = false;
						}
						
						if(backGroundTaskcheckTask){
							startActivity(new Intent(getActivity(), NewFilterFoShareReport.class).
									putParcelableArrayListExtra("filterFielReuired", filterFielReuired));
						}else{
							Snackbar.make(relMain, "Please wait previous data is loading", Snackbar.LENGTH_LONG)
							.show();
						}
					}
				} else {
					Toast.makeText(getActivity(),
							"No Internet Connection",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		loadScrolView();
	}

	/**
	 * Installs show/hide animations for the top bar and filter button driven by list scrolling;
	 * the previous listener is removed first, since init and onResume both call this.
	 */
	public void loadScrolView() {
		if (scrollListener != null)
			reclDoctorList.removeOnScrollListener(scrollListener);
		scrollListener = new MyRecyclerScroll() {
			@Override
			public void show() {
				relHideBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
				relHideBar.animate().alpha(1).setInterpolator(new DecelerateInterpolator(1)).start();
				imgvFilter.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
			}
			
			@Override
			public void hide() {
				// Hiding moves the bar up 80 px while fading it out, and pushes the filter button
				// below its position by its own height plus fabMargin.
				relHideBar.animate().translationY(-80).setInterpolator(new AccelerateInterpolator(2)).start();
				relHideBar.animate().alpha(0).setInterpolator(new AccelerateInterpolator(1)).start();
				
				imgvFilter.animate().translationY(imgvFilter.getHeight()+fabMargin).setInterpolator(new AccelerateInterpolator(2)).start();
			}
		};
		reclDoctorList.addOnScrollListener(scrollListener);
	}
	
	/**
	 * Full reset to page one: it clears paging state and the list, builds a new adapter over
	 * arr_expertList, starts the first fetch and then registers load-more on that adapter.
	 */
	public void loadAdapter() {
		
		// online false is required here; otherwise getWebServiceData would skip the first-page
		// request.
		online = false;
		pageNumber = 0;
		pageNumberForSearch = 0;
		excludedidStr = "";
		excludeIds.clear();
		searchText = "";
		
		onileData = true;
		arr_expertList.clear();
		// The fragment itself is passed into the adapter along with the RecyclerView and the
		// shared list.
		mAdapter = new CaredViewDataAdapterForSearchList(NewDoctorSearchList.this, reclDoctorList,getActivity(),
				arr_expertList);
		swipeContainer.setRefreshing(false);
		reclDoctorList.setAdapter(mAdapter);
		
		// The fetch runs before loadData, but loadData still registers on the new mAdapter before
		// the async result arrives on the main thread.
		getWebServiceData();
		
		loadData();
	}

	/**
	 * Registers the adapter's load-more callback, which fetches the next page.
	 */
	public void loadData() {
		mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// A null entry is appended as a placeholder row only while more pages remain and
				// the device is connected. The fetch result removes the last item whenever
				// pageNumber is above 1, relying on this placeholder being last.
				if (!online && cn.isConnectingToInternet()) {
					arr_expertList.add(null);
					mAdapter.notifyItemInserted(arr_expertList
							.size() - 1);
				}

				// Called even when no placeholder was added; getWebServiceData then does nothing
				// once online is true.
				getWebServiceData();
			}
		});
		
	}

	/**
	 * Starts one page fetch when connected and paging is not finished, and keeps the task in
	 * backGroundTask so the listeners can check its status.
	 */
	public void getWebServiceData() {
			swipeContainer.setRefreshing(false);
			if (cn.isConnectingToInternet()) {
				tvPullToRefreshe.setVisibility(View.GONE);
				if (!online) {
					backGroundTask = new GetExpertDetailsOnline_Async();
					backGroundTask.execute();
				}
			} else {
				Toast.makeText(getActivity(),
						"No Internet Connection",
						Toast.LENGTH_SHORT).show();
			}
	}

	/**
	 * Derives the four button flags from the expert's availability. IVR login status wins and
	 * shows phone only. Otherwise the pair checks apply, and the last block handles single tools.
	 * In that block a later match overrides an earlier one, so with video and chat but no phone
	 * the chat check runs last and only CHAT_BUTTON_SHOW ends true.
	 */
	public void setexpertTool(AllExpertDetailsBean chllist) {

		if (chllist.isIvrLoginStatus()) {

			PHONE_BUTTON_SHOW = true;
			VIDEO_BUTTON_SHOW = false;
			CHAT_BUTTON_SHOW = false;

			ALL_SHOW = false;

		} else if (chllist.isVideoAvailable() && chllist.isChatAvailable()
				&& chllist.isPhoneAvailable()) {

			PHONE_BUTTON_SHOW = false;
			VIDEO_BUTTON_SHOW = false;
			CHAT_BUTTON_SHOW = false;

			ALL_SHOW = true;
		}

		else if (chllist.isVideoAvailable() && chllist.isPhoneAvailable()) {
			

			PHONE_BUTTON_SHOW = true;
			VIDEO_BUTTON_SHOW = true;
			CHAT_BUTTON_SHOW = false;

			ALL_SHOW = false;

		} else if (chllist.isVideoAvailable() && chllist.isChatAvailable()
				&& chllist.isPhoneAvailable()) {
			

			PHONE_BUTTON_SHOW = false;
			VIDEO_BUTTON_SHOW = true;
			CHAT_BUTTON_SHOW = true;

			ALL_SHOW = false;

		} else if (chllist.isChatAvailable() && chllist.isPhoneAvailable()) {
			

			PHONE_BUTTON_SHOW = true;
			VIDEO_BUTTON_SHOW = false;
			CHAT_BUTTON_SHOW = true;
			
			ALL_SHOW = false;

		} else {

			if (chllist.isVideoAvailable()) {
				VIDEO_BUTTON_SHOW = true;

				PHONE_BUTTON_SHOW = false;
				CHAT_BUTTON_SHOW = false;
				
				ALL_SHOW = false;

			}

			if (chllist.isPhoneAvailable()) {
				PHONE_BUTTON_SHOW = true;

				VIDEO_BUTTON_SHOW = false;
				CHAT_BUTTON_SHOW = false;
				
				ALL_SHOW = false;

			}

			if (chllist.isChatAvailable()) {

				PHONE_BUTTON_SHOW = false;
				VIDEO_BUTTON_SHOW = false;
				CHAT_BUTTON_SHOW = true;
				
				ALL_SHOW = false;

			}

		}

	}

	/**
	 * Shows the tool picker for one expert and stores the arguments in fields, since the click
	 * handlers and the later duration dialog read them. Which of phone, video and chat are enabled
	 * depends on which duration lists are non-empty, checked in this order: all three, chat and
	 * phone, chat and video, phone and video, phone only, video only; the final fallback enables
	 * chat.
	 */
	@SuppressWarnings("deprecation")
	public void loadPhoneVideoChatDialog(final double userBalance,
			final String userCurrencySign,
			final AllExpertDetailsBean chllist,
			final ArrayList<NewDurationPackBean> durationList,
			final ArrayList<NewDurationPackBean> videoDurationList,
			final ArrayList<NewDurationPackBean> chatDurationList) {

		this.chllist = chllist;
		this.userBalance = userBalance;
		this.userCurrencySign = userCurrencySign;
		ExpertDurationDetail = durationList;
		ExpertDurationDetailVideo = videoDurationList;
		ExpertDurationDetailChat = chatDurationList;

		// Updates the fragment's flag fields only; the dialog below decides what to enable from
		// the duration lists and the IVR status.
		setexpertTool(this.chllist);
		Type = null;

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.newpreselectionmode);

		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.setCancelable(true);

		LinearLayout linearSelectType = (LinearLayout) dialog
				.findViewById(R.id.linearSelectTypye);
		LinearLayout linevideoChat = (LinearLayout) dialog
				.findViewById(R.id.linevideoChat);

		RelativeLayout relPhone = (RelativeLayout) dialog.findViewById(R.id.relPhone);
		RelativeLayout relVideo = (RelativeLayout) dialog.findViewById(R.id.relVideo);
		RelativeLayout relChat = (RelativeLayout) dialog.findViewById(R.id.relChat);
		

		final ImageView imgvPhone = (ImageView) dialog.findViewById(R.id.imgvPhone);
		final ImageView imgvVideo = (ImageView) dialog.findViewById(R.id.imgvVideo);
		final ImageView imgvChat = (ImageView) dialog.findViewById(R.id.imgvChat);

		final TextView tvPhone = (TextView) dialog.findViewById(R.id.tvPhone);
		final TextView tvVideo = (TextView) dialog.findViewById(R.id.tvVideo);
		final TextView tvChat = (TextView) dialog.findViewById(R.id.tvChat);

		TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
		TextView tvNetworkCheck = (TextView) dialog
				.findViewById(R.id.tvNetworkCheck);
		TextView tvNetwork = (TextView) dialog.findViewById(R.id.tvNetwork);

		tvChat.setTypeface(typefaceRegular);
		tvPhone.setTypeface(typefaceRegular);
		tvVideo.setTypeface(typefaceRegular);
		txt1.setTypeface(typefaceRegular);
		tvNetworkCheck.setTypeface(typefaceRegular);
		tvNetwork.setTypeface(typefaceRegular);

		// IVR login status forces a phone-only dialog whatever the duration lists hold.
		if (this.chllist.isIvrLoginStatus()) {
			linearSelectType.setWeightSum(3);

			relVideo.setClickable(false);
			relChat.setClickable(false);
			relPhone.setClickable(true);
			
			relVideo.setEnabled(false);
			relChat.setEnabled(false);
			relPhone.setEnabled(true);

			imgvPhone.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.phone_gray));
			imgvVideo.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.video_lightgray));
			imgvChat.setImageDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.chat_lightgray));

			
			tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
			tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
			tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
			
			
		} else {
			// Each branch also writes the matching show flags back onto the expert bean and sets
			// icons and colours, so the dialog shows the same state as the bean.
			if (!ExpertDurationDetail.isEmpty()
					&& !ExpertDurationDetailVideo.isEmpty()
					&& !ExpertDurationDetailChat.isEmpty()) {
				this.chllist.setALL_SHOW(true);

				linearSelectType.setWeightSum(3);

				relVideo.setClickable(true);
				relChat.setClickable(true);
				relPhone.setClickable(true);
				
				relVideo.setEnabled(true);
				relChat.setEnabled(true);
				relPhone.setEnabled(true);
				

				imgvPhone.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.phone_gray));
				imgvVideo.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.video_grey_new));
				imgvChat.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.chat_gray));

				tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
				tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
				tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));

			} else {
				if (!ExpertDurationDetailChat.isEmpty()
						&& !ExpertDurationDetail.isEmpty()) {
					this.chllist.setALL_SHOW(false);
					this.chllist.setCHAT_BUTTON_SHOW(true);
					this.chllist.setPHONE_BUTTON_SHOW(true);
					this.chllist.setVIDEO_BUTTON_SHOW(false);

					linearSelectType.setWeightSum(3);

					relVideo.setClickable(false);
					relChat.setClickable(true);
					relPhone.setClickable(true);
					
					relVideo.setEnabled(false);
					relChat.setEnabled(true);
					relPhone.setEnabled(true);

					imgvPhone.setImageDrawable(ContextCompat.getDrawable(getActivity(),
							R.drawable.phone_gray));
					imgvVideo.setImageDrawable(ContextCompat.getDrawable(getActivity(),
							R.drawable.video_lightgray));
					imgvChat.setImageDrawable(ContextCompat.getDrawable(getActivity(),
							R.drawable.chat_gray));

					
					tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
					tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
					tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));

				} else {
					if (!ExpertDurationDetailChat.isEmpty()
							&& !ExpertDurationDetailVideo.isEmpty()) {
						this.chllist.setALL_SHOW(false);
						this.chllist.setCHAT_BUTTON_SHOW(true);
						this.chllist.setPHONE_BUTTON_SHOW(false);
						this.chllist.setVIDEO_BUTTON_SHOW(true);

						linearSelectType.setWeightSum(3);

						relVideo.setClickable(true);
						relChat.setClickable(true);
						relPhone.setClickable(false);
						
						relVideo.setEnabled(true);
						relChat.setEnabled(true);
						relPhone.setEnabled(false);

						imgvPhone.setImageDrawable(ContextCompat.getDrawable(getActivity(),
								R.drawable.phone_lightgray));
						imgvVideo.setImageDrawable(ContextCompat.getDrawable(getActivity(),
								R.drawable.video_grey_new));
						imgvChat.setImageDrawable(ContextCompat.getDrawable(getActivity(),
								R.drawable.chat_gray));

						
						
						tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
						tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
						tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));

					} else {

						if (!ExpertDurationDetail.isEmpty()
								&& !ExpertDurationDetailVideo.isEmpty()) {
							this.chllist.setALL_SHOW(false);
							this.chllist.setCHAT_BUTTON_SHOW(false);
							this.chllist.setPHONE_BUTTON_SHOW(true);
							this.chllist.setVIDEO_BUTTON_SHOW(true);

							linearSelectType.setWeightSum(3);
							
							relVideo.setClickable(true);
							relChat.setClickable(false);
							relPhone.setClickable(true);
							
							relVideo.setEnabled(true);
							relChat.setEnabled(false);
							relPhone.setEnabled(true);

							
							tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
							tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
							tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
							
							imgvPhone.setImageDrawable(ContextCompat.getDrawable(getActivity(),
									R.drawable.phone_gray));
							imgvVideo.setImageDrawable(ContextCompat.getDrawable(getActivity(),
									R.drawable.video_grey_new));
							imgvChat.setImageDrawable(ContextCompat.getDrawable(getActivity(),
									R.drawable.chat_lightgray));
							

						} else {

							if (!ExpertDurationDetail.isEmpty()) {
								this.chllist.setALL_SHOW(false);
								this.chllist.setCHAT_BUTTON_SHOW(false);
								this.chllist.setPHONE_BUTTON_SHOW(true);
								this.chllist.setVIDEO_BUTTON_SHOW(false);

								linearSelectType.setWeightSum(3);
								

								relVideo.setClickable(false);
								relChat.setClickable(false);
								relPhone.setClickable(true);
								
								relVideo.setEnabled(false);
								relChat.setEnabled(false);
								relPhone.setEnabled(true);

								
								tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
								tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
								tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
								
								imgvVideo.setImageDrawable(ContextCompat.getDrawable(getActivity(),
										R.drawable.video_lightgray));
								imgvChat.setImageDrawable(ContextCompat.getDrawable(getActivity(),
										R.drawable.chat_lightgray));
								
								imgvPhone.setImageDrawable(ContextCompat.getDrawable(getActivity(),
										R.drawable.phone_gray));

							} else {

								if (!ExpertDurationDetailVideo.isEmpty()) {
									this.chllist.setALL_SHOW(false);
									this.chllist.setCHAT_BUTTON_SHOW(false);
									this.chllist.setPHONE_BUTTON_SHOW(false);
									this.chllist.setVIDEO_BUTTON_SHOW(true);

									linearSelectType.setWeightSum(3);
									
									relVideo.setClickable(true);
									relChat.setClickable(false);
									relPhone.setClickable(false);
									

									relVideo.setEnabled(true);
									relChat.setEnabled(false);
									relPhone.setEnabled(false);
									
									tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
									tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
									tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
									
									imgvVideo.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.video_grey_new));
									imgvChat.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.chat_lightgray));
									imgvPhone.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.phone_lightgray));

								} else {
									// Reached when phone and video lists are both empty, whether
									// or not the chat list has entries.
									this.chllist.setALL_SHOW(false);
									
									this.chllist.setCHAT_BUTTON_SHOW(true);
									this.chllist.setPHONE_BUTTON_SHOW(false);
									this.chllist.setVIDEO_BUTTON_SHOW(false);

									

									linearSelectType.setWeightSum(3);
									
									relVideo.setClickable(false);
									relChat.setClickable(true);
									relPhone.setClickable(false);
									
									
									relVideo.setEnabled(false);
									relChat.setEnabled(true);
									relPhone.setEnabled(false);
									
									tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
									tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.Seletedt));
									tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.NotSelected));
									
									imgvVideo.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.video_lightgray));
									imgvChat.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.chat_gray));
									imgvPhone.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.phone_lightgray));
								}
							}
						}
					}
				}
			}

		}

		// Only an online status (matched case-insensitively) continues; "Busy" shows a toast and
		// leaves the dialog open, and any other status dismisses it.
		relPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(cn.isConnectingToInternet()){
					if (chllist.getOnlineStatus().equalsIgnoreCase("Online")) {
						
						selectedTool = "Phone";
						imgvPhone.setImageDrawable(ContextCompat
								.getDrawable(getActivity(),
										R.drawable.new_phone));
						tvPhone.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
						
						// Shared globals read later: CallingAsync puts DOCTOR_ID into the call
						// request, and the low-balance message shows DOCTOR_NAME.
						ServiceConstants.DOCTOR_ID = chllist.getId();
						ServiceConstants.ProfileImage = chllist
								.getProfileImage();
						ServiceConstants.DOCTOR_NAME = chllist
								.getFirstName()
								+ " "
								+ chllist.getLastName();
						CommenUtil.DoctorChatConnectionId = chllist
								.getChatConnectionId();
						
	
						// The dialog stays open 400 ms with the blue highlight, then loaddialogPre
						// waits another 300 ms, so the duration dialog opens about 700 ms after
						// the tap.
						new Handler().postDelayed(new Runnable() {
	
							@Override
							public void run() {
	
								dialog.dismiss();
								loaddialogPre(chllist, ExpertDurationDetail);
	
							}
						}, 400L);
	
					} else if (chllist.getOnlineStatus().equalsIgnoreCase("Busy")) {
						Toast.makeText(
								getActivity(),
								"Doctor is busy on another consultation",
								Toast.LENGTH_SHORT).show();
	
					} else {
						Toast.makeText(getActivity(),
								"Doctor is offline",
								Toast.LENGTH_SHORT).show();
	
						dialog.dismiss();
					}
				}else{
					Toast.makeText(getActivity(),
							"No Internet Connection",
							Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			}
		});

		// Video needs camera, microphone and storage permission on Android 6.0 and later. Each
		// missing one is requested in turn with its own code (225, 227, 228), and the dialog is
		// dismissed without opening the duration dialog.
		relVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				 

				if(cn.isConnectingToInternet()){
					if (chllist.getOnlineStatus().equalsIgnoreCase("Online")) {
						
						if (cn.isConnectingToInternet()) {
							// Runtime permissions exist only from Android 6.0 (API 23); below that
							// they are granted at install, so the else branch goes straight to the
							// duration dialog.
							if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {                                    
								int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(),Manifest.permission.CAMERA);                                                
								if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {                               
		
									imgvVideo.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.newvideo_blue));
									tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));

									dialog.dismiss();
									 
									requestPermissions(new String[] {Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
									225);    
		
								}
		
								else if (ContextCompat.checkSelfPermission(getActivity(),
										Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
		
									imgvVideo.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.newvideo_blue));
									tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
		
		
									dialog.dismiss();
		
									requestPermissions( new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
											227);
									
									
								} else if (ContextCompat.checkSelfPermission(getActivity(),
										Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
		
									imgvVideo.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.newvideo_blue));
									tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
		
		
									dialog.dismiss();
		
									requestPermissions(
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
											228);
		
								} else {
		
							
		
									imgvVideo.setImageDrawable(ContextCompat
											.getDrawable(getActivity(),
													R.drawable.newvideo_blue));
									tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
		
		
									// Video sets CommenUtil.Video true, while chat sets it false.
									CommenUtil.Video = true;
									selectedTool = "Video";
									ServiceConstants.DOCTOR_ID = chllist.getId();
									ServiceConstants.ProfileImage = chllist
											.getProfileImage();
									ServiceConstants.DOCTOR_NAME = chllist
											.getFirstName()
											+ " "
											+ chllist.getLastName();
									CommenUtil.DoctorChatConnectionId = chllist
											.getChatConnectionId();
									
		
									new Handler().postDelayed(new Runnable() {
		
										@Override
										public void run() {
		
											dialog.dismiss();
											loaddialogPre(chllist,
													ExpertDurationDetailVideo);
		
										}
									}, 400L);
									 
								}
		
							} else {
		
								imgvVideo.setImageDrawable(ContextCompat.getDrawable(
										getActivity(), R.drawable.newvideo_blue));
								tvVideo.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
								
								CommenUtil.Video = true;
								selectedTool = "Video";
								ServiceConstants.DOCTOR_ID = chllist.getId();
								ServiceConstants.ProfileImage = chllist
										.getProfileImage();
								ServiceConstants.DOCTOR_NAME = chllist
										.getFirstName()
										+ " "
										+ chllist.getLastName();
								CommenUtil.DoctorChatConnectionId = chllist
										.getChatConnectionId();
								 
		
								new Handler().postDelayed(new Runnable() {
		
									@Override
									public void run() {
		
										dialog.dismiss();
										loaddialogPre(chllist,ExpertDurationDetailVideo);
									}
								}, 400L);
		
							}
		
						} 
					}
						else if (chllist.getOnlineStatus().equalsIgnoreCase("Busy")) {
								
								Toast.makeText(getActivity(),
										"Doctor is busy on another consultation",
										Toast.LENGTH_SHORT).show();
							
							} 
						
							else {
							
									Toast.makeText(getActivity(), "Doctor is offline",
											Toast.LENGTH_SHORT).show();
								
								dialog.dismiss();
							}
				}
				else{
					Toast.makeText(getActivity(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
				}
			}
		});

		// Chat checks camera then storage permission on Android 6.0 and later, with codes 235 and
		// 237; microphone is not checked here. With both granted it follows the same delayed path
		// as video, using the chat duration list.
		relChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(cn.isConnectingToInternet()){
					if (chllist.getOnlineStatus().equalsIgnoreCase("Online")) {
						
	
						if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
	
							int hasCameraPermission = ContextCompat.checkSelfPermission(getActivity(),
									Manifest.permission.CAMERA);
	
							if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
	
								imgvChat.setImageDrawable(ContextCompat.getDrawable(
										getActivity(), R.drawable.newchat_blue));
								tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
								
								dialog.dismiss();
								
								requestPermissions(
										new String[] { Manifest.permission.CAMERA,
												Manifest.permission.WRITE_EXTERNAL_STORAGE },
										235);
	
							}
	
							else if (ContextCompat.checkSelfPermission(getActivity(),
									Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	
								imgvChat.setImageDrawable(ContextCompat.getDrawable(
										getActivity(), R.drawable.newchat_blue));
								tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
								
								dialog.dismiss();
	
								requestPermissions(
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										237);
	
							} else {
	
								imgvChat.setImageDrawable(ContextCompat.getDrawable(
										getActivity(), R.drawable.newchat_blue));
								tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
								
								CommenUtil.Video = false;
								selectedTool = "Chat";
								ServiceConstants.DOCTOR_ID = chllist.getId();
								ServiceConstants.ProfileImage = chllist
										.getProfileImage();
								ServiceConstants.DOCTOR_NAME = chllist
										.getFirstName()
										+ " "
										+ chllist.getLastName();
								CommenUtil.DoctorChatConnectionId = chllist
										.getChatConnectionId();
								
	
								new Handler().postDelayed(new Runnable() {
	
									@Override
									public void run() {
	
										dialog.dismiss();
										loaddialogPre(chllist,ExpertDurationDetailChat);
	
									}
								}, 400L);
	
							}
						
						} 
	
						else {
							imgvChat.setImageDrawable(ContextCompat.getDrawable(getActivity(),
									R.drawable.newchat_blue));
							tvChat.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
							
							CommenUtil.Video = false;
							selectedTool = "Chat";
							ServiceConstants.DOCTOR_ID = chllist.getId();
							ServiceConstants.ProfileImage = chllist.getProfileImage();
							ServiceConstants.DOCTOR_NAME = chllist.getFirstName()
									+ " " + chllist.getLastName();
							CommenUtil.DoctorChatConnectionId = chllist
									.getChatConnectionId();
							
	
							new Handler().postDelayed(new Runnable() {
	
								@Override
								public void run() {
	
									dialog.dismiss();
									loaddialogPre(chllist, ExpertDurationDetailChat);
	
								}
							}, 400L);
	
						}
					} else if (chllist.getOnlineStatus().equalsIgnoreCase("Busy")) {
						Toast.makeText(getActivity(),
								"Doctor is busy on another consultation",
								Toast.LENGTH_SHORT).show();
	
					} else {
						Toast.makeText(getActivity(),
								"Doctor is offline",
								Toast.LENGTH_SHORT).show();
	
						dialog.dismiss();
					}
				}else{
					Toast.makeText(getActivity(),
							"No Internet Connection", Toast.LENGTH_SHORT)
							.show();
					dialog.dismiss();
				}
			}

		});

		dialog.show();

	}

	/**
	 * Waits 300 ms more, then opens the duration dialog on the main thread for the chosen tool's
	 * duration list.
	 */
	public void loaddialogPre(final AllExpertDetailsBean chllist,
			final ArrayList<NewDurationPackBean> ExpertDuration) {

		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				loadConsultNowDialog(chllist, ExpertDuration);

			}
		}, 300L);
	}

	/**
	 * Shows one radio button and one price label per duration pack, plus the formatted wallet
	 * balance. A selection stores the chosen pack in CommenUtil.CurrentSelecteddurationBean.
	 * Consult then checks the pack's balance flag and either shows the top-up prompt or starts a
	 * phone call request or the chat/video screen.
	 */
	public void loadConsultNowDialog(final AllExpertDetailsBean chllist,
			final ArrayList<NewDurationPackBean> ExpertDurationDetail) {
		// opinion is cleared on each open, so Consult acts only after a duration is picked in this
		// dialog.
		opinion = null;
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.newexpertprofileselectdurationformanidrawerscreendialog);

		dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		dialog.setCancelable(true);

		TextView tvConsultTitle = (TextView) dialog
				.findViewById(R.id.textView2);
		TextView tvWaletText = (TextView) dialog.findViewById(R.id.tvWaletText);

		RelativeLayout relWalet = (RelativeLayout) dialog
				.findViewById(R.id.relWalet);
		// With the wallet hidden, the balance row is removed and each price label is made
		// INVISIBLE, which keeps its space so prices and radio buttons stay row-aligned.
		if (CommenUtil.HideWallet_Flag)
			relWalet.setVisibility(View.GONE);
		else
			relWalet.setVisibility(View.VISIBLE);

		tvWaletText.setTypeface(typefaceRegular);
		tvConsultTitle.setTypeface(typefacBold);
		final TextView tvUserBalance = (TextView) dialog
				.findViewById(R.id.tvUserBalance);
		tvUserBalance.setTypeface(typefaceRegular);

		rdgDuration = (RadioGroup) dialog.findViewById(R.id.rdgDuration);
		LinearLayout linearValue = (LinearLayout) dialog
				.findViewById(R.id.linearValue);

		for (int i = 0; i < ExpertDurationDetail.size(); i++) {

			RadioButton button = new RadioButton(getActivity());

			TextView edttxt = new TextView(getActivity());
			edttxt.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
			edttxt.setTypeface(typefaceRegular);
			edttxt.setHeight(60);
			edttxt.setGravity(Gravity.CENTER);
			if (CommenUtil.HideWallet_Flag)
				edttxt.setVisibility(View.INVISIBLE);
			else
				edttxt.setVisibility(View.VISIBLE);

			// A pack named "Free Consultation" (any case) shows FREE instead of currency and
			// price.
			if (ExpertDurationDetail.get(i).getPackName()
					.equalsIgnoreCase("Free Consultation")) {
				edttxt.setText(Html.fromHtml("FREE"));
			} else
				edttxt.setText(Html.fromHtml(ExpertDurationDetail.get(i)
						.getCurrencySign()
						+ " "
						+ ExpertDurationDetail.get(i).getPrice()));

			button.setHeight(60);
			button.setTypeface(typefaceRegular);
			button.setTextColor(ContextCompat.getColor(getActivity(), R.color.HintTextColor));
			button.setButtonDrawable(ContextCompat.getDrawable(getActivity(),
					R.drawable.button_radio));
			// A "Quick consult" pack gets a second line saying it is charged per minute.
			if (ExpertDurationDetail.get(i).getPackName()
					.equalsIgnoreCase("Quick consult"))
				button.setText(Html.fromHtml(ExpertDurationDetail.get(i)
						.getPackName() + "\n (charged per min)"));
			else
				button.setText(Html.fromHtml(ExpertDurationDetail.get(i)
						.getPackName()));

			// Each button's id is its index in the pack list, so the checked id can be used
			// directly as a list position.
			edttxt.setId(i);
			button.setId(i);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					(int) getActivity().getResources().getDimension(R.dimen.DurationTag));

			RadioGroup.LayoutParams params1 = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					(int) getActivity().getResources().getDimension(R.dimen.DurationTag));

			linearValue.addView(edttxt, lp);
			rdgDuration.addView(button, params1);

		}

		TextView tvConsult = (TextView) dialog.findViewById(R.id.tvConsult);
		tvConsult.setTypeface(typefacBold);
		TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
		tvCancel.setTypeface(typefacBold);

		DecimalFormat formater = null;
		String Walet;

		// "0.00" always prints two decimals and keeps the leading zero: 12.5 gives "12.50" and
		// 0.5 gives "0.50". A zero or negative balance shows "0.00".
		if (userBalance > 0) {
			formater = new DecimalFormat("0.00");
			Walet = formater.format(userBalance);
		} else {
			Walet = "0.00";
		}

		tvUserBalance.setText(userCurrencySign + " " + Walet);

		rdgDuration
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup chkGroup, int checkedId) {

						// Finds the checked button by id. Because ids equal indexes, checking the
						// third button (id 2) selects ExpertDurationDetail.get(2).
						for (int i = 0; i < rdgDuration.getChildCount(); i++) {
							RadioButton btn = (RadioButton) rdgDuration
									.getChildAt(i);
							if (btn.getId() == checkedId) {
								opinion = btn.getText().toString();
								CommenUtil.CurrentSelecteddurationBean = ExpertDurationDetail
										.get(checkedId);

							}
						}
					}
				});

		tvConsult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// With nothing selected the tap does nothing, except for a toast when
				// IsFreeConsultation is set; onResume resets that flag to false.
				if (opinion != null) {

					// The sufficient-balance flag comes from the selected pack itself; no local
					// comparison with userBalance is made here.
					if (!CommenUtil.CurrentSelecteddurationBean
							.isUserHasSufficientBalance()) {
						
						dialog.dismiss();

						// This local dialog hides the outer one, which was just dismissed; the
						// Send and Cancel listeners below close only this low-balance dialog.
						final Dialog dialog = new Dialog(getActivity());
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

						dialog.setContentView(R.layout.newbalancenotvalid);

						TextView tvYouNeedBalance = (TextView) dialog
								.findViewById(R.id.tvYouNeedBalance);

						TextView textView2 = (TextView) dialog
								.findViewById(R.id.textView2);
						textView2.setTypeface(typefaceRegular);
						tvYouNeedBalance.setTypeface(typefaceRegular);

						TextView tvCancel = (TextView) dialog
								.findViewById(R.id.tvCancel);
						tvCancel.setTypeface(typefacBold);

						TextView tvSend = (TextView) dialog
								.findViewById(R.id.tvSend);
						tvSend.setTypeface(typefacBold);
						RelativeLayout relSend = (RelativeLayout) dialog
								.findViewById(R.id.relSend);

						RelativeLayout relCancel = (RelativeLayout) dialog
								.findViewById(R.id.relCancel);

						tvYouNeedBalance
								.setText(Html
										.fromHtml("You need balance for at least 2 minutes to connect to "
												+ ServiceConstants.DOCTOR_NAME));

						relSend.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Send closes the prompt and opens the wallet screen; the consult
								// is not resumed afterwards from here.
								dialog.dismiss();
								getActivity().startActivity(new Intent(getActivity(),
										WalletActivtiy.class));

							}
						});
						relCancel
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();

									}
								});

						dialog.show();

					} else {
						System.out.println("calling execute");
						dialog.dismiss();
						// Phone requests a call through CallingAsync; video and chat open the
						// connecting screen with the pack's session metrics id and the tool name
						// as extras.
						if (selectedTool.equalsIgnoreCase("Phone")) {
							new CallingAsync()
									.execute(CommenUtil.CurrentSelecteddurationBean
											.getSessionMetricsId());
						} else if (selectedTool.equalsIgnoreCase("Video")) {

							Intent intent = new Intent(getActivity(),
									NewConectingChatandVideo.class);
							intent.putExtra("SessionMatrixId",
									CommenUtil.CurrentSelecteddurationBean
											.getSessionMetricsId());
							intent.putExtra("selectedTool", selectedTool);
							getActivity().startActivity(intent);

						} else if (selectedTool.equalsIgnoreCase("Chat")) {

							Intent intent = new Intent(getActivity(),
									NewConectingChatandVideo.class);

							intent.putExtra("SessionMatrixId",
									CommenUtil.CurrentSelecteddurationBean
											.getSessionMetricsId());
							intent.putExtra("selectedTool", selectedTool);
							 
							getActivity().startActivity(intent);
						}
					}
				} else {
					if (CommenUtil.IsFreeConsultation) {
						Toast.makeText(getActivity(),
								"Please Select the Duration", Toast.LENGTH_SHORT)
								.show();
					}

				}

			}
		});
		// Cancel also clears selectedConcultaionMode, which onResume otherwise sets to a fixed
		// value.
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				CommenUtil.selectedConcultaionMode = "";

			}
		});

		dialog.show();

	}
	/**
	 * Sends the call request for the selected expert and duration pack, then opens the thanks page
	 * or shows the server's message.
	 */
	class CallingAsync extends AsyncTask<String, String, String> {

		String response;
		String url;
		String token;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Falls back to the splash token when no real token is stored.
				if (Preferences.getREAL_TOKEN(getActivity()) != null) {
					token = Preferences.getREAL_TOKEN(getActivity());

				} else {
					token = Preferences.getSplash_TOKEN(getActivity());
				}

				url = "https://api.consultapp.example/api/Call/MakeCallToExpertByUser?expertId="
						+ ServiceConstants.DOCTOR_ID
						+ "&sessionMetricsId="
						+ CommenUtil.CurrentSelecteddurationBean
								.getSessionMetricsId();

				response = ServiceProcessor.getServiceWithHeaderToken(
						getActivity(), url, token);
			} catch (IllegalStateException e) {

				e.printStackTrace();
				return null;
			} catch (Exception e) {
				// Any failure returns null, which onPostExecute reports with the Try_Some_Time
				// message.
				return null;
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {

				Toast.makeText(getActivity(),
						getActivity().getResources().getString(R.string.Try_Some_Time),
						Toast.LENGTH_SHORT).show();
			} else {

				JSONObject job;
				try {
					// Success is judged from the shared CommenUtil.responseCode rather than from
					// the body; only a non-200 response has its body parsed, for a "Message"
					// field.
					if (CommenUtil.responseCode == 200) {

						System.out.println("SENDINF TO THANKS PAGE");
						Intent intent = new Intent(getActivity(),
								NewThanksPageAfterCall.class);
						intent.putExtra("EXPERTNAME",
								ServiceConstants.DOCTOR_NAME);
						getActivity().startActivity(intent);

					} else {
						job = new JSONObject(result);
						if (job.has("Message")) {
							Toast.makeText(getActivity(), job.getString("Message"),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(),
									getActivity().getResources().getString(R.string.Some_technical_problem),
									Toast.LENGTH_SHORT).show();
							
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}
	}
	
	/**
	 * Loads the filter field definitions used by the filter screen and sets fiterSet to reflect
	 * whether any were parsed; onResume starts it on every resume.
	 */
	class GetFilterRequiredFielData extends AsyncTask<String, String, String> {

		String response;
		String url;
		ProgressDialog dialog;
		String token;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Uses the real token only, with no fallback to the splash token.
				token = Preferences.getREAL_TOKEN(getActivity());

				url = "https://api.consultapp.example/api/ExpertDetailV2/GetExpertSummaryFilterData";

				response = ServiceProcessor.getServiceWithHeaderToken(
						getActivity(), url, token);
			} catch (IllegalStateException e) {
				NewMyApplication.getInstance().trackException(e);
				// Set from the background thread on failure; onPostExecute then also sees null and
				// sets it false again.
				fiterSet = false;
				e.printStackTrace();
				return null;
			} catch (Exception e) {
				NewMyApplication.getInstance().trackException(e);
				 
				fiterSet = false;
				e.printStackTrace();
				return null;
			}

			return response;
		}
		

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (result == null) {

				Toast.makeText(getActivity(),
						getResources().getString(R.string.Try_Some_Time),
						Toast.LENGTH_SHORT).show();
				fiterSet = false;
			} else {
				try {
					JSONObject responsObj = new JSONObject(result);
					
					// "Data" is read as a string and reparsed as an object. An empty object counts
					// as no data, so the server "Message" is shown and the filter stays disabled.
					JSONObject Data= new JSONObject(responsObj.getString("Data"));
					
					if(Data.length() > 0 ){
						
						// Each entry of "SearchField" becomes one bean, with showHide always true.
						// A missing key throws, so fiterSet stays false and the beans added so far
						// remain in the list.
						JSONArray jsonArray = new JSONArray(Data.getString("SearchField"));
						
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = new JSONObject(jsonArray.getJSONObject(i).toString());
							
							FilterFiledRequiredBean appointmentBean = new FilterFiledRequiredBean();
							appointmentBean.setDisplayName(object.getString("DisplayName"));
							appointmentBean.setFieldParam(object.getString("FieldParam"));
							appointmentBean.setPlaceHolder(object.getString("PlaceHolder"));
							appointmentBean.setType(object.getString("Type"));
							appointmentBean.setRequired(object.getBoolean("Required"));
							appointmentBean.setShowHide(true);
							filterFielReuired.add(appointmentBean);
						}
						
						// Set even if SearchField holds zero entries, in which case the filter
						// screen receives an empty list.
						fiterSet = true;
					}else{
						fiterSet = false;
						String Msg = responsObj.getString("Message");

						Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					fiterSet = false;
					NewMyApplication.getInstance().trackException(e);
					e.printStackTrace();
				}
			}
		}

	}


	/**
	 * Fetches one page of up to 10 experts with the current filters and keyword, converts each
	 * into a bean with display values and button flags, and appends it to the shared list. It also
	 * decides when paging stops by setting online.
	 */
	class GetExpertDetailsOnline_Async extends AsyncTask<String, String, String> {

		String response;
		String url;
		ProgressDialog dialog;
		String token;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			System.out.println("OFFLINE EXPERTS++++++++++++++++++++++---");
			try {
				// The blocking spinner is shown only for the first page, while pageNumber is still
				// 0 before doInBackground increments it; later pages rely on the null placeholder
				// row.
				if (pageNumber == 0) {
					dialog = new ProgressDialog(getActivity());
					try {
						dialog.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					if (dialog.getWindow() != null)
						dialog.getWindow()
								.setBackgroundDrawable(
										new ColorDrawable(
												android.graphics.Color.TRANSPARENT));

					dialog.setContentView(R.layout.progress_item_center);
					dialog.setCancelable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected String doInBackground(String... params) {
			try {

				// Increments the shared page counter before the request, so the first request
				// sends pageNumber=1.
				pageNumber = pageNumber + 1;
				// Most filter values are concatenated as they are from CommenUtil; only the
				// keyword is URL-encoded, as UTF-8. excludedidStr is sent as excludeExpertIds, and
				// pageSize is fixed at 10, matching the short-page test in onPostExecute.
				url = "https://api.consultapp.example/api/ExpertDetailV2/GetExpertSummary?masterCategoryId=4&onlyOnline="
						+ CommenUtil.isOnlineShare
						+ "&hospitalId=6&isFreeConsultation="
						+ CommenUtil.isFILTER_FreeShare
						+ "&subCategoryIds="
						+ CommenUtil.SelectedSpecialityIdShare
						+ "&excludeExpertIds="
						+ excludedidStr
						+ "&language="
						+ ""
						+ "&minOnwardCharge="
						+ CommenUtil.FILTER_MIN_CHRGShare
						+ "&maxOnwardCharge="
						+ CommenUtil.FILTER_MAX_CHRGShare
						+ "&pageNumber="
						+ pageNumber
						+ "&hasAnyOfTool="
						+ CommenUtil.ToolSelectedShare
						+ "&gender="
						+ CommenUtil.GenderShare
						+ "&pageSize=10" + "&keyword=" + URLEncoder.encode(keyword, "UTF-8");

				token = Preferences.getREAL_TOKEN(getActivity());

				response = ServiceProcessor.getServiceWithHeaderToken(
						getActivity(), url, token);
			} catch (Exception e) {
				NewMyApplication.getInstance().trackException(e);
				e.printStackTrace();
				return null;
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The spinner exists only for page one, hence the null check; dismissal is wrapped
				// because the window may already be gone.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A body is treated as data only when CommenUtil.responseCode is 200; anything else
			// goes to the error branch below.
			if (result != null && CommenUtil.responseCode == 200) {

				try {
					JSONObject job = new JSONObject(result);
					JSONArray array = new JSONArray(job.getString("Data"));
					// A body of exactly 2 characters is treated as empty even when the array is
					// non-empty.
					if (array.length() != 0 && result.length() != 2) {
						tvNoListToShow.setVisibility(View.GONE);
						imgvFilter.setVisibility(View.VISIBLE);
						// From page two on, the null placeholder added by load-more is removed
						// before new rows are appended.
						if (pageNumber > 1) {
							arr_expertList.remove(arr_expertList.size() - 1);
							mAdapter.notifyItemRemoved(arr_expertList.size());
						}
						// A page of fewer than 10 rows is the last one. For example, pages of 10,
						// 10 and 4 stop after the third request. With exactly 20 experts, a third
						// request returns an empty array and the else branch below ends paging.
						if (array.length() < 10) {
							online = true;
						} else {
							online = false;
						}

						for (int i = 0; i < array.length(); i++) {

							AllExpertDetailsBean appointmentBean = new AllExpertDetailsBean();

							appointmentBean.setFirstName(((array.getJSONObject(i)
									.getString("FirstName"))));

							// A missing City becomes empty, and a City equal to the text "null" in
							// any case is also stored as empty.
							String cityString = array.getJSONObject(i).optString("City","");
							
							if (cityString.equalsIgnoreCase("null")) {
								cityString = "";
								appointmentBean.setCity("");
							}
							else
								appointmentBean.setCity(cityString);

							System.out.println("THe City is = "+cityString);

						    
							appointmentBean.setDisplaySubCategory((array.getJSONObject(i)
									.getString("DisplaySubCategory")));

							appointmentBean.setExpertProfileUrlParam(array.getJSONObject(i)
									.getString("ExpertProfileUrlParam")); 
							
							appointmentBean.setRatingCount(array.getJSONObject(i).getInt("RatingCount"));
							appointmentBean.setPhoneAvailable(((array
									.getJSONObject(i).getBoolean("IsPhoneAvailable"))));

							appointmentBean.setVideoAvailable(((array
									.getJSONObject(i).getBoolean("IsVideoAvailable"))));

							
							appointmentBean.setChatAvailable(((array
									.getJSONObject(i).getBoolean("IsChatAvailable"))));
							
							// Charge fields are nested JSON objects; each is read as a string and
							// reparsed, and its "Value" gives the amount.
							JSONObject OnwardChargeMoney = new JSONObject(
									array.getJSONObject(i).getString(
											"OnwardChargeMoney"));

							JSONObject ChatChargesPerMin = new JSONObject(array
									.getJSONObject(i).getString("ChatChargesPerMin"));
							JSONObject VideoChargesPerMin = new JSONObject(array
									.getJSONObject(i).getString("VideoChargesPerMin"));

							appointmentBean.setVideoChargesValue(VideoChargesPerMin
									.getDouble("Value"));
							 
							appointmentBean.setChatChargesValue(ChatChargesPerMin
									.getDouble("Value"));
							
							
							appointmentBean.setFirstFreeConsultation(((array
									.getJSONObject(i).getBoolean("FirstFreeConsultation"))));
							
							appointmentBean.setOnwardChargeMoney(OnwardChargeMoney
									.getDouble("Value"));
							appointmentBean.setOnwardChargeMoneyCurrency(OnwardChargeMoney
									.getString("CurrencySign"));

							// Formatted like the wallet balance: 250 gives "250.00" and 0.75 gives
							// "0.75", while zero or below gives "0.00".
							double val = OnwardChargeMoney.getDouble("Value");

							DecimalFormat formater = null;
							String OnwardChargeMoney1 = null;

							// Uses the same formatting as the wallet balance: 250 gives "250.00"
							// and 0.75 gives "0.75". Zero or below gives "0.00".
							if (val > 0) {
								formater = new DecimalFormat("0.00");
								OnwardChargeMoney1 = formater.format(val);
							} else {
								OnwardChargeMoney1 = "0.00";
							}

							appointmentBean.setOnWarValue(OnwardChargeMoney1);
							
							appointmentBean.setIvrLoginStatus(((array.getJSONObject(
									i).getBoolean("IvrLoginStatus"))));

							appointmentBean.setFreeConsultationOnwards(((array
									.getJSONObject(i).getBoolean("FreeConsultation"))));

							appointmentBean.setId((array.getJSONObject(i)
									.getString("Id")));
							appointmentBean.setLastName((array.getJSONObject(i)
									.getString("LastName")));

							appointmentBean.setAverageRating((array.getJSONObject(
									i).getString("AverageRating")));

							appointmentBean
									.setChatConnectionId(((array.getJSONObject(i)
											.getString("ChatConnectionId"))));
							appointmentBean
									.setCollegeName(((array.getJSONObject(i)
											.getString("CollegeName"))));

							JSONObject phone_charge = new JSONObject(
									array.getJSONObject(i).getString(
											"PhoneCharges"));
							System.out.println("phone charges  value---"
									+ phone_charge.getInt("Value"));

							appointmentBean.setNotifyMeWhenOnline((array
									.getJSONObject(i)
									.getBoolean("NotifyMeWhenOnline")));

							appointmentBean
									.setPhoneChargesValue((phone_charge
											.getDouble("Value")));
							appointmentBean
									.setCurrencySign((phone_charge
											.getString("CurrencySign")));

							appointmentBean
									.setExperienceMonths(((array.getJSONObject(
											i).getString("ExperienceMonths"))));
							appointmentBean
									.setExperienceYears(((array.getJSONObject(
											i).getString("ExperienceYears"))));

							// The image name is prefixed with a fixed base, so the bean holds a
							// full image address.
							appointmentBean
									.setProfileImage(("http://images.consultapp.example/expertimage/"
											+ array.getJSONObject(i).getString(
													"ProfileImage")));

							appointmentBean.setOnlineStatus((array.getJSONObject(
									i).getString("OnlineStatus")));
							// Read only for logging; the charge values come from the parsed
							// phone_charge object above.
							String phone = array.getJSONObject(i).getString(
									"PhoneCharges");

							System.out.println("phone charges--" + phone);
							appointmentBean.setResumeText((array.getJSONObject(i)
									.getString("ResumeText")));
							appointmentBean.setSchoolName((array.getJSONObject(i)
									.getString("SchoolName")));

							String ExpertId = array.getJSONObject(i).getString(
									"Id");
							String ExpertFirstName = array.getJSONObject(i)
									.getString("FirstName");
							String ExpertLastName = array.getJSONObject(i)
									.getString("LastName");

							System.out.println(ExpertId + ExpertFirstName
									+ ExpertLastName);

							// Same precedence as setexpertTool but without the IVR check: all
							// three, then video+phone, video+chat, chat+phone. In the single-tool
							// block the last matching check wins; an expert with no tool leaves
							// all four flags at the bean's defaults.
							if (appointmentBean.isVideoAvailable()
									&& appointmentBean.isChatAvailable()
									&& appointmentBean.isPhoneAvailable()) {
								appointmentBean.setPHONE_BUTTON_SHOW(false);
								appointmentBean.setVIDEO_BUTTON_SHOW(false);
								appointmentBean.setCHAT_BUTTON_SHOW(false);

								appointmentBean.setALL_SHOW(true);
							}

							else if (appointmentBean.isVideoAvailable()
									&& appointmentBean.isPhoneAvailable()) {

								appointmentBean.setPHONE_BUTTON_SHOW(true);
								appointmentBean.setVIDEO_BUTTON_SHOW(true);
								appointmentBean.setCHAT_BUTTON_SHOW(false);

								appointmentBean.setALL_SHOW(false);

							} else if (appointmentBean.isVideoAvailable()
									&& appointmentBean.isChatAvailable()) {

								appointmentBean.setPHONE_BUTTON_SHOW(false);
								appointmentBean.setVIDEO_BUTTON_SHOW(true);
								appointmentBean.setCHAT_BUTTON_SHOW(true);
								
								appointmentBean.setALL_SHOW(false);

							} else if (appointmentBean.isChatAvailable()
									&& appointmentBean.isPhoneAvailable()) {

								appointmentBean.setPHONE_BUTTON_SHOW(true);
								appointmentBean.setVIDEO_BUTTON_SHOW(false);
								appointmentBean.setCHAT_BUTTON_SHOW(true);

								appointmentBean.setALL_SHOW(false);

							} 
							else {
								if (appointmentBean.isVideoAvailable()) {
									appointmentBean.setPHONE_BUTTON_SHOW(false);
									appointmentBean.setVIDEO_BUTTON_SHOW(true);
									appointmentBean.setCHAT_BUTTON_SHOW(false);

									appointmentBean.setALL_SHOW(false);
							}

								if (appointmentBean.isPhoneAvailable()) {
									appointmentBean.setPHONE_BUTTON_SHOW(true);
									appointmentBean.setVIDEO_BUTTON_SHOW(false);
									appointmentBean.setCHAT_BUTTON_SHOW(false);

									appointmentBean.setALL_SHOW(false);
								}

								if (appointmentBean.isChatAvailable()) {
									appointmentBean.setPHONE_BUTTON_SHOW(false);
									appointmentBean.setVIDEO_BUTTON_SHOW(false);
									appointmentBean.setCHAT_BUTTON_SHOW(true);

									appointmentBean.setALL_SHOW(false);

								}

						}

						// Rows are appended and announced one at a time, so each insert animates
						// individually.
						arr_expertList.add(appointmentBean);
						mAdapter.notifyItemInserted(arr_expertList.size() - 1);

					} 
						
						// Called only after a non-empty page; empty or failed pages skip it.
						mAdapter.setLoaded();
						
					}else if (pageNumber == 1 && arr_expertList.isEmpty()) {

						tvNoListToShow.setVisibility(View.VISIBLE);
						imgvFilter.setVisibility(View.GONE);

					} else {

						if (pageNumber > 1) {
							arr_expertList.remove(arr_expertList.size() - 1);
							mAdapter.notifyItemRemoved(arr_expertList.size());
						}
						online = true;
					}
				} catch (Exception e) {
					online = true;
					NewMyApplication.getInstance().trackException(e);
					e.printStackTrace();
				}

			} else {

				online = true;

				if (pageNumber > 1) {
					arr_expertList.remove(arr_expertList.size() - 1);
					mAdapter.notifyItemRemoved(arr_expertList.size());
				}

				if (arr_expertList.isEmpty()) {
					tvNoListToShow.setVisibility(View.VISIBLE);
					imgvFilter.setVisibility(View.GONE);
				}

				try {
					JSONObject errorJObject = new JSONObject(result);
					Toast.makeText(getActivity(),
							errorJObject.getString("Message"),
							Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
