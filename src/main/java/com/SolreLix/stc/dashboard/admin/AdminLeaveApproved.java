/*
 * Shows a fixed list of sixteen strings as a multiple-choice list with a select-all checkbox and a
 * long-press menu. The buttons and menu items only show toasts. Clicking the select-all box sets
 * every row to the box's state. Each row tap recounts the checked rows through getCheckedItemCount
 * and ticks the box only when all rows are checked. getViewID must run first in onCreate, because
 * it assigns lv before the adapter is attached.
 */
package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.SolreLix.timmyclouds.R;

public class AdminLeaveApproved extends Activity implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.leaveapproved);
		getViewID();
		// simple_list_item_multiple_choice rows draw a checkmark from the checked state that
		// CHOICE_MODE_MULTIPLE keeps for each position.
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_multiple_choice, countryArray);
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv.setAdapter(adapter);
		// A long press on any row opens the menu built in onCreateContextMenu.
		registerForContextMenu(lv);
	}

	CheckBox allcheck;
	String[] countryArray = {"Dummy Text 1 ","Dummy Text 2","Dummy Text 3","Dummy Text 4","Dummy Text 5","Dummy Text 6","Dummy Text 7","Dummy Text 8","Dummy Text 9","Dummy Text 10","Dummy Text 11","Dummy Text 12","Dummy Text 13","Dummy Text 14","Dummy Text 15","Dummy Text 16"};
	ListView lv;
	ArrayAdapter adapter;
	ListView listView;
	Button button;
	ImageButton delete;

	private void getViewID() {
		button = (Button) findViewById(R.id.btn_leaveReport);
		lv = (ListView) findViewById(R.id.listView1);
		allcheck = (CheckBox) findViewById(R.id.checkBox1);
		delete = (ImageButton) findViewById(R.id.imageView1);
		button.setOnClickListener(this);
		delete.setOnClickListener(this);
		// listener to make check, uncheck all
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when onClick fires, so isChecked gives the new state
				// to copy onto every row.
				CheckBox allChk = (CheckBox) v;
				int count = lv.getCount();
				for (int i = 0; i < count; i++) {
					lv.setItemChecked(i, allChk.isChecked());
				}
			}
		};
		// keeps the select all box in step with the list selection
		AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long arg3) {
				// With sixteen rows, unchecking one leaves fifteen checked, so the box is cleared.
				// Checking that row again makes sixteen and ticks the box.
				CheckBox selectAll = (CheckBox) findViewById(R.id.checkBox1);
				int selectionCount = getCheckedItemCount();
				if (lv.getCount() == selectionCount)
					selectAll.setChecked(true);
				else
					selectAll.setChecked(false);
			}
		};
		((CheckBox) findViewById(R.id.checkBox1)).setOnClickListener(listener);
		lv.setOnItemClickListener(itemlistener);
	}

	// counting the checked items
	private int getCheckedItemCount() {
		// Positions missing from arr read as false, so only rows actually checked are counted.
		SparseBooleanArray arr = lv.getCheckedItemPositions();
		int cnt = 0;
		int count = lv.getCount();
		for (int i = 0; i < count; i++) {
			if (arr.get(i))
				++cnt;
		}
		return cnt;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_leaveReport:
			Toast.makeText(getApplicationContext(), "approved button",
					Toast.LENGTH_SHORT).show();
			break;
		case R.id.imageView1:
			Toast.makeText(getApplicationContext(), "Deleted",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}

	/*
	 * Context Menu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		// All three items share group 0, the list's id and order 0, so they differ only by title.
		menu.add(0, v.getId(), 0, "Approve");
		menu.add(0, v.getId(), 0, "Delete");
		menu.add(0, v.getId(), 0, "Cancel");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getTitle() == "Approve") {

			Toast.makeText(getApplicationContext(), "Approved",
					Toast.LENGTH_SHORT).show();
		} else if (item.getTitle() == "Delete") {

			Toast.makeText(getApplicationContext(), "Deleted",
					Toast.LENGTH_SHORT).show();
		} else if (item.getTitle() == "Cancel") {

			Toast.makeText(getApplicationContext(), "You have cancelled",
					Toast.LENGTH_SHORT).show();
		} else {
			// False tells the system this menu item was not handled here.
			return false;
		}
		return true;
	}
}
