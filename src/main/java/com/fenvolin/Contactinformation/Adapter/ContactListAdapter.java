/*
 * Shows a list of contact rows, each a user with that user's additional contacts in a nested list,
 * and sends edits to the server through Retrofit. The constructor reads language, token, base URL
 * and the logged-in user id from the session once. Each bind fills labels from the session's
 * language JSON and compares the row's user id with the logged-in id to decide whether the row can
 * be edited. It then builds an inner adapter for the row's additional contacts. Checkbox, save and
 * add clicks call private request methods, each of which shows a non-cancelable progress dialog
 * and dismisses it in both callbacks.
 */
package com.fenvolin.Contactinformation.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Util.Model.Client.Client;
import com.Util.Model.Service.TermListService;
import com.fenvolin.Contactinformation.Pojo.ContactSave;
import com.fenvolin.Contactinformation.Pojo.Details.SharedContactDetails;
import com.fenvolin.Contactinformation.Pojo.Details.Shared_contact;
import com.fenvolin.Contactinformation.Pojo.Share_info_status;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The outer fields double as state shared between binding, click handlers and the inner adapter,
 * so the order in which they are written and read matters.
 */
public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ViewHolder> {

    /**
     * Held as given. getItemCount and onBindViewHolder read the list's current contents each time.
     */
    private List<Shared_contact> listdata;
    Context c;
    UserSessionManager session;
    /**
     * Only callmethod reads this field. The other request methods set the same literal on their
     * request objects directly.
     */
    String securityKey = "YOUR_SECURITY_KEY";
    /**
     * user_id, mail, addr and phn are written by the save click handler just before callmethod
     * reads them, so they hold only the latest save's values. The four label fields are filled
     * while binding and stay null until a matching language entry is found. edit_status is
     * rewritten on every bind and handed to that row's inner adapter.
     */
    String user_id, lang, auth_token, Base_url, mail, addr, phn, login_user_id, _ADDITIONAL_CONTACTS_, _ADDITIONAL_CONTACTS_sw
            , _CN_SAVE_CHANGES_, _CN_SAVE_CHANGES_sw, edit_status;

    /**
     * Built once with the scalars converter, so its calls return the raw response text as a
     * String. Only callmethod uses it; the other requests build a service through
     * Client.getClient.
     */
    TermListService apiservice;

    /**
     * Session values are read once here, so later changes to the session are not seen by this
     * adapter instance. Retrofit's builder rejects a missing or malformed base URL, so
     * construction fails when the session has none.
     */
    public ContactListAdapter(Context c_ctx, List<Shared_contact> listdata) {
        this.listdata = listdata;

        c = c_ctx;
        session = new UserSessionManager(c);
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_token = user.get("token");
        Base_url = user.get("Base_url");
        login_user_id = user.get("user_id");

        // With ScalarsConverterFactory the String body is left unparsed, and callmethod turns it
        // into a JSONObject itself.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .baseUrl(Base_url).build();
        apiservice = retrofit.create(TermListService.class);

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed only for layout params and attachToRoot is false, because
        // RecyclerView attaches the row view itself.
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View listItem = layoutInflater.inflate(R.layout.row_contact_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(listItem);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Each row carries a user (getUser) and that user's list of additional contacts
        // (getShared_contact).
        final Shared_contact myListData = listdata.get(position);
        // First and last names are joined with one space, e.g. "Ann" and "Lee" give "Ann Lee".
        holder.tvname.setText(myListData.getUser().getUSR_FirstName() + " " + myListData.getUser().getUSR_LastName());
        holder.tvemail.setText(myListData.getUser().getUSR_Email());
        holder.tvaddress.setText(myListData.getUser().getUSR_StreetAddress());
        holder.tvphone.setText(myListData.getUser().getContact_number());


        // The edit fields start with the same values as the display texts, so opening the edit
        // form shows the current data.
        holder.etemail.setText(myListData.getUser().getUSR_Email());
        holder.etaddress.setText(myListData.getUser().getUSR_StreetAddress());
        holder.etphone.setText(myListData.getUser().getContact_number());


        // Fixed Swedish texts are set first. The JSON branch below replaces tv_additional_con but
        // leaves tvcheckbox with this text.
        if (lang.equalsIgnoreCase("sw")) {

            holder.tvcheckbox.setText("dela mina kontaktuppgifter i kontaktlistan");

            holder.tv_additional_con.setText("Ytterligare kontakter");

        }

        //app langauage variables*************************************

        String app_lang_variables = session.getapp_lang_variables();

        Log.d("app_lang_variables", "" + app_lang_variables);


        // A null value, an empty string or the literal text "null" skips parsing and falls through
        // to the fixed texts in the else branch.
        if (app_lang_variables != null && !app_lang_variables.equalsIgnoreCase("null") &&
                !app_lang_variables.equalsIgnoreCase("")) {


            try {
                // Expects an array of objects, each with a "LanguageApp" object holding an
                // app_variables key plus "english" and "swedish" texts.
                JSONArray jsonArray = new JSONArray(app_lang_variables);


                // Every entry is scanned, so if a key appears more than once the last match wins.
                // Parsing runs on every bind, and the results land in shared fields that the inner
                // adapter also reads.
                for (int ii = 0; ii < jsonArray.length(); ii++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(ii);
                    JSONObject LanguageApp = jsonObject.getJSONObject("LanguageApp");


                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_ADDITIONAL_CONTACTS_")) {
                        _ADDITIONAL_CONTACTS_ = LanguageApp.getString("english");
                        _ADDITIONAL_CONTACTS_sw = LanguageApp.getString("swedish");
                    }
                    if (LanguageApp.getString("app_variables").equalsIgnoreCase("_CN_SAVE_CHANGES_")) {
                        _CN_SAVE_CHANGES_ = LanguageApp.getString("english");
                        _CN_SAVE_CHANGES_sw = LanguageApp.getString("swedish");
                    }


                }


            } catch (JSONException e1) {
                // A JSON error ends the loop early. Labels found before the error keep their new
                // values; the rest keep earlier values or null.
                e1.printStackTrace();
            }


            // Only "sw", in any letter case, picks the Swedish labels. Any other language value
            // gets the English ones.
            if (lang.equalsIgnoreCase("sw")) {

                holder.tv_additional_con.setText(_ADDITIONAL_CONTACTS_sw);
                holder.save.setText(_CN_SAVE_CHANGES_sw);

            } else {

                holder.tv_additional_con.setText(_ADDITIONAL_CONTACTS_);
                holder.save.setText(_CN_SAVE_CHANGES_);
            }


        } else {

            if (lang.equalsIgnoreCase("sw")) {

                holder.tvcheckbox.setText("dela mina kontaktuppgifter i kontaktlistan");

                holder.tv_additional_con.setText("Ytterligare kontakter");

            }
        }


        String status = myListData.getUser().getShare_contactinfo();

        // Only "1", in any letter case, ticks the box. Null or any other value unticks it.
        holder.checkBox.setChecked(status != null && status.equalsIgnoreCase("1"));


        // An OnClickListener rather than a checked-change listener, so the setChecked call during
        // binding sends nothing. Only a user tap does, and by then the box already shows its new
        // state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((CheckBox) v).isChecked()) {

                    String stat = "1";
                    // The row's user id is sent, not the logged-in id. Share_info_status puts it
                    // in the request's LoginUserID field.
                    String id = myListData.getUser().getId();

                    Share_info_status(stat, id);

                } else {

                    String stat = "0";
                    String id = myListData.getUser().getId();
                    Share_info_status(stat, id);


                }
            }
        });


        // The list is dereferenced directly, so each row needs a non-null list of additional
        // contacts, though it may be empty.
        int size = myListData.getShared_contact().size();

        // With contacts, the header and nested list show and the add form stays collapsed. With
        // none, the list is hidden. Either way additional_layout is set again by the ownership
        // check below.
        if (size > 0) {

            holder.additional_layout.setVisibility(LinearLayout.VISIBLE);
            holder.recyclerView.setVisibility(RecyclerView.VISIBLE);
            holder.lay_additional_con.setVisibility(LinearLayout.GONE);

        } else {


            holder.recyclerView.setVisibility(RecyclerView.GONE);
            holder.lay_additional_con.setVisibility(LinearLayout.GONE);

        }


        // Tapping the additional-contacts header opens or closes the add form.
        holder.additional_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.add_conatct_layout.getVisibility() == View.VISIBLE) {

                    holder.add_conatct_layout.setVisibility(LinearLayout.GONE);

                } else {

                    holder.add_conatct_layout.setVisibility(LinearLayout.VISIBLE);
                }

            }
        });


        Log.d("login_user_id", "" + login_user_id);
        Log.d("row_id", "" + myListData.getUser().getId());


        // Ownership decides the final visibility. For example, the logged-in user's own row with
        // zero contacts still shows the header so contacts can be added, while other users' rows
        // never show it.
        if (login_user_id.equalsIgnoreCase(myListData.getUser().getId())) {


            holder.im_edit.setVisibility(ImageView.VISIBLE);
            holder.additional_layout.setVisibility(LinearLayout.VISIBLE);
            holder.chk_share.setVisibility(LinearLayout.VISIBLE);


            // Stored as the text "true" or "false". The inner adapter compares it with
            // equalsIgnoreCase.
            edit_status = "true";

        } else {

            holder.im_edit.setVisibility(ImageView.GONE);
            holder.additional_layout.setVisibility(LinearLayout.GONE);
            holder.chk_share.setVisibility(LinearLayout.GONE);
            edit_status = "false";

        }


        // Each tap swaps which of the display and edit layouts is visible, starting from whichever
        // state the edit layout is in.
        holder.im_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (holder.lin_editlayout.getVisibility() == View.VISIBLE) {

                    holder.lin_editlayout_Tv.setVisibility(LinearLayout.VISIBLE);
                    holder.lin_editlayout.setVisibility(LinearLayout.GONE);
                } else {


                    holder.lin_editlayout_Tv.setVisibility(LinearLayout.GONE);

                    holder.lin_editlayout.setVisibility(LinearLayout.VISIBLE);

                }

            }
        });


        // Display texts are updated from the edit fields before the server answers, so they show
        // the new values whatever the response.
        holder.save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mail = holder.etemail.getText().toString();
                addr = holder.etaddress.getText().toString();
                phn = holder.etphone.getText().toString();
                // The id is taken from the list entry at the position captured when this row was
                // bound.
                user_id = listdata.get(position).getUser().getId();

                holder.lin_editlayout_Tv.setVisibility(LinearLayout.VISIBLE);
                holder.lin_editlayout.setVisibility(LinearLayout.GONE);

                holder.tvaddress.setText(addr);
                holder.tvemail.setText(mail);
                holder.tvphone.setText(phn);

                // Must run after the four fields above are assigned, because callmethod reads them
                // rather than taking parameters.
                callmethod();

            }
        });

        // Sends the typed email, name and phone, then hides the form. Nothing here inserts the new
        // entry into the nested list or notifies an adapter.
        holder.btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                addAdditionalContact(holder.add_etemail.getText().toString(), holder.et_contact_name.getText().toString(), holder.add_etphone.getText().toString());

                holder.add_conatct_layout.setVisibility(LinearLayout.GONE);

            }
        });


        // The empty ArrayList is replaced right away by the row's own list, which the inner
        // adapter then uses directly.
        List<SharedContactDetails> additionalconatct = new ArrayList<>();

        additionalconatct = listdata.get(position).getShared_contact();


        // Each bind creates a new inner adapter, so it receives the edit_status computed above for
        // this row. Moving this ahead of the ownership check would pass the previous row's value.
        holder.recyclerView.setHasFixedSize(true);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(c));
        AdditionalContactListAdapter adapter = new AdditionalContactListAdapter(c, additionalconatct, edit_status);
        holder.recyclerView.setAdapter(adapter);


        holder.tvphone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call.
                Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + holder.tvphone.getText().toString()));
                c.startActivity(i);


            }
        });
        holder.tvemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The message/rfc822 type steers the chooser toward email apps. EXTRA_EMAIL takes
                // an array of recipient addresses.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("message/rfc822");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + holder.tvemail.getText().toString()});

                c.startActivity(Intent.createChooser(intent, "Send Email"));

            }
        });


    }


    @Override
    public int getItemCount() {
        // Follows the list's size at each call, so changes to the shared list take effect once the
        // RecyclerView is notified.
        return listdata.size();
    }

    /**
     * Holds the row's display views, their edit-form counterparts and the nested contact list. The
     * add form's address field is bound here but not read by the outer adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvname, tvemail, tvphone, tvaddress, tvcheckbox, tv_additional_con;
        public CheckBox checkBox;

        public EditText etemail, etphone, etaddress, et_contact_name, add_etemail, add_etphone, add_etaddress;

        public Button save, btn_add;

        public RecyclerView recyclerView;
        public ImageView im_edit;
        LinearLayout additional_layout, lin_editlayout, lin_editlayout_Tv, lay_additional_con, add_conatct_layout, chk_share;

        public ViewHolder(View itemView) {
            super(itemView);
            this.tvname = (TextView) itemView.findViewById(R.id.tv_contact_title);
            this.tvemail = (TextView) itemView.findViewById(R.id.tv_contact_email);
            this.tvphone = (TextView) itemView.findViewById(R.id.tv_contact_phone);
            this.tvaddress = (TextView) itemView.findViewById(R.id.tv_contact_address);
            this.tvcheckbox = (TextView) itemView.findViewById(R.id.tv_checkbox);
            this.tv_additional_con = (TextView) itemView.findViewById(R.id.tv_additional_con);

            this.etemail = (EditText) itemView.findViewById(R.id.et_contact_email);
            this.etphone = (EditText) itemView.findViewById(R.id.et_contact_phone);
            this.etaddress = (EditText) itemView.findViewById(R.id.et_contact_address);
            this.et_contact_name = (EditText) itemView.findViewById(R.id.et_contact_name);

            this.add_etemail = (EditText) itemView.findViewById(R.id.add_et_contact_email);
            this.add_etphone = (EditText) itemView.findViewById(R.id.add_et_contact_phone);
            this.add_etaddress = (EditText) itemView.findViewById(R.id.add_et_contact_address);

            this.checkBox = (CheckBox) itemView.findViewById(com.flask.colorpicker.R.id.checkbox);

            this.save = (Button) itemView.findViewById(R.id.btn_contact_save);

            this.btn_add = (Button) itemView.findViewById(R.id.btn_add);

            this.recyclerView = (RecyclerView) itemView.findViewById(R.id.additional_conatct_recycler);

            this.additional_layout = (LinearLayout) itemView.findViewById(R.id.lin_addtional);
            this.lin_editlayout = (LinearLayout) itemView.findViewById(R.id.lin_editlayout);
            this.lin_editlayout_Tv = (LinearLayout) itemView.findViewById(R.id.lin_editlayout_Tv);
            this.lay_additional_con = (LinearLayout) itemView.findViewById(R.id.lay_additional_con);
            this.add_conatct_layout = (LinearLayout) itemView.findViewById(R.id.add_conatct_layout);
            this.chk_share = (LinearLayout) itemView.findViewById(R.id.chk_share);
            this.im_edit = (ImageView) itemView.findViewById(R.id.im_edit);


        }
    }


    /**
     * A non-static inner class, so at bind time it reads the outer adapter's lang and label
     * fields, and its save button calls the outer editAdditionlContact. Its c, listdata and
     * edit_status fields shadow the outer ones of the same names.
     */
    public class AdditionalContactListAdapter extends RecyclerView.Adapter<AdditionalContactListAdapter.ViewHolder> {

        private List<SharedContactDetails> listdata;
        Context c;
        /**
         * Fixed at construction, so later outer binds that rewrite the outer edit_status do not
         * change it.
         */
        String edit_status;

        public AdditionalContactListAdapter(Context c, List<SharedContactDetails> listdata, String editStatus) {
            this.listdata = listdata;
            this.c = c;
            edit_status = editStatus;

        }

        @Override
        public AdditionalContactListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            View listItem = layoutInflater.inflate(R.layout.row_additional_contact, parent, false);
            AdditionalContactListAdapter.ViewHolder viewHolder = new AdditionalContactListAdapter.ViewHolder(listItem);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final AdditionalContactListAdapter.ViewHolder holder, final int position) {
            final SharedContactDetails myListData = listdata.get(position);

            Log.d("EDIT_STATUS", "" + edit_status);

            // Only "true", in any letter case, shows the icon. This method never sets it to gone,
            // so otherwise it keeps the layout's visibility.
            if (edit_status.equalsIgnoreCase("true")) {

                holder.im_edit.setVisibility(ImageView.VISIBLE);
            }
            // Each value goes into both the display text and its edit field, so the edit form
            // opens prefilled.
            holder.tv_contact_name.setText(myListData.getContactInfo().getContact_name());
            holder.et_contact_name.setText(myListData.getContactInfo().getContact_name());

            holder.tv_contact_email.setText(myListData.getContactInfo().getEmail());
            holder.et_contact_email.setText(myListData.getContactInfo().getEmail());

            holder.tv_contact_phone.setText(myListData.getContactInfo().getPhonenumber());
            holder.et_contact_phone.setText(myListData.getContactInfo().getPhonenumber());


            // Copies the edited texts into the display views first, then sends them with the
            // contact_info_id of the item bound to this row.
            holder.btn_contact_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    holder.tv_contact_email.setText(holder.et_contact_email.getText().toString());
                    holder.tv_contact_name.setText(holder.et_contact_name.getText().toString());
                    holder.tv_contact_phone.setText(holder.et_contact_phone.getText().toString());

                    // The three values are read again from the edit fields rather than from the
                    // display views set above, but at this point they hold the same text.
                    editAdditionlContact(holder.et_contact_email.getText().toString(),
                            holder.et_contact_name.getText().toString(), holder.et_contact_phone.getText().toString(),
                            myListData.getContactInfo().getContact_info_id());


                    holder.lin_editlayout_Tv.setVisibility(LinearLayout.VISIBLE);
                    holder.lin_editlayout.setVisibility(LinearLayout.GONE);


                }
            });


            // These fields are filled during the outer bind that created this adapter. With no
            // language JSON in the session they are still null.
            if (lang.equalsIgnoreCase("sw")) {

                holder.tv_contact_title.setText(_ADDITIONAL_CONTACTS_sw);
                holder.btn_contact_save.setText(_CN_SAVE_CHANGES_sw);

            } else {

                holder.tv_contact_title.setText(_ADDITIONAL_CONTACTS_);
                holder.btn_contact_save.setText(_CN_SAVE_CHANGES_);

            }


            // Same toggle as the outer row: each tap shows one of the display and edit layouts and
            // hides the other.
            holder.im_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (holder.lin_editlayout.getVisibility() == View.VISIBLE) {

                        holder.lin_editlayout_Tv.setVisibility(LinearLayout.VISIBLE);
                        holder.lin_editlayout.setVisibility(LinearLayout.GONE);
                    } else {


                        holder.lin_editlayout_Tv.setVisibility(LinearLayout.GONE);

                        holder.lin_editlayout.setVisibility(LinearLayout.VISIBLE);

                    }

                }
            });


            // Dials the number currently shown, which after a save is the edited value.
            holder.tv_contact_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent i = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + holder.tv_contact_phone.getText().toString()));
                    c.startActivity(i);


                }
            });
            // Opens an email chooser addressed to the email currently shown.
            holder.tv_contact_email.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"" + holder.tv_contact_email.getText().toString()});

                    c.startActivity(Intent.createChooser(intent, "Send Email"));

                }
            });

        }


        @Override
        public int getItemCount() {
            // Size of the row's own additional-contact list as passed in at construction.
            return listdata.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {

            public TextView tv_contact_name, tv_contact_email, tv_contact_phone, tv_contact_title;
            EditText et_contact_email, et_contact_phone, et_contact_name;
            ImageView im_edit;

            Button btn_contact_save;
            LinearLayout lin_editlayout, lin_editlayout_Tv;

            public ViewHolder(View itemView) {
                super(itemView);
                this.tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
                this.tv_contact_email = (TextView) itemView.findViewById(R.id.tv_contact_email);
                this.tv_contact_phone = (TextView) itemView.findViewById(R.id.tv_contact_phone);
                this.tv_contact_title = (TextView) itemView.findViewById(R.id.tv_contact_title);

                this.et_contact_email = (EditText) itemView.findViewById(R.id.et_contact_email);
                this.et_contact_phone = (EditText) itemView.findViewById(R.id.et_contact_phone);
                this.et_contact_name = (EditText) itemView.findViewById(R.id.et_contact_name);

                this.btn_contact_save = (Button) itemView.findViewById(R.id.btn_contact_save);

                this.im_edit = (ImageView) itemView.findViewById(R.id.im_edit);
                this.lin_editlayout = (LinearLayout) itemView.findViewById(R.id.lin_editlayout);
                this.lin_editlayout_Tv = (LinearLayout) itemView.findViewById(R.id.lin_editlayout_Tv);
            }
        }
    }


    /**
     * Sends the key, token, language and the fields set by the save handler. A toast appears only
     * when the raw body parses to JSON whose "status" is "true" in any letter case. A non-2xx
     * reply, a null body, any other status or a parse error shows nothing.
     */
    private void callmethod() {

        // The dialog cannot be cancelled, so it closes only through the dismiss calls in the
        // callbacks below.
        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(c);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();


        Call<String> call = apiservice.updatecontactinfo_single(securityKey, auth_token, lang, user_id, mail, addr, phn);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Dismissed before the body is checked, so the dialog closes on every outcome,
                // including a parse error.
                dialog.dismiss();

                if (response.isSuccessful()) {

                    if (response.body() != null) {

                        try {

                            JSONObject jsonObject = new JSONObject(response.body().toString());

                            // getString throws JSONException when "status" is missing, and the
                            // catch below handles it.
                            String status = jsonObject.getString("status");

                            if (status.equalsIgnoreCase("true")) {

                                Toast.makeText(c, "Updated", Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Builds the same request as addAdditionalContact, with the contact's contact_info_id, and
     * calls the same endpoint. The owner sent is always the logged-in user.
     */
    public void editAdditionlContact(String email, String ContactName, String phone, String contactInfoId) {
        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(c);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        // Unlike addAdditionalContact, the request carries contact_info_id, which is the only
        // field that differs between the two requests.
        ContactSave obj = new ContactSave();

        obj.setSecurityKey("YOUR_SECURITY_KEY");
        obj.setLoginUserID(login_user_id);
        obj.setEmail(email);
        obj.setContact_name(ContactName);
        obj.setPhonenumber(phone);
        obj.setContact_info_id(contactInfoId);

        Log.d("param_saveAdditionalCon", "" + obj.toString());

        // A new service is created through Client.getClient on every call instead of reusing
        // apiservice, which uses the scalars converter.
        TermListService auth = Client.getClient(Base_url).create(TermListService.class);
        Call<ContactSave> call = auth.saveAdditionalContact(obj);


        call.enqueue(new Callback<ContactSave>() {
            @Override
            public void onResponse(Call<ContactSave> call, Response<ContactSave> response) {


                Log.d("Response_saveAddCon", "" + response);

                dialog.dismiss();

                // Only the HTTP status is checked; the returned ContactSave body is not examined.
                if (response.isSuccessful()) {


                    Toast.makeText(c, "Added", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ContactSave> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Builds a ContactSave without contact_info_id and sends it to the same saveAdditionalContact
     * endpoint used for edits. The owner is the logged-in user.
     */
    private void addAdditionalContact(String email, String ContactName, String phone) {
        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(c);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        ContactSave obj = new ContactSave();

        obj.setSecurityKey("YOUR_SECURITY_KEY");
        obj.setLoginUserID(login_user_id);
        obj.setEmail(email);
        obj.setContact_name(ContactName);
        obj.setPhonenumber(phone);

        Log.d("param_addAdditionalCont", "" + obj.toString());

        TermListService auth = Client.getClient(Base_url).create(TermListService.class);
        // The response body is typed as ContactSave, so this call relies on Client.getClient's
        // converter rather than on the scalars one.
        Call<ContactSave> call = auth.saveAdditionalContact(obj);


        call.enqueue(new Callback<ContactSave>() {
            @Override
            public void onResponse(Call<ContactSave> call, Response<ContactSave> response) {


                Log.d("Res_addAdditionalCon", "" + response);

                dialog.dismiss();

                // Success here means only a 2xx HTTP status; the body is logged but not read.
                if (response.isSuccessful()) {


                    Toast.makeText(c, "success", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ContactSave> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }

    /**
     * The method shares its name with the model class Share_info_status; Java keeps the two apart,
     * so the new expression below creates the model object.
     */
    private void Share_info_status(String status, String user_id) {
        final MyCustomProgressDialog dialog = new MyCustomProgressDialog(c);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();

        Share_info_status obj = new Share_info_status();

        obj.setSecurityKey("YOUR_SECURITY_KEY");
        // The id passed in is the row's user id from the checkbox handler, not the logged-in
        // user's id.
        obj.setLoginUserID(user_id);
        obj.setShare_status(status);

        Log.d("param_share_info_status", "" + obj.toString());

        TermListService auth = Client.getClient(Base_url).create(TermListService.class);
        Call<Share_info_status> call = auth.shareinfoStatus(obj);


        call.enqueue(new Callback<Share_info_status>() {
            @Override
            public void onResponse(Call<Share_info_status> call, Response<Share_info_status> response) {


                Log.d("Res_share_info_status", "" + response);

                dialog.dismiss();

                // The checkbox is not reverted when the call fails or returns a non-2xx status, so
                // the box can differ from the server's value until the rows are reloaded.
                if (response.isSuccessful()) {


                    Toast.makeText(c, "Updated", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Share_info_status> call, Throwable t) {
                dialog.dismiss();

            }
        });
    }


}
