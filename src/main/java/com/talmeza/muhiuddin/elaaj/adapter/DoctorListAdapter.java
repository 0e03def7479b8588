/*
 * Lists clinics in a RecyclerView, one row per ClinicInfo in the list passed in. Binding fills the
 * name, Urdu name, clinic name, area and a treatment line, and shows the phone button only for
 * clinics that have a contact. Both the row click and the phone button first store the clicked
 * clinic as the selected clinic in the Globals application object. They then start
 * DetailViewActivity or MapsActivity respectively.
 */
package com.talmeza.muhiuddin.elaaj.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talmeza.muhiuddin.elaaj.DetailViewActivity;
import com.talmeza.muhiuddin.elaaj.MapsActivity;
import com.talmeza.muhiuddin.elaaj.R;
import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

import java.util.ArrayList;

public class DoctorListAdapter extends RecyclerView.Adapter{
    private Context context;
    /**
     * Holds the caller's list by reference rather than a copy, so changes made to it elsewhere
     * show up here once the adapter is notified.
     */
    ArrayList<ClinicInfo> doctors;
    public DoctorListAdapter(Context context, ArrayList<ClinicInfo> doctors) {
        this.doctors = doctors;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return doctors.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createDoctorHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDoctor((DoctorViewHolder) holder, position);
    }

    public void bindDoctor(DoctorViewHolder holder, final int position) {
        // Any exception while filling the fields is caught and ignored, for example a null getter
        // result reaching trim. The row is left partly filled, and the click listeners below are
        // still set.
        try {
            holder.nameView.setText(doctors.get(position).getName().trim());
            holder.nameUrduView.setText(doctors.get(position).getNameurdu().trim());
            holder.clinicNameView.setText(doctors.get(position).getClinicname().trim());
            holder.clinicAreaView.setText(doctors.get(position).getArea().trim());
            // The Globals query picks the treatment line. A non-empty or null query shows the Urdu
            // specialization, and an empty query shows the prefixed treatment type.
            // SpecializationAdapter clears the query before opening the list, so that path shows
            // the treatment type.
            if(!"".equals(((Globals)context.getApplicationContext()).getQuery())){
                holder.treatmentView.setText(doctors.get(position).getSpurdu());
            }
            else {
                holder.treatmentView.setText("طریقہ علاج = " + doctors.get(position).getTreatementtype());
            }

            /***show the phone button only when a contact is available***/
            holder.phoneButton.setVisibility(View.GONE);
            // Visibility is reset to GONE first because holders are recycled. Without the reset, a
            // clinic with no contact could keep a button made visible for an earlier clinic.
            if (!doctors.get(position).getContact().trim().equals("")) {
                holder.phoneButton.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e){

        }
        // These listeners capture the position passed to bind, not getAdapterPosition, so a click
        // uses the index the row had when it was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Globals)context.getApplicationContext()).setSelectedClinic(doctors.get(position));
                Intent intent = new Intent(context, DetailViewActivity.class);
                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are closed instead of another instance being stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });

        holder.phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Globals)context.getApplicationContext()).setSelectedClinic(doctors.get(position));
                // The phone button opens the map screen for the selected clinic, not the dialer.
                Intent intent = new Intent(context, MapsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(intent);
            }
        });
    }

    public DoctorViewHolder createDoctorHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dr_list_item, parent, false);

        return new DoctorViewHolder(itemView);
    }

    public class DoctorViewHolder extends RecyclerView.ViewHolder {
        public TextView nameUrduView;
        public TextView nameView;
        public TextView clinicNameView;
        public TextView clinicAreaView;
        public TextView treatmentView;
        public ImageButton phoneButton;

        public DoctorViewHolder(final View itemView) {
            super(itemView);
            nameUrduView = (TextView) itemView.findViewById(R.id.dr_name_title_urdu_textView);
            nameView = (TextView) itemView.findViewById(R.id.dr_name_title_textView);
            treatmentView = (TextView) itemView.findViewById(R.id.dr_type_textView);
            clinicNameView = (TextView) itemView.findViewById(R.id.clinic_name);
            clinicAreaView = (TextView) itemView.findViewById(R.id.clinic_area);

            phoneButton = (ImageButton) itemView.findViewById(R.id.phoneButton);
        }
    }
}
