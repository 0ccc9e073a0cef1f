/*
 * Shows the profile of another person or company and lets the viewer block or unblock it. The
 * signed-in user's stored address value picks the mode. "0" loads a person through the user-detail
 * endpoint and "1" loads a company through company-view-detail, both keyed by the "cpmpanyid"
 * extra. Toggling the switch posts the new block flag to the matching endpoint. On a "Success"
 * reply it reloads the profile, so the switch and blockStatus follow the server. blockStatus is
 * the shared state that stops those reloads from sending another request, and it is handed to
 * MessageActivity when the user leaves with Back.
 */
package com.quadenix.mychat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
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

/**
 * Instance fields carry the target's id and the last loaded values between onCreate, the request
 * callbacks and onBackPressed.
 */
public class UserVise_Profile extends AppCompatActivity {

    ImageView image_profile,editprofile;
    TextView username;
    TextView phoneNoo;
    TextView emailaddress;
    private StorageTask uploadTask;
    DatabaseReference reference;
    FirebaseUser fuser;
    StorageReference storageReference;
    private Switch blockSwitch;
    private static final int IMAGE_REQUEST = 1;
    private ArrayList<UserDetails> userDetails = new ArrayList<>();
    ArrayList<Users> mUsers  = new ArrayList<>();
    private SlidingMenu menu;
    private LinearLayout recyclerView;
    /**
     * userid holds the "cpmpanyid" extra; every URL in the class appends it as the id or
     * company_id query parameter, and onBackPressed passes it on.
     */
    private String userid,usercompanyname,companyname;
    /**
     * block is the flag sent to the server, set to "1" just before a block call and "0" just
     * before an unblock call.
     */
    private String  block;
    private View logout;
    private View nameview;
    private TextView relativeLayout;
    private View phonview;
    private ImageView Editphone;
    private ImageView Editname;
    private ImageView Editcompany;
    private ImageView Editaddress;
    private ImageView Editcity;
    TextView Companyname;
    /**
     * blockStatus starts at "0", so before any load finishes an unchecked switch counts as
     * matching the server; each load overwrites it with the reply's "block" field.
     */
    private String Name,phoneNo,companynamem,ADDRESS,CITYY,mobileno,imageUri,blockStatus="0";
    TextView City;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_vise__profile);

        image_profile = findViewById(R.id.profileImage);
        username = findViewById(R.id.name);
        phoneNoo = findViewById(R.id.phoneno);
        emailaddress = findViewById(R.id.emailadd);
        blockSwitch = findViewById(R.id.switchbutton);
        imageUri = SharedPrefManager.getInstance(getApplicationContext()).getUser().getImgeurl();
        Bundle bundle = getIntent().getExtras();
        // The stored address value acts as the account type; only "0" and "1" trigger a load, and
        // with any other value the screen stays empty and toggling the switch sends nothing.
        String accountType = SharedPrefManager.getInstance(getApplicationContext()).getUser().getAddress();

        // Both branches copy the same four extras and differ only in which loader runs; the keys
        // must match the sender's spelling exactly as written here.
        if (accountType.equals("0")){
            userid = bundle.getString("cpmpanyid");
            usercompanyname = bundle.getString("name");
            companyname = bundle.getString("compnayname");
            mobileno = bundle.getString("phone");
            getprofiledetail();

        }
        if (accountType.equals("1")){
            userid = bundle.getString("cpmpanyid");
            usercompanyname = bundle.getString("name");
            companyname = bundle.getString("compnayname");
            mobileno = bundle.getString("phone");
            getCompany();

        }



        // The listener fires on every real change of checked state, whether from a tap or from
        // setChecked in a loader; the guard below tells the two apart by comparing with
        // blockStatus.
        blockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // a load that sets the switch to the state the server holds sends nothing
                if ((isChecked ? "1" : "0").equals(blockStatus)) return;
                // Example: blockStatus is "0" and the user checks the switch, so "1" differs from
                // "0" and a block request goes out; if it fails, blockStatus stays "0", and
                // unchecking again matches "0" and sends nothing.
                if (isChecked) {

                    if (accountType.equals("0")) {
                        blockSwitch.setText("Block");
                        // userid is re-read from the extras before each request, so the URL always
                        // targets the profile this screen was opened for.
                        userid = bundle.getString("cpmpanyid");
                        block = "1";
                        blockuser();
                    }
                    if (accountType.equals("1")){
                        blockSwitch.setText("Block");
                        userid = bundle.getString("cpmpanyid");
                        block = "1";
                        blockcompany();
                    }

                } else {
                    if (accountType.equals("0")){

                        blockSwitch.setText("Unblock");
                        userid = bundle.getString("cpmpanyid");
                        block = "0";
                        unblockuser();
                    }
                    if (accountType.equals("1")){

                        blockSwitch.setText("Unblock");
                        userid = bundle.getString("cpmpanyid");
                        block = "0";
                        unblockcompany();
                    }
                }

            }
        });

    }

    /**
     * Posts block=1 for a person, with both values in the query string and no body. Only a reply
     * whose "msg" is "Success" triggers a reload; any other msg is ignored silently, leaving the
     * switch toggled while blockStatus keeps its old value.
     */
    private void blockuser() {
        String url = "http://chatapp.example/api/block-user?id=" + userid + "&block="+block;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");

                    if (msg.equals("Success")){

                        Toast.makeText(UserVise_Profile.this, "user blocked", Toast.LENGTH_SHORT).show();
                        // The reload sets blockStatus to the server's value before calling
                        // setChecked, so the listener's guard returns and no second request is
                        // sent.
                        getprofiledetail();

                    }
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks "msg" lands here and only shows a toast.
                    e.printStackTrace();
                    Toast.makeText(UserVise_Profile.this, "Something went wrong"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP errors only show a toast; the switch is not turned back.
                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    /**
     * Same request and endpoint as blockuser; the direction comes only from block, which the
     * listener has set to "0", and success reloads the person's profile.
     */
    private void unblockuser() {
        String url = "http://chatapp.example/api/block-user?id=" + userid + "&block="+block;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");

                    if (msg.equals("Success")){

                        Toast.makeText(UserVise_Profile.this, "user unblocked", Toast.LENGTH_SHORT).show();
                        getprofiledetail();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserVise_Profile.this, "Something went wrong"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    /**
     * Company counterpart of blockuser: posts to block-company with company_id, and on success
     * reloads through getCompany instead of getprofiledetail.
     */
    private void blockcompany(){
        String url = "http://chatapp.example/api/block-company?company_id=" + userid + "&block="+block;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");

                    if (msg.equals("Success")){

                        Toast.makeText(UserVise_Profile.this, "user blocked", Toast.LENGTH_SHORT).show();
                        getCompany();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserVise_Profile.this, "Something went wrong"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }
    /**
     * Company counterpart of unblockuser, with block already "0" and a getCompany reload on
     * success.
     */
    private void unblockcompany(){
        String url = "http://chatapp.example/api/block-company?company_id=" + userid + "&block="+block;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");

                    if (msg.equals("Success")){

                        Toast.makeText(UserVise_Profile.this, "user unblocked", Toast.LENGTH_SHORT).show();
                        getCompany();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserVise_Profile.this, "Something went wrong"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);
    }


    /**
     * Fetches the person's details and fills the name, phone, address and image views. The reply
     * must hold "msg" and a "viewdetail" array; the array is read before msg is checked, so a
     * reply without it goes to the catch even when msg is not "Success".
     */
    private void getprofiledetail (){

        String url = "http://chatapp.example/api/user-detail?id=" + userid;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                     JSONArray jsonArray = jsonObject.getJSONArray("viewdetail");

                    if (msg.equals("Success")){
                        // Every element overwrites the same fields and views, so with several
                        // entries the last one wins; an empty array changes nothing and keeps the
                        // previous blockStatus.
                        for (int i=0; i <jsonArray.length(); i++ ){

                            jsonObject = jsonArray.getJSONObject(i);
                           // companyname and mobileno are overwritten here, so onBackPressed sends
                           // the server's phone number rather than the one from the extras.
                           companyname = jsonObject.getString("name");
                           mobileno = jsonObject.getString("mobile_no");
                             String Address = jsonObject.getString("address");
                             imgurl = jsonObject.getString("image");
                             // This assignment must stay before setChecked: the listener compares
                             // against blockStatus, and with the old value still there a reload
                             // would post the block request again.
                             blockStatus = jsonObject.getString("block");

                             // Values other than "0" and "1" leave the switch as it is.
                             if (blockStatus.equals("0")){
                                 blockSwitch.setChecked(false);

                             }
                             if (blockStatus.equals("1")){
                                 blockSwitch.setChecked(true);
                             }
                             username.setText(companyname);
                             phoneNoo.setText(mobileno);
                             emailaddress.setText(Address);
                             // The image field is a path relative to the server root, so it is
                             // prefixed with the host; Picasso shows the placeholder while loading
                             // and the same icon on failure.
                             Picasso.get().load("http://chatapp.example/"+imgurl)
                                     .placeholder(R.drawable.profileimageicon)
                                     .error(R.drawable.profileimageicon).into(image_profile);


                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserVise_Profile.this, "Something went wrong"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);


    }

    /**
     * Only getprofiledetail assigns imgurl; on the company path it keeps its initial null when
     * passed to MessageActivity.
     */
    private String imgurl;

    @Override
    public void onBackPressed() {
        // Back finishes this activity first; the intent below then opens MessageActivity in its
        // place with the current state, including the blockStatus from the last load or the
        // initial "0".
        super.onBackPressed();
        Intent intent = new Intent(UserVise_Profile.this, MessageActivity.class);
        intent.putExtra("cpmpanyid",userid);
        intent.putExtra("block",blockStatus);
        intent.putExtra("companyname",usercompanyname);
        intent.putExtra("mobileno",mobileno);
        intent.putExtra("imageurl",imgurl);
        // type is always "company", whichever account type loaded the profile.
        intent.putExtra("type","company");
        startActivity(intent);
        finish();

    }

    /**
     * Fetches a company's details from the "company-list" array, which must be present or the
     * catch runs. Name, email, first mobile number and logo reach the views. The other fields are
     * read but not shown, yet a missing one still throws JSONException and aborts the fill for
     * that entry.
     */
    private void getCompany (){

        String url = "http://chatapp.example/api/company-view-detail?company_id=" + userid;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    JSONArray jsonArray = jsonObject.getJSONArray("company-list");

                    if (msg.equals("Success")){
                        for (int i=0; i <jsonArray.length(); i++ ){

                            jsonObject = jsonArray.getJSONObject(i);
                            String companyName = jsonObject.getString("company_name");
                            String email = jsonObject.getString("email");
                            String MobileNo1 = jsonObject.getString("mobile_no");
                            String MobileNo2 = jsonObject.getString("mobile_no2");
                            String Address = jsonObject.getString("company_address");
                            String NoofEmployees = jsonObject.getString("no_of_employees");
                            String Id = jsonObject.getString("company_id");
                            String Logo = jsonObject.getString("logo");
                            // Set before setChecked for the same reason as in getprofiledetail, so
                            // a reload never re-posts the block flag.
                            blockStatus = jsonObject.getString("block");
                            if (blockStatus.equals("0")){
                                blockSwitch.setChecked(false);

                            }
                            if (blockStatus.equals("1")){
                                blockSwitch.setChecked(true);
                            }

                            username.setText(companyName);
                            // In company mode the view that shows the address for a person shows
                            // the email instead; mobileno and companyname are not updated here, so
                            // Back passes the values from the extras.
                            emailaddress.setText(email);
                            phoneNoo.setText(MobileNo1);
                            Picasso.get().load("http://chatapp.example/"+Logo)
                                    .placeholder(R.drawable.profileimageicon)
                                    .error(R.drawable.profileimageicon).into(image_profile);



                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserVise_Profile.this, "Something went wrong"+e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(request);


    }
}
