/*
 * Shows the blocked accounts for the signed-in company and lets the user filter them by name as
 * they type. The account type comes from the stored user's address field, and only type "0"
 * fetches the list. getBlockedUserList refills mUsers from the server and binds a new
 * BlockedUserAdapter. The search watcher then filters mUsers into searchcompanylist and passes
 * that list to the same adapter. An empty query also fetches the list again. The toolbar's
 * navigation button and the back button both return to MainActivity.
 */
package com.quadenix.mychat;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.quadenix.mychat.Adapter.BlockedUserAdapter;
import com.quadenix.mychat.Adapter.UserAdapter;
import com.quadenix.mychat.Model.Users;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockedUserList extends AppCompatActivity {
    private Toolbar toolbar;
    private RelativeLayout search;
    private CardView searchlayout;
    private EditText searchEt;
    /**
     * Holds the current search matches. The same list is cleared and refilled on every keystroke,
     * so an adapter that was given it sees the new contents without being replaced.
     */
    private ArrayList<Users>searchcompanylist=new ArrayList<>();
    DatabaseReference reference;
    UserAdapter userAdapter;
    FirebaseUser fuser;
    /**
     * Full result set from the latest fetch, and the source every search filters against.
     * getBlockedUserList clears it before refilling; getChatlist appends to it.
     */
    ArrayList<Users> mUsers;
    private RecyclerView recyclerView;
    /**
     * Assigned only inside the response handlers, with a fresh adapter built on every successful
     * fetch.
     */
    private BlockedUserAdapter blockedUserAdapter;

    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_user_list);
        mUsers = new ArrayList<>();
        recyclerView=findViewById(R.id.compnaydetailss);
        searchEt=findViewById(R.id.searchet);
        toolbar=findViewById(R.id.toolbar);
        search=findViewById(R.id.searchbtn);
        searchlayout=findViewById(R.id.searchbarwithtoolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Block user list");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With FLAG_ACTIVITY_CLEAR_TOP, if MainActivity is already in the task, the
                // activities above it (this one included) are removed instead of a new copy being
                // stacked.
                startActivity(new Intent(BlockedUserList.this,MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });
        // The account type is read from the stored user's address field. A null value skips all
        // loading, and "0" loads the blocked list.
        String accountType=SharedPrefManager.getInstance(getApplicationContext()).getUser().getAddress();
        if (accountType !=null) {
            if (accountType.equals("0")){
                getBlockedUserList();
            }
            if (accountType.equals("1")){

            }

        }

        // It is fine to set this after the fetch has been queued, because Volley delivers the
        // response later on the main thread.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence query, int i, int i1, int i2) {
                // Both the query and each name are lowercased, so matching ignores case. For
                // example, "AB" matches "Cab Hire" because "cab hire" contains "ab".
                query = query.toString().toLowerCase();
                searchcompanylist.clear();
                for (int I=0;I<mUsers.size();I++){
                    final String text=mUsers.get(I).getCompany_name().toLowerCase();
                    if (text.contains(query)){
                        searchcompanylist.add(mUsers.get(I));
                    }
                }
                // An empty query matches every name, since every string contains "". A fresh fetch
                // is also queued, and it replaces the list and the adapter when it returns.
                if (query.equals("")){
                    getBlockedUserList();
                }
                // When nothing matches, only a toast is shown and the adapter keeps whatever rows
                // it displayed before.
                if (searchcompanylist.size()==0){
                    Toast.makeText(BlockedUserList.this, "Not Found", Toast.LENGTH_SHORT).show();
                }else {
                    // The adapter receives searchcompanylist itself, so it points at the shared
                    // list that the next keystroke clears.
                    blockedUserAdapter.updateList(searchcompanylist);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        // The button only reveals the search card; nothing in this class hides it again.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchlayout.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getChatlist() {

        // Requests the profile for the stored user id and toasts that id. Each returned entry,
        // including its block flag, is appended to mUsers without clearing it first, then a new
        // adapter is bound.
        String URl="http://backend.example/imchauffer/api/get-profile?" +
                "id="+SharedPrefManager.getInstance(getApplicationContext()).getUser().getId();
        Toast.makeText(getApplicationContext(), ""+SharedPrefManager.getInstance(getApplicationContext()).getUser().getId(), Toast.LENGTH_SHORT).show();
        // POST with the id carried in the query string and no request body.
        StringRequest postRequest = new StringRequest(Request.Method.POST, URl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String status = null;
                        try {
                            JSONObject j = new JSONObject(response);
                            status = j.getString("msg");
                            // Any msg other than "Success" leaves the list untouched and shows
                            // nothing.
                            if (status.equals("Success"))
                            {
                                JSONArray array = j.getJSONArray("getprofile");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String PHONE = object.getString("mobile_no");
                                    String id = object.getString("company_id");
                                    String company_name=object.getString("company_name");
                                    String logo=object.getString("logo");
                                    String block=object.getString("block");

                                    Users user=new Users(id,company_name,PHONE,logo,block);

                                    mUsers.add(user);

                                }
                                blockedUserAdapter=new BlockedUserAdapter(mUsers,getApplicationContext());
                                recyclerView.setAdapter(blockedUserAdapter);
                                blockedUserAdapter.notifyDataSetChanged();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BlockedUserList.this, "Something went wrong"+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // Queued on the shared request queue; the listeners run later, after the response arrives.
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequest);
    }

    /**
     * Fetches accounts blocked by the stored user's name. Uri.encode keeps spaces and ampersands
     * from breaking the query; for example, "A & B" is sent as "A%20%26%20B".
     */
    private void getBlockedUserList() {
        Toast.makeText(getApplicationContext(), ""+SharedPrefManager.getInstance(getApplicationContext()).getUser().getName(), Toast.LENGTH_SHORT).show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, "http://backend.example/imchauffer/api/block-user-list?company_name="+Uri.encode(SharedPrefManager.getInstance(getApplicationContext()).getUser().getName()),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String status = null;
                        try {
                            JSONObject j = new JSONObject(response);
                            // A response without "msg", or one that is not JSON, throws
                            // JSONException and ends in the catch toast.
                            status = j.getString("msg");
                            if (status.equals("Success"))
                            {
                                // the list is reloaded whenever the search is cleared
                                mUsers.clear();
                                JSONArray array = j.getJSONArray("detail");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject object = array.getJSONObject(i);
                                    String PHONE = object.getString("mobile_no");
                                    String id = object.getString("id");
                                    String company_name=object.getString("name");
                                    String logo=object.getString("image");
                                    // The block flag is fixed to "0" here rather than read from
                                    // the response.
                                    Users user=new Users(id,company_name,PHONE,logo,"0");

                                    mUsers.add(user);

                                }
                                // A new adapter replaces any earlier one, so a filtered view from
                                // before this fetch is dropped.
                                blockedUserAdapter=new BlockedUserAdapter(mUsers,getApplicationContext());
                                recyclerView.setAdapter(blockedUserAdapter);
                                blockedUserAdapter.notifyDataSetChanged();

                            }

                        } catch (JSONException e) {
                            // A missing field stops the loop partway through. Entries added before
                            // it stay in mUsers, but the adapter is not rebuilt.
                            e.printStackTrace();
                            Toast.makeText(BlockedUserList.this, "Something went wrong"+e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every Volley failure (timeout, no network, HTTP error status) produces this same
                // toast.
                Toast.makeText(getApplicationContext(), "Server Not Responding Check Inernet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        VolleySingleton.getInstance(getApplicationContext()).addToRequestQueue(postRequest);


    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed already closes this activity. MainActivity is then started
        // explicitly, and finish() makes sure this screen does not remain.
        super.onBackPressed();
        startActivity(new Intent(BlockedUserList.this,MainActivity.class));
        finish();
    }
}
