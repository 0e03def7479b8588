/*
 * Shows medical specializations in a RecyclerView, each row with a title, an Urdu title and an
 * icon; tapping a row opens DrListActivity. Four sources share the row index: the two title lists
 * passed in, the display-title string array and the drawable TypedArray. The TypedArray is
 * obtained once in the constructor. Each bind starts a DrawableLoadTask that reads one drawable
 * from it in the background and applies it on the main thread.
 */
package com.talmeza.muhiuddin.elaaj.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talmeza.muhiuddin.elaaj.DrListActivity;
import com.talmeza.muhiuddin.elaaj.R;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

import java.util.ArrayList;

public class SpecializationAdapter extends RecyclerView.Adapter{
        private Context context;
        /**
         * These initial empty lists are replaced by the constructor's arguments.
         */
        ArrayList<String> titles = new ArrayList<String>();
        ArrayList<String> titlesUrdu = new ArrayList<String>();
        TypedArray drawables;
        /**
         * Read by row index on click, so its order must match the title lists.
         */
        private String[] displayTitles;

        public SpecializationAdapter(Context context, ArrayList<String> titles, ArrayList<String> titlesUrdu) {
            this.titles = titles;
            this.titlesUrdu = titlesUrdu;
            this.context = context;
            displayTitles = this.context.getResources().getStringArray(R.array.specializations_title_array_for_display);
            // Obtained once and shared by every holder's task.
            drawables = context.getResources().obtainTypedArray(R.array.specializations_drawable_array);
        }

        @Override
        public int getItemCount() {
            // The count comes from titlesUrdu, but titles, displayTitles and drawables are read at
            // the same positions, so each must be at least as long.
            return titlesUrdu.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return createSpecializationHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                bindSpecialization((SpecializationViewHolder) holder, position);
        }

        public void bindSpecialization(SpecializationViewHolder holder, final int position) {
                holder.titleView.setText(titles.get(position));
                holder.titleUrduView.setText(titlesUrdu.get(position));
                // The icon is not set during this call; it arrives later, when the task's
                // onPostExecute runs.
                new DrawableLoadTask(holder, position).execute();
        }

        public SpecializationViewHolder createSpecializationHolder(ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.sp_items, parent, false);

                return new SpecializationViewHolder(itemView);
        }

        public class SpecializationViewHolder extends RecyclerView.ViewHolder{
                public TextView titleView;
                public TextView titleUrduView;
                public AppCompatImageView imageView;

                public SpecializationViewHolder(final View itemView) {
                        super(itemView);
                        titleView = (TextView) itemView.findViewById(R.id.lable_specializations);
                        titleUrduView = (TextView) itemView.findViewById(R.id.lable_specializations_urdu);
                        imageView = (AppCompatImageView) itemView.findViewById(R.id.image_specializations);
                        itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        ((Globals) context.getApplicationContext()).setQuery("");
                                        ((Globals) context.getApplicationContext()).setActiveName(displayTitles[getAdapterPosition()]);
                                        Intent intent = new Intent(context, DrListActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(intent);
                                }
                        });
                }
        }

        // Loads the specialization's drawable in the background, then sets it as the image background
        private class DrawableLoadTask extends AsyncTask<Void, Void, Void> {

                SpecializationViewHolder holder;
                Drawable drawable;
                int position;

                public DrawableLoadTask(SpecializationViewHolder holder, int position) {
                        this.position = position;
                        this.holder = holder;
                }

                @Override
                protected Void doInBackground(final Void... params) {
                        // Reads the entry at this row's position from the TypedArray that every
                        // task shares.
                        drawable = drawables.getDrawable(position);
                        return null;
                }

                @Override
                protected void onPostExecute(final Void result) {
                        // Sets the drawable as the view's background, not its image source, on the
                        // main thread.
                        holder.imageView.setBackgroundDrawable(drawable);
                        super.onPostExecute(result);

                }
        }
}
