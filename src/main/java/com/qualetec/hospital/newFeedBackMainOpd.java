/*
 * Collects hospital feedback: on creation it fetches a department list and a set of question
 * categories from the service in two background tasks, then shows the categories in a
 * RecyclerView. Answers and per-category suggestions come back through the listener callbacks and
 * are written into the shared quesList, while the department comes from the picker through
 * onClickHospital or from the server's preferred department. Pressing submit walks quesList,
 * builds rating, yes/no and remark arrays into one JSON body, and checks that a department is set
 * and that something was answered. It then either posts the body at once or first asks for
 * confirmation in a dialog. A successful post shows the server message and closes the screen.
 */
package com.qualetec.hospital;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.ClickLisnerHospital;
import com.Ralbebex.GetFeedBackRemark;
import com.Ralbebex.GetFeedBackSugesstion;
import com.adapter.feedbackMainAdaptor;
import com.sytetix.lib.utility.CommenUtil;
import com.bean.AiimsFeedbackQues;
import com.bean.AiimsFeedbackQuesbean;
import com.bean.DeparmentList;
import com.cylanor.FeedBackDepartMentList;
import com.qualetec.R;
import com.service.ServiceProcessor;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class newFeedBackMainOpd extends AppCompatActivity implements ClickLisnerHospital,GetFeedBackRemark,GetFeedBackSugesstion {
    /**
     * Question categories, each holding its own questions; filled by the question task, updated in
     * place by the adapter callbacks, and read by the submit handler.
     */
    ArrayList<AiimsFeedbackQuesbean> quesList;
    RecyclerView.LayoutManager childLayoutManager;
    private RecyclerView reclvFeedBackMain;
    /**
     * Departments from the service; entries are only ever appended, and both the picker and the
     * default-label lookup index into this list.
     */
    ArrayList<DeparmentList> departmentn;
    ConnectionDetector cn;
    private TextView tvSubmitFeedBack;
    private CardView crdSplecality;
    private TextView tvSplecality;
    Typeface typefacLighte;
    Typeface typefaceRegular;
    Typeface typefacBold;
    /**
     * These three flags are recomputed on every submit press: whether any question was answered,
     * whether any suggestion is present, and whether every question was answered.
     */
    private boolean remarkGiven;
    private boolean suggestionGiven;
    private boolean allCategoreFeedBackCheck;
    /**
     * Department id the server reports as preferred for this user; null when the response has
     * none.
     */
    String PreferredDeptId;
    JSONArray keyAiimsFeedbackRatingArry;
    JSONArray keyAiimsFeedbackRemarkArry;
    JSONArray keyAiimsFeedbackAiimsFbBinary;
    /**
     * One body object reused across submits; each submit puts the same four keys again, replacing
     * the values from an earlier attempt.
     */
    JSONObject keyObjectMain;
    /**
     * True once a department is chosen in the picker or taken from PreferredDeptId; submit refuses
     * to build a body while it is false.
     */
    private boolean isDepartmentIdSelected;
    String departmentID =null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbackmain);
        cn =new ConnectionDetector(this);
      isDepartmentIdSelected= false;
        keyObjectMain = new JSONObject();
        typefaceRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        typefacLighte = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        typefacBold = Typeface.createFromAsset(getAssets(), "Roboto-Bold.ttf");
        // init() registers click listeners that read quesList and departmentn, which are created
        // just after it; this order works because the listeners only run on later clicks, after
        // onCreate has returned.
        init();
          quesList = new ArrayList<>();
        departmentn=new ArrayList<>();
        // Both fetches start together only when online; offline, both lists stay empty, and only
        // the department list can be fetched again later, from the department card.
        if(cn.isConnectingToInternet()){
            GetDpList = new getDepartmentList();
            GetDpList.execute();
            new getAiimsQuseList().execute();
        }
        else{
            Toast.makeText(this,"No Internet Connection",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handle on the latest department task, kept so a card tap can tell whether a fetch is still
     * under way.
     */
    getDepartmentList GetDpList;

    /**
     * Sets up the toolbar with up navigation and wires the department card and the submit button.
     */
    private void init() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Aiims Feedback");
        }
       tvSubmitFeedBack=(TextView) findViewById(R.id.tvSubmitFeedBack);
       crdSplecality= (CardView) findViewById(R.id.crdSplecality);
       tvSplecality= (TextView) findViewById(R.id.tvSplecality);
       crdSplecality.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if(cn.isConnectingToInternet()){
                   // An empty list means the department fetch has produced nothing yet, so the
                   // card starts a new fetch, unless one is still running, instead of opening an
                   // empty picker. With departments loaded, it opens the picker.
                   if(departmentn.isEmpty()){
                       // A task that is pending or running is left alone, so repeated taps do not
                       // stack fetches; an AsyncTask instance can run only once, so a finished one
                       // is replaced by a new instance.
                       if (GetDpList == null || GetDpList.getStatus() == AsyncTask.Status.FINISHED) {
                           GetDpList = new getDepartmentList();
                           GetDpList.execute();
                       }
                   }
                   else{
                       loadDepartmentDialog();
                   }
               }else{
                   Toast.makeText(newFeedBackMainOpd.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
               }

           }
       });
    tvSubmitFeedBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(cn.isConnectingToInternet()){
                // Flags are reset here so that answers from an earlier press do not count toward
                // this one.
                remarkGiven =false;
                suggestionGiven =false;
                // Starts true and drops to false at the first unanswered question in any category.
                allCategoreFeedBackCheck =true;
                try {
                    // Fresh arrays on each press, so entries built by an earlier press are not
                    // sent twice.
                    keyAiimsFeedbackRatingArry =new JSONArray();
                    keyAiimsFeedbackRemarkArry =new JSONArray();
                    keyAiimsFeedbackAiimsFbBinary = new JSONArray();
                    for(AiimsFeedbackQuesbean aFbQ: quesList){
                        // A category adds a remark entry only while its flag is set and its text
                        // is non-null; onSugesstionWrite clears both when the text is emptied.
                        if(aFbQ.isSuggestionGiven() && aFbQ.getSugesstion()!=null){
                            suggestionGiven =true;
                            JSONObject keyObject = new JSONObject();
                            keyObject.put("AiimsFbQuesCatId", aFbQ.getAiimsFeedbackQuesCatId());
                            keyObject.put("Remark",aFbQ.getSugesstion());
                            keyAiimsFeedbackRemarkArry.put(keyObject);
                        }
                        for(AiimsFeedbackQues ques : aFbQ.getAiimsFeedbackQues()){
                            if(ques.isRemarkGive()){
                                // Type "Rating", compared case-insensitively, sends the stored
                                // remark code as the rating type id; every other type is treated
                                // as a yes/no question.
                                if(ques.getType().equalsIgnoreCase("Rating")){
                                    remarkGiven =true;
                                    JSONObject keyObject = new JSONObject();
                                    keyObject.put("AiimsFbRatingQuesId", ques.getAiimsFeedbackQuesId());
                                    keyObject.put("AiimsFbRatingTypeId",ques.getRemark());
                                    keyAiimsFeedbackRatingArry.put(keyObject);
                                }
                                else{
                                    remarkGiven =true;
                                    JSONObject keyObject = new JSONObject();
                                    keyObject.put("AiimsFbBinaryQuesId", ques.getAiimsFeedbackQuesId());
                                    // Only remark code "6" becomes Affirmative true; any other
                                    // stored code gives false.
                                    if(ques.getRemark().equalsIgnoreCase("6")){
                                        keyObject.put("Affirmative",true);
                                    }
                                    else{
                                        keyObject.put("Affirmative",false);
                                    }
                                    keyAiimsFeedbackAiimsFbBinary.put(keyObject);
                                }
                                
                            }else{
                                // A single unanswered question anywhere sends the submit through
                                // the confirmation dialog instead of posting directly.
                                allCategoreFeedBackCheck =false;
                            }
                            
                        }

                    }
                    // The checks run in order: department set, then something answered, then
                    // completeness. Example: one category with a Rating question answered "4", a
                    // yes/no question answered "6" and the suggestion "ok" yields one entry in
                    // each of the three arrays, with Affirmative true, and leaves
                    // allCategoreFeedBackCheck true.
                    if(isDepartmentIdSelected){
                        if(!remarkGiven &&!suggestionGiven){
                            
                            Toast.makeText(newFeedBackMainOpd.this,"Please provide Remark Or Suggestion ",Toast.LENGTH_SHORT).show();
                        }
                        else{
                            // DeptId can be the server's preferred id when the user never opened
                            // the picker.
                            keyObjectMain.put("DeptId",departmentID);
                            keyObjectMain.put("AiimsFbRating",keyAiimsFeedbackRatingArry);
                            keyObjectMain.put("AiimsFbRemark",keyAiimsFeedbackRemarkArry);
                            keyObjectMain.put("AiimsFbBinary",keyAiimsFeedbackAiimsFbBinary);
                            // With gaps in the answers, the body is built already but is only
                            // posted if the user confirms.
                            if(!allCategoreFeedBackCheck){
                                dialogAllCategoryFeedBack(keyObjectMain);
                            }
                            else{
                                // A complete answer set for the preferred department still asks
                                // the user to confirm the department; any other department is
                                // posted without a prompt.
                                if (PreferredDeptId != null && PreferredDeptId.equalsIgnoreCase(departmentID)){

                                    dialogAllCategoryFeedBackWithDepartment(keyObjectMain);
                                }else {
                                    new AddFeedBackToHospital(keyObjectMain).execute();
                                }                              }
                        }
                    }
                    else{
                        Toast.makeText(newFeedBackMainOpd.this,"Please Select The Department First",Toast.LENGTH_SHORT).show();

                    }
                    
                }
                catch (Exception ex){
                    // A failure while putting JSON values ends this submit with only a stack trace
                    // and no message to the user.
                    ex.printStackTrace();
                }
                
               
            }
            else {
                Toast.makeText(newFeedBackMainOpd.this,"No Internet Connection",Toast.LENGTH_SHORT).show();
            }
        }
    });
    }

    /**
     * Confirmation shown when some questions were left unanswered; the body passed in is posted
     * only when Submit is tapped.
     */
    public void dialogAllCategoryFeedBack(final JSONObject keyMainObject) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newdeletereportdialog);
        dialog.setCancelable(true);

        TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
        txt1.setTypeface(typefacBold);
        txt1.setText("FEEDBACK");

        TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
        txt2.setTypeface(typefaceRegular);
            // The department name is looked up only when the current department is the preferred
            // one; otherwise the generic resource text is shown.
            if (PreferredDeptId != null && PreferredDeptId.equalsIgnoreCase(departmentID)){
                String departmentName= "";
                if(!departmentn.isEmpty())
                for(DeparmentList dp : departmentn){
                    if(dp.getDeptId().equalsIgnoreCase(PreferredDeptId))
                        departmentName =dp.getDeptName();
                }
                if(!departmentName.isEmpty()){
                    txt2.setText("You are about to submit your feedback for "+departmentName+". department in the selected categories. You can give feedback for the remaning categories too.\nIn case you wish to change the same, kindly select from the dropdown.");
                }
                else{
                    txt2.setText(getResources().getString(R.string.feedbackOnly));
                }
            }else {
                txt2.setText(getResources().getString(R.string.feedbackOnly));
            }
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        tvNo.setTypeface(typefacBold);
        tvNo.setText(getResources().getString(R.string.CANCEL));

        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        tvYes.setTypeface(typefacBold);
        tvYes.setText(getResources().getString(R.string.Submit_Now));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Connectivity is checked again because the dialog may have stayed open for a
                // while.
                if (cn.isConnectingToInternet()) {
                    new AddFeedBackToHospital(keyMainObject).execute();
                } else {
                    Toast.makeText(newFeedBackMainOpd.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancel only closes the dialog; the next submit press rebuilds the body from quesList.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    /**
     * Same confirmation dialog, shown when every question was answered and the department is the
     * preferred one; only the message text differs.
     */
    public void dialogAllCategoryFeedBackWithDepartment(final JSONObject keyMainObject) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.newdeletereportdialog);
        dialog.setCancelable(true);

        TextView txt1 = (TextView) dialog.findViewById(R.id.txt1);
        txt1.setTypeface(typefacBold);
        txt1.setText("FEEDBACK");

        TextView txt2 = (TextView) dialog.findViewById(R.id.txt2);
        txt2.setTypeface(typefaceRegular);
            if (PreferredDeptId != null && PreferredDeptId.equalsIgnoreCase(departmentID)){
                String departmentName= "";
                if(!departmentn.isEmpty())
                    for(DeparmentList dp : departmentn){
                        if(dp.getDeptId().equalsIgnoreCase(PreferredDeptId))
                            departmentName =dp.getDeptName();
                    }
                if(!departmentName.isEmpty()){
                    txt2.setText("You are about to submit your feedback for "+departmentName+". department In case you wish to change the same , kindly select from the droupdown.");
                }
                else{
                    txt2.setText(getResources().getString(R.string.feedbackOnly));
                }
            }else {
                txt2.setText(getResources().getString(R.string.feedbackOnly));
            }
        TextView tvNo = (TextView) dialog.findViewById(R.id.tvNo);
        tvNo.setTypeface(typefacBold);
        tvNo.setText(getResources().getString(R.string.CANCEL));

        TextView tvYes = (TextView) dialog.findViewById(R.id.tvYes);
        tvYes.setTypeface(typefacBold);
        tvYes.setText(getResources().getString(R.string.Submit_Now));
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cn.isConnectingToInternet()) {
                    new AddFeedBackToHospital(keyMainObject).execute();
                } else {
                    Toast.makeText(newFeedBackMainOpd.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    @Override
    public void onFeedBackClick(int pos,String remarkType,int mainPosition) {
      // mainPosition picks the category in quesList and pos the question inside it; the remark
      // code is stored as given, and a later tap overwrites it, but nothing here marks a question
      // unanswered again.
      quesList.get(mainPosition).getAiimsFeedbackQues().get(pos).setRemarkGive(true);
        quesList.get(mainPosition).getAiimsFeedbackQues().get(pos).setRemark(remarkType);
    }

    @Override
    public void onSugesstionWrite(int position, String sugesstion,int pos) {
        // position is not read here; pos picks the category. Empty text clears both the flag and
        // the stored suggestion so the submit skips this category.
        if(sugesstion.isEmpty() || sugesstion.length() <=0){
            quesList.get(pos).setSuggestionGiven(false);
            quesList.get(pos).setSugesstion(null);
        }
        else {
            quesList.get(pos).setSuggestionGiven(true);
            quesList.get(pos).setSugesstion(sugesstion);
        }
    }

    /**
     * Maps rating codes "1" to "5" to labels and "6"/"7" to the strings "false"/"true"; any other
     * code returns null.
     */
    public String GetRemarkType(String remarkType) {
        String remarkGive = null;

        switch (remarkType) {
            case "5":
                remarkGive = "Excellent";
                break;
            case "4":
                remarkGive = "Very Good";
                break;
            case "3":
                remarkGive = "Good";
                break;
            case "2":
                remarkGive = "Fair";
                break;
            case "1":
                remarkGive = "Poor";
                break;
            case "6":
                remarkGive = "false";
                break;
            case "7":
                remarkGive = "true";
                break;
            default:
                break;
        }

        return remarkGive;
    }

    public void finsehActivt(){
        
        // Goes through onBackPressed, which also calls finish().
        onBackPressed();
    }

    /**
     * Each call makes a new adapter over the same quesList, passing the activity for the listener
     * roles the adapter constructor takes.
     */
    public void loadAdaptor(){
        reclvFeedBackMain= (RecyclerView) findViewById(R.id.reclvFeedBackMain);
        childLayoutManager = new LinearLayoutManager(this);
        reclvFeedBackMain.setLayoutManager(childLayoutManager);
        feedbackMainAdaptor adaptor = new feedbackMainAdaptor(this,this,quesList,this,this);
        reclvFeedBackMain.setAdapter(adaptor);

    }

    /**
     * Fetches the department list and appends it to departmentn, showing a spinner while it runs.
     */
    private class getDepartmentList extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(newFeedBackMainOpd.this);

            try {
                // show() is wrapped so a failure to show does not stop the task; the custom layout
                // is set after show() because ProgressDialog builds its default content when first
                // shown.
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);

            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);
        }
        protected String doInBackground(String... urls) {
            String responseUpdateApp = null;
            try {
                // The stored token is read on the worker thread and sent with the request as a
                // header.
                String tokenNew = Preferences.getREAL_TOKEN(newFeedBackMainOpd.this);
                responseUpdateApp = ServiceProcessor.getServiceWithHeaderToken(newFeedBackMainOpd.this, "https://service.example/api/StaticData/GetAiimsDepartment", tokenNew);
            } catch (IllegalStateException e) {

                // Any failure is reported and turned into null, which onPostExecute shows as the
                // try-again message.
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
            return responseUpdateApp;
        }


        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (response != null) {
                try {
                    JSONObject jsonrootObject = new JSONObject(response);

                    // Success is judged from the static CommenUtil.responseCode, not from a field
                    // of the parsed body.
                    if (CommenUtil.responseCode == 200) {
                        // Data holds the array as a string, so it is parsed a second time.
                        JSONArray jsonArrayData = new JSONArray(jsonrootObject.getString("Data"));

                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            JSONObject jsonObj = new JSONObject(jsonArrayData.get(i).toString());
                            DeparmentList bean = new DeparmentList();
                                bean.setDeptId(jsonObj.getString("DeptId"));
                                bean.setDeptName(jsonObj.getString("DeptName"));
                                // Appended rather than replaced; the card only starts a new fetch
                                // while the list is empty, so that path does not add duplicates.
                                departmentn.add(bean);
                        }
                        // Both fetch tasks call this, so the preferred department's label appears
                        // whichever of them finishes last.
                        setDeffaultDepartment();

                    } else if (jsonrootObject.has("Message")) {
                        String msg = jsonrootObject.getString("Message");
                        Toast.makeText(newFeedBackMainOpd.this, "" + msg, Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception ex) {
                    // A parse error keeps whatever departments were appended before it and shows
                    // no message.
                    ex.printStackTrace();

                }


            } else {
                String msg = getResources().getString(R.string.Try_Some_Time);
                Toast.makeText(newFeedBackMainOpd.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts one built feedback body, held from construction, and closes the screen on success.
     */
    private class AddFeedBackToHospital extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        JSONObject MainObj;

        AddFeedBackToHospital(JSONObject data){
            MainObj = data;
        }


        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(newFeedBackMainOpd.this);

            try {
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);

            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);
        }

        protected String doInBackground(String... urls) {
            String responseUpdateApp = null;
            try {
                String tokenNew = Preferences.getREAL_TOKEN(newFeedBackMainOpd.this);
                // The body is sent through postLoginRegisterService together with the stored
                // token.
                responseUpdateApp = ServiceProcessor.postLoginRegisterService(newFeedBackMainOpd.this,MainObj, "https://service.example/api/UserTasksV2/AddAiimsFb", tokenNew);
            } catch (IllegalStateException e) {

                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
            return responseUpdateApp;
        }


        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (response != null) {
                try {
                    JSONObject jsonrootObject = new JSONObject(response);

                    // On success Data must be a JSON object string with an optional Message; if it
                    // does not parse, the catch below leaves the screen open with no message.
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonDataObject = new JSONObject(jsonrootObject.getString("Data"));
                        if (jsonDataObject.has("Message")) {
                            String msg = jsonDataObject.getString("Message");
                            Toast.makeText(newFeedBackMainOpd.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }

                      // Closes the screen only after a successful response was parsed.
                      finsehActivt();
                    } else if (jsonrootObject.has("Message")) {
                        String msg = jsonrootObject.getString("Message");
                        Toast.makeText(newFeedBackMainOpd.this, "" + msg, Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();

                }


            } else {
                String msg = getResources().getString(R.string.Try_Some_Time);
                Toast.makeText(newFeedBackMainOpd.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadDepartmentDialog(){
        // Guards against opening an empty picker; the picker gets this activity as its click
        // listener along with the preferred id.
        if(!departmentn.isEmpty()){
            FeedBackDepartMentList department =new FeedBackDepartMentList(this,departmentn,this,PreferredDeptId);
            department.show();
        }
    }
    @Override
    public void onClickHospital(int pos) {
        // pos indexes departmentn; a pick replaces any default taken from PreferredDeptId.
        tvSplecality.setText(departmentn.get(pos).getDeptName());
        isDepartmentIdSelected =true;
        departmentID =departmentn.get(pos).getDeptId();
    }


    /**
     * Only updates the label; the selection flag and id come from the question task. Does nothing
     * until both departmentn and PreferredDeptId are available.
     */
    public void setDeffaultDepartment(){
        if(!departmentn.isEmpty()) {
            if (PreferredDeptId != null) {
                for (final DeparmentList dp : departmentn) {
                    if (dp.getDeptId().equalsIgnoreCase(PreferredDeptId)) {
                        // Called from onPostExecute, which already runs on the main thread, so
                        // runOnUiThread runs the update at once; dp is final so the Runnable can
                        // capture it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvSplecality.setText(dp.getDeptName());
                            }
                        });
                    }
                }
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish() after super makes sure the activity ends even if super did not close it.
        finish();
    }

    /**
     * Fetches the question categories and the preferred department, then fills the list on screen.
     */
    private class getAiimsQuseList extends AsyncTask<String, String, String> {

        ProgressDialog dialog;
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(newFeedBackMainOpd.this);

            try {
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            if (dialog.getWindow() != null) {
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                dialog.getWindow().setBackgroundDrawable(colorDrawable);

            }
            dialog.setContentView(R.layout.progress_item_center);
            dialog.setCancelable(true);
        }
        protected String doInBackground(String... urls) {
            String responseUpdateApp = null;
            try {
                String tokenNew = Preferences.getREAL_TOKEN(newFeedBackMainOpd.this);
                responseUpdateApp = ServiceProcessor.getServiceWithHeaderToken(newFeedBackMainOpd.this,"https://service.example/api/StaticData/GetAiimsFbQues", tokenNew);
            } catch (IllegalStateException e) {

                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                NewMyApplication.getInstance().trackException(e);
                e.printStackTrace();
                return null;
            }
            return responseUpdateApp;
        }


        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (response != null) {
                try {
                    JSONObject jsonrootObject = new JSONObject(response);
                    if (CommenUtil.responseCode == 200) {
                        JSONObject jsonDataObject = new JSONObject(jsonrootObject.getString("Data"));
                        JSONArray jsonArrayData = new JSONArray(jsonDataObject.getString("AiimsFbQuesCat"));
                         // isNull is true for a missing key and for a JSON null alike, so both
                         // give a Java null instead of an exception or the text "null".
                         PreferredDeptId= jsonDataObject.isNull("PreferredDeptId") ? null : jsonDataObject.getString("PreferredDeptId");
                         // A preferred department counts as selected, so the user can submit
                         // without opening the picker.
                         if(PreferredDeptId !=null){
                             isDepartmentIdSelected =true;
                             departmentID = PreferredDeptId;
                         }
                        // Each category is built with all its questions; their answered state
                        // stays at the bean defaults until the adapter callbacks set it.
                        for (int i = 0; i < jsonArrayData.length(); i++) {
                            JSONObject jsonObj = new JSONObject(jsonArrayData.get(i).toString());
                            ArrayList<AiimsFeedbackQues> feedbackQ = new ArrayList<>();
                            AiimsFeedbackQuesbean bean = new AiimsFeedbackQuesbean();
                            bean.setAiimsFeedbackQuesCatId(jsonObj.getString("AiimsFbQuesCatId"));
                            bean.setHasRemarks(jsonObj.getBoolean("HasRemarks"));
                            bean.setQuestionCategory(jsonObj.getString("QuestionCategory"));
                            JSONArray quesArray = new JSONArray(jsonObj.getString("AiimsFbQues"));
                            for(int ii=0;ii<quesArray.length();ii++){
                                JSONObject jsonObjQues = new JSONObject(quesArray.get(ii).toString());
                                AiimsFeedbackQues ques = new AiimsFeedbackQues();
                                ques.setAiimsFeedbackQuesCatId(jsonObjQues.getString("AiimsFbQuesCatId"));
                                ques.setAiimsFeedbackQuesId(jsonObjQues.getString("AiimsFbQuesId"));
                                ques.setQuestion(jsonObjQues.getString("Question"));
                                ques.setPosition(jsonObjQues.getString("Position"));
                                ques.setType(jsonObjQues.getString("Type"));
                                feedbackQ.add(ques);
                            }
                            bean.setAiimsFeedbackQues(feedbackQ);
                            quesList.add(bean);
                        }
                        // The adapter is built only after the whole list has parsed; an error
                        // earlier in parsing leaves the RecyclerView without an adapter.
                        loadAdaptor();
                        setDeffaultDepartment();

                    } else if (jsonrootObject.has("Message")) {
                        String msg = jsonrootObject.getString("Message");
                        Toast.makeText(newFeedBackMainOpd.this, "" + msg, Toast.LENGTH_SHORT).show();

                    }


                } catch (Exception ex) {
                    ex.printStackTrace();

                }


            } else {
                String msg = getResources().getString(R.string.Try_Some_Time);
                Toast.makeText(newFeedBackMainOpd.this, "" + msg, Toast.LENGTH_SHORT).show();
            }
        }
    }


}
