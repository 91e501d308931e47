/*
 * Builds the utilities screen as a tab container. It sets the title bar text to Utilities and adds
 * a Calendar tab running UtilitiesTab2_Calendar, then a General tab running UtilitiesTab1_General;
 * each tab shows a text indicator inflated from tab_indicator.
 */
package com.altatro.grades;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

@SuppressWarnings("deprecation")
public class Utilities_TabHost  extends TabActivity{
	/**
	 * These tags identify each tab inside the TabHost.
	 */
	public static final String TAG_CALENDAR = "calendar";
	public static final String TAG_GENERAL = "general";
	
	private View buildIndicator(String textRes) {
        // Inflating against getTabWidget() with attachToRoot false applies the widget's layout
        // params without adding the view; addTab attaches it later.
        final TextView indicator = (TextView) getLayoutInflater().inflate(
                R.layout.tab_indicator,
                getTabWidget(),
                false);
        indicator.setText(textRes);
        return indicator;
    }
	
	public void onHomeClick(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	     setContentView(R.layout.util_tabhost);
	     TextView tv = (TextView)findViewById(R.id.title_text);
	     tv.setText("Utilities");
		
	     // The call order makes Calendar the first tab.
	     setupCalendarTab();
	     setupGeneralTab();
	}
	
	/**
	 * Opens Item_Add for the current semester with course set to -1 and request code 2.
	 */
	public void onAddClick(View v){	
      	 Intent in = new Intent(this, Item_Add.class);	//switch activities
      	 
      	 
      	 Student st = Storage.loadStudent();
		 int currentSemester = st.currentSem;
		 
      	 in.putExtra("semester", currentSemester);
      	 in.putExtra("course", -1);
      	 startActivityForResult(in, 2);	//start activity and check for result
	}

	
	private void setupGeneralTab() {
	    final TabHost tabHost = getTabHost();

     	 Intent intent=new Intent().setClass(this, UtilitiesTab1_General.class);
        tabHost.addTab(tabHost.newTabSpec(TAG_GENERAL)
                .setIndicator(buildIndicator("General"))
                .setContent(intent));
    }
	
	private void setupCalendarTab() {
	final TabHost tabHost = getTabHost();

	 Intent intent=new Intent().setClass(this, UtilitiesTab2_Calendar.class);
    tabHost.addTab(tabHost.newTabSpec(TAG_CALENDAR)
            .setIndicator(buildIndicator("Calendar"))
            .setContent(intent));
	 }
}
