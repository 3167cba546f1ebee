/*
 * Fills the sliding side menu with four titles from string resources and maps each tapped row to a
 * screen: decoder, generator, folder browser or camera capture. demarrerActivity starts the chosen
 * screen unless the host activity is already that class, in which case it only toggles the menu.
 * The host activity must be a SlidingFragmentActivity, because toggleSlidingMenu casts to it.
 */
package ma.nxm.powerqr;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.actionbarsherlock.app.SherlockListFragment;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;

import ma.nxm.powerqr.generateur.ActivityGenerateur;

public class MenuList extends SherlockListFragment {

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list, container, false);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The adapter keeps a reference to listItem, so rows added after it is built still show
		// once setListAdapter runs.
		ArrayList<HashMap<String, String>> listItem = new ArrayList<HashMap<String, String>>();
		SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity()
				.getApplicationContext(), listItem, R.layout.menu_item,
				new String[] { "titre" }, new int[] { R.id.titre });

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("titre", getResources().getString(R.string.menu_titre1));
		listItem.add(map);

		map = new HashMap<String, String>();
		map.put("titre", getResources().getString(R.string.menu_titre2));
		listItem.add(map);
		
		map = new HashMap<String, String>();
		map.put("titre", getResources().getString(R.string.menu_titre3));
		listItem.add(map);

		map = new HashMap<String, String>();
		map.put("titre", getResources().getString(R.string.menu_titre4));
		listItem.add(map);

		setListAdapter(simpleAdapter);

		getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {
						// Positions follow the order the maps were added above, so reordering rows
						// means reordering these cases; a position outside 0 to 3 does nothing.
						switch (position) {
						case 0:
							demarrerActivity(DecodeurActivity.class);
							break;
						case 1:
							demarrerActivity(ActivityGenerateur.class);
							break;
						case 2:
							demarrerActivity(Parcourir.class);
							break;
						case 3:
							demarrerActivity(CaptureActivity.class);
							break;
						}
					}
				});
	}

	public void toggleSlidingMenu(boolean animated) {
		((SlidingFragmentActivity) getActivity()).getSlidingMenu()
				.toggle(animated);
	}

	public void demarrerActivity(Class<?> activity) {
		// Compares the exact runtime class, so tapping the current screen only toggles the menu
		// with animation instead of starting a second copy.
		if (getActivity().getClass().equals(activity)) {
			toggleSlidingMenu(true);
		} else {
			Intent i = new Intent(getActivity().getApplicationContext(),
					activity);
			getActivity().startActivity(i);
			// Unlike the branch above, this toggle is not animated, and it runs on the activity
			// that stays behind the newly started one.
			toggleSlidingMenu(false);
		}
	}
}
