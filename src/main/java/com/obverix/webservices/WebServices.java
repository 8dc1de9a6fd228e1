/*
 * Sends each server request as form parameters whose "action" value picks the operation, all
 * against one endpoint formed from BASE_URL plus API_PHP. Every call goes through one shared
 * static AsyncHttpClient and returns at once; the JSON result or failure arrives later on the
 * caller's JsonHttpResponseHandler. login and registration post directly to the client, while the
 * other request methods build a GET through get(). onInit sets headers and a timeout on that
 * shared client, so it must run before the first request for those settings to apply.
 */
package com.obverix.webservices;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

public class WebServices {
    public static final String BASE_URL = "http://api.example/";
    public static String API_PHP = "api.php";
    static int Unique = 1001;
    /**
     * One client for the whole process, so headers and timeout set in onInit reach every later
     * request from any method here.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void login(String sanc_no, String password, JsonHttpResponseHandler responseHandler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "login");
        paramslist.put("sanc_no", sanc_no);
        paramslist.put("password", password);
        // The password goes in the request body, not the logged URL; post() would log the params.
        client.post(BASE_URL + API_PHP, paramslist, responseHandler);
    }

    /**
     * Posts straight to the client rather than through post(), so these values, the password
     * included, are not written to the log.
     */
    public static void registration(String fname, String lname, String sancno, String email, String password, String cellno, String province, String district, String work, String usertype, JsonHttpResponseHandler responseHandler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "registration");
        paramslist.put("first_name", fname);
        paramslist.put("last_name", lname);
        paramslist.put("sanc_no", sancno);
        paramslist.put("email", email);
        paramslist.put("password", password);
        paramslist.put("cell_no", cellno);
        paramslist.put("province", province);
        paramslist.put("district", district);
        paramslist.put("place_of_work", work);
        paramslist.put("user_type", usertype);
        client.post(BASE_URL + API_PHP, paramslist, responseHandler);
    }

    /**
     * Sends action "get_assessment"; the parameters travel in the URL query string because the
     * request goes through get().
     */
    public static void getAssessments(String userId, JsonHttpResponseHandler responseHandler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "get_assessment");
        paramslist.put("user_id", userId);
        get(API_PHP, paramslist, responseHandler);
    }

    /**
     * Despite the name, this asks the server for action "get_category", not "get_assessment".
     */
    public static void getAssessmentsNewAPI(String userId, JsonHttpResponseHandler responseHandler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "get_category");
        paramslist.put("user_id", userId);
        get(API_PHP, paramslist, responseHandler);
    }

    /**
     * The int id is stored by RequestParams as its text form, so 7 is sent as "7".
     */
    public static void getActivity(int assessmentsId, JsonHttpResponseHandler responseHandler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "get_activity");
        paramslist.put("assessment_id", assessmentsId);
        get(API_PHP, paramslist, responseHandler);
    }

    public static void getCompetency(String activity_id, JsonHttpResponseHandler responseHandler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "get_competency");
        paramslist.put("activity_id", activity_id);
        get(API_PHP, paramslist, responseHandler);
    }

    /**
     * Every field, including the grade and the competency object, ends up in the GET query string;
     * RequestParams turns the object into parameters according to its runtime type.
     */
    public static void submitSingleActivityDetails(String user_id, String categoryId, String subCategoryId, String activity_id, String assessment_id, int totalGrade, Object object, String date, JsonHttpResponseHandler handler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "submit_report");
        paramslist.put("user_id", user_id);
        paramslist.put("category_id", categoryId);
        paramslist.put("sub_category_id", subCategoryId);
        paramslist.put("assessment_id", assessment_id);
        paramslist.put("activity_id", activity_id);
        paramslist.put("date", date);
        paramslist.put("grade", totalGrade);
        paramslist.put("competency_grade", object);
        get(API_PHP, paramslist, handler);
    }

    /**
     * Sends action "get_report" with the competency object over GET, even though the method name
     * suggests a submission.
     */
    public static void submitAllActivityDetails(String user_id, Object object, JsonHttpResponseHandler handler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "get_report");
        paramslist.put("user_id", user_id);
        paramslist.put("competency", object);
        get(API_PHP, paramslist, handler);
    }

    public static void getCompetencyListNewAPI(String userId, JsonHttpResponseHandler handler) {
        RequestParams paramslist = new RequestParams();
        paramslist.put("action", "competency_list");
        paramslist.put("user_id", userId);
        get(API_PHP, paramslist, handler);
    }

    /**
     * Appends the given path to BASE_URL, so "api.php" becomes BASE_URL followed by "api.php", and
     * logs both the URL and the full parameter set at verbose level before sending.
     */
    public static void post(String apiNameUrl, RequestParams params, JsonHttpResponseHandler handler) {
        String finalUrl = BASE_URL + apiNameUrl;
        Log.v("Post url...", "" + finalUrl);
        Log.v("Post Parameters", "" + params);
        client.post(finalUrl, params, handler);
    }

    /**
     * Logs only the base URL; the client appends the parameters as a query string when it sends
     * the request.
     */
    public static void get(String apiNameUrl, RequestParams params, JsonHttpResponseHandler handler) {
        String finalUrl = BASE_URL + apiNameUrl;
        Log.e("Post url...", "" + finalUrl);
        client.get(finalUrl, params, handler);
    }

    /**
     * Requests made before this runs go out without these headers and with the client's default
     * timeout.
     */
    public static void onInit() {
        client.addHeader("ContentType", "application/x-www-form-urlencoded");
        client.addHeader("Access", "application/json");
        // Value in milliseconds, so 30 seconds.
        client.setTimeout(30000);
    }

    /**
     * Callback pair keyed by a tag string, so one listener can tell which request finished; no
     * method in this class calls it.
     */
    public interface WebServiceListener {
        void onSuccess(String tag);

        void onFailure(String tag);
    }

}
