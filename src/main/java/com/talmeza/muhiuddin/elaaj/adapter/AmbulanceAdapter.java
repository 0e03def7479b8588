/*
 * Shows a fixed list of four ambulance services in a RecyclerView. Each row has a name, a
 * description, a phone number, an image and a call button. The constructor builds four parallel
 * lists from literal arrays, and one index picks the same service in every list, so the lists must
 * keep the same length and order. Binding fills the text at once and starts an ImageLoadTask,
 * which looks up the row's drawable by name in the background and sets it when done. The call
 * button reads the phone list at the holder's current adapter position and opens the dialer.
 */
package com.talmeza.muhiuddin.elaaj.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talmeza.muhiuddin.elaaj.R;

import java.util.ArrayList;
import java.util.Arrays;

public class AmbulanceAdapter extends RecyclerView.Adapter {

    /**
     * Used by ImageLoadTask for resource lookups and by the call button to start the dial
     * activity.
     */
    Context context;
    public ArrayList<String> names;
    public ArrayList<String> descriptions;
    public ArrayList<String> phones;
    public ArrayList<String> imageNames;

    public AmbulanceAdapter(Context context){
        // Entry i of each of these four arrays describes the same service, so adding a service
        // means adding an entry to all four at the same index.
        String names_array[] = {
                "ریسکیو 1122",
                "فلاحِ انسانیت فاونڈیشن",
                "اِیدھی",
                "الخِدمت فاونڈیشن"

        };
        // Every description is empty, so descriptionView always shows blank text.
        String descriptions_array[] = {
                "",
                "",
                "",
                ""
        };
        String phones_array[] = {
                "1122",
                "03003393938",
                "115",
                "03228809770"
        };

        // Each entry is passed to getIdentifier with default type drawable and the app's package
        // name.
        String imageNames_array[] = {
                "@drawable/rescue1122",
                "@drawable/fif",
                "@drawable/edhi",
                "@drawable/alkhidmat"
        };


        // Copying into ArrayList gives resizable lists, since the list from Arrays.asList alone is
        // fixed-size.
        this.names = new ArrayList<String>(Arrays.asList(names_array));
        this.descriptions = new ArrayList<String>(Arrays.asList(descriptions_array));
        this.phones = new ArrayList<String>(Arrays.asList(phones_array));
        this.imageNames = new ArrayList<String>(Arrays.asList(imageNames_array));


        this.context = context;
    }

    @Override
    public int getItemCount() {
        // The count comes from names only, while bind reads every list at the same position, so a
        // shorter list would throw IndexOutOfBoundsException there.
        return names.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAmbulanceHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAmbulance((AmbulanceViewHolder) holder, position);
    }

    public void bindAmbulance(AmbulanceViewHolder holder, int position) {
        holder.nameView.setText(names.get(position));
        holder.descriptionView.setText(descriptions.get(position));
        holder.contactView.setText(phones.get(position));
        // The image is not set during this call; it arrives later, in the task's onPostExecute.
        new ImageLoadTask(holder, position).execute();

    }

    public AmbulanceViewHolder createAmbulanceHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.abmulance_item, parent, false);

        return new AmbulanceViewHolder(itemView);
    }

    public class AmbulanceViewHolder extends RecyclerView.ViewHolder{
        public TextView nameView;
        public TextView descriptionView;
        public TextView contactView;
        public AppCompatImageView imageView;
        public Button callButton;

        public AmbulanceViewHolder(final View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.ambulance_name);
            descriptionView = (TextView) itemView.findViewById(R.id.ambulance_descriptions);
            contactView = (TextView) itemView.findViewById(R.id.ambulance_contact);
            imageView = (AppCompatImageView) itemView.findViewById(R.id.image_ambulance);

            callButton = (Button) itemView.findViewById(R.id.call_button_ambulance);
            callButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     Intent intent = new Intent(Intent.ACTION_DIAL);
                     // getAdapterPosition gives the row's position at click time rather than at
                     // bind time. Trimming removes surrounding spaces before the tel: URI is
                     // built. ACTION_DIAL opens the dialer with the number filled in but does not
                     // place the call.
                     intent.setData(Uri.parse("tel:" + phones.get(getAdapterPosition()).trim()));
                     context.startActivity(intent);

                }
            });
        }




    }

    // Resolves the drawable resource id from its name in the background, then shows it
    private class ImageLoadTask extends AsyncTask<Void, Void, Void> {

        AmbulanceViewHolder holder;
        int imageResId;
        int position;

        public ImageLoadTask(AmbulanceViewHolder holder, int position) {
            this.position = position;
            this.holder = holder;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // Resolves this row's image name to a resource id. The id is 0 if no resource matches.
            imageResId = context.getResources().getIdentifier(imageNames.get(position), "drawable", context.getPackageName());
            return null;
        }

        @Override
        protected void onPostExecute(final Void result) {

            // Runs on the main thread after doInBackground, so touching the view here is allowed.
            holder.imageView.setImageResource(imageResId);

                super.onPostExecute(result);

        }
    }
}
