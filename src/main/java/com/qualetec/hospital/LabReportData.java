/*
 * Turns the LabRpoetDialog string array into a list of NawDrawerPanelItem entries, pairing each
 * title with the drawable at the same index in ICONS.
 */
package com.qualetec.hospital;

import android.content.Context;

import com.bean.NawDrawerPanelItem;
import com.qualetec.R;

import java.util.ArrayList;

public class LabReportData {
	private String TITLES[] = null;
	/**
	 * Indexed by title position, so the string array may hold at most these twelve entries; a
	 * longer array makes getLabReport throw ArrayIndexOutOfBoundsException.
	 */
	private int ICONS[] = { R.drawable.e_prescriptions, R.drawable.lab_report,
			R.drawable.x_ray, R.drawable.other, R.drawable.e_prescriptions,
			R.drawable.x_ray, R.drawable.x_ray, R.drawable.x_ray,
			R.drawable.x_ray, R.drawable.x_ray, R.drawable.x_ray,
			R.drawable.other };
	private ArrayList<NawDrawerPanelItem> labReportData = new ArrayList<>();
	Context context;

	public LabReportData(Context context) {
		this.context = context;
	}

	/**
	 * Reads the titles on each call and appends to the same field list, so a second call returns
	 * every item twice.
	 */
	public ArrayList<NawDrawerPanelItem> getLabReport() {
		TITLES = context.getResources().getStringArray(R.array.LabRpoetDialog);
		NawDrawerPanelItem ld = null;
		for (int i = 0; i < TITLES.length; i++) {
			ld = new NawDrawerPanelItem();
			ld.setTitle(TITLES[i]);
			ld.setImages(ICONS[i]);
			labReportData.add(ld);
		}
		return labReportData;
	}
}
