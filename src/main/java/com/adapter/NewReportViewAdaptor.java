/*
 * Backs a paged RecyclerView of report files: each non-null bean in chllist is drawn as an
 * expandable row with share, rename, delete and download actions, and a null entry is drawn as a
 * loading footer. Rows use a blue palette when the report's hospital id is positive and a green
 * palette otherwise. A long press switches the list into multi-select mode, and every selection
 * change is passed to the owning NewAllReports fragment. Scrolling near the end calls the
 * registered OnLoadMoreListener once, and calls it again only after setLoaded. Rename, delete,
 * share and file download run as AsyncTasks against a reports web API with the stored bearer
 * token, show a blocking spinner while they run, and on success update chllist and send the
 * matching adapter notifications.
 */
package com.adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.DownloadFileImage;
import com.Ralbebex.ImageZoomClickLisner;
import com.Ralbebex.OnLoadMoreListener;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewReportViewBean;
import com.quarevex.NewAllReports;
import com.qualetec.R;
import com.qualetec.hospital.ConnectionDetector;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.NewShareReport;
import com.qualetec.hospital.Preferences;
import com.service.ServiceConstants;
import com.service.ServiceProcessor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * chllist is the single model for every row. The binder, the click handlers and the AsyncTasks all
 * index it by adapter position, so any change to the list needs the matching notify call to keep
 * those positions in line with what is on screen.
 */
public class NewReportViewAdaptor extends RecyclerView.Adapter {
    /**
     * View type codes. getItemViewType maps a non-null bean to VIEW_ITEM and a null entry to
     * VIEW_PROG, and onCreateViewHolder and onBindViewHolder branch on the resulting holder type.
     */
    int VIEW_ITEM = 0;
    int VIEW_PROG = 1;
    /**
     * True while multi-select mode is on. A long press on a row sets it, and it is cleared when a
     * scan of chllist finds no selected bean. Plain taps on a row do nothing unless it is true.
     */
    boolean longClick = false;
    /**
     * Result of the selection scan. It is reset to false before each toggle, set true if any
     * non-null bean reports isSlected, and then passed to fragment.showShare.
     */
    boolean flag = false;
    /**
     * Refreshed from the layout manager on every scroll event and read only inside the scroll
     * listener.
     */
    private int lastVisibleItem;
    private ArrayList<NewReportViewBean> chllist;
    private int totalItemCount;
    /**
     * How many rows before the end the next page is requested. For example, with 30 items and the
     * last visible index at 20, the check 30 <= 20 + 10 holds, so onLoadMore fires.
     */
    private int visibleThreshold = 10;
    /**
     * Blocks repeated onLoadMore calls. It is set true right after the trigger fires and set back
     * to false only through setLoaded.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private Context context;
    ConnectionDetector cn;
    Typeface typefaceRegular, typefacLighte, typefacBold;


    RecyclerView recyclrview;

    RelativeLayout relMainView;
    NewAllReports fragment;
    Fragment fm;
    /**
     * Folder chosen by the latest download tap. ViewHolder.onClick writes it and passes it to the
     * download listener. It keeps its previous value if folder setup throws.
     */
    String path;
    /**
     * lisner receives the decoded bitmap after a successful download. lmzDownload receives each
     * download tap together with the folder and the file details.
     */
    ImageZoomClickLisner lisner;
    DownloadFileImage lmzDownload;

    /**
     * Stores the shared references and builds the three typefaces from assets once. Every holder
     * and dialog reuses these instead of reading the asset files per row.
     */
    public NewReportViewAdaptor(RecyclerView recyclrview, NewAllReports fragment, ArrayList<NewReportViewBean> chllist,
                                Activity context, RelativeLayout relMainView, ImageZoomClickLisner lisner, DownloadFileImage lmzDownload) {

        this.fragment = fragment;
        this.lisner = lisner;
        this.lmzDownload = lmzDownload;
        this.chllist = chllist;
        this.context = context;
        this.relMainView = relMainView;
        this.recyclrview = recyclrview;
        // The connection check is made before every network action. When it fails,
        // CommenUtil.ShowBar is shown on relMainView instead of starting a request.
        cn = new ConnectionDetector(this.context);
        typefaceRegular = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");

        typefacBold = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Bold.ttf");

        // The load-more listener is attached only for a LinearLayoutManager, because it needs
        // findLastVisibleItemPosition. With any other layout manager, nothing here ever calls
        // onLoadMore.
        if (recyclrview.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclrview
                    .getLayoutManager();
            recyclrview
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);
                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();

                            // Fires once the last visible index plus visibleThreshold reaches the
                            // item count. For example, 25 items with the last visible index at 15
                            // gives 25 <= 25. loading is set even when no listener is registered,
                            // so no later scroll fires again until setLoaded runs.
                            if (!loading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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
        // A null bean is the placeholder for the loading footer; every non-null bean is a report
        // row.
        return chllist.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    /**
     * Re-arms the scroll trigger, so the next approach to the end of the list can request another
     * page.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;

    }

    /**
     * Inflates either the report row layout or the progress layout. The holder class created here
     * is what the instanceof check in onBindViewHolder dispatches on.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.newallreportlistadaptor, parent, false);

            vh = new ViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    private void setAnimationTime(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim1);
        animation.setDuration(900);
        viewToAnimate.startAnimation(animation);
    }

    private void setAnimationTimeFroExpand(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.anim1);
        animation.setDuration(500);
        viewToAnimate.startAnimation(animation);
    }

    /**
     * Plays the platform slide_out_right animation on the given view. deleteFil calls it on the
     * row right before the bean is removed, so the row visibly slides away.
     */
    private void setAnimation(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
        viewToAnimate.startAnimation(animation);
    }

    private void setAnimationForColaps(View viewToAnimate, int position) {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
        animation.setDuration(500);
        viewToAnimate.startAnimation(animation);
    }

    /**
     * Because holders are recycled, every visual property is reset from the bean on each bind: the
     * palette from the hospital id, expanded or collapsed from isSelectedClick, the selected look
     * from isSlected, and the icon from the report type. It then attaches the arrow, delete and
     * rename listeners for this position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The position is captured once at bind time, and the anonymous listeners below close over
        // it. After a delete, notifyItemRangeChanged rebinds the rows that follow, so they capture
        // their new positions.
        final int pos = holder.getAdapterPosition();

        if (holder instanceof ViewHolder) {

            if (chllist.get(pos) == null) {
                chllist.remove(pos);
                fragment.removeItem(pos);
            }

            // A positive hospital id selects the blue palette for dividers, action buttons and the
            // selected background. Otherwise the green palette and the green icon variants are
            // used. The two branches are otherwise the same.
            if (chllist.get(pos).getHospitalId() > 0) {
                ((ViewHolder) holder).deviderRename.setBackgroundColor(ContextCompat.getColor(context, R.color.Pay_Con));
                ((ViewHolder) holder).deviderDelete.setBackgroundColor(ContextCompat.getColor(context, R.color.Pay_Con));
                ((ViewHolder) holder).deviderDownload.setBackgroundColor(ContextCompat.getColor(context, R.color.Pay_Con));
                ((ViewHolder) holder).deviderlineMain.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                ((ViewHolder) holder).relativShare.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                ((ViewHolder) holder).relativRename.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                ((ViewHolder) holder).relativeDelete.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                ((ViewHolder) holder).relativeDownload.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));

                // isSelectedClick true means collapsed, with the arrow pointing down and the
                // details GONE. false means expanded, with the arrow pointing up and the details
                // VISIBLE.
                if (!chllist.get(pos).isSelectedClick()) {
                    ((ViewHolder) holder).imgvArrowTohideAndShow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up_transactions));
                    chllist.get(pos).setSelectedClick(false);
                    ((ViewHolder) holder).linearShowDetail.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).imgvArrowTohideAndShow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down_transactions));
                    chllist.get(pos).setSelectedClick(true);
                    ((ViewHolder) holder).linearShowDetail.setVisibility(View.GONE);
                }
                // The title is the bean name followed directly by its extension with nothing in
                // between. For example, a name of "scan" and an extension of ".pdf" give
                // "scan.pdf".
                final String title = chllist.get(pos).getName() + chllist.get(pos).getFileExtention();
                ((ViewHolder) holder).tvReportName.setText(title);
                final String date = "Uploaded on " + chllist.get(pos).getCreatedOn();
                ((ViewHolder) holder).tvReportDateTime.setText(date);

                // An unselected row gets a white background, the normal text colour, a visible
                // arrow and an icon chosen by report type. A selected row shows the checkmark icon
                // on the palette colour and hides the arrow and details.
                if (!chllist.get(pos).isSlected()) {

                    ((ViewHolder) holder).tvReportName.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                    ((ViewHolder) holder).tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                    ((ViewHolder) holder).relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    ((ViewHolder) holder).relImagvArrowUPDown.setVisibility(View.VISIBLE);
                    // Matches the report type exactly and with case. OPD Card, CT Scan, ECG, MRI,
                    // Ultrasound and EEG reuse the x-ray icon, Prescription Slip reuses the
                    // e-prescription icon, and Discharge Summary and any unknown type get the
                    // other icon.
                    switch (chllist.get(pos).getReportType()) {
                        case "X-Ray":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                            break;
                        case "Lab-Report":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lab_report));
                            break;
                        case "E-Prescription":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptions));
                            break;
                        case "Prescription Slip":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptions));
                            break;
                        case "OPD Card":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                            break;
                        case "CT Scan":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                            break;
                        case "ECG":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                            break;
                        case "MRI":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                            break;
                        case "Ultrasound":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                            break;
                        case "EEG":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                            break;
                        case "Discharge Summary":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.other));
                            break;
                        default:
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.other));
                            break;
                    }


                } else {
                    ((ViewHolder) holder).relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                    ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_marked_circle));
                    ((ViewHolder) holder).relImagvArrowUPDown.setVisibility(View.GONE);
                    // Selected rows never show the detail panel, so it is hidden here if a
                    // previous state left it visible.
                    if (((ViewHolder) holder).linearShowDetail.getVisibility() == View.VISIBLE) {
                        ((ViewHolder) holder).linearShowDetail.setVisibility(View.GONE);
                    }
                    ((ViewHolder) holder).tvReportName.setTextColor(ContextCompat.getColor(context, R.color.white));
                    ((ViewHolder) holder).tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.white));

                }
            } else {
                ((ViewHolder) holder).deviderRename.setBackgroundColor(ContextCompat.getColor(context, R.color.devidergreen));
                ((ViewHolder) holder).deviderDelete.setBackgroundColor(ContextCompat.getColor(context, R.color.devidergreen));
                ((ViewHolder) holder).deviderDownload.setBackgroundColor(ContextCompat.getColor(context, R.color.devidergreen));
                ((ViewHolder) holder).deviderlineMain.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                ((ViewHolder) holder).relativShare.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                ((ViewHolder) holder).relativRename.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                ((ViewHolder) holder).relativeDelete.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                ((ViewHolder) holder).relativeDownload.setBackgroundColor(ContextCompat.getColor(context, R.color.green));

                // Same collapsed and expanded mapping as the blue branch, driven by
                // isSelectedClick.
                if (!chllist.get(pos).isSelectedClick()) {
                    ((ViewHolder) holder).imgvArrowTohideAndShow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up_transactions));
                    chllist.get(pos).setSelectedClick(false);
                    ((ViewHolder) holder).linearShowDetail.setVisibility(View.VISIBLE);
                } else {
                    ((ViewHolder) holder).imgvArrowTohideAndShow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down_transactions));
                    chllist.get(pos).setSelectedClick(true);
                    ((ViewHolder) holder).linearShowDetail.setVisibility(View.GONE);
                }
                final String title = chllist.get(pos).getName() + chllist.get(pos).getFileExtention();
                ((ViewHolder) holder).tvReportName.setText(title);
                final String date = "Uploaded on " + chllist.get(pos).getCreatedOn();
                ((ViewHolder) holder).tvReportDateTime.setText(date);

                if (!chllist.get(pos).isSlected()) {
                    ((ViewHolder) holder).tvReportName.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                    ((ViewHolder) holder).tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                    ((ViewHolder) holder).relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                    ((ViewHolder) holder).relImagvArrowUPDown.setVisibility(View.VISIBLE);
                    // Same type grouping as the blue switch, using the green drawables.
                    switch (chllist.get(pos).getReportType()) {
                        case "X-Ray":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                            break;
                        case "Lab-Report":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lab_reportgreen));
                            break;
                        case "E-Prescription":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptionsgreen));
                            break;
                        case "Prescription Slip":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptionsgreen));
                            break;
                        case "OPD Card":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                            break;
                        case "CT Scan":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                            break;
                        case "ECG":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                            break;
                        case "MRI":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                            break;
                        case "Ultrasound":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                            break;
                        case "EEG":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                            break;
                        case "Discharge Summary":
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.othergreen));
                            break;
                        default:
                            ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.othergreen));
                            break;
                    }


                } else {
                    ((ViewHolder) holder).relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                    ((ViewHolder) holder).imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_marked_circle));
                    ((ViewHolder) holder).relImagvArrowUPDown.setVisibility(View.GONE);
                    if (((ViewHolder) holder).linearShowDetail.getVisibility() == View.VISIBLE) {
                        ((ViewHolder) holder).linearShowDetail.setVisibility(View.GONE);
                    }
                    ((ViewHolder) holder).tvReportName.setTextColor(ContextCompat.getColor(context, R.color.white));
                    ((ViewHolder) holder).tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.white));

                }
            }
            ((ViewHolder) holder).relImagvArrowUPDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chllist.get(pos).isSelectedClick()) {
                        ((ViewHolder) holder).imgvArrowTohideAndShow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up_transactions));
                        chllist.get(pos).setSelectedClick(false);
                        ((ViewHolder) holder).expand(((ViewHolder) holder).linearShowDetail);
                    } else {
                        ((ViewHolder) holder).imgvArrowTohideAndShow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down_transactions));
                        chllist.get(pos).setSelectedClick(true);
                        ((ViewHolder) holder).collapse(((ViewHolder) holder).linearShowDetail);
                    }


                }


            });
            ((ViewHolder) holder).relativeDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // set dialog
                    if (cn.isConnectingToInternet()) {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.newdeletereportdialog);
                        dialog.setCancelable(true);
                        TextView t1 = (TextView) dialog.findViewById(R.id.txt1);
                        t1.setTypeface(typefacBold);
                        TextView t2 = (TextView) dialog.findViewById(R.id.txt2);
                        t2.setTypeface(typefaceRegular);
                        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
                        tvNo.setTypeface(typefacBold);
                        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
                        tvYes.setTypeface(typefacBold);
                        tvYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The delete task starts before this dialog is dismissed. Its own
                                // spinner dialog then covers the screen until the server replies.
                                new deleteFil(chllist.get(pos).getId(), pos, ((ViewHolder) holder).relativMain).execute();
                                dialog.dismiss();
                            }
                        });
                        tvNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        CommenUtil.ShowBar(relMainView);
                    }


                }
            });
            ((ViewHolder) holder).relativRename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // set dialog
                    if (cn.isConnectingToInternet()) {
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.newalterdialogrenamfile);
                        dialog.setCancelable(true);
                        TextView tvEnterReName = (TextView) dialog.findViewById(R.id.tvEnterReName);
                        tvEnterReName.setTypeface(typefaceRegular);
                        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                        tvCancel.setTypeface(typefacBold);
                        TextView tvReName = (TextView) dialog.findViewById(R.id.tvReName);
                        tvReName.setTypeface(typefacBold);

                        final EditText evRenameFile = (EditText) dialog.findViewById(R.id.evRenameFile);
                        evRenameFile.setText(chllist.get(pos).getName());
                        evRenameFile.setHint("");
                        tvReName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {


                                // Only an empty field is rejected with a toast. A name made only
                                // of spaces is not empty and is sent as typed.
                                if (evRenameFile.getText().toString().length() == 0) {
                                    Toast.makeText(context, "Please Enter The Name First", Toast.LENGTH_SHORT).show();
                                } else {
                                    dialog.dismiss();
                                    // RenameFile receives the row's name TextView, so it can show
                                    // the new text as soon as the server accepts it.
                                    new RenameFile(chllist.get(pos).getId(), evRenameFile.getText().toString(), pos, ((ViewHolder) holder).tvReportName).execute();
                                }

                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        CommenUtil.ShowBar(relMainView);
                    }


                }
            });

        } else {
            // The footer spinner runs only when the placeholder is the last row. A null entry
            // anywhere else gets a hidden bar.
            if (pos == chllist.size() - 1) {

                ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.VISIBLE);

            } else {
                ((ProgressViewHolder) holder).progressBar.setVisibility(View.GONE);
            }

        }


    }

    @Override
    public int getItemCount() {
        // The count includes null footer entries, since each one takes a row.
        return chllist.size();
    }

    /**
     * Looks up the row views once, applies the typefaces, and registers itself for the download,
     * share, row tap and row long-press events. The delete, rename and arrow handlers are attached
     * per bind in onBindViewHolder instead.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvReportName, tvReportDateTime, tvShareone, tvDate, tvDownload, tvRename;
        ImageView imgvArrowTohideAndShow, imgvFileTypeImage;
        RelativeLayout relImagvArrowUPDown;
        RelativeLayout relativRename, relativeDelete, relativeDownload;
        ProgressBar progresbarr;
        LinearLayout linearShowDetail;
        RelativeLayout relativMain, relativShare;
        View deviderRename, deviderDelete, deviderDownload, deviderlineMain;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDownload = (TextView) itemView.findViewById(R.id.tvDownload);
            tvDownload.setTypeface(typefaceRegular);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            tvDate.setTypeface(typefaceRegular);
            tvRename = (TextView) itemView.findViewById(R.id.tvRename);
            tvRename.setTypeface(typefaceRegular);
            deviderlineMain = (View) itemView.findViewById(R.id.deviderlineMain);
            deviderRename = (View) itemView.findViewById(R.id.deviderRename);
            deviderDelete = (View) itemView.findViewById(R.id.deviderDelete);
            deviderDownload = (View) itemView.findViewById(R.id.deviderDownload);
            tvShareone = (TextView) itemView.findViewById(R.id.tvShareone);
            tvShareone.setTypeface(typefaceRegular);
            relativMain = (RelativeLayout) itemView.findViewById(R.id.relativMain);
            relativMain.setTag("NotSelected");
            imgvArrowTohideAndShow = (ImageView) itemView.findViewById(R.id.imgvArrowTohideAndShow);
            linearShowDetail = (LinearLayout) itemView.findViewById(R.id.linearShowDetail);
            relativShare = (RelativeLayout) itemView.findViewById(R.id.relativShare);
            relativRename = (RelativeLayout) itemView.findViewById(R.id.relativRename);
            relativeDelete = (RelativeLayout) itemView.findViewById(R.id.relativeDelete);
            relativeDownload = (RelativeLayout) itemView.findViewById(R.id.relativeDownload);
            tvReportName = (TextView) itemView.findViewById(R.id.tvReportName);
            tvReportName.setTypeface(typefaceRegular);
            tvReportDateTime = (TextView) itemView.findViewById(R.id.tvReportDateTime);
            tvReportDateTime.setTypeface(typefaceRegular);
            progresbarr = (ProgressBar) itemView.findViewById(R.id.progresbarr);
            imgvFileTypeImage = (ImageView) itemView.findViewById(R.id.imgvFileTypeImage);
            relImagvArrowUPDown = (RelativeLayout) itemView.findViewById(R.id.relImagvArrowUPDown);
            relativeDownload.setOnClickListener(this);
            relativMain.setOnClickListener(this);
            relativMain.setOnLongClickListener(this);
            relativShare.setOnClickListener(this);


        }

        /**
         * Measures with unspecified specs to get the panel's full content height, whatever its
         * current height parameter is, then animates the height from 0 to that value. For example,
         * a measured 240 grows the panel from 0 to 240 pixels.
         */
        private void expand(final LinearLayout layout) {
            layout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            final int targetHeight = layout.getMeasuredHeight();

            ValueAnimator animator = slideAnimator(0, targetHeight, layout);

            animator.start();
            layout.setVisibility(View.VISIBLE);
        }

        /**
         * Animates from the current on-screen height down to 0 and sets GONE when the animation
         * ends. The height parameter is left at 0, which is also the start value expand uses.
         */
        private void collapse(final LinearLayout layout) {
            int finalHeight = layout.getHeight();

            ValueAnimator animator = slideAnimator(finalHeight, 0, layout);

            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    //Height=0, but it set visibility to GONE
                    layout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }

        /**
         * Each frame writes the animated int into the layout's height parameter and reapplies the
         * parameters so a new layout pass runs. No duration is set, so ValueAnimator's default
         * applies.
         */
        private ValueAnimator slideAnimator(int start, int end, final LinearLayout layout) {
            ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    //Update Height
                    int value = (Integer) valueAnimator.getAnimatedValue();

                    ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
                    layoutParams.height = value;

                    layout.setLayoutParams(layoutParams);
                }
            });
            return animator;
        }

        @Override
        public void onClick(View v) {
            // The position is looked up when the click happens, unlike the bind-time pos, so it
            // reflects any removals made since the row was bound.
            final int pos = getAdapterPosition();

            switch (v.getId()) {
                case R.id.relImagvArrowUPDown:
                    break;
                // Share sends a single-id array. Normally it opens NewShareReport with the ids as
                // the "ReportArry" extra. When CommenUtil.isSendFromExpertProfile is set, it posts
                // the share directly through shareFile.
                case R.id.relativShare:
                    if (cn.isConnectingToInternet()) {
                        String[] selectedIds = {chllist.get(pos).getId()};
                        if (!CommenUtil.isSendFromExpertProfile) {
                            context.startActivity(new Intent(context, NewShareReport.class).putExtra("ReportArry", selectedIds));
                        } else {
                            new shareFile(selectedIds).execute();
                        }

                    } else {
                        CommenUtil.ShowBar(relMainView);
                    }
                    break;

                // A tap on the row toggles its selection only while multi-select mode is on;
                // outside that mode the tap has no effect.
                case R.id.relativMain:

                    if (cn.isConnectingToInternet()) {
                        if (longClick) {
                            flag = false;
                            if (!chllist.get(pos).isSlected()) {
                                // Before a row is marked selected, its details are collapsed and
                                // isSelectedClick is set to true, so a later bind keeps the row
                                // collapsed. The fragment is then told the id, true and the
                                // position.
                                if (chllist.get(pos).isSelectedClick() || linearShowDetail.getVisibility() == View.VISIBLE) {
                                    collapse(linearShowDetail);
                                    imgvArrowTohideAndShow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down_transactions));
                                    chllist.get(pos).setSelectedClick(true);
                                }
                                chllist.get(pos).setSlected(true);
                                fragment.addRemoveSelectedFile(chllist.get(pos).getId(), true, pos);
                                if (chllist.get(pos).getHospitalId() > 0) {
                                    relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_marked_circle));

                                } else {
                                    relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_marked_circle));

                                }
                                relImagvArrowUPDown.setVisibility(View.GONE);
                                tvReportName.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.white));
                            } else {
                                relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                                chllist.get(pos).setSlected(false);
                                fragment.addRemoveSelectedFile(chllist.get(pos).getId(), false, pos);

                                relImagvArrowUPDown.setVisibility(View.VISIBLE);
                                tvReportName.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                                tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                                if (chllist.get(pos).getHospitalId() > 0) {
                                    if (chllist.get(pos).getReportType().equalsIgnoreCase("E-Prescription")) {
                                        imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptions));
                                    } else if (chllist.get(pos).getReportType().equalsIgnoreCase("X-Ray")) {
                                        imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                                    } else if (chllist.get(pos).getReportType().equalsIgnoreCase("Lab-Report")) {
                                        imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lab_report));
                                    } else {
                                        imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.other));
                                    }
                                } else {
                                    if (chllist.get(pos).getReportType().equalsIgnoreCase("E-Prescription")) {
                                        imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptionsgreen));
                                    } else if (chllist.get(pos).getReportType().equalsIgnoreCase("X-Ray")) {
                                        imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                                    } else if (chllist.get(pos).getReportType().equalsIgnoreCase("Lab-Report")) {
                                        imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lab_reportgreen));
                                    } else {
                                        imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.othergreen));
                                    }
                                }

                            }
                            // After the toggle, every non-null bean is checked. If none is
                            // selected, multi-select mode ends. For example, deselecting the only
                            // selected row leaves flag false, clears longClick, and passes false
                            // to fragment.showShare.
                            try {
                                for (NewReportViewBean bean : chllist) {
                                    if (bean != null) {
                                        if (bean.isSlected())
                                            flag = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!flag)
                                longClick = false;
                            fragment.showShare(flag);
                        }
                    } else {
                        CommenUtil.ShowBar(relMainView);
                    }
                    break;


                // Download picks a folder named after the app_name string. It uses the external
                // storage root when that is mounted, creating parent folders as needed, and
                // otherwise a folder inside the app cache directory.
                case R.id.relativeDownload:
                    if (cn.isConnectingToInternet()) {
                        try {
                            Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
                            if (isSDPresent) {
                                File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + context.getResources().getString(R.string.app_name));
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                                path = folder.getAbsolutePath();

                            } else {
                                File folder = new File(context.getCacheDir(), "" + "/" + context.getResources().getString(R.string.app_name));
                                if (!folder.exists()) {
                                    folder.mkdir();
                                }
                                path = folder.getAbsolutePath();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Passes the position, id, folder, name and extension to the download
                        // listener. downloadImageFile is the adapter method that starts the
                        // transfer with the name and extension joined.
                        if (lmzDownload != null)
                            lmzDownload.onClickCity(pos, chllist.get(pos).getId(), path, chllist.get(pos).getName(), chllist.get(pos).getFileExtention());
                    } else {
                        CommenUtil.ShowBar(relMainView);
                    }


                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            final int pos = getAdapterPosition();

            switch (v.getId()) {

                case R.id.relativMain:

                    if (cn.isConnectingToInternet()) {
                        // flag is cleared before the toggle so the scan below reflects only the
                        // state after this press.
                        flag = false;
                        longClick = true;
                        if (!chllist.get(pos).isSlected()) {
                            if (chllist.get(pos).isSelectedClick() || linearShowDetail.getVisibility() == View.VISIBLE) {
                                collapse(linearShowDetail);
                                imgvArrowTohideAndShow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down_transactions));
                                chllist.get(pos).setSelectedClick(true);
                            }
                            chllist.get(pos).setSlected(true);
                            fragment.addRemoveSelectedFile(chllist.get(pos).getId(), true, pos);
                            tvReportName.setTextColor(ContextCompat.getColor(context, R.color.white));
                            if (chllist.get(pos).getHospitalId() > 0) {
                                tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.white));
                                relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.blue));
                            } else {
                                tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.white));
                                relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.green));
                            }
                            imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checkbox_marked_circle));
                            relImagvArrowUPDown.setVisibility(View.GONE);

                        } else {

                            tvReportName.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                            tvReportDateTime.setTextColor(ContextCompat.getColor(context, R.color.ClickeFaules));
                            relativMain.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                            chllist.get(pos).setSlected(false);
                            fragment.addRemoveSelectedFile(chllist.get(pos).getId(), false, pos);

                            relImagvArrowUPDown.setVisibility(View.VISIBLE);
                            fragment.addRemoveSelectedFile(chllist.get(pos).getId(), false, pos);
                            if (chllist.get(pos).getHospitalId() > 0) {
                                if (chllist.get(pos).getReportType().equalsIgnoreCase("E-Prescription")) {
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptions));
                                } else if (chllist.get(pos).getReportType().equalsIgnoreCase("X-Ray")) {
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_ray));
                                } else if (chllist.get(pos).getReportType().equalsIgnoreCase("Lab-Report")) {
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lab_report));
                                } else {
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.other));
                                }
                            } else {
                                if (chllist.get(pos).getReportType().equalsIgnoreCase("E-Prescription")) {
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.e_prescriptionsgreen));
                                } else if (chllist.get(pos).getReportType().equalsIgnoreCase("X-Ray")) {
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.x_raygreen));
                                } else if (chllist.get(pos).getReportType().equalsIgnoreCase("Lab-Report")) {
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.lab_reportgreen));
                                } else {
                                    imgvFileTypeImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.othergreen));
                                }
                            }

                        }
                        // Same scan as in onClick. When no selections are left, multi-select mode
                        // ends, and the fragment is told whether sharing applies.
                        for (NewReportViewBean bean : chllist) {
                            if (bean != null && bean.isSlected())
                                flag = true;
                        }
                        if (!flag)
                            longClick = false;
                        fragment.showShare(flag);
                    } else {
                        CommenUtil.ShowBar(relMainView);
                    }
                    break;
            }
            return true;
        }
    }


    /**
     * Holder for the loading footer, which holds only the spinner.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Checks connectivity, then starts DownloadFil. The target file name is file_name followed
     * directly by exe.
     */
    public void downloadImageFile(int position, String fileId, String file_path, String file_name, String exe) {
        if (cn.isConnectingToInternet()) {
            try {
                new DownloadFil(fileId, file_path, file_name + exe).execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            CommenUtil.ShowBar(relMainView);
        }
    }

    /**
     * Downloads one report file into the given folder. It shows a spinner, sends a GET with the
     * bearer token, and on status 200 streams the body to disk and tries to decode it as an image.
     * It returns "Ok" on success, the error body on other statuses, and null on any exception, and
     * onPostExecute reports each case.
     */
    public class DownloadFil extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String fileId, fileName, strurl, token, path;
        Bitmap bmp = null;
        int len1;
        StringBuffer res;

        public DownloadFil(String fileId, String file_path, String file_name) {
            this.fileId = fileId;
            this.fileName = file_name;
            this.path = file_path;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner cannot be cancelled and has a transparent window. show() is wrapped in a
            // try block so that a failure to show the window does not stop the task, and the
            // content view is set after showing.
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The file endpoint takes the report id in its path. The request uses JSON
                // headers, the bearer token, no caching and 20-second connect and read timeouts.
                strurl = "https://reports.example/api/UserReportV2/GetUserReportFile/" + fileId;

                URL url = new URL(strurl);
                HttpURLConnection connection = null;
                connection = (HttpURLConnection) url.openConnection();
                token = Preferences.getREAL_TOKEN(context);
                String BearerToken = "Bearer " + Preferences.getREAL_TOKEN(context);
                connection.setUseCaches(false);
                connection.setReadTimeout(20 * 1000);
                connection.setConnectTimeout(20 * 1000);
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setRequestProperty("Accept", "application/json");
                connection.setRequestProperty("Authorization", BearerToken);
                connection.setDoInput(true);
                connection.setDoOutput(false);
                connection.setRequestMethod("GET");
                // The status is stored in the shared static CommenUtil.responseCode, and
                // onPostExecute decides success by reading that field rather than its result
                // string. Any other request that writes the same field before onPostExecute runs
                // changes that decision.
                CommenUtil.responseCode = connection.getResponseCode();

                if (connection.getResponseCode() == 200) {
                    connection.getContentLength();
                    // The file name is checked against the folder before any file is opened, so a
                    // name that resolves outside the folder fails here with an IOException.
                    File target = resolveInFolder(path, fileName);
                    FileOutputStream outputStream = new FileOutputStream(target);
                    InputStream input = null;
                    try {
                        input = connection.getInputStream();
                        byte[] buffer = new byte[1024];
                        // Copies the body 1024 bytes at a time until read returns -1, writing only
                        // the len1 bytes actually read on each pass.
                        while ((len1 = input.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, len1);
                        }
                    } finally {
                        // The nested finally blocks close the output first, and still close the
                        // input and disconnect even if closing the output throws.
                        try {
                            outputStream.close();
                        } finally {
                            if (input != null)
                                input.close();
                            connection.disconnect();
                        }
                    }
                    // decode from the saved file so the stream is not consumed before it is written
                    bmp = BitmapFactory.decodeFile(target.getAbsolutePath());
                    // "Ok" only signals success to onPostExecute. decodeFile returns null for a
                    // file that is not a decodable image, so bmp stays null and no image callback
                    // happens.
                    return "Ok";

                } else {
                    // On any status other than 200, the error body is read line by line, joined
                    // without newlines and returned. onPostExecute shows nothing for it because
                    // the stored status is not 200.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
                    res = new StringBuffer();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        res.append(line);
                    }
                    reader.close();
                    connection.disconnect();
                    return res.toString();
                }
            } catch (IllegalStateException ee) {
                NewMyApplication.getInstance().trackException(ee);
                ee.printStackTrace();
                return null;
            } catch (Exception e1) {
                NewMyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
                return null;
            }
        }

        /**
         * Canonicalises both the folder and the joined target, then requires the target to lie
         * inside the folder. For example, base "/storage/Reports" and name "../x.pdf" resolve to
         * "/storage/x.pdf", which lacks the "/storage/Reports/" prefix, so the method throws.
         */
        private File resolveInFolder(String base, String name) throws IOException {
            File dir = new File(base + "/").getCanonicalFile();
            File target = new File(dir, name).getCanonicalFile();
            // The prefix always ends with a separator, so a sibling folder such as
            // "/storage/Reports2/a.pdf" does not pass for the base "/storage/Reports".
            String prefix = dir.getPath().endsWith(File.separator) ? dir.getPath() : dir.getPath() + File.separator;
            if (!target.getPath().startsWith(prefix)) {
                throw new IOException("Invalid file name: " + name);
            }
            return target;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Dismisses the spinner if it is still showing. A null result gives the retry toast. A
         * stored status of 200 gives a toast naming the folder and file and passes any decoded
         * bitmap to lisner. bmp is then cleared so the task stops holding the image.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (CommenUtil.responseCode == 200) {
                        Toast.makeText(context, "The File Download to " + path + "/" + fileName, Toast.LENGTH_SHORT).show();
                        if (bmp != null)
                            lisner.onImageSet(bmp);
                    }
                } catch (Exception e1) {
                    NewMyApplication.getInstance().trackException(e1);
                    e1.printStackTrace();
                }
            }
            bmp = null;
        }
    }

    /**
     * Deletes one report on the server by id. On success it slides the row out, toasts the server
     * message, removes the bean and notifies the adapter. The outcome is decided from the shared
     * CommenUtil.responseCode, and the result string is used only for messages.
     */
    public class deleteFil extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String fileId, token, url, response;
        int pos;
        View view;

        public deleteFil(String fileId, int pos, View view) {
            this.fileId = fileId;
            this.pos = pos;
            this.view = view;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                token = Preferences.getREAL_TOKEN(context);
                // The delete endpoint takes the report id in its path. ServiceProcessor sends the
                // request with the token, and its return value becomes the task result.
                url = "https://reports.example/api/UserReportV2/Delete/" + fileId;
                response = ServiceProcessor.deleteServiceWithHeaderToken(context, url, token);
                return response;
            } catch (IllegalStateException ee) {
                NewMyApplication.getInstance().trackException(ee);
                ee.printStackTrace();
                return null;
            } catch (Exception e1) {
                NewMyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // On success, the top-level "Data" value is parsed as a second JSON object,
                    // and its "Message", if present, is shown. A parse failure is only printed,
                    // and the removal below still runs.
                    if (CommenUtil.responseCode == 200) {
                        setAnimation(view, pos);
                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONObject obData = new JSONObject(obj.getString("Data"));
                            if (obData.has("Message")) {
                                Toast.makeText(context, obData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // notifyItemRemoved animates the gap closing. notifyItemRangeChanged
                        // rebinds the rows from pos onward, so their bind-time positions match the
                        // shortened list.
                        if (chllist.size() >= pos) {
                            chllist.remove(pos);
                            notifyItemRemoved(pos);
                            notifyItemRangeChanged(pos, chllist.size());
                        }
                    } else {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("Message")) {
                                Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    NewMyApplication.getInstance().trackException(e1);
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Shares the given report ids with the expert whose id is in ServiceConstants.DOCTOR_ID,
     * through a POST. It then shows the server message from "Data" on status 200, or the top-level
     * message otherwise.
     */
    public class shareFile extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String fileId[], token, url, response;


        public shareFile(String[] arry) {
            this.fileId = arry;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                token = Preferences.getREAL_TOKEN(context);
                url = "https://reports.example/api/UserReportV2/ShareReport";
                JSONObject obj = new JSONObject();
                // The body has the form {"UserReportId":[ids],"ExpertId":doctor
                // id,"EPrescriptionId":"0"}, with the ids wrapped in a JSON array even when there
                // is only one.
                obj.put("UserReportId", new JSONArray(Arrays.asList(fileId)));
                obj.put("ExpertId", ServiceConstants.DOCTOR_ID);
                obj.put("EPrescriptionId", "0");
                response = ServiceProcessor.postLoginRegisterService(context, obj, url, token);
                return response;
            } catch (IllegalStateException ee) {
                NewMyApplication.getInstance().trackException(ee);
                ee.printStackTrace();
                return null;
            } catch (Exception e1) {
                NewMyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // The share-clearing flag is set for any non-null reply, before the status is
                    // checked, so it is set after failed shares too.
                    CommenUtil.clearShareReport = true;
                    if (CommenUtil.responseCode == 200) {

                        try {
                            JSONObject obj = new JSONObject(result);
                            JSONObject obData = new JSONObject(obj.getString("Data"));
                            if (obData.has("Message")) {
                                Toast.makeText(context, obData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("Message")) {
                                Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    NewMyApplication.getInstance().trackException(e1);
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Renames one report on the server. On success it updates the bean and the visible title, then
     * rebinds the row. The outcome is decided from the shared CommenUtil.responseCode.
     */
    public class RenameFile extends AsyncTask<String, String, String> {
        ProgressDialog dialog;
        String fileId, fileName, token, url, response;
        int pos;
        TextView view;


        public RenameFile(String fileId, String fileName, int pos, TextView view) {
            this.fileId = fileId;
            this.fileName = fileName;
            this.pos = pos;
            this.view = view;

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null)
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(false);
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                token = Preferences.getREAL_TOKEN(context);
                url = "https://reports.example/api/UserReportV2/Rename";

                JSONObject obj = new JSONObject();
                obj.put("ReportId", fileId);
                // The new name is sent without an extension, matching the field name and the text
                // the rename dialog was prefilled with.
                obj.put("NewNameWoExtension", fileName);
                response = ServiceProcessor.postLoginRegisterService(context, obj, url, token);
                return response;
            } catch (IllegalStateException ee) {
                NewMyApplication.getInstance().trackException(ee);
                ee.printStackTrace();
                return null;
            } catch (Exception e1) {
                NewMyApplication.getInstance().trackException(e1);
                e1.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result == null) {
                Toast.makeText(context, context.getResources().getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    if (CommenUtil.responseCode == 200) {
                        try {
                            // The bean is renamed before the reply is parsed. A reply that fails
                            // to parse leaves the new name in chllist, while the row text stays
                            // unchanged until the next bind.
                            chllist.get(pos).setName(fileName);
                            JSONObject obj = new JSONObject(result);
                            JSONObject obData = new JSONObject(obj.getString("Data"));
                            if (obData.has("Message")) {
                                Toast.makeText(context, obData.getString("Message"), Toast.LENGTH_SHORT).show();
                            }

                            // setText briefly shows the bare name. notifyItemChanged then rebinds
                            // the row, which rebuilds the title as the name plus its extension.
                            view.setText(fileName);
                            notifyItemChanged(pos);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.has("Message")) {
                                Toast.makeText(context, obj.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e1) {
                    NewMyApplication.getInstance().trackException(e1);
                    e1.printStackTrace();
                }
            }
        }
    }

}
