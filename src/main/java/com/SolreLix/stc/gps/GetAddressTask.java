/*
 * Turns a latitude and longitude, passed as two decimal strings in params[0] and params[1], into
 * one readable address line on a background thread. It asks the platform Geocoder, using the
 * device's default locale, for the single best match. The result, or a short error message, goes
 * back to the owning MarkAttendance screen through callBackDataFromAsyncTask on the UI thread.
 */
package com.SolreLix.stc.gps;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.SolreLix.stc.dashboard.user.MarkAttendance;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GetAddressTask extends AsyncTask<String, Void, String> {

    private MarkAttendance activity;
    private String address, province, state, country;
    public GetAddressTask(MarkAttendance activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        Geocoder geocoder = new Geocoder(activity, Locale.getDefault());

        try {
            List<Address> addressList = geocoder.
                    getFromLocation(Double.parseDouble(params[0]),Double.parseDouble(params[1]), 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                this.address = address.getAddressLine(0);
                this.province = address.getAddressLine(1);
                this.state = address.getAddressLine(2);
                this.country = address.getCountryName();
            }
            // Joins the four fields with commas, putting two spaces before the country; if no
            // match came back they are still null and print as "null".
            return address+", "+province+", "+state+",  "+country;
        } catch (IOException e) {
            e.printStackTrace();
            return "Sorry, the service is not available.";
        }catch (IllegalArgumentException ex){
            ex.printStackTrace();
            return "IllegalArgument Exception.";
        }
    }
    @Override
    protected void onPostExecute(String result) {
        activity.callBackDataFromAsyncTask(result);
    }
}
