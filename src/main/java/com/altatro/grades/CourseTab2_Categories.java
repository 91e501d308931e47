/*
 * Shows one course's categories as expandable groups, with each category's items as child rows,
 * read from the Student that Storage loads and picked by the semester and course indexes in the
 * launching intent. onResume does the whole rebuild: it loads the Student, formats header and
 * child labels, and installs a new adapter. Context menu actions and the delete dialogs change a
 * freshly loaded Student, save it, and call onResume to redraw, with c_elExpanded naming the group
 * to reopen afterwards. Edits open Item_Edit or Category_Edit, and their results come back through
 * onActivityResult, which rebuilds again. When external storage is not writable, the SDNotMounted
 * screen opens instead of the list.
 */
package com.altatro.grades;

import android.app.AlertDialog;
import android.app.ExpandableListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.altatro.grades.cal.Google_Calendar_Sync;
import com.altatro.grades.school.Category;
import com.altatro.grades.school.Course;
import com.altatro.grades.school.Item;
import com.altatro.grades.school.Student;
import com.altatro.grades.util.Storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CourseTab2_Categories extends ExpandableListActivity {
	/**
	 * Menu.FIRST is 1, so these ids are the distinct values 0 to 7, and onContextItemSelected
	 * dispatches on them.
	 */
	private final int MENU_DELETE = Menu.FIRST;
	private final int MENU_DELETECAT = Menu.FIRST + 2;
	private final int MENU_EDIT = Menu.FIRST -1;
	private final int MENU_EDITCAT = Menu.FIRST + 1;
	private final int MENU_ITEMUP = Menu.FIRST + 3;
	private final int MENU_ITEMDOWN = Menu.FIRST + 4;
	private final int MENU_CATUP = Menu.FIRST + 5;
	private final int MENU_CATDOWN = Menu.FIRST + 6;
	/**
	 * Index of the group to expand after each rebuild; it starts at -1, and the expand call in
	 * onResume ignores any exception it raises.
	 */
	int c_elExpanded = -1;
	/**
	 * Both indexes stay -1 until onResume reads them from the intent extras, and every Student
	 * lookup in this class goes through them.
	 */
	int COURSE = -1;
	int SEMESTER = -1;
	/**
	 * Makes the "no categories" toast appear at most once per activity instance, even though
	 * onResume runs after every change.
	 */
	boolean shown = false;



	public void deleteDialog(final Student s, final int groupPos, final int childPos,
			String name) {
    	// The calendar sync screen is started before the item is removed, with type 2 and the
    	// item's event id.
    	final Intent CalIn = new Intent(CourseTab2_Categories.this, Google_Calendar_Sync.class);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.menu9) + " "+name+"?")
		.setPositiveButton(getResources().getString(R.string.dialog2), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				CalIn.putExtra("type", 2);
            	// The ID is read before the removal below, because the removal shifts the later
            	// items down one index.
            	String tempID = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.get(childPos).ID;
            	try{
            		// The extra is set only when the ID parses as an integer; if it doesn't, the
            		// exception is swallowed and the intent carries no event_id.
            		CalIn.putExtra("event_id", new Integer(tempID).intValue());
            	}catch(Exception e){}
            	startActivity(CalIn);
				s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.remove(childPos);
				Storage.saveStudent(s);		
				// Calling onResume directly rebuilds the list from the saved Student, so the
				// removed row disappears at once.
				onResume();
			}
		})
		.setNegativeButton(getResources().getString(R.string.dialog3), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}
	public void deleteDialogCat(final Student s, final int groupPos,
			String name) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.menu9) + " "+name+"?")
		.setPositiveButton(getResources().getString(R.string.dialog2), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// Removing the category also drops all of its items, since they live in its list,
				// and the later categories shift up one group index.
				s.semesters.get(SEMESTER).courses.get(COURSE).categories.remove(groupPos);
				Storage.saveStudent(s);		
				onResume();
			}
		})
		.setNegativeButton(getResources().getString(R.string.dialog3), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


	/**
	 * The indexes sent are adapter positions, which match category and item indexes as long as no
	 * category is null; request code 1 comes back through onActivityResult, which rebuilds the
	 * list.
	 */
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		Intent in = new Intent(CourseTab2_Categories.this, Item_Edit.class);
		in.putExtra("course", COURSE);
		in.putExtra("semester", SEMESTER);
		in.putExtra("category", groupPosition);
		in.putExtra("item", childPosition);
		startActivityForResult(in, 1);		
		return super.onChildClick(parent, v, groupPosition, childPosition, id);
	}
	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuItem
		.getMenuInfo();

		// For a group row childPos stays 0, so only the category actions use these values
		// meaningfully.
		int groupPos = 0, childPos = 0;

		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
			groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
			childPos = ExpandableListView.getPackedPositionChild(info.packedPosition);
		} else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
			groupPos = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		}

		// Each action works on a fresh load of the Student and saves it back before redrawing, so
		// nothing stale from the last rebuild is used.
		Student s = Storage.loadStudent();
		switch (menuItem.getItemId()) {


		case MENU_EDIT:
			Intent in = new Intent(this, Item_Edit.class);
			in.putExtra("semester", SEMESTER);
			in.putExtra("course", COURSE);
			in.putExtra("category", groupPos);
			in.putExtra("item", childPos);
			startActivityForResult(in, 0);
			return true;

		case MENU_DELETE: {
			String name = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.get(childPos).description;			
			deleteDialog(s,groupPos,childPos,name);

			return true;
		}
		case MENU_EDITCAT:
			Intent in2 = new Intent(this, Category_Edit.class);
			in2.putExtra("semester", SEMESTER);
			in2.putExtra("course", COURSE);
			in2.putExtra("category", groupPos);
			startActivityForResult(in2, 0);

			return true;

		case MENU_DELETECAT:
		{
			String name = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).name;

			deleteDialogCat(s,groupPos,name);						
			return true;

		}


		case MENU_ITEMUP: {
			Item temp = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.get(childPos);
			// The neighbour swap moves the item up one place, for example [A, B, C] with childPos
			// 1 becomes [B, A, C]. onCreateContextMenu offers this only when child > 0, so
			// childPos-1 is in range.
			s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.set(childPos, s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.get(childPos-1));
			s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.set(childPos-1, temp);
			Storage.saveStudent(s);		
			// The item's category stays open after the rebuild, so the moved row stays visible.
			c_elExpanded = groupPos;
			onResume();
			return true;
		}
		case MENU_ITEMDOWN: {
			Item temp = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.get(childPos);
			// The mirror of the move up, offered only when the item is not last in its category,
			// so childPos+1 exists.
			s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.set(childPos, s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.get(childPos+1));
			s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos).items.set(childPos+1, temp);
			Storage.saveStudent(s);		
			c_elExpanded = groupPos;
			onResume();
			return true;
		}
		case MENU_CATUP: {
			Category temp = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos);
			// Swaps the category with the one above it. This is offered only when group > 0.
			s.semesters.get(SEMESTER).courses.get(COURSE).categories.set(groupPos, s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos-1));
			s.semesters.get(SEMESTER).courses.get(COURSE).categories.set(groupPos-1, temp);
			Storage.saveStudent(s);		
			// The moved category is the one kept open.
			c_elExpanded = groupPos - 1;
			onResume();
			return true;
		}
		case MENU_CATDOWN: {
			Category temp = s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos);
			s.semesters.get(SEMESTER).courses.get(COURSE).categories.set(groupPos, s.semesters.get(SEMESTER).courses.get(COURSE).categories.get(groupPos+1));
			s.semesters.get(SEMESTER).courses.get(COURSE).categories.set(groupPos+1, temp);
			Storage.saveStudent(s);		
			// The moved category now sits one index lower in the list, so that index is the one
			// reopened.
			c_elExpanded = groupPos + 1;
			onResume();
			return true;
		}


		default:
			return super.onContextItemSelected(menuItem);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// The packed position says whether the long-pressed row is a category or an item, and
		// gives its indexes.
		ExpandableListView.ExpandableListContextMenuInfo info = (ExpandableListView.ExpandableListContextMenuInfo) menuInfo;
		int type = ExpandableListView.getPackedPositionType(info.packedPosition);
		int group = ExpandableListView.getPackedPositionGroup(info.packedPosition);
		int child = ExpandableListView.getPackedPositionChild(info.packedPosition);
		// Child rows: delete and reorder items
		if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {


			menu.add(0, MENU_DELETE, 0, getResources().getString(R.string.deleteitem));
			if(child > 0)
				menu.add(0, MENU_ITEMUP, 0, "Move Item Up");			
			// Offers "down" only when a next item exists. With 3 items, child 0 and 1 get it and
			// child 2 does not.
			if(child < Storage.loadStudent().semesters.get(SEMESTER).courses.get(COURSE).categories.get(group).items.size()-1)
				menu.add(0, MENU_ITEMDOWN, 0, "Move Item Down");			
		}
		// Group rows: edit, delete and reorder categories
		if(type == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {		
			menu.add(0, MENU_EDITCAT,0, getResources().getString(R.string.editcat));
			menu.add(0, MENU_DELETECAT,0, getResources().getString(R.string.deletecat));
			if(group > 0)
				menu.add(0, MENU_CATUP, 0, "Move Category Up");			
			// The same bound at the category level, so the swap in MENU_CATDOWN never goes past
			// the last category.
			if(group < Storage.loadStudent().semesters.get(SEMESTER).courses.get(COURSE).categories.size()-1)
				menu.add(0, MENU_CATDOWN, 0, "Move Category Down");			
		}
	}
	public void toast(String s){
		Toast.makeText(CourseTab2_Categories.this, s, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Returns true only for the MEDIA_MOUNTED state; read-only media and every other state count
	 * as not writable.
	 */
	protected boolean isSDWritable(){
		boolean mExternalStorageWriteable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
		    // We can read and write the media
		    mExternalStorageWriteable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
		    // We can only read the media
		    mExternalStorageWriteable = false;
		} else {
		    // Something else is wrong. It may be one of many other states, but all we need
		    //  to know is we can neither read nor write
		    mExternalStorageWriteable = false;
		}
		return mExternalStorageWriteable;
	}

	/**
	 * Every result, including the SD card screen's (code 100), triggers a full rebuild while the
	 * card is writable. Otherwise the onResume the system calls next opens the SD card screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (isSDWritable()) onResume();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// startActivityForResult with code 100 means returning from that screen calls
		// onActivityResult, which checks the card again.
		if(!isSDWritable()){
			startActivityForResult(new Intent(this,SDNotMounted.class), 100);
		}
		else{
		// The layout is set again on every resume, so the list view and adapter are built from
		// scratch each time.
		setContentView(R.layout.course_elist_tab2);
		try{
			// If the extras are missing, the exception is swallowed and the indexes keep their
			// earlier values.
			SEMESTER = getIntent().getExtras().getInt("semester");
			COURSE = getIntent().getExtras().getInt("course");
		}catch(Exception e){
		}
		registerForContextMenu(getExpandableListView());
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The group data holds one hashmap per category with the
		// name/value pair shown in the group header row
		ArrayList<HashMap<String, String>> headerData = new ArrayList<HashMap<String, String>>();

		// The child data will hold a list of the maps. In this case it is a
		// list of the group hashmaps.
		ArrayList<ArrayList<HashMap<String, Object>>> childData = new ArrayList<ArrayList<HashMap<String, Object>>>();


		Student s = Storage.loadStudent();
		// Every label below comes from this course, and isByPoints picks between the points format
		// and the weighted format.
		Course c = s.semesters.get(SEMESTER).courses.get(COURSE);
		try{
			if(c.isByPoints){
				
				Iterator<Category> catIt = c.categories.iterator();
				while (catIt.hasNext()) {
					Category cat = catIt.next();
					// Populate the group with a hashmap of name/value
					// pairs
					if(cat!=null){
						HashMap<String, String> map = new HashMap<String, String>();
						try{
						// Points are cut to whole numbers, not rounded: 45.7 earned of 50 worth
						// shows as "name (45/50)".
						map.put("name", cat.name+" ("+(new Double((cat.getPointsEarned()).earned)).intValue()+"/"+(new Double((cat.getPointsEarned()).worth)).intValue()+")");
						}
						catch(Exception e){
							map.put("name", cat.name+" ");
						}
						headerData.add(map);

						// Now create the grouplevel arraylist. This will
						// hold the hashmap of childrow name/values
						// Then it is added to the list as the rest of
						// the data

						ArrayList<HashMap<String, Object>> group1data = new ArrayList<HashMap<String, Object>>();
						childData.add(group1data);

						Iterator<Item> itemIt = cat.items.iterator();
						while (itemIt.hasNext()) {
							Item i = itemIt.next();
							if (c != null) {
								HashMap<String, Object> map2 = new HashMap<String, Object>();

								try{
								// The item label uses the same truncation, so 9.9 of 10 shows as
								// "(9/10)".
								map2.put("name",i.description+" ("+(new Double(i.pointsEarned)).intValue()+"/"+(new Double(i.pointsPossible)).intValue()+")");
								}catch(Exception e){
									map2.put("name", i.description);
								}
								group1data.add(map2);
							}
						}
					}
				}
				
			}else{
				Iterator<Category> catIt = c.categories.iterator();
				while (catIt.hasNext()) {
					Category cat = catIt.next();
					// Populate the group with a hashmap of name/value
					// pairs
					if(cat!=null){
						HashMap<String, String> map = new HashMap<String, String>();
						try{
						// Shows the category's weighted share cut to four characters, then its
						// weight. A grade of 87.5 with weight 20 gives 17.5, shown as "(17.5/"
						// followed by the weight and "%)".
						map.put("name", cat.name+" ("+(""+cat.calculateGrade()*(cat.weight*0.01)).substring(0,4)+"/"+(cat.weight)+"%)");
						}
						catch(Exception e){
							// Used when the share's text is shorter than four characters, for
							// example "0.0", where substring throws; the full value is then
							// printed.
							map.put("name", cat.name+" (" + (cat.calculateGrade()*(cat.weight*0.01))+"/"+(cat.weight)+"%)");
						}
						headerData.add(map);

						// Now create the grouplevel arraylist. This will
						// hold the hashmap of childrow name/values
						// Then it is added to the list as the rest of
						// the data

						ArrayList<HashMap<String, Object>> group1data = new ArrayList<HashMap<String, Object>>();
						childData.add(group1data);

						Iterator<Item> itemIt = cat.items.iterator();
						while (itemIt.hasNext()) {
							Item i = itemIt.next();
							if (c != null) {
								HashMap<String, Object> map2 = new HashMap<String, Object>();

								try{
								// Item percents are cut to four characters, so 93.3333 shows as
								// "93.3%". Shorter texts fall to the catch, which prints the whole
								// value.
								map2.put("name",i.description+" ("+(""+i.calculateGrade()).substring(0,4)+"%)");
								}catch(Exception e){
									map2.put("name", i.description+" ("+((i.calculateGrade()))+"%)");
								}
								group1data.add(map2);
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Same weighted layout as above, used as the fallback format, from empty lists.
			headerData.clear();
			childData.clear();
			// Any exception from the try above, including one from isByPoints or from a grade
			// calculation outside the inner catches, ends up rebuilding every label here.
			Iterator<Category> catIt = c.categories.iterator();
			while (catIt.hasNext()) {
				Category cat = catIt.next();
				// Populate the group with a hashmap of name/value
				// pairs
				if(cat!=null){
					HashMap<String, String> map = new HashMap<String, String>();
					try{
					map.put("name", cat.name+" ("+(""+cat.calculateGrade()*(cat.weight*0.01)).substring(0,4)+"/"+(cat.weight)+"%)");
					}
					catch(Exception e1){
						map.put("name", cat.name+" (" + (cat.calculateGrade()*(cat.weight*0.01))+"/"+(cat.weight)+"%)");
					}
					headerData.add(map);

					// Now create the grouplevel arraylist. This will
					// hold the hashmap of childrow name/values
					// Then it is added to the list as the rest of
					// the data

					ArrayList<HashMap<String, Object>> group1data = new ArrayList<HashMap<String, Object>>();
					childData.add(group1data);

					Iterator<Item> itemIt = cat.items.iterator();
					while (itemIt.hasNext()) {
						Item i = itemIt.next();
						if (c != null) {
							HashMap<String, Object> map2 = new HashMap<String, Object>();

							try{
							map2.put("name",i.description+" ("+(""+i.calculateGrade()).substring(0,4)+"%)");
							}
							catch(Exception e1){
								map2.put("name", i.description+" ("+((i.calculateGrade()))+"%)");
							}
							group1data.add(map2);
						}
					}
				}
			}
		}
		
		// Checks the stored course rather than headerData, so a course with no categories gets one
		// hint toast per instance.
		if(s.semesters.get(SEMESTER).courses.get(COURSE).categories.size() == 0 && !shown){
			shown = true;
			Toast.makeText(this, getResources().getString(R.string.toast1), Toast.LENGTH_SHORT).show();
		}
		// Set up our adapter
		setListAdapter(new SimpleExpandableListAdapter(
				this, headerData,
				android.R.layout.simple_expandable_list_item_1,
				new String[] { "name" }, new int[] { android.R.id.text1 },
				childData, 0, null, new int[] {}) {
			// Child rows come from newChildView's layout, so the label is copied by hand into its
			// R.id.name view, with the foreground color.
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				View v = super.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
				((TextView) v.findViewById(R.id.name)).setText((String)((Map) getChild(groupPosition, childPosition)).get("name"));
				((TextView) v.findViewById(R.id.name)).setTextColor(getResources().getColor(R.color.foreground1));
				((ImageView) v.findViewById(R.id.image)).setImageDrawable(((Drawable)(((Map) getChild(groupPosition, childPosition)).get("image"))));

				return v;
			}
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// Group rows use the platform's one-line layout, with only the text color changed.
				View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
				((TextView) v.findViewById(android.R.id.text1)).setTextColor(getResources().getColor(R.color.pinned_header_background));
				return v;
			}
			public View newChildView(boolean isLastChild,
					ViewGroup parent) {
				// Every child row is inflated from list_item_expandable instead of using a child
				// layout id, which is why the adapter is given 0 and null for the child layout and
				// keys.
				return layoutInflater.inflate(R.layout.list_item_expandable,null, false);
			}

		});
		try{
			// Reopens the group chosen by the last reorder action; any exception, for example from
			// the initial -1 or an index past the last group, is ignored.
			getExpandableListView().expandGroup(c_elExpanded);
		}catch(Exception e){
		}}
	}
}
