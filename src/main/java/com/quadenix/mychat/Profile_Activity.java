/*
 * Shows the signed-in account's profile: company details for account type "0" and user details for
 * type "1". The data is fetched with Volley, written into the name, phone and email text views,
 * and the image is loaded with Picasso. For type "1", the fetched record is also passed back to
 * SharedPrefManager through userLogin. The edit button opens Update_profile and is hidden for
 * companies. The logout card delegates to SharedPrefManager.logout.
 */
package com.quadenix.mychat;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageTask;
import com.quadenix.mychat.Model.UserDetails;
import com.quadenix.mychat.Model.Users;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Profile_Activity extends AppCompatActivity {
    FirebaseUser fuser;
    DatabaseReference reference;
    ImageView image_profile;
    TextView username,phoneNoo,City,Companyname,emailaddress;
    ImageView editprofile;
    StorageReference storageReference;
    private static final int IMAGE_REQUEST = 1;
    private StorageTask uploadTask;
    private ImageView Editname,Editphone,Editcompany,Editaddress,Editcity;
    /**
     * id must be set before getCompany runs, because that method builds its URL from this field.
     */
    private String ADDRESS,Name,CITYY,companynamem,id,phoneNo;
    private CardView logout;
    private ArrayList<UserDetails> userDetails=new ArrayList<>();
    private TextView relativeLayout;
    private View phonview;
    private View nameview;
    private String imageUri;
    private SlidingMenu menu;
    private ImageView editProfile;
    private LinearLayout recyclerView;
    ArrayList<Users> mUsers=new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_);


        image_profile=findViewById(R.id.profileImage);
        username=findViewById(R.id.name);
        phoneNoo=findViewById(R.id.phoneno);
        emailaddress=findViewById(R.id.emailadd);
        editProfile=findViewById(R.id.updateprofile);
        logout=findViewById(R.id.logoutlatyout);



        // account type: "0" loads company details, "1" loads the user profile
        String accountType=SharedPrefManager.getInstance(getApplicationContext()).getUser().getAddress();
        // Calling "0".equals(...) on the literal avoids a crash when the stored value is null. In
        // that case neither branch runs and nothing is loaded.
        if ("0".equals(accountType)){
            id=SharedPrefManager.getInstance(getApplicationContext()).getUser().getId();
            getCompany();
            // Only the button is hidden; the click listener below is still attached.
            editProfile.setVisibility(View.GONE);
        }
        if ("1".equals(accountType)){
            id=SharedPrefManager.getInstance(getApplicationContext()).getUser().getId();
            getProfile();
        }
        editProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(Profile_Activity.this,Update_profile.class);
                startActivity(intent);
            }
        });


        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging out happens entirely inside SharedPrefManager; this listener neither
                // finishes the activity nor navigates anywhere.
                SharedPrefManager.getInstance(getApplicationContext()).logout();
            }
        });


    }
    private void showInstructorDialogue() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getApplicationContext());
        builder.setMessage("Are You Sure !! to Logout ?");
        // A cancelable dialog can also be dismissed with back or a tap outside it.
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.setNegativeButton(
                "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // "No" just dismisses the dialog.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }
    private void getProfile() {
        // Reads the id directly from SharedPrefManager instead of the id field, so it does not
        // depend on onCreate having set that field.
        final String url = "http://backend.example/imchauffer/api/user-detail?" +
                "id=" + SharedPrefManager.getInstance(this).getUser().getId();
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String status = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getString("msg");
                            // The array is read before the status check. A response without
                            // "viewdetail" therefore goes to the catch toast even when msg is not
                            // "Success".
                            JSONArray array = jsonObject.getJSONArray("viewdetail");
                            if (status.equals("Success")) {
                                // Every entry overwrites the same views, so the last entry is the
                                // one shown.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String Name = object.getString("name");
                                    String Phone = object.getString("mobile_no");
                                    String userid = object.getString("id");
                                    String company_name = object.getString("company_name");
                                    String profile_url = object.getString("image");
                                    String city = object.getString("city");
                                    String user_address = object.getString("address");
                                    phoneNoo.setText(Phone);
                                    username.setText(Name);
                                    // The user's address is shown in the view named emailaddress.
                                    emailaddress.setText(user_address);

                                    // The image field holds a relative path that is appended to
                                    // the server base. The placeholder icon shows while loading
                                    // and stays on failure.
                                    Picasso.get().load("http://backend.example/imchauffer/"+profile_url).placeholder(R.drawable.profileimageicon).error(R.drawable.profileimageicon).into(image_profile);
                                    // Builds a UserDetails from the fresh server fields, with a
                                    // fixed "1" in one position, and passes it to userLogin.
                                    UserDetails user = new UserDetails(Name, company_name, Phone, userid, profile_url, city, "1", user_address);
                                    SharedPrefManager.getInstance(Profile_Activity.this).userLogin(user);

                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Profile_Activity.this, "Something went wrong" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP failure gives the same toast, and the views keep their
                // layout defaults.
                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        VolleySingleton.getInstance(this).addToRequestQueue(stringRequest1);
    }

    /**
     * Fetches company details for the company_id held in the id field.
     */
    private void getCompany() {
        String url = "http://backend.example/imchauffer/api/company-view-detail?" +
                "company_id=" +id;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @SuppressLint("WrongConstant")
                    @Override
                    public void onResponse(String response) {
                        String status = null;
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            status = jsonObject.getString("msg");
                            // As in getProfile, a missing "company-list" array throws before the
                            // status is checked.
                            JSONArray array = jsonObject.getJSONArray("company-list");
                            if (status.equals("Success")) {
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String c_name = object.getString("company_name");
                                    String email=object.getString("email");
                                    String mob_no1 = object.getString("mobile_no");
                                    String mob_no2 = object.getString("mobile_no2");
                                    String address = object.getString("company_address");
                                    String no_Of_Employees = object.getString("no_of_employees");
                                    String companyid = object.getString("company_id");
                                    String logo= object.getString("logo");
                                    // Of the parsed fields, only the company name, email, first
                                    // mobile number and logo reach the screen, and a later entry
                                    // overwrites an earlier one.
                                    username.setText(c_name);
                                    emailaddress.setText(email);
                                  phoneNoo.setText(mob_no1);
                                    // Same image pattern as in getProfile: a relative logo path
                                    // prefixed with the server base, and the placeholder used on
                                    // failure.
                                    Picasso.get().load("http://backend.example/imchauffer/"+logo).placeholder(R.drawable.profileimageicon).error(R.drawable.profileimageicon).into(image_profile);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(Profile_Activity.this, "Something went wrong" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Queued on the shared request queue using the application context, so the request does
        // not hold a reference to this activity.
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(stringRequest);
    }
}
