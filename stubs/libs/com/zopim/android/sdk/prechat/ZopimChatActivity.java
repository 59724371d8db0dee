// Stand-in for the Zopim live-chat SDK's ZopimChatActivity (com.zopim.android.sdk.prechat; the
// live-chat service), which no registry serves. Started by MainPageQualeTec; it only says that live
// chat is not available here. Its view is built in code: a library stand-in has no app resources.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class ZopimChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Live chat is not available here.");
        setContentView(text);
    }
}
