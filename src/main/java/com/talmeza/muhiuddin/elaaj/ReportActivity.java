/*
 * Lets the user mark which details of the selected clinic are wrong and send a report to the
 * Firebase Realtime Database under "Reports". onCreate sets the layout and then calls setupForm,
 * which binds the check boxes, text inputs and the submit handler. On each submit the handler
 * builds three things: a summary of every clinic field, a list of the checked items and the
 * free-text notes. If a network is available it pushes them as one ReportDetails and closes the
 * screen. Otherwise isNetworkAvailable shows a toast and the form stays open.
 */
package com.talmeza.muhiuddin.elaaj;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.talmeza.muhiuddin.elaaj.model.ClinicInfo;
import com.talmeza.muhiuddin.elaaj.model.ReportDetails;
import com.talmeza.muhiuddin.elaaj.utils.Globals;

public class ReportActivity extends AppCompatActivity {

    CheckBox nameCheckBox,fieldCheckBox,clinicCheckBox,addressCheckBox,contactCheckBox,locationCheckBox;
    EditText moreInfoInput, contactInput;
    String clinicSummary, selectedItems, moreInfo, contactNumber;

    public void setupForm(){


        // The clinic is read once when the form is built, and is final so the click listener can
        // capture it.
        final ClinicInfo clinic = ((Globals)getApplicationContext()).getSelectedClinic();

        TextView nameReport = (TextView)findViewById(R.id.name_report);
        nameReport.setText(clinic.getNameurdu().trim());

        nameCheckBox = (CheckBox)findViewById(R.id.checkBox_name);
        fieldCheckBox = (CheckBox)findViewById(R.id.checkBox_field);
        clinicCheckBox = (CheckBox)findViewById(R.id.checkBox_clinic);
        addressCheckBox = (CheckBox)findViewById(R.id.checkBox_address);
        contactCheckBox = (CheckBox)findViewById(R.id.checkBox_contact);
        locationCheckBox = (CheckBox)findViewById(R.id.checkBox_location);
        moreInfoInput = (EditText)findViewById(R.id.editTextMoreInfo);
        contactInput = (EditText)findViewById(R.id.editTextContact);

        Button submitButton = (Button)findViewById(R.id.button_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is rebuilt on every tap from all clinic fields, whichever boxes are
                // checked.
                clinicSummary = "Name : "+clinic.getName()+", Clinic Name : "+clinic.getClinicname()+", Field : "+clinic.getSp()+", Area : "+
                        clinic.getArea()+", Address : "+clinic.getAddress()+", Contact : "+clinic.getContact()+",Timings : "+clinic.getTimings()+
                        ", Type : "+clinic.getType();

                // Reset on each tap so a repeated submit does not append to the previous list. For
                // example, with Name and Address checked the result is "Name , Address , ",
                // keeping the trailing separator.
                selectedItems = "";
                if(nameCheckBox.isChecked()){
                    selectedItems += "Name , ";
                }
                if(fieldCheckBox.isChecked()){
                    selectedItems += "Field , ";
                }
                if(clinicCheckBox.isChecked()){
                    selectedItems += "Clinic , ";
                }
                if(addressCheckBox.isChecked()){
                    selectedItems += "Address , ";
                }
                if(contactCheckBox.isChecked()){
                    selectedItems += "Contact , ";
                }
                if(locationCheckBox.isChecked()){
                    selectedItems += "Location , ";
                }

                if(! moreInfoInput.getText().equals("")){
                    moreInfo = moreInfoInput.getText().toString();
                    contactNumber = contactInput.getText().toString();
                }else{
                    moreInfo = "";
                }
                // When offline, nothing is sent and the screen stays open, so the user can tap
                // submit again later.
                if(isNetworkAvailable()){
                    ReportDetails report = new ReportDetails(clinicSummary, selectedItems, moreInfo, contactNumber);
                    DatabaseReference database = Globals.getDatabase().getReference("Reports");
                    // push creates a child under a newly generated unique key, so reports never
                    // replace one another. The write is started without waiting for it to
                    // complete.
                    database.push().setValue(report);
                    // This listens on the whole Reports node, not on the new entry, and only
                    // until the first delivery. The thank-you toast uses the application context
                    // because finish() below runs before the callback arrives.
                    database.addValueEventListener(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            database.removeEventListener(this);
                            Toast.makeText(getApplicationContext(),"\u0645\u0639\u0644\u0648\u0645\u0627\u062a \u0641\u0631\u0627\u06c1\u0645 \u06a9\u0631\u0646\u06d2 \u06a9\u0627 \u0634\u06a9\u0631\u06cc\u06c1\u06d4", Toast.LENGTH_LONG).show();
                        }
                        @Override
                        public void onCancelled(DatabaseError error) {
                        }
                    });
                    // Closes the screen right after starting the write, without waiting for the
                    // server.
                    finish();
                }

            }
        });




    }

    /**
     * A null active network means there is no default connection. A connection still being set up
     * counts as available. The toast is a side effect of the false result, so callers need not
     * show their own message.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnectedOrConnecting()){
            return true;
        }
        Toast.makeText(this,"\u06c1\u0645 \u0645\u0639\u0630\u0631\u062a \u062e\u0648\u0627\u06c1 \u06c1\u06cc\u06ba\u060c\u0622\u067e\u06a9\u0627 \u0627\u0646\u0679\u0631\u0646\u06cc\u0679 \u0646\u06c1\u06cc\u06ba \u0686\u0644 \u0631\u06c1\u0627\u06d4", Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        // Runs after setContentView because setupForm looks up views in this layout.
        setupForm();

    }


}
