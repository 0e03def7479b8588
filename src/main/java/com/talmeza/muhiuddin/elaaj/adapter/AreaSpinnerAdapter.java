/*
 * Supplies the rows of an area spinner. One constructor derives the area list from clinics and
 * stores it in the Globals application object. The other builds an adapter from such a saved list.
 * Each row is a freshly inflated layout showing one area string.
 */
package com.talmeza.muhiuddin.elaaj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talmeza.muhiuddin.elaaj.R;
import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

import java.util.ArrayList;

public class AreaSpinnerAdapter extends BaseAdapter{

    private LayoutInflater inflater;
    ArrayList<ClinicInfo> doctors;
    Context context;
    ArrayList<String> areas = new ArrayList<String>();

    public AreaSpinnerAdapter(Context context, ArrayList<ClinicInfo> doctors){
        this.context = context;
        this.doctors = doctors;
        inflater=LayoutInflater.from(context);

        // Collect the distinct, non-empty areas of the given doctors
        for(int counter = 0; counter < doctors.size(); counter++){
            // Areas are trimmed both before the duplicate check and before the add, and blank
            // areas are skipped. For example, "A", "A ", "" and "B" give [A, B].
            if (!areas.contains(doctors.get(counter).getArea().trim()) && !doctors.get(counter).getArea().trim().equals("")){
                areas.add(doctors.get(counter).getArea().trim());
            }
        }
        // The all-areas entry is inserted first only when there are at least two distinct areas.
        // With one area or none, the list holds just those.
        if(areas.size() > 1){
            areas.add(0, "تمام علاقہ جات");
        }
        ((Globals) context.getApplicationContext()).setFavourites(areas);
    }

    /**
     * addAll copies the elements, so later adds or removals on the caller's list do not change
     * this adapter's rows.
     */
    public AreaSpinnerAdapter(ArrayList<String> favourites, Context context){
        this.context = context;
        inflater=LayoutInflater.from(context);
        this.areas.addAll(favourites);
    }
    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int i) {
        return areas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view=inflater.inflate(R.layout.area_spinner_layout, null);
        TextView textView = (TextView)view.findViewById(R.id.area_spinner_row);
        textView.setText(areas.get(i));
        return view;
    }
}
