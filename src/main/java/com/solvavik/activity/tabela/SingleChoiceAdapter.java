/*
 * Shows a list of strings as single-choice rows and checks the row at the position given at
 * construction. Each row's label is cached in a ViewHolder stored in the row's tag, so recycled
 * rows skip the lookup.
 */
package com.solvavik.activity.tabela;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class SingleChoiceAdapter extends ArrayAdapter<String> {
	private LayoutInflater inflater;
	private int selectedPosition = 0;

	public SingleChoiceAdapter(Context context, List<String> objects, int initialPos) {
		// Resource id 0 is passed because getView inflates the platform's single-choice row layout
		// itself.
		super(context, 0, objects);
		this.selectedPosition = initialPos;
		this.inflater = LayoutInflater.from(context);
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if(convertView == null) {
			convertView = inflater.inflate(android.R.layout.select_dialog_singlechoice, parent, false);
			holder = new ViewHolder();
			holder.label = convertView.findViewById(android.R.id.text1);
			holder.label.setTextSize(16);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(holder.label != null) {
			// Checked state is set on both branches because a recycled row may still carry the
			// check of the row it showed before.
			if(position == selectedPosition)
				holder.label.setChecked(true);
			else
				holder.label.setChecked(false);
			
			holder.label.setText(getItem(position));
		}
		
		return convertView;
	}

}
