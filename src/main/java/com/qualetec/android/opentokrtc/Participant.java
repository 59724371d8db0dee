package com.qualetec.android.opentokrtc;

import android.content.Context;

import com.opentok.android.Stream;
import com.opentok.android.Subscriber;

// One remote participant of the Room: the subscriber of that participant's stream, shown as a page of
// the participants pager. Its name starts as the stream's name and is replaced by the "initialize"
// signal.
public class Participant extends Subscriber {
  private String mUserId;
  private String mName;

  public Participant(Context context, Stream stream) {
    super(context, stream);
    mName = stream.getName();
  }

  public void setUserId(String userId) {
    mUserId = userId;
  }

  public String getName() {
    return mName;
  }

  public void setName(String name) {
    mName = name;
  }

  // True when the participant's stream carries no video, so only audio is received.
  public boolean getSubscriberVideoOnly() {
    return !getStream().hasVideo();
  }
}
