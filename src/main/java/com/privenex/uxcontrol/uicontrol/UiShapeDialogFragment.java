package com.privenex.uxcontrol.uicontrol;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.sec.android.app.snotebook.R;

import java.util.ArrayList;

/**
 * The shape grid that UiShapeDialogFragmentActivity shows. Shapes come group by group, and a shape's
 * number is its group * 100 + its place in the group (101 to 603), the number
 * CoCoreFunctionInterface.insertShape takes. Tapping one hands that number back to the note.
 */
public class UiShapeDialogFragment extends Fragment implements AdapterView.OnItemClickListener {

	public static final String EXTRA_SHAPE_NUMBER = "shape_number";

	/** How many shapes groups 1 to 6 hold. */
	private static final int[] SHAPE_GROUP_SIZES = { 3, 25, 28, 10, 13, 3 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<Integer> shapeNumbers = new ArrayList<Integer>();
		for (int nGroup = 1; nGroup <= SHAPE_GROUP_SIZES.length; nGroup++)
			for (int nShape = 1; nShape <= SHAPE_GROUP_SIZES[nGroup - 1]; nShape++)
				shapeNumbers.add(nGroup * 100 + nShape);

		GridView grid = (GridView) inflater.inflate(R.layout.shape_dialog, container, false);
		grid.setAdapter(new ArrayAdapter<Integer>(getActivity(), R.layout.shape_popup_item, shapeNumbers));
		grid.setOnItemClickListener(this);
		return grid;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity activity = getActivity();
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_SHAPE_NUMBER, (Integer) parent.getItemAtPosition(position)));
		activity.finish();
	}
}
