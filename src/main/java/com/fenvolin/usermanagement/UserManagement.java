/*
 * Shows a paged list of users in a fragment, with spinners for group, status, term status and user
 * type. onCreateView reads the session, fills the fixed spinners, then asks for the group list;
 * only a successful group reply fills the group spinner and calls loadFirstPage, so user loading
 * always waits for it. Later pages come through the scroll listener, which sets isLoading and
 * raises currentPage before loadNextPage runs. isLoading, isLastPage and currentPage are shared by
 * the listener and the callbacks, and each user request reads currentPage through callUserListApi.
 */
package com.fenvolin.usermanagement;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.Util.Model.Client.Client;
import com.Util.Model.PaginationAdapter;
import com.Util.Model.PaginationScrollListener;
import com.fenvolin.usermanagement.model.User;
import com.fenvolin.usermanagement.model.UserClasses;
import com.fenvolin.usermanagement.model.UserResponse;
import com.fenvolin.usermanagement.service.APIListResponseuser;
import com.fenvolin.usermanagement.service.UserMangeService;
import com.nortenix.elar.scm_secure.app.Drawer;
import com.nortenix.elar.scm_secure.app.MyCustomProgressDialog;
import com.nortenix.elar.scm_secure.app.R;
import com.nortenix.elar.scm_secure.app.UserSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManagement extends Fragment {
    View v;
    /**
     * spinner_group is filled from the server reply; the other three spinners show the fixed
     * arrays below.
     */
    Spinner spinner_group, spinner_term, spinner_status, spinner_usertype;
    RecyclerView recyclerView_usermanage;
    EditText et_search;
    Button btn_addnew;
    private boolean isLoading = false;
    private static final int PAGE_START = 1;
    /**
     * resultsall is replaced by each page's list rather than appended to, so after a scroll it
     * holds only the newest page.
     */
    List<User> results, resultsall, resultsCopy;
    LinearLayoutManager linearLayoutManager;
    ProgressBar progressBar;
    UserSessionManager session;
    String user_id, customerid, lang, auth_key;
    private MyCustomProgressDialog dialog;
    /**
     * Parallel lists: position n of the group spinner has its id at idList.get(n), and index 0 in
     * both is the "Sort by group" prompt, so server groups start at index 1.
     */
    ArrayList<String> stringArrayList, idList;
    ImageView im_search;
    String Base_url, user_typ;
    String para_status = "", para_term_status = "", para_sort_by_user = "", para_classid = "", search = "";
 String[] test = {"one", "two", "three"};
    String[] sort_status = {"Sort by status", "Active", "InActive"};
    String[] sort_status_sw = {"Sort by status", "Active", "InActive"};
    String[] term_status = {"Term status", "Nothing", "Accept", "Decline"};
    String[] term_status_sw = {"Term status", "Nothing", "Accept", "Decline"};
    String[] sort_by_user = {"Sort by user type", "Admin", "Teacher", "Student", "Parent", "Principal"};
    String[] sort_by_user_sw = {"Sort by user type", "Admin", "Teacher", "Student", "Parent", "Principal"};
    PaginationAdapter adapter;
    private UserMangeService userService;
    String security = "YOUR_SECURITY_KEY";

//    Pagination
    private boolean isLastPage = false;
    /**
     * The paging stop is this fixed count, not anything in the server reply: once page 5 has
     * loaded, isLastPage is set and no further page is requested.
     */
    private int TOTAL_PAGES = 5;
    /**
     * Starts at PAGE_START, so the first user request asks for page 1.
     */
    private int currentPage = PAGE_START;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.activity_user_management, container, false);

        findviews(v);

        // Both lists get the prompt entry here, before the group reply appends to them, so the
        // prompt stays first.
        stringArrayList = new ArrayList<String>();
        idList = new ArrayList<String>();
        stringArrayList.add("Sort by group");
        idList.add("Sort by group");
        dialog = new MyCustomProgressDialog(getActivity());
        // session manager
        session = new UserSessionManager(getActivity());
        // The session must hold language and user_type, because both are later compared with
        // equalsIgnoreCase and a null value there throws.
        HashMap<String, String> user = session.getUserDetails();
        lang = user.get("language");
        auth_key = user.get("token");
        Base_url = user.get("Base_url");
        user_typ = user.get("user_type");
        user_id = user.get("user_id");
        customerid = "137";

        // The cast requires the hosting activity to be a Drawer. Parents get the child-education
        // back action with search and refresh hidden; every other user type gets the main-account
        // back action.
        if (user_typ.equalsIgnoreCase("Parent")) {
            ((Drawer) getActivity()).setBackForChildEduedu();
            ((Drawer) getActivity()).Hideserch();
            ((Drawer) getActivity()).HideRefresh();
        } else {
            ((Drawer) getActivity()).Backtomain_myac();
        }

        // The first element of each array is a prompt, shown as the initial selection because the
        // spinner starts at position 0.
        ArrayAdapter<String> sort_status_adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, sort_status);
        ArrayAdapter<String> term_status_adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, term_status);

        ArrayAdapter<String> sort_by_user_adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, sort_by_user);


        // Drop down layout style
        sort_status_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        term_status_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sort_by_user_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// attaching data adapter to spinner
        spinner_term.setAdapter(term_status_adapter);
        spinner_status.setAdapter(sort_status_adapter);
        spinner_usertype.setAdapter(sort_by_user_adapter);
        results = new ArrayList<>();
        resultsall = new ArrayList<>();

        dialog = new MyCustomProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
// Built once from the session base URL; loadFirstPage and loadNextPage reuse this instance, and
// neither can run before this line.
userService=Client.getClient(Base_url).create(UserMangeService.class);
        userService.getGroupList(security, customerid).enqueue(new Callback<APIListResponseuser<UserClasses>>() {
            @Override
            public void onResponse(Call<APIListResponseuser<UserClasses>> call, Response<APIListResponseuser<UserClasses>> response) {
                // Any reply closes the dialog. The first user page is requested only on a
                // successful group reply while the fragment is still attached.
                dialog.dismiss();
                if (response.isSuccessful() && isAdded()) {

                    // A successful reply is assumed to have a non-null body; otherwise these calls
                    // throw.
                    Log.d("size_t", "" + response.body().getStatus());
                    Log.d("size", "" + response.body().getUserClasses().size());
                    // Names go through Html.fromHtml so markup or entities in them display as
                    // plain text, and each id is appended in the same pass to keep idList aligned
                    // with the names.
                    for (int i = 0; i < response.body().getUserClasses().size(); i++) {
                        stringArrayList.add(String.valueOf(Html.fromHtml(response.body().getUserClasses().get(i).getName())));
                        idList.add(response.body().getUserClasses().get(i).getId());
                    }

                    ArrayAdapter<String> aa = new ArrayAdapter<String>
                            (getActivity(), android.R.layout.simple_spinner_item, stringArrayList);

                    aa.setDropDownViewResource
                            (android.R.layout.simple_spinner_dropdown_item);

                    spinner_group.setAdapter(aa);
                    loadFirstPage();
                }
            }

            @Override
            public void onFailure(Call<APIListResponseuser<UserClasses>> call, Throwable t) {
                System.out.println("========error==== getOrderDetails ");
                dialog.dismiss();
            }
        });

        // Only "sw" changes these two labels; any other language keeps the texts from the layout.
        if (lang.equalsIgnoreCase("sw")) {
            btn_addnew.setText("Lägg till ny");
            et_search.setHint("Sök");

        }
        // init the adapter
        adapter = new PaginationAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView_usermanage.setLayoutManager(linearLayoutManager);
        recyclerView_usermanage.setItemAnimator(new DefaultItemAnimator());
        recyclerView_usermanage.setAdapter(adapter);
        // The overrides expose this fragment's paging fields to the listener, and loadMoreItems is
        // where another page is started.
        recyclerView_usermanage.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the delay so the listener will not fire again during the one second
                // wait. The loadNextPage reply or failure clears it.
                isLoading = true;
                // Incremented before the request, because callUserListApi reads currentPage
                // when it builds the call.
                currentPage += 1;

                // load the next page after a one second delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadNextPage();
                    }
                }, 1000);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });


        return v;
    }

    private void findviews(View v) {
        spinner_group = (Spinner) v.findViewById(R.id.spinner_group);
        spinner_term = (Spinner) v.findViewById(R.id.spinner_termstatus);
        spinner_status = (Spinner) v.findViewById(R.id.spinner_status);
        spinner_usertype = (Spinner) v.findViewById(R.id.spinner_usertype);
        recyclerView_usermanage = (RecyclerView) v.findViewById(R.id.usermanage_recycleView);
        et_search = (EditText) v.findViewById(R.id.search_usermanage);
        btn_addnew = (Button) v.findViewById(R.id.btn_addnew);
        im_search = (ImageView) v.findViewById(R.id.im_search);
        progressBar = (ProgressBar) v.findViewById(R.id.main_progress);
    }

    //    Pagination
    private void loadFirstPage() {

        // Shown again because the group callback has just dismissed it; it now stays up until this
        // request answers or fails.
        dialog.show();

        callUserListApi().enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (!response.isSuccessful()) {
                    dialog.dismiss();
                    return;
                }
                // The status is only logged; the user list is taken whatever it says.
                String sta = response.body().getStatus();
                Log.d("staus", "" + sta);
                results = fetchResults(response);
                resultsall = fetchResults(response);
                progressBar.setVisibility(View.GONE);
                adapter.addAll(results);
                dialog.dismiss();
                // currentPage is still 1 here, below TOTAL_PAGES of 5, so the footer is added and
                // isLastPage stays false.
                if (currentPage <= TOTAL_PAGES) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                t.printStackTrace();
                dialog.dismiss();
            }
        });
    }

    /**
     * Assumes a non-null body, as the callers only reach this after isSuccessful.
     */
    private List<User> fetchResults(Response<UserResponse> response) {
        return response.body().getUsers();
    }

    private void loadNextPage() {
        callUserListApi().enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (!response.isSuccessful()) {
                    isLoading = false;
                    // Undoes the increment made in loadMoreItems, so a retry asks for the same
                    // page: a failed page 3 drops currentPage to 2, and the next scroll raises it
                    // back to 3.
                    currentPage -= 1;
                    return;
                }
                // The footer is taken off before the new rows are added, so when it is added again
                // it sits after them.
                adapter.removeLoadingFooter();
                isLoading = false;
                Log.d("result",""+response);

                List<User> results = fetchResults(response);
                resultsall = fetchResults(response);
                adapter.addAll(results);

                // Compares with != rather than <=: pages 2 to 4 add a footer again, page 5 sets
                // isLastPage and stops further loading.
                if (currentPage != TOTAL_PAGES) adapter.addLoadingFooter();
                else isLastPage = true;
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                t.printStackTrace();
                // The footer stays, and the page is asked for again on the next scroll.
                isLoading = false;
                currentPage -= 1;
            }
        });
    }

    private Call<UserResponse> callUserListApi() {
        // The page number is read at call time, so currentPage must already hold the wanted page;
        // status is always sent empty.
        return userService.getUserList(security, lang, user_id, currentPage,"");
    }

}
