/*
 * Binds a list of Building items to list rows that show each building's name. Subclasses must
 * supply a drawable for a building id. Rows are inflated once and then reused when the list
 * recycles them, so any setup done only at inflation stays on a recycled row.
 */
package com.quanotec.prirarix.sdk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirarix.webservice.gis.entity.Building;
import com.lorvono.android.R;

import java.util.ArrayList;

public abstract class ChapterAdapter extends ArrayAdapter<Building> {

	 /**
	  * getView checks each row's building name against these names. The list starts empty, and
	  * nothing in this class adds to it.
	  */
	 private ArrayList<String> ChapterTags = new ArrayList<String>();
	 private static int DRAWABLE_PADDING;
	 private static int TEXT_HEIGHT;
	 private static int CHAPTER_HEIGHT;
	 private static float TEXT_TEXTSIZE;
	 private static float CHAPTER_TEXTSIZE;
	 /**
	  * Used to inflate row layouts in getView.
	  */
	 public Context context;
	 
	 /**
	  * Subclasses map a building id to the drawable for that building.
	  */
	 public abstract Drawable getTVDrawable(int buildingid);
	 public ChapterAdapter(Context context, int resource,
	            ArrayList<Building> objects) {
	        super(context, resource, objects);
	
	        this.context=context;
	    }

	 @Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    String buildingname = getItem(position).getBuildingName(); 
	    boolean isContainsInMarkedChapters =ChapterTags.contains(buildingname);
	    // Gravity and zero padding are applied only when a row is first inflated. A recycled row
	    // keeps the settings from its first inflation.
	    if (convertView == null) {
	    	 System.out.println("convertView == null");
		     convertView = View.inflate(context,R.layout.formlistitem, null);
		     TextView tvbuildingName=(TextView) convertView.findViewById(R.id.tx_buildingname);
    	    tvbuildingName.setGravity(Gravity.CENTER_VERTICAL);
    	    ImageView imgv_location=(ImageView) convertView.findViewById(R.id.imgv_location);
    	    tvbuildingName.setPadding(0,0,0,0);
	    }
	    // The views are looked up again here because the ones found above are local to the
	    // inflation branch, and recycled rows skip that branch.
	    TextView tvbuildingName=(TextView) convertView.findViewById(R.id.tx_buildingname);
	    ImageView imgv_location=(ImageView) convertView.findViewById(R.id.imgv_location);

	    tvbuildingName.setText(buildingname);
	    return convertView;

	 }
 }
