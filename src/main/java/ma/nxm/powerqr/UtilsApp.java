package ma.nxm.powerqr;

import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

public class UtilsApp {

	/**
	 * The button of the header that the screen's layout includes opens and closes the sliding
	 * menu.
	 */
	public static void setHeaderListener(final SlidingFragmentActivity activity) {
		activity.findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.getSlidingMenu().toggle(true);
			}
		});
	}
}
