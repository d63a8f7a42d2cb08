/*
 * Shows the city names from the city_names array resource in a ListView built in code, with no
 * layout file. A tap sends the tapped name to MainActivity and finishes the picker.
 */
package com.example.sortlistview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.zaodaoshiquyonghu.R;
import com.lorrarex.user.MainActivity;

/**
 * City picker: a tap starts MainActivity with the chosen city in the extra "value".
 */
public class CityMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Final so that the click listener can read it; the adapter shows the array in order, so a
		// row's position is also its index here.
		final String[] cities = getResources().getStringArray(R.array.city_names);
		ListView listView = new ListView(this);
		setContentView(listView);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, cities));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(CityMainActivity.this, MainActivity.class);
				intent.putExtra("value", cities[position]);
				startActivity(intent);
				// Finishing removes the picker from the back stack, so Back from MainActivity does
				// not return to it.
				finish();
			}
		});
	}
}
