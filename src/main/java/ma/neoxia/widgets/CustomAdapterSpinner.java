/*
 * Adapts an array to a spinner's simple_spinner_item rows. The closed spinner's view gets the fond
 * background and the police typeface, while each drop-down row gets only the typeface and keeps
 * its default background.
 */
package ma.neoxia.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Spinner adapter whose selected item is drawn on the given background, and whose items all use
 * the given font.
 */
public class CustomAdapterSpinner<T> extends ArrayAdapter<T> {

	/**
	 * A drawable resource id, applied with setBackgroundResource.
	 */
	private final int fond;
	private final Typeface police;

	public CustomAdapterSpinner(Context context, int fond, T[] objets, Typeface police) {
		super(context, android.R.layout.simple_spinner_item, objets);
		this.fond = fond;
		this.police = police;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast holds because simple_spinner_item is a single TextView.
		TextView vue = (TextView) super.getView(position, convertView, parent);
		vue.setBackgroundResource(fond);
		vue.setTypeface(police);
		return vue;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		TextView vue = (TextView) super.getDropDownView(position, convertView, parent);
		vue.setTypeface(police);
		return vue;
	}
}
