package com.calridex.android.prayertimesqibla;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calridex.android.prayertimesqibla.adapters.MonthAdapter;

/**
 * The Month page: one row per day of the current month, from MonthAdapter.
 */
public class MonthFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The same plain list as the Events page
		ListView listView = (ListView) inflater.inflate(R.layout.detail_events,
				container, false);
		listView.setAdapter(new MonthAdapter(getActivity(), null));
		return listView;
	}
}
