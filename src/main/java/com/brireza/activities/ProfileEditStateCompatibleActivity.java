/*
 * Lets the user edit a profile title, an about text and a set of answered questions, then sends
 * them back in one save request. onCreate either restores everything from the saved Bundle or asks
 * the server for the edit data. onResponse turns that data into ContactEntry rows, drawn by
 * renderQuestions, and into two maps: questionAnswers keyed "questions[<id>]" and userDataMap
 * keyed "user_data[<key>]". Results from onActivityResult write the picked value into those maps
 * and into the row, found by its list position. Saving checks the about length, the mandatory
 * questions and the languages before submitProfile or the language-detection callbacks run, and
 * onSaveInstanceState writes the same keys that onCreate restores.
 */
package com.brireza.activities;


import com.brireza.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.brireza.base.BaseProgressActivity;
import app.ui.listeners.PushMessageHandler;
import app.support.CompositeCallback;
import app.dispatch2.DispatchRunnable;
import net.ApiResponse;
import api.RequestType;
import api.ResultCode;
import model.ContactEntry;

import com.brireza.NetworkStateReceiver;
import com.facebook.appevents.g_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileEditStateCompatibleActivity extends BaseProgressActivity {

    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public View itemView,hijabItemView;
    public EditText titleInput,aboutInput;
    public TextView pendingChangesView;
    public JSONObject userQuestions;
    public JSONArray langOptions;
    public boolean fetchEditDataCalled;
    /**
     * Fixed order of question ids, filled in onCreate. A position in this list is what
     * ContactEntry ids, request codes and the index arguments of isMandatory and
     * updateQuestionsOnResult refer to.
     */
    public ArrayList<String>questionIds;
    /**
     * Answers keyed "questions[<id>]", e.g. "questions[3]", each holding that question's userpref
     * value. This map and userDataMap are what submitProfile sends.
     */
    public Map<String,String>questionAnswers;
    /**
     * Profile fields keyed "user_data[<key>]", copied from the server's user_data object and then
     * changed by picks and by the save.
     */
    public Map<String,String>userDataMap;
    /**
     * Whether the row for question id "38" is shown. It is set by updateHijabVisibility, and when
     * it is false questions[38] is dropped before saving.
     */
    public boolean hasHijabQuestion=false;
    public boolean highlightEmptyFields=false;
    /**
     * Rows in display order. List position i matches the Integer tag of the row view, and each
     * entry's id is a questionIds position.
     */
    public ArrayList<ContactEntry> uiQuestions;
    public LinearLayout questionsContainer;
    /**
     * Positions of the sexual-preference, country and city rows, which are both their list
     * positions and their entry ids. A value of -1 means not set.
     */
    public int sameSexIndex,countryIndex,cityIndex;
    /**
     * languageIndex is the questionIds position of "49", which is 6 in the list built in onCreate.
     * lastSelectedTag is the list position of the row that a returned result updates.
     */
    public int languageIndex,lastSelectedTag;
    public static final int DEFAULT_INDEX=0;
    /**
     * Left null while language detection runs and set to empty strings when detection is off. Both
     * values are passed to saveProfileEdit.
     */
    public String translatedTitle=null,translatedAbout=null;
    /**
     * When true, the save request carries 1 instead of 0, and a successful save opens the main
     * screen instead of returning RESULT_OK.
     */
    public boolean isFromReview=false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_edit);
        setActionBarTitle(getString(R.string.profile_Edit));
        enableHomeUp();
        scrollView=(ScrollView)findViewById(R.id.scrollview);
        contentLayout=(LinearLayout)findViewById(R.id.bottom_container);
        titleInput=(EditText)findViewById(R.id.title_edit);
        aboutInput=(EditText)findViewById(R.id.about_edit);
        app.ads.AppUtils.fixEditTextLayer(aboutInput);
        pendingChangesView=(TextView)findViewById(R.id.changes_pending_lbl);
        isFromReview=getIntent().getBooleanExtra("is_after_review",false);
        // This order sets the order of question rows and the positions stored as entry ids. Moving
        // an id shifts languageIndex and every position-based lookup.
        questionIds=new ArrayList<String>();
        questionIds.add("102");
        questionIds.add("100");
        questionIds.add("101");
        questionIds.add("3");
        questionIds.add("1");
        questionIds.add("2");
        questionIds.add("49");
        questionIds.add("48");
        questionIds.add("25");
        questionIds.add("26");
        questionIds.add("5");
        questionIds.add("27");
        questionIds.add("6");
        questionIds.add("20");
        questionIds.add("21");
        questionIds.add("29");
        questionIds.add("28");
        questionIds.add("38");
        questionAnswers=new HashMap<>();
        // Each value is read under the key that onSaveInstanceState wrote. A missing map leaves
        // questionAnswers empty and userDataMap null.
        if(savedInstanceState!=null){
            try{
                fetchEditDataCalled=savedInstanceState.getBoolean("fetchEditDataCalled",false);
                Serializable questionsObj=savedInstanceState.getSerializable("questions");
                // The instanceof check also covers a missing entry, since null is not a Map.
                if(questionsObj instanceof Map<?, ?>) {
                    questionAnswers=(Map<String, String>)questionsObj;}
                Serializable mapObj=savedInstanceState.getSerializable("userDataMap");
                if(mapObj instanceof Map<?, ?>){
                    userDataMap=(Map<String, String>)mapObj;}
                String userQ = savedInstanceState.getString("userQuestions");
                if (userQ != null) {
                    // Bad JSON only leaves the field null, and restoring goes on.
                    try{
                        userQuestions = new JSONObject(userQ);}
                    catch(JSONException e){
                        e.printStackTrace();}
                }
                String langO = savedInstanceState.getString("langOptions");
                if (langO != null) {
                    try{
                        langOptions = new JSONArray(langO);}
                    catch(JSONException e){e.printStackTrace();
                    }
                }
                isFromReview=savedInstanceState.getBoolean("isFromReview",false);
                hasHijabQuestion=savedInstanceState.getBoolean("hasHijabQuestion",false);
                highlightEmptyFields=savedInstanceState.getBoolean("highlightEmptyFields",false);
                lastSelectedTag=savedInstanceState.getInt("lastSelectedTag",DEFAULT_INDEX);
                // -1 is the default for the row positions, so no row matches an index that was
                // never saved.
                sameSexIndex=savedInstanceState.getInt("sameSexIndex",-1);
                countryIndex=savedInstanceState.getInt("countryIndex",-1);
                cityIndex=savedInstanceState.getInt("cityIndex",-1);
                languageIndex=savedInstanceState.getInt("languageIndex",-1);
                String profileTitleTxt=savedInstanceState.getString("profileTitleTxt");
                titleInput.setText(profileTitleTxt);
                String aboutTxt=savedInstanceState.getString("aboutTxt");
                aboutInput.setText(aboutTxt);
                String pendingChangesTxt=savedInstanceState.getString("pendingChangesTxt");
                pendingChangesView.setText(pendingChangesTxt);
                ArrayList<ContactEntry> list=savedInstanceState.getParcelableArrayList("uiQuestionsList");
                // Rows are rebuilt only from a non-empty saved list. Otherwise the data is
                // requested again.
                if(list!=null&&!list.isEmpty()){
                    uiQuestions=list;
                    renderQuestions(uiQuestions);
                }else{
                    showProgress();
                    app.util.AppUtils.sendEditDataRequest(this,isFromReview?1:0);
                }
            }catch(Exception e){
                g_2.F("logProfileEditRestoringStateException",e);
                // if restoring state fails, request data from server
                boolean fromReview=isFromReview;
                showProgress();
                app.util.AppUtils.sendEditDataRequest(this,fromReview?1:0);
            }
        }
        else{
            // request data from server
            if(!fetchEditDataCalled) {
                boolean fromReview = isFromReview;
                showProgress();
                app.util.AppUtils.sendEditDataRequest(this, fromReview ? 1 : 0);
            }
        }
    }
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        app.ads.AppUtils.inflateSingleMenuItem(this,menu,R.menu.menu_done);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            onBackPressed();
            return true;
        }else if(item.getItemId()==R.id.action_save){
            // Without loaded edit data there is nothing to validate, so the press is only logged
            // and consumed.
            if(userQuestions==null){
                g_2.w0("NullPointerException","ProfileEditActivity.save");
                return true;
            }else{
                hideKeyboard();
                // Highlighting is cleared first, so a field fixed since the last try goes back to
                // the normal color.
                highlightEmptyFields=false;
                updateQuestionColors();
                String title=titleInput.getText().toString().trim();
                // minimum length of the about text, 100 unless configured otherwise
                int profileAboutMin=getSharedPreferences("sharedPreference",
                    Context.MODE_PRIVATE).getInt("profile_about_min",100);
                int limit=profileAboutMin;
                String about=aboutInput.getText().toString().trim();
                // Example: with the default limit of 100, an about text of 99 characters after
                // trimming goes to the alert branch below.
                if(about.length()>=limit) {
                    // validate mandatory questions
                    for(int i=0;i<questionIds.size();i++){
                        String value=questionAnswers.get(
                                "questions["+questionIds.get(i)+"]");
                        if(app.ads.AppUtils.isEmptyValue(value)&&isMandatory(i)){
                            Log.d("debugging","empty field"+i+"  "+questionIds.get(i));
                            dialogs.DialogUtils.showSimpleDialog(this,getString(R.string.alert_lastmessage));
                            highlightEmptyFields=true;
                            updateQuestionColors();
                            // The scroll target is the height of contentLayout plus i row heights,
                            // with itemView taken as the row height. For example, 600 + 120 * 4 =
                            // 1080 for i = 4.
                            int totalHeight=contentLayout.getHeight()+(itemView.getHeight()*i);
                            scrollView.scrollTo(0,totalHeight);
                            return true;
                        }
                    }
                    // validate languages
                    if(isLanguagesEmpty()){
                        dialogs.DialogUtils.showSimpleDialog(this,getString(R.string.alert_lastmessage));
                        highlightEmptyFields=true;
                        updateQuestionColors();
                        // With languageIndex at -1, the dialog and highlighting still happen but
                        // no scroll is done.
                        if(languageIndex>=0){
                            int totalHeight=contentLayout.getHeight()+(itemView.getHeight()*languageIndex);
                            scrollView.scrollTo(0,totalHeight);
                        }
                        return true;}
                    // add edited data to userDataMap
                    userDataMap.put("user_data[profile_title]",title);
                    userDataMap.put("user_data[about_me]",about);

                    // Without the hijab row, its answer is not sent.
                    if(!hasHijabQuestion) questionAnswers.remove("questions[38]");
                    // When the "ml_lang" preference is true (the default), both texts go to
                    // language detection with callbacks tagged 22. This branch does not call
                    // submitProfile itself.
                    if(getSharedPreferences("sharedPreference",
                            Context.MODE_PRIVATE).getBoolean("ml_lang",true)) {
                        translatedTitle=null; translatedAbout=null;
                        app.ads.AppUtils.detectLanguage(about,
                                new CompositeCallback(this,22));
                        app.ads.AppUtils.detectLanguage(title,
                                new PushMessageHandler(this,22));
                    }else{
                        // Empty strings are sent for both translations, and the profile is sent at
                        // once.
                        translatedTitle=""; translatedAbout="";
                        submitProfile();
                    }
                    return true;
                }else{
                    // #NUM in the message is replaced by the limit, e.g. "100".
                    dialogs.DialogUtils.showAlertDialog(this,getString(R.string.profileEditAboutErrorDialog).replace("#NUM",""+limit),
                        R.drawable.ic_info_colored,getString(R.string.alert_alert),null,
                        new ProfileOptionClickListener(this,0));
                    try{
                        View viewToScrollTo=contentLayout.findViewById(R.id.about_container);
                        // The scroll to the about container is posted to the ScrollView's queue
                        // instead of being run here. A failure is only logged.
                        scrollView.post(new DispatchRunnable(19,this,viewToScrollTo));

                    }catch(Exception e){
                        g_2.F("logScrollToViewException",e);
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Returns def when obj lacks the key or when getString throws, so a null def can come back, as
     * with gender_look_string.
     */
    public static String getStringOrDefault(JSONObject obj,String key,String def){
        try{
            String s=def;
            if(obj.has(key)) s=obj.getString(key);
            return s;
        }catch(JSONException e){}
        return def;
    }

    /**
     * Adds one inflated row per entry to questions_layout without clearing it first. Row i gets
     * Integer tag i, and its button gets the entry id as a String tag along with one shared
     * ProfileOptionClickListener.
     */
    public final void renderQuestions(ArrayList<ContactEntry> list){
        uiQuestions=list;
        questionsContainer=(LinearLayout)findViewById(R.id.questions_layout);
        ViewGroup.LayoutParams params=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ProfileOptionClickListener listener=new ProfileOptionClickListener(this,1);
        for(int i=0;i<list.size();i++){
            View v=getLayoutInflater().inflate(R.layout.list_item_profile_question,questionsContainer,false);
            ContactEntry current=list.get(i);
            TextView questionTitle=(TextView)v.findViewById(R.id.questionListTitle);
            questionTitle.setText(current.label);
            TextView questionValue=(TextView)v.findViewById(R.id.questionListValue);
            String valToShow=current.value;
            // A null, empty or literal "null" value shows the select prompt instead.
            if(valToShow==null||valToShow.isEmpty()||current.value.equalsIgnoreCase("null")){
                valToShow=getString(R.string.alert_select);
            }
            questionValue.setText(valToShow);
            // flag for question types 100 and 48, category icon where one exists
            try{
                ImageView symbol=(ImageView)v.findViewById(R.id.questionSymbol);
                String currentId=current.code;
                // Only codes "100" and "48" show a flag, taken from the entry's countryCode. A
                // null code leaves the symbol as inflated.
                if(currentId!=null){
                    if(currentId.equalsIgnoreCase("100")
                            ||currentId.equalsIgnoreCase("48")){
                        symbol.setVisibility(View.VISIBLE);
                        app.ads.AppUtils.setFlagImage(this,current.countryCode,symbol);
                    }
                    else symbol.setVisibility(View.GONE);
                }
                // A positive id from getCategoryIcon is a drawable shown in about_icon. An error
                // in either symbol step is swallowed, leaving the row as it stands.
                int tempIcon=app.ads.AppUtils.getCategoryIcon(this,currentId);
                if(tempIcon>0){
                    symbol=(ImageView)v.findViewById(R.id.about_icon);
                    symbol.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(this,tempIcon));
                    symbol.setVisibility(View.VISIBLE);}
            }catch(Exception flagEx){}
            Button button=(Button)v.findViewById(R.id.questionButton);
            button.setTag(current.id+"");
            button.setOnClickListener(listener);
            v.setTag(i);
            questionsContainer.addView(v,params);
            // The row for question "38" is kept as hijabItemView so its visibility can change
            // later. Every other row overwrites itemView, so itemView ends as the last such row
            // and serves as the row height for scrolling.
            if(questionIds.get(current.id).equalsIgnoreCase("38")){
                this.hijabItemView=v;
                if(!hasHijabQuestion) v.setVisibility(View.GONE);
            }else this.itemView=v;
        }
    }

    /**
     * Only sets hasHijabQuestion, from the resource switch, the parsed sex answer and the gender
     * stored in session_Prefs. renderQuestions and updateQuestionsOnResult apply the flag to the
     * row.
     */
    public final void updateHijabVisibility(String sexId){
        if(!getResources().getBoolean(R.bool.shouldEditProfileFragment_BE_ASKED_HIJAB)) {
            hasHijabQuestion = false;
            return;
        }
        // sexId should be a decimal integer string. Any other value hides the hijab question.
        int genderId;
        // For example, "10008" parses to 10008, while null or "abc" throws and hides the question.
        try{
            genderId=Integer.parseInt(sexId);
        }catch(NumberFormatException e){
            hasHijabQuestion=false;
            return;
        }
        // the hijab question is only asked to female users with one of these answers
        if(com.facebook.appevents.j.H0(this,
            "gender","session_Prefs").equalsIgnoreCase(
                    "F")) hasHijabQuestion=genderId==10008||genderId==10080||genderId==10081||genderId==10083||genderId==90;
        else{
            hasHijabQuestion=false;}
    }
    /**
     * Turns an array of numeric language codes into a comma-separated list of names, looking each
     * code up as a key in the langOptions objects and taking the first match. For example, [3,7]
     * with options [{"3":"A"},{"7":"B"}] gives "A, B". A code found in no option adds no name,
     * though its separator is still added. A null input, null langOptions or any error gives null.
     */
    public final String buildLanguageNames(JSONArray array){
        try{
            if(array==null||langOptions==null) return null;
            String languages="";
            for(int i=0;i<array.length();i++){
                if(!languages.isEmpty()) languages+=", ";
                String currentLang=String.valueOf(array.getInt(i));
                for(int j=0;j<langOptions.length();j++){
                    JSONObject obj=langOptions.getJSONObject(j);
                    if(obj.has(currentLang)){
                        languages+=obj.getString(currentLang);
                        break;}
                }
            }
            return languages;
        }catch(Exception e){}
        return null;
    }
    /**
     * Colors each row's value text. It is red only when highlighting is on, the answer is empty
     * and isMandatory holds for the entry's questionIds position; otherwise it gets the normal
     * color. It does nothing before rows exist.
     */
    public final void updateQuestionColors(){
        if(questionsContainer==null) return;
        for(int i=0;i<questionsContainer.getChildCount();i++){
            // Row i is found by the view tag set in renderQuestions and read against the
            // questionIds position held in its entry.
            TextView txt=questionsContainer.findViewWithTag(i).findViewById(R.id.questionListValue);
            if(highlightEmptyFields){
                int qIndex=uiQuestions.get(i).id;
                String value=questionAnswers.get("questions["+questionIds.get(qIndex)+"]");
                if(app.ads.AppUtils.isEmptyValue(value)&&isMandatory(qIndex)){
                    txt.setTextColor(androidx.core.content.ContextCompat.getColor(
                            this,R.color.bright_red));
                }else
                    txt.setTextColor(androidx.core.content.ContextCompat.getColor(
                            this,R.color.text_color_blackOnWhiteOnBlack));
            }else{
                txt.setTextColor(androidx.core.content.ContextCompat.getColor(
                        this,R.color.text_color_blackOnWhiteOnBlack));}
        }
    }

    /**
     * index is a list position: the row is found by its Integer tag, and the same uiQuestions
     * entry is updated so saved state keeps the new text. If the row is missing, the error is
     * logged and the entry is left as it was.
     */
    public final void setQuestionValue(int index,String text){
        try{
            ((TextView)questionsContainer.findViewWithTag(index).findViewById(R.id.questionListValue)).setText(text);
            uiQuestions.get(index).value=text;
        }catch(Exception e){
            g_2.F("logProfileEditUpdateQuestionException",e);
            return;
        }
    }

    /**
     * Languages count as empty when the stored value is missing, empty or "[]". A null userDataMap
     * throws inside the try, and the result stays false.
     */
    public final boolean isLanguagesEmpty(){
        boolean flag=false;
        try{
            String languages=userDataMap.get("user_data[langs]");
            if(languages==null||languages.isEmpty()||languages.equals("[]"))
                flag=true;
        }catch(Exception e){}
        return flag;
    }

    /**
     * importantIndex is a questionIds position. The language row is mandatory while its languages
     * are empty. Any other question is mandatory only when its userQuestions entry has "mandatory"
     * equal to "Y"; a question missing from userQuestions is not mandatory. For example, with
     * languageIndex 6 and "user_data[langs]" equal to "[]", isMandatory(6) is true.
     */
    public final boolean isMandatory(int importantIndex){
        if(languageIndex>0&&importantIndex==languageIndex&&isLanguagesEmpty())
            return true;
        String value="";
        try{
            if(userQuestions.has(questionIds.get(importantIndex)))
                value=userQuestions.getJSONObject(questionIds.get(importantIndex)).getString("mandatory");
        }catch(JSONException e){
            g_2.J0(e);
        }
        return value.equals("Y")?true:false;
    }
    @Override
    public final void onResponse(ApiResponse response,JSONObject obj){
        hideProgress();
        // A failed result is logged with its request type, code, message and connectivity, and
        // then ignored, leaving the screen as it is.
        if(response.resultCode!=ResultCode.SUCCESS){
            // log errors
            try{
                boolean connectionFlag=NetworkStateReceiver.isConnected(this);
                Exception e=new Exception("requestType: "+response.requestType.toString()+" ,request state: "+
                        response.resultCode+" ,error message: "+response.message+" ,connected to internet: "+
                        connectionFlag);
                // Logging is wrapped twice, so a failure while building or sending the report is
                // itself logged instead.
                try{
                    g_2.F("logEditProfileResponseFailedException",e);
                }catch(Exception logEx){
                    g_2.F("logEditProfileResponseFailedException",logEx);
                }
            }catch(Exception e){
                try{
                    Exception e2=new Exception("can't log data when request failed: "+e.getMessage());
                    g_2.F("logEditProfileResponseFailedException",e2);
                }catch(Exception e3){
                    g_2.F("logEditProfileResponseFailedException",e3);
                }
            }
            return;}
        if(response.requestType==RequestType.GET_EDIT_DATA){
            try{
                // Marks the data as loaded and keeps the whole "user" object, which later supplies
                // each question's mandatory flag, userpref and texts.
                fetchEditDataCalled=true;
                userQuestions=obj.getJSONObject("user");
                JSONObject user = obj.getJSONObject("user_data");
                titleInput.setText(user.getString("profile_title"));
                aboutInput.setText(user.getString("about_me"));
                // Question "3" holds the answer that decides whether the hijab row is shown, so
                // the flag must be set before renderQuestions runs below.
                if(userQuestions.has("3"))
                    updateHijabVisibility(userQuestions.getJSONObject("3")
                            .getString("userpref"));
                boolean hasPendingChanges=false;
                // The flag arrives as text; only "true", in any case, makes it true.
                if(user.has("has_pendingchanges"))
                    hasPendingChanges=Boolean.parseBoolean(user.getString("has_pendingchanges"));
                if(hasPendingChanges){
                    titleInput.setTextColor(androidx.core.content.ContextCompat.getColor(
                            this,R.color.text_color_orange));
                    aboutInput.setTextColor(androidx.core.content.ContextCompat.getColor(
                            this,R.color.text_color_orange));
                    pendingChangesView.setVisibility(View.VISIBLE);}
                ArrayList<ContactEntry> list=new ArrayList<>();
                // add_1 from sex look
                int index=0;
                // Example: with gender_look present, the first three rows get positions 0, 1 and
                // 2, matching the questionIds positions of "102", "100" and "101". Without it, the
                // country row takes 0 and the city row takes 1.
                sameSexIndex=-1;
                if(user.has("gender_look")){
                    sameSexIndex=index++;
                    list.add(new ContactEntry(sameSexIndex,getString(R.string.profile_SexualPreference),
                            getStringOrDefault(user,"gender_look_string",null),"102"));
                }
                // add_2 from location (title, value, flag symbol)
                countryIndex=index++;
                // first field add country then city
                String randomString=getStringOrDefault(user,"country_name",
                        getString(R.string.profile_countriesOthers));
                ContactEntry entry=new ContactEntry(countryIndex,getString(R.string.locationEditActivityTitle),
                        randomString,"100");
                entry.countryCode=getStringOrDefault(user,"country","");
                list.add(entry);
                cityIndex=index++;
                // Only country "US", in any case, uses the city-section title and the "others"
                // default. Every other country uses the city title with the "none listed" default,
                // matching the reset in updateQuestionsOnResult.
                if(user.has("country")&&user.getString("country").equalsIgnoreCase("US")){
                        list.add(new ContactEntry(cityIndex,
                                getString(R.string.locationListCitySectionTitle),
                                getStringOrDefault(user,"city_name",getString(R.string.profile_citiesOthers)),"101"));
                }else{
                    list.add(new ContactEntry(cityIndex,
                            getString(R.string.profile_cityTitle),getStringOrDefault(user,"city_name",
                            getString(R.string.profile_citiesNoneListed)),"101"));
                }
                // add_3 from questions list
                for(int i=0;i<questionIds.size();i++){
                    try{
                        // Each question row takes its questionIds position as its id, so these
                        // rows follow the location rows in questionIds order. A question without
                        // extsearchhead or userpref_text gets no row, and a JSON error skips only
                        // that question.
                        String currentId=questionIds.get(i);
                        if(currentId.equalsIgnoreCase("49")){
                            // For the language row, with no "langs" the text is null and the row
                            // shows the select prompt. A missing "lang_options" throws and drops
                            // the row.
                            languageIndex=i;
                            langOptions=user.getJSONArray("lang_options");
                            JSONArray langs=null;
                            String fullTitle=getString(R.string.profile_Languages);
                            if(user.has("langs")){
                                langs=user.getJSONArray("langs");
                            }
                            list.add(new ContactEntry(languageIndex,
                                    fullTitle,buildLanguageNames(langs),"49"));
                        }
                        else{
                            if(userQuestions.has(currentId)){
                                JSONObject jsonObject=userQuestions.getJSONObject(currentId);
                                if(jsonObject.has("extsearchhead")&&jsonObject.has("userpref_text")){
                                    String title=jsonObject.getString("extsearchhead");
                                    String value_1=jsonObject.getString("userpref_text");
                                    entry=new ContactEntry(i,title,value_1,currentId);
                                    // For question "48", the flag code is the userpref value.
                                    if(currentId.equalsIgnoreCase("48"))
                                        entry.countryCode=jsonObject.getString("userpref");
                                    list.add(entry);}
                            }
                        }
                    }catch(JSONException e){
                        g_2.J0(e);
                    }
                }
                renderQuestions(list);
                // add the response to hashMap
                questionAnswers=new HashMap<>();
                for(String questionId:(ArrayList<String>)questionIds){
                    try{
                        if(userQuestions.has(questionId)){
                            JSONObject jsonObject=userQuestions.getJSONObject(questionId);
                            questionAnswers.put("questions["+questionId+"]",jsonObject.getString("userpref"));
                        }
                    }catch(JSONException e){
                        g_2.J0(e);
                    }
                }
                // Every other user_data key is copied as text. Array values such as langs keep
                // their JSON form, e.g. "[]" when empty, which is what isLanguagesEmpty checks
                // for.
                userDataMap=new HashMap<>();
                Iterator<String> iterator=user.keys();
                while(iterator.hasNext()){
                    try{
                        String itKey=iterator.next();
                        if(itKey.equalsIgnoreCase("country_options")||
                                itKey.equalsIgnoreCase("country_name")||
                                itKey.equalsIgnoreCase("city_name"))
                            continue;
                        userDataMap.put("user_data["+itKey+"]",user.getString(itKey));
                    }catch(JSONException e){
                        g_2.J0(e);
                    }
                }
            }catch(JSONException e){
                g_2.J0(e);
            }
        }else if(response.requestType==RequestType.SAVE_PROFILE_EDIT){
            try{
                // The save result is read from response.data. Only the first entry of a non-empty
                // verrors array is shown, with br tags replaced.
                if(((JSONObject)response.data).has("verrors")&&
                        ((JSONObject)response.data).getJSONArray("verrors").length()>0){
                    dialogs.DialogUtils.showSimpleDialog(this, app.ads.AppUtils.replaceBrTags(
                            ((JSONObject)response.data).getJSONArray("verrors").get(0).toString()));
                }else{
                    if(isFromReview)
                        openMainScreen();
                    else{
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }catch(JSONException e){
                g_2.J0(e);
            }
        }
    }

    /**
     * Applies a single-value pick. index is the request code, read as a position, resultKey is the
     * stored value, and the intent's resultValue is the text shown in row lastSelectedTag. A null
     * resultKey changes nothing.
     */
    private void updateQuestionsOnResult(int index,String resultKey,Intent intent){
        if(resultKey!=null){
            // The sexual-preference, country and city positions write user_data fields; every
            // other position writes its questions[<id>] answer.
            if(index==sameSexIndex) userDataMap.put("user_data[gender_look]",resultKey);
            else if(index==countryIndex){
                String lastCountry=userDataMap.get("user_data[country]");
                // A missing stored country counts as a change. Picking the same country keeps the
                // chosen city.
                if(!resultKey.equalsIgnoreCase(lastCountry)){
                    userDataMap.put("user_data[country]",resultKey);
                    // reset city
                    userDataMap.remove("user_data[city]");
                    // The city row goes back to the new country's default text, the same one used
                    // when rows are built.
                    boolean flag=resultKey.equalsIgnoreCase("US");
                    setQuestionValue(cityIndex,getString(
                            flag?R.string.profile_citiesOthers:R.string.profile_citiesNoneListed));
                }

            }
            else if(index==cityIndex) userDataMap.put("user_data[city]",resultKey);
            else questionAnswers.put("questions["+questionIds.get(index)+"]",resultKey);
            setQuestionValue(lastSelectedTag,intent.getStringExtra("resultValue"));
            // Changing question "3" can show or hide the hijab row at once. Visibility is only
            // changed when it differs from the flag.
            if(questionIds.get(index).equalsIgnoreCase("3")){
                updateHijabVisibility(questionAnswers.get("questions[3]"));
                // show/hide hijab question based on sex id
                if(hasHijabQuestion&&hijabItemView!=null&&hijabItemView.getVisibility()==View.GONE)
                    hijabItemView.setVisibility(View.VISIBLE);
                else if(!hasHijabQuestion&&hijabItemView!=null&&hijabItemView.getVisibility()==View.VISIBLE)
                    hijabItemView.setVisibility(View.GONE);}
            // Flag rows ("100", "48") get the new code both on the row image and on the entry, so
            // a restored state shows it. With gender_look present, countryIndex 1 is the
            // questionIds position of "100", so a country pick also lands here.
            if(questionIds.get(index).equalsIgnoreCase("100")
                    ||questionIds.get(index).equalsIgnoreCase("48")){
                try{
                    ImageView flagListImage=(ImageView)questionsContainer.findViewWithTag(
                            lastSelectedTag).findViewById(R.id.questionSymbol);
                    app.ads.AppUtils.setFlagImage(this,resultKey,flagListImage);
                    uiQuestions.get(lastSelectedTag).countryCode=resultKey;
                }catch(Exception flagEx){
                    g_2.F("logProfileEditUpdateFlagException",flagEx);
                }}
            updateQuestionColors();
        }
    }
    @Override
    public final void onActivityResult(int requestCode,int resultCode,Intent intent){
        super.onActivityResult(requestCode,resultCode,intent);
        // A picker that did not return RESULT_OK changes nothing.
        if(resultCode!=RESULT_OK) return;
        // Missing state is only logged; handling continues below.
        if(userDataMap==null||questionAnswers==null||userQuestions==null||questionIds==null) {
            Exception exception=new NullPointerException();
            g_2.F("userDataMap is null: "+(userDataMap==null)+
                    " , questions is null: "+(questionAnswers==null)+
                    " , userQuestions is null: "+(userQuestions==null)+" , items is null: "+
                            (questionIds==null),exception);
        }
        // A cancelled marital change marks question "1" as changeable again with no pending
        // change, then recolors the rows.
        if(intent.getBooleanExtra("isCancelMarital",false)){
            try{
                if(userQuestions.has("1")) {
                    JSONObject jsonObject = userQuestions.getJSONObject("1");
                    jsonObject.put("can_change", true);
                    jsonObject.put("pending_change", false);
                }
            }catch(Exception e){
                g_2.J0(e);
            }
            updateQuestionColors();
        }
        // Language results come back as an ArrayList<Integer>; e.g. [3, 7] is stored as the text
        // "[3, 7]" and shown as the joined names. All other request codes go to
        // updateQuestionsOnResult.
        if(requestCode==languageIndex){
            ArrayList<Integer>list=(ArrayList<Integer>)intent.getSerializableExtra("resultValue");
            userDataMap.put("user_data[langs]",list.toString());
            setQuestionValue(lastSelectedTag,buildLanguageNames(new JSONArray(list)));
            updateQuestionColors();
        }else{
            updateQuestionsOnResult(requestCode,intent.getStringExtra("resultKey"),intent);
        }
    }

    /**
     * Sends both maps with the review flag and the two translations, then shows progress.
     * onResponse handles the SAVE_PROFILE_EDIT result.
     */
    public final void submitProfile(){
        app.util.AppUtils.saveProfileEdit(
            this,questionAnswers,userDataMap,isFromReview?1:0,
                translatedAbout,translatedTitle);
        showProgress();
    }
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // JSON is stored as text, the maps as HashMap copies and uiQuestions as a parcelable list.
        // Null JSON or maps are logged and skipped, and any failure is logged without stopping the
        // save.
        try{
            if(userQuestions==null||langOptions==null||userDataMap==null){
                boolean connectionFlag=NetworkStateReceiver.isConnected(this);
                Exception e=new Exception("connected to internet: "+
                        connectionFlag+" ,userQuestionsNull: "+(userQuestions==null)+
                        " ,langOptionsNull: "+(langOptions==null)+" ,userDataMapNull: "+
                        (userDataMap==null));
                g_2.F("logEditProfileOnSaveInstanceException",e);
            }
            if(userQuestions!=null) outState.putString("userQuestions",userQuestions.toString());
            if(langOptions!=null) outState.putString("langOptions",langOptions.toString());
            outState.putBoolean("fetchEditDataCalled",fetchEditDataCalled);
            outState.putBoolean("isFromReview",isFromReview);
            outState.putBoolean("hasHijabQuestion",hasHijabQuestion);
            outState.putBoolean("highlightEmptyFields",highlightEmptyFields);
            outState.putInt("lastSelectedTag",lastSelectedTag);
            outState.putInt("sameSexIndex",sameSexIndex);
            outState.putInt("countryIndex",countryIndex);
            outState.putInt("cityIndex",cityIndex);
            outState.putInt("languageIndex",languageIndex);
            outState.putString("profileTitleTxt",titleInput.getText().toString());
            outState.putString("aboutTxt",aboutInput.getText().toString());
            outState.putString("pendingChangesTxt",pendingChangesView.getText().toString());
            outState.putParcelableArrayList("uiQuestionsList",uiQuestions);
            if(questionAnswers!=null){
                outState.putSerializable("questions",new HashMap<>(questionAnswers));}
            if(userDataMap!=null){
                outState.putSerializable("userDataMap",new HashMap<>(userDataMap));}
        }catch(Exception e){
            g_2.F("logProfileEditSavingStateException",e);
        }
    }
}
