/*
 * Shows the six prayer names from values in a list laid out several items per row, by wrapping an
 * EventsAdapter in a MultiItemRowListAdapter sized from resources. The inflated root view is kept
 * in a field and reused on later onCreateView calls. A FragmentViewHolder stored as its tag
 * carries the list view.
 */
package com.calridex.android.prayertimesqibla;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calridex.android.prayertimesqibla.adapters.EventsAdapter;
import com.calridex.android.prayertimesqibla.adapters.MultiItemRowListAdapter;

public class EventsFragment extends Fragment {

	RelativeLayout RelativeLayout;
	int subBook, bookNo, position;
	EventsAdapter eventsAdapter;
	String secondLanguage, arabic, selectedTranslation;
	String ref1Txt, ref2Txt;
	View rootView;
	Context context;
	String dataReference, subBookTitle, screenTitle;
	Intent intent;
    String[] values = new String[] { "Fajar", "Sunrise", "Dhuhr", "Asr", "Maghrib", "Isha" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FragmentViewHolder fragmentViewHolder;

		// The view is inflated only once; later calls reuse the same view and holder, so the list
		// view is not looked up again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.detail_events, container,
					false);
			fragmentViewHolder = new FragmentViewHolder();
			fragmentViewHolder.eventsListView = (ListView) rootView
					.findViewById(R.id.list);
			rootView.setTag(fragmentViewHolder);
		} else {

			// rootView may still be attached to a previous parent; detach it
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
			fragmentViewHolder = (FragmentViewHolder) rootView.getTag();
		}

		// A new adapter pair is built and set on every call, including when the view is reused.
		eventsAdapter = new EventsAdapter(getActivity(), values);

		int spacing = (int) getResources().getDimension(R.dimen.spacing);
		int itemsPerRow = getResources().getInteger(R.integer.items_per_row);

		// itemsPerRow and spacing come from resources, so they can differ per device
		// configuration.
		MultiItemRowListAdapter wrapperAdapter = new MultiItemRowListAdapter(
				getActivity(), eventsAdapter, itemsPerRow, spacing);

		fragmentViewHolder.eventsListView.setAdapter(wrapperAdapter);

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private static class FragmentViewHolder {

		private ListView eventsListView;

	}
}
