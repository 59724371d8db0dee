/*
 * Renders a chat transcript as a RecyclerView list of text, image and file rows from a shared list
 * of VideoChatBean, choosing one of seven view types from each bean's sender type and message-type
 * code. Binding also starts one-time background work per row: doctor image and file rows upload
 * their in-memory bytes through LodadImage, and user image and file rows download the shared file
 * into the row's folder through DownloadFil or DownloadFilImage. Each bean's firstTimeSendImage
 * flag is set before its task starts, so later rebinds do not start it again. Each task reports
 * back by setting sendReportCheck and calling notifyItemChanged, and the resulting rebind swaps
 * the check icon and hides any progress bar. The context must be a MainActivitynewTok, which the
 * adapter calls to open files, zoom images and pass on upload results; all three tasks read the
 * chat room id from CommenUtil and use its static responseCode field.
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.VideoChatBean;
import com.qualetec.R;
import com.qualetec.android.opentokrtc.MainActivitynewTok;
import com.qualetec.hospital.NewMyApplication;
import com.qualetec.hospital.Preferences;
import com.service.ServiceProcessor;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Keeps no per-row state of its own: everything that must survive a rebind, such as whether a task
 * was started or succeeded, is stored in the beans themselves.
 */
public class ChatViewAdaptor extends RecyclerView.Adapter {
    /**
     * View-type ids. getItemViewType produces them and onCreateViewHolder maps each one back to a
     * layout and holder class, so the two methods must change together and the ids must stay
     * distinct.
     */
    private static final int TYPE_User_Image = 0;
    private static final int TYPE_User_Message = 1;
    private static final int TYPE_User_file = 2;
    private static final int TYPE_Doctor_Image = 3;
    private static final int TYPE_Doctor_Message = 4;
    private static final int TYPE_Doctor_file = 5;
    private static final int Type_Statrt_Message=6;
    private final int UserMessage=TYPE_User_Message;
    private final int UserFile=TYPE_User_file;
    private final int UserImage=3;
    /**
     * The caller's list, stored by reference rather than copied. The adapter writes back into its
     * beans (file name, flags, image bytes) and indexes it by adapter position, so the caller sees
     * those changes.
     */
    private ArrayList<VideoChatBean> videoChatBean;
    /**
     * Used for drawables, toasts and intents, and cast to MainActivitynewTok in the click handlers
     * and in LodadImage, so it must be that activity or those paths throw ClassCastException.
     */
    private  Context context;

    public ChatViewAdaptor(Context context,ArrayList<VideoChatBean> videoChatBeanss){
        this.videoChatBean = videoChatBeanss;
        this.context=context;
    }
    @Override
    public int getItemViewType(int position) {
        // The sender type is compared case-insensitively and must not be null. The message-type
        // defaults differ by sender. For Doctor, code 1 is text, 3 is an image and anything else
        // is a file. For User, code 2 is a file, 3 is an image and anything else is text. For
        // example, code 5 gives TYPE_Doctor_file for a Doctor row but TYPE_User_Message for a User
        // row.
        if(videoChatBean.get(position).getType().equalsIgnoreCase("Doctor")){
            if( videoChatBean.get(position).getChatMessageType()==1){
                return TYPE_Doctor_Message;
            }else if(  videoChatBean.get(position).getChatMessageType()==3){
                return TYPE_Doctor_Image;
            }else{
                return TYPE_Doctor_file;
            }
        }else if(videoChatBean.get(position).getType().equalsIgnoreCase("User")){
            if( videoChatBean.get(position).getChatMessageType()==2){
                return TYPE_User_file;
            }else if(  videoChatBean.get(position).getChatMessageType()==3){
                return TYPE_User_Image;
            }else{
                return TYPE_User_Message;
            }
        }
        // Any other sender string is shown with the start-message layout.
        return Type_Statrt_Message;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Doctor file and doctor text rows share one layout, and so do user file and user text
        // rows; they differ only in the holder class, and so in which view ids are looked up. Any
        // unmatched view type falls through to the start-message layout, matching the fallback in
        // getItemViewType.
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_Doctor_file) {
            // Here Inflating your recyclerview item layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newchataptarlayoutfordoctor, parent, false);
            holder = new AddDoctorFile(itemView);
        } else if (viewType == TYPE_Doctor_Image) {
            // Here Inflating your recyclerview item layout
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newchatadaptarforfilesend, parent, false);
            holder = new AddDoctorImage(itemView);
        } else if (viewType == TYPE_Doctor_Message) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newchataptarlayoutfordoctor, parent, false);
            holder = new AddDoctordMessage(itemView);
        } else if (viewType == TYPE_User_file) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newchatadaptarlayout, parent, false);
            holder = new AddUserdFile(itemView);
        } else if (viewType == TYPE_User_Image) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newchatadaptardoctorimage, parent, false);
            holder = new AddUserdImage(itemView);
        } else if(viewType==TYPE_User_Message){
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newchatadaptarlayout, parent, false);
            holder = new AddUserdMessage(itemView);
        }else{
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.newnormalchatmessageshow, parent, false);
            holder = new AddUserdStatrtMessage(itemView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
// Uses the holder's current adapter position rather than the position argument. The click
// listeners and background tasks below capture this value and index the list with it later, so the
// row must still be at that index when they run.
final int  pos= holder.getAdapterPosition();
        // Doctor file row: shows the message decoded as HTML, uploads the bean's bytes once, and
        // opens the local copy on tap.
        if (holder instanceof AddDoctorFile) {


            try{
                videoChatBean.get(pos).getFilePath();
                ((AddDoctorFile)holder).tvChatUserDate.setText(videoChatBean.get(pos).getDate());
                ((AddDoctorFile)holder).tvUserName.setText(videoChatBean.get(pos).getMessageSenderName());

                ((AddDoctorFile)holder).tvChatUserMessage.setTextSize(14);
                ((AddDoctorFile)holder).tvChatUserMessage.setText(Html.fromHtml(videoChatBean.get(pos).getMessage()));
                ((AddDoctorFile)holder).imgvFileget.setVisibility(View.VISIBLE);
                ((AddDoctorFile)holder).imgvReportSendCheck.setVisibility(View.VISIBLE);

                // The flag is set before the upload starts, so every later bind skips it. The
                // progress bar stays visible until LodadImage calls notifyItemChanged; the rebind
                // then takes the else branch and hides it.
                if(!videoChatBean.get(pos).isFirstTimeSendImage()) {
                    videoChatBean.get(pos).setFirstTimeSendImage(true);
                    ((AddDoctorFile)holder).progressForImageChat.setVisibility(View.VISIBLE);
                    new LodadImage(videoChatBean.get(pos).getImageArray(),videoChatBean.get(pos).getFileName(),pos).execute();
                }else{
                    ((AddDoctorFile)holder).progressForImageChat.setVisibility(View.GONE);
                }
                // check_all marks a confirmed transfer and check_gray a pending or failed one; the
                // background tasks set the flag read here.
                if(videoChatBean.get(pos).isSendReportCheck()){
                    ((AddDoctorFile)holder).imgvReportSendCheck.
                            setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_all));
                }else{
                    ((AddDoctorFile)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_gray));
                }



                ((AddDoctorFile)holder).tvChatUserMessage.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null folder means the file is not on the device yet. Otherwise the
                        // path is folder + "/" + name: folder /sdcard/chat and name Report.PDF
                        // give /sdcard/chat/Report.PDF. That name is sent to a PDF viewer because
                        // its lowercased form contains ".pdf"; other names go to the activity's
                        // openFile.
                        if(videoChatBean.get(pos).getFilePath()!=null) {
                            String path=(videoChatBean.get(pos).getFilePath() + "/" + videoChatBean.get(pos).getFileName());
                            if (videoChatBean.get(pos).getFileName().toLowerCase().contains(".pdf")) {
                                try {

                                    File fileShow = new File(path);
                                    // NO_HISTORY keeps the viewer out of the back stack once the
                                    // user leaves it. Any failure here, such as no installed app
                                    // handling application/pdf, only logs and shows a toast.
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(Uri.fromFile(fileShow), "application/pdf");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                    context.startActivity(intent);
                                    ((MainActivitynewTok)context).inetalizemIsBound();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Toast.makeText(context,"Unable to open the file",Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ((MainActivitynewTok) context).openFile(path, videoChatBean.get(pos).getFileName());
                            }
                        }else{
                            Toast.makeText(context,"Error File Not Downloaded",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }catch (Exception e){
                // Covers only work done during binding; an exception thrown later inside the click
                // listener is not caught here.
                e. printStackTrace();
            }
        }
        else if (holder instanceof AddDoctorImage) {
            ((AddDoctorImage)holder).imgvDoctorSendRepor.setImageDrawable(null);
            try{
                String path=videoChatBean.get(pos).getFilePath();
                // Doctor image rows keep the full file path in filePath, whereas user image rows
                // join it with fileName. Picasso resizes to 150x150 only when the source is larger
                // and bypasses its memory cache in both directions, so a file rewritten under the
                // same path shows its new content.
                if (videoChatBean.get(pos).getFilePath() != null) {
                    try {
                        File file1 = new File(path);
                        Uri filename = Uri.fromFile(file1);
                        Picasso.with(context).load(filename).placeholder(R.drawable.qualetec_logo).
                                error(R.drawable.qualetec_logo).resize(150, 150).onlyScaleDown().
                                memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).networkPolicy(NetworkPolicy.NO_CACHE).
                                into(((AddDoctorImage) holder).imgvDoctorSendRepor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                ((AddDoctorImage)holder).tvUserName.setText(videoChatBean.get(pos).getMessageSenderName());
                ((AddDoctorImage)holder).tvChatDate.setText(videoChatBean.get(pos).getDate());
                ((AddDoctorImage)holder).imgvDoctorSendRepor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Zoom is only allowed once the progress bar is gone, which is true on the
                        // rebind after the upload finishes and on any bind after the first.
                        if(((AddDoctorImage) holder).progressForImageChat.getVisibility()==View.GONE) {
                            ((MainActivitynewTok) context).zoomImageFromThumb(((AddDoctorImage) holder).imgvDoctorSendRepor, videoChatBean.get(pos).getFilePath());
                        }
                    }
                });
                // Same one-time upload as the doctor file row; the bytes come from the bean, and
                // LodadImage releases them on success.
                if(!videoChatBean.get(pos).isFirstTimeSendImage()) {
                    videoChatBean.get(pos).setFirstTimeSendImage(true);
                    ((AddDoctorImage)holder).progressForImageChat.setVisibility(View.VISIBLE);
                    new LodadImage(videoChatBean.get(pos).getImageArray(),videoChatBean.get(pos).getFileName(),pos).execute();
                }else{
                    ((AddDoctorImage)holder).progressForImageChat.setVisibility(View.GONE);
                }
                if(videoChatBean.get(pos).isSendReportCheck()){
                    ((AddDoctorImage)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_all));
                }else{
                    ((AddDoctorImage)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_gray));
                }


            }catch (Exception e){
                e.printStackTrace();
            }
        }

        else if (holder instanceof AddDoctordMessage) {
            ((AddDoctordMessage)holder).tvChatDate.setText(videoChatBean.get(pos).getDate());
            ((AddDoctordMessage)holder).tvUserName.setText(videoChatBean.get(pos).getMessageSenderName());

            ((AddDoctordMessage)holder).tvChatUserMessage.setTextSize(14);
            ((AddDoctordMessage)holder).tvChatUserMessage.setText(videoChatBean.get(pos).getMessage());

            // Doctor text rows start no task and nothing in this adapter sets their flag, so the
            // icon shows whatever sendReportCheck the bean arrived with. The text is set as plain
            // text, while the file rows decode HTML.
            if(videoChatBean.get(pos).isSendReportCheck()){
                ((AddDoctordMessage)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_all));
            }else{
                ((AddDoctordMessage)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_gray));
            }
        }else if(holder instanceof AddUserdImage){

            ((AddUserdImage) holder).imgvDoctorSendRepor.setImageDrawable(null);
            ((AddUserdImage)holder).tvChatDate.setText(videoChatBean.get(pos).getDate());
            ((AddUserdImage)holder).tvUserName.setText(videoChatBean.get(pos).getMessageSenderName());
            ((AddUserdImage)holder).tvImageName.setText(Html.fromHtml(videoChatBean.get(pos).getFileName()));
            // Writes back the HTML-decoded, lowercased name, so every later path build and the
            // download use that form. For example, "Scan&amp;X.JPG" becomes "scan&x.jpg". Running
            // it again on rebind leaves the name unchanged.
            videoChatBean.get(pos).setFileName(((AddUserdImage) holder).tvImageName.getText().toString().toLowerCase());
            ((AddUserdImage)holder).imgvReportSendCheck.setVisibility(View.GONE);
            // Built before the null checks below, so a null folder yields a string beginning
            // "null/". It is only loaded once both folder and name are checked non-null.
            final String path=videoChatBean.get(pos).getFilePath()+"/"+videoChatBean.get(pos).getFileName();
            // The local file is shown only after a download has been started and has succeeded,
            // because DownloadFilImage sets sendReportCheck only on status 200. Until then the
            // thumbnail stays empty, since it was cleared above.
            if (videoChatBean.get(pos).isSendReportCheck()&& videoChatBean.get(pos).isFirstTimeSendImage()
                            &&videoChatBean.get(pos).getFilePath()!=null&& videoChatBean.get(pos).getFileName()!=null) {
                        try {
                            File file1 = new File(path);
                            Uri filename = Uri.fromFile(file1);
                            Picasso.with(context).load(filename).placeholder(R.drawable.qualetec_logo).error(R.drawable.qualetec_logo).
                                    resize(150, 150).onlyScaleDown().memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).
                                    networkPolicy(NetworkPolicy.NO_CACHE).into(((AddUserdImage) holder).imgvDoctorSendRepor);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

            // The first bind starts the download. The requested name is the decoded text,
            // lowercased and trimmed, so " Scan.JPG " becomes "scan.jpg"; that name is URL-encoded
            // into the request and used as the saved file name inside filePath.
            if(!videoChatBean.get(pos).isFirstTimeSendImage()) {
                        videoChatBean.get(pos).setFirstTimeSendImage(true);
                        ((AddUserdImage)holder).progressForImageChat.setVisibility(View.VISIBLE);
                        new DownloadFilImage(videoChatBean.get(pos).getFilePath(),((AddUserdImage)holder).tvImageName.getText().toString().toLowerCase().trim(),pos).execute();
            }else{
                        ((AddUserdImage)holder).progressForImageChat.setVisibility(View.GONE);
            }
            if(videoChatBean.get(pos).isSendReportCheck()){
                        ((AddUserdImage)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_all));
            }else{
                ((AddUserdImage)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_gray));
            }

            ((AddUserdImage) holder).imgvDoctorSendRepor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same guard as the doctor image row: a tap does nothing while this bind still
                    // shows the download as running.
                    if(((AddUserdImage) holder).progressForImageChat.getVisibility()==View.GONE) {
                        ((MainActivitynewTok) context).zoomImageFromThumb(((AddUserdImage) holder).imgvDoctorSendRepor, videoChatBean.get(pos).getFilePath() + "/" + videoChatBean.get(pos).getFileName());
                    }
                }
            });

        }else if(holder instanceof AddUserdFile){
            ((AddUserdFile)holder).tvChatDate.setText(videoChatBean.get(pos).getDate());
            ((AddUserdFile)holder).tvUserName.setText(videoChatBean.get(pos).getMessageSenderName());

            ((AddUserdFile)holder).tvChatUserMessage.setTextSize(14);
            ((AddUserdFile)holder).tvChatUserMessage.setText(Html.fromHtml(videoChatBean.get(pos).getMessage()));
            ((AddUserdFile)holder).imgvFileget.setVisibility(View.VISIBLE);
            ((AddUserdFile)holder).imgvReportSendCheck.setVisibility(View.GONE);

                // Downloads once, using the decoded message text, lowercased and trimmed, as both
                // the requested and the saved file name. This row shows no progress bar; the
                // result appears only as the check flag after notifyItemChanged.
                if (!videoChatBean.get(pos).isFirstTimeSendImage()) {
                    videoChatBean.get(pos).setFirstTimeSendImage(true);
                    new DownloadFil(videoChatBean.get(pos).getFilePath(),((AddUserdFile)holder).tvChatUserMessage.getText().toString().toLowerCase().trim(), pos).execute();
                }
            ((AddUserdFile)holder).tvChatUserMessage.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open logic mirrors the doctor file row: a null folder means the file was not
                    // downloaded, PDF names go to an external viewer, and other names go to the
                    // activity.
                    if(videoChatBean.get(pos).getFilePath()!=null) {
                        String path=(videoChatBean.get(pos).getFilePath() + "/" + videoChatBean.get(pos).getFileName());
                        if (videoChatBean.get(pos).getFileName().toLowerCase().contains(".pdf")) {
                            try {

                                File file = new File(path);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(Uri.fromFile(file), "application/pdf");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                context.startActivity(intent);
                                ((MainActivitynewTok) context).inetalizemIsBound();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Toast.makeText(context,"Unable to open the file",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ((MainActivitynewTok) context).openFile(path, videoChatBean.get(pos).getFileName());
                        }
                    }else{
                        Toast.makeText(context,"Error File Not Downloaded",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
        else if(holder instanceof AddUserdMessage){
            ((AddUserdMessage)holder).tvChatDate.setText(videoChatBean.get(pos).getDate());
            ((AddUserdMessage)holder).tvUserName.setText(videoChatBean.get(pos).getMessageSenderName());
            ((AddUserdMessage)holder).tvChatUserMessage.setText(videoChatBean.get(pos).getMessage());
            ((AddUserdMessage)holder).imgvReportSendCheck.setVisibility(View.GONE);
            // The check icon is hidden for user text rows, yet its drawable is still kept in step
            // with sendReportCheck.
            if(videoChatBean.get(pos).isSendReportCheck()){
                ((AddUserdMessage)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_all));
            }else{
                ((AddUserdMessage)holder).imgvReportSendCheck.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.check_gray));
            }

        }else{
            ((AddUserdStatrtMessage)holder).message.setText(videoChatBean.get(pos).getMessage());
            ((AddUserdStatrtMessage)holder).tvDatetime.setText(videoChatBean.get(pos).getDate());
        }


    }

    @Override
    public int getItemCount() {
        return videoChatBean.size();
    }

    /**
     * Resolves name inside folder and rejects any name whose canonical path escapes that folder.
     * Canonical paths collapse "." and ".." segments and symbolic links, so the check runs on the
     * real location and not on the raw string. The download tasks write only to the File this
     * returns.
     */
    private static File fileInFolder(String folder, String name) throws IOException {
        File dir = new File(folder + "/");
        File target = new File(dir, name);
        String dirPath = dir.getCanonicalPath();
        // Appending the separator stops sibling folders from passing. With dir /sdcard/chat, a
        // target /sdcard/chatlog/x starts with /sdcard/chat but not with /sdcard/chat/.
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        // A name of "", "." or "../x" resolves to the folder itself or outside it and is rejected.
        // In the download tasks this IOException reaches the generic catch, so the task returns
        // null and only shows the retry toast.
        if (!target.getCanonicalPath().startsWith(prefix)) {
            throw new IOException("Invalid file name: " + name);
        }
        return target;
    }


    /**
     * Holder for user text rows. The text view is looked up as tvChatMessage, while the doctor
     * holders use tvChatUserMessage; binding only uses the date, name, text and check icon.
     */
    private class AddUserdMessage extends RecyclerView.ViewHolder {
        TextView tvChatDate,tvUserName,tvChatUserMessage,tvImagePath;
        ImageView imgvReportSendCheck,imgvFileget;
        ProgressBar progressForImageChat;
        AddUserdMessage(View itemView) {
            super(itemView);
            imgvReportSendCheck=(ImageView)itemView.findViewById(R.id.imgvReportSendCheck);
            imgvFileget=(ImageView)itemView.findViewById(R.id.imgvFileget);
            tvChatDate=(TextView)itemView.findViewById(R.id.tvChatDate);
            tvImagePath=(TextView)itemView.findViewById(R.id.tvImagePath);
            tvChatUserMessage=(TextView)itemView.findViewById(R.id.tvChatMessage);
            tvUserName=(TextView)itemView.findViewById(R.id.tvUserName);
            progressForImageChat=(ProgressBar)itemView.findViewById(R.id.progressForImageChat);

        }
    }
    /**
     * Holder for doctor text rows. Its field names map to different ids than in the user holders;
     * for example, tvChatDate reads R.id.tvChatUserDate.
     */
    private class AddDoctordMessage extends RecyclerView.ViewHolder {
        TextView tvChatDate,tvUserName,tvChatUserMessage;

        ImageView imgvReportSendCheck;



        AddDoctordMessage(View itemView) {
            super(itemView);
            tvChatUserMessage = (TextView) itemView.findViewById(R.id.tvChatUserMessage);
            tvChatDate=(TextView) itemView.findViewById(R.id.tvChatUserDate);
            tvUserName=(TextView) itemView.findViewById(R.id.tvUserName);
            imgvReportSendCheck=(ImageView)itemView.findViewById(R.id.imgvReportSendCheck);
        }
    }
    /**
     * Holder for doctor image rows; the image and the progress bar are both read by the zoom guard
     * in onBindViewHolder.
     */
    private class AddDoctorImage extends RecyclerView.ViewHolder {
        TextView tvImagePath,tvChatDate,tvUserName;
        ProgressBar progressForImageChat;
        ImageView imgvReportSendCheck;
        final ImageView imgvDoctorSendRepor;
        AddDoctorImage(View itemView) {
            super(itemView);
            tvImagePath = (TextView) itemView.findViewById(R.id.tvImagePath);
            imgvDoctorSendRepor=(ImageView) itemView.findViewById(R.id.imgvDoctorSendRepor);
            imgvReportSendCheck=(ImageView)itemView.findViewById(R.id.imgvReportSendCheck);
            tvUserName=(TextView)itemView.findViewById(R.id.tvUserName);
            tvChatDate=(TextView)itemView.findViewById(R.id.tvChatDate);
            progressForImageChat =(ProgressBar) itemView.findViewById(R.id.progressForImageChat);
        }
    }
    private class AddUserdImage extends RecyclerView.ViewHolder {
        TextView tvChatDate,tvUserName,tvImageName,tvImagePath;
        String  imageText;
        ImageView imgvReportSendCheck;
        ProgressBar progressForImageChat;
        final ImageView imgvDoctorSendRepor;

        AddUserdImage(View itemView) {

            super(itemView);
            tvImagePath=(TextView)itemView.findViewById(R.id.tvImagePath);
            progressForImageChat=(ProgressBar)itemView.findViewById(R.id.progressForImageChat);
            imgvReportSendCheck=(ImageView) itemView.findViewById(R.id.imgvReportSendCheck);
            tvChatDate = (TextView) itemView.findViewById(R.id.tvChatDate);
            tvImageName = (TextView) itemView.findViewById(R.id.tvImageName);
            imgvDoctorSendRepor = (ImageView) itemView.findViewById(R.id.imgvDoctorSendRepor);
            // Read once from the inflated layout's initial text, before any bind, so it never
            // reflects a row's file name.
            imageText=tvImageName.getText().toString().toLowerCase();
            tvUserName = (TextView) itemView.findViewById(R.id.tvUserName);
        }
    }
    /**
     * Holder for user file rows; tvChatUserMessage carries the file's display text, which also
     * supplies the download name.
     */
    private class AddUserdFile extends RecyclerView.ViewHolder {
        TextView tvChatDate, tvUserName, tvImagePath,message,
                tvChatUserMessage;

        ImageView imgvReportSendCheck, imgvFileget;
        ProgressBar progressForImageChat;
        AddUserdFile(View itemView) {
            super(itemView);

            imgvReportSendCheck = (ImageView) itemView.findViewById(R.id.imgvReportSendCheck);
            imgvFileget = (ImageView) itemView.findViewById(R.id.imgvFileget);
            tvChatDate = (TextView) itemView.findViewById(R.id.tvChatDate);
            tvImagePath = (TextView) itemView.findViewById(R.id.tvImagePath);
            tvChatUserMessage = (TextView) itemView.findViewById(R.id.tvChatMessage);
            tvUserName=(TextView)itemView.findViewById(R.id.tvUserName);
            progressForImageChat=(ProgressBar)itemView.findViewById(R.id.progressForImageChat);
        }
    }
    /**
     * Holder for doctor file rows. It is inflated from the same layout as doctor text rows, so
     * that layout must also contain the progress bar and file icon ids, or these fields are null.
     */
    private class AddDoctorFile extends RecyclerView.ViewHolder {
        ProgressBar progressForImageChat;
        ImageView imgvFileget;
        TextView tvChatUserMessage,tvChatUserDate,tvUserName;
        ImageView imgvReportSendCheck;
        AddDoctorFile(View itemView) {
            super(itemView);
            progressForImageChat=(ProgressBar)itemView.findViewById(R.id.progressForImageChat);
            imgvFileget=(ImageView)itemView.findViewById(R.id.imgvFileget);
            tvChatUserMessage = (TextView) itemView.findViewById(R.id.tvChatUserMessage);
            tvChatUserDate=(TextView) itemView.findViewById(R.id.tvChatUserDate);
            tvUserName=(TextView) itemView.findViewById(R.id.tvUserName);
            imgvReportSendCheck=(ImageView)itemView.findViewById(R.id.imgvReportSendCheck);
        }
    }
    /**
     * Holder for rows whose sender type is neither Doctor nor User; only the text and timestamp
     * are bound.
     */
    private class AddUserdStatrtMessage extends RecyclerView.ViewHolder {
        TextView message,tvDatetime;
        AddUserdStatrtMessage(View itemView) {
            super(itemView);
            message = (TextView) itemView.findViewById(R.id.tvChatUserMessage);
            tvDatetime = (TextView) itemView.findViewById(R.id.tvDatetime);
        }
    }


    /**
     * Uploads one row's in-memory bytes as a chat file. On success it hands the server response to
     * the activity and releases the bytes, indexing the list with the position captured at bind
     * time.
     */
    public class LodadImage extends AsyncTask<String, Integer, String> {
         byte[] imageAdd = null;
        String fileName=null;
        int posetion;
        /**
         * Copied from the static CommenUtil.responseCode right after the upload. The download
         * tasks also write that static field, so it holds the status of whichever request last set
         * it.
         */
        int responseCode;
        String response;
        ProgressBar progressForChatImage;
        ImageView imgSendReportCheck;
public  LodadImage(byte[] imageAdd,String fileName,int posetion){
            this.imageAdd=imageAdd;
    this.posetion=posetion;
    this.fileName=fileName;
}
        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The JSON part carries only the chat room id from CommenUtil's static field; the
                // bytes, file name and bearer token are passed to
                // ServiceProcessor.LoadImageWithJsonData as separate arguments.
                JSONObject newobj=new JSONObject();
                newobj.put("ChatRoomId", CommenUtil.ChatRoomIdwhenInitiateChatRoom);
                String token=Preferences.getREAL_TOKEN(context);
                response = ServiceProcessor.LoadImageWithJsonData(context,imageAdd,"https://chat.service.example/api/UserChat/UploadChatFile",token,fileName,newobj);
                responseCode = CommenUtil.responseCode;

                return response;
            } catch (Exception e) {
                  // Any failure is reported to the application's tracker and becomes a null
                  // result, which onPostExecute treats as a failed upload.
                  NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
            }
            return null;

        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Runs on the main thread, so the bean update and notifyItemChanged here are what
            // refresh the row: the rebind swaps the check icon and hides the progress bar.
            if(response==null ){
                videoChatBean.get(posetion).setSendReportCheck(false);
                notifyItemChanged(posetion);
            }
            else{

                // Success is judged from this upload's status, not from the response text. A
                // non-null response with another status counts as a failure.
                if(responseCode==200){
                    Toast.makeText(context,"Your File is Uploaded Successfully ",Toast.LENGTH_SHORT).show();
                    try{

                        if(responseCode==200){

                            ((MainActivitynewTok)context).sendImageMessage(response);
                            // The response text has already been passed to the activity's
                            // sendImageMessage. Clearing both the bean's bytes and the local
                            // reference lets the image data be freed after a confirmed upload.
                            videoChatBean.get(posetion).setSendReportCheck(true);
                            videoChatBean.get(posetion).setImageArray(null);
                            imageAdd=null;
                            notifyItemChanged(posetion);


                        }

                    }catch (Exception e){
                          // If the activity call throws, the row is marked as not sent, even
                          // though the upload itself returned 200.
                          NewMyApplication.getInstance().trackException(e);
                        videoChatBean.get(posetion).setSendReportCheck(false);
                        notifyItemChanged(posetion);
                        e.printStackTrace();
                    }

                }
                else {
                    Toast.makeText(context,"Please Try Again",Toast.LENGTH_SHORT).show();
                    videoChatBean.get(posetion).setSendReportCheck(false);
                            notifyItemChanged(posetion);

                }

            }

        }


    }
    /**
     * Downloads one shared chat file by name into the row's folder and records success on the
     * bean. The status is kept in this instance and also published to CommenUtil.responseCode.
     */
    public  class DownloadFil extends AsyncTask<String, String, String> {
        String strurl;
        int len1;
        StringBuffer res;
        String token;
        String fileName="";
        int pos;
        int responseCode;
String path;
        public DownloadFil(String path,String fileNames, int poss) {
            this.fileName = fileNames;
            this.pos = poss;
            this.path=path;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String fileName=   this.fileName;
             // The file name is URL-encoded as UTF-8 form data, so "scan report.pdf" is sent as
             // "scan+report.pdf"; the room id is appended as it is.
             URL   url = new URL("https://chat.service.example/api/UserChat/GetChatSharedFile?chatRoomId="+ CommenUtil.ChatRoomIdwhenInitiateChatRoom+
                    "&fileName="+ URLEncoder.encode(fileName, "UTF-8"));
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                token = Preferences.getREAL_TOKEN(context);
                String authorization = "Bearer " + token;
                // Caches are off and both timeouts are 20 seconds. getResponseCode sends the GET
                // and blocks until the status line arrives.
                urlConnection.setUseCaches(false);
                urlConnection.setReadTimeout(20000 /* milliseconds */);
                urlConnection.setConnectTimeout(20000 /* milliseconds */);
                urlConnection.setRequestProperty("Authorization", authorization);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                  urlConnection.setRequestMethod("GET");
                CommenUtil.responseCode = responseCode = urlConnection.getResponseCode();

                if (urlConnection.getResponseCode() == 200) {

                    int lenghtOfFile = urlConnection.getContentLength();
                    FileOutputStream fos = null;
                    InputStream inputStream = null;
                    try {
                        // fileInFolder keeps the write inside path, and an existing file with the
                        // same name is overwritten. The copy runs in 1024-byte chunks until read
                        // returns -1 at end of stream.
                        fos = new FileOutputStream(fileInFolder(path, this.fileName));
                        inputStream = urlConnection.getInputStream();
                        byte[] buffer = new byte[1024];
                        while ((len1 = inputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, len1);
                        }
                    } finally {
                        // Runs whether or not the copy succeeds, so the connection and both
                        // streams are released; a failed copy still propagates and ends in the
                        // null result.
                        urlConnection.disconnect();
                        if (fos != null) fos.close();
                        if (inputStream != null) inputStream.close();
                    }
                    return "Ok";


                } else {
                    // For any status other than 200, the error body is read line by line and
                    // joined without line breaks. It is returned as a non-null result, so
                    // onPostExecute can tell a server refusal from an exception.
                    BufferedReader in = null;
                    try {
                        in = new BufferedReader( new InputStreamReader(urlConnection.getErrorStream()));
                        String inputLine;
                        res = new StringBuffer();
                        while ((inputLine = in.readLine()) != null) {
                            res.append(inputLine);
                        }
                    } finally {
                        urlConnection.disconnect();
                        if (in != null) in.close();
                    }
                    return res.toString();
                }

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }


        /**
         * Called on the main thread. A non-null result counts as success only with status 200, so
         * an error body still marks the row as not sent. A null result, from any exception, leaves
         * the flag unchanged and only shows the retry text.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {

                    if (responseCode == 200) {
                        videoChatBean.get(pos).setSendReportCheck(true);
                        Toast.makeText(context, "The File Download to " + path + "/" + fileName, Toast.LENGTH_SHORT).show();
                        notifyItemChanged(pos);
                    } else {
                        videoChatBean.get(pos).setSendReportCheck(false);
                        notifyItemChanged(pos);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    NewMyApplication.getInstance().trackException(e);
                    videoChatBean.get(pos).setSendReportCheck(false);
                    notifyItemChanged(pos);
                }
            } else
                Toast.makeText(context, context.getResources().
                        getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same download as DownloadFil, used for user image rows. Its success is what lets
     * onBindViewHolder load the saved image into the thumbnail.
     */
    public  class DownloadFilImage extends AsyncTask<String, String, String> {
         String fileName = "";
         String path;
        int len1;
        StringBuffer res;
        TextView tvView;
        String token;
        int pos;
        int responseCode;
        public DownloadFilImage(String path,String fileNames,int poss) {

            this.fileName=fileNames;
            this.path=path;
            this.pos = poss;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                String fileName=   this.fileName;
                URL url = new URL("https://chat.service.example/api/UserChat/GetChatSharedFile?chatRoomId="+CommenUtil.ChatRoomIdwhenInitiateChatRoom+
                         "&fileName=" + URLEncoder.encode(fileName, "UTF-8"));



                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                token = Preferences.getREAL_TOKEN(context);
                String authorization = "Bearer " + token;
                urlConnection.setUseCaches(false);
                urlConnection.setReadTimeout(20000 /* milliseconds */);
                urlConnection.setConnectTimeout(20000 /* milliseconds */);
                urlConnection.setRequestProperty("Authorization", authorization);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(false);
                urlConnection.setRequestMethod("GET");
                CommenUtil.responseCode = responseCode = urlConnection.getResponseCode();

                if (urlConnection.getResponseCode() == 200) {

                    int lenghtOfFile = urlConnection.getContentLength();
                    FileOutputStream fos = null;
                    InputStream inputStream = null;
                    try {
                        // Saved under the same lowercased, trimmed name that was requested, inside
                        // the bean's folder.
                        fos = new FileOutputStream(fileInFolder(path, this.fileName));

                        inputStream = urlConnection.getInputStream();
                        byte[] buffer = new byte[1024];
                        while ((len1 = inputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, len1);
                        }
                    } finally {
                        urlConnection.disconnect();
                        if (fos != null) fos.close();
                        if (inputStream != null) inputStream.close();
                    }
                    return "Ok";


                } else {
                    BufferedReader in = null;
                    try {
                        in = new BufferedReader( new InputStreamReader(urlConnection.getErrorStream()));
                        String inputLine;
                        res = new StringBuffer();
                        while ((inputLine = in.readLine()) != null) {
                            res.append(inputLine);
                        }
                    } finally {
                        urlConnection.disconnect();
                        if (in != null) in.close();
                    }
                    return res.toString();
                }

            } catch (IllegalStateException e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
        }


        /**
         * Mirrors DownloadFil's result handling. After status 200, the rebind finds both
         * sendReportCheck and firstTimeSendImage true and loads the file with Picasso.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                try {

                    if (responseCode == 200) {
                        Toast.makeText(context, "The File Download to " + path + "/" + fileName, Toast.LENGTH_SHORT).show();
                        videoChatBean.get(pos).setSendReportCheck(true);
                        notifyItemChanged(pos);
                    } else {
                        videoChatBean.get(pos).setSendReportCheck(false);
                        notifyItemChanged(pos);
                    }
                } catch (Exception e) {
                    NewMyApplication.getInstance().trackException(e);
                    e.printStackTrace();
                    videoChatBean.get(pos).setSendReportCheck(false);
                    notifyItemChanged(pos);
                }
            } else {
                // tvView is never assigned, so guard before clearing it
                if (tvView != null) {
                    tvView.setText("");
                }
                Toast.makeText(context, context.getResources().
                        getString(R.string.Try_Some_Time), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
