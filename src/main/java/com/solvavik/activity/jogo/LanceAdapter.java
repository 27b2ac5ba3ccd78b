/*
 * Fills each row of a list of ItemLanceALance items, reusing inflated rows through a JogoRowViews
 * holder kept in the view's tag. A row shows one of three columns (team A, team B or general),
 * chosen by the item's getTime value. The column is filled with the description split at "<br/>"
 * and rendered as HTML. When getMudou is true, the row shows only the time box with getTempo
 * instead. Because rows are recycled, every branch sets the visibility of each part it uses, and
 * no row can be selected or clicked.
 */
package com.solvavik.activity.jogo;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvavik.jjm2019.R;
import com.solvavik.models.ItemLanceALance;

import java.util.List;

/**
 * 
 * Classe auxiliar: Adapter para objetos ItemLanceALance
 * 
 * 
 */
public class LanceAdapter extends ArrayAdapter<ItemLanceALance> {

	private LayoutInflater	inflater;
	private int				layoutResource;

	/**
	 * The layout id is kept so getView can inflate new rows itself; the inflater comes from the
	 * context's system service.
	 */
	public LanceAdapter(Context context, int layoutResource, List<ItemLanceALance> objects) {
		super(context, layoutResource, objects);
		this.layoutResource = layoutResource;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		JogoRowViews rowViews;
		ItemLanceALance item = getItem(position);

		if (convertView == null) {
			// Inflating with attachToRoot false lets the ListView attach the row; the holder is
			// filled once and stored in the tag, so a recycled row skips the findViewById lookups.
			convertView = inflater.inflate(layoutResource, parent, false);

			rowViews = new JogoRowViews();

			rowViews.teamANameText = convertView.findViewById(R.id.timeA_name);
			rowViews.teamADescText = convertView.findViewById(R.id.timeA_desc);

			rowViews.teamBNameText = convertView.findViewById(R.id.timeB_name);
			rowViews.teamBDescText = convertView.findViewById(R.id.timeB_desc);

			rowViews.generalDescText = convertView.findViewById(R.id.timeG_desc);

			rowViews.teamAColor = convertView.findViewById(R.id.timeA_color);
			rowViews.teamBColor = convertView.findViewById(R.id.timeB_color);

			rowViews.teamALayout = convertView.findViewById(R.id.timeA_layout);
			rowViews.teamBLayout = convertView.findViewById(R.id.timeB_layout);
			rowViews.generalLayout = convertView.findViewById(R.id.timeG_layout);

			rowViews.tempoText = convertView.findViewById(R.id.jogo_live_info_box_icon_text);
			rowViews.tempoLayout = convertView.findViewById(R.id.jogo_live_info_box_icon_layout);

			convertView.setTag(rowViews);
		} else {
			rowViews = (JogoRowViews) convertView.getTag();
		}

		if (item != null) {
			boolean mudou = item.getMudou();
			if (!mudou) {

				String desc1;
				String desc2;
				// A description "x<br/>y" splits into name "x" and detail "y". With no marker, or
				// more than one, the whole text goes to desc1 and desc2 stays empty. An empty part
				// hides its TextView below.
				String[] arrayDesc = item.getDescricao().split("<br/>");
				if (arrayDesc.length == 2) {
					desc1 = arrayDesc[0];
					desc2 = arrayDesc[1];
				} else {
					desc1 = item.getDescricao();
					desc2 = "";
				}

				String time = item.getTime();
				if ("A".equals(time)) {
					// The other two columns are made INVISIBLE, not GONE, so they keep their space
					// in the row.
					rowViews.teamBLayout.setVisibility(View.INVISIBLE);
					rowViews.generalLayout.setVisibility(View.INVISIBLE);
					rowViews.teamALayout.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(desc1)) {
						rowViews.teamANameText.setText(Html.fromHtml(desc1));
						rowViews.teamANameText.setVisibility(View.VISIBLE);
					} else {
						rowViews.teamANameText.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(desc2)) {
						rowViews.teamADescText.setText(Html.fromHtml(desc2));
						rowViews.teamADescText.setVisibility(View.VISIBLE);
					} else {
						rowViews.teamADescText.setVisibility(View.GONE);
					}
					rowViews.teamAColor.setBackgroundColor(item.getColor());
				} else if ("B".equals(time)) {
					rowViews.teamALayout.setVisibility(View.INVISIBLE);
					rowViews.generalLayout.setVisibility(View.INVISIBLE);
					rowViews.teamBLayout.setVisibility(View.VISIBLE);

					if (!TextUtils.isEmpty(desc1)) {
						rowViews.teamBNameText.setText(Html.fromHtml(desc1));
						rowViews.teamBNameText.setVisibility(View.VISIBLE);
					} else {
						rowViews.teamBNameText.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(desc2)) {
						rowViews.teamBDescText.setText(Html.fromHtml(desc2));
						rowViews.teamBDescText.setVisibility(View.VISIBLE);
					} else {
						rowViews.teamBDescText.setVisibility(View.GONE);
					}
					rowViews.teamBColor.setBackgroundColor(item.getColor());
				} else if ("GENERAL".equals(time)) {
					rowViews.teamALayout.setVisibility(View.INVISIBLE);
					rowViews.generalLayout.setVisibility(View.VISIBLE);
					rowViews.teamBLayout.setVisibility(View.INVISIBLE);
					if (!TextUtils.isEmpty(desc1)) {
						rowViews.generalDescText.setText(Html.fromHtml(desc1));
						rowViews.generalDescText.setVisibility(View.VISIBLE);
					} else {
						rowViews.generalDescText.setVisibility(View.GONE);
					}
				}
				// A recycled row may have been a time row, so the time box is hidden here.
				rowViews.tempoLayout.setVisibility(View.GONE);
			} else { // lance mudou: exibe somente o tempo
				// Here all three columns are GONE, so only the time box takes up room in the row.
				rowViews.teamALayout.setVisibility(View.GONE);
				rowViews.teamBLayout.setVisibility(View.GONE);
				rowViews.generalLayout.setVisibility(View.GONE);
				rowViews.tempoLayout.setVisibility(View.VISIBLE);

				String tempo = item.getTempo();
				rowViews.tempoText.setText("" + tempo);
			}
		}

		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false for every position makes the rows neither clickable nor selectable.
		return false;
	}
}
