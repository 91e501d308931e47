/*
 * Lists a student's test scores, each row showing a score and a description, and lets the user
 * add, edit or delete them through dialogs. onResume reloads the student from Storage and rebuilds
 * listOfEntries from s.testscores in the same order, so a row's list position is also its index
 * into s.testscores. The edit, delete and context-menu handlers all rely on that match. Every
 * change writes the whole student back with Storage.saveStudent and then calls onResume directly
 * to rebuild the list and adapter.
 */
package com.altatro.grades;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.school.Student;
import com.altatro.grades.school.TestScore;
import com.altatro.grades.util.Storage;
import com.altatro.grades.util.TestScoreAdapter;
import com.altatro.grades.util.TestScoreItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileTab2_TestScores extends ListActivity{

	/**
	 * Row data for the adapter, one TestScoreItem per stored TestScore. It is replaced with a new
	 * list on every onResume.
	 */
	List<TestScoreItem> listOfEntries;
	{
		listOfEntries = new ArrayList<TestScoreItem>();
	}
	/**
	 * Student loaded in onResume. The dialogs and click handlers read it, so onResume must have
	 * run before any of them.
	 */
	Student s;
	/**
	 * Context menu item ids. Both items are added with order 0, so they appear in the order added:
	 * Edit first, then delete.
	 */
	final int DELETE_ID = 0;
	final int EDIT_ID = 1;
	
    /* Creates the menu infoItems */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(Menu.NONE, EDIT_ID, 0, "Edit");
		menu.add(Menu.NONE, DELETE_ID, 0, getResources().getString(R.string.menu9));
    }

    /* Handles item selections */
    public boolean onContextItemSelected(MenuItem item) {
        boolean result;
        // The menu was registered on the list view in onResume, so its info is an
        // AdapterContextMenuInfo. Its position is the pressed row, which is also the matching
        // index in s.testscores.
        AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        int ci = info.position;

        switch (item.getItemId()) {
            case DELETE_ID:
        		deleteDialog(ci,s);
        		result = true;
                break;
            case EDIT_ID:
        		editDialog(ci,s);
        		result = true;
                break;
            default:
                result = super.onContextItemSelected(item);
        }
        return result;
    }

    /**
     * Asks for confirmation, naming the row's description, before deleting. The positive button
     * removes the entry at position, saves the student and rebuilds the screen. Any exception from
     * removing or saving is swallowed, and the screen is still rebuilt.
     */
    public void deleteDialog(final int position, final Student s){
    	AlertDialog.Builder builder = new AlertDialog.Builder(ProfileTab2_TestScores.this);
		builder.setMessage(getResources().getString(R.string.menu9) + 
				" " + listOfEntries.get(position).getDesc() + "?")
				.setPositiveButton(getResources().getString(R.string.dialog10), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try{
							// remove(int) drops by index, shifting every later score down one
							// place. The list must be rebuilt afterwards so that row positions
							// match indexes again.
							s.testscores.remove(position);
							Storage.saveStudent(s);
						} catch (Exception e){}
						onResume();
					}
				})
				.setNegativeButton(getResources().getString(R.string.dialog11), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
    }

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	protected void onResume() {
		super.onResume();
		setContentView(R.layout.profile_activity_tests);
		// A fresh list each time, so repeated onResume calls do not append duplicates of existing
		// rows.
		listOfEntries = new ArrayList<TestScoreItem>();
		
		s = Storage.loadStudent();
		// A student stored without a score list gets an empty one, which is saved, and the list
		// stays empty. Otherwise each stored score becomes a row at the same index.
		if(s.testscores == null) {
			s.testscores = new ArrayList<TestScore>();
			Storage.saveStudent(s);
		}
		else for (int i = 0; i < s.testscores.size(); i++)
		{
			TestScore ts = s.testscores.get(i);
			listOfEntries.add(new TestScoreItem(ts.test_score, ts.test_description));
		}
		
		TestScoreAdapter adapter = new TestScoreAdapter(this, listOfEntries);
		setListAdapter(adapter);
		// A long press opens the Edit/delete context menu, and a plain tap opens the edit dialog
		// directly.
		registerForContextMenu(getListView());
		getListView().setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View v, final int position, long id) {
				editDialog(position,s);
			}
		});
	}

	/**
	 * Builds a form prefilled with the row's description and score, placed in a ScrollView so it
	 * can scroll. Save writes both fields, as text, into s.testscores at the same position, then
	 * saves and rebuilds; any exception is swallowed. setCancelable(false) means only Save or
	 * Cancel closes the dialog.
	 */
	private void editDialog(final int position, final Student s) {
		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.VERTICAL);
		TextView tx = new TextView(this);
		tx.setText("Test Description:");
		tx.setTextColor(Color.WHITE);
		TextView tx2 = new TextView(this);
		tx2.setText("Score:");
		tx2.setTextColor(Color.WHITE);
		final EditText desc = new EditText(this);
		desc.setText("" + listOfEntries.get(position).getDesc());
		final EditText score = new EditText(this);
		score.setText("" + listOfEntries.get(position).getScore());
		lin.addView(tx);
		lin.addView(desc);
		lin.addView(tx2);
		lin.addView(score);
		lin.setPadding(10, 0, 10, 20);
				
		AlertDialog.Builder builder = new AlertDialog.Builder(ProfileTab2_TestScores.this);
		builder.setMessage("Edit: " + listOfEntries.get(position).getDesc()
				).setCancelable(false)
				.setPositiveButton("Save", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							s.testscores.get(position).test_description = desc.getText().toString();
							s.testscores.get(position).test_score = score.getText().toString();
							Storage.saveStudent(s);
						} catch (Exception e){}
						onResume();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		ScrollView scroll = new ScrollView(this);
		scroll.addView(lin);
		alertDialog.setView(scroll);
		alertDialog.show();
	}

	@SuppressWarnings("unused")
	private void toast(String string)
	{
		Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Opens an empty form laid out like the edit form. Add appends a new TestScore with the typed
	 * description and score to the end of s.testscores, so it shows as the last row after the save
	 * and rebuild. It uses the student set by the last onResume.
	 */
	public void onAddScoreClick(View v) {
		LinearLayout lin = new LinearLayout(this);
		lin.setOrientation(LinearLayout.VERTICAL);
		TextView tx = new TextView(this);
		tx.setText("Test Description:");
		tx.setTextColor(Color.WHITE);
		TextView tx2 = new TextView(this);
		tx2.setText("Score:");
		tx2.setTextColor(Color.WHITE);
		final EditText desc = new EditText(this);
		final EditText score = new EditText(this);
		lin.addView(tx);
		lin.addView(desc);
		lin.addView(tx2);
		lin.addView(score);
		lin.setPadding(10, 0, 10, 20);
				
		AlertDialog.Builder builder = new AlertDialog.Builder(ProfileTab2_TestScores.this);
		builder.setMessage("Add New Test Score:"
				).setCancelable(false)
				.setPositiveButton("Add", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						TestScore entry = new TestScore(desc.getText().toString(), score.getText().toString());
						s.testscores.add(entry);
						Storage.saveStudent(s);
						onResume();
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = builder.create();
		ScrollView scroll = new ScrollView(this);
		scroll.addView(lin);
		alertDialog.setView(scroll);
		alertDialog.show();
	}

}
