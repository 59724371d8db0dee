/*
 * Shows one feedback category from an AiimsFeedbackQuesbean as a dialog, with the category name in
 * a header and its questions in a vertical RecyclerView driven by feedbackChildAdaptor. The dialog
 * passes itself to the adapter as the remark, suggestion and click listener. Each callback the
 * adapter raises is relayed unchanged to the matching listener the caller supplied. The caller's
 * position in its main list is handed through to the adapter so those callbacks can be tied back
 * to it. The back arrow and the remark text both close the dialog.
 */
package com.cylanor;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.Ralbebex.ClickLisnerCity;
import com.Ralbebex.GetFeedBackRemark;
import com.Ralbebex.GetFeedBackSugesstion;
import com.adapter.feedbackChildAdaptor;
import com.bean.AiimsFeedbackQuesbean;
import com.qualetec.R;

public class FeedBackSubview extends Dialog implements GetFeedBackRemark, GetFeedBackSugesstion, ClickLisnerCity {
    feedbackChildAdaptor childAdaptor;
    Toolbar toolbar;
    Typeface typefaceRegular;
    private Context context;
    private GetFeedBackRemark lisner;
    private GetFeedBackSugesstion suggestioLisner;
    private AiimsFeedbackQuesbean dpList;
    private TextView tvFeedBackRemark, tvCategoryName;
    RecyclerView reclvAddOpdData;
    private ClickLisnerCity click;
    private String Number;
    private int posetionMainList;
    private final static int TYPE_Rating = 1;
    private final static int TYPE_YesNo = 2;
    private final static int Type_Suggestion = 3;

    /**
     * The constructor only stores its arguments and loads the regular font, and no view is touched
     * until onCreate. dpList and the three listeners must be set here because init and the relay
     * methods read them directly.
     */
    public FeedBackSubview(@NonNull Context context, AiimsFeedbackQuesbean dpList,
                           GetFeedBackRemark lisner, GetFeedBackSugesstion suggestioLisner,
                           int posetionMainList,
                           ClickLisnerCity click) {
        super(context);
        this.context = context;
        this.dpList = dpList;
        this.lisner = lisner;
        this.suggestioLisner = suggestioLisner;
        this.click = click;
        this.posetionMainList = posetionMainList;
        typefaceRegular = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android throws
        // once content has been added. init then needs the inflated layout for its view lookups.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        }
        setContentView(R.layout.feedbacksubview);
        init();
    }

    public void init() {
        tvFeedBackRemark = (TextView) findViewById(R.id.tvFeedBackRemark);
        reclvAddOpdData = (RecyclerView) findViewById(R.id.reclvAddOpdData);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        tvCategoryName = (TextView) findViewById(R.id.tvCategoryName);
        tvCategoryName.setText(dpList.getQuestionCategory());
        // The dialog is passed three times so that the adapter's rating, suggestion and click
        // events come back here to be relayed to the caller's listeners.
        childAdaptor = new feedbackChildAdaptor(context, dpList, this, this, posetionMainList, this);
        reclvAddOpdData.setLayoutManager(layoutManager);
        reclvAddOpdData.setHasFixedSize(true);
        reclvAddOpdData.setAdapter(childAdaptor);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle("FeedBack");
        toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvFeedBackRemark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public void onClickCity(int position) {
        click.onClickCity(position);
    }


    @Override
    public void onFeedBackClick(int position, String type, int NoOfStarClick) {
        lisner.onFeedBackClick(position, type, NoOfStarClick);

    }

    @Override
    public void onSugesstionWrite(int position, String text, int posetionRecylerview) {
        suggestioLisner.onSugesstionWrite(position, text, posetionRecylerview);
    }

    /**
     * The base call cancels the dialog only when it is cancelable, and the explicit dismiss closes
     * it in either case. Both close paths set up in init go through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }
}
