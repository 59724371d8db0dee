/*
 * Wraps an OpenTok session to run a call screen. Each incoming stream becomes a Participant that
 * is stored in one list and two maps and shown through a ViewPager adapter, while connection,
 * archive and error callbacks update the hosting activity. Signals carry chat, typing, timer and
 * name data as JSON. Outgoing chat is sent as signals and also appended to the shared message list
 * in CommenUtil. The publisher is created only when a stream arrives after onConnected has set
 * isConnected in video mode, so setParticipantsViewContainer and setPreviewView must be called
 * before streams arrive.
 */
package com.qualetec.android.opentokrtc;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sytetix.lib.utility.CommenUtil;
import com.bean.NewChatBean;
import com.opentok.android.Connection;
import com.opentok.android.OpentokError;
import com.opentok.android.Publisher;
import com.opentok.android.Session;
import com.opentok.android.Stream;
import com.qualetec.R;
import com.qualetec.hospital.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

// Room class extends OpenTok Session class to handle communication with the OpenTok
// servers. It also implements `get` methods to be use by the activity.
public class Room extends Session {
  private static final String LOGTAG = "Room";
  private ViewGroup mPreview;
  private Context mContext;
  private Publisher mPublisher;
  private Handler mHandler;
  private ViewPager mParticipantsViewContainer;
  private View.OnClickListener onSubscriberUIClick;
  private TextView mMessageView;
  /**
   * Set by the pager's setPrimaryItem to the visible page's participant and cleared when any known
   * stream drops.
   */
  private Participant mCurrentParticipant;
  private int mCurrentPosition;
  private String token;
  /**
   * The constructor casts the context to this activity type, so a Room can only be built from that
   * activity.
   */
  private MainActivitynewTok mActivity;
  /**
   * Gates publishing: only onConnected in video mode sets it true, and stream drops and
   * disconnects set it false.
   */
  boolean  isConnected;
  String sessionId,apikey;

  /**
   * Used both as the publisher's stream name and as the sender name in outgoing chat signals.
   */
  private String mPublisherName = null;

  @Override
  protected void onStreamReceived(Stream stream) {
    // Posts to the main-looper handler so the publisher widget is updated on the UI thread. The
    // literal 000 is simply zero delay.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mActivity.mPublisherFragment.showPublisherWidget(true);
        mActivity.mPublisherFragment.initPublisherUI();
      }
    }, 000);

    final Participant participant = new Participant(mContext, stream);
    // The connection's data string, set when the remote client connected, serves as the
    // participant's user id.
    participant.setUserId(stream.getConnection().getData());
    // Only the first participant subscribes to video at once. Later ones start with video off, and
    // the pager's setPrimaryItem turns video on for whichever page becomes current. For the first
    // stream the subscriber loading indicator is shown.
    if (mParticipants.size() != 0) {
      participant.setSubscribeToVideo(false);
    } else {
       mActivity.getLoadingSub().setVisibility(View.VISIBLE);
    }

    // Uses the listener stored by setParticipantsViewContainer, so that method must run first.
    participant.getView().setOnClickListener(onSubscriberUIClick);
    subscribe(participant);
    // The list order defines pager positions. The stream map serves onStreamDropped, and the
    // connection-id map lets the initialize signal find participants by connection id.
    mParticipants.add(participant);
    mParticipantStream.put(stream, participant);
    mParticipantConnection.put(stream.getConnection().getConnectionId(), participant);
    mParticipantsViewContainer.setAdapter(mPagerAdapter);
    mPagerAdapter.notifyDataSetChanged();
    // The first stream that arrives while no publisher exists triggers ConnectionSelected. Once
    // mPublisher is set, later streams skip this.
    if (mPublisher == null) {
      ConnectionSelected();
    }
  }

  @Override
  protected void onStreamDropped(Stream stream) {
    // For a stream that was never registered, only isConnected changes. Otherwise the participant
    // is removed from all three collections and the subscriber widgets are hidden.
    Participant participant = mParticipantStream.get(stream);
    isConnected = false;
    if (participant != null) {
      mParticipants.remove(participant);
      mParticipantStream.remove(stream);
      mParticipantConnection.remove(stream.getConnection().getConnectionId());
      mPagerAdapter.notifyDataSetChanged();
      mCurrentParticipant = null;
      mActivity.showArrowsOnSubscriber();
      mActivity.mSubscriberFragment.showSubscriberWidget(false);
      mActivity.mSubscriberQualityFragment.showSubscriberWidget(false);
    }
  }

  /**
   * Records whether the last own chat or typing signal was sent without an exception. It is passed
   * along when the echo of an own message is displayed.
   */
  boolean sendReport=false;
  @Override
  protected void onDisconnected() {
    super.onDisconnected();
    // Both disconnect callbacks mark the call as ended and request the end-of-room service call,
    // unless CommenUtil.EndCallService_Executed is already true. This class never sets that flag.
    CommenUtil.EndCall ="Disconnected";
    isConnected=false;
    if(CommenUtil.EndCallService_Executed==false) {
      mActivity.EndRoomServiceCall();
    }
  }


  /**
   * Runs when a connection leaves the session, so a departing remote client also ends the room
   * here.
   */
  @Override
  protected void onConnectionDestroyed(Connection connection) {
    super.onConnectionDestroyed(connection);
    CommenUtil.EndCall ="Disconnected";
    if(CommenUtil.EndCallService_Executed==false) {
      mActivity.EndRoomServiceCall();
    }
  }

  @Override
  protected void onSignalReceived(String type, String data, Connection connection) {
    TextView txtDoctorName=(TextView)mActivity.findViewById(R.id.tvDoctorName);
    try {
      // Proceeds when a connection is present or the signal is a chatMessage. A null type throws,
      // and the outer catch absorbs it.
      if(connection!=null || type.equalsIgnoreCase("chatMessage")) {

        // Any signal other than typing clears the typing banner, including timer and initialize
        // signals.
        if(type.equalsIgnoreCase("typing")){
          txtDoctorName.setText("Doctor is typing...");
          mActivity.TypingStatus("typing");
        }
        else{
          mActivity.TypingStatus("nottyping");
          txtDoctorName.setText("");
          if (type.equalsIgnoreCase("timer")) {
            try {
              // Expects a payload such as {"time":"05:00"}. Its time string is handed to the
              // activity's static timer setter.
              JSONObject jsonObj = new JSONObject(data);
              String time = jsonObj.getString("time");
              MainActivitynewTok.setTimer(time);
            } catch (JSONException je) {
              je.printStackTrace();
            }

          }

          else if (type.equalsIgnoreCase("chatMessage")) {
            try {
              JSONObject jsonObj = new JSONObject(data);
              String strMessage=jsonObj.getString("Message");
              String strSender=jsonObj.getString("MessageFromName");
              String strCreatedAt=(jsonObj.getString("CreatedAt"));
              String strFrom="",strType="";
              if( jsonObj.has("TypeCheck"))
                strType=jsonObj.getString("TypeCheck");
              // Returns "File" when the message contains anchor markup, and otherwise returns the
              // message itself.
              String strFile=ProcessChatMessage(strMessage);
              // Messages are from the other side when MessageFrom matches "Expert~" plus
              // DoctorChatConnectionId, ignoring case. For example, with id 42 the value
              // "expert~42" matches. Any other sender is treated as the echo of the local user's
              // own message.
              strFrom="Expert~"+CommenUtil.DoctorChatConnectionId;
              if(strFrom.equalsIgnoreCase(jsonObj.getString("MessageFrom"))){
                // These three fixed system notices are shown as plain entries and are not stored
                // in the shared chat list.
                if(strMessage.equalsIgnoreCase("Doctor has entered the chat room.") || strMessage.equalsIgnoreCase("Patient has entered the chat room.")
                || strMessage.equalsIgnoreCase("Initializing chat. Waiting for other participant...")){
                  mActivity.AddNormalMessage(strMessage,strCreatedAt);
                }
                else {

                  if(strFile.equalsIgnoreCase("File")){
                    String strImage= strMessage.trim().toLowerCase();

                    // Image detection is a substring test on the lowercased text. For example, "<a
                    // target='_blank' href='scan.PNG'>" contains ".png" and is shown as an image,
                    // while a ".pdf" link is shown as a file.
                    if(strImage.toLowerCase().contains(".jpg") || strImage.toLowerCase().contains(".png") ) {
                      mActivity.AddDoctorImage(strSender, strMessage,strCreatedAt);
                    }
                    else
                    {
                      mActivity.AddDoctorFile(strSender, strMessage, "File", strCreatedAt);
                    }
                  }
                  else
                  {
                    mActivity.AddDoctorMessage(strSender,strMessage,"Doctor",strCreatedAt);
                    // Only plain-text messages from the other side are stored in
                    // CommenUtil.ChatMessage. Images and files are only displayed.
                    NewChatBean objBean=new NewChatBean();
                    objBean.setUserName(strSender);
                    objBean.setUserType("Doctor");
                    objBean.setSendDate(strCreatedAt);
                    objBean.setMessage(strMessage);
                    CommenUtil.ChatMessage.add(objBean);
                  }

                }
              }
              else
              {
                // Own echoed messages tagged as File are not shown again. A message without
                // TypeCheck leaves strType empty, so it is shown.
                if(strType.equalsIgnoreCase("File")==false) {
                  String currentTime = new SimpleDateFormat("hh:mm aa", Locale.US).format(new Date());
                  System.out.println("currentdTime" + currentTime);
                  mActivity.AddUserdMessage(CommenUtil.UserName, strMessage, strCreatedAt,sendReport);
                }
              }

            } catch (JSONException je) {
              je.printStackTrace();
            }

          }
        }

        // Checked outside the typing/chat chain, so an initialize signal has already cleared the
        // typing banner. The payload maps connection ids to names, e.g. {"users":{"abc":"Sam"}}.
        // Ids with no registered participant are skipped.
        if ("initialize".equals(type)) {
          try {
            JSONObject jsonObj = new JSONObject(data);
            JSONObject users = jsonObj.getJSONObject("users");
            Iterator<String> connectionIds = users.keys();
            while (connectionIds.hasNext()) {
              String connectionId = connectionIds.next();
              Participant participant = mParticipantConnection.get(connectionId);
              if (participant != null) {
                participant.setName(users.getString(connectionId));
              }
            }
          } catch (JSONException je) {
            je.printStackTrace();
          }

        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onArchiveStarted(String id, String name) {
    super.onArchiveStarted(id, name);
    // Archive start and stop both post the status change to the main looper with zero delay.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mActivity.updateArchivingStatus(true);
      }
    }, 000);
  }

  @Override
  protected void onArchiveStopped(String id) {
    super.onArchiveStopped(id);
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mActivity.updateArchivingStatus(false);
      }
    }, 000);
  }

  @Override
  protected void onError(OpentokError e) {
    super.onError(e);
    // Closes the activity's progress dialog and shows the error text in a short toast.
    mActivity.dialogClose();
    Toast.makeText(mContext,e.getMessage(),Toast.LENGTH_SHORT).show();

  }
  /**
   * These three collections are kept in step: onStreamReceived adds to all of them and
   * onStreamDropped removes from all of them.
   */
  private ArrayList<Participant> mParticipants = new ArrayList<Participant>();
  private HashMap<Stream, Participant> mParticipantStream = new HashMap<Stream, Participant>();
  private HashMap<String, Participant> mParticipantConnection = new HashMap<String, Participant>();
  /**
   * Each page key is a Participant, and its view is the page view.
   */
  private PagerAdapter mPagerAdapter = new PagerAdapter() {
    @Override
    public boolean isViewFromObject(View view, Object object) {
      return ((Participant)object).getView() == view;
    }

    @Override
    public int getCount() {
      return mParticipants.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Guards against a title request for a position past the current list, returning null
      // instead of throwing.
      if (position < mParticipants.size()) {
        return mParticipants.get(position).getName();
      } else {
        return null;
      }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      Participant participant = mParticipants.get(position);
      container.addView(participant.getView());
      return participant;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
      // Only the primary page keeps video subscribed. For example, with three participants and
      // page 1 current, participant 1 has video on and participants 0 and 2 are switched off.
      // setAudioOnlyView is only ever called with true here.
      for (Participant participant: mParticipants) {
        if (participant == object) {
          mCurrentParticipant = participant;
          if (!participant.getSubscribeToVideo()) {
            participant.setSubscribeToVideo(true);
          }
          if (participant.getSubscriberVideoOnly()) {
            mActivity.setAudioOnlyView(true, participant);
          }
        } else {
          if (participant.getSubscribeToVideo()) {
            participant.setSubscribeToVideo(false);
          }
        }
      }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
      container.removeView(((Participant)object).getView());
    }

    @Override
    public int getItemPosition(Object object) {
      // Matches by identity. A removed participant yields POSITION_NONE, so after
      // notifyDataSetChanged the ViewPager destroys that page.
      for (int i = 0; i < mParticipants.size(); i++) {
        if (mParticipants.get(i) == object) {
          return i;
        }
      }
      return POSITION_NONE;
    }
  };

  /**
   * The stored token is used later by connect(). The handler is bound to the main looper so every
   * posted runnable touches views on the UI thread.
   */
  public Room(Context context, String nick, String sessionId, String token, String apiKey,String UserName) {
    super(context, apiKey, sessionId);
    apikey=apiKey;
    this.sessionId=sessionId;
    this.token = token;
    mContext = context;

    mPublisherName =UserName ;
    mHandler = new Handler(mContext.getMainLooper());
    mActivity = (MainActivitynewTok)mContext;
  }

  public void setParticipantsViewContainer(ViewPager viewPager, View.OnClickListener onSubscriberUIClick) {
    mParticipantsViewContainer = viewPager;
    this.onSubscriberUIClick = onSubscriberUIClick;
    mPagerAdapter.notifyDataSetChanged();
  }

  public void setMessageView(TextView textView) {
    mMessageView = textView;
  }

  public void setPreviewView(ViewGroup view) {
    mPreview = view;
  }

  /**
   * Connects with the token given to the constructor.
   */
  public void connect() {
    connect(token);
  }

  /**
   * Sends a "chat" signal with name and text fields. ConnectionSelected uses it to announce the
   * publisher's name.
   */
  public void sendChatMessage(String message) {
    try {
      JSONObject chatObject = new JSONObject();
      chatObject.put("name", mPublisherName);
      chatObject.put("text", message);
      sendSignal("chat", chatObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * CreatedAt uses the "hh:mm aa" US format, such as "03:07 PM". The shared chat list stores the
   * message with a full weekday-month-day-year date instead, and the message is stored even when
   * sending threw.
   */
  public void sendQualeTecChatMessage(String message) {
    try {
      JSONObject chatObject = new JSONObject();
      String currentTime = new SimpleDateFormat("hh:mm aa", Locale.US).format(new Date());
      System.out.println("currentdTime"+currentTime);
      chatObject.put("MessageFrom", CommenUtil.ChatRoomInitiatedBy);
      chatObject.put("MessageFromName", mPublisherName);
      chatObject.put("ConversationId", CommenUtil.ChatRoomIdwhenInitiateChatRoom);
      chatObject.put("Message", message);
      chatObject.put("MessageTo", CommenUtil.ChatRoomInitiatedTo);
      chatObject.put("CreatedAt",currentTime);
      chatObject.put("TypeCheck","Mess");
      try {
        sendSignal("chatMessage", chatObject.toString());
        sendReport=true;
      } catch (Exception EE) {
        sendReport=false;
      }
      String sendDate = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US).format(new Date());
      NewChatBean objBean=new NewChatBean();
      objBean.setMessage(message);
      objBean.setSendDate(sendDate);
      objBean.setUserType("User");
      objBean.setUserName(Preferences.getUserName(mContext));
      CommenUtil.ChatMessage.add(objBean);
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }

  /**
   * Sends a typing signal carrying the same routing fields as a chat message, but without message
   * text or time. Receivers show their typing banner for it.
   */
  public void sendQualeTecUserTypingMessage() {
    try {
      JSONObject chatObject = new JSONObject();
      chatObject.put("MessageFrom", CommenUtil.ChatRoomInitiatedBy);
      chatObject.put("MessageFromName", mPublisherName);
      chatObject.put("ConversationId", CommenUtil.ChatRoomIdwhenInitiateChatRoom);
      chatObject.put("MessageTo", CommenUtil.ChatRoomInitiatedTo);
      chatObject.put("TypeCheck","Mess");
      try {
        sendSignal("typing", chatObject.toString());
        sendReport=true;
      } catch (Exception EE) {
        sendReport=false;
      }
      String sendDate = new SimpleDateFormat("EEE, MMM dd, yyyy", Locale.US).format(new Date());
      NewChatBean objBean=new NewChatBean();
      objBean.setSendDate(sendDate);
      objBean.setUserType("User");
      objBean.setUserName(Preferences.getUserName(mContext));
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }



  /**
   * Returns true only when sendSignal returns without throwing. The TypeCheck value "File" makes
   * the sender's own echo skip display in onSignalReceived, and the message is not added to the
   * shared chat list.
   */
  public boolean sendChatImageFile(String message) {
    try {
      JSONObject chatObject = new JSONObject();
      String currentTime = new SimpleDateFormat("hh:mm aa", Locale.US).format(new Date());
      System.out.println("currentdTime"+currentTime);
      chatObject.put("MessageFrom", CommenUtil.ChatRoomInitiatedBy);
      chatObject.put("MessageFromName", mPublisherName);
      chatObject.put("ConversationId", CommenUtil.ChatRoomIdwhenInitiateChatRoom);
      chatObject.put("Message", message);
      chatObject.put("MessageTo", CommenUtil.ChatRoomInitiatedTo);
      chatObject.put("CreatedAt",currentTime);
      chatObject.put("TypeCheck","File");
      try {
        sendSignal("chatMessage", chatObject.toString());
        return true;
      }
      catch (Exception EE)
      {
        return false;
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return false;
    }

  }

  /**
   * Acts only in video mode. It hides both loading indicators, shows the publisher widget only if
   * publishing has started, and then shows the subscriber widget.
   */
  public void loadSubscriberView() {
    if(CommenUtil.Video==true) {
      if (mActivity.getLodingUser().getVisibility() == View.VISIBLE) {
        mActivity.getLodingUser().setVisibility(View.GONE);
      }

      if (mActivity.getLoadingSub().getVisibility() == View.VISIBLE) {
        mActivity.getLoadingSub().setVisibility(View.GONE);
      }

      if (mPublisher != null) {
        mActivity.mPublisherFragment.showPublisherWidget(true);
        mActivity.setPublisherMargins();
      }

      mActivity.mSubscriberFragment.showSubscriberWidget(true);
      mActivity.mSubscriberFragment.initSubscriberUI();

      mActivity.showArrowsOnSubscriber();

    }
  }

  public Publisher getPublisher() {
    return mPublisher;
  }

  public Participant getCurrentParticipant() {
    return mCurrentParticipant;
  }

  public ArrayList<Participant> getParticipants() {
    return mParticipants;
  }

  public PagerAdapter getPagerAdapter() {
    return mPagerAdapter;
  }

  public int getCurrentPosition() {
    return mCurrentPosition;
  }

  public ViewPager getParticipantsViewContainer() {
    return mParticipantsViewContainer;
  }

  /**
   * Hides the preview while paused. onResume makes it visible again through setMyPublisher.
   */
  @Override
  public void onPause() {
    super.onPause();
    if (mPublisher != null) {
      mPreview.setVisibility(View.GONE);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    setMyPublisher();
  }

  /**
   * After one second, reattaches the publisher view full-size inside the preview. The view is
   * removed first because an Android view with a parent cannot be added to another one.
   */
  private void setMyPublisher() {
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (mPublisher != null) {
          mPreview.setVisibility(View.VISIBLE);
          mPreview.removeView(mPublisher.getView());
          RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                  RelativeLayout.LayoutParams.MATCH_PARENT);
          mPreview.addView(mPublisher.getView(), layoutParams);
        }
      }
    }, 1000);
  }

  /**
   * isConnected becomes true only in video mode, so in other modes no publisher is ever created.
   */
  @Override
  protected void onConnected() {
    mActivity.dialogClose();
    if(CommenUtil.Video==true) {
      if (mActivity.getLodingUser().getVisibility() == View.VISIBLE) {
        mActivity.getLodingUser().setVisibility(View.GONE);
      }
      if (mActivity.getLoadingSub().getVisibility() == View.VISIBLE) {
        mActivity.getLoadingSub().setVisibility(View.GONE);
      }
      isConnected=true;
    }
  }

  /**
   * Does nothing unless connected. Otherwise it creates and publishes the local stream, announces
   * the name by chat signal when one is set, and adds the view to the preview right away. The
   * delayed setMyPublisher then removes and re-adds that view and makes the preview visible.
   */
  private void ConnectionSelected() {
    if(isConnected==true) {
      Publisher publisher = new Publisher(mContext, "Android");
      mPublisher = publisher;
      mPublisher.setName(mPublisherName);


    publish(publisher);

    mPublisher.setStyle("STYLE_VIDEO_SCALE",
            "STYLE_VIDEO_FILL");

      if (mPublisherName != null && !mPublisherName.isEmpty()) {
        sendChatMessage(mActivity.getResources().getString(R.string.nick) + " " + mPublisherName);
      }

    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT);
    SurfaceView view = (SurfaceView) publisher.getView();
    setMyPublisher();
    mPreview.addView(view, layoutParams);
  }
  }

  /**
   * Lowercases before matching, so "<A TARGET='_blank'" also returns "File". Other text is
   * returned unchanged, and null is returned as null.
   */
  public String ProcessChatMessage(String message) {
    if (message != null) {
      String url = message.toLowerCase();
      if (url.contains("<a target='_blank'")) {
        return "File";
      } else {
        return message;
      }
    } else {
      return message;
    }
  }

}
